/*
 * Declares the view operations an implementation must provide. These cover switching between the
 * home, results and line-detail views, and starting, pausing, stopping, resetting and finishing
 * scans. They also cover loading, error and warning display, and setters for depth, range,
 * progress, channel, index, repeat count and sample rate. The rest plot value series and lines.
 */
package com.project.mag.models.scan;

import java.util.ArrayList;

public interface ScanUiInterface {


    void clearPlot();

    void showHome();

    void showResults();
    void showLineDetails(Lines selectedLines);

    void finishScan();

    void resetScan();

    void setFilterEnabled(boolean b);

    void displayLines(Lines lines);

    void stopScan();

    void setLoading(boolean loading);

    void showError();

    void hideError();

    void showWarning();


    void setDepth(int progress);

    void setRange(int progress);

    void setScanProgress(int progress);

    void setChannel(int channel);

    void closeDialog();

    void setIndex(int i);

    void setRepeatCount(int count);

    void plotSeries(ArrayList<Float> values, ArrayList<Integer> intens);

    void clearMarkers();

    void setSampleRate(int rate);

    void updateStatus();

    void onConnected();

    void pauseScan();
    void startScan();

    void setRecording(boolean recording);

    void refreshView();

    void showLines(ArrayList<Lines> lines, boolean continuousPlot);

    void addLine(Line line);


}
