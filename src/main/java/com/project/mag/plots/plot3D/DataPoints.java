package com.project.mag.plots.plot3D;

import com.project.mag.models.scan.ListAccumulator;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;

//stores the height data of the plot and derived information
public class DataPoints {
    /**
     * Grid of points read by HeightMap for every cell of heights, so it must have at least as many
     * rows and columns as heights.
     */
    public static Point[][] points;
    public static float minHeight = 0;
    public static int sampleCount = 1;
    public static int contourCount = 0;
    //unit in which height is expressed
    public static String unit = "m";
    public static float scaleX = 1f, scaleY = 1f;
    public static int stepX = 1, stepY = 1;
    //scan direction, sensor count and line count of the open scan, as its scan info gives them
    public static int scanDirection, sensorCount, lineCount;
    public static ArrayList<Integer> indices;
    public static float smoothFactor = .12f;
    public static float threshold = .07f;
    public static int gridStep = 1;
    //length of one "st" unit in meters
    public static float stoneWeight = .762f;

    //original height values that resampling starts from
    public static float[][] rawHeights;
    //resampled height values
    public static float[][] heights;
    /**
     * Filled by resampleColumns with the same values as heights, but in a separate array.
     */
    public static float[][] interpolated;

    //start cell (row, column) of every contour found
    public static ArrayList<float[]> contours = new ArrayList<>();
    //minimum difference from the reference height for a cell to start a region; halved when no contour is found
    public static float contourInterval = 500;

    //tolerance used while growing regions; halved together with contourInterval
    public static float regionTolerance = 100;

    //rows of the window checked around a region border cell
    public static int windowRows = 30;

    //columns of the window checked around a region border cell
    public static int windowCols = 2;

    //flood fills every region marked with 4 or -4 and records its start cell;
    //if none is found the thresholds are halved and everything is recomputed
    public static void findContours(float globalRank, int sampleCount) {
        float rank;
        //loop though all regions
        for (int y = 0; y < regionFlags.length; y++) {
            for (int x = 0; x < regionFlags[y].length; x++) {
                //border cells are marked with 4 or -4
                if (Math.abs(regionFlags[y][x]) == 4) {
                    // rank is 4 or -4; rank / |rank| is its sign, used to build the 3 and 1
                    // markers of the same region.
                    rank = regionFlags[y][x];

                    //if the region has already been discovered, or is of no interest
                    if (y < 0 || x < 0 || y == regionFlags.length || x == regionFlags[y].length
                            || regionFlags[y][x] == 1 || regionFlags[y][x] == -1 || regionFlags[y][x] == 0)
                        continue;
                    //use a stack
                    Stack<Integer> positions = new Stack<Integer>();
                    // A cell is stored as row * width + column, e.g. width 10, cell (2, 3) becomes
                    // 23; lines below decode it with the same width, so all rows must have equal
                    // length.
                    positions.push(regionFlags[0].length * y + x);
                    while (!positions.empty()) {
                        //the current point
                        int curIndex = positions.pop();
                        int curY = curIndex / regionFlags[0].length;
                        int curX = curIndex % regionFlags[0].length;
                        //if the point is not of interest
                        if (regionFlags[curY][curX] != rank && regionFlags[curY][curX] != rank / Math.abs(rank) * 3)
                            continue;
                        // Setting the cell to 1 or -1 marks it visited; the neighbour test never
                        // pushes 1, -1 or 0, which is what ends the fill.
                        regionFlags[curY][curX] = rank / Math.abs(rank) * 1;
                        //check the 3x3 neighbourhood centered at the current point
                        for (int i = curY - 1; i < curY + 2; i++)
                            for (int j = curX - 1; j < curX + 2; j++)
                                //center of neighborhood is the point
                                if (i != curY || j != curX)
                                    //the neighbour is inside the grid and neither of no interest nor already visited
                                    if (!(j < 0 || i < 0 || i == regionFlags.length
                                            || j == regionFlags[i].length || regionFlags[i][j] == 1
                                            || regionFlags[i][j] == -1 || regionFlags[i][j] == 0))
                                        positions.push(regionFlags[0].length * i + j);
                    }
                    // One entry per fill; other border cells of the same region were turned into 1
                    // or -1 and fail the |flag| == 4 test later.
                    float[] start = {y, x};
                    contours.add(start);
                }
            }
        }

        // The threshold halves from 500 until it is at most .01, e.g. 500 * .5^16 is about .0076,
        // so there are at most 16 retries.
        if (contours.size() == 0 && contourInterval > .01f) {
            contourInterval *= .5f;
            regionTolerance *= .5f;
            //recalculate the regions
            resampleColumns(sampleCount);
            computeRegions(globalRank);

            findContours(globalRank, sampleCount);
        }

        // Cleared after every search, including the inner retries, so the next computeRegions call
        // recomputes; contours keeps its entries until then.
        regionFlags = null;
    }

    //region flags computed by computeRegions, null until computed
    public static float[][] regionFlags;

    //marks cells with 2/-2 or 3/-3 by flood filling from cells far enough from the reference height,
    //then marks cells of 2/-2 next to a cell of the opposite sign with 4/-4
    public static void computeRegions(float globalRank) {
        //avoid recalculating flags for subsequent requests for a contour
        if (regionFlags != null) {
            // Only cleared by resampleColumns or findContours; changing heights or thresholds
            // alone does not recompute.
            return;
        }

        // contours is reset only when flags are actually recomputed.
        contours = new ArrayList<>();

        float rank;
        //flags start at 0, i.e. unassigned
        float[][] flags = new float[heights.length][heights[0].length];
        //loop though the matrix column by column
        for (int x = 0; x < flags[0].length; x++) {
            for (int y = 0; y < flags.length; y++) {
                //if point is of interest
                if (Math.abs(heights[y][x] - globalRank) > contourInterval) {
                    //if point is not within the boundaries or it has already been identified, skip it
                    if (y < 0 || x < 0 || y == flags.length
                            || x == flags[y].length || flags[y][x] > 0
                            || flags[y][x] < 0)
                        continue;

                    //use a stack
                    Stack<Integer> positions = new Stack<>();

                    positions.push(flags[0].length * y + x);

                    while (!(positions.empty())) {
                        //the current point
                        int curIndex = positions.pop();
                        // Decodes row * width + column with the same width used when pushing.
                        int curY = curIndex / flags[0].length;
                        int curX = curIndex % flags[0].length;

                        //check the 3x3 neighbourhood centered at the current point
                        for (int j = -1; j < 2; j++)
                            for (int i = -1; i < 2; i++)
                                //center of neighborhood is the point
                                if (i != 0 || j != 0)
                                    //only while the current point is inside the grid and not yet assigned
                                    if (!(curX < 0 || curY < 0 || curY == flags.length
                                            || curX == flags[curY].length
                                            || (flags[curY][curX] > 0)
                                            || flags[curY][curX] < 0)) {

                                        //ensure the points are within the bounds of the matrix
                                        int newY = Math.max(0, Math.min(heights.length - 1, curY + j));
                                        // Neighbours outside the grid are clamped onto the border,
                                        // so at an edge the cell may compare with a border cell or
                                        // itself.
                                        int newX = Math.max(0, Math.min(heights[newY].length - 1, curX + i));
                                        // Spreads only when the deviation product exceeds the
                                        // tolerance and the neighbour is farther than the
                                        // tolerance, e.g. reference 0, tolerance 100: heights 200
                                        // and 150 give 3 and a push; 20 and 30 give 2.
                                        if (!((heights[curY][curX] - globalRank) * (heights[newY][newX] - globalRank) <= regionTolerance)
                                                && !(Math.abs(heights[newY][newX] - globalRank) <= regionTolerance)) {
                                            //assign rank to this point
                                            flags[curY][curX] = (heights[curY][curX] - globalRank) > 0 ? 3 : -3;
                                            //continue with the neighbour
                                            positions.push(newY * flags[0].length + newX);
                                        } else {
                                            //assign rank to this point
                                            flags[curY][curX] = (heights[curY][curX] - globalRank) > 0 ? 2 : -2;
                                        }
                                    }
                    }
                }
            }
        }

        // Second pass: every cell still marked 2 or -2 becomes 3 or -3, and 4 or -4 if its window
        // holds a cell of the opposite sign.
        for (int x = 0; x < flags[0].length; x++)
            for (int y = 0; y < flags.length; y++) {
                //if point is flagged 2 or -2
                if (((flags[y][x] == 2) || (flags[y][x] == -2))) {

                    if (y < 0 || x < 0 || y == flags.length || x == flags[y].length
                            || Math.abs(flags[y][x]) != 2)
                        continue;
                    //rank
                    rank = flags[y][x] / Math.abs(flags[y][x]) * 3;
                    // The sign is kept, so cells scanned later still see this cell on the correct
                    // side of the reference height.
                    flags[y][x] = rank;

                    //use a stack
                    Stack<Integer> positions = new Stack<>();

                    positions.push(flags[0].length * y + x);

                    //look at the window around the point
                    for (int i = Math.max(0, y - windowRows / 2); i < Math.min(flags.length, y + windowRows / 2 + 1); i++) {
                        // With windowRows 30 and windowCols 2, cell (20, 5) checks rows 5 to 35
                        // and columns 4 to 6, clipped to the grid.
                        for (int j = Math.max(0, x - windowCols / 2); j < Math.min(flags[i].length, x + windowCols / 2 + 1); j++) {
                            //skip the point itself
                            if (j == x && i == y) continue;
                            //a neighbour of the opposite sign makes this a border point
                            if (flags[y][x] * flags[i][j] < 0) {
                                // Keeps the sign; these 4 and -4 cells are the starting points for
                                // findContours.
                                flags[y][x] = flags[y][x] / Math.abs(flags[y][x]) * 4;
                            } else if (Math.abs(flags[i][j]) == 2) {
                                //add this point into the points list
                                positions.push(flags[0].length * i + j);
                            }
                        }
                    }
                }
            }
        // Stored only after both passes; a non-null value is what makes later calls return early.
        regionFlags = flags;
    }

    //resamples every column of the raw heights to sampleCount values using spline interpolation
    //if a column has at most sampleCount values, it is kept as it is
    public static void resampleColumns(int sampleCount) {
        // Old flags describe the previous grid.
        regionFlags = null;
        // heights briefly points at rawHeights; it is replaced by a new array below, so rawHeights
        // is only read.
        heights = DataPoints.rawHeights;

        ArrayList<ArrayList<Float>> newHeightsArr = new ArrayList<>();
        // Reused for every column and cleared at the end of each one.
        final ArrayList<Float> columnHeights = new ArrayList<>();
        ArrayList<Float> column;

        int m;
        //loop through all columns
        for (int x = 0; x < heights[0].length; x++) {
            //collect the values of column x
            int y = 0;
            while (y < heights.length) {
                // The loop advances only through the returned value, so it must be greater than y
                // or the loop never ends.
                y = ListAccumulator.addFloatAndSum(heights[y][x], columnHeights, y, 1);
            }

            //fill new column if it is smaller than heights.length
            if (columnHeights.size() <= sampleCount)
                column = new ArrayList<>(columnHeights);
            else {
                column = new ArrayList<>();
                //use interpolate function to reduce to sampleCount numbers
                double[] x_val = new double[columnHeights.size()];
                double[] y_val = new double[columnHeights.size()];
                //use all the collected numbers
                for (int i = 0; i < columnHeights.size(); i++) {
                    // SplineInterpolator needs strictly increasing x and at least 3 points; n >
                    // sampleCount guarantees that when sampleCount is at least 2.
                    x_val[i] = i;
                    y_val[i] = columnHeights.get(i);
                }

                SplineInterpolator interpolator = new SplineInterpolator();
                UnivariateFunction polynomial = interpolator.interpolate(x_val, y_val);

                m = 0;
                //add all samples to the list
                while (m < sampleCount) {
                    // Samples lie at m * (n - 1.02) / (sampleCount - 1), so the last stays just
                    // inside the knot range [0, n - 1]; e.g. n 100, sampleCount 50 puts the last
                    // at 98.98.
                    float r = (float) (polynomial.value((float) (columnHeights.size() - 1.02) / (sampleCount - (1.0f)) * m));
                    m = ListAccumulator.addFloatAndSum(r, column, m, 1);
                }
            }
            //insert new column
            newHeightsArr.add(column);
            //get rid of items in the list for next column
            columnHeights.clear();

        }

        //convert new list to array
        heights = new float[newHeightsArr.get(0).size()][heights[0].length];
        // New row count is min(raw rows, sampleCount); every column has it because all raw columns
        // share one length.
        interpolated = new float[newHeightsArr.get(0).size()][heights[0].length];

        for (int y = 0; y < heights.length; y++)
            for (int x = 0; x < heights[y].length; x++) {
                // newHeightsArr is indexed column first, so this transposes back into
                // [row][column].
                heights[y][x] = newHeightsArr.get(x).get(y);
                interpolated[y][x] = newHeightsArr.get(x).get(y);
            }
    }

    //method to convert meters to other units such as feet and inches
    public static float toUnit(float meters, String unit) {
        //convert the value from meters to the unit given by the unit string
        switch (unit) {
            // Any unit not listed, including "m", leaves the value in meters.
            case "cm": //centimeter
                meters = 100 * meters;
                break;
            case "ft": //foot
                meters = 3.28084f * meters;
                break;
            case "in": //inches
                meters = 39.3701f * meters;
                break;
            case "mi": //miles
                meters = .000621371f * meters;
                break;
            case "km": //kilometers
                meters = .001f * meters;
                break;
            case "st": //stones
                // Divides by the length of one st, e.g. 1.524 m gives 2.0.
                meters = meters / stoneWeight;
                break;
            case "yr": //yards
                meters = 1.09361f * meters;
                break;
        }
        // Rounding loses small results, e.g. 1 m in "mi" is .000621 and becomes 0.0.
        return roundTo2Decimals(meters);
    }

    //method to convert other units to meters
    public static float fromUnit(float unit, String units) {
        float meters;
        switch (units) {
            case "cm": //centimeter
                // Unlisted units fall to the default and are taken as meters.
                meters = unit / 100;
                break;
            case "ft": //foot
                meters = .3048f * unit;
                break;
            case "in": //inches
                meters = .0254f * unit;
                break;
            case "mi": //miles
                meters = 1609.34f * unit;
                break;
            case "km": //kilometers
                meters = 1000f * unit;
                break;
            case "st": //stones
                meters = stoneWeight * unit;
                break;
            case "yr": //yards
                meters = .9144f * unit;
                break;
            default:
                meters = unit;
                break;
        }
        return roundTo2Decimals(meters);
    }

    //method to convert from one unit to another
    public static float convert(float value, String fromUnit, String toUnit) {
        //convert the height into meters; fromUnit rounds to 2 decimals, so the value is scaled
        //by 1000 around it to keep 5 (1 in gives 2.54 cm, not 3.0)
        float meters = fromUnit(value * 1000, fromUnit) / 1000;
        //easier point to convert from
        return toUnit(meters, toUnit);
    }

    //method to round numbers to 2 decimal places
    public static float roundTo2Decimals(float value) {
        try {
            // String.format uses the default locale; where the decimal separator is a comma,
            // parseFloat throws and the retry swaps "," for ".", e.g. "1,23" to "1.23".
            return Float.parseFloat(String.format("%.2f", value));
        } catch (Exception error) {
            return Float.parseFloat(String.format("%.2f", value).replace(",", "."));
        }
    }
}
