/*
 * Draws a chart of vertical bars on a TextureView. Each bar is a LineHolder whose segment grows
 * from the top or bottom edge by one step per sample and is shaded by a LinearGradient over the
 * colors it has gathered. Every bar is painted into two offscreen bitmaps: frameBitmap, which a
 * background thread copies to the surface about 70 times a second, and screenBitmap, which
 * getScreenShot returns and which gets the real colors even when color display is off. Callers
 * create bars with addLines, feed samples with addSampleLines or addShotSampleLines, then finish,
 * reset, recolor or scroll them; addSampleLines also drives sound and vibration through the
 * players chosen in setSoundType. The surface must be available before any drawing call, because
 * that callback creates the bitmaps, their canvases and lineWidth.
 */
package com.project.mag.plots.scanLines;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.google.android.gms.common.util.ArrayUtils;
import com.project.mag.R;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.Audio;
import com.project.mag.plots.chart.SoundManager;
import com.project.mag.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as both the surface listener and the Runnable of the render thread, so one object starts,
 * runs and stops that thread.
 */
public class DrawLine extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    public final float msPerFrame = 1000f / 60;
    /**
     * Width in pixels of one bar and of its stroke. onSurfaceTextureAvailable overwrites it with
     * the view width divided by lineCount, and addLines and scrollLines move bars by multiples of
     * it.
     */
    public float lineWidth = 80;
    /**
     * Created and started when the surface becomes available, and joined when the surface is
     * destroyed.
     */
    public Thread drawThread = null;
    /**
     * Chart copy that always carries the real colors. addLines and scrollLines swap in a new blank
     * bitmap, so a reference taken earlier from getScreenShot stops receiving updates.
     */
    public Bitmap screenBitmap;
    /**
     * Supplies the canvas for each frame; run also holds its monitor while copying frameBitmap.
     */
    public final ISurfaceHolder surfaceHolder;
    /**
     * Wall-clock time in ms of the last unlockCanvas, used by run to pace frames.
     */
    public long lastFrameTime = 0;
    /**
     * Offscreen image that the render loop copies to the surface; all bar drawing meant for
     * display goes through frameCanvas.
     */
    public Bitmap frameBitmap;
    public Canvas frameCanvas;
    public Canvas screenCanvas;
    public Paint bitmapPaint;
    /**
     * Volatile so the render thread sees the false written by onSurfaceTextureDestroyed and leaves
     * its loop.
     */
    public volatile boolean running;
    /**
     * Bars in column order as built by addLines. Methods reach them from the front when given a
     * true left flag and from the back otherwise, and scrollLines replaces the list with a trimmed
     * copy.
     */
    public ArrayList<LineHolder> lineHolders;

    public interface ShotListener {

    }

    /**
     * Registers itself as the surface listener, so the bitmaps and render thread come into being
     * only once the TextureView has a surface.
     */
    public DrawLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHolders = new ArrayList<>();
        surfaceHolder = new TextureViewHolder(this);
        this.setSurfaceTextureListener(this);
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Chooses the feedback player that addSampleLines drives. Type 1 builds two SoundManager loops
     * that start playing at zero volume, so later feedback only changes volume. Types 2 and 3 set
     * the mapping frequency = factor * value + offset and a fresh Audio. Any other value records
     * the type and keeps the previous players and factors.
     */
    public void setSoundType(int type){
        soundType = type;
        switch (soundType){
            case 1:
                leftSound = new SoundManager(44100, 0.5f);
                rightSound = new SoundManager(44100, 0.5f);
                // The arrays are named crosswise: leftSound generates and plays rightSamples, and
                // rightSound generates and plays leftSamples, so each manager plays the buffer it
                // produced.
                rightSamples = leftSound.generateSineWave(0.002f, 44100, 1000);
                leftSamples = rightSound.generateSineWave(0.002f, 44100, 2000);
                leftSound.playBuffer(rightSamples);
                leftSound.setVolume2(0.0f);
                rightSound.playBuffer(leftSamples);
                rightSound.setVolume2(0.0f);
                break;
            case 2:
                // With a value in 0..1, type 2 maps the above-band tone to 1000..4000 and the
                // below-band tone to 100..1000.
                toneFactorUp = 3000;
                toneOffsetUp = 1000;
                toneFactorDown = 900;
                toneOffsetDown = 100;
                audio = new Audio();
                break;
            case 3:
                // Type 3 uses narrower ranges, 1000..1400 above and 100..400 below, and
                // addSampleLines also switches its waveform.
                toneFactorUp = 400;
                toneOffsetUp = 1000;
                toneFactorDown = 300;
                toneOffsetDown = 100;
                audio = new Audio();
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square view by reusing the measured width as the height.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Builds all drawing state for the current size and starts the render thread; every drawing
     * method depends on the bitmaps and canvases made here.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int w = getWidth();
        int lineCount = this.lineCount;
        // Rounds the layout width down to a whole multiple of lineCount. For example, width 1000
        // with 24 lines gives 41 * 24 = 984, so the bars tile the width with no leftover strip.
        params.width = (w / lineCount) * this.lineCount;

        // frameBitmap uses the rounded width, while screenBitmap and backBitmap use the full view
        // width.
        this.frameBitmap = Bitmap.createBitmap( (getWidth() / lineCount) * this.lineCount, getHeight(),
                Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(this.frameBitmap);

        this.bitmapPaint = new Paint();

        this.backBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(this.backBitmap);

        new Paint();

        this.screenBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.screenCanvas = new Canvas(this.screenBitmap);

        // integer division: each line gets a whole number of pixels
        lineWidth = getWidth() / lineCount;

        // Adds markerCount marker images, each one bar wide, to lineContainer. lineContainer must
        // therefore be assigned before the surface appears whenever markerCount is above zero.
        for(int i=0;i<markerCount;i++){
            final ImageView image = new ImageView(this.getContext());
            image.setImageResource(R.drawable.ic_line_marker);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getLineWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(layoutParams);
            lineContainer.addView(image,i);
        }

        // running is set before start so that the new thread's first loop check sees true.
        this.running = true;
        this.drawThread = new Thread(this);
        this.drawThread.start();
    }

    /**
     * Stops the loop and waits for the thread before returning, so no frame is drawn after the
     * surface goes away. Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.running = false;
        try {
            this.drawThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Vibrates for time milliseconds. On API 26 and later it uses a one-shot VibrationEffect at
     * default amplitude; below that it uses the older duration overload.
     */
    public final void vibrate(int time){
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(time);
        }
    }

    /**
     * Render loop. Each pass locks the surface canvas, sleeps out the rest of a slot of about 14.3
     * ms, copies frameBitmap and unlocks.
     */
    @Override
    public void run() {
        while (this.running) {
            // The budget is 1000/70 ms minus the time since the last unlock. For example, 4 ms
            // elapsed leaves about 10 ms of sleep, while 20 ms elapsed gives a negative value and
            // no sleep.
            long sleepTime = (long) (1000f / 70 - (System.currentTimeMillis() - lastFrameTime));
            Canvas canvas = null;
            try {
                canvas = this.surfaceHolder.lockCanvas();
                canvas.save();
                if (sleepTime > 0)
                    Thread.sleep(sleepTime);

                // Holds the surfaceHolder monitor while reading frameBitmap, so code that needs a
                // stable frame must lock that same object.
                synchronized (this.surfaceHolder) {
                    canvas.drawBitmap(this.frameBitmap, 0, 0, this.bitmapPaint);
                }
            } catch (Exception e) {
                // Any exception in a pass is printed and the loop goes on. Unlocking and the
                // timestamp update happen only when a canvas was obtained.
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvas(canvas);
                    lastFrameTime = System.currentTimeMillis();
                }
            }
        }
    }

    ////line chart
    public boolean drawingEnabled = true;
    /**
     * Number of bar columns across the view; it sets lineWidth and the point at which addLines
     * starts shifting bars.
     */
    public int lineCount = 24;
    /**
     * Count of marker images added to lineContainer when the surface appears.
     */
    public int markerCount = 0;
    /**
     * Assigned by the owner; this class only reads it, both when adding markers and in
     * animateScroll.
     */
    public LinearLayout lineContainer;
    /**
     * Mute flag for sound type 1 only; other types keep theirs in Audio.muted, as isMuted shows.
     */
    public boolean muted = false;
    /**
     * When false, bars on frameBitmap are painted in the fixed color -7829368, while screenBitmap
     * keeps the real colors.
     */
    public boolean colorEnabled = true;
    public boolean vibrateEnabled = false;
    /**
     * Default player type. The tone factor and offset fields stay zero until setSoundType assigns
     * them.
     */
    public int soundType = 3;

    ////audio tone1
    public SoundManager leftSound, rightSound;
    ////audio tone2
    public Audio audio = new Audio();
    /**
     * The above-band frequency is toneFactorUp * value + toneOffsetUp; the below-band frequency
     * uses the Down pair the same way.
     */
    public int toneFactorUp;
    public int toneOffsetUp;
    public int toneFactorDown;
    public int toneOffsetDown;

    ///////////back ground
    public Bitmap backBitmap;

    /// tone sound
    public byte[] rightSamples;
    public byte[] leftSamples;

    public float getLineWidth(){
        return lineWidth;
    }

    /**
     * Returns the live screenBitmap itself, which later drawing keeps changing until addLines or
     * scrollLines replaces it.
     */
    public Bitmap getScreenShot(){
        return this.screenBitmap;
    }

    /**
     * Starts the tone while a line is recorded and stops it after. Type 1 restarts its two silent
     * loops; the other types run their Audio on a thread of its own until it is stopped.
     */
    public void setLiveAudioEnabled(boolean enabled){
        // Type 1 calls playBuffer again and resets the volume to zero, as setSoundType does, so
        // sound returns only once addSampleLines raises a volume.
        if(soundType == 1){
            if(enabled){
                leftSound.playBuffer(rightSamples);
                leftSound.setVolume2(0.0f);
                rightSound.playBuffer(leftSamples);
                rightSound.setVolume2(0.0f);
            }else{
                leftSound.stop();
                rightSound.stop();
            }
        }else if(enabled && audio.playThread == null){
            audio.playThread = new Thread(audio, "Audio");
            audio.playThread.start();
        }else if(!enabled && audio.playThread != null){
            // The field is cleared before join so that a later enable creates a fresh thread; join
            // blocks the caller until Audio's run returns.
            Thread thread = audio.playThread;
            audio.playThread = null;
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes the bar at index if it is still growing, then repaints it; bars with two or fewer
     * colors are not touched. A top-anchored bar is extended to the view height and a
     * bottom-anchored one to 0, then drawn on frameBitmap. Every bar with more than two colors is
     * then drawn on screenBitmap, so an already finished bar is drawn there only.
     */
    public void redrawLineAt(int index){
        LineHolder holder = lineHolders.get(index);
        int[] colors;
        // Matches a bar anchored at the top that has not reached the bottom edge. The color-count
        // guard also keeps LinearGradient, which needs at least two colors, from failing.
        if(holder.y1 == 0 && holder.y2 < getHeight() && holder.colors.size() > 2){
            holder.y2 = getHeight();
            holder.x2 = holder.x1;
            // The path is kept in step with the segment end, though drawing here uses only the two
            // end points.
            holder.h.lineTo(holder.x2,getHeight());
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));


            if(!colorEnabled){
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, new int[]{-7829368,-7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
        }else if(holder.y1 == getHeight() && holder.y2 > 0 && holder.colors.size() > 2){
            holder.y2 = 0;
            holder.x2 = holder.x1;
            holder.h.lineTo(holder.x2,0);
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));

            if(!colorEnabled){
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, new int[]{-7829368,-7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
        }

        // screenBitmap always gets the real colors, whatever colorEnabled says.
        if(holder.colors.size() > 2){
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
            holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                    holder.y2, colors,
                    null, Shader.TileMode.CLAMP ));
            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.screenCanvas.drawLines(pts, holder.p);
        }
    }

    /**
     * Does the same completion as redrawLineAt, but in each growing case the bar's color list is
     * first replaced by lineColors. The size check runs against the old list, so a bar with two or
     * fewer colors keeps that list and is not drawn on frameBitmap. The final screenBitmap draw
     * uses whichever list the holder ends up with.
     */
    public void finishLineWithColors(ArrayList<Integer> lineColors, int index){
        LineHolder holder = lineHolders.get(index);
        int[] colors;
        if(holder.y1 == 0 && holder.y2 < getHeight() && holder.colors.size() > 2){
            // The holder now shares the caller's list object, so later appends by addSampleLines
            // go into that same list.
            holder.colors = lineColors;
            holder.y2 = getHeight();
            holder.x2 = holder.x1;
            holder.h.lineTo(holder.x2,getHeight());
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));

            if(!colorEnabled){
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, new int[]{-7829368,-7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
        }else if(holder.y1 == getHeight() && holder.y2 > 0 && holder.colors.size() > 2){
            holder.colors = lineColors;
            holder.y2 = 0;
            holder.x2 = holder.x1;
            holder.h.lineTo(holder.x2,0);
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));

            if(!colorEnabled){
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, new int[]{-7829368,-7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
        }

        if(holder.colors.size() > 2){
            colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
            holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                    holder.y2, colors,
                    null, Shader.TileMode.CLAMP ));
            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.screenCanvas.drawLines(pts, holder.p);
        }
    }

    /**
     * Calls redrawLineAt on count bars. With left it counts from the front, so count 3 gives
     * indexes 2, 1, 0; otherwise from the back, so with 10 bars it gives 9, 8, 7.
     */
    public void redrawLines(int count, boolean left){
        for (int i=1;i<=count;i++){
            redrawLineAt(left ? count-i : lineHolders.size()-i);
        }
    }

    /**
     * Optionally updates sound and vibration, then appends one sample color to each of sarr.size()
     * bars, grows each by dy pixels and repaints it. sarr must not be longer than lineHolders.
     * With left, sarr item i goes to bar i; otherwise the last item goes to the last bar, the
     * second last to the second last bar, and so on.
     */
    public void addSampleLines(ArrayList<Integer> sarr, int maxValue, float mValue, double mFreq, boolean singAudio, boolean left, float mFreqWidth){

        if(singAudio) {
            float halfFreqWidth = mFreqWidth / 2;
            // Maps the distance from the target into 0..1. With mFreqWidth 100 the half width is
            // 50: a distance of 75 gives (75 - 50) / 50 = 0.5, 100 or more gives 1, and 50 or less
            // clamps to 0. mFreqWidth is expected to be positive.
            float vibrationValue = Math.max((float) ((Math.min(Math.abs(mValue - mFreq), mFreqWidth) - halfFreqWidth) / (mFreqWidth - halfFreqWidth)), 0);
            if(soundType == 1) {
                // Above the band, the value sets leftSound's volume and rightSound is silenced, so
                // which loop sounds gives the side and its volume gives the distance.
                if (mValue > mFreq + halfFreqWidth) {
                    this.leftSound.setVolume2(isMuted() ? 0.0f : vibrationValue);
                    this.rightSound.setVolume2(0.0f);
                    if(vibrateEnabled)
                        vibrate(50);
                } else if (mValue < mFreq - halfFreqWidth) {
                    this.rightSound.setVolume2(isMuted() ? 0.0f : vibrationValue);
                    this.leftSound.setVolume2(0.0f);
                    if(vibrateEnabled)
                        vibrate(50);
                }
                else{
                    // Inside the band both loops go silent and no vibration is fired.
                    this.leftSound.setVolume2(0.0f);
                    this.rightSound.setVolume2(0.0f);
                }
            }else{
                if (mValue > mFreq + halfFreqWidth) {
                    // When muted, only the muted flag is written and the frequency keeps its last
                    // value.
                    if(!isMuted()){
                        if(soundType == 3)
                            this.audio.waveform = 2;
                        // For example, type 2 with value 0.5 gives 3000 * 0.5 + 1000 = 2500. Type
                        // 3 also sets waveform 2 above the band and 1 below it.
                        this.audio.frequency = toneFactorUp * vibrationValue + toneOffsetUp;
                    }
                    else
                        this.audio.muted = true;
                    if(vibrateEnabled)
                        vibrate(50);
                } else if (mValue < mFreq - halfFreqWidth) {
                    if(!isMuted()){
                        if(soundType == 3)
                            this.audio.waveform = 1;
                        this.audio.frequency = toneFactorDown * vibrationValue + toneOffsetDown;
                    }
                    else
                        this.audio.muted = true;
                    if(vibrateEnabled)
                        vibrate(50);
                }
                else{
                    // Inside the band the frequency is set to 0; resetSoundGain writes the same
                    // value.
                    this.audio.frequency = 0;
                }
            }
        }
        float dy;
        // dy is pixels per sample: height 984 with maxValue 41 adds 24 pixels per sample. A
        // maxValue of zero or less uses Constants.timeoutMs as the divisor instead.
        if(maxValue <=0){
            dy = (float) this.getHeight() / Constants.timeoutMs;
        }else{
            dy = (float) this.getHeight() / maxValue;
        }

        for (int r = 1; r <= sarr.size();r++){
            LineHolder holder;
            if(left){
                holder = lineHolders.get(sarr.size()-r);
            }else{
                holder = lineHolders.get(lineHolders.size()-r);
            }

            holder.colors.add(sarr.get(sarr.size() - r));

            // The edge check comes before the step, so the last step can carry y2 past the edge by
            // up to dy. After that neither branch matches, and the bar only gains colors.
            if(holder.y1 == 0 && holder.y2 <= this.getHeight()){
                holder.x2 = holder.x1;
                holder.y2 += dy;
                holder.h.lineTo(holder.x1, holder.y2);
            }else if(holder.y1 == this.getHeight() && holder.y2 >= 0){
                holder.x2 = holder.x1;
                holder.y2 -= dy;
                holder.h.lineTo(holder.x1, holder.y2);
            }

            int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
            // Needs more than two colors, so a bar is first drawn at its third sample. frameBitmap
            // gets the fixed color when colorEnabled is false; screenBitmap always gets the real
            // gradient.
            if(colors.length > 2){

                if(!colorEnabled){
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, new int[]{-7829368,-7829368},
                            null, Shader.TileMode.CLAMP ));
                }else{
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, colors,
                            null, Shader.TileMode.CLAMP ));
                }

                float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
                this.frameCanvas.drawLines(pts, holder.p);

                // Leaves the paint holding the real gradient, which addLines reuses when it
                // redraws the last bars onto screenBitmap.
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
                this.screenCanvas.drawLines(pts, holder.p);
            }
        }
    }

    // appends one sample per line; a growing line gets a gray tip at its end
    public void addShotSampleLines(ArrayList<Integer> sarr, int maxValue, boolean left){
        // Without a positive maxValue, the view height is split into 10 steps.
        float dy;
        if(maxValue <= 0){
            dy = (float) this.getHeight() / 10;
        }else{
            dy = (float) this.getHeight() / maxValue;
        }

        for (int r = 1; r <= sarr.size(); r++){
            // Picks bars as addSampleLines does: index sarr.size() - r from the front when left,
            // or lineHolders.size() - r from the back otherwise.
            LineHolder holder = lineHolders.get((left ? sarr.size() : lineHolders.size()) - r);
            holder.colors.add(sarr.get(sarr.size() - r));

            // Reserves one slot beyond the stored colors for the tip. A single stored sample gives
            // [sample, tip], which is already two colors, so unlike addSampleLines a bar is drawn
            // from its first sample.
            int size = holder.colors.size() + 1;
            int[] colors = new int[size];
            for (int k = 0; k < holder.colors.size(); k++) {
                colors[k] = holder.colors.get(k);
            }

            if(holder.y1 == 0 && holder.y2 <= this.getHeight()){
                holder.x2 = holder.x1;
                holder.y2 += dy;
                holder.h.lineTo(holder.x2, holder.y2);
                colors[size - 1] = -7829368;
            }else if(holder.y1 == this.getHeight() && holder.y2 >= 0){
                holder.x2 = holder.x1;
                holder.y2 -= dy;
                holder.h.lineTo(holder.x2, holder.y2);
                colors[size - 1] = -7829368;
            }else{
                // A bar past its edge gets no tip, so the array is rebuilt at the exact length.
                colors = new int[holder.colors.size()];
                for (int k = 0; k < holder.colors.size(); k++) {
                    colors[k] = holder.colors.get(k);
                }
            }

            if(colors.length >= 2){
                if(!colorEnabled){
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, new int[]{-7829368,-7829368},
                            null, Shader.TileMode.CLAMP ));
                }else{
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, colors,
                            null, Shader.TileMode.CLAMP ));
                }

                float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
                this.frameCanvas.drawLines(pts, holder.p);

                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
                this.screenCanvas.drawLines(pts, holder.p);
            }
        }
    }

    /**
     * Creates count new bars, first making room when the row is full or when new bars enter from
     * the front. The last count existing bars are repainted on the current screenBitmap before it
     * may be replaced. In the full or isIncome case, frameBitmap is cleared to -16777216,
     * screenBitmap is replaced by a blank one, and every bar moves by lineWidth * count and is
     * redrawn.
     */
    public void addLines(int count, int transform, int startPos, boolean isIncome) {
        this.drawingEnabled = false;
        if(lineHolders.size()>0){
            for(int i=1;i<=count;i++){
                float[] pts = {lineHolders.get(lineHolders.size() - i).x1,
                        lineHolders.get(lineHolders.size() - i).y1,
                        lineHolders.get(lineHolders.size() - i).x2,
                        lineHolders.get(lineHolders.size() - i).y2};
                this.screenCanvas.drawLines(pts, lineHolders.get(lineHolders.size() - i).p);
            }
        }

        if(lineHolders.size() >= lineCount){
            frameCanvas.drawColor(-16777216);
            this.screenBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.screenCanvas = new Canvas(this.screenBitmap);

            for(LineHolder holder : lineHolders){
                // Bars move left when isIncome is set with transform 1, or when it is not set with
                // transform 0; otherwise they move right. For example, lineWidth 41 with count 1
                // moves each bar 41 pixels.
                if(isIncome ? transform == 1 : transform == 0){

                    holder.x1 = holder.x1 - (lineWidth * count);

                    holder.x2 = holder.x2 - (lineWidth * count);
                }else{
                    holder.x1 =  holder.x1 + (lineWidth * count);

                    holder.x2 = (lineWidth * count) + holder.x2;
                }
                int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
                // Bars with fewer than two colors are moved but not drawn, since LinearGradient
                // needs two colors.
                if(colors.length < 2) continue;
                if(!colorEnabled){
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, new int[]{-7829368,-7829368},
                            null, Shader.TileMode.CLAMP ));
                }else{
                    holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                            holder.y2, colors,
                            null, Shader.TileMode.CLAMP ));
                }
                float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
                this.frameCanvas.drawLines(pts, holder.p);
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
                this.screenCanvas.drawLines(pts, holder.p);
            }
        }else{
            // In a row that still has room, bars are shifted only when new ones enter from the
            // front; appended bars need no move.
            if (isIncome){
                frameCanvas.drawColor(-16777216);
                this.screenBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                this.screenCanvas = new Canvas(this.screenBitmap);

                for(LineHolder holder : lineHolders){
                    if(transform == 1){
                        holder.x1 = holder.x1 - (lineWidth * count);

                        holder.x2 = holder.x2 - (lineWidth * count);
                    }else{
                        holder.x1 = holder.x1 + (lineWidth * count);

                        holder.x2 = (lineWidth * count) + holder.x2;
                    }
                    int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
                    if(colors.length < 2) continue;
                    if(!colorEnabled){
                        holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                                holder.y2, new int[]{-7829368,-7829368},
                                null, Shader.TileMode.CLAMP ));
                    }else{
                        holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                                holder.y2, colors,
                                null, Shader.TileMode.CLAMP ));
                    }
                    float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
                    this.frameCanvas.drawLines(pts, holder.p);
                    holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                            holder.y2, colors,
                            null, Shader.TileMode.CLAMP ));
                    this.screenCanvas.drawLines(pts, holder.p);
                }
            }
        }

        // Each new bar starts as a zero-length segment at its column center, on the top edge when
        // startPos is 1 and the bottom edge otherwise.
        for (int i=0;i<count;i++){
            Path ph = new Path();
            LineHolder h = new LineHolder();
            float pts = (startPos == 1 ? 0 : (float) this.getHeight());


            float px;
            if(isIncome){
                // The column center from the left is lineWidth * (i + 1) - lineWidth / 2: with
                // lineWidth 41, i 0 gives 20.5 and i 1 gives 61.5. transform 1 mirrors it from the
                // right edge.
                if(transform == 0)
                    px = (0+lineWidth) * (i+1) -lineWidth/2;
                else
                    px = (float) this.getWidth() - ((0+lineWidth) * (i+1) - lineWidth/2);
            }else{
                if(transform == 0){
                    // Each pass appends one bar, so lineHolders.size() - i stays equal to the size
                    // before the loop. Below lineCount - count the bar takes the next free column,
                    // index size; otherwise it takes column lineCount - count + i. With lineCount
                    // 24 and count 1, 10 bars put the new one in column 10, and 24 bars put it in
                    // column 23, which the shift above vacated.
                    if(lineHolders.size() - i < lineCount - count){
                        px = (0+lineWidth) * (lineHolders.size()+1) -lineWidth/2;
                    }else{
                        px = (0+lineWidth)  * (i + 1 + (lineCount-count)) -lineWidth/2;
                    }
                }else{
                    // Makes the same choice mirrored from the right edge, with the two branches in
                    // the opposite order.
                    if(lineHolders.size() - i >= lineCount - count){
                        px = (float) this.getWidth()
                                - ((0+lineWidth) * (i + 1 + (lineCount-count)) -lineWidth/2);
                    }else{
                        px = (float) this.getWidth() - ((0+lineWidth) * (lineHolders.size()+1)
                                -lineWidth/2);
                    }
                }
            }

            ph.moveTo(px, pts);

            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(lineWidth);
            // BUTT caps end the stroke exactly at the end points, so a bar spans y1..y2 with no
            // overhang. A stroke as wide as lineWidth makes neighboring bars touch.
            p.setStrokeCap(Paint.Cap.BUTT);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setAntiAlias(true);

            h.x1 = px;
            h.y1 = pts;
            h.x2 = px;
            h.y2 = pts;

            h.h = ph;
            h.p = p;

            if(isIncome){
                // Inserting at i keeps the new bars at the front in order 0..count-1.
                lineHolders.add(i,h);
            }else{
                lineHolders.add(h);
            }
        }
    }

    /**
     * Reads the flag that belongs to the active player type, so isMuted and setMute act on
     * whichever soundType is current.
     */
    public boolean isMuted(){
        if(soundType == 1)
            return muted;
        else
            return this.audio.muted;
    }

    public void setMute(boolean mute){
        if(soundType == 1)
            this.muted = mute;
        else
            this.audio.muted = mute;
    }

    /**
     * Erases count bars, from the front when left and from the back otherwise, and restarts each
     * as an empty zero-length bar. It is anchored at the top when mode is 1 and at the bottom
     * otherwise. The erase stroke runs from the old start to the opposite edge on both bitmaps,
     * using a gradient whose two ends are -16777216, the value the clears in addLines and
     * scrollLines fill with.
     */
    public void resetLines(int count, int mode, boolean left){
        for (int i=1;i<=count;i++){
            LineHolder holder = lineHolders.get(left ? i-1 : lineHolders.size()-i);
            float[] pts = {
                    holder.x1,holder.y1,holder.x2,
                    holder.y2};
            if(holder.y1 == 0){
                pts[3] = this.getHeight();
            }else{
                pts[3] = 0;
            }

            holder.p.setShader(new LinearGradient( 0, 0, 0, this.getHeight(), -16777216, -16777216, Shader.TileMode.CLAMP ));

            this.frameCanvas.drawLines(pts, holder.p);
            this.screenCanvas.drawLines(pts, holder.p);
            // The path is rewound and restarted at the new anchor so that it no longer holds the
            // old segment.
            holder.h.rewind();
            holder.y1 = (mode == 1) ? 0 : this.getHeight();
            holder.h.moveTo(holder.x1, holder.y1);
            holder.colors.clear();
            holder.x2 = holder.x1;
            holder.y2 = holder.y1;
        }
    }

    /**
     * Loads whole color lists into bars and draws each at full length: top to bottom for transform
     * 1, bottom to top otherwise. Lists pair with bars from the front when left and from the back
     * otherwise. A list shorter than two is still assigned, but its bar keeps its old geometry and
     * is not drawn.
     */
    public void setLineData(ArrayList<ArrayList<Integer>> arrayList, int transform, boolean left){
        for(int i=1;i<=arrayList.size();i++){

            LineHolder holder = left ? lineHolders.get(i-1)
                    : lineHolders.get(lineHolders.size() - i);
            holder.colors = arrayList.get(left ? i-1 : arrayList.size()-i);

            int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
            if(colors.length < 2) continue;
            float end = 0;
            if(transform == 1){
                end = this.getHeight();
                holder.y1 = 0;
            }
            else{
                end = 0;
                holder.y1 = this.getHeight();
            }

            holder.y2 = end;
            holder.h.lineTo(holder.x2, holder.y2);

            if(!colorEnabled){
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, new int[]{-7829368, -7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
            holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                    holder.y2, colors,
                    null, Shader.TileMode.CLAMP ));
            this.screenCanvas.drawLines(pts, holder.p);
        }
    }

    /**
     * Shifts every bar sideways, removes count bars from one end and rebuilds both bitmaps from
     * scratch. frameBitmap is cleared and screenBitmap replaced first. Bars with at least two
     * colors are redrawn only on the last shift pass.
     */
    public void scrollLines(int count, int position, boolean isIncome){
        frameCanvas.drawColor(-16777216);

        this.screenBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.screenCanvas = new Canvas(this.screenBitmap);

        ArrayList<LineHolder> arr;
        if(isIncome){
            // With isIncome, the number of shift passes is (size - lineCount) / count, or zero
            // when the row is not full. For example, 26 bars with lineCount 24 and count 1 give 2
            // passes. With zero passes nothing is redrawn and the view stays cleared; position 1
            // moves left, anything else right.
            int nmb = 0;
            if(lineHolders.size() >= lineCount){
                nmb = (lineHolders.size()-lineCount)/count;
            }
            for(int k=0;k<nmb;k++) {
                for (LineHolder sp : lineHolders) {
                    if (position == 1) {
                        sp.x1 = sp.x1 - (lineWidth * count);

                        sp.x2 = sp.x2 - (lineWidth * count);
                    } else {
                        sp.x1 = sp.x1 + (lineWidth * count);

                        sp.x2 = (lineWidth * count) + sp.x2;
                    }

                    if (k == nmb - 1 && sp.colors.size() >= 2) {
                        int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(sp.colors.toArray(new Integer[0])));
                        if (!colorEnabled) {
                            sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                    sp.y2, new int[]{-7829368, -7829368},
                                    null, Shader.TileMode.CLAMP));
                        } else {
                            sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                    sp.y2, colors,
                                    null, Shader.TileMode.CLAMP));
                        }
                        float[] pts = {sp.x1, sp.y1, sp.x2, sp.y2};
                        this.frameCanvas.drawLines(pts, sp.p);
                        sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                sp.y2, colors,
                                null, Shader.TileMode.CLAMP));
                        this.screenCanvas.drawLines(pts, sp.p);
                    }
                }
            }
            // Keeps all but the last count bars in a new list; subList throws if count exceeds the
            // list size.
            arr = new ArrayList<>(lineHolders.subList(0,this.lineHolders.size()-count));
        }else{
            // This case always shifts at least once, and here position 0 moves left, the reverse
            // of the isIncome case. For example, 30 bars with lineCount 24 and count 4 give max(6
            // / 4, 1) = 1 pass.
            int nmb = 1;
            if(lineHolders.size() >= lineCount){
                nmb = Math.max((lineHolders.size() - lineCount)/count, 1);
            }
            for(int k=0;k<nmb;k++) {
                for (LineHolder sp : this.lineHolders) {
                    if (position == 0) {
                        sp.x1 = sp.x1 - (lineWidth * count);

                        sp.x2 = sp.x2 - (lineWidth * count);
                    } else {
                        sp.x1 = sp.x1 + (lineWidth * count);

                        sp.x2 = (lineWidth * count) + sp.x2;
                    }

                    if (k == nmb - 1 && sp.colors.size() >= 2) {
                        int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(sp.colors.toArray(new Integer[0])));
                        if (!colorEnabled) {
                            sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                    sp.y2, new int[]{-7829368, -7829368},
                                    null, Shader.TileMode.CLAMP));
                        } else {
                            sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                    sp.y2, colors,
                                    null, Shader.TileMode.CLAMP));
                        }

                        float[] pts = {sp.x1, sp.y1, sp.x2, sp.y2};
                        this.frameCanvas.drawLines(pts, sp.p);
                        sp.p.setShader(new LinearGradient(0, sp.y1, 0,
                                sp.y2, colors,
                                null, Shader.TileMode.CLAMP));
                        this.screenCanvas.drawLines(pts, sp.p);
                    }
                }
            }
            // Keeps all but the first count bars in a new list.
            arr = new ArrayList<>(lineHolders.subList(count,this.lineHolders.size()));
        }
        // The field now refers to the new list, so anyone holding the old list keeps its old
        // contents.
        this.lineHolders = arr;
    }

    /**
     * Slides lineContainer along x over 50 ms with a linear interpolator. new Handler() binds to
     * the calling thread's looper, so the caller needs a Looper. The parameter lineCount shadows
     * the field, which is read as DrawLine.this.lineCount.
     */
    public void animateScroll(final int lineCount, final int orientation, final int position, final boolean isIncome){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                float targetTranslation = 0;
                // Any position other than 0 turns the container by 180 degrees.
                lineContainer.setRotation(position == 0 ? 0 : 180);
                if(!isIncome){
                    if(lineHolders.size() >= (DrawLine.this.lineCount)){
                        // Integer division happens first. For container width W, a field value of
                        // 24 with lineCount 4 gives 6 * W - W = 5W, and with lineCount 5 gives 4 *
                        // W - W = 3W; with isIncome the target stays 0.
                        targetTranslation = (float)(DrawLine.this.lineCount / lineCount * lineContainer.getWidth() - lineContainer.getWidth());
                    }else{
                        // Before the row fills, the bar count takes the field's place: 8 bars with
                        // lineCount 4 give 2 * W - W = W.
                        targetTranslation = (float)(lineHolders.size() / lineCount * lineContainer.getWidth() - lineContainer.getWidth());
                    }
                }

                // Orientation 1 forces a negative target, which moves the container left.
                targetTranslation = (orientation == 1) ? -Math.abs(targetTranslation) : targetTranslation;

                // The animated translationX starts from getX(), which is the container's left plus
                // its current translationX.
                ObjectAnimator xTrans = ObjectAnimator.ofFloat(lineContainer, "translationX", lineContainer.getX(), targetTranslation);

                AnimatorSet as = new AnimatorSet();
                as.setDuration(50);
                as.setInterpolator(new LinearInterpolator());
                as.play(xTrans);
                as.start();
            }
        });

    }

    public void setEnableColor(boolean enable){
        this.colorEnabled = enable;
    }

    public void setEnableVibrate(boolean enable){
        this.vibrateEnabled = enable;
    }

    public void setLineWidth(float lineWidth){
        this.lineWidth = lineWidth;
    }

    /**
     * Erases count bars as resetLines does, but keeps each bar's anchor and path. It only empties
     * the colors and collapses the bar to zero length at its start point.
     */
    public void clearLineData(int count, boolean left){
        for(int i=1;i<=count;i++){
            LineHolder holder = lineHolders.get(left ? i-1 : lineHolders.size()-i);

            float[] pts = {
                holder.x1,holder.y1,holder.x2,
                holder.y2};
            if(holder.y1 == 0){
                pts[3] = this.getHeight();
            }else{
                pts[3] = 0;
            }

            holder.p.setShader(new LinearGradient( 0, 0, 0, this.getHeight(), -16777216, -16777216, Shader.TileMode.CLAMP ));

            this.frameCanvas.drawLines(pts, holder.p);
            this.screenCanvas.drawLines(pts, holder.p);

            holder.colors.clear();
            holder.x2 = holder.x1;
            holder.y2 = holder.y1;
        }
    }

    /**
     * Replaces the color lists of a run of bars and redraws them in place without changing their
     * geometry. The run starts at index 0, or at count when left and there are fewer lists than
     * bars. For example, 24 bars, 20 lists, left and count 4 cover bars 4..23.
     */
    public void updateLineColors(ArrayList<ArrayList<Integer>> arrayList, boolean left, int count){
        int start = 0;
        if(arrayList.size() < lineHolders.size()){
            start = left ? count : 0;
        }
        for(int i=0;i<arrayList.size();i++){
            LineHolder holder = lineHolders.get(i+start);
            // Bars holding fewer than two colors keep their old list and are skipped, so empty
            // bars stay empty.
            if(holder.colors.size() < 2){
                continue;
            }
            holder.colors = arrayList.get(i);
            int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(holder.colors.toArray(new Integer[0])));
            // Only lists of more than two colors are drawn; a new list of exactly two is stored
            // but not painted.
            if(colors.length > 2){
                if(!colorEnabled){
                    holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                            holder.y2, new int[]{-7829368, -7829368},
                            null, Shader.TileMode.CLAMP ));
                }else{
                    holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                            holder.y2, colors,
                            null, Shader.TileMode.CLAMP ));
                }

                float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
                this.frameCanvas.drawLines(pts, holder.p);
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, colors,
                        null, Shader.TileMode.CLAMP ));
                this.screenCanvas.drawLines(pts, holder.p);
            }
        }
    }

    /**
     * Replaces the colors of one bar and repaints it. A list of fewer than two is ignored, exactly
     * two is stored but not drawn, and more than two is drawn on both bitmaps.
     */
    public void setLineColorsAt(int index, ArrayList<Integer> colors){
        if(colors.size() < 2){
            return;
        }
        LineHolder holder = lineHolders.get(index);

        holder.colors = colors;
        int[] cs = ArrayUtils.toPrimitiveArray(Arrays.asList(colors.toArray(new Integer[0])));
        if(cs.length > 2){
            if(!colorEnabled){
                holder.p.setShader(new LinearGradient( 0, holder.y1, 0,
                        holder.y2, new int[]{-7829368, -7829368},
                        null, Shader.TileMode.CLAMP ));
            }else{
                holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                        holder.y2, cs,
                        null, Shader.TileMode.CLAMP ));
            }

            float[] pts = {holder.x1, holder.y1, holder.x2, holder.y2};
            this.frameCanvas.drawLines(pts, holder.p);
            holder.p.setShader(new LinearGradient(0, holder.y1, 0,
                    holder.y2, cs,
                    null, Shader.TileMode.CLAMP ));
            this.screenCanvas.drawLines(pts, holder.p);
        }
    }

    /**
     * Repaints every bar for a scan type, with left doubling as the colorEnabled setting. For SHOT
     * with left, growing bars get the tip color appended as in addShotSampleLines, and both
     * bitmaps get those colors. Otherwise, without left, frameBitmap gets -7829368 and
     * screenBitmap the real colors; other types with left use the real colors on both. Bars whose
     * final color array has fewer than two entries are skipped.
     */
    public void applyScanType(boolean left, ScanConfig.ScanType scanType){
        colorEnabled = left;
        if(lineHolders.size()>0) {
            for (LineHolder sh : lineHolders) {
                if (scanType == ScanConfig.ScanType.SHOT) {
                    if (left) {
                        int[] colors;
                        // A growing bar is anchored at one edge and has not reached the other. The
                        // test is strict here, while the growth checks in the sample methods use
                        // <= and >=.
                        if ((sh.y1 == 0 && sh.y2 < this.getHeight()) || (sh.y1 == this.getHeight() && sh.y2 > 0)) {
                            colors = new int[sh.colors.size()+1];
                            for (int i = 0; i < sh.colors.size(); i++)
                            {
                                colors[i] = sh.colors.get(i);
                            }
                            colors[colors.length-1] = -7829368;
                        }else{
                            colors = new int[sh.colors.size()];
                            for (int i = 0; i < sh.colors.size(); i++)
                            {
                                colors[i] = sh.colors.get(i);
                            }
                        }

                        if (colors.length >= 2) {
                            sh.p.setShader(new LinearGradient(0, sh.y1, 0,
                                    sh.y2, colors,
                                    null, Shader.TileMode.CLAMP));
                            float[] pts = {sh.x1, sh.y1, sh.x2, sh.y2};
                            this.frameCanvas.drawLines(pts, sh.p);
                            this.screenCanvas.drawLines(pts, sh.p);
                        }
                    }else{
                        int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(sh.colors.toArray(new Integer[0])));
                        if(colors.length >= 2) {
                            sh.p.setShader(new LinearGradient(0, sh.y1, 0,
                                    sh.y2, new int[]{-7829368, -7829368},
                                    null, Shader.TileMode.CLAMP));
                            float[] pts = {sh.x1, sh.y1, sh.x2, sh.y2};
                            this.frameCanvas.drawLines(pts, sh.p);
                            sh.p.setShader(new LinearGradient(0, sh.y1, 0,
                                    sh.y2, colors,
                                    null, Shader.TileMode.CLAMP));
                            this.screenCanvas.drawLines(pts, sh.p);
                        }
                    }
                }else{
                    int[] colors = ArrayUtils.toPrimitiveArray(Arrays.asList(sh.colors.toArray(new Integer[0])));
                    if(colors.length >= 2) {
                        sh.p.setShader(new LinearGradient(0, sh.y1, 0,
                                sh.y2, left ? colors : new int[]{-7829368, -7829368},
                                null, Shader.TileMode.CLAMP));
                        float[] pts = {sh.x1, sh.y1, sh.x2, sh.y2};
                        this.frameCanvas.drawLines(pts, sh.p);
                        sh.p.setShader(new LinearGradient(0, sh.y1, 0,
                                sh.y2, colors,
                                null, Shader.TileMode.CLAMP));
                        this.screenCanvas.drawLines(pts, sh.p);
                    }
                }
            }
            // Requests a view redraw only when there were bars; the render thread copies
            // frameBitmap on its own schedule.
            this.postInvalidate();
        }
    }

    /**
     * Setting the frequency to 0 restores the state addSampleLines uses inside the band.
     */
    public void resetSoundGain(){
        this.audio.frequency = 0;
    }
}
