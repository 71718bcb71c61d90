/*
 * Holds two string constants meant to serve as shared key names.
 */
package com.dravaro.gulgram;

public class GeulgramConfig {
    public static final String SINGO_DELETE_COUNT_KEY  = "singo_delete_count";

    public static final String AD_REQUEST_TYPE_KEY = "ad_request_type";
}
