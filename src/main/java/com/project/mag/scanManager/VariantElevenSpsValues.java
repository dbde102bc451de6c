/*
 * Holds Integer values as a plain ArrayList; adds no members and starts empty.
 */
package com.project.mag.scanManager;

import java.util.ArrayList;

class VariantElevenSpsValues extends ArrayList<Integer>
{
}
