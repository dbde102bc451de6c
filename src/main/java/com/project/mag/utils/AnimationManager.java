/*
 * Static helpers that animate a view's alpha and make the device vibrate. pulseThenFade combines
 * both: it vibrates first and then runs a two-step alpha animation. The other methods each start a
 * single animation or vibration and return at once, without keeping any handle to it.
 */
package com.project.mag.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;

public class AnimationManager {

    /**
     * When doVibrate is set, the device vibrates for 50 ms before the animation starts. Alpha then
     * goes from its current value to 0.3 over fadeIn ms, then to 0 over fadeOut ms, so the view
     * always ends invisible.
     */
    public static void pulseThenFade(Context context,@NonNull View view, int fadeIn, int fadeOut, boolean doVibrate){
        if (doVibrate){
            vibrate(context, 50);
        }
        ObjectAnimator fadeIn1 = ObjectAnimator.ofFloat(view, "alpha", 0.3f).setDuration(fadeIn);
        ObjectAnimator fadeOut1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f).setDuration(fadeOut);
        AnimatorSet animationSet = new AnimatorSet();
        // Chaining with before makes fadeOut1 start only after fadeIn1 finishes, not in parallel.
        animationSet.play(fadeIn1).before(fadeOut1);
        animationSet.start();
    }

    public static void startAlphaAnimation(@NonNull View v, float fromAlpha, float toAlpha, int duration, int repeatCount) {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);

        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        // Mode 2 is Animation.REVERSE, so with repeatCount 1 the view goes from fromAlpha to
        // toAlpha and back again.
        anim.setRepeatMode(2);

        v.startAnimation(anim);
    }

    /**
     * Set alpha animation with specific to alpha value
     * @param view View to set alpha animation
     * @param duration Animation duration
     * @param fromAlpha From alpha value
     * @param toAlpha To alpha value
     */
    public static void animateAlpha(@NonNull View view, int duration, float fromAlpha, float toAlpha) {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha).setDuration(duration);
        AnimatorSet animationSet1 = new AnimatorSet();
        animationSet1.play(animation1);
        animationSet1.start();
    }

    /**
     * Vibrate the phone
     * @param millis Time to vibrate in Milli sec
     */
    public static void vibrate(Context context, int millis){
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26 (O), so older devices use the millisecond
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(millis,VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(millis);
        }
    }
}
