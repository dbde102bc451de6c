/*
 * An Android activity whose lifecycle overrides call the superclass first; when stopped, it zeroes
 * the static row counter that ColorLine keeps and ColorBarView reads.
 */
package com.project.mag.plots.colorBar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.project.mag.plots.util.DataPointsColorBar;

public class ColorBarActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw null;
    }

    @Override
    public void onPause() {

        super.onPause();
        throw null;
    }

    @Override
    public void onResume() {

        super.onResume();
        throw null;
    }

    @Override
    public void onStop() {

        super.onStop();
        // With the counter at zero, ColorBarView computes distance (count - 2) * spacing as a
        // negative value, so its spacing stops shrinking.
        ColorLine.sampleCount = 0 ;
        float[][][] colorTable = DataPointsColorBar.sampleColorTable;

    }
}
