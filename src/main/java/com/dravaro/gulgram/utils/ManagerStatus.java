package com.dravaro.gulgram.utils;

/**
 * A compile-time constant that gets inlined into callers, so changing it means rebuilding them.
 */
public class ManagerStatus {
    // release시 false로 해야함
    public static final boolean IS_MANAGER_MODE = false;
}
