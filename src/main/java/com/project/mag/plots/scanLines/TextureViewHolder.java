package com.project.mag.plots.scanLines;

import android.graphics.Canvas;
import android.view.TextureView;

/**
 * The surface of a TextureView: a locked canvas is posted when it is unlocked.
 */
public class TextureViewHolder implements ISurfaceHolder {
    public final TextureView textureView;

    public TextureViewHolder(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public Canvas lockCanvas() {
        return textureView.lockCanvas();
    }

    @Override
    public void unlockCanvas(Canvas canvas) {
        textureView.unlockCanvasAndPost(canvas);
    }
}
