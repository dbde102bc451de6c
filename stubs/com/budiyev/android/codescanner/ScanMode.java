// Stand-in for code-scanner (com.budiyev.android:code-scanner), which no registry serves.
package com.budiyev.android.codescanner;

/**
 * SINGLE stops the preview after the first decoded code, CONTINUOUS keeps decoding, PREVIEW only
 * shows frames without decoding them.
 */
public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
