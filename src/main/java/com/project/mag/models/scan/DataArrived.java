/*
 * Callback interface for scan events. It covers raw multi-sensor samples and processed line data,
 * device status (errors, frequency, battery, push button, timeout, connection, readiness),
 * calibration and ground-balance progress, scan start and stop, and changes to sensor count, line,
 * direction, live type, mode and depth. Each event has its own method, and the interface sets no
 * order in which they are called.
 */
package com.project.mag.models.scan;

import com.project.mag.utils.Constants;

import java.util.ArrayList;

public interface DataArrived {
    void onRawDataArrived(ArrayList<ArrayList<Float>> sensorData);
    void onLineDataArrived(ArrayList<Float> processedData);
    void onErrorReceived(int errCode);
    void onFrequencyChanged(int frequency);
    void onBatteryPercentChanged(int batteryPercent);
    void onPushButtonStateChanged(boolean pushed);
    void onBatteryLow();
    void onTimeout();
    void onConnected();
    void onWaitingForData();
    void onDataReset();
    void onDeviceReady();
    void onCalibrationFinished();
    void onCalibrationStarted();
    void onGroundBalanceChanged(boolean adjusted);
    void onGroundBalanceStarted();
    void onScanStarted();
    void onScanStopped();
    void onDataCleared();
    void onAnomalyDetected();
    void onSensorCountChanged(int sensorCount);
    void onLineChanged(int direction);
    void onDirectionChanged(boolean isInverse);
    void onLiveTypeChanged(Constants.LiveTypes liveType);
    void onModeChanged(int newMode);
    void onDepthChanged(int depth);

}
