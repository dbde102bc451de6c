/*
 * Carries one ScanField reference given to the constructor, possibly null.
 */
package com.project.mag.models.scan;

public class ScanInfoFile  {

    public ScanField scanField = null;

    public ScanInfoFile(ScanField scanField) {
        this.scanField = scanField;
    }

}
