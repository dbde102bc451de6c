/*
 * Feeds a one-euro NoiseFilter a step from 0 to 100. The first output after the step must stay
 * small, later outputs must never fall, and after 300 more samples the output must be within 0.1
 * of 100.
 */
package com.project.mag.models.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoiseFilterTest {
    @Test
    public void stepIsSmoothedAndThenReached() throws Exception {
        NoiseFilter filter = new NoiseFilter(NoiseFilter.FilterType.ONE_EURO, ScanConfig.ScanType.LIVE);
        // Two zero samples first give the filter a settled baseline before the step arrives.
        assertEquals(0f, filter.filter(0f), 0);
        assertEquals(0f, filter.filter(0f), 1e-6);

        float first = filter.filter(100f);
        assertTrue(first > 0f && first < 20f);
        float last = first;
        for (int i = 0; i < 300; i++) {
            float next = filter.filter(100f);
            assertTrue(next >= last);
            last = next;
        }
        assertEquals(100f, last, 0.1f);
    }
}
