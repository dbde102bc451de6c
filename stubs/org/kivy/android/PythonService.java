// Stands in for python-for-android's PythonService, which ran the app's depth-analysis Python
// script (not part of this project). Like that script it reads the parameters that ScanPage writes
// to files/app/euler.txt, sections split by '#': the scaled size "x y" of the grid, the scan name,
// the contour start cells (not needed here), the height rows and the Euler type. It estimates
// source positions and depths by Euler deconvolution and answers with the local broadcast
// "EulerService" carrying scanName and the flat "x y z ..." triples: x along the rows and y along
// the columns in the scaled size's unit, the first row and column at 0 and the last at the full
// size, as the plot lays them out; z a quarter of that unit.
package org.kivy.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import Jama.Matrix;
import Jama.QRDecomposition;

public class PythonService extends Service implements Runnable {
    public String androidArgument;
    public Thread pythonThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        androidArgument = intent.getStringExtra("androidArgument");
        pythonThread = new Thread(this);
        pythonThread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        try {
            String[] sections = new String(Files.readAllBytes(new File(androidArgument, "euler.txt").toPath()),
                    StandardCharsets.UTF_8).split("#", -1);
            String[] size = sections[0].trim().split(" ");
            String[] lines = sections[3].trim().split("\n");
            float[][] heights = new float[lines.length][];
            for (int i = 0; i < lines.length; i++) {
                String[] values = lines[i].trim().split(" ");
                heights[i] = new float[values.length];
                for (int j = 0; j < values.length; j++) heights[i][j] = Float.parseFloat(values[j]);
            }
            String result = analyse(heights, Float.parseFloat(size[0]), Float.parseFloat(size[1]),
                    Integer.parseInt(sections[4].trim()));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("EulerService")
                    .putExtra("scanName", sections[1]).putExtra("result", result));
        } catch (IOException | RuntimeException e) {
            Log.e("PythonService", "Euler analysis failed", e);
        }
        stopSelf();
    }

    /**
     * Solves Euler's homogeneity equation x0 Tx + y0 Ty + z0 Tz + N B = x Tx + y Ty + N T by least
     * squares around each anomaly, with the structural index N taken from the Euler type (1 sheet
     * edge, 2 pipe, 3 compact body). The field is first continued upward by h, four cells, which
     * damps the noise and keeps the equation; depths from that level are h less. Each anomaly
     * is a peak of the gradient's size |(Tx, Ty, Tz)| that reaches a fifth of the highest, and its
     * window spans twice its half width at half height each way. A solution counts when it lies
     * below the surface and inside its window.
     */
    public static String analyse(float[][] heights, float sizeX, float sizeY, int n) {
        int rows = heights.length, cols = heights[0].length;
        if (rows < 2 || cols < 2) return "";
        double dx = sizeX / (rows - 1), dy = sizeY / (cols - 1), h = 4 * Math.min(dx, dy);
        double[][][] f = continued(heights, dx, dy, h);
        double[][] signal = new double[rows][cols];
        double max = 0;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++) {
                signal[i][j] = Math.sqrt(f[1][i][j] * f[1][i][j] + f[2][i][j] * f[2][i][j] + f[3][i][j] * f[3][i][j]);
                max = Math.max(max, signal[i][j]);
            }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++) {
                if (signal[i][j] < 0.2 * max) continue;
                int wi = 1, wj = 1;
                while (i - wi > 0 && i + wi < rows - 1 && signal[i - wi][j] + signal[i + wi][j] > signal[i][j]) wi++;
                while (j - wj > 0 && j + wj < cols - 1 && signal[i][j - wj] + signal[i][j + wj] > signal[i][j]) wj++;
                int i0 = Math.max(0, i - 2 * wi), i1 = Math.min(rows - 1, i + 2 * wi), j0 = Math.max(0, j - 2 * wj), j1 = Math.min(cols - 1, j + 2 * wj);
                boolean peak = true;
                for (int p = i0; p <= i1; p++)
                    for (int q = j0; q <= j1; q++)
                        peak &= signal[p][q] <= signal[i][j];
                if (!peak) continue;
                int m = (i1 - i0 + 1) * (j1 - j0 + 1), k = 0;
                double[][] a = new double[m][];
                double[] b = new double[m];
                for (int p = i0; p <= i1; p++)
                    for (int q = j0; q <= j1; q++, k++) {
                        a[k] = new double[]{f[1][p][q], f[2][p][q], f[3][p][q], n};
                        b[k] = p * dx * f[1][p][q] + q * dy * f[2][p][q] + n * f[0][p][q];
                    }
                QRDecomposition qr = new QRDecomposition(new Matrix(a));
                if (!qr.isFullRank()) continue;
                Matrix s = qr.solve(new Matrix(b, m));
                double x = s.get(0, 0), y = s.get(1, 0), z = s.get(2, 0) - h;
                if (z <= 0 || x < i0 * dx || x > i1 * dx || y < j0 * dy || y > j1 * dy) continue;
                if (result.length() > 0) result.append(' ');
                result.append((float) x).append(' ').append((float) y).append(' ').append((float) (z / 4));
            }
        return result.toString();
    }

    /**
     * The heights continued upward by h, less their mean, then their derivatives along x, along y
     * and downward, by 2D FFT. The grid is padded to powers of two by extend.
     */
    static double[][][] continued(float[][] heights, double dx, double dy, double h) {
        int rows = heights.length, cols = heights[0].length;
        int pr = Integer.highestOneBit(2 * rows - 1) << 1, pc = Integer.highestOneBit(2 * cols - 1) << 1;
        double mean = 0;
        for (float[] row : heights) for (float v : row) mean += v / ((double) rows * cols);
        double[][] re = new double[pr][pc], im = new double[pr][pc];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) re[i][j] = heights[i][j] - mean;
            extend(re[i], cols);
        }
        double[] column = new double[pr];
        for (int j = 0; j < pc; j++) {
            for (int i = 0; i < rows; i++) column[i] = re[i][j];
            extend(column, rows);
            for (int i = 0; i < pr; i++) re[i][j] = column[i];
        }
        fft2(re, im, TransformType.FORWARD);
        double[][][] f = new double[4][rows][cols];
        for (int d = 0; d < 4; d++) {
            double[][] fr = new double[pr][pc], fi = new double[pr][pc];
            for (int i = 0; i < pr; i++)
                for (int j = 0; j < pc; j++) {
                    double ku = 2 * Math.PI * (i <= pr / 2 ? i : i - pr) / (pr * dx);
                    double kv = 2 * Math.PI * (j <= pc / 2 ? j : j - pc) / (pc * dy);
                    double k = Math.sqrt(ku * ku + kv * kv), g = Math.exp(-k * h) * (d == 0 ? 1 : d == 1 ? ku : d == 2 ? kv : k);
                    // The horizontal derivatives multiply by i k, the vertical one by |k|.
                    fr[i][j] = d == 1 || d == 2 ? -g * im[i][j] : g * re[i][j];
                    fi[i][j] = d == 1 || d == 2 ? g * re[i][j] : g * im[i][j];
                }
            fft2(fr, fi, TransformType.INVERSE);
            for (int i = 0; i < rows; i++) System.arraycopy(fr[i], 0, f[d][i], 0, cols);
        }
        return f;
    }

    /**
     * Fills v past its first n values: twice each side's edge value less the value mirrored about it
     * (so the slope runs on across the edge), fading out to 0 halfway.
     */
    static void extend(double[] v, int n) {
        int p = v.length;
        double half = (p - n) / 2.0;
        for (int i = n; i < p; i++) {
            boolean end = i - n < half;
            int e = end ? n - 1 : 0, s = Math.max(0, Math.min(n - 1, end ? 2 * (n - 1) - i : p - i));
            v[i] = (2 * v[e] - v[s]) * 0.5 * (1 + Math.cos(Math.PI * (end ? i - n + 1 : p - i) / (half + 1)));
        }
    }

    static void fft2(double[][] re, double[][] im, TransformType type) {
        for (int i = 0; i < re.length; i++)
            FastFourierTransformer.transformInPlace(new double[][]{re[i], im[i]}, DftNormalization.STANDARD, type);
        double[] columnRe = new double[re.length], columnIm = new double[re.length];
        for (int j = 0; j < re[0].length; j++) {
            for (int i = 0; i < re.length; i++) {
                columnRe[i] = re[i][j];
                columnIm[i] = im[i][j];
            }
            FastFourierTransformer.transformInPlace(new double[][]{columnRe, columnIm}, DftNormalization.STANDARD, type);
            for (int i = 0; i < re.length; i++) {
                re[i][j] = columnRe[i];
                im[i][j] = columnIm[i];
            }
        }
    }
}
