/*
 * Robolectric tests for the terms screen, each building the activity with a chosen set of
 * permissions already granted and then driving it as a user would. The full path taps each step of
 * the TapTargetView tour and answers the Dexter permission request that each tap starts. It then
 * ticks the agree box, follows the continue text to RegisterHardware and checks the app's
 * Documents folders. The other path grants only some permissions and checks that agreeing alone
 * keeps the continue text hidden.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.karumi.dexter.DexterActivity;

import com.project.mag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TermOfServiceActivityTest {

    /**
     * Grants the given permissions before the activity is built, so its first checks already see
     * them; with no arguments nothing is granted. setup() runs create, start and resume, and
     * idling the main looper then runs whatever those steps posted.
     */
    private TermOfServiceActivity start(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        TermOfServiceActivity activity = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the tour's target (the step's switch) and grants what the screen then asks for. */
    private static void grantTourStep(TermOfServiceActivity activity, View target) {
        // Lets delayed work on the main looper run for two seconds, enough for the tour view to be
        // added before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tour is expected to be the newest child of the decor view, which the assertion below
        // checks.
        View tour = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tour instanceof TapTargetView);
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        tour.getLocationOnScreen(origin);
        // The centre of the target in the tour view's own coordinates is the difference of the two
        // screen positions plus half the target's size. For a 40 by 20 switch at screen (100, 300)
        // with the tour at (0, 0), the tap lands at (120, 310).
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        // A down and an up at the same point make one tap on the tour's target.
        tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap makes the screen start Dexter's activity, and building it from that intent lets
        // it make the permission request the screen asked for.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted, matching the grant on the line above.
        int[] results = new int[request.requestedPermissions.length];
        // Delivering the result by hand completes the request, and the idle that follows runs the
        // callbacks it posts back to the screen.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tourGrantsEachStepAndContinueOpensRegisterHardware() {
        TermOfServiceActivity activity = start();
        // The steps are answered in the order the tour offers them: the second switch, then the
        // third, then the first.
        grantTourStep(activity, activity.binding.secondSwitch);
        grantTourStep(activity, activity.binding.thirdSwitch);
        grantTourStep(activity, activity.binding.firstSwitch);
        assertTrue(activity.binding.firstSwitch.isChecked());
        assertTrue(activity.binding.secondSwitch.isChecked());
        assertTrue(activity.binding.thirdSwitch.isChecked());
        // With every switch on, the continue text still stays hidden until the agree box is
        // ticked.
        assertEquals(View.INVISIBLE, activity.binding.termsText.getVisibility());

        activity.binding.agreeCheckBox.performClick();
        assertTrue(activity.binding.agreeCheckBox.isChecked());
        assertEquals(View.VISIBLE, activity.binding.termsText.getVisibility());

        activity.binding.termsText.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterHardware.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Continuing also leaves the app's folder, named after app_name, under the public
        // Documents directory, with the two subfolders checked below.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                activity.getString(R.string.app_name));
        assertTrue(new File(appDir, activity.getString(R.string.SYSTEM_CONTENT)).isDirectory());
        assertTrue(new File(appDir, activity.getString(R.string.p2p)).isDirectory());
    }

    @Test
    public void missingPermissionKeepsContinueHidden() {
        // Only camera and fine location are granted, so any other permission the tour asks for is
        // still missing.
        TermOfServiceActivity activity = start(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);

        activity.binding.agreeCheckBox.performClick();

        assertTrue(activity.termsAccepted);
        assertEquals(View.INVISIBLE, activity.binding.termsText.getVisibility());
        // No activity was started, so the screen stays where it is.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
