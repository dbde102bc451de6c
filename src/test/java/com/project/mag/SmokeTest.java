package com.project.mag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("Mag", org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
