// Stand-in for code-scanner (com.budiyev.android:code-scanner), which no registry serves.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

/**
 * Receives the errors met while decoding a frame.
 */
public interface ErrorCallback {

    void onError(@NonNull Exception error);
}
