/*
 * Selects scanner settings from a model and a variant number and writes them into shared static
 * fields of Constants. configure checks the model against the serverNames resource array, fills
 * all eight lists for variant 1, 11 or 12, and only then sets Constants.serverName to that model's
 * name. An out-of-range model or an unknown variant calls listener.onConfigFailed and returns
 * before any Constants field is written, so the earlier settings stay in place. The listener must
 * be non-null whenever configure can fail.
 */
package com.project.mag.scanManager;

import com.project.mag.R;
import com.project.mag.application.MyApplication;
import com.project.mag.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Device settings for a scanner whose config message names only its model "n" and variant "v".
 * Each variant has a table of eight lists in this order: enabled and listed ground-balance types,
 * enabled and listed live types, the level tables (sps, tps), enabled and listed scan types.
 */
public class HardwareConfig {

    public interface ConfigListener {
        void onConfigFailed();
    }

    public ConfigListener listener;

    public HardwareConfig(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * The model is 1-based: model 1 selects serverNames[0], and 0, negatives or numbers above the
     * array length fail; with three names, model 3 passes and model 4 fails.
     */
    public void configure(int model, int variant) {
        String[] serverNames = MyApplication.appResources.getStringArray(R.array.serverNames);
        if (model < 1 || model > serverNames.length) {
            listener.onConfigFailed();
            return;
        }
        switch (variant) {
            case 1:
                Constants.gbScanTypes = new ArrayList<>(Arrays.asList(Constants.ScanGbTypes.AUTO_GB, Constants.ScanGbTypes.FIRST_LINE_GB));
                Constants.gbScanTypesList = new ArrayList<>();
                Constants.liveTypes = new ArrayList<>(Arrays.asList(Constants.LiveTypes.GB_POINT, Constants.LiveTypes.GB_360));
                Constants.scanLiveTypes = new ArrayList<>();
                // VariantOneSpsValues holds 1000, 600, 300, 150, 60, and the tps list below is
                // built from it in the same order.
                Constants.spsValues = new VariantOneSpsValues(this);
                Constants.tpsValues = new ArrayList<>();
                // Each tps level is the sps level halved with integer division: 1000 gives 500,
                // 150 gives 75, 60 gives 30.
                for (int level : Constants.spsValues)
                    Constants.tpsValues.add(level / 2);
                Constants.scanTypes = new ArrayList<>(Arrays.asList(Constants.ScanTypes.SCAN, Constants.ScanTypes.LIVEANDLINEAR));
                Constants.scanTypesList = new ArrayList<>();
                break;
            // Variants 11 and 12 get lists that start empty; unlike variant 1, their tps list is
            // not derived from their sps list here.
            case 11:
                Constants.gbScanTypes = new VariantElevenGbScanTypes();
                Constants.gbScanTypesList = new VariantElevenGbScanTypesList();
                Constants.liveTypes = new VariantElevenLiveTypes();
                Constants.scanLiveTypes = new VariantElevenScanLiveTypes();
                Constants.spsValues = new VariantElevenSpsValues();
                Constants.tpsValues = new VariantElevenTpsValues();
                Constants.scanTypes = new VariantElevenScanTypes();
                Constants.scanTypesList = new VariantElevenScanTypesList();
                break;
            case 12:
                Constants.gbScanTypes = new VariantTwelveGbScanTypes();
                Constants.gbScanTypesList = new VariantTwelveGbScanTypesList();
                Constants.liveTypes = new VariantTwelveLiveTypes();
                Constants.scanLiveTypes = new VariantTwelveScanLiveTypes();
                Constants.spsValues = new VariantTwelveSpsValues();
                Constants.tpsValues = new VariantTwelveTpsValues();
                Constants.scanTypes = new VariantTwelveScanTypes();
                // Variant 12 uses a plain empty ArrayList for scanTypesList rather than a variant
                // subclass.
                Constants.scanTypesList = new ArrayList<>();
                break;
            default:
                listener.onConfigFailed();
                return;
        }
        // Written last, after a variant has matched, so a failed configure never changes the
        // server name.
        Constants.serverName = serverNames[model - 1];
    }
}
