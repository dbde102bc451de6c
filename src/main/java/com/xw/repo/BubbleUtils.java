/*
 * Static helpers for unit conversion and MIUI detection. The converters scale by the system
 * display metrics and truncate the result to int. isMIUI() checks for the ro.miui.ui.version.name
 * property once and caches the answer in isMiui. Below API 26 it loads /system/build.prop into
 * buildProperties; from API 26 on it calls SystemProperties.get through reflection.
 */
package com.xw.repo;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

class BubbleUtils {

    public static Properties buildProperties = new Properties();
    /**
     * Cached answer of isMIUI(); null until the first call.
     */
    public static Boolean isMiui;

    public BubbleUtils() {
    }

    /**
     * Converts dp to pixels.
     */
    public static int dp2px(int dp) {
        // The cast truncates, so 1 dp at density 1.5 gives 1.5, returned as 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts sp to pixels.
     */
    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Whether the system reports a MIUI version; the answer is cached.
     */
    public static boolean isMIUI() {
        if (isMiui != null) {
            return isMiui;
        }
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                buildProperties.load(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A read failure is only printed, and the key lookup then runs on whatever was loaded.
            isMiui = buildProperties.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                String name = (String) getMethod.invoke(null, "ro.miui.ui.version.name");
                isMiui = !TextUtils.isEmpty(name);
            } catch (Exception e) {
                // Any reflection failure counts as not MIUI and is cached like a real answer.
                isMiui = false;
            }
        }
        return isMiui;
    }
}
