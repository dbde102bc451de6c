/*
 * Keeps the lines of a scan: lines holds each recorded Line, the last of which receives new
 * samples, and currentLine holds a combined view built from them. addSample appends one value per
 * row to the last line and trims it to its maxLength. The colour methods turn each row's newest
 * value into a palette colour. rebuild and rebuildWithResample replace currentLine with either the
 * single line's rows or a per-row average of the active lines that have at least five points,
 * reversing lines in direction 1 first. getCurrentLine and getFirstDirection index lines without a
 * size check, and the constructor seeds the list with one line.
 */
package com.project.mag.models.scan;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;

public class Lines {
    public ArrayList<Line> lines;
    /**
     * This field is a Line separate from the entries of lines; getCurrentLine returns the last
     * entry of lines, not this field.
     */
    public Line currentLine;

    /**
     * Creates two distinct Line objects with the same settings, one as currentLine and one as the
     * first recorded line.
     */
    public Lines(int direction, boolean closed, boolean absolute, float sensorSpace, int sensorCount) {
        this.lines = new ArrayList<>();
        new ArrayList<Float>();
        currentLine = new Line(direction, closed, absolute);
        lines.add(new Line(direction, closed, absolute));
    }

    /**
     * Appends sample to the last line's values and sourceSample to its sourceValues, one value per
     * row. Both are indexed by sample's positions, so sourceSample needs at least sample.size()
     * values.
     */
    public void addSample(ArrayList<Float> sourceSample, ArrayList<Float> sample) {
        if (lines.size() == 0) {
            return;
        }
        Line line = getCurrentLine();
        // A sample whose size differs from the existing row count is dropped without notice.
        if (line.values.size() != 0 && line.values.size() != sample.size()) return;
        if (line.sourceValues.size() != 0 && line.sourceValues.size() != sourceSample.size()) return;

        // Rows are created only while both grids are empty, so the first sample sets the row count
        // (e.g. a 4-value sample creates four rows) and both grids get the same count.
        if (line.values.size() == 0 && line.sourceValues.size() == 0) {
            for (int a = 0; a < sample.size(); a++) {
                line.values.add(new ArrayList<>());
                line.sourceValues.add(new ArrayList<>());
            }
        }

        for (int a = 0; a < sample.size(); a++) {
            line.values.get(a).add(sample.get(a));
            line.sourceValues.get(a).add(sourceSample.get(a));
        }
        // Adds one timestamp per accepted sample, so timestamps stay aligned with the columns.
        line.timestamps.add(System.currentTimeMillis());
        // The cap keeps the newest maxLength samples of every row and their timestamps.
        if (line.maxLength > 0 && line.getPointCount() > line.maxLength) {
            // While maxLength stays fixed, each call adds exactly one column, so removing the
            // oldest column once brings the line back to maxLength.
            for (int a = 0; a < line.values.size(); a++) {
                line.values.get(a).remove(0);
                line.sourceValues.get(a).remove(0);
            }
            line.timestamps.remove(0);
        }
    }

    /**
     * Returns 0 instead of throwing when lines is empty.
     */
    public int getCurrentDirection() {
        return lines.size() != 0 ? getCurrentLine().direction : 0;
    }

    /**
     * Throws if lines is empty.
     */
    public int getFirstDirection() {
        return lines.get(0).direction;
    }

    /**
     * Returns the last entry of lines, which is not the currentLine field; throws when lines is
     * empty.
     */
    public Line getCurrentLine() {
        return lines.get(lines.size() - 1);
    }

    /**
     * Colours the newest value of each row of the last line against referenced through
     * changeRelativeColor, so every row must hold at least one value; e.g. two rows give two
     * colours.
     */
    public ArrayList<Integer> colorsForLatest(float referenced, float maxPlus, float maxNeg, float maxLimit) {
        Line l = this.getCurrentLine();
        ArrayList<Integer> newColors = new ArrayList<>();
        for (int a = 0; a < l.values.size(); a++) {
            int newColor = l.changeRelativeColor(
                    l.values.get(a).get(l.values.get(a).size() - 1),
                    referenced,
                    maxPlus,
                    maxNeg
            );
            newColors.add(newColor);
        }
        return newColors;
    }

    /**
     * Colours each row's newest value against that row's own reference previous[a], so previous
     * needs one entry per row.
     */
    public ArrayList<Integer> colorsForSamples(ArrayList<Float> previous, float maxPlus, float maxNeg) {
        Line l = this.getCurrentLine();
        ArrayList<Integer> newColors = new ArrayList<>();
        for (int a = 0; a < l.values.size(); a++) {
            float diffValue = l.values.get(a).get(l.values.get(a).size() - 1);
            float oldValue = previous.get(a);
            float avg = oldValue;
            float value = diffValue;
            // With absolute false, value becomes the reference, the else branch sees a range of 0,
            // and the middle colour results.
            if (!l.absolute) value = avg;

            ArrayList<Integer> palette = Line.palette;
            // This simplifies to max(maxPlus, maxNeg): here both arguments are distances from the
            // reference, not bounds as in changeRelativeColor. For example, maxPlus 3 and maxNeg 5
            // give 5, and a value 2.5 above the reference lands at 0.5.
            double curLen = Math.max(avg + maxPlus - avg, avg - (avg - maxNeg));
            double avgRange;
            double range;

            float[] tmpHSL1 = new float[3];
            float[] tmpHSL2 = new float[3];
            float[] tmpHSL3 = new float[3];
            ColorUtils.colorToHSL(palette.get(0), tmpHSL1);
            ColorUtils.colorToHSL(palette.get(2), tmpHSL3);
            ColorUtils.colorToHSL(palette.get(1), tmpHSL2);

            float[] colorEnd = new float[3];
            if (value > avg) {
                range = value - avg;
                avgRange = range / curLen;
                avgRange = Math.min(1, Math.max(0, avgRange));
                double deltaPercent = avgRange;
                // In colour mode 0, a value at least 90% of the way up replaces the top colour
                // with a dark red (hue 0, saturation 1, lightness 0.25). For example, deltaPercent
                // 0.95 blends 95% of the way toward that colour instead of toward palette[0].
                if (l.colorMode == 0) {
                    if (deltaPercent >= 0.9f) {
                        tmpHSL1[0] = 0;
                        tmpHSL1[1] = 1f;
                        tmpHSL1[2] = 0.25f;
                    }
                }
                if (tmpHSL2[1] == 0) tmpHSL2[0] = tmpHSL1[0];
                colorEnd[0] = (float) (tmpHSL2[0] + (tmpHSL1[0] - tmpHSL2[0]) * deltaPercent);
                colorEnd[1] = (float) (tmpHSL2[1] + (tmpHSL1[1] - tmpHSL2[1]) * deltaPercent);
                colorEnd[2] = (float) (tmpHSL2[2] + (tmpHSL1[2] - tmpHSL2[2]) * deltaPercent);
            } else {
                range = avg - value;
                avgRange = range / curLen;
                avgRange = Math.min(1, Math.max(0, avgRange));
                double deltaPercent = avgRange;
                if (tmpHSL2[1] == 0) tmpHSL2[0] = tmpHSL3[0];
                colorEnd[0] = (float) (tmpHSL2[0] + (tmpHSL3[0] - tmpHSL2[0]) * deltaPercent);
                colorEnd[1] = (float) (tmpHSL2[1] + (tmpHSL3[1] - tmpHSL2[1]) * deltaPercent);
                colorEnd[2] = (float) (tmpHSL2[2] + (tmpHSL3[2] - tmpHSL2[2]) * deltaPercent);
            }

            int newColor = ColorUtils.HSLToColor(colorEnd);
            newColors.add(newColor);
        }
        return newColors;
    }

    /**
     * Point count of the first recorded line; throws if lines is empty.
     */
    public int getFirstPointCount() {
        return lines.get(0).getPointCount();
    }

    /**
     * Longest point count over all lines, active or not; 0 when lines is empty.
     */
    public int getMaxPointCount() {
        int maxPointCount = 0;
        for (Line l : this.lines) {
            if (l.getPointCount() > maxPointCount) maxPointCount = l.getPointCount();
        }
        return maxPointCount;
    }

    public boolean isCurrentClosed() {
        return getCurrentLine().closed;
    }

    /**
     * Sets mode on the last recorded line; rebuildWithResample reads each line's mode to choose
     * extendValues (1) or resize (0).
     */
    public void setCurrentMode(int newMode) {
        getCurrentLine().mode = newMode;
    }

    /**
     * Stretches the recorded lines, then rebuilds currentLine from them. currentLine is replaced
     * first, keeping its closed and absolute flags and taking the first line's direction.
     */
    public void rebuildWithResample(ArrayList<ArrayList<Float>> oldValues, int maxValue) {
        int direction = getFirstDirection();
        this.currentLine = new Line(direction, currentLine.closed, currentLine.absolute);

        if (lines.size() == 0) return;
        // The divisor for the average is the number of active lines with at least 5 points.
        int activeCount = 0;
        for (int a = 0; a < lines.size(); a++) {
            if (lines.get(a).getPointCount() >= 5 && lines.get(a).active) activeCount++;
        }

        // Active lines with at least five points are stretched to maxValue: mode 1 pads with
        // values from oldValues and mode 0 resamples. Other modes, inactive lines and shorter
        // lines are left as they are.
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).active) continue;
            if (lines.get(i).getPointCount() >= 5) {
                if (lines.get(i).mode == 1) {
                    lines.get(i).extendValues(maxValue, oldValues);
                } else if (lines.get(i).mode == 0) {
                    lines.get(i).resize(maxValue);
                }
            }
        }

        // With one line, currentLine gets new outer lists that share the row lists of
        // lines.get(0), so later appends to that line's rows appear here too.
        if (lines.size() == 1) {
            this.currentLine.values = new ArrayList<>(lines.get(0).values);
            this.currentLine.sourceValues = new ArrayList<>(lines.get(0).sourceValues);
        } else {
            ArrayList<ArrayList<Float>> groupedAverage = new ArrayList<>();
            for (int a = 0; a < lines.get(0).sourceValues.size(); a++) {
                groupedAverage.add(new ArrayList<>());
                // Sets up one sum list per source row of the first line. The index b advances by
                // whatever ListAccumulator.addFloatAndSum returns. The summing loop below reads
                // and sets positions 0 to maxValue - 1, so each list must hold maxValue entries by
                // then.
                for (int b = 0; b < maxValue; b = ListAccumulator.addFloatAndSum(0.0F, groupedAverage.get(a), b, 1)) {}
            }

            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).active == false) continue;
                if (lines.get(i).getPointCount() >= 5) {
                    // Copies only the outer list. For a direction-1 line, each row is then swapped
                    // for a reversed copy, so the stored line keeps its order while it is averaged
                    // end first.
                    ArrayList<ArrayList<Float>> transposedValues = new ArrayList<>(lines.get(i).values);

                    if (lines.get(i).direction == 1) {
                        for (int a = 0; a < transposedValues.size(); a++) {
                            transposedValues.set(a, new ArrayList<>(lines.get(i).values.get(a)));
                            Collections.reverse(transposedValues.get(a));
                        }
                    }
                    for (int a = 0; a < lines.get(i).sourceValues.size(); a++) {
                        for (int b = 0; b < maxValue; b++) {
                            // Each counted line adds value / activeCount at every position, which
                            // yields the mean; e.g. two lines with 2 and 4 at one position give 1
                            // + 2 = 3. Each such line needs at least maxValue points per row, and
                            // no more source rows than the first line.
                            groupedAverage.get(a).set(b, groupedAverage.get(a).get(b) + (transposedValues.get(a).get(b) / activeCount));
                        }
                    }
                }
            }
            this.currentLine.values = new ArrayList<>(groupedAverage);
        }
        // These reads come from the last recorded line, so currentLine takes that line's mode,
        // absolute and closed flags, while its direction comes from the first line.
        this.currentLine.mode = getCurrentLine().mode;
        this.currentLine.direction = getFirstDirection();
        this.currentLine.absolute = getCurrentLine().absolute;
        this.currentLine.closed = getCurrentLine().closed;
    }

    /**
     * Does the same as rebuildWithResample without the stretching step: lines are averaged as they
     * stand. Every active line with at least five points must therefore already have at least
     * maxValue points in each row.
     */
    public void rebuild(ArrayList<ArrayList<Float>> oldValues, int maxValue) {
        int direction = getFirstDirection();
        this.currentLine = new Line(direction, currentLine.closed, currentLine.absolute);

        if (lines.size() == 0) return;
        int activeCount = 0;
        for (int a = 0; a < lines.size(); a++) {
            if (lines.get(a).getPointCount() >= 5 && lines.get(a).active) activeCount++;
        }

        if (lines.size() == 1) {
            this.currentLine.values = new ArrayList<>(lines.get(0).values);
            this.currentLine.sourceValues = new ArrayList<>(lines.get(0).sourceValues);
        } else {
            ArrayList<ArrayList<Float>> groupedAverage = new ArrayList<>();
            for (int a = 0; a < lines.get(0).sourceValues.size(); a++) {
                groupedAverage.add(new ArrayList<>());
                for (int b = 0; b < maxValue; b = ListAccumulator.addFloatAndSum(0.0F, groupedAverage.get(a), b, 1)) {}
            }

            for (int i = 0; i < lines.size(); i++) {
                if (!lines.get(i).active) continue;
                if (lines.get(i).getPointCount() >= 5) {
                    ArrayList<ArrayList<Float>> transposedValues = new ArrayList<>(lines.get(i).values);

                    if (lines.get(i).direction == 1) {
                        for (int a = 0; a < transposedValues.size(); a++) {
                            transposedValues.set(a, new ArrayList<>(lines.get(i).values.get(a)));
                            Collections.reverse(transposedValues.get(a));

                        }
                    }
                    for (int a = 0; a < lines.get(i).sourceValues.size(); a++) {
                        for (int b = 0; b < maxValue; b++) {
                            groupedAverage.get(a).set(b, groupedAverage.get(a).get(b) + (transposedValues.get(a).get(b) / activeCount));
                        }
                    }
                }
            }
            this.currentLine.values = new ArrayList<>(groupedAverage);
        }
        this.currentLine.mode = getCurrentLine().mode;
        this.currentLine.direction = getFirstDirection();
        this.currentLine.absolute = getCurrentLine().absolute;
        this.currentLine.closed = getCurrentLine().closed;
    }
}
