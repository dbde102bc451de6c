package com.project.mag.plots.plot3D;

/**
 * Raw Comparable: comparing with anything other than a Point throws ClassCastException.
 */
public class Point implements Comparable{

    public float x, y, z;
    //flag this point as not to be used in generating a plot
    public boolean isDelete = true;

    //implement the compareTo function to allow for the datapoints to be sorted
    @Override
    public int compareTo(Object obj) {
        // Orders by x only; points with equal x compare equal whatever y and z hold.
        if (x > ((Point)obj).x) return 1;
        else if (x == ((Point)obj).x) return 0;
        return -1;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", isDelete=" + isDelete +
                '}';
    }
}
