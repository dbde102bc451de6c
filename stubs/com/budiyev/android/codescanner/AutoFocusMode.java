// Stand-in for code-scanner (com.budiyev.android:code-scanner), which no registry serves.
package com.budiyev.android.codescanner;

/**
 * How the camera focuses: at fixed intervals (SAFE) or continuously.
 */
public enum AutoFocusMode {
    SAFE, CONTINUOUS
}
