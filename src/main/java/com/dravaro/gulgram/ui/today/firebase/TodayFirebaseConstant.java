/*
 * Shared constants: a time span in milliseconds plus topic and payload key strings.
 */
package com.dravaro.gulgram.ui.today.firebase;

public class TodayFirebaseConstant {

    /**
     * The L suffixes keep the product in long arithmetic. It equals 15,552,000,000, which would
     * overflow an int.
     */
    public static long AVAILABLE_AGO_TIME_MILLIS = 1000L * 60L * 60L * 24L * 180L; // 180 일

    public static String TOPIC_PAYLOAD_KEY_TODAY = "today";
    public static String TOPIC_PAYLOAD_KEY_TODAY_PUBLIC = "today_public";

    public static String SUBSCRIBE_TOPIC_PUBLIC = "subscribe_topic_public";
    public static String SUBSCRIBE_TOPIC_20_UNDER = "subscribe_topic_20_under";
    public static String SUBSCRIBE_TOPIC_2040 = "subscribe_topic_2040";
    public static String SUBSCRIBE_TOPIC_3060 = "subscribe_topic_3060";
    public static String SUBSCRIBE_TOPIC_50_OVER = "subscribe_topic_50_over";
}
