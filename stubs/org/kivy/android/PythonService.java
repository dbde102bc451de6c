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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jama.Matrix;
import Jama.QRDecomposition;

/**
 * Stands in for python-for-android's PythonService, which ran the app's depth-analysis Python
 * script (not part of this project). Like that script it reads the parameters that ScanPage writes
 * to files/app/euler.txt, sections split by '#': the scaled size "x y" of the grid, the scan name,
 * the contour start cells ("row column", one a line), the height rows and the Euler type. It
 * estimates source positions and depths by Euler deconvolution over moving windows of the grid and
 * answers with the local broadcast "EulerService" carrying scanName and the flat "x y z ..."
 * triples: x along the rows and y along the columns in the scaled size's unit, z a quarter of it.
 */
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
            List<int[]> contours = new ArrayList<>();
            for (String line : sections[2].trim().split("\n"))
                if (!line.trim().isEmpty()) {
                    String[] cell = line.trim().split(" ");
                    contours.add(new int[]{(int) Float.parseFloat(cell[0]), (int) Float.parseFloat(cell[1])});
                }
            String[] lines = sections[3].trim().split("\n");
            float[][] heights = new float[lines.length][];
            for (int i = 0; i < lines.length; i++) {
                String[] values = lines[i].trim().split(" ");
                heights[i] = new float[values.length];
                for (int j = 0; j < values.length; j++) heights[i][j] = Float.parseFloat(values[j]);
            }
            String result = analyse(heights, Float.parseFloat(size[0]), Float.parseFloat(size[1]), contours,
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
     * squares in every window of the grid (a moving one and one around each contour start), with
     * the structural index N taken from the Euler type (1 sheet edge, 2 pipe, 3 compact body). A
     * solution counts when it lies below the surface, near its window, with a depth error under a
     * tenth, and its window holds a clear part of the grid's gradient. Nearby solutions are joined
     * to their median, strongest first, where at least three agree.
     */
    public static String analyse(float[][] heights, float sizeX, float sizeY, List<int[]> contours, int eulerType) {
        int rows = heights.length, cols = heights[0].length;
        int w = Math.max(5, Math.min(rows, cols) / 4);
        if (rows < w || cols < w) return "";
        double dx = sizeX / rows, dy = sizeY / cols;
        double[][] tx = new double[rows][cols], ty = new double[rows][cols], tz = verticalDerivative(heights, dx, dy);
        double[][] gradient = new double[rows][cols];
        double maxGradient = 0;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++) {
                int i0 = Math.max(0, i - 1), i1 = Math.min(rows - 1, i + 1), j0 = Math.max(0, j - 1), j1 = Math.min(cols - 1, j + 1);
                tx[i][j] = (heights[i1][j] - heights[i0][j]) / ((i1 - i0) * dx);
                ty[i][j] = (heights[i][j1] - heights[i][j0]) / ((j1 - j0) * dy);
                gradient[i][j] = Math.sqrt(tx[i][j] * tx[i][j] + ty[i][j] * ty[i][j] + tz[i][j] * tz[i][j]);
                maxGradient = Math.max(maxGradient, gradient[i][j]);
            }

        List<int[]> windows = new ArrayList<>();
        for (int i = 0; i + w <= rows; i += Math.max(1, w / 2))
            for (int j = 0; j + w <= cols; j += Math.max(1, w / 2))
                windows.add(new int[]{i, j});
        for (int[] cell : contours)
            windows.add(new int[]{Math.max(0, Math.min(rows - w, cell[0] - w / 2)), Math.max(0, Math.min(cols - w, cell[1] - w / 2))});

        int n = eulerType;
        List<double[]> solutions = new ArrayList<>();
        for (int[] window : windows) {
            double[][] a = new double[w * w][];
            double[] b = new double[w * w];
            double signal = 0;
            int k = 0;
            for (int i = window[0]; i < window[0] + w; i++)
                for (int j = window[1]; j < window[1] + w; j++, k++) {
                    a[k] = new double[]{tx[i][j], ty[i][j], tz[i][j], n};
                    b[k] = i * dx * tx[i][j] + j * dy * ty[i][j] + n * heights[i][j];
                    signal = Math.max(signal, gradient[i][j]);
                }
            if (signal < 0.1 * maxGradient) continue;
            Matrix matrix = new Matrix(a);
            QRDecomposition qr = new QRDecomposition(matrix);
            if (!qr.isFullRank()) continue;
            Matrix p = qr.solve(new Matrix(b, b.length));
            double residual = matrix.times(p).minus(new Matrix(b, b.length)).normF();
            double depthError = Math.sqrt(residual * residual / (b.length - 4)
                    * matrix.transpose().times(matrix).inverse().get(2, 2));
            double x = p.get(0, 0), y = p.get(1, 0), z = p.get(2, 0);
            if (z <= 0 || depthError > 0.1 * z
                    || x < (window[0] - w / 2.0) * dx || x > (window[0] + 1.5 * w) * dx
                    || y < (window[1] - w / 2.0) * dy || y > (window[1] + 1.5 * w) * dy)
                continue;
            solutions.add(new double[]{x, y, z, signal});
        }

        solutions.sort((s1, s2) -> Double.compare(s2[3], s1[3]));
        double radius = w * Math.max(dx, dy) / 2;
        StringBuilder result = new StringBuilder();
        boolean[] joined = new boolean[solutions.size()];
        for (int s = 0; s < solutions.size(); s++) {
            if (joined[s]) continue;
            List<double[]> cluster = new ArrayList<>();
            for (int t = s; t < solutions.size(); t++)
                if (!joined[t] && Math.hypot(solutions.get(t)[0] - solutions.get(s)[0], solutions.get(t)[1] - solutions.get(s)[1]) < radius) {
                    joined[t] = true;
                    cluster.add(solutions.get(t));
                }
            if (cluster.size() < 3) continue;
            if (result.length() > 0) result.append(' ');
            result.append((float) median(cluster, 0)).append(' ').append((float) median(cluster, 1)).append(' ')
                    .append((float) (median(cluster, 2) / 4));
        }
        return result.toString();
    }

    static double median(List<double[]> values, int index) {
        double[] sorted = new double[values.size()];
        for (int i = 0; i < sorted.length; i++) sorted[i] = values.get(i)[index];
        Arrays.sort(sorted);
        return sorted.length % 2 == 1 ? sorted[sorted.length / 2] : (sorted[sorted.length / 2 - 1] + sorted[sorted.length / 2]) / 2;
    }

    /**
     * The vertical derivative (positive downward) of the heights by 2D FFT: |k| times the spectrum.
     * The grid is padded to powers of two with its mirror image, tapered to the mean.
     */
    static double[][] verticalDerivative(float[][] heights, double dx, double dy) {
        int rows = heights.length, cols = heights[0].length;
        int pr = Integer.highestOneBit(2 * rows - 1) << 1, pc = Integer.highestOneBit(2 * cols - 1) << 1;
        double mean = 0;
        for (float[] row : heights) for (float h : row) mean += h / ((double) rows * cols);
        double[][] re = new double[pr][pc], im = new double[pr][pc];
        for (int i = 0; i < pr; i++) {
            double[] ri = padded(i, rows, pr);
            for (int j = 0; j < pc; j++) {
                double[] cj = padded(j, cols, pc);
                re[i][j] = (heights[(int) ri[0]][(int) cj[0]] - mean) * ri[1] * cj[1];
            }
        }
        fft2(re, im, TransformType.FORWARD);
        for (int i = 0; i < pr; i++)
            for (int j = 0; j < pc; j++) {
                double ku = 2 * Math.PI * (i <= pr / 2 ? i : i - pr) / (pr * dx);
                double kv = 2 * Math.PI * (j <= pc / 2 ? j : j - pc) / (pc * dy);
                double k = Math.sqrt(ku * ku + kv * kv);
                re[i][j] *= k;
                im[i][j] *= k;
            }
        fft2(re, im, TransformType.INVERSE);
        double[][] tz = new double[rows][cols];
        for (int i = 0; i < rows; i++) System.arraycopy(re[i], 0, tz[i], 0, cols);
        return tz;
    }

    /**
     * Source index and weight of padded position i of n values in a period of p: the data, then
     * its mirror fading out, then the mirror of its start fading in.
     */
    static double[] padded(int i, int n, int p) {
        if (i < n) return new double[]{i, 1};
        int t = i - n;
        double half = (p - n) / 2.0;
        int source = t < half ? n - 1 - t : i - p;
        double u = (t < half ? t : p - 1 - i) / half;
        source = Math.floorMod(source, 2 * n);
        if (source >= n) source = 2 * n - 1 - source;
        return new double[]{source, 0.5 * (1 + Math.cos(Math.PI * u))};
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
