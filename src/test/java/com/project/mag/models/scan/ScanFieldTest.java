/*
 * Builds ScanField instances over the packet held by the NewScanDataManager singleton. The tests
 * cover ground balance from raw data, splitting samples into lines, and grouping repeated lines by
 * similarity. field sets the channel count before constructing a field. scannedField runs a
 * one-channel plug-and-play scan in which each line carries a single bump, and feed streams the
 * line samples. tearDown restores Constants.liveType because one test switches it to GB_360.
 */
package com.project.mag.models.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanFieldTest {

    @After
    public void tearDown() {
        Constants.liveType = Constants.LiveTypes.GB_POINT;
    }

    private static ScanField field(ScanConfig.ScanType type, int sensors) {
        // The singleton packet's sensor list is cleared and refilled with one zero per requested
        // channel before the ScanField is built, so fields with 1 or 2 sensors start from the same
        // state.
        ArrayList<Float> sensorsData = NewScanDataManager.getInstance().packet.sensorsData;
        sensorsData.clear();
        for (int i = 0; i < sensors; i++) sensorsData.add(0f);
        return new ScanField(new ScanConfig(type), null);
    }

    private static ArrayList<Float> list(float... values) {
        ArrayList<Float> result = new ArrayList<>();
        for (float v : values) result.add(v);
        return result;
    }

    /**
     * bumps holds pairs of start index and height; for example, 20, 5000, 10, 5000, 20, 5000 gives
     * three lines with bumps starting at samples 20, 10 and 20. Fifty zero raw samples are sent
     * first, and finishLineIfReady runs between lines but not after the last one.
     */
    private static ScanField scannedField(float... bumps) {
        ScanField field = field(ScanConfig.ScanType.PLUG_AND_PLAY, 1);
        ArrayList<ArrayList<Float>> raw = new ArrayList<>();
        raw.add(new ArrayList<>(Collections.nCopies(50, 0f)));
        field.onRawDataArrived(raw);
        for (int line = 0; line < bumps.length; line += 2) {
            if (line > 0) field.finishLineIfReady();
            feed(field, 120, (int) bumps[line], bumps[line + 1]);
        }
        return field;
    }

    private static void feed(ScanField field, int samples, int bumpStart, float height) {
        for (int i = 0; i < samples; i++) {
            // Each sample is a one-channel list: the height inside the 35-sample window from
            // bumpStart, and 0 everywhere else.
            field.onLineDataArrived(list(i >= bumpStart && i < bumpStart + 35 ? height : 0f));
        }
    }

    @Test
    public void groundBalance360IsTheMidpointOfEachChannel() {
        Constants.liveType = Constants.LiveTypes.GB_360;
        ScanField field = field(ScanConfig.ScanType.LIVE, 2);
        ArrayList<ArrayList<Float>> raw = new ArrayList<>();
        // Channel 0 spans 2..8 and channel 1 spans 10..14, so the midpoints are 5 and 12.
        // secondSamples holds them minus channel 0's midpoint (0 and 7), and max and min are
        // channel 0's extremes, 8 and 2.
        raw.add(list(2, 8, 5));
        raw.add(list(10, 14, 12));
        field.onRawDataArrived(raw);

        GroundBalance gb = field.params.groundBalance;
        assertEquals(list(5, 12), gb.history.get(0));
        assertEquals(list(0, 7), gb.secondSamples);
        assertArrayEquals(new float[]{5, 5}, gb.bounds, 0);
        assertTrue(gb.locked);
        assertEquals(8, gb.maxValue, 0);
        assertEquals(2, gb.minValue, 0);
    }

    @Test
    public void groundBalancePointIsTheMeanWithoutOutliers() {
        ScanField field = field(ScanConfig.ScanType.LIVE, 1);
        ArrayList<ArrayList<Float>> raw = new ArrayList<>();
        // The 50 is dropped as an outlier, so the ground balance is the mean of the four 10s,
        // which is 10.
        raw.add(list(10, 10, 10, 10, 50));
        field.onRawDataArrived(raw);
        assertEquals(10, field.getGroundBalance(0), 0);
        assertEquals(Arrays.asList(7, 14, 21, 30), Constants.pendingCodes);
    }

    @Test
    public void aLineEndsFromFivePointsAndTheNextRunsBack() {
        ScanField field = field(ScanConfig.ScanType.PLUG_AND_PLAY, 1);
        ArrayList<ArrayList<Float>> raw = new ArrayList<>();
        raw.add(list(0, 0, 0, 0));
        field.onRawDataArrived(raw);
        // After 33 samples finishLineIfReady still leaves one line; one more sample lets it close
        // that line and open a second.
        feed(field, 33, 0, 0f);
        field.finishLineIfReady();
        assertEquals(1, field.getCurrentLines().lines.size());

        feed(field, 1, 0, 0f);
        field.finishLineIfReady();
        Lines lines = field.getCurrentLines();
        assertEquals(2, lines.lines.size());
        // The first line keeps mode 0, and the newly opened line reports direction 1.
        assertEquals(0, lines.lines.get(0).mode);
        assertEquals(1, lines.getCurrentDirection());
    }

    @Test
    public void repeatsWithinFortyPercentFormOneGroup() {
        ScanField field = scannedField(20, 5000, 10, 5000, 20, 5000);
        // All three bumps are 5000 high, starting at 20, 10 and 20. They form one group, which
        // gives 100 % similarity, a count of 2 under "repeat1", and every line still active.
        RepeatSimilarityDetails details = field.computeRepeatSimilarity(field.linesList, 0);
        assertEquals(100f, details.threshold, 0.01f);
        assertEquals(Integer.valueOf(2), details.matchCounts.get("repeat1"));
        for (Line line : field.getCurrentLines().lines) assertTrue(line.active);
    }

    @Test
    public void repeatsOfATargetBelowZeroFormOneGroupToo() {
        // Negative bumps of -5000 group in the same way and also give 100 %.
        ScanField field = scannedField(20, -5000, 10, -5000, 20, -5000);
        assertEquals(100f, field.computeRepeatSimilarity(field.linesList, 0).threshold, 0.01f);
    }

    @Test
    public void anOppositeRepeatIsLeftOutAboveTheCut() {
        // The third bump is -5000 against +5000 in the other two lines. Only 2 of 3 lines match,
        // giving 66.67 %, and only the third line is deactivated.
        ScanField field = scannedField(20, 5000, 10, 5000, 20, -5000);
        RepeatSimilarityDetails details = field.computeRepeatSimilarity(field.linesList, 0);
        assertEquals(66.67f, details.threshold, 0.01f);
        ArrayList<Line> lines = field.getCurrentLines().lines;
        assertTrue(lines.get(0).active && lines.get(1).active);
        assertFalse(lines.get(2).active);
    }
}
