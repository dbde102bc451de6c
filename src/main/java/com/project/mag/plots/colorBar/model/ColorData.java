package com.project.mag.plots.colorBar.model;

/**
 * One colour of the colour bar, each channel from 0 to 1.
 */
public class ColorData {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public ColorData(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
