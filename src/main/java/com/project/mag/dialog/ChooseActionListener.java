package com.project.mag.dialog;

/**
 * Actions a screen handles for the scan and live-type choosers; onCancel is called when the
 * chooser is closed by a tap on its background.
 */
public interface ChooseActionListener {
    void onCancel();

    void onScan();

    void onAutoScan();

    void onOpen();

    void onDeleteAll();
}
