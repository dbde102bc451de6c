/*
 * Checks how ScanParams steps through levels, widens its span at the lowest level, flattens closed
 * peaks and valleys, and finds the most frequent run length in a row. setUp gives every test one
 * channel whose ground balance has processed five samples around zero, then advances the level.
 * That leaves levelIndex at 4 with an effective span of 100.
 */
package com.project.mag.models.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.project.mag.models.scan.ScanConfig.ScanType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScanParamsTest {
    private ScanParams params;

    @Before
    public void setUp() {
        params = new ScanParams();
        params.initLists(1);
        params.groundBalance.usedFlags.add(false);
        params.groundBalance.processSamples(list(-2, 0, 2, 1, -1), 0, false);
        params.advanceLevel(ScanType.LIVE, params.levelIndex, 0, 0);
    }

    @Test
    public void levelStepsDownUntilTheSampleFits() {
        assertEquals(4, params.levelIndex);
        assertEquals(100, params.effectiveSpan(), 0);

        // A 500 sample does not fit, so the level drops one step to 3, whose max span is 4000. A
        // 20000 sample then drops two steps to 1, and -20000 fits at level 1, so the call returns
        // false.
        assertTrue(params.shiftLevelIfNeeded(ScanType.LIVE, list(500), 0));
        assertEquals(3, params.levelIndex);
        assertEquals(4000, params.maxSpan, 0);

        assertTrue(params.shiftLevelIfNeeded(ScanType.LIVE, list(20000), 0));
        assertEquals(1, params.levelIndex);
        assertFalse(params.shiftLevelIfNeeded(ScanType.LIVE, list(-20000), 0));
    }

    @Test
    public void lowestLevelWidensTheSpan() {
        params.advanceLevel(ScanType.LIVE, 0, 0, 0);
        assertEquals(50000, params.maxSpan, 0);

        // At level 0 with a span of 50000, a 60000 sample widens the span to 55000 instead of
        // lowering the level, and the fallback tolerance becomes half of that, 27500.
        assertTrue(params.shiftLevelIfNeeded(ScanType.LIVE, list(60000), 0));
        assertEquals(0, params.levelIndex);
        assertEquals(55000, params.maxSpan, 1e-6);
        assertEquals(27500, params.fallbackTolerance, 1e-6);
    }

    @Test
    public void closedPeaksAndValleysAreFlattened() {
        ArrayList<ArrayList<Float>> rows = new ArrayList<>();
        // The runs 5, 8, 3 and -2, -4 each start and end at 0, so they are zeroed. The trailing 6
        // never returns to 0 and is kept.
        rows.add(list(0, 5, 8, 3, 0, -2, -4, 0, 6));
        params.clampPeaks(rows);
        assertEquals(list(0, 0, 0, 0, 0, 0, 0, 0, 6), rows.get(0));
    }

    @Test
    public void dominantSpacingIsTheMostFrequentRun() {
        ArrayList<Float> row = new ArrayList<>();
        row.add(0f);
        // Runs of +1 with length 8 occur three times and runs of -1 with length 4 twice, so 8 is
        // the most frequent. The zeros at both ends close the first and last runs.
        for (int run : new int[]{8, -4, 8, -4, 8}) {
            for (int i = 0; i < Math.abs(run); i++) row.add((float) Integer.signum(run));
        }
        row.add(0f);
        ArrayList<ArrayList<Float>> rows = new ArrayList<>();
        rows.add(row);
        assertEquals(8, params.dominantSpacing(rows, 0));
    }

    private static ArrayList<Float> list(float... values) {
        ArrayList<Float> result = new ArrayList<>();
        for (float v : values) result.add(v);
        return result;
    }
}
