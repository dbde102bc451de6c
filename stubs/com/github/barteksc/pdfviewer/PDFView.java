// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Shows the pages of a PDF document one below the other, scaled to the view's width, and scrolls
 * them vertically. The platform's PdfRenderer renders the pages. Where it cannot open the
 * document (a host without the platform's PDF engine, such as Robolectric), the view still opens
 * the file and counts its pages, but draws none.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\\r?\\n");

    private final GestureDetector gestureDetector;
    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<>();
    private final int spacing;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;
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
     * Pages of the loaded document, 0 before one is loaded or if it could not be read.
     */
    public int getPageCount() {
        return pageCount;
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
        File file;
        try {
            file = source.getFile(getContext());
        } catch (IOException e) {
            Log.e(TAG, "Cannot open the document", e);
            return;
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
            pageRatios = new float[pageCount];
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                pageRatios[i] = (float) page.getHeight() / page.getWidth();
                page.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.w(TAG, "The platform cannot render the document", e);
            recycle();
            try {
                pageCount = countPages(file);
            } catch (IOException ioe) {
                Log.e(TAG, "Cannot read the document", ioe);
            }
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
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot close the document", e);
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
        pageRatios = new float[0];
    }

    /**
     * Counts the page objects in the file, including those in compressed object streams.
     */
    private static int countPages(File file) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
        }
        byte[] bytes = content.toByteArray();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int count = count(text);
        Matcher stream = STREAM.matcher(text);
        while (stream.find()) {
            int end = text.indexOf("endstream", stream.end());
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(bytes, stream.end(), end - stream.end());
            ByteArrayOutputStream inflated = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    inflated.write(buffer, 0, n);
                }
                count += count(new String(inflated.toByteArray(), StandardCharsets.ISO_8859_1));
            } catch (DataFormatException e) {
                // Not a deflated stream, so it holds no objects.
            } finally {
                inflater.end();
            }
        }
        return count;
    }

    private static int count(String text) {
        int count = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            count++;
        }
        return count;
    }

    private int pageHeight(int index) {
        return Math.round(getWidth() * pageRatios[index]);
    }

    private int documentHeight() {
        int height = 0;
        for (int i = 0; renderer != null && i < pageCount; i++) {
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
        for (int i = 0; i < pageCount; i++) {
            int height = pageHeight(i);
            Bitmap bitmap = pageBitmaps.get(i);
            if (top + height > getScrollY() && top < getScrollY() + getHeight()) {
                if (bitmap == null || bitmap.getWidth() != getWidth()) {
                    bitmap = Bitmap.createBitmap(getWidth(), Math.max(height, 1), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    PdfRenderer.Page page = renderer.openPage(i);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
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
