// Stand-in for BubbleSeekBar 3.20 (com.xw.repo:bubbleseekbar), which no registry serves. Its
// BubbleConfigBuilder and BubbleUtils are the project's own copies under src/main/java.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A seek bar from min to max, divided into sections, that reports its progress to a listener.
 * It is set up through getConfigBuilder(); while the thumb is dragged a bubble above it shows the
 * progress unless the bubble is hidden.
 */
public class BubbleSeekBar extends View {

    /**
     * Where the section texts are drawn: the bar draws each below its section mark.
     */
    public @interface TextPosition {
        /**
         * The library also defines the other text positions, but this stub has only this one and
         * always draws below the marks.
         */
        int BELOW_SECTION_MARK = 2;
    }

    /**
     * Receives the progress while it changes, when the finger lifts, and when a change is done.
     */
    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Replaces the section texts; the array holds the default text of each section index.
     */
    public interface CustomSectionTextArray {

        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    float min = 0f;
    float max = 100f;
    float progress = 0f;
    int trackSize = BubbleUtils.dp2px(2);
    int secondTrackSize = BubbleUtils.dp2px(4);
    int thumbRadius = BubbleUtils.dp2px(6);
    int thumbRadiusOnDragging = BubbleUtils.dp2px(12);
    int trackColor = Color.LTGRAY;
    int secondTrackColor = Color.rgb(63, 81, 181);
    int thumbColor = Color.rgb(63, 81, 181);
    int sectionCount = 10;
    boolean showSectionMark;
    boolean autoAdjustSectionMark;
    boolean showSectionText;
    int sectionTextSize = BubbleUtils.sp2px(14);
    int sectionTextColor = Color.LTGRAY;
    int thumbTextColor = Color.rgb(63, 81, 181);
    boolean touchToSeek;
    boolean seekStepSection;
    int bubbleColor = Color.rgb(63, 81, 181);
    int bubbleTextSize = BubbleUtils.sp2px(14);
    int bubbleTextColor = Color.WHITE;
    boolean hideBubble;
    /**
     * Copied in by BubbleConfigBuilder.build() but not read: the bar draws its section texts below
     * the marks, whole numbers, no thumb text, left to right, the bubble only while dragged.
     */
    boolean floatType, showThumbText, showProgressInFloat, seekBySection, alwaysShowBubble, rtl;
    int sectionTextPosition, sectionTextInterval, thumbTextSize;
    long animDuration, alwaysShowBubbleDelay;
    OnProgressChangedListener progressListener;
    /**
     * Texts per section index, built again when null.
     */
    SparseArray<String> sectionTextArray;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int gap = BubbleUtils.dp2px(4);
    private CustomSectionTextArray sectionTextCustomizer;
    private int bubbleRadius;
    private boolean dragging;
    private float trackLeft, trackRight, trackY;

    /**
     * The library reads its custom XML attributes here, but this stub ignores them. Every setting
     * starts at the defaults above and changes only through getConfigBuilder().
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyConfig();
        measureBubble();
    }

    /**
     * A builder holding the current settings; its build() applies them.
     */
    public BubbleConfigBuilder getConfigBuilder() {
        BubbleConfigBuilder builder = new BubbleConfigBuilder(this);
        builder.min = min;
        builder.max = max;
        builder.progress = progress;
        builder.trackSize = trackSize;
        builder.secondTrackSize = secondTrackSize;
        builder.thumbRadius = thumbRadius;
        builder.thumbRadiusOnDragging = thumbRadiusOnDragging;
        builder.trackColor = trackColor;
        builder.secondTrackColor = secondTrackColor;
        builder.thumbColor = thumbColor;
        builder.sectionCount = sectionCount;
        builder.showSectionMark = showSectionMark;
        builder.autoAdjustSectionMark = autoAdjustSectionMark;
        builder.showSectionText = showSectionText;
        builder.sectionTextSize = sectionTextSize;
        builder.sectionTextColor = sectionTextColor;
        builder.thumbTextColor = thumbTextColor;
        builder.touchToSeek = touchToSeek;
        builder.seekStepSection = seekStepSection;
        builder.bubbleColor = bubbleColor;
        builder.bubbleTextSize = bubbleTextSize;
        builder.bubbleTextColor = bubbleTextColor;
        builder.hideBubble = hideBubble;
        return builder;
    }

    /**
     * Brings the settings into a consistent state after they were changed.
     */
    void applyConfig() {
        if (sectionCount <= 0) {
            sectionCount = 10;
        }
        progress = clamp(progress);
        if (seekStepSection) {
            progress = nearestSection(progress);
        }
    }

    /**
     * Sizes the bubble to hold the longer of the min and max texts.
     */
    void measureBubble() {
        String minText = format(min);
        String maxText = format(max);
        String longer = minText.length() >= maxText.length() ? minText : maxText;
        paint.setTextSize(bubbleTextSize);
        paint.getTextBounds(longer, 0, longer.length(), textBounds);
        bubbleRadius = Math.max(textBounds.width(), textBounds.height()) / 2 + BubbleUtils.dp2px(8);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTextCustomizer = customSectionTextArray;
        sectionTextArray = null;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the thumb, kept within min and max, and tells the listener (not from the user).
     */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            progressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
        invalidate();
    }

    /**
     * The progress rounded to a whole number.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    /**
     * The progress rounded to one decimal.
     */
    public float getProgressFloat() {
        return BigDecimal.valueOf(progress).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public float getMax() {
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 2 * thumbRadiusOnDragging;
        if (showSectionText) {
            height += gap + sectionTextSize;
        }
        if (!hideBubble) {
            height += 2 * bubbleRadius + gap;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutTrack();
        float thumbX = thumbX();

        paint.setStyle(Paint.Style.FILL);
        if (showSectionText) {
            SparseArray<String> texts = sectionTexts();
            for (int i = 0; i <= sectionCount; i++) {
                boolean atThumb = Math.abs(sectionValue(i) - progress) < 1e-4f;
                drawText(canvas, texts.get(i), sectionX(i), trackY + thumbRadiusOnDragging + gap + sectionTextSize,
                        sectionTextSize, atThumb ? thumbTextColor : sectionTextColor);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(thumbX, trackY, trackRight, trackY, paint);
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        canvas.drawLine(trackLeft, trackY, thumbX, trackY, paint);

        paint.setStyle(Paint.Style.FILL);
        if (showSectionMark) {
            for (int i = 0; i <= sectionCount; i++) {
                paint.setColor(sectionValue(i) <= progress ? secondTrackColor : trackColor);
                canvas.drawCircle(sectionX(i), trackY, secondTrackSize / 2f + BubbleUtils.dp2px(2), paint);
            }
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, trackY, dragging ? thumbRadiusOnDragging : thumbRadius, paint);

        // The library shows the bubble in a separate window above the bar. This stub draws it
        // inside its own bounds, so onMeasure and layoutTrack reserve 2 * bubbleRadius + gap above
        // the thumb.
        if (!hideBubble && dragging) {
            float bubbleY = trackY - thumbRadiusOnDragging - gap - bubbleRadius;
            paint.setColor(bubbleColor);
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, paint);
            drawText(canvas, format(progress), thumbX, bubbleY + bubbleTextSize / 3f, bubbleTextSize, bubbleTextColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        layoutTrack();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = touchToSeek || Math.abs(event.getX() - thumbX()) <= thumbRadiusOnDragging;
                if (!dragging) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    seekTo(event.getX());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (autoAdjustSectionMark) {
                    // The library animates this move over animDuration, but this stub jumps
                    // straight to the nearest section.
                    moveTo(nearestSection(progress));
                }
                if (progressListener != null) {
                    progressListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    progressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                invalidate();
                return true;
            default:
                return dragging;
        }
    }

    private void seekTo(float x) {
        float fraction = trackRight > trackLeft ? (x - trackLeft) / (trackRight - trackLeft) : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float value = min + fraction * (max - min);
        moveTo(seekStepSection ? nearestSection(value) : value);
    }

    private void moveTo(float value) {
        if (value != progress) {
            progress = value;
            if (progressListener != null) {
                progressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
            }
        }
        invalidate();
    }

    private SparseArray<String> sectionTexts() {
        if (sectionTextArray == null) {
            SparseArray<String> array = new SparseArray<>();
            for (int i = 0; i <= sectionCount; i++) {
                array.put(i, format(sectionValue(i)));
            }
            sectionTextArray = sectionTextCustomizer == null ? array
                    : sectionTextCustomizer.onCustomize(sectionCount, array);
        }
        return sectionTextArray;
    }

    private void layoutTrack() {
        trackLeft = getPaddingLeft() + thumbRadiusOnDragging;
        trackRight = getWidth() - getPaddingRight() - thumbRadiusOnDragging;
        trackY = getPaddingTop() + thumbRadiusOnDragging + (hideBubble ? 0 : 2 * bubbleRadius + gap);
    }

    private void drawText(Canvas canvas, String text, float x, float y, int size, int color) {
        if (text == null) {
            return;
        }
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float sectionValue(int index) {
        return min + index * (max - min) / sectionCount;
    }

    private float nearestSection(float value) {
        if (max == min) {
            return min;
        }
        return sectionValue(Math.round((value - min) / (max - min) * sectionCount));
    }

    private float xOf(float value) {
        float fraction = max == min ? 0f : (value - min) / (max - min);
        return trackLeft + fraction * (trackRight - trackLeft);
    }

    private float sectionX(int index) {
        return xOf(sectionValue(index));
    }

    private float thumbX() {
        return xOf(progress);
    }

    private String format(float value) {
        return String.valueOf(Math.round(value));
    }
}
