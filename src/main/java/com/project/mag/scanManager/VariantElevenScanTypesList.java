/*
 * A plain ArrayList of Constants.ScanTypes with nothing added, so it starts empty.
 */
package com.project.mag.scanManager;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

class VariantElevenScanTypesList extends ArrayList<Constants.ScanTypes>
{
}
