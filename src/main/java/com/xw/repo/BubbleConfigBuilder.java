package com.xw.repo;

import androidx.annotation.ColorInt;

/**
 * Collects settings and copies them all to the seek bar in a().
 */
public class BubbleConfigBuilder {
    public boolean A;
    public int B;
    public int C;
    public int D;
    public boolean E;
    public long F;
    public boolean G;
    public boolean H;
    public float a;
    public float b;
    public float c;
    public boolean d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
    public int k;
    public int l;
    public boolean m;
    public boolean n;
    public boolean o;
    public int p;
    public int q;
    public int r;
    public int s;
    public boolean t;
    public int u;
    public int v;
    public boolean w;
    public long x;
    public boolean y;
    public boolean z;
    public BubbleSeekBar I;

    public BubbleConfigBuilder(BubbleSeekBar seekBar) {
        I = seekBar;
    }

    /**
     * Uses the given color for all four color settings.
     */
    public BubbleConfigBuilder b(@ColorInt int color) {
        j = color;
        k = color;
        v = color;
        B = color;
        return this;
    }

    /**
     * Takes a size in sp and stores it in pixels.
     */
    public BubbleConfigBuilder c(int size) {
        // Truncated to int: at a scaled density of 1.5, 7 sp is 10.5 and stored as 10.
        p = BubbleUtils.c(size);
        return this;
    }

    /**
     * Takes a size in sp and stores it in pixels.
     */
    public BubbleConfigBuilder d(int size) {
        u = BubbleUtils.c(size);
        return this;
    }

    /**
     * Copies every setting to the seek bar, notifies its listener and lays it out again.
     */
    public void a() {
        // Names do not pair letter for letter: f goes to h, g to k, x to H, A to G; check each
        // pair when adding a setting.
        BubbleSeekBar bar = I;
        bar.a = a;
        bar.b = b;
        bar.c = c;
        bar.d = d;
        bar.e = e;
        bar.h = f;
        bar.k = g;
        bar.m = h;
        bar.n = i;
        bar.p = j;
        bar.q = k;
        bar.r = l;
        bar.s = m;
        bar.t = n;
        bar.v = o;
        bar.w = p;
        bar.x = q;
        bar.y = r;
        bar.z = s;
        bar.A = t;
        bar.B = u;
        bar.C = v;
        bar.D = w;
        bar.H = x;
        bar.E = y;
        bar.F = z;
        bar.G = A;
        bar.N = B;
        bar.O = C;
        bar.P = D;
        bar.I = E;
        bar.K = F;
        bar.L = G;
        bar.M = H;
        // Called after every field is copied, so both see the new settings.
        bar.h();
        bar.e();
        BubbleSeekBar.OnProgressChangedListener listener = bar.e0;
        // The listener is optional; both callbacks get the current progress and false.
        if (listener != null) {
            listener.a(bar, bar.getProgress(), bar.getProgressFloat(), false);
            bar.e0.c(bar, bar.getProgress(), bar.getProgressFloat(), false);
        }
        bar.t0 = null;
        bar.requestLayout();
    }
}
