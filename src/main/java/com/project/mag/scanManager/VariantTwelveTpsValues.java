/*
 * A plain ArrayList of Integer with nothing added, so each instance starts empty.
 */
package com.project.mag.scanManager;

import java.util.ArrayList;

class VariantTwelveTpsValues extends ArrayList<Integer>
{
}
