/*
 * Starting at SplashActivity, the app is driven without a device. Each round advances the main
 * looper's clock, and whenever the current activity has started another one, the current screen is
 * drawn to a file and the started activity is built from the same intent. After a fixed number of
 * rounds the last activity reached is drawn and reported. Each step also sleeps briefly in real
 * time, so work on other threads can finish between looper advances.
 */
package com.project.mag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.project.mag.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity in Robolectric through
 * MyApplication, lets its timers run, follows each screen it starts, prints the activity reached
 * and saves a PNG of each screen shown under target/screens/. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The output directory can be changed with the screens system property; mkdirs does
        // nothing if the directory already exists.
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int shot = 0;
        // 40 rounds of 500 ms of looper time give the screens up to 20 simulated seconds, plus 50
        // ms of real time per round.
        for (int step = 0; step < 40; step++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Only intents that name a component are followed; implicit intents are skipped.
            if (next == null || next.getComponent() == null) continue;
            // The file is named after the screen being left, with a two-digit counter so files
            // sort in visiting order, e.g. 00-SplashActivity.png.
            save(activity, new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName())));
            System.out.println("started: " + next.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The previous activity is replaced here and its lifecycle is not moved further.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // shot already points past the last file saved, so the final screen gets the next number.
        save(activity, new File(dir, String.format("%02d-%s.png", shot, activity.getClass().getSimpleName())));
        System.out.println("reached: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out measures zero, and createBitmap rejects a zero
        // size, so 1080 by 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
