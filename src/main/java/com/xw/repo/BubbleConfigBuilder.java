/*
 * Collects seek bar settings in public fields, and build() writes all of them onto the
 * BubbleSeekBar the builder was created for. Fluent setters return the builder for chaining, and
 * flags such as touchToSeek can only be switched on through them. Nothing reaches the bar until
 * build() runs, and every field is copied at that point. Any field left untouched therefore sets
 * the bar's value to its Java default of 0 or false.
 */
package com.xw.repo;

import androidx.annotation.ColorInt;

/**
 * Collects settings and copies them all to the seek bar in build().
 */
public class BubbleConfigBuilder {
    /**
     * Fields without a fluent setter, such as seekBySection, rtl or animDuration, must be assigned
     * directly before build().
     */
    public boolean seekBySection;
    public int bubbleColor;
    public int bubbleTextSize;
    public int bubbleTextColor;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    public float min;
    public float max;
    /**
     * The value is passed to the bar as is; no check against min or max is made here.
     */
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor;
    public int secondTrackColor;
    public int thumbColor;
    public int sectionCount;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor;
    public int sectionTextPosition;
    public int sectionTextInterval;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor;
    public boolean showProgressInFloat;
    public long animDuration;
    public boolean touchToSeek;
    public boolean seekStepSection;
    /**
     * This is the target of build(), set once by the constructor.
     */
    public BubbleSeekBar bubbleSeekBar;

    public BubbleConfigBuilder(BubbleSeekBar seekBar) {
        bubbleSeekBar = seekBar;
    }

    /**
     * Uses the given color for all four color settings.
     */
    public BubbleConfigBuilder secondTrackColor(@ColorInt int color) {
        // A later call to thumbColor() or thumbTextColor() overrides just that one color, while an
        // earlier call is undone here.
        secondTrackColor = color;
        thumbColor = color;
        thumbTextColor = color;
        bubbleColor = color;
        return this;
    }

    /**
     * Takes a size in sp and stores it in pixels.
     */
    public BubbleConfigBuilder sectionTextSize(int size) {
        // The conversion uses the system display metrics, so 14 sp at font scale 1.0 and density
        // 2.0 becomes 28 px.
        sectionTextSize = BubbleUtils.sp2px(size);
        return this;
    }

    /**
     * Takes a size in sp and stores it in pixels.
     */
    public BubbleConfigBuilder thumbTextSize(int size) {
        thumbTextSize = BubbleUtils.sp2px(size);
        return this;
    }

    /**
     * min and max are stored unchecked, and build() copies them even if min exceeds max.
     */
    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder trackColor(@ColorInt int color) {
        trackColor = color;
        return this;
    }

    public BubbleConfigBuilder thumbColor(@ColorInt int color) {
        thumbColor = color;
        return this;
    }

    /**
     * The count is copied unchanged; zero or negative values are not rejected here.
     */
    public BubbleConfigBuilder sectionCount(int count) {
        sectionCount = count;
        return this;
    }

    public BubbleConfigBuilder showSectionMark() {
        showSectionMark = true;
        return this;
    }

    public BubbleConfigBuilder autoAdjustSectionMark() {
        autoAdjustSectionMark = true;
        return this;
    }

    public BubbleConfigBuilder showSectionText() {
        showSectionText = true;
        return this;
    }

    public BubbleConfigBuilder sectionTextColor(@ColorInt int color) {
        sectionTextColor = color;
        return this;
    }

    public BubbleConfigBuilder sectionTextPosition(@BubbleSeekBar.TextPosition int position) {
        sectionTextPosition = position;
        return this;
    }

    public BubbleConfigBuilder thumbTextColor(@ColorInt int color) {
        thumbTextColor = color;
        return this;
    }

    public BubbleConfigBuilder touchToSeek() {
        touchToSeek = true;
        return this;
    }

    public BubbleConfigBuilder seekStepSection() {
        seekStepSection = true;
        return this;
    }

    public BubbleConfigBuilder hideBubble() {
        hideBubble = true;
        return this;
    }

    /**
     * Copies every setting to the seek bar, notifies its listener and lays it out again.
     */
    public void build() {
        BubbleSeekBar bar = bubbleSeekBar;
        // All assignments come first so that applyConfig() and measureBubble() run on the new
        // values.
        bar.min = min;
        bar.max = max;
        bar.progress = progress;
        bar.floatType = floatType;
        bar.trackSize = trackSize;
        bar.secondTrackSize = secondTrackSize;
        bar.thumbRadius = thumbRadius;
        bar.thumbRadiusOnDragging = thumbRadiusOnDragging;
        bar.trackColor = trackColor;
        bar.secondTrackColor = secondTrackColor;
        bar.thumbColor = thumbColor;
        bar.sectionCount = sectionCount;
        bar.showSectionMark = showSectionMark;
        bar.autoAdjustSectionMark = autoAdjustSectionMark;
        bar.showSectionText = showSectionText;
        bar.sectionTextSize = sectionTextSize;
        bar.sectionTextColor = sectionTextColor;
        bar.sectionTextPosition = sectionTextPosition;
        bar.sectionTextInterval = sectionTextInterval;
        bar.showThumbText = showThumbText;
        bar.thumbTextSize = thumbTextSize;
        bar.thumbTextColor = thumbTextColor;
        bar.showProgressInFloat = showProgressInFloat;
        bar.animDuration = animDuration;
        bar.touchToSeek = touchToSeek;
        bar.seekStepSection = seekStepSection;
        // seekBySection and seekStepSection are separate fields, and only seekStepSection has a
        // setter.
        bar.seekBySection = seekBySection;
        bar.bubbleColor = bubbleColor;
        bar.bubbleTextSize = bubbleTextSize;
        bar.bubbleTextColor = bubbleTextColor;
        bar.alwaysShowBubble = alwaysShowBubble;
        bar.alwaysShowBubbleDelay = alwaysShowBubbleDelay;
        bar.hideBubble = hideBubble;
        bar.rtl = rtl;
        bar.applyConfig();
        bar.measureBubble();
        // The listener is notified with fromUser false, first through onProgressChanged and then
        // through getProgressOnFinally. Both calls pass the progress read after applyConfig() has
        // run.
        BubbleSeekBar.OnProgressChangedListener listener = bar.progressListener;
        if (listener != null) {
            listener.onProgressChanged(bar, bar.getProgress(), bar.getProgressFloat(), false);
            bar.progressListener.getProgressOnFinally(bar, bar.getProgress(), bar.getProgressFloat(), false);
        }
        bar.sectionTextArray = null;
        bar.requestLayout();
    }
}
