package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.project.mag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TermOfServiceActivityTest {

    private TermOfServiceActivity start(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        TermOfServiceActivity activity = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedAndAgreedContinueOpensRegisterHardware() {
        TermOfServiceActivity activity = start(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.binding.firstSwitch.isChecked());
        assertTrue(activity.binding.secondSwitch.isChecked());
        assertTrue(activity.binding.thirdSwitch.isChecked());
        assertEquals(View.INVISIBLE, activity.binding.termsText.getVisibility());

        activity.binding.agreeCheckBox.performClick();
        assertTrue(activity.binding.agreeCheckBox.isChecked());
        assertEquals(View.VISIBLE, activity.binding.termsText.getVisibility());

        activity.binding.termsText.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterHardware.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                activity.getString(R.string.app_name));
        assertTrue(new File(appDir, activity.getString(R.string.SYSTEM_CONTENT)).isDirectory());
        assertTrue(new File(appDir, activity.getString(R.string.p2p)).isDirectory());
    }

    @Test
    public void bundledRuntimeIsUnpacked() throws Exception {
        TermOfServiceActivity activity = start();
        File appRoot = new File(activity.getFilesDir(), "app");
        File version = new File(appRoot, "private.version");
        for (int i = 0; i < 250 && !version.exists(); i++)
            Thread.sleep(20);

        assertTrue(new File(appRoot, "service/main.py").isFile());
        assertEquals(activity.getString(R.string.private_version),
                new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingPermissionKeepsContinueHidden() {
        TermOfServiceActivity activity = start(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);

        activity.binding.agreeCheckBox.performClick();

        assertTrue(activity.termsAccepted);
        assertEquals(View.INVISIBLE, activity.binding.termsText.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
