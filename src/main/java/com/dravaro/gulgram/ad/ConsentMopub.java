/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravaro.gulgram.ad;

public class ConsentMopub {
}
