package com.project.mag.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * This class offers methods for returning memory data.
 */
public class MemoryHandler {

    /**
     * The single instance of this class.
     */
    public static final MemoryHandler instance = new MemoryHandler();

    /**
     * The memory info of the phone, refreshed on every query.
     */
    public ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    /**
     * Private empty constructor.
     */
    private MemoryHandler() { }

    /**
     * This enum lists all possible return units of the class.
     */
    public enum Unit {
        /**
         * Returned memory data is represented in bytes.
         */
        B,

        /**
         * Returned memory data is represented in kilobytes.
         */
        KB,

        /**
         * Returned memory data is represented in megabytes.
         */
        MB,

        /**
         * Returned memory data is represented in gigabytes.
         */
        GB,

        /**
         * Returned memory data is represented in terabytes.
         */
        TB
    }

    /**
     * This method returns the amount of available system memory of this phone.
     *
     * @param context the context to use.
     *
     * @param unit the unit to represent the data in.
     * @return the amount of available system memory of this phone.
     */
    public long getAvailableMemory(Context context, Unit unit) {
        // getMemoryInfo fills the shared memoryInfo in place, so after this call its fields hold
        // this query's values for every caller of the singleton.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long bytes = memoryInfo.availMem;

        switch (unit) {
            case B: return bytes;
            // Integer division truncates, so 1,536 bytes reports as 1 KB.
            case KB: return bytes / 1024;
            case MB: return bytes / (1024 * 1024);
            // 1024 * 1024 * 1024 is 2^30 and still fits in an int. The TB case needs the long
            // literal because 2^40 would overflow int arithmetic.
            case GB: return bytes / (1024 * 1024 * 1024);
            case TB: return bytes / (1024L * 1024 * 1024 * 1024);
        }

        // Not reached for any listed unit. Java requires a return after a switch over an enum even
        // when every constant is handled.
        return 0;
    }

}
