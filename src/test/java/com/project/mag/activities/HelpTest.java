/*
 * Checks the Help screen, rendered with Robolectric's native graphics. Each test first writes the
 * chosen language to the app's preferences and then builds the activity. The tests then check
 * which manual PDF was placed in the cache directory and that the PDF view paints something.
 * Others check that back leaves with a fade-out, and that asking WifiHandler to enable Wi-Fi opens
 * the system Wi-Fi panel.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.project.mag.R;
import com.project.mag.communications.WifiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

    private static Help open(String lang) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the language is stored before the activity below is
        // built and reads it.
        context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE).edit().putString("currentLang", lang).commit();
        return Robolectric.buildActivity(Help.class).setup().get();
    }

    private static boolean loaded(String asset) {
        // The tests take a file with the asset's name in the cache directory as proof that this
        // manual was loaded.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), asset).exists();
    }

    /**
     * Whether the view draws anything but its white page background.
     */
    private static boolean drawn(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The white fill makes transparent parts of the view count as blank, so only real drawing
        // is detected.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // The scan stops at the first non-white pixel. A blank view costs a full width-by-height
        // pass.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void englishShowsTheEnglishManualsPages() {
        Help activity = open("en");

        assertTrue(loaded("help-en.pdf"));
        // Only the manual for the chosen language may be loaded, not both.
        assertFalse(loaded("help-de.pdf"));
        assertTrue(drawn(activity.binding.pdfView));
    }

    @Test
    public void germanShowsTheGermanManual() {
        Help activity = open("de");

        assertTrue(loaded("help-de.pdf"));
        assertFalse(loaded("help-en.pdf"));
        assertTrue(drawn(activity.binding.pdfView));
    }

    @Test
    public void backLeavesWithTheFadeOut() {
        Help activity = open("en");

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // The exit animation is the one handed to overridePendingTransition as the screen
        // finishes.
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void wifiRequestOpensTheWifiPanel() {
        Help activity = open("en");
        // With Wi-Fi off, enableWifi is expected to send the user to the panel instead of
        // switching Wi-Fi on itself.
        activity.getApplicationContext().getSystemService(WifiManager.class).setWifiEnabled(false);

        WifiHandler.enableWifi(activity);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.Panel.ACTION_WIFI, started.intent.getAction());
        // The panel is started for a result with request code 0.
        assertEquals(0, started.requestCode);
    }
}
