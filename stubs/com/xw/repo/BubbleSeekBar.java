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

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A seek bar from min to max, divided into sections, that reports its progress to a listener.
 * It is set up through getConfigBuilder(); while the thumb is dragged a bubble above it shows the
 * progress unless the bubble is hidden.
 */
public class BubbleSeekBar extends View {

    /**
     * Where the section texts are drawn: the first and last beside the track, the first and last
     * below its ends, or each below its section mark.
     */
    @IntDef({TextPosition.SIDES, TextPosition.BOTTOM_SIDES, TextPosition.BELOW_SECTION_MARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextPosition {
        int SIDES = 0;
        int BOTTOM_SIDES = 1;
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
    boolean floatType;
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
    int sectionTextPosition = TextPosition.SIDES;
    int sectionTextInterval = 1;
    boolean showThumbText;
    int thumbTextSize = BubbleUtils.sp2px(14);
    int thumbTextColor = Color.rgb(63, 81, 181);
    boolean showProgressInFloat;
    long animDuration = 200;
    boolean touchToSeek;
    boolean seekStepSection;
    boolean seekBySection;
    int bubbleColor = Color.rgb(63, 81, 181);
    int bubbleTextSize = BubbleUtils.sp2px(14);
    int bubbleTextColor = Color.WHITE;
    boolean alwaysShowBubble;
    long alwaysShowBubbleDelay;
    boolean hideBubble;
    boolean rtl;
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

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        builder.floatType = floatType;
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
        builder.sectionTextPosition = sectionTextPosition;
        builder.sectionTextInterval = sectionTextInterval;
        builder.showThumbText = showThumbText;
        builder.thumbTextSize = thumbTextSize;
        builder.thumbTextColor = thumbTextColor;
        builder.showProgressInFloat = showProgressInFloat;
        builder.animDuration = animDuration;
        builder.touchToSeek = touchToSeek;
        builder.seekStepSection = seekStepSection;
        builder.seekBySection = seekBySection;
        builder.bubbleColor = bubbleColor;
        builder.bubbleTextSize = bubbleTextSize;
        builder.bubbleTextColor = bubbleTextColor;
        builder.alwaysShowBubble = alwaysShowBubble;
        builder.alwaysShowBubbleDelay = alwaysShowBubbleDelay;
        builder.hideBubble = hideBubble;
        builder.rtl = rtl;
        return builder;
    }

    /**
     * Brings the settings into a consistent state after they were changed.
     */
    void applyConfig() {
        if (sectionCount <= 0) {
            sectionCount = 10;
        }
        sectionTextInterval = Math.max(sectionTextInterval, 1);
        thumbRadiusOnDragging = Math.max(thumbRadiusOnDragging, thumbRadius);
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
        if (showSectionText && sectionTextPosition != TextPosition.SIDES) {
            height += gap + sectionTextSize;
        } else if (showThumbText) {
            height += gap + thumbTextSize;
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
        SparseArray<String> texts = sectionTexts();
        layoutTrack(texts);
        float thumbX = thumbX();
        float textBaseline = trackY + thumbRadiusOnDragging + gap;

        paint.setStyle(Paint.Style.FILL);
        if (showSectionText && sectionTextPosition == TextPosition.SIDES) {
            drawText(canvas, texts.get(0), trackLeft - thumbRadiusOnDragging - gap,
                    trackY + sectionTextSize / 3f, sectionTextSize, sectionTextColor, Paint.Align.RIGHT);
            drawText(canvas, texts.get(sectionCount), trackRight + thumbRadiusOnDragging + gap,
                    trackY + sectionTextSize / 3f, sectionTextSize, sectionTextColor, Paint.Align.LEFT);
        } else if (showSectionText && sectionTextPosition == TextPosition.BOTTOM_SIDES) {
            drawText(canvas, texts.get(0), trackLeft, textBaseline + sectionTextSize,
                    sectionTextSize, sectionTextColor, Paint.Align.CENTER);
            drawText(canvas, texts.get(sectionCount), trackRight, textBaseline + sectionTextSize,
                    sectionTextSize, sectionTextColor, Paint.Align.CENTER);
        } else if (showSectionText) {
            for (int i = 0; i <= sectionCount; i += sectionTextInterval) {
                boolean atThumb = Math.abs(sectionValue(i) - progress) < 1e-4f;
                drawText(canvas, texts.get(i), sectionX(i), textBaseline + sectionTextSize,
                        sectionTextSize, atThumb ? thumbTextColor : sectionTextColor, Paint.Align.CENTER);
            }
        }
        if (showThumbText && !dragging
                && !(showSectionText && sectionTextPosition != TextPosition.SIDES)) {
            drawText(canvas, progressText(), thumbX, textBaseline + thumbTextSize, thumbTextSize,
                    thumbTextColor, Paint.Align.CENTER);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float start = rtl ? trackRight : trackLeft;
        float end = rtl ? trackLeft : trackRight;
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(thumbX, trackY, end, trackY, paint);
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        canvas.drawLine(start, trackY, thumbX, trackY, paint);

        paint.setStyle(Paint.Style.FILL);
        if (showSectionMark) {
            for (int i = 0; i <= sectionCount; i++) {
                paint.setColor(sectionValue(i) <= progress ? secondTrackColor : trackColor);
                canvas.drawCircle(sectionX(i), trackY, secondTrackSize / 2f + BubbleUtils.dp2px(2), paint);
            }
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, trackY, dragging ? thumbRadiusOnDragging : thumbRadius, paint);

        if (!hideBubble && (dragging || alwaysShowBubble)) {
            float bubbleY = trackY - thumbRadiusOnDragging - gap - bubbleRadius;
            paint.setColor(bubbleColor);
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, paint);
            drawText(canvas, progressText(), thumbX, bubbleY + bubbleTextSize / 3f, bubbleTextSize,
                    bubbleTextColor, Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        layoutTrack(sectionTexts());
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
        if (rtl) {
            fraction = 1f - fraction;
        }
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

    private void layoutTrack(SparseArray<String> texts) {
        trackLeft = getPaddingLeft() + thumbRadiusOnDragging;
        trackRight = getWidth() - getPaddingRight() - thumbRadiusOnDragging;
        trackY = getPaddingTop() + thumbRadiusOnDragging + (hideBubble ? 0 : 2 * bubbleRadius + gap);
        if (showSectionText && sectionTextPosition == TextPosition.SIDES) {
            paint.setTextSize(sectionTextSize);
            trackLeft += textWidth(texts.get(0)) + gap;
            trackRight -= textWidth(texts.get(sectionCount)) + gap;
        }
    }

    private float textWidth(String text) {
        return text == null ? 0f : paint.measureText(text);
    }

    private void drawText(Canvas canvas, String text, float x, float y, int size, int color, Paint.Align align) {
        if (text == null) {
            return;
        }
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(align);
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
        if (rtl) {
            fraction = 1f - fraction;
        }
        return trackLeft + fraction * (trackRight - trackLeft);
    }

    private float sectionX(int index) {
        return xOf(sectionValue(index));
    }

    private float thumbX() {
        return xOf(progress);
    }

    private String format(float value) {
        return floatType ? String.valueOf(BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).floatValue())
                : String.valueOf(Math.round(value));
    }

    private String progressText() {
        return showProgressInFloat || floatType ? String.valueOf(getProgressFloat())
                : String.valueOf(getProgress());
    }
}
