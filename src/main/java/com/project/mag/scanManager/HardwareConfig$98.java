package com.project.mag.scanManager;

import java.util.ArrayList;

/**
 * Empty Integer list; a null element would throw when unboxed.
 */
class HardwareConfig$98 extends ArrayList<Integer>
{
}
