/*
 * Shows a title and a subtitle that fade in and then out, then opens ScanPage and closes itself
 * once the sequence completes. onCreate builds and starts an AnimatorSet whose end listener does
 * the navigation. onDestroy cancels the set, and a cancel flag stops that listener from
 * navigating.
 */
package com.project.mag.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.mag.R;
import com.project.mag.utils.AnimationManager;

public class WelcomePage extends AppCompatActivity {

    public TextView titleView;
    public TextView subtitleView;

    /**
     * Kept so that onDestroy can stop the sequence if the screen goes away before it finishes.
     */
    private AnimatorSet introAnimator;
    /**
     * Set to true only by onAnimationCancel, so it stays false during a normal run.
     */
    private boolean introCancelled;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.subtitle_text);

        AnimationManager.animateAlpha(titleView, 1500, 0f, 1f);
        AnimationManager.animateAlpha(subtitleView, 2000, 0f, 1f);

        final ObjectAnimator titleFadeIn =
                ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(2000);
        final ObjectAnimator subtitleFadeIn =
                ObjectAnimator.ofFloat(subtitleView, "alpha", 0f, 1f).setDuration(2500);
        final ObjectAnimator titleFadeOut =
                ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f).setDuration(1500);
        final ObjectAnimator subtitleFadeOut =
                ObjectAnimator.ofFloat(subtitleView, "alpha", 1f, 0f).setDuration(1500);

        // Both fade-ins start at 0 ms. Each fade-out starts when its own fade-in ends, so the
        // set ends at 4000 ms (2500 + 1500).
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(titleFadeIn).with(subtitleFadeIn).before(titleFadeOut);
        animatorSet.play(subtitleFadeIn).before(subtitleFadeOut);
        // Fires once after the last animator ends, at about 4000 ms.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animation) {
                introCancelled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (introCancelled) {
                    return;
                }
                final Intent i = new Intent(WelcomePage.this, ScanPage.class);
                WelcomePage.this.startActivity(i);
                WelcomePage.this.finish();
                // Runs right after finish so that this switch of screens uses the enter and exit
                // animations.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        introAnimator = animatorSet;
        animatorSet.start();

    }

    @Override
    protected void onDestroy() {
        // AnimatorSet.cancel calls onAnimationCancel before onAnimationEnd, so introCancelled is
        // already true when the end callback runs, and that callback returns without opening
        // ScanPage.
        if (introAnimator != null) {
            introAnimator.cancel();
            introAnimator = null;
        }
        super.onDestroy();
    }
}
