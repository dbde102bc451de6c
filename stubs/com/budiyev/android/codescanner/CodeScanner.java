// Stand-in for code-scanner (com.budiyev.android:code-scanner), which no registry serves.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes codes with ZXing from the camera frames the host hands to decodeFrame while the preview
 * runs, and reports them to the decode callback. The camera itself is the host's: camera, focus
 * and flash settings are kept for it.
 */
public class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final MultiFormatReader reader = new MultiFormatReader();
    private int cameraId = CAMERA_BACK;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled = false;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private volatile boolean previewActive = false;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        setFormats(ALL_FORMATS);
    }

    public void setCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized void setFormats(@NonNull List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public void setScanMode(@NonNull ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Starts taking frames.
     */
    public void startPreview() {
        previewActive = true;
    }

    /**
     * Stops taking frames until startPreview.
     */
    public void stopPreview() {
        previewActive = false;
    }

    /**
     * Lets go of the camera; startPreview takes it again.
     */
    public void releaseResources() {
        previewActive = false;
    }

    /**
     * Decodes a camera frame in YUV layout (NV21 and the like), of which the first width x height
     * bytes are the luminance.
     *
     * @return whether a code was decoded
     */
    public boolean decodeFrame(@NonNull byte[] data, int width, int height) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) {
            return false;
        }
        try {
            return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        } catch (IllegalArgumentException e) {
            reportError(e);
            return false;
        }
    }

    /**
     * Decodes a camera frame given as a bitmap.
     *
     * @return whether a code was decoded
     */
    public boolean decodeFrame(@NonNull Bitmap frame) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) {
            return false;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return decode(new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels));
    }

    private synchronized boolean decode(LuminanceSource source) {
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        if (scanMode == ScanMode.SINGLE) {
            previewActive = false;
        }
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
        return true;
    }

    private void reportError(Exception e) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
    }
}
