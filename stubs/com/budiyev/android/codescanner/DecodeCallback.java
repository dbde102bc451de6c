// Stand-in for code-scanner (com.budiyev.android:code-scanner), which no registry serves.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Receives each decoded code, on the thread that handed in the frame.
 */
public interface DecodeCallback {

    void onDecoded(@NonNull Result result);
}
