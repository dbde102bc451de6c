/*
 * An Integer list that its constructor fills with five fixed values.
 */
package com.project.mag.scanManager;

import java.util.ArrayList;

class VariantOneSpsValues extends ArrayList<Integer>
{
    /**
     * The values go in descending order, so index 0 holds 1000 and index 4 holds 60.
     */
    public VariantOneSpsValues(HardwareConfig config) {
        this.add(1000);
        this.add(600);
        this.add(300);
        this.add(150);
        this.add(60);
    }
}
