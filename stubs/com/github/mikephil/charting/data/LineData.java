// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart with their combined bounds. Without entries the minimums are
 * Float.MAX_VALUE and the maximums -Float.MAX_VALUE.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;
    private float xMin, xMax, yMin, yMax, leftMin, leftMax, rightMin, rightMax;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    /**
     * The live list of data sets.
     */
    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * @return the set, or null if there is none at that index
     */
    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(ILineDataSet dataSet) {
        if (dataSet == null) {
            return;
        }
        dataSets.add(dataSet);
        notifyDataChanged();
    }

    /**
     * Appends the entry to the set at the given index; nothing happens if there is no such set.
     */
    public void addEntry(Entry entry, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null && set.addEntry(entry)) {
            notifyDataChanged();
        }
    }

    public boolean removeEntry(Entry entry, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set == null || !set.removeEntry(entry)) {
            return false;
        }
        notifyDataChanged();
        return true;
    }

    /**
     * Recomputes the bounds of every set and of the whole data after the entries were changed.
     */
    public void notifyDataChanged() {
        xMin = yMin = leftMin = rightMin = Float.MAX_VALUE;
        xMax = yMax = leftMax = rightMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            } else {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            }
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /**
     * Lowest y of the sets scaled against the given axis.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftMin : rightMin;
    }

    /**
     * Highest y of the sets scaled against the given axis.
     */
    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftMax : rightMax;
    }
}
