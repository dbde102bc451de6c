package com.project.mag.activities.scans;

import com.project.mag.models.scan.ScanField;

public final class ScanFieldCodeHelper {
    /**
     * Returns the point count of the latest line in the field's current lines.
     */
    public static int resolveCode(ScanField scanField){
        return scanField.getCurrentLines().getCurrentLine().getPointCount();
    }
}
