package com.project.mag.plots.plot3D.Util;

/**
 * Colour palettes of the 3D plot, one per colour mode. Each holds packed 0xRRGGBB colours in
 * max, center, min order.
 */
public class Plot3DConstants {
    public static int[] rgbPrimaryPalette = {0xFF0000, 0x00FF00, 0x0000FF};
    public static int[] grayscalePalette = {0xFFFFFF, 0x808080, 0x000000};
    public static int[] warmPalette = {0xFFEB3B, 0xFF8C00, 0x8B0000};
    public static int[] heatPalette = {0xFFFFFF, 0xFF0000, 0x000000};
    public static int[] coolPalette = {0x00FFFF, 0x1E90FF, 0x4B0082};
    public static int[] earthPalette = {0xF5DEB3, 0x8B5A2B, 0x2E5E1E};
    public static int[] bluePalette = {0xE3F2FD, 0x2196F3, 0x0D2A66};
}
