/*
 * A stateless class with only a no-argument constructor.
 */
package com.project.mag.plots.colorBar;

import java.util.ArrayList;

public class ColorPickerData {
    public ColorPickerData (){
        new ArrayList<>();
    }

}
