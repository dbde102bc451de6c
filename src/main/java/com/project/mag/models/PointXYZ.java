/*
 * Mutable point of three float coordinates that default to zero; toString prints the three
 * labelled values.
 */
package com.project.mag.models;

public class PointXYZ {
    public float x;
    public float y;
    public float z;

    public PointXYZ() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }
    public PointXYZ(float x,float y,float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "x = " + x + ", y = " + y + " , z = "+z;
    }
}
