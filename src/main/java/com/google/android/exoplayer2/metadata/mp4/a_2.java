package com.google.android.exoplayer2.metadata.mp4;

import com.project.mag.utils.Constants;

import java.util.Comparator;

/**
 * For ChooseLiveTypeDialog: its two lists of live types sorted in their declared order.
 */
public final class a_2 {
    public static final Comparator<Constants.LiveTypes> p = Comparator.naturalOrder();
    public static final Comparator<Constants.LiveTypes> q = Comparator.naturalOrder();
}
