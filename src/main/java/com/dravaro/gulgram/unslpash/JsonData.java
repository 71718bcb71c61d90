package com.dravaro.gulgram.unslpash;

/**
 * The older name of the Unsplash search model; JsonData.Search, .Photos etc. are UnsplashData's.
 */
public class JsonData extends UnsplashData {
}
