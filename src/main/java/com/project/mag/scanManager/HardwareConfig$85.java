package com.project.mag.scanManager;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

/**
 * Adds nothing to ArrayList, so each instance starts empty and mutable.
 */
class HardwareConfig$85 extends ArrayList<Constants.ScanGbTypes>
{
}
