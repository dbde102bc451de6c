/*
 * Reads a raw resource line by line into one string, ending every line, including the last, with a
 * newline.
 */
package com.project.mag.plots.plot3D.Util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a text file, such as a shader source, from the raw resources.
 */
public class RawResourceReader {
    public static String readTextFileFromRawResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            // Try-with-resources closes the reader on both paths. Callers must handle the null
            // returned when reading fails.
            return null;
        }
        return body.toString();
    }
}
