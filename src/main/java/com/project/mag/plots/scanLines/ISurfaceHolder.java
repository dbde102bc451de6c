package com.project.mag.plots.scanLines;

import android.graphics.Canvas;

/**
 * The surface the strip's draw thread paints each frame on.
 */
public interface ISurfaceHolder {
    Canvas lockCanvas();

    void unlockCanvas(Canvas canvas);
}
