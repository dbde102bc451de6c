/*
 * Tracks a ground-balance range, a max and min taken from filtered samples, together with flags,
 * counters and sample lists. updateRange and processSamples both drop values through
 * Statistics.removeOutboundData with Constants.threshold and sort what is left. updateRange then
 * keeps a tighter spread, and processSamples keeps a wider one, once per index. reset restores the
 * range and lists but leaves sampleCount, bounds, locked and stable as they are. The copy
 * constructor and clone duplicate the bounds and sample lists so that a copy can change on its
 * own.
 */
package com.project.mag.models.scan;

import androidx.annotation.NonNull;

import com.project.mag.utils.Constants;
import com.project.mag.utils.Statistics;

import java.util.ArrayList;
import java.util.Collections;

public class GroundBalance implements Cloneable {
    public int sampleCount;
    public float[] bounds;
    public float maxValue;
    public float minValue;
    public boolean locked;
    public boolean finished;
    public boolean stable;
    public ArrayList<ArrayList<Float>> history;
    public ArrayList<Boolean> usedFlags;
    public ArrayList<Float> firstSamples;
    public ArrayList<Float> secondSamples;

    public GroundBalance() {
        this.sampleCount = 0;
        this.bounds = new float[2];
        // The max starts at Constants.minLimit and the min at Constants.maxLimit; reset restores
        // the same inverted pair.
        this.maxValue = Constants.minLimit;
        this.minValue = Constants.maxLimit;
        this.locked = false;
        this.finished = false;
        this.stable = false;
        this.usedFlags = new ArrayList<>();
        this.firstSamples = new ArrayList<>();
        this.secondSamples = new ArrayList<>();
        this.history = new ArrayList<>();
    }

    public GroundBalance(GroundBalance other) {
        this.sampleCount = other.sampleCount;
        this.bounds = new float[2];
        this.bounds[0] = other.bounds[0];
        this.bounds[1] = other.bounds[1];
        this.maxValue = other.maxValue;
        this.minValue = other.minValue;
        this.locked = other.locked;
        this.finished = other.finished;
        this.stable = other.stable;
        this.usedFlags = new ArrayList<>(other.usedFlags);
        this.firstSamples = new ArrayList<>(other.firstSamples);
        // Only secondSamples is null-checked, so a source whose secondSamples is null still gives
        // an empty list here.
        this.secondSamples = other.secondSamples != null ? new ArrayList<>(other.secondSamples) : new ArrayList<>();
        // Only the outer history list is copied; its inner lists stay shared with the other
        // instance.
        this.history = new ArrayList<>(other.history);
    }

    /**
     * Passing a copy keeps freq itself out of the filter call. After sorting, the first and last
     * elements are the min and max. An empty filtered list throws at get(-1).
     */
    public void updateRange(ArrayList<Float> freq) {
        ArrayList<Float> copy1 = new ArrayList<>(freq);
        ArrayList<Float> tmpCopy = Statistics.removeOutboundData(copy1, Constants.threshold);
        Collections.sort(tmpCopy);

        // The range is replaced only when the new spread is strictly smaller. For example, a
        // stored range of 2 to 10 (spread 8) and filtered values from 3 to 7 (spread 4) become the
        // new range 3 to 7.
        if (Math.abs(tmpCopy.get(tmpCopy.size() - 1) - tmpCopy.get(0)) < Math.abs(this.maxValue - this.minValue)) {
            this.maxValue = tmpCopy.get(tmpCopy.size() - 1);
            this.minValue = tmpCopy.get(0);
        }
    }

    /**
     * Unlike updateRange, this passes list itself to the filter. It returns Statistics.mean of the
     * values the filter keeps.
     */
    public final float processSamples(ArrayList<Float> list, int index, boolean updateSamples) {
        ArrayList<Float> copy = Statistics.removeOutboundData(list, Constants.threshold);
        Collections.sort(copy);

        // When updateSamples is false and this index is unused, the range widens if the filtered
        // spread is strictly larger; e.g. a stored 3 to 7 and filtered 1 to 9 become 1 to 9. The
        // index is then marked so it widens at most once until reset. usedFlags must already hold
        // an entry at index, because get and set never grow the list.
        if (!updateSamples && !this.usedFlags.get(index)) {
            float curVal = copy.get(copy.size() - 1);
            float minVal = copy.get(0);

            if ((curVal - minVal) > (this.maxValue - this.minValue)) {
                this.maxValue = copy.get(copy.size() - 1);
                this.minValue = copy.get(0);
            }
            this.usedFlags.set(index, true);
        }

        // Adds the size of list minus the size of the filtered list, both read after the filter
        // call.
        this.sampleCount += list.size() - copy.size();
        return Statistics.mean(copy);
    }

    public void reset() {
        this.maxValue = Constants.minLimit;
        this.minValue = Constants.maxLimit;
        this.finished = false;
        this.usedFlags = new ArrayList<>();
        this.firstSamples = new ArrayList<>();
        this.secondSamples = new ArrayList<>();
        this.history = new ArrayList<>();
    }

    /**
     * bounds and the three sample lists are copied after super.clone, but history stays the same
     * list object as the original's, unlike in the copy constructor.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        GroundBalance clone = (GroundBalance) super.clone();
        clone.bounds = new float[2];
        clone.bounds[0] = this.bounds[0];
        clone.bounds[1] = this.bounds[1];
        clone.usedFlags = new ArrayList<>(this.usedFlags);
        clone.firstSamples = new ArrayList<>(this.firstSamples);
        clone.secondSamples = new ArrayList<>(this.secondSamples);
        return clone;
    }

}
