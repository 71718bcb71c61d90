/*
 * Kinds of post list; chooses the detail screen and per-list behaviour.
 */
package com.dravaro.gulgram.ui.today;

public enum TodayFragmentMode {
    MY_POST
    , USER
    , TODAY
    , USERS
    , BOOKMARK
}
