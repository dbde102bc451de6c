// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/**
 * Shows the pages of a PDF document one below the other, scaled to the view's width, and scrolls
 * them vertically. PdfBox-Android renders the pages.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private final GestureDetector gestureDetector;
    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<>();
    private final int spacing;
    private PDDocument document;
    private PDFRenderer renderer;
    private float[] pageWidths = new float[0];
    private float[] pageRatios = new float[0];

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(2 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                int bottom = Math.max(0, documentHeight() - getHeight());
                scrollTo(0, Math.max(0, Math.min(bottom, getScrollY() + Math.round(distanceY))));
                return true;
            }
        });
    }

    public Configurator fromSource(DocumentSource docSource) {
        return new Configurator(docSource);
    }

    /**
     * Settings for showing a document; load() opens it in the view.
     */
    public class Configurator {

        private final DocumentSource documentSource;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public void load() {
            PDFView.this.load(documentSource);
        }
    }

    private void load(DocumentSource source) {
        recycle();
        try {
            PDFBoxResourceLoader.init(getContext().getApplicationContext());
            document = PDDocument.load(source.getFile(getContext()));
            renderer = new PDFRenderer(document);
            int pageCount = document.getNumberOfPages();
            pageWidths = new float[pageCount];
            pageRatios = new float[pageCount];
            for (int i = 0; i < pageCount; i++) {
                PDRectangle box = document.getPage(i).getCropBox();
                pageWidths[i] = box.getWidth();
                pageRatios[i] = box.getHeight() / box.getWidth();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot open the document", e);
            recycle();
        }
        scrollTo(0, 0);
        invalidate();
    }

    private void recycle() {
        for (int i = 0; i < pageBitmaps.size(); i++) {
            pageBitmaps.valueAt(i).recycle();
        }
        pageBitmaps.clear();
        try {
            if (document != null) {
                document.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot close the document", e);
        }
        document = null;
        renderer = null;
        pageWidths = new float[0];
        pageRatios = new float[0];
    }

    private int pageHeight(int index) {
        return Math.round(getWidth() * pageRatios[index]);
    }

    private int documentHeight() {
        int height = 0;
        for (int i = 0; i < pageRatios.length; i++) {
            height += pageHeight(i) + spacing;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || getWidth() == 0) {
            return;
        }
        int top = 0;
        for (int i = 0; i < pageRatios.length; i++) {
            int height = pageHeight(i);
            Bitmap bitmap = pageBitmaps.get(i);
            if (top + height > getScrollY() && top < getScrollY() + getHeight()) {
                if (bitmap == null || bitmap.getWidth() != getWidth()) {
                    try {
                        // Half a pixel more, as the renderer rounds the page's width down.
                        bitmap = renderer.renderImage(i, (getWidth() + 0.5f) / pageWidths[i]);
                    } catch (IOException e) {
                        Log.e(TAG, "Cannot render page " + i, e);
                        return;
                    }
                    pageBitmaps.put(i, bitmap);
                }
                canvas.drawBitmap(bitmap, 0, top, null);
            } else if (bitmap != null) {
                bitmap.recycle();
                pageBitmaps.remove(i);
            }
            top += height + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
