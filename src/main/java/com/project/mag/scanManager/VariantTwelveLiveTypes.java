/*
 * Holds Constants.LiveTypes values as a plain ArrayList; adds no members and starts empty.
 */
package com.project.mag.scanManager;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

class VariantTwelveLiveTypes extends ArrayList<Constants.LiveTypes>
{
}
