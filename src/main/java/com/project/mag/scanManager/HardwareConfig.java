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
                Constants.spsValues = new HardwareConfig$9(this);
                Constants.tpsValues = new ArrayList<>();
                for (int level : Constants.spsValues)
                    Constants.tpsValues.add(level / 2);
                Constants.scanTypes = new ArrayList<>(Arrays.asList(Constants.ScanTypes.SCAN, Constants.ScanTypes.LIVEANDLINEAR));
                Constants.scanTypesList = new ArrayList<>();
                break;
            case 11:
                Constants.gbScanTypes = new HardwareConfig$85();
                Constants.gbScanTypesList = new HardwareConfig$86();
                Constants.liveTypes = new HardwareConfig$87();
                Constants.scanLiveTypes = new HardwareConfig$88();
                Constants.spsValues = new HardwareConfig$89();
                Constants.tpsValues = new HardwareConfig$90();
                Constants.scanTypes = new HardwareConfig$91();
                Constants.scanTypesList = new HardwareConfig$92();
                break;
            case 12:
                Constants.gbScanTypes = new HardwareConfig$93();
                Constants.gbScanTypesList = new HardwareConfig$94();
                Constants.liveTypes = new HardwareConfig$95();
                Constants.scanLiveTypes = new HardwareConfig$96();
                Constants.spsValues = new HardwareConfig$97();
                Constants.tpsValues = new HardwareConfig$98();
                Constants.scanTypes = new HardwareConfig$99();
                Constants.scanTypesList = new ArrayList<>();
                break;
            default:
                listener.onConfigFailed();
                return;
        }
        Constants.serverName = serverNames[model - 1];
    }
}
