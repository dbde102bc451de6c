/*
 * Static helpers for views and palettes. Disabling dims views to half opacity, enabling restores
 * full opacity, and hiding sets them GONE. Each helper skips null entries, so optional views can
 * be passed without checks. getPaletteColors turns one of seven Plot3DConstants palettes, chosen
 * by position 0 to 6, into a list of opaque colour ints.
 */
package com.project.mag.utils;

import android.graphics.Color;
import android.view.View;

import com.project.mag.plots.plot3D.Util.Plot3DConstants;

import java.util.ArrayList;

/**
 * This class is responsible for handling some {@link View}s of the application.
 */
public class UiHandler {

    /**
     * Disables the views passed over the {@code views} argument.
     *
     * @param views the views to disable.
     */
    public static void disableViews(View... views) {
        // A null entry is skipped, and the views after it are still processed.
        for (View view: views) {
            if (view == null)
                continue;

            view.setEnabled(false);
            // Half opacity is how disabled views look; enableViews sets it back to 1.
            view.setAlpha(0.5f);
        }
    }

    /**
     * Enables the views passed over the {@code views} argument.
     *
     * @param views the views to enable.
     */
    public static void enableViews(View... views) {
        // Sets full opacity, which undoes the 0.5 alpha from disableViews, so a re-enabled view
        // looks the same as one never disabled.
        for (View view: views) {
            if (view == null)
                continue;

            view.setEnabled(true);
            view.setAlpha(1.0f);
        }
    }

    /**
     * Hides the views passed over the {@code views} argument.
     *
     * @param views the views to hide.
     */
    public static void hideViews(View... views) {
        // GONE also frees the view's layout space, and this class has no counterpart that makes
        // views visible again.
        for (View view: views) {
            if (view == null)
                continue;

            view.setVisibility(View.GONE);
        }
    }

    /**
     * Positions outside 0 to 6 match no case, which leaves colors empty and returns an empty list.
     */
    public static ArrayList<Integer> getPaletteColors(int paletteSelectPosition) {

        ArrayList<Integer> pickerColors = new ArrayList<>();

        int[] colors = {};
        // Each case also parses the first three entries of its palette, so the selected palette
        // must hold at least three colours or the index lookup throws.
        switch (paletteSelectPosition) {
            case 0:
                colors = Plot3DConstants.rgbPrimaryPalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 1:
                colors = Plot3DConstants.grayscalePalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 2:
                colors = Plot3DConstants.warmPalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 3:
                colors = Plot3DConstants.heatPalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 4:
                colors = Plot3DConstants.coolPalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 5:
                colors = Plot3DConstants.earthPalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
            case 6:
                colors = Plot3DConstants.bluePalette;
                Color.parseColor(String.format("#%06X", 0xFFFFFF & colors[0]));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[1])));
                Color.parseColor(String.format("#%06X", (0xFFFFFF & colors[2])));
                break;
        }
        for (int color : colors) {
            // Masking keeps only the RGB bits, and the six-digit form parses back as fully opaque.
            // For example, 0x80FF0000 becomes "#FF0000", which parses to 0xFFFF0000.
            pickerColors.add(Color.parseColor(String.format("#%06X", 0xFFFFFF & color)));
        }

        // The list follows the palette's own order, with one colour per array entry.
        return pickerColors;
    }

}
