/*
 * A plain ArrayList of Constants.ScanGbTypes with nothing added, so it starts empty.
 */
package com.project.mag.scanManager;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

class VariantTwelveGbScanTypesList extends ArrayList<Constants.ScanGbTypes>
{
}
