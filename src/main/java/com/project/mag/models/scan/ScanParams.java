/*
 * Holds the per-scan state that balances incoming sensor rows against a ground reference, scales
 * them to a level, and flattens small excursions around that reference. updateBalance averages the
 * sources of incoming Line objects through GroundBalance, stores each source's offset from the
 * first source, and writes the averages into the history row and bounds entry for a channel.
 * adjustForBalance, clampToLevels, markCrossings, shiftLevelIfNeeded and computeThresholds then
 * read that history or bounds[0] as the per-row reference. Level handling moves levelIndex down
 * through Constants.spsValues and Constants.tpsValues via advanceLevel, and resetSpan widens the
 * span once index 0 is reached. markCrossings and clampPeaks keep per-row state in parallel lists,
 * so initLists or initCrossingLists must size those lists first.
 */
package com.project.mag.models.scan;

import androidx.annotation.NonNull;

import com.project.mag.models.scan.ScanConfig.ScanType;
import com.project.mag.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanParams implements Cloneable{
    public double minLimit = Constants.maxLimit;
    public double maxLimit = Constants.minLimit;
    public GroundBalance groundBalance = new GroundBalance();
    public boolean locked = false;

    /**
     * Only setLevel and advanceLevel read this array, and only its length, as the upper bound for
     * levelIndex.
     */
    public double[] levels = Constants.gbThresholds;
    /**
     * Index into Constants.spsValues and Constants.tpsValues; it starts at the last entry, and
     * shiftLevelIfNeeded only ever lowers it.
     */
    public int levelIndex = Constants.spsValues.size() - 1;
    public int savedLevelIndex = Constants.spsValues.size() - 1;

    public double maxSpan = 13000.0; // effective usable range for the current level
    public double spanLimit = 13000.0;
    /**
     * Written only by advanceLevel, and only when the new index is the last spsValues entry.
     */
    public double peakSpan = 13000.0;

    public int maxValue = 0;
    public int prevMaxValue = 0;
    public float stretch = 1f; // ratio of maxValue to prevMaxValue after the last raise

    public double margin = 2000.0; //positive and negative margin around the reference, derived from the ground balance range

    /**
     * markCrossings uses liveTolerance when Constants.autoStart is set and fallbackTolerance
     * otherwise; computeThresholds and resetSpan rewrite fallbackTolerance, while liveTolerance
     * changes only when advanceLevel reaches the top index.
     */
    public double fallbackTolerance = 7000.0;
    public double liveTolerance = 7000.0;

    public ArrayList<Boolean> peakSeen; //peakseen -> we saw a value that rises above our reference at some point
    public ArrayList<Boolean> peakEnded; //peakended -> we went back from that value to our reference
    public ArrayList<Boolean> valleySeen; //valleyseen -> we saw a value that falls below our reference
    public ArrayList<Boolean> peakCrossedFlags; //peakcrossed -> we went back to normal from going below our reference
    public ArrayList<Integer> peakStartIndex, valleyStartIndex; //where we're at as our value goes up or down
    public ArrayList<Integer> upStartIndex, downStartIndex; //same thing, but for crossing detection
    public ArrayList<Integer> peakEndIndex, valleyEndIndex; //the very next point after we've gone back to our reference
    public ArrayList<Integer> upEndIndex, downEndIndex;
    public ArrayList<Long> peakTimes, valleyTimes; //time tracking

    public ArrayList<ArrayList<Float>> segments;

    /**
     * Latches shared by all rows: markCrossings sets each one once a sample goes past the
     * reference by more than the tolerance, and nothing shown clears them, so before that no
     * crossing is ever accepted.
     */
    public boolean aboveSeen = false;
    public boolean belowSeen = false;
    /**
     * Gates for accepting upward and downward crossings in markCrossings; when cleared, finished
     * crossings are discarded instead of flattened.
     */
    public boolean upEnabled = true;
    public boolean downEnabled = true;
    public boolean flagged = false;

    /**
     * Per-row crossing state for markCrossings: crossed marks an open excursion, returned marks
     * its return to the reference, and rejected marks an excursion that went beyond the tolerance
     * band.
     */
    public ArrayList<Boolean> upCrossed;
    public ArrayList<Boolean> upReturned;
    public ArrayList<Boolean> downCrossed;
    public ArrayList<Boolean> downReturned;
    public ArrayList<Boolean> downRejected;
    public ArrayList<Boolean> upRejected;
    
    public float scale = 1.0f;

    /**
     * Rebuilds every per-row list with one neutral entry per row (false flags, index -1, time 0,
     * empty segment), dropping any earlier state, and seeds the ground balance history only if it
     * is still empty.
     */
    public void initLists(int rows)
    {
        peakSeen = new ArrayList<>();
        peakEnded = new ArrayList<>();
        valleySeen = new ArrayList<>();
        peakCrossedFlags = new ArrayList<>();
        peakStartIndex = new ArrayList<>();
        valleyStartIndex = new ArrayList<>();
        peakEndIndex = new ArrayList<>();
        valleyEndIndex = new ArrayList<>();
        upStartIndex = new ArrayList<>();
        downStartIndex = new ArrayList<>();
        upEndIndex = new ArrayList<>();
        downEndIndex = new ArrayList<>();
        peakTimes = new ArrayList<>();
        valleyTimes = new ArrayList<>();
        segments = new ArrayList<>();
        upCrossed = new ArrayList<>();
        upReturned = new ArrayList<>();
        downCrossed = new ArrayList<>();
        downReturned = new ArrayList<>();
        downRejected = new ArrayList<>();
        upRejected = new ArrayList<>();

        // After this loop each list holds exactly rows entries, which is the range of row indexes
        // that markCrossings and clampPeaks may use.
        for (int i = 0; i < rows; ++i)
        {
            peakSeen.add(false);
            peakEnded.add(false);
            valleySeen.add(false);
            peakCrossedFlags.add(false);
            peakStartIndex.add(-1);
            valleyStartIndex.add(-1);
            peakEndIndex.add(-1);
            valleyEndIndex.add(-1);
            upStartIndex.add(-1);
            downStartIndex.add(-1);
            upEndIndex.add(-1);
            downEndIndex.add(-1);
            peakTimes.add(0L);
            valleyTimes.add(0L);
            segments.add(new ArrayList<>());
            upCrossed.add(false);
            upReturned.add(false);
            downCrossed.add(false);
            downReturned.add(false);
            downRejected.add(false);
            upRejected.add(false);
        }

        // one zero-filled history row per bound
        if (groundBalance.history.size() == 0)
            for (int x = 0; x < groundBalance.bounds.length; x++)
            {
                // A zero row lets adjustForBalance and the reference lookups read history entries
                // before updateBalance has stored real averages.
                ArrayList<Float> zeros = new ArrayList<>();
                for (int i = 0; i < rows; i++)
                    zeros.add(0.0f);
                groundBalance.history.add(zeros);
            }
    }

    /**
     * Resets only the peak and valley lists that clampPeaks uses; the up/down crossing lists,
     * segments and history are left as they are.
     */
    public void initCrossingLists(int count) {
        peakSeen = new ArrayList<>();
        peakEnded = new ArrayList<>();
        valleySeen = new ArrayList<>();
        peakCrossedFlags = new ArrayList<>();

        peakStartIndex = new ArrayList<>();
        valleyStartIndex = new ArrayList<>();
        peakEndIndex = new ArrayList<>();
        valleyEndIndex = new ArrayList<>();

        // for timing / duration
        peakTimes = new ArrayList<>();
        valleyTimes = new ArrayList<>();

        for (int i = 0; i < count; ++i) {
            peakSeen.add(false);
            peakEnded.add(false);
            valleySeen.add(false);
            peakCrossedFlags.add(false);

            peakStartIndex.add(-1);
            valleyStartIndex.add(-1);
            peakEndIndex.add(-1);
            valleyEndIndex.add(-1);

            peakTimes.add(0L);
            valleyTimes.add(0L);
        }
    }

    /**
     * Out-of-range indexes, including negative ones, are ignored and levelIndex stays as it was.
     */
    public void setLevel(int newLevelIndex) {
        if (newLevelIndex < this.levels.length && newLevelIndex >= 0)
            this.levelIndex = newLevelIndex;
    }

    /**
     * Object.clone is shallow, so the copy shares every list and the GroundBalance instance with
     * the original; the copy constructor below builds fresh per-row lists instead.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Carries the level, span, tolerance and enable settings over into a new object whose per-row
     * lists are sized for size rows; crossing and peak progress from the old object is not carried
     * over.
     */
    public ScanParams(ScanParams existing, int size)
    {
        this.minLimit = existing.minLimit;
        this.maxLimit = existing.maxLimit;
        this.levels = existing.levels;
        this.locked = existing.locked;
        this.levelIndex = existing.levelIndex;
        this.savedLevelIndex = existing.savedLevelIndex;
        // Takes the floored span, so the copy starts with a maxSpan of at least Constants.scale.
        this.maxSpan = existing.effectiveSpan();
        this.spanLimit = existing.spanLimit;
        this.maxValue = existing.maxValue;
        this.prevMaxValue = existing.prevMaxValue;
        this.stretch = existing.stretch;
        this.margin = existing.margin;
        this.fallbackTolerance = existing.fallbackTolerance;
        this.liveTolerance = existing.liveTolerance;
        this.scale = existing.scale;
        this.groundBalance = new GroundBalance(existing.groundBalance);
        this.aboveSeen = existing.aboveSeen;
        this.belowSeen = existing.belowSeen;
        this.upEnabled = existing.upEnabled;
        this.upRejected = existing.upRejected;
        this.downEnabled = existing.downEnabled;
        this.downRejected = existing.downRejected;
        this.flagged = existing.flagged;
        // Must run after groundBalance is assigned, because initLists only seeds zero history rows
        // when the copied balance has no history yet.
        initLists(size);
    }

    /**
     * Only the six up/down flag lists get four entries here; every index list stays null until
     * initLists runs, so initLists must run before markCrossings.
     */
    public ScanParams()
    {
        upCrossed = new ArrayList<>();
        upCrossed.add(false);
        upCrossed.add(false);
        upCrossed.add(false);
        upCrossed.add(false);
        upReturned = new ArrayList<>();
        upReturned.add(false);
        upReturned.add(false);
        upReturned.add(false);
        upReturned.add(false);
        downCrossed = new ArrayList<>();
        downCrossed.add(false);
        downCrossed.add(false);
        downCrossed.add(false);
        downCrossed.add(false);
        downReturned = new ArrayList<>();
        downReturned.add(false);
        downReturned.add(false);
        downReturned.add(false);
        downReturned.add(false);
        downRejected = new ArrayList<>();
        downRejected.add(false);
        downRejected.add(false);
        downRejected.add(false);
        downRejected.add(false);
        upRejected = new ArrayList<>();
        upRejected.add(false);
        upRejected.add(false);
        upRejected.add(false);
        upRejected.add(false);
    }

    /**
     * Returns a new list and leaves data unchanged; channel 1 also removes the gap between history
     * rows 1 and 0, so both rows must hold at least data.size() entries.
     */
    public ArrayList<Float> adjustForBalance(ArrayList<Float> data, int channel)
    {
        ArrayList<Float> adjusted = new ArrayList<>();
        if (channel == 1)
        {
            // remove the difference between the two history rows, then the channel offset
            for (int i = 0; i < data.size(); i++)
            {
                // Example: sample 500, history row 1 at 120, row 0 at 100 and a source offset of 5
                // give 500 - 20 - 5 = 475.
                adjusted.add(data.get(i) - (groundBalance.history.get(1).get(i) - groundBalance.history.get(0).get(i)));
                if (groundBalance.secondSamples.size() > i)
                {
                    adjusted.set(i, adjusted.get(i) - groundBalance.secondSamples.get(i));
                }
            }
        }
        else
        {
            // Every other channel only removes the per-source offset; positions past the end of
            // secondSamples pass through unchanged.
            for (int i = 0; i < data.size(); i++)
            {
                adjusted.add(data.get(i));
                if (groundBalance.secondSamples.size() > i)
                {
                    adjusted.set(i, adjusted.get(i) - groundBalance.secondSamples.get(i));
                }
            }
        }
        return adjusted;
    }

    /**
     * Merges the Line batch per source, averages each source through GroundBalance, derives source
     * offsets relative to source 0, optionally widens the balance range, and finally stores the
     * averages as the history row and bound for channel.
     */
    public void updateBalance(int channel, ArrayList<Line> data, boolean gb, boolean levelup, ScanType type)
    {
        ArrayList<ArrayList<Float>> lines = new ArrayList<>();

        // The number of sources comes from the first Line, so no later Line may carry more sources
        // than that one.
        for (int i = 0; i < data.get(0).sourceValues.size(); i++)
        {
            lines.add(new ArrayList<>());
        }

        for (int j = 0; j < data.size(); j++)
        {
            for (int k = 0; k < data.get(j).sourceValues.size(); k++)
            {
                // Each source's values from all Lines are concatenated in Line order, giving one
                // long sample list per source.
                lines.get(k).addAll(data.get(j).sourceValues.get(k));
            }
        }

        ScanType SCANpp = ScanType.PLUG_AND_PLAY;
        ArrayList<Float> averages = new ArrayList<>();

        // Entries are appended only until each list holds lines.size() of them, so repeated
        // PLUG_AND_PLAY calls reuse the existing entries, and only those are written below.
        if (!groundBalance.finished || type == SCANpp)
        {
            for (int i = 0; i < lines.size(); i++)
            {
                if (groundBalance.usedFlags.size() <= i)
                    groundBalance.usedFlags.add(false);
                if (groundBalance.firstSamples.size() <= i)
                    groundBalance.firstSamples.add(0.0f);
                if (groundBalance.secondSamples.size() <= i)
                    groundBalance.secondSamples.add(0.0f);
            }
            // Once finished is set, later non-PLUG_AND_PLAY calls no longer grow these lists, so
            // they must not bring more sources than the first call did.
            groundBalance.finished = true;
        }

        // averages holds one value per source, in source order; processSamples also receives the
        // source index and the gb flag.
        for (int i = 0; i < lines.size(); i++)
        {
            averages.add(groundBalance.processSamples(lines.get(i), i, gb));
        }

        // offsets are relative to the first channel
        for (int i = 0; i < averages.size(); i++)
        {
            // firstSamples[0] is written on the first pass, before any other index reads it, so
            // every offset uses this call's source-0 average.
            groundBalance.firstSamples.set(i, averages.get(i));
            if (!groundBalance.locked || type == SCANpp)
            {
                // Example: averages 100, 130 and 90 give offsets 0, 30 and -10; source 0 always
                // gets an offset of 0.
                groundBalance.secondSamples.set(i, groundBalance.firstSamples.get(i) - groundBalance.firstSamples.get(0));
                if (i == averages.size() - 1)
                {
                    // The lock is set after the last source, so offsets are written by the first
                    // such call only, except for PLUG_AND_PLAY calls, which always rewrite them.
                    groundBalance.locked = true;
                }
            }
        }

        // levelup feeds every source of the first Line to updateRange; otherwise the sources of
        // the last Line are used.
        if (gb)
        {
            if (levelup)
            {
                for (int j = 0; j < data.get(0).sourceValues.size(); j++)
                {
                    groundBalance.updateRange(data.get(0).sourceValues.get(j));
                }
            }
            else
            {
                Line last = data.get(data.size() - 1);
                for (int j = 0; j < last.sourceValues.size(); j++)
                {
                    groundBalance.updateRange(last.sourceValues.get(j));
                }
            }
        }

        // The history needs one row per bound before the set below; channel must be a valid index
        // into both history and bounds.
        if (groundBalance.history.size() == 0)
        {
            for (int i = 0; i < groundBalance.bounds.length; i++)
            {
                groundBalance.history.add(new ArrayList<>());
            }
        }
        // The averages list itself becomes the history row, so this row has one entry per source.
        groundBalance.history.set(channel, averages);
        groundBalance.bounds[channel] = averages.get(0);
        // Until a channel-1 update has run, bounds[1] follows the first average of whichever
        // channel was updated, so both bounds agree.
        if (!groundBalance.stable)
        {
            groundBalance.bounds[1] = averages.get(0);
        }
        if (channel == 1)
        {
            groundBalance.stable = true;
        }
    }

    /**
     * For each row, finds the widths of runs above and below that row's history reference, picks
     * the most frequent width greater than 3, and returns the largest pick over all rows.
     */
    public int dominantSpacing(ArrayList<ArrayList<Float>> inputData, int channel)
    {
        ArrayList<Integer> spacings = new ArrayList<>();
        for (int m = 0; m < inputData.size(); ++m)
        {
            ArrayList<Float> data = inputData.get(m);
            // The reference is taken per row index m from the channel's history, so that history
            // row needs at least inputData.size() entries.
            float avg = groundBalance.history.get(channel).get(m);
            int startPos = -1;
            int lowPos = -1;
            boolean tracking = false;
            boolean lowAreaSeen = false;

            ArrayList<Anomaly> anomalies = new ArrayList<>();

            // Mountain and valley runs are tracked independently; a run starts on the first sample
            // past the reference and ends on the first sample back at or across it.
            for (int x = 0; x < data.size(); ++x) {
                if (!tracking) {
                    if (data.get(x) > avg) {
                        startPos = x;
                        tracking = true;
                    }
                }

                // The start and end tests cannot both pass on one sample, since the start needs a
                // value above avg and the end a value at or below it.
                if (tracking && data.get(x) <= avg) {
                    int total = x - startPos;
                    // Only widths from 3 to 30 samples count; narrower or wider runs are dropped,
                    // and a run still open at the end of the row is never counted.
                    if (total<3 || total>30)
                    { }
                    else
                    {
                        Anomaly found = new Anomaly();
                        found.type = Anomaly.AnomalyType.MOUNTAIN;
                        found.start = startPos;
                        found.end = x;
                        anomalies.add(found);
                    }

                    tracking = false;
                    startPos = -1;
                }

                if (!lowAreaSeen) {
                    if (data.get(x) < avg) {
                        lowPos = x;
                        lowAreaSeen = true;
                    }
                }

                if (lowAreaSeen && data.get(x) >= avg) {
                    int total = x - lowPos;
                    if (total<3 || total>30)
                    { }
                    else
                    {
                        Anomaly found = new Anomaly();
                        found.type = Anomaly.AnomalyType.VALLEY;
                        found.start = lowPos;
                        found.end = x;
                        anomalies.add(found);
                    }

                    lowAreaSeen = false;
                    lowPos = -1;
                }
            }

            // Widths are end minus start; for example, a run entering at 10 and returning at 15
            // has width 5.
            int[] countArr = new int[anomalies.size()];
            for (int g = 0; g < anomalies.size(); ++g) {
                countArr[g] = anomalies.get(g).end - anomalies.get(g).start;
            }

            // Counts how often each width occurs in this row.
            HashMap<Integer, Integer> freqMap = new HashMap();
            for (int b = 0; b < countArr.length; ++b) {
                if (freqMap.containsKey(countArr[b])) {
                    freqMap.put(countArr[b], (int) freqMap.get(countArr[b]) + 1);
                } else {
                    freqMap.put(countArr[b], 1);
                }
            }

            Set<Map.Entry<Integer, Integer>> catSet = freqMap.entrySet();
            List<Map.Entry<Integer, Integer>> catList = new LinkedList<>(catSet);
            Collections.sort(catList, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                    return (o1.getValue()).compareTo(o2.getValue());
                }
            });
            // Sorting by count ascending and then reversing puts the most frequent widths first;
            // among equal counts, the reversal puts the entry that came later in the HashMap's
            // order first.
            Collections.reverse(catList);
            Map<Integer, Integer> sortedFreq = new LinkedHashMap<>();
            for (Map.Entry<Integer, Integer> entry : catList) {
                sortedFreq.put(entry.getKey(), entry.getValue());
            }
            Map<Integer, Integer> sortedHashMap = sortedFreq;
            // Evaluates to 3.0, and since every counted width is at least 3, only widths of
            // exactly 3 are skipped.
            float partitionSize = 60 / 2.0f * 0.1f;
            int bestFound = -1;
            Iterator<Integer> keys = sortedHashMap.keySet().iterator();

            // Example: widths 5, 5, 8 and 3 give counts 5→2, 8→1 and 3→1, so 5 is picked.
            while (keys.hasNext()) {
                int element = keys.next();
                if ((float) element > partitionSize) {
                    bestFound = element;
                    break;
                }
            }
            // The fallback is reached only when every width equals 3, so it picks 3; a row with no
            // runs keeps -1.
            if(!freqMap.isEmpty()) {
                if (bestFound == -1) {
                    ArrayList<Integer> keyset = new ArrayList<>(freqMap.keySet());
                    bestFound = keyset.get(keyset.size()-1);
                }
            }
            spacings.add(bestFound);
        }
        // The result is -1 only when no row had a counted run; an empty inputData makes
        // Collections.max throw NoSuchElementException.
        return Collections.max(spacings);
    }

    /**
     * Examines only the newest sample of each row, so it expects to be called once per appended
     * sample; it advances each row's up/down crossing state and overwrites a finished small
     * excursion with the reference value.
     */
    public boolean markCrossings(ScanType type, ArrayList<ArrayList<Float>> data, int channel)
    {
        boolean crossSeen = false;

        for (int x = 0; x < data.size(); ++x)
        {
            // The newest sample is the last element, and pos is its index, so recorded start and
            // end indexes point into the growing row.
            float view = data.get(x).get(data.get(x).size() - 1);
            int pos = data.get(x).size() - 1;
            double tolerance = Constants.autoStart ? liveTolerance : fallbackTolerance;

            if (type == ScanType.LIVE || type == ScanType.LINEAR || type == ScanType.LIVEANDLINEAR)
            {
                // The live modes take their reference from bounds[0] when featureB is set; the
                // other modes use featureA below, and both otherwise use the channel's history
                // entry for the row.
                float refPoint = Constants.featureB ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);
                // Example: with reference 1000 and tolerance 7000, aboveSeen latches only once a
                // sample exceeds 8000.
                if (!aboveSeen && view > refPoint + tolerance)
                    aboveSeen = true;
                if (!belowSeen && view < refPoint - tolerance)
                    belowSeen = true;

                // both upper and lower behave the same
                if (!upCrossed.get(x) && view > refPoint) {
                    upCrossed.set(x,true);
                    upStartIndex.set(x, pos);
                }

                // While an upward excursion is open, any sample beyond the tolerance rejects it,
                // so only excursions that stay within the band qualify.
                if (upCrossed.get(x) && !upReturned.get(x)) {
                    if (view > refPoint + tolerance)
                        upRejected.set(x,true);
                    if (view <= refPoint) {
                        upReturned.set(x,true);
                        upEndIndex.set(x, pos);

                        // Example: with aboveSeen set, samples 1200, 1500 and then 900 at
                        // positions 10 to 12 return the excursion at 12 and mark it for
                        // flattening; if one sample had been 9000, the indexes are cleared
                        // instead.
                        if (aboveSeen && upEnabled && !upRejected.get(x))
                            crossSeen = true;
                        else {
                            upRejected.set(x,false);
                            upStartIndex.set(x, -1);
                            upEndIndex.set(x, -1);
                            crossSeen = false;
                        }
                    }
                    else
                        crossSeen = false;
                }
                else
                    crossSeen = false;
                // Clearing both flags after the return lets the next sample above the reference
                // start a new excursion.
                if (upCrossed.get(x) && upReturned.get(x)) {
                    upReturned.set(x,false);
                    upCrossed.set(x, false);
                }

                // The downward path mirrors the upward one, with its own start and end indexes.
                if (!downCrossed.get(x) && view < refPoint) {
                    downCrossed.set(x, true);
                    downStartIndex.set(x, pos);
                }

                if (downCrossed.get(x) && !downReturned.get(x)) {
                    if (view < refPoint - tolerance)
                        downRejected.set(x,true);
                    if (view >= refPoint) {
                        downReturned.set(x,true);
                        downEndIndex.set(x, pos);

                        // This path never sets crossSeen to false, so a true result from the
                        // upward path for the same row is kept.
                        if (belowSeen && downEnabled && !downRejected.get(x))
                            crossSeen = true;
                        else {
                            downRejected.set(x,false);
                            downStartIndex.set(x, -1);
                            downEndIndex.set(x, -1);
                        }
                    }
                }

                if (downCrossed.get(x) && downReturned.get(x)) {
                    downReturned.set(x,false);
                    downCrossed.set(x, false);
                }
            }
            else
            {
                // Outside the live modes the margin widens the latch and rejection thresholds,
                // while the crossing itself is still measured against the bare reference.
                float refPoint = Constants.featureA ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);
                // Example: with reference 1000, margin 2000 and tolerance 7000, aboveSeen latches
                // only above 10000.
                if (!aboveSeen && view > refPoint + margin + tolerance)
                    aboveSeen = true;
                if (!belowSeen && view < refPoint - margin - tolerance)
                    belowSeen = true;

                if (!upCrossed.get(x) && view > refPoint) {
                    upCrossed.set(x,true);
                    upStartIndex.set(x, pos);
                }

                if (upCrossed.get(x) && !upReturned.get(x)) {
                    if (view > refPoint + margin + tolerance)
                        upRejected.set(x,true);
                    if (view <= refPoint) {
                        upReturned.set(x,true);
                        upEndIndex.set(x, pos);

                        if (aboveSeen && upEnabled && !upRejected.get(x))
                            crossSeen = true;
                        else {
                            upRejected.set(x,false);
                            upStartIndex.set(x, -1);
                            upEndIndex.set(x, -1);
                            crossSeen = false;
                        }
                    }
                    else
                        crossSeen = false;
                }
                else
                    crossSeen = false;
                if (upCrossed.get(x) && upReturned.get(x)) {
                    upReturned.set(x,false);
                    upCrossed.set(x, false);
                }

                if (!downCrossed.get(x) && view < refPoint) {
                    downCrossed.set(x, true);
                    downStartIndex.set(x, pos);
                }

                if (downCrossed.get(x) && !downReturned.get(x)) {
                    if (view < refPoint - margin - tolerance)
                        downRejected.set(x,true);
                    if (view >= refPoint) {
                        downReturned.set(x,true);
                        downEndIndex.set(x, pos);

                        if (belowSeen && downEnabled && !downRejected.get(x))
                            crossSeen = true;
                        else {
                            downRejected.set(x,false);
                            downStartIndex.set(x, -1);
                            downEndIndex.set(x, -1);
                        }
                    }
                }

                if (downCrossed.get(x) && downReturned.get(x)) {
                    downReturned.set(x,false);
                    downCrossed.set(x, false);
                }
            }

            // crossSeen is reassigned by the upward logic for every row, so both this step and the
            // returned value reflect the current row only.
            if (crossSeen)
            {
                ArrayList<Float> line = data.get(x);
                float replacementValue;
                if (type == ScanType.LIVE || type == ScanType.LINEAR || type == ScanType.LIVEANDLINEAR) {
                    replacementValue = Constants.featureB ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);
                } else {
                    replacementValue = Constants.featureA ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);
                }

                // Every sample from start through end, both ends included, becomes the reference
                // value; an excursion still open has an end index of -1 and is left untouched.
                if (upStartIndex.get(x) != -1 && upEndIndex.get(x) != -1) {
                    for (int p = upStartIndex.get(x); p <= upEndIndex.get(x); ++p) {
                        // Null elements are skipped rather than replaced.
                        if (line.get(p) != null) {
                            line.set(p, replacementValue);
                        }
                    }

                    upRejected.set(x,false);
                    upStartIndex.set(x, -1);
                    upEndIndex.set(x, -1);
                }

                if (downStartIndex.get(x) != -1 && downEndIndex.get(x) != -1) {
                    for (int p = downStartIndex.get(x); p <= downEndIndex.get(x); ++p) {
                        if (line.get(p) != null) {
                            line.set(p, replacementValue);
                        }
                    }

                    downRejected.set(x,false);
                    downStartIndex.set(x, -1);
                    downEndIndex.set(x, -1);
                }
            }
        }

        // Only the last row's outcome is returned.
        return crossSeen;
    }

    /**
     * Returns a new list in which samples strictly inside the margin band snap to the row's
     * history reference; in the live modes, samples outside the band are pulled toward it by one
     * margin.
     */
    public ArrayList<Float> clampToLevels(ScanType type, int channel, ArrayList<Float> data)
    {
        ArrayList<Float> convertedValues = new ArrayList<>();
        for (int v = 0; v < data.size(); ++v)
        {
            float currentValue = data.get(v);

            float refPoint = groundBalance.history.get(channel).get(v);
            // Both bounds are strict, so a sample exactly at reference plus or minus margin fails
            // every branch and passes through unchanged.
            if (currentValue < (refPoint + margin) && currentValue > (refPoint - margin))
            {
                // inside the margin band the reference value is used
                currentValue = refPoint;
            }
            else if (currentValue > (refPoint + margin))
            {
                // Example: with reference 1000 and margin 2000, a sample of 2500 becomes 1000, and
                // a sample of 5000 becomes 3000 in the live modes but stays 5000 otherwise.
                if (type == ScanType.LINEAR || type == ScanType.LIVE || type == ScanType.LIVEANDLINEAR)
                    currentValue -= margin;
            }
            else if (currentValue < (refPoint - margin))
            {
                if (type == ScanType.LINEAR || type == ScanType.LIVE || type == ScanType.LIVEANDLINEAR)
                    currentValue += margin;
            }

            convertedValues.add(currentValue);
        }

        return convertedValues;
    }

    /**
     * Returns true when some sample falls outside the current span around its reference: it first
     * lowers the level index until each sample fits, and only when already at index 0 does it
     * widen the span with resetSpan.
     */
    public boolean shiftLevelIfNeeded(ScanType type, ArrayList<Float> inputData, int channel)
    {
        boolean found = false;
        // newIndex carries over from sample to sample, so once a sample has forced a lower index,
        // later samples start from that lower index.
        int newIndex = levelIndex;
        for (int x = 0; x < inputData.size(); ++x)
        {
            float refPoint;
            if (type != ScanType.LINEAR && type != ScanType.LIVE && type != ScanType.LIVEANDLINEAR)
                refPoint = Constants.featureA ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);
            else
                refPoint = Constants.featureB ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(x);

            // Each step down recomputes the thresholds through advanceLevel before the same sample
            // is tested again, and the loop stops when the sample fits or the index reaches 0.
            while (newIndex > 0)
            {
                if (type != ScanType.LINEAR && type != ScanType.LIVE && type != ScanType.LIVEANDLINEAR)
                {
                    // Example: with reference 1000, margin 2000 and a span of 13000, the limits
                    // are 16000 and -14000; a sample of 20000 moves the index down.
                    if (inputData.get(x) > (refPoint + margin) + effectiveSpan() || inputData.get(x) < (refPoint - margin) - effectiveSpan())
                    {
                        newIndex--;
                        found = true;
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    if (inputData.get(x) > refPoint + effectiveSpan() || inputData.get(x) < refPoint - effectiveSpan())
                    {
                        newIndex--;
                        found = true;
                    }
                    else
                    {
                        break;
                    }
                }
                // Reached only after a decrement, since a sample that fits breaks out first.
                advanceLevel(type, newIndex, channel,x);
            }
        }
        if (found)
            return found;
        else
        {
            found = false;
            // This pass runs only when no step down happened, and it can find something only when
            // levelIndex is already 0.
            for (int v = 0; v < inputData.size(); ++v)
            {
                float refPoint;
                if (type != ScanType.LINEAR && type != ScanType.LIVE && type != ScanType.LIVEANDLINEAR)
                    refPoint = Constants.featureA ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(v);
                else
                    refPoint = Constants.featureB ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(v);

                boolean needShift = false;

                if (levelIndex <= 0)
                {
                    if (type != ScanType.LINEAR && type != ScanType.LIVE && type != ScanType.LIVEANDLINEAR)
                    {
                        if (inputData.get(v) > (refPoint + margin) + effectiveSpan() || inputData.get(v) < (refPoint - margin) - effectiveSpan())
                        {
                            needShift = true;
                        }
                    }
                    else
                    {
                        if (inputData.get(v) > refPoint + effectiveSpan() || inputData.get(v) < refPoint - effectiveSpan())
                        {
                            needShift = true;
                        }
                    }

                    if (needShift)
                    {
                        found = true;
                    }
                }
            }

            if (found)
            {
                // At the lowest level the span cannot shrink further, so resetSpan grows it
                // instead.
                resetSpan();
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Constants.scale acts as a floor, so the span used for range checks never drops below it,
     * even when computeThresholds shrinks maxSpan.
     */
    public double effectiveSpan() {
        return Math.max(maxSpan, Constants.scale);
    }

    /**
     * Only raises. The first positive value also becomes prevMaxValue: 0 → 50 gives prev 50 and
     * max 50, then 80 gives prev 50, max 80 and stretch 1.6. Values of 0 or below are never
     * recorded.
     */
    public void recordMax(int val) {
        if (val > maxValue) {
            prevMaxValue = maxValue == 0 ? val : maxValue;
            maxValue = val;
            // prevMaxValue is positive here, because val exceeds maxValue, which starts at 0 and
            // only rises, so the division never divides by zero.
            stretch = (float) maxValue / prevMaxValue;
        }
    }

    /**
     * Recomputes margin, fallbackTolerance and maxSpan for the current levelIndex, capping the
     * tolerance and span by the headroom between the reference and the limits in Constants.
     */
    public void computeThresholds(ScanType type, int channel, int position) {
        // The margin is the width of the ground balance range, with Constants.minCount as its
        // lower bound.
        margin = Math.max(Math.abs(groundBalance.maxValue - groundBalance.minValue), Constants.minCount);
        double fallbackFactor = 0.95;

        if (type == ScanType.LIVE || type == ScanType.LINEAR || type == ScanType.LIVEANDLINEAR) {
            float anchor = Constants.featureB ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(position);
            // Headroom is the smaller distance from the anchor to either limit; for example, an
            // anchor 3000 from one limit and 9000 from the other, with a table tolerance of 7000,
            // gives min(7000, 3000 × 0.95) = 2850.
            fallbackTolerance = Math.min(Constants.tpsValues.get(levelIndex),
                    Math.min(Math.abs(Constants.maxLimit - anchor), Math.abs(Constants.minLimit - anchor)) * (float)fallbackFactor);
            maxSpan = Math.min(Constants.spsValues.get(levelIndex),
                    Math.min(Math.abs(Constants.maxLimit - anchor), Math.abs(Constants.minLimit - anchor)));
        } else {
            // Outside the live modes, the headroom is measured from the edges of the margin band,
            // so a wider margin leaves less room for the tolerance and the span.
            float anchor = Constants.featureA ? groundBalance.bounds[0] : groundBalance.history.get(channel).get(position);
            fallbackTolerance = Math.min(Constants.tpsValues.get(levelIndex),
                    Math.min(Math.abs(Constants.maxLimit - (anchor + margin)), Math.abs(Constants.minLimit - (anchor - margin))) * (float)fallbackFactor);
            maxSpan = Math.min(Constants.spsValues.get(levelIndex),
                    Math.min(Math.abs(Constants.maxLimit - (anchor + margin)), Math.abs(Constants.minLimit - (anchor - margin))));
        }
    }

    /**
     * Widens the span by 10% and sets the tolerance to half the widened span; for example, a span
     * of 13000 with Constants.scale below it becomes 14300 with a tolerance of 7150.
     */
    public void resetSpan()
    {
        maxSpan = effectiveSpan() * 1.1;
        // This call already sees the widened maxSpan, so the tolerance is based on the new span.
        fallbackTolerance = effectiveSpan() / 2;
    }

    /**
     * levelIndex changes only for an in-range newIndex, but the thresholds are recomputed either
     * way, using whatever levelIndex now holds.
     */
    public void advanceLevel(ScanType type, int newIndex, int channel, int position) {
        if (newIndex < this.levels.length && newIndex >= 0)
            levelIndex = newIndex;

        computeThresholds(type, channel, position);
        // Only at the top index of Constants.spsValues does the live tolerance take the new
        // fallback tolerance, and peakSpan the new span.
        if (newIndex == Constants.spsValues.size() - 1) {
            liveTolerance = fallbackTolerance;
            peakSpan = effectiveSpan();
        }
    }

    /**
     * Flattens, in place, every finished rise above and every finished dip below each row's first
     * sample back to that first sample, then returns the same list object.
     */
    public ArrayList<ArrayList<Float>> clampPeaks(ArrayList<ArrayList<Float>> inputData)
    {
        for (int r = 0; r < inputData.size(); ++r) // each passed history list
        {
            for (int px = 0; px < inputData.get(r).size(); ++px) {
                float currentValue = inputData.get(r).get(px);
                // The first sample is the reference and is never changed, because a peak or valley
                // can start only on a sample that differs from it.
                float referenceValue = inputData.get(r).get(0);

                if (!peakSeen.get(r) && currentValue > referenceValue) {
                    peakSeen.set(r,true);
                    peakStartIndex.set(r, px);
                }

                // The sample that ends a peak is at or below the reference, so the >= test below
                // leaves it for the valley check.
                if (peakSeen.get(r) && !peakEnded.get(r) && currentValue <= referenceValue) {
                    peakEnded.set(r,true);
                    peakEndIndex.set(r, px);

                    // Example: row 5, 7, 9, 4, 6, 5 with reference 5: the peak at positions 1 to 3
                    // turns 7 and 9 into 5, the valley at 3 to 4 lifts the 4, and the peak at 4 to
                    // 5 lowers the 6, leaving all 5s.
                    for (int ox = peakStartIndex.get(r); ox <= peakEndIndex.get(r); ++ox) {
                        if (inputData.get(r).get(ox) >= referenceValue)
                            inputData.get(r).set(ox, referenceValue);
                    }
                    peakStartIndex.set(r, -1);
                    peakEndIndex.set(r, -1);
                }

                if (peakSeen.get(r) && peakEnded.get(r)) {
                    peakEnded.set(r,false);
                    peakSeen.set(r,false);
                }



                // The valley state is checked after the peak state on the same sample, so a sample
                // that ends a peak by falling below the reference also starts a valley.
                if (!valleySeen.get(r) && currentValue < referenceValue) {
                    valleySeen.set(r,true);
                    valleyStartIndex.set(r, px);
                }

                // Here peakCrossedFlags marks that the valley has returned to the reference.
                if (valleySeen.get(r) && !peakCrossedFlags.get(r) && currentValue >= referenceValue) {
                    peakCrossedFlags.set(r,true);
                    valleyEndIndex.set(r, px);

                    for (int ox = valleyStartIndex.get(r); ox <= valleyEndIndex.get(r); ++ox) {
                        if (inputData.get(r).get(ox) <= referenceValue)
                            inputData.get(r).set(ox, referenceValue);
                    }

                    valleyStartIndex.set(r, -1);
                    valleyEndIndex.set(r, -1);
                }

                if (valleySeen.get(r) && peakCrossedFlags.get(r)) {
                    peakCrossedFlags.set(r,false);
                    valleySeen.set(r,false);
                }
            }
        }
        // A peak or valley still open at the end of a row keeps its flags and start index in the
        // lists, and the next call resumes from them unless initCrossingLists is run first.
        return inputData;
    }
}
