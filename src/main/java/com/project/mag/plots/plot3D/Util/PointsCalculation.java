package com.project.mag.plots.plot3D.Util;

/**
 * Largest absolute x, y and z of the plot's grid points, used to normalise the heights.
 */
public class PointsCalculation {
    public static float pointX, pointY, pointZ;
}
