/*
 * Holds state for a 256-entry color network over a stored pixel array; the constructor gives every
 * entry a freq of 256 and a bias of zero.
 */
package com.madgag.gif.fmsware;

public class NeuQuant {

    public NeuQuant(byte[] pixels, int pixCount, int sampleFactor) {
        network = new int[256][];
        this.pixels = pixels;
        pixelCount = pixCount;
        this.sampleFactor = sampleFactor;

        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            int p[] = network[i];
            // This is a ramp from 0 to 4080; for example, entry 128 gets (128<<12)/256 = 2048.
            p[0] = p[1] = p[2] = (i << 12) / 256;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    public byte[] pixels;
    public int    pixelCount;
    public int    sampleFactor;
    public int[]  netIndex   = new int[256];
    public int[]  bias       = new int[256];
    public int[]  freq       = new int[256];
    public int[]  radPower   = new int[32];
    public int[][] network;
    public int lastIndex;

}
