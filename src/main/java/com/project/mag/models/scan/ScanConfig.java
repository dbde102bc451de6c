/*
 * Holds the chosen scan type and derives settings from it. The constructor marks the LIVE, LINEAR
 * and LIVEANDLINEAR types as continuous. The claim methods keep one flag per id, for ids 0 and 1
 * only, and the two of them return opposite meanings.
 */
package com.project.mag.models.scan;

public class ScanConfig {
    public enum ScanType {
        LINEAR,
        LIVE,
        LIVEANDLINEAR,
        PLUG_AND_PLAY,
        UNIQUE_LGB,
        NORMAL_LGB,
        SHOT
    }

    public ScanConfig.ScanType scanType;
    public NoiseFilter.FilterType filterType = NoiseFilter.FilterType.ONE_EURO;

    public boolean[] lgbClaimed = new boolean[2];
    public boolean[] shotClaimed = new boolean[2];

    public boolean continuous = false;

    public ScanConfig(ScanConfig.ScanType scanType) {
        this.scanType = scanType;

        if(scanType == ScanType.LINEAR || scanType == ScanType.LIVE || scanType == ScanType.LIVEANDLINEAR) {
            filterType = NoiseFilter.FilterType.ONE_EURO;
            continuous = true;
        } else if(scanType == ScanType.PLUG_AND_PLAY || scanType == ScanType.UNIQUE_LGB || scanType == ScanType.NORMAL_LGB || scanType == ScanType.SHOT) {
            filterType = NoiseFilter.FilterType.ONE_EURO;
            continuous = false;
        }
    }

    /**
     * Returns false only on the first claim of id for shot-capable types. It returns true if id
     * was already claimed, or for the live and linear types, where nothing is recorded.
     */
    public boolean tryClaimShot(int id) {
        if(scanType == ScanType.UNIQUE_LGB || scanType == ScanType.NORMAL_LGB || scanType == ScanType.SHOT
                || scanType == ScanType.PLUG_AND_PLAY) {
            if(shotClaimed[id]) {
                return true;
            } else {
                shotClaimed[id] = true;
                return false;
            }
        }
        return true;
    }

    /**
     * Opposite sense to tryClaimShot: true on the first claim for the two LGB types and false once
     * taken. All other types get true with nothing recorded.
     */
    public boolean tryClaimLgb(int id) {
        if(scanType == ScanType.PLUG_AND_PLAY) {
            return true;
        }
        if(scanType == ScanType.UNIQUE_LGB || scanType == ScanType.NORMAL_LGB) {
            if(lgbClaimed[id]) {
                return false;
            } else {
                lgbClaimed[id] = true;
                return true;
            }
        }
        return true;
    }

    public boolean isLateIndex(int index) {
        if(scanType == ScanType.UNIQUE_LGB || scanType == ScanType.SHOT || scanType == ScanType.PLUG_AND_PLAY) {
            // For example, index 2 counts as late and 1 does not; other types treat every index as
            // late.
            return index > 1;
        }
        return true;
    }
}
