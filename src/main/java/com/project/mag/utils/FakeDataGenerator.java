package com.project.mag.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.mag.scanManager.ScanDataHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Writes the sample scans into the app's scan folder, in the files and format of a saved scan and
 * marked with is_sample, so that a new user has scans to open in the list and the 3D plot.
 */
public class FakeDataGenerator {

    /**
     * Name, length (scan_x) and width (scan_y) in meters, and the targets of each sample as
     * {x, y, strength, radius}: x and y as fractions of the field, strength above the ground
     * level (below it for a cavity), radius as a fraction of the field.
     */
    public static final String[] NAMES = {"Sample 1", "Sample 2"};
    public static final float[][] SIZES = {{5f, 5f}, {8f, 4f}};
    public static final float[][][] TARGETS = {
            {{0.5f, 0.5f, 400f, 0.12f}},
            {{0.3f, 0.4f, -250f, 0.15f}, {0.75f, 0.7f, 300f, 0.08f}}};
    /**
     * Lines walked per sample and values kept per line, as a saved scan holds them.
     */
    public static final int LINE_COUNT = 10;
    public static final int POINT_COUNT = 100;

    public final Context context;

    public FakeDataGenerator(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes every sample that is not in the scan folder yet, off the main thread, then runs
     * onDone on the main thread.
     */
    public void generate(final Runnable onDone) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                new File(context.getFilesDir(), "Scans").mkdirs();
                for (int i = 0; i < NAMES.length; i++) {
                    if (new File(context.getFilesDir() + "/Scans", NAMES[i]).exists())
                        continue;
                    try {
                        writeSample(NAMES[i], SIZES[i], TARGETS[i], new Random(i));
                    } catch (Exception e) {
                        Log.e("FakeDataGenerator", "Cannot write " + NAMES[i], e);
                    }
                }
                handler.post(onDone);
            }
        });
    }

    public void writeSample(String name, float[] size, float[][] targets, Random random) {
        ArrayList<ArrayList<Float>> rows = new ArrayList<>();
        for (int line = 0; line < POINT_COUNT; line++) {
            ArrayList<Float> row = new ArrayList<>();
            for (int point = 0; point < POINT_COUNT; point++) {
                float x = point / (POINT_COUNT - 1f);
                float y = line / (POINT_COUNT - 1f);
                float value = (float) random.nextGaussian() * 4f;
                for (float[] target : targets) {
                    float dx = x - target[0];
                    float dy = y - target[1];
                    value += target[2] * (float) Math.exp(-(dx * dx + dy * dy) / (2 * target[3] * target[3]));
                }
                row.add(value);
            }
            rows.add(row);
        }

        JsonArray linesDirection = new JsonArray();
        for (int i = 0; i < LINE_COUNT; i++)
            linesDirection.add(i % 2);
        long now = System.currentTimeMillis();
        JsonObject scanInfo = new JsonObject();
        scanInfo.addProperty("scan_name", name);
        scanInfo.addProperty("scan_description", "");
        scanInfo.addProperty("ground_balance", 0f);
        scanInfo.addProperty("reverse_ground_balance", 0f);
        scanInfo.addProperty("last_state", 1);
        scanInfo.addProperty("noise", 4f);
        scanInfo.addProperty("threshold", 20f);
        scanInfo.addProperty("sensitivity", 100f);
        scanInfo.addProperty("date_and_time", now);
        scanInfo.addProperty("modify_millis", now);
        scanInfo.addProperty("scan_direction", 0);
        scanInfo.addProperty("scan_alignment", 0);
        scanInfo.addProperty("lines_count", LINE_COUNT - 1);
        scanInfo.addProperty("sensors_count", 1);
        scanInfo.addProperty("scan_z_depth", -1);
        scanInfo.addProperty("scan_z_points", -1);
        scanInfo.addProperty("scan_x", size[0]);
        scanInfo.addProperty("scan_x_step", size[0] / POINT_COUNT);
        scanInfo.addProperty("scan_y", size[1]);
        scanInfo.addProperty("scan_y_step", size[1] / LINE_COUNT);
        scanInfo.addProperty("scan_unit", "m");
        scanInfo.addProperty("lat", "0.0");
        scanInfo.addProperty("lon", "0.0");
        scanInfo.addProperty("is_sample", true);
        scanInfo.add("lines_direction", linesDirection);
        FileManager.writeEncryptedFile(context.getFilesDir() + "/Scans", name, "scanInfo.json", scanInfo.toString(), true);
        ScanDataHandler.writeSensorCsv(context, "Scans", name, "sensorData.txt", rows);

        // The picture shows the field from low (blue) to high (red) values.
        Bitmap bitmap = Bitmap.createBitmap(POINT_COUNT, POINT_COUNT, Bitmap.Config.ARGB_8888);
        for (int line = 0; line < POINT_COUNT; line++) {
            for (int point = 0; point < POINT_COUNT; point++) {
                float level = Math.max(0f, Math.min(1f, (rows.get(line).get(point) + 300f) / 700f));
                bitmap.setPixel(point, line, Color.HSVToColor(new float[]{240f * (1f - level), 1f, 1f}));
            }
        }
        ScanDataHandler.saveBitmapPng(String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)), bitmap, name, true);
    }
}
