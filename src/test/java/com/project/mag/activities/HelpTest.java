package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.project.mag.R;
import com.project.mag.communications.WifiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static Help open(String lang) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE).edit().putString("currentLang", lang).commit();
        return Robolectric.buildActivity(Help.class).setup().get();
    }

    private static boolean loaded(String asset) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), asset).exists();
    }

    @Test
    public void englishShowsTheEnglishManualsPages() {
        Help activity = open("en");

        assertTrue(loaded("help-en.pdf"));
        assertFalse(loaded("help-de.pdf"));
        assertEquals(2, activity.binding.pdfView.getPageCount());
    }

    @Test
    public void germanShowsTheGermanManual() {
        Help activity = open("de");

        assertTrue(loaded("help-de.pdf"));
        assertFalse(loaded("help-en.pdf"));
        assertEquals(2, activity.binding.pdfView.getPageCount());
    }

    @Test
    public void backLeavesWithTheFadeOut() {
        Help activity = open("en");

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void wifiRequestOpensTheWifiPanel() {
        Help activity = open("en");
        activity.getApplicationContext().getSystemService(WifiManager.class).setWifiEnabled(false);

        WifiHandler.enableWifi(activity);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.Panel.ACTION_WIFI, started.intent.getAction());
        assertEquals(0, started.requestCode);
    }
}
