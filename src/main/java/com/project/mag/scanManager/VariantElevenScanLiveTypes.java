/*
 * A plain ArrayList of Constants.LiveTypes with nothing added, so it starts empty.
 */
package com.project.mag.scanManager;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

class VariantElevenScanLiveTypes extends ArrayList<Constants.LiveTypes>
{
}
