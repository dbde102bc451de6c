/*
 * Turns per-sensor samples from the scan data manager into a scan made of groups of lines, and
 * saves the result. Incoming samples pass through an optional window, noise filters, level
 * clamping and balance adjustment, and are then appended to the current line of the current group;
 * the UI listener is told what to plot. When a line or group ends, ground balance and thresholds
 * are recomputed from the closed active lines, and the stored lines are reprocessed.
 * computeRepeatSimilarity finds mountains and valleys, groups lines that repeat, and marks which
 * lines stay active. Almost every method reads the shared fields params, linesList and the
 * per-sensor buffers, and reversed decides which end of linesList is the current group.
 */
package com.project.mag.models.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.github.psambit9791.jdsp.misc.UtilMethods;
import com.github.psambit9791.jdsp.signal.Smooth;
import com.github.psambit9791.jdsp.signal.peaks.FindPeak;
import com.github.psambit9791.jdsp.splines.BSpline;
import com.github.psambit9791.jdsp.splines.CubicSpline;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.Mapbox;
import com.project.mag.activities.scans.ScanFieldCodeHelper;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.Constants;
import com.project.mag.utils.FileManager;
import com.project.mag.utils.UiHandler;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.math3.util.MathArrays;

/**
 * DataArrived lets the constructor register this instance as the static listener of
 * NewScanDataManager. Serializable covers only the non-transient fields. The preferences, filters,
 * buffers, UI listener and data manager are transient and are set only by the constructor and
 * resetBuffers.
 */
public class ScanField implements DataArrived, Serializable {
    
    /**
     * Groups of lines. The current group is the last entry, or the first one when reversed is
     * true, and applyRepeatDetails appends or prepends a new group under the same rule.
     */
    public ArrayList<Lines> linesList;
    /**
     * params holds the live state. backupParams and tempParams are copies of it, rebuilt with
     * initLists after a repeat is applied, and backupParams also after a line starts; setSampling
     * keeps flagged equal in all three.
     */
    public ScanParams params,backupParams,tempParams;
    public transient ArrayList<NoiseFilter> noiseFilters;
    /**
     * Built in the constructor with this instance. saveScan and saveScanInfo read their values
     * from infoFile.scanField.
     */
    public transient ScanInfoFile infoFile;

    /**
     * Every device event that ends or resets a pass restores this to defaultDirection.
     * resolveLineDirection treats a value of 1 as keeping the current direction and any other
     * value as alternating.
     */
    public int scanDirection = 0 ;
    /**
     * A value of 0 makes getAllLineSamples read linesList front to back, and 1 makes it read back
     * to front. Any other value gives an empty result.
     */
    public int scanAlignment = 0 ;
    /**
     * Used only for SHOT scans, where saveScan derives scanX and scanY from it.
     */
    public float step = 0f;
    public ScanConfig config;
    public transient ScanUiInterface uiListener;
    public long startMillis = 0;
    public transient SharedPreferences prefs;
    public transient NewScanDataManager dataManager;
    /**
     * The largest absolute distance of any processed sample from getGroundBalance(0). It starts at
     * 1 and only grows until a reprocessing pass resets it, and it is copied into params.scale,
     * which sets the color range.
     */
    public float maxDeviation;
    /**
     * Integer.MAX_VALUE means no limit. For a SHOT scan with one group, computeRepeatSimilarity
     * sets it to the first line's point count, and ingestFilteredSamples ends later lines via
     * onDeviceReady once they reach it.
     */
    public int lengthLimit = Integer.MAX_VALUE;
    public String unit="m";
    public float scanX=1;
    public float scanY=1;
    public int defaultDirection=0;
    public int initialCount=0;
    /**
     * submitGb and submitStretch reset this to initialCount. The anomaly and ready handlers
     * decrement it for NORMAL_LGB scans only while it is above 1.
     */
    public int repeatCount=0;
    public boolean reversed;
    /**
     * The longest first-sensor length among the two lines of the first group, recorded by
     * applyRepeatDetails. PLUG_AND_PLAY rebalancing only runs when a line exceeds it times
     * Constants.ratio.
     */
    public int maxLineSize = 0;
    /**
     * Samples held per sensor before the oldest one is released. The value is a rate times
     * 60/1000, so a rate of 500 gives 30.
     */
    public int currentWindow=30;
    /**
     * The requested window size. The ingest methods reset the buffers whenever it differs from
     * currentWindow, so a new window always starts empty.
     */
    public int nextWindow=30;
    /**
     * One inner list per sensor, rebuilt by resetBuffers. sampleHistory holds the values as they
     * arrive, windowSamples the values that clampPeaks may change, and both are drained from the
     * front.
     */
    public transient ArrayList<ArrayList<Float>> rawSamples=new ArrayList<>(),windowSamples=new ArrayList<>(),filteredSamples=new ArrayList<>(),sampleHistory=new ArrayList<>();
    /**
     * Read from the data manager's packet at construction. It sizes every per-sensor list, filter
     * list and ScanParams.
     */
    public int sensorCount = 0;
    public int sampleRate=0;
    /**
     * sensorCount must be read before the three ScanParams are sized. params must exist before the
     * first Lines is built, because getGroundBalance reads params.groundBalance.bounds.
     */
    public ScanField(ScanConfig config, ScanUiInterface uiListener) {
        new Handler(Looper.getMainLooper());
        this.config = config;
        this.uiListener = uiListener;

        prefs = Mapbox.getApplicationContext().getSharedPreferences("MySavePref", Context.MODE_PRIVATE);

        dataManager = NewScanDataManager.getInstance();
        // The listener field is static, so the most recently constructed ScanField receives all
        // later data events.
        NewScanDataManager.listener=this;


        sensorCount = dataManager.packet.sensorCount();
        params = new ScanParams();
        params.initLists(sensorCount);

        backupParams = new ScanParams();
        backupParams.initLists(sensorCount);

        tempParams = new ScanParams();
        tempParams.initLists(sensorCount);

        linesList = new ArrayList<>();
        // The first group starts in direction 0 with the current maxValue.
        linesList.add(new Lines(0, config.tryClaimLgb(0), config.tryClaimShot(0), getGroundBalance(0), params.maxValue));
        infoFile = new ScanInfoFile(this);

        startMillis = System.currentTimeMillis();

        // A SHOT scan needs a maxValue of at least 10, and prevMaxValue keeps the old value. A
        // maxValue of 4 gives prev 4 and max 10, while 0 gives prev 10 and max 10.
        if (config.scanType == ScanConfig.ScanType.SHOT) {
            if (10 > params.maxValue) {
                if (params.maxValue != 0) {
                    params.prevMaxValue = params.maxValue;
                }else {
                    params.prevMaxValue = 10;
                }
                params.maxValue = 10;
            }
        }
        // palette is static on Line, so the saved color mode applies to every line. Only the first
        // line gets its colorMode set here.
        Line.palette = UiHandler.getPaletteColors(prefs.getInt("savedColorMode",0));
        getCurrentLines().currentLine.colorMode = prefs.getInt("savedColorMode",0);

        noiseFilters = new ArrayList<>();

        // Gives each sensor its own noise filter and one list in each of the four buffers.
        for (int i = 0; i < sensorCount; i++) {
            noiseFilters.add(new NoiseFilter(config.filterType, config.scanType));

            rawSamples.add(new ArrayList());
            windowSamples.add(new ArrayList<>());
            filteredSamples.add(new ArrayList<>());
            sampleHistory.add(new ArrayList<>());
        }
        // Live and linear scans use the long delay and all other types the short one. The window
        // is 6 percent of that value, truncated.
        if (config.scanType==ScanConfig.ScanType.LIVE||
                config.scanType==ScanConfig.ScanType.LINEAR||
                config.scanType==ScanConfig.ScanType.LIVEANDLINEAR) {
            sampleRate=Constants.longDelayMs;
            currentWindow=(int)((60 / 1000f)*Constants.longDelayMs);
        }
        else {
            sampleRate=Constants.shortDelayMs;
            currentWindow=(int)((60 / 1000f)*Constants.shortDelayMs);
        }
        nextWindow=currentWindow;
        // Starts the deviation above zero so small differences from the balance do not raise it at
        // first.
        maxDeviation=1f;

    }

    @Override
    public void onScanStarted() {
        if (uiListener != null)
            uiListener.startScan();
    }

    /**
     * Also called internally, by the anomaly and ready handlers, to end a single-line scan. The
     * plot is cleared every time.
     */
    @Override
    public void onScanStopped() {
        scanDirection = defaultDirection;
        if(uiListener!=null){
            uiListener.clearPlot();
        }
    }

    /**
     * Checked in order: a single finished line in a plug-and-play style scan stops the scan, then
     * NORMAL_LGB repeats count down, and otherwise the scan may pause. A single-line stop needs
     * one group holding one line with at least 5 points, and resolveCode must be at least 5.
     */
    @Override
    public void onAnomalyDetected() {
        scanDirection = defaultDirection;
        if (config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY  || (config.scanType==ScanConfig.ScanType.SHOT && ScanFieldCodeHelper.resolveCode(this) >= 5) || config.scanType==ScanConfig.ScanType.UNIQUE_LGB) {
            if (getLineCount() == 1 && getCurrentLines().lines.size() == 1) {
                if (getCurrentLines().getFirstPointCount() >= 5 && ScanFieldCodeHelper.resolveCode(this) >= 5) {
                    onScanStopped();
                    return;
                }
            }
        }

        // With repeatCount 3 this drops it to 2 and asks the UI to reset. At 1 the handler falls
        // through to the pause check.
        if (repeatCount > 1 && config.scanType == ScanConfig.ScanType.NORMAL_LGB) {
            repeatCount--;
            scanDirection = defaultDirection;
            if (uiListener != null)
                uiListener.resetScan();
        } else if ((getLineCount() > 1 && getCurrentLines().getFirstPointCount() >= 5 && ScanFieldCodeHelper.resolveCode(this) >= 5 && config.scanType != ScanConfig.ScanType.SHOT) || (config.scanType==ScanConfig.ScanType.SHOT && getLineCount()>1 && ScanFieldCodeHelper.resolveCode(this) >= 3)) {
            if (uiListener != null)
                uiListener.pauseScan();
        }
    }

    /**
     * Has the same single-line stop as onAnomalyDetected. A NORMAL_LGB repeat here goes through
     * onScanStopped, which clears the plot, and the final branch finishes the scan instead of
     * pausing it.
     */
    @Override
    public void onDeviceReady() {
        scanDirection = defaultDirection;
        if (config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY  || (config.scanType==ScanConfig.ScanType.SHOT && ScanFieldCodeHelper.resolveCode(this) >= 5) || config.scanType==ScanConfig.ScanType.UNIQUE_LGB) {
            if (getLineCount() == 1 && getCurrentLines().lines.size() == 1 && getCurrentLines().getFirstPointCount() >= 5 && ScanFieldCodeHelper.resolveCode(this) >= 5) {
                onScanStopped();
                return;
            }
        }

        if (repeatCount > 1 && config.scanType == ScanConfig.ScanType.NORMAL_LGB) {
            repeatCount--;
            onScanStopped();
        } else if ((getCurrentLines().getFirstPointCount() >= 5 && ScanFieldCodeHelper.resolveCode(this) >= 5 && config.scanType != ScanConfig.ScanType.SHOT) || (config.scanType==ScanConfig.ScanType.SHOT && getLineCount()==1 && ScanFieldCodeHelper.resolveCode(this) >= 5)) {
            if (uiListener != null)
                uiListener.finishScan();
        }
    }

    @Override
    public void onDataReset() {
        scanDirection = defaultDirection;
        if (uiListener != null)
            uiListener.resetScan();
    }

    /**
     * PLUG_AND_PLAY, UNIQUE_LGB and SHOT go through ingestFilteredSamples, which always applies
     * the noise filters. The other types use ingestSamples and its STREAM_ switches, and both are
     * synchronized on this instance.
     */
    @Override
    public synchronized void onLineDataArrived(ArrayList<Float> rawLineData) {
        if(config.scanType==ScanConfig.ScanType.PLUG_AND_PLAY||config.scanType==ScanConfig.ScanType.UNIQUE_LGB||config.scanType==ScanConfig.ScanType.SHOT)
                ingestFilteredSamples(rawLineData);
        else
                ingestSamples(rawLineData);
    }

    /**
     * Rebuilds ground balance from a matrix with one sample vector per channel. It then replaces
     * Constants.pendingCodes, advances the level and restarts the windowing. The current line is
     * cleared and given an empty sample first.
     */
    @Override
    public void onRawDataArrived(ArrayList<ArrayList<Float>> rawDataMatrix) {
        getCurrentLines().currentLine.clear();
        getCurrentLines().getCurrentLine().clear();
        getCurrentLines().addSample(new ArrayList<>(), new ArrayList<>());
        // GB_360 takes each channel's balance as the midpoint of its minimum and maximum. The
        // other live type delegates the balance to processSamples.
        if(Constants.liveType== Constants.LiveTypes.GB_360){
            params.groundBalance.reset();
            ArrayList<Float> calculatedGroundBalances = new ArrayList<>();

            // The three per-channel lists get one entry per channel only while finished is false.
            // finished is then set, so the lists are not grown again.
            if (!params.groundBalance.finished) {
                for (int i = 0; i < rawDataMatrix.size(); i++) {
                    params.groundBalance.usedFlags.add(false);
                    params.groundBalance.firstSamples.add((float) 0);
                    params.groundBalance.secondSamples.add((float) 0);
                }
                params.groundBalance.finished = true;
            }

            for (int i = 0; i < rawDataMatrix.size(); i++) {
                ArrayList<Float> channelSampleVector = rawDataMatrix.get(i);
                // Collections.max and min throw NoSuchElementException when a channel vector is
                // empty.
                Float sensorMaxVal = Collections.max(channelSampleVector);
                Float sensorMinVal = Collections.min(channelSampleVector);

                // Keeps the extremes of the channel with the widest range seen. If channel 0 spans
                // 2..6 and channel 1 spans 1..9, then maxValue 9 and minValue 1 remain, provided
                // the stored range was smaller than 8.
                if (params.groundBalance.maxValue - params.groundBalance.minValue < sensorMaxVal - sensorMinVal) {
                    params.groundBalance.maxValue = sensorMaxVal;
                    params.groundBalance.minValue = sensorMinVal;
                }
                // A channel spanning 1..9 gets a balance of 5.
                Float groundBalance = (sensorMaxVal + sensorMinVal) / 2;
                calculatedGroundBalances.add(groundBalance );
            }

            for (int i = 0; i < calculatedGroundBalances.size(); i++) {
                params.groundBalance.firstSamples.set(i, calculatedGroundBalances.get(i));
                // secondSamples are offsets from channel 0. Balances of 5 and 7 give offsets 0 and
                // 2.
                params.groundBalance.secondSamples.set(i, params.groundBalance.firstSamples.get(i) - params.groundBalance.firstSamples.get(0));
            }
            // history needs one list per bounds entry. Entries 0 and 1 are then set to the same
            // firstSamples list object, so later changes to it show in both directions, and bounds
            // must have at least two entries.
            if (params.groundBalance.history.size() == 0) {
                for (int i = 0; i < params.groundBalance.bounds.length; i++) {
                    params.groundBalance.history.add(new ArrayList<>());
                }
            }
            params.groundBalance.history.set(0,params.groundBalance.firstSamples);
            params.groundBalance.history.set(1,params.groundBalance.firstSamples);
            // Both direction bounds take channel 0's balance, and the balance is marked locked.
            params.groundBalance.bounds[0] =  calculatedGroundBalances.get(0);
            params.groundBalance.bounds[1] =  calculatedGroundBalances.get(0);
            params.groundBalance.locked = true;

        }
        else{
            params.groundBalance.reset();
            ArrayList<Float> calculatedGroundBalances = new ArrayList<>();

            if (!params.groundBalance.finished) {
                for (int i = 0; i < rawDataMatrix.size(); i++) {
                    params.groundBalance.usedFlags.add(false);
                    params.groundBalance.firstSamples.add((float) 0);
                    params.groundBalance.secondSamples.add((float) 0);
                }
                params.groundBalance.finished = true;
            }

            for (int i = 0; i < rawDataMatrix.size(); i++) {

                // The false argument is passed to processSamples for every channel, and the
                // returned value becomes that channel's balance.
                calculatedGroundBalances.add(params.groundBalance.processSamples(rawDataMatrix.get(i), i, false) );

            }

            for (int i = 0; i < calculatedGroundBalances.size(); i++) {
                params.groundBalance.firstSamples.set(i, calculatedGroundBalances.get(i));
                params.groundBalance.secondSamples.set(i, params.groundBalance.firstSamples.get(i) - params.groundBalance.firstSamples.get(0));
            }
            if (params.groundBalance.history.size() == 0) {
                for (int i = 0; i < params.groundBalance.bounds.length; i++) {
                    params.groundBalance.history.add(new ArrayList<>());
                }
            }
            params.groundBalance.history.set(0,params.groundBalance.firstSamples);
            params.groundBalance.history.set(1,params.groundBalance.firstSamples);
            params.groundBalance.bounds[0] =  calculatedGroundBalances.get(0);
            params.groundBalance.bounds[1] =  calculatedGroundBalances.get(0);
            params.groundBalance.locked = true;
        }
        // A spacing from 3 to 30 builds codes from fractions of it. For example, 12 gives 4, 6 and
        // 12, and 6 gives 3, 3 and 6, because no code goes below 3. The long-delay window size is
        // always added last.
        int dominantFrequency= params.dominantSpacing(rawDataMatrix,0);
        if(dominantFrequency<=30&&dominantFrequency>=3){

            ArrayList<Integer> frequencyCodes = new ArrayList<>();
            frequencyCodes.add(Math.max(3,dominantFrequency/3));
            frequencyCodes.add(Math.max(3,dominantFrequency/2));
            frequencyCodes.add(dominantFrequency);
            frequencyCodes.add((int)((60 / 1000f)*Constants.longDelayMs));
            Constants.pendingCodes=new ArrayList<>(frequencyCodes);

        }
        else{
            // Outside the range, the codes are quarters of the long-delay window. A window of 30
            // gives 7 (7.5 truncated), which leads to 7, 14, 21 and then 30.
            int value= (int) (((60 / 1000f)*Constants.longDelayMs)/4);
            ArrayList<Integer> frequencyCodes = new ArrayList<>();
            frequencyCodes.add(Math.max(3,value));
            frequencyCodes.add(Math.max(3,value*2));
            frequencyCodes.add(Math.max(3,value*3));
            frequencyCodes.add((int) ((60 / 1000f)*Constants.longDelayMs));
            Constants.pendingCodes=new ArrayList<>(frequencyCodes);
        }
        // Re-applies the current level to the new balance. Resetting the buffers makes windowing
        // restart empty.
        params.advanceLevel(config.scanType,params.levelIndex, 0, 0);
        resetBuffers();
        if (uiListener != null)
            uiListener.updateStatus();
    }

    /**
     * This callback and all those down to onDataCleared only pass their event or argument to the
     * named uiListener method when a listener is set. None of them changes a field of this class.
     */
    @Override
    public void onFrequencyChanged(int frequency) {
        if (uiListener != null)
            uiListener.setSampleRate(frequency);
    }

    @Override
    public void onDepthChanged(int depth) {
        if (uiListener != null)
            uiListener.setIndex(depth);
    }

    @Override
    public void onErrorReceived(int error) {
        if (uiListener != null)
            uiListener.setDepth(error);
    }

    @Override
    public void onPushButtonStateChanged(boolean buttonState) {
        if (uiListener != null)
            uiListener.setRecording(buttonState);
    }

    @Override
    public void onGroundBalanceChanged(boolean isGroundBalanceRunning) {
        if (uiListener != null)
            uiListener.setLoading(isGroundBalanceRunning);
    }

    @Override
    public void onGroundBalanceStarted() {
        if (uiListener != null)
            uiListener.showError();
    }

    @Override
    public void onCalibrationStarted() {
        if (uiListener != null)
            uiListener.hideError();
    }

    @Override
    public void onCalibrationFinished() {
        if (uiListener != null)
            uiListener.showWarning();
    }

    /**
     * Timeouts are ignored and change no state.
     */
    @Override
    public void onTimeout() {

    }

    @Override
    public void onSensorCountChanged(int count) {
        if (uiListener != null)
            uiListener.setChannel(count);
    }

    @Override
    public void onConnected() {
        if (uiListener != null)
            uiListener.onConnected();
    }

    @Override
    public void onWaitingForData() {
        if (uiListener != null)
            uiListener.showResults();
    }

    @Override
    public void onBatteryLow() {
        if (uiListener != null)
            uiListener.closeDialog();
    }

    @Override
    public void onBatteryPercentChanged(int battery) {
        if (uiListener != null)
            uiListener.setScanProgress(battery);
    }

    @Override
    public void onModeChanged(int mode) {
        if (uiListener != null)
            uiListener.setRange(mode);
    }

    @Override
    public void onDirectionChanged(boolean directionState) {
        if (uiListener != null)
            uiListener.setFilterEnabled(directionState);
    }

    @Override
    public void onLineChanged(int lineCount) {
        if (uiListener != null)
            uiListener.setRepeatCount(lineCount);
    }

    @Override
    public void onLiveTypeChanged(Constants.LiveTypes liveType) {
        if (uiListener != null)
            uiListener.showHome();
    }

    @Override
    public void onDataCleared() {
        if (uiListener != null)
            uiListener.clearMarkers();
    }
    /**
     * Closes the current line in mode 1 and applies the repeat result, which adds a new current
     * group. The UI is then shown the group that was current before, at index 1 when reversed or
     * second from last otherwise.
     */
    public void submitGb(RepeatSimilarityDetails ri) {
        repeatCount=initialCount;
        getCurrentLines().setCurrentMode(1);
        int direction = resolveLineDirection(getCurrentLines().getCurrentDirection(), scanDirection);
        applyRepeatDetails(ri, direction, config.tryClaimLgb(direction)
                , config.tryClaimShot(direction));
        if (uiListener != null) {
            uiListener.showLineDetails(reversed?linesList.get(1):linesList.get(linesList.size() - 2));
        }
    }

    /**
     * Despite the name, the list holds the direction of each group's current line, in linesList
     * order, skipping current lines that have no sensor lists. saveScan writes it as
     * lines_direction.
     */
    public ArrayList<Integer> getActiveLineIndexes()
    {
        ArrayList<Integer> activeLines = new ArrayList<>();
        for (int i = 0; i < linesList.size(); i++) {
            if(linesList.get(i).currentLine.values.size()>0)
                activeLines.add(linesList.get(i).currentLine.direction);
        }
        return activeLines;
    }
    /**
     * Each group is rebuilt and resampled first. Rows of a direction-1 line are reversed here, and
     * every row is reversed again at the end, so direction-1 rows keep their stored order while
     * direction-0 rows come out reversed. For example, [1,2,3] becomes [1,2,3] for direction 1 and
     * [3,2,1] for direction 0.
     */
    public ArrayList<ArrayList<Float>> getAllLineSamples()
    {
        ArrayList<ArrayList<Float>> result = new ArrayList();
        if(scanAlignment==0) {
            for (int i = 0; i < linesList.size(); i++) {
                linesList.get(i).rebuildWithResample(params.groundBalance.history, params.maxValue);
                // Skips groups whose current line has no sensors or an empty first sensor. Their
                // other lines are not read.
                if (linesList.get(i).currentLine.values.size() > 0&&linesList.get(i).currentLine.values.get(0).size()>0) {
                    for (int k = 0; k < linesList.get(i).currentLine.values.size(); k++) {

                        ArrayList<Float> temp = new ArrayList<>(linesList.get(i).currentLine.values.get(k));
                        if (linesList.get(i).currentLine.direction == 1)
                            Collections.reverse(temp);
                        result.add(temp);


                    }

                }
            }
        }
        else if(scanAlignment==1) {
            // Alignment 1 reads the groups from last to first. Within each group it reads the
            // current line's sensor rows in order.
            for (int i = linesList.size()-1; i >= 0; i--) {
                linesList.get(i).rebuildWithResample(params.groundBalance.history, params.maxValue);
                if (linesList.get(i).currentLine.values.size() > 0&&linesList.get(i).currentLine.values.get(0).size()>0) {
                    for (int k = 0; k < linesList.get(i).currentLine.values.size(); k++) {

                        ArrayList<Float> temp = new ArrayList<>(linesList.get(i).currentLine.values.get(k));
                        if (linesList.get(i).currentLine.direction == 1)
                            Collections.reverse(temp);
                        result.add(temp);


                    }

                }
            }
        }
        // This final reversal applies to every row, whatever its direction, after the
        // per-direction reversal above.
        for (int i = 0; i < result.size(); i++) {
            Collections.reverse(result.get(i));

        }
        return result;
    }

    /**
     * Sums anomaly widths over all sensors of a line, divides by the sensor count, and averages
     * that over the lines. Two lines averaging 10 and 20 give 15; with a first point count of 200
     * the limit is 2 per percent point, so 15 passes once anomalyWidthPercent is at least 7.5.
     * With no lines the average is NaN and the method returns false.
     */
    public boolean isSpreadSmall(Lines lines) {
        float total = 0f;
        for (int i = 0; i < lines.lines.size(); i++) {
            float lineWidth = 0f;
            for (int j = 0; j < lines.lines.get(i).sourceValues.size(); j++) {
                for (int k = 0; k < lines.lines.get(i).anomalies.get(j).size(); k++) {
                    lineWidth += (float) (lines.lines.get(i).anomalies.get(j).get(k).end - lines.lines.get(i).anomalies.get(j).get(k).start);
                }
            }
            total += lineWidth / lines.lines.get(i).sourceValues.size();
        }
        // average anomaly width per line compared against a percentage of the line length
        return total / lines.lines.size() <= lines.getFirstPointCount() / 100f * Constants.anomalyWidthPercent;
    }

    /**
     * Works on p, a copy of params, and on a shallow copy of the list. The Lines and Line objects
     * are shared, so their values, anomalies and active flags change in place. It also updates
     * lengthLimit, sampleRate, the window sizes and maxDeviation, and with an open current group
     * it changes the live params level.
     */
    public RepeatSimilarityDetails computeRepeatSimilarity(ArrayList<Lines> linesSnapshot, int mode) {
        ArrayList<Lines> snapshot = new ArrayList<>(linesSnapshot);
        RepeatSimilarityDetails details = new RepeatSimilarityDetails();
        // Picks the current group from the argument with the same reversed rule as
        // getCurrentLines.
        Lines lines = reversed ? linesSnapshot.get(0) : linesSnapshot.get(linesSnapshot.size() - 1);
        ScanParams p = new ScanParams(params, sensorCount);
        // The assignment sets lengthLimit and passes the same count to recordMax. Later SHOT lines
        // then stop at the first line's length.
        if (config.scanType == ScanConfig.ScanType.SHOT && linesList.size() == 1) {
            p.recordMax(lengthLimit = getCurrentLines().getFirstPointCount());
        }
        // The mode is set before processing, so the resize or extend step below handles this line
        // by its new mode.
        lines.getCurrentLine().mode = mode;
        p.recordMax(lines.getMaxPointCount());
        // A closed current group rebalances from all closed active lines in its direction and
        // reprocesses every active line. An open group reprocesses only its current line.
        if (lines.isCurrentClosed()) {
            if (config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY) {
                // PLUG_AND_PLAY rebalances only when the current line is longer than maxLineSize
                // times Constants.ratio. Other types always rebalance.
                if (lines.getCurrentLine().getPointCount() > maxLineSize * Constants.ratio) {
                    applyToMatchingLines(snapshot, lines.getCurrentDirection(), true, reversed, p);
                }
            } else {
                applyToMatchingLines(snapshot, lines.getCurrentDirection(), false, reversed, p);
            }
            // With one group holding exactly two lines, the spacing sets the sample rate: spacing
            // divided by 0.06, but at least shortDelayMs. A spacing of 12 gives 200.
            if (snapshot.size() == 1 && lines.lines.size() == 2) {
                int dominantFrequency = p.dominantSpacing(lines.getCurrentLine().sourceValues, lines.getCurrentDirection());
                if (dominantFrequency <= 30 && dominantFrequency >= 3) {
                    sampleRate = Math.max((int) (dominantFrequency / (60 / 1000f)), Constants.shortDelayMs);
                }
            }
            // Reprocessing restarts from the last spsValues level with both crossing flags cleared
            // and the deviation back at 1.
            currentWindow = nextWindow = (int) (Constants.shortDelayMs * (60 / 1000f));
            p.maxSpan = Constants.spsValues.get(Constants.spsValues.size() - 1);
            p.setLevel(Constants.spsValues.size() - 1);
            p.aboveSeen = false;
            p.belowSeen = false;
            maxDeviation = 1f;
            // Each active line is replayed with its own fresh noise filters. Its sensors are
            // smoothed with a window of 30, its values are cleared, and it is fed through
            // processLineSamples one column at a time.
            for (Lines l : snapshot) {
                for (Line line : l.lines) {
                    if (line.active) {
                        p.initLists(sensorCount);
                        ArrayList<NoiseFilter> filters = new ArrayList<>();
                        ArrayList<ArrayList<Float>> localRaw = new ArrayList<>();
                        ArrayList<ArrayList<Float>> localWindow = new ArrayList<>();
                        ArrayList<ArrayList<Float>> localFiltered = new ArrayList<>();
                        ArrayList<ArrayList<Float>> localHistory = new ArrayList<>();
                        for (int i = 0; i < sensorCount; i++) {
                            filters.add(new NoiseFilter(config.filterType, config.scanType));
                            localRaw.add(new ArrayList<>());
                            localWindow.add(new ArrayList<>());
                            localFiltered.add(new ArrayList<>());
                            localHistory.add(new ArrayList<>());
                        }
                        ArrayList<ArrayList<Float>> lineSamplesTemp = new ArrayList<>();
                        for (int i = 0; i < line.sourceValues.size(); i++) {
                            lineSamplesTemp.add(new ArrayList<>(smoothSignal(line.sourceValues.get(i), 30)));
                        }
                        for (int i = 0; i < line.values.size(); i++) {
                            line.values.get(i).clear();
                        }
                        // Columns are counted from the first sensor's length. Every sensor must
                        // hold at least that many source values, or get(k) throws.
                        for (int k = 0; k < line.sourceValues.get(0).size(); k++) {
                            ArrayList<Float> temp = new ArrayList<>();
                            for (int j = 0; j < line.sourceValues.size(); j++) {
                                // SMOOTHING_ENABLED decides whether the smoothed copy or the
                                // stored source values are replayed.
                                ArrayList<Float> targetSample = Constants.SMOOTHING_ENABLED ? lineSamplesTemp.get(j) : line.sourceValues.get(j);
                                temp.add(targetSample.get(k));
                            }
                            for (int j = 0; j < temp.size(); j++) {
                                localHistory.get(j).add(temp.get(j));
                                localWindow.get(j).add(temp.get(j));
                            }
                            processLineSamples(filters, new ArrayList<>(temp), p, line, snapshot, l);
                        }
                    }
                }
            }
            // The per-sensor lists in p are rebuilt after the replay, so the state of the last
            // line does not carry into the steps below.
            p.initLists(sensorCount);
            ArrayList<NoiseFilter> resetFilters = new ArrayList<>();
            ArrayList<ArrayList<Float>> resetRaw = new ArrayList<>();
            ArrayList<ArrayList<Float>> resetWindow = new ArrayList<>();
            ArrayList<ArrayList<Float>> resetFiltered = new ArrayList<>();
            ArrayList<ArrayList<Float>> resetHistory = new ArrayList<>();
            for (int i = 0; i < sensorCount; i++) {
                resetFilters.add(new NoiseFilter(config.filterType, config.scanType));
                resetRaw.add(new ArrayList<>());
                resetWindow.add(new ArrayList<>());
                resetFiltered.add(new ArrayList<>());
                resetHistory.add(new ArrayList<>());
            }
            for (Lines l : snapshot) {
                for (int i = 0; i < l.lines.size(); i++) {
                    // Only lines with at least 5 points are reshaped. Mode 1 lines are extended
                    // using p's maxValue and balance history, mode 0 lines are resized, and other
                    // modes are left as they are.
                    if (l.lines.get(i).getPointCount() >= 5) {
                        if (l.lines.get(i).mode == 1) {
                            l.lines.get(i).extendValues(p.maxValue, p.groundBalance.history);
                        } else if (l.lines.get(i).mode == 0) {
                            l.lines.get(i).resize(p.maxValue);
                        }
                    }
                }
            }
        } else {
            // The open-group branch replays the current line with p and then reshapes every line
            // of that group by mode.
            reprocessLine(lines.getCurrentLine(), p);
            for (int i = 0; i < lines.lines.size(); i++) {
                if (lines.lines.get(i).getPointCount() >= 5) {
                    if (lines.lines.get(i).mode == 1) {
                        lines.lines.get(i).extendValues(p.maxValue, p.groundBalance.history);
                    } else if (lines.lines.get(i).mode == 0) {
                        lines.lines.get(i).resize(p.maxValue);
                    }
                }
            }
        }
        // detect mountains and valleys around the baseline for every sensor of every line
        for (Line line : lines.lines) {
            p.initLists(sensorCount);
            ArrayList<ArrayList<Anomaly>> lineAnomalies = new ArrayList<>();
            for (int i = 0; i < line.values.size(); i++) {
                int direction = line.direction;
                ArrayList<Float> series = new ArrayList<>(line.values.get(i));
                // Direction-1 series are reversed, so anomaly positions are compared in one common
                // orientation.
                if (direction == 1) {
                    Collections.reverse(series);
                }
                ArrayList<Anomaly> found = new ArrayList<>();
                float baseline;
                // With balance adjustment the baseline is the first direction bound; otherwise it
                // is the sensor's entry in the balance history for the line's direction.
                if (Constants.BALANCE_ADJUST_ENABLED) {
                    baseline = p.groundBalance.bounds[0];
                } else {
                    baseline = p.groundBalance.history.get(direction).get(i);
                }
                float highest = baseline;
                float lowest = baseline;
                for (int j = 0; j < series.size(); j++) {
                    // A mountain starts at the first sample above the baseline. It ends at the
                    // first later sample at or below the baseline, or at the last sample, and that
                    // end index is included. With baseline 0, the series [0,2,5,3,0,-1,0] gives a
                    // mountain from 1 to 4 peaking at index 2, and a valley from 5 to 6 bottoming
                    // at index 5.
                    if (!p.peakSeen.get(i) && series.get(j) > baseline) {
                        p.peakSeen.set(i, true);
                        p.peakStartIndex.set(i, j);
                    }
                    if (p.peakSeen.get(i) && !p.peakEnded.get(i)
                            && (series.get(j) <= baseline || j == series.size() - 1)) {
                        p.peakEnded.set(i, true);
                        p.peakEndIndex.set(i, j);
                        Anomaly anomaly = new Anomaly();
                        anomaly.type = Anomaly.AnomalyType.MOUNTAIN;
                        anomaly.start = p.peakStartIndex.get(i);
                        anomaly.end = p.peakEndIndex.get(i);
                        float peak = baseline;
                        for (int k = p.peakStartIndex.get(i); k <= p.peakEndIndex.get(i); k++) {
                            if (series.get(k) > peak) {
                                peak = series.get(k);
                            }
                        }
                        anomaly.peakValue = peak;
                        // peakIndex is the first position within the anomaly that holds the peak
                        // value.
                        anomaly.peakIndex = anomaly.start + series.subList(anomaly.start, anomaly.end + 1).indexOf(peak);
                        if (anomaly.peakValue > highest) {
                            highest = anomaly.peakValue;
                        }
                        found.add(anomaly);
                        p.peakStartIndex.set(i, -1);
                        p.peakEndIndex.set(i, -1);
                    }
                    // Clearing both flags right after a mountain is recorded lets the next sample
                    // above the baseline start a new one.
                    if (p.peakSeen.get(i) && p.peakEnded.get(i)) {
                        p.peakEnded.set(i, false);
                        p.peakSeen.set(i, false);
                    }
                    // Valleys mirror mountains, using samples below the baseline. Their closing
                    // flag is stored in peakCrossedFlags.
                    if (!p.valleySeen.get(i) && series.get(j) < baseline) {
                        p.valleySeen.set(i, true);
                        p.valleyStartIndex.set(i, j);
                    }
                    if (p.valleySeen.get(i) && !p.peakCrossedFlags.get(i)
                            && (series.get(j) >= baseline || j == series.size() - 1)) {
                        p.peakCrossedFlags.set(i, true);
                        p.valleyEndIndex.set(i, j);
                        Anomaly anomaly = new Anomaly();
                        anomaly.type = Anomaly.AnomalyType.VALLEY;
                        anomaly.start = p.valleyStartIndex.get(i);
                        anomaly.end = p.valleyEndIndex.get(i);
                        float bottom = baseline;
                        for (int k = p.valleyStartIndex.get(i); k <= p.valleyEndIndex.get(i); k++) {
                            if (series.get(k) < bottom) {
                                bottom = series.get(k);
                            }
                        }
                        anomaly.peakValue = bottom;
                        anomaly.peakIndex = anomaly.start + series.subList(anomaly.start, anomaly.end + 1).indexOf(bottom);
                        if (anomaly.peakValue < lowest) {
                            lowest = anomaly.peakValue;
                        }
                        found.add(anomaly);
                        p.valleyStartIndex.set(i, -1);
                        p.valleyEndIndex.set(i, -1);
                    }
                    if (p.valleySeen.get(i) && p.peakCrossedFlags.get(i)) {
                        p.peakCrossedFlags.set(i, false);
                        p.valleySeen.set(i, false);
                    }
                }
                // drop anomalies that do not reach halfway to the strongest one
                ArrayList<Anomaly> candidates = new ArrayList<>(found);
                for (int j = 0; j < candidates.size(); j++) {
                    if (candidates.get(j).type == Anomaly.AnomalyType.MOUNTAIN && candidates.get(j).peakValue < (baseline + highest) / 2f) {
                        found.remove(candidates.get(j));
                    }
                    if (candidates.get(j).type == Anomaly.AnomalyType.VALLEY && candidates.get(j).peakValue > (baseline + lowest) / 2f) {
                        found.remove(candidates.get(j));
                    }
                }
                lineAnomalies.add(found);
            }
            line.anomalies = lineAnomalies;
            p.initLists(sensorCount);
        }
        // group lines whose anomalies match in type and, within 40%, in width, position and value
        int index = 0;
        // Each line in turn starts a group and is compared with every other line, so a line can
        // appear in several groups. A pair matches only if every sensor agrees on anomaly count,
        // type order, width, peak position and peak value.
        while (index < lines.lines.size()) {
            ArrayList<Line> others = new ArrayList<>(lines.lines);
            Line line = others.get(index);
            others.remove(line);
            ArrayList<Line> group = new ArrayList<>();
            group.add(line);
            int matches = 0;
            int mismatches = 0;
            for (int j = 0; j < others.size(); j++) {
                Line other = others.get(j);
                int differences = 0;
                for (int sensor = 0; sensor < line.values.size(); sensor++) {
                    ArrayList<Anomaly> own = line.anomalies.get(sensor);
                    ArrayList<Anomaly> compared = other.anomalies.get(sensor);
                    boolean similar = own.size() == compared.size();
                    for (int n = 0; similar && n < own.size(); n++) {
                        if (own.get(n).type != compared.get(n).type) {
                            similar = false;
                        }
                    }
                    for (int n = 0; similar && n < own.size(); n++) {
                        int ownWidth = own.get(n).end - own.get(n).start;
                        int comparedWidth = compared.get(n).end - compared.get(n).start;
                        // The tolerance is 40% of the width, truncated. A width of 250 gets 100,
                        // so 150..350 is accepted, and a width of 10 gets 4.
                        int tolerance = ownWidth * 40 / 100;
                        if (comparedWidth > ownWidth + tolerance || comparedWidth < ownWidth - tolerance) {
                            similar = false;
                        }
                    }
                    for (int n = 0; similar && n < own.size(); n++) {
                        int ownIndex = own.get(n).peakIndex;
                        int comparedIndex = compared.get(n).peakIndex;
                        // The peak position uses the same integer rule. An own index of 150
                        // accepts 90..210.
                        if (comparedIndex > ownIndex * 40 / 100 + ownIndex || comparedIndex < ownIndex - ownIndex * 40 / 100) {
                            similar = false;
                        }
                    }
                    for (int n = 0; similar && n < own.size(); n++) {
                        float ownValue = own.get(n).peakValue;
                        float comparedValue = compared.get(n).peakValue;
                        // The value tolerance is 40 percent of the absolute value, as a float. An
                        // own value of 10 accepts 6..14, and -10 accepts -14..-6.
                        if (comparedValue > Math.abs(ownValue) / 100f * 40f + ownValue || comparedValue < ownValue - Math.abs(ownValue) / 100f * 40f) {
                            similar = false;
                        }
                    }
                    if (!similar) {
                        differences++;
                    }
                }
                if (differences > 0) {
                    mismatches++;
                } else {
                    matches++;
                    group.add(other);
                }
            }
            details.groups.add(group);
            index++;
            // Keys run repeat1, repeat2 and so on, one per line in list order. Each key records
            // how many other lines matched or did not match that line.
            details.matchCounts.put("repeat" + index, matches);
            details.mismatchCounts.put("repeat" + index, mismatches);
        }
        details.lineCount = lines.lines.size();
        ArrayList<Line> largestGroup = new ArrayList<>();
        int largestSize = 0;
        for (int j = 0; j < details.groups.size(); j++) {
            if (details.groups.get(j).size() > largestSize) {
                largestSize = details.groups.get(j).size();
                largestGroup = new ArrayList<>(details.groups.get(j));
            }
        }
        // The share of lines in the largest group, with ties going to the earlier group. 3 of 4
        // gives 75 and 2 of 3 gives about 66.7, so only that group stays active; 2 of 4 gives 50,
        // which keeps every line active.
        details.threshold = (float) largestSize / details.lineCount * 100f;
        for (int j = 0; j < lines.lines.size(); j++) {
            lines.lines.get(j).active = false;
        }
        if (details.threshold > 66f) {
            for (int j = 0; j < largestGroup.size(); j++) {
                lines.lines.get(lines.lines.indexOf(largestGroup.get(j))).active = true;
            }
        } else {
            for (int j = 0; j < lines.lines.size(); j++) {
                lines.lines.get(j).active = true;
            }
        }
        // A closed group rebuilds every group in the snapshot from p. An open group rebuilds only
        // itself, then resets the live params level and replays every active line's columns
        // through shiftLevelIfNeeded under the same gate as live data.
        if (lines.isCurrentClosed()) {
            for (Lines l : snapshot) {
                l.rebuild(p.groundBalance.history, p.maxValue);
            }
        } else {
            lines.rebuild(p.groundBalance.history, p.maxValue);
            params.maxSpan = Constants.spsValues.get(Constants.spsValues.size() - 1);
            params.setLevel(Constants.spsValues.size() - 1);
            for (Lines l : snapshot) {
                for (Line line : l.lines) {
                    if (line.active) {
                        for (int k = 0; k < line.values.get(0).size(); k++) {
                            ArrayList<Float> series = new ArrayList<>();
                            for (int j = 0; j < line.values.size(); j++) {
                                series.add(line.values.get(j).get(k));
                            }
                            if (params.flagged && config.isLateIndex(snapshot.size()) && (config.continuous || params.levelIndex > 0)) {
                                params.shiftLevelIfNeeded(config.scanType, series, line.direction);
                            }
                        }
                    }
                }
            }
        }
        // The scale is set after reprocessing so it uses the deviation just measured. The result
        // keeps its own copy of p and a shallow copy of the group list.
        p.scale = maxDeviation;
        details.params = new ScanParams(p, sensorCount);
        details.lines = new ArrayList<>(snapshot);
        return details;
    }

    /**
     * Only the first sensor of each history entry is checked, against a percentage of each device
     * limit. A maxLimit of 200 at 90 percent gives a bound of 180. An empty history entry throws.
     */
    public boolean hasOutOfRangeSample(ScanParams p) {
        for (ArrayList<Float> balance : p.groundBalance.history) {
            // The lower bound uses the same percentage. A minLimit of -200 at 90 percent gives
            // -180.
            if (balance.get(0) > Constants.maxLimit / 100.0 * Constants.rangePercent
                    || balance.get(0) < Constants.minLimit / 100.0 * Constants.rangePercent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a list the same length as signal. An empty signal throws at signal.get(0) whenever
     * windowSize is positive.
     */
    public final ArrayList<Float> smoothSignal(ArrayList<Float> signal, int windowSize) {
        int paddedLength = signal.size() + windowSize;
        double[] padded = new double[paddedLength];
        // pad the front with the first sample so the window is full from the start
        for (int i = 0; i < paddedLength; i++) {
            if (i < windowSize) {
                padded[i] = signal.get(0);
            } else {
                padded[i] = signal.get(i - windowSize);
            }
        }
        // Builds a triangular kernel with jdsp Smooth. The kernel is reversed before Commons
        // Math's full convolution so that the convolution applies it in its stored orientation.
        Smooth smooth = new Smooth(padded, windowSize, "triangular");
        double[] kernel = UtilMethods.reverse(smooth.getKernel());
        double[] source = padded;
        double[] convolved = MathArrays.convolve(source, kernel);
        int size = signal.size();
        double[] smoothed = new double[size];
        double[] positions = new double[signal.size()];
        // In a full convolution, entry i combines padded[i] with the entries before it. Each kept
        // output is therefore a trailing weighted window ending at its own sample, and the padding
        // supplies the history for the first outputs. With 100 samples and a window of 30, entries
        // 30..129 are kept.
        for (int i = windowSize; i < paddedLength; i++) {
            int index = i - windowSize;
            smoothed[index] = convolved[i];
            positions[index] = index;
        }
        FindPeak peak = new FindPeak(smoothed);
        try {
            // peaks and troughs of moderate width are re-interpolated with a cubic spline
            double[][] peaks = peak.detectPeaks().getWidthData();
            for (int i = 0; i < peaks[0].length; i++) {
                int position = (int) peaks[0][i];
                // Row 0 of the width data holds the widths and rows 2 and 3 the edges. Only
                // extrema wider than 2 and at most a window wide are re-interpolated.
                if (position > 2 && position <= windowSize) {
                    BSpline spline = new CubicSpline();
                    // The spline is fitted to the whole current smoothed signal, including values
                    // already replaced for earlier peaks.
                    spline.computeFunction(positions, smoothed);
                    // The point count equals the distance between the edges and the end point is
                    // excluded, so the points land on whole indexes. Edges 40 and 46 give 40..45,
                    // each overwritten by the spline value.
                    double[] xs = UtilMethods.linspace((int) peaks[2][i], (int) peaks[3][i], (int) peaks[3][i] - (int) peaks[2][i], false);
                    double[] ys = spline.getValue(xs);
                    for (int j = 0; j < ys.length; j++) {
                        smoothed[(int) xs[j]] = ys[j];
                    }
                }
            }
            int length = smoothed.length;
            double[] negated = new double[length];
            for (int i = 0; i < length; i++) {
                negated[i] = 0.0 - smoothed[i];
            }
            // Troughs are found as peaks of the negated signal and re-interpolated by the same
            // rule.
            double[][] troughs = new FindPeak(negated).detectPeaks().getWidthData();
            for (int i = 0; i < troughs[0].length; i++) {
                int position = (int) troughs[0][i];
                if (position > 2 && position <= windowSize) {
                    BSpline spline = new CubicSpline();
                    spline.computeFunction(positions, smoothed);
                    double[] xs = UtilMethods.linspace((int) troughs[2][i], (int) troughs[3][i], (int) troughs[3][i] - (int) troughs[2][i],
                            false);
                    double[] ys = spline.getValue(xs);
                    for (int j = 0; j < ys.length; j++) {
                        smoothed[(int) xs[j]] = ys[j];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Float> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            result.add((float) smoothed[i]);
        }
        return result;
    }

    /**
     * Installs the repeat result as the live state, refreshes the UI and opens a new current group
     * in the given direction. Calls to getCurrentLines before the new group is added still refer
     * to the group just finished.
     */
    public void applyRepeatDetails(RepeatSimilarityDetails ri, int direction, boolean lgb, boolean shot) {
        // With no groups nothing is replaced, and the method returns before touching params.
        if (linesList.size() == 0)
            return;
        params = new ScanParams(ri.params,sensorCount);
        linesList = new ArrayList<>(ri.lines);

        // The result's scale is replaced with the deviation measured during the latest
        // reprocessing.
        this.params.scale = maxDeviation;


        resetBuffers();
        getCurrentLines().getCurrentLine().absolute = true;
        params.savedLevelIndex = params.levelIndex;
        // Saves the current level and sensitivity, so later changes can be measured from the start
        // of the new group.
        params.spanLimit = getSensitivity();
        if (uiListener != null) {
            uiListener.showLines(linesList, true);
        }

        // Only the first group with exactly two lines updates maxLineSize. First-sensor lengths of
        // 180 and 220 raise it to 220 if it was lower.
        if (linesList.size() == 1 && getCurrentLines().lines.size() == 2) {
            for (int i = 0; i < getCurrentLines().lines.size(); i++) {
                int lineSize=getCurrentLines().lines.get(i).sourceValues.get(0).size();
                if (lineSize > maxLineSize)
                    maxLineSize = lineSize;
            }

        }
        // The window follows the possibly updated sample rate. A rate of 200 gives 12.
        currentWindow=nextWindow = (int) ((60 / 1000f) * sampleRate);
        if (reversed)
            linesList.add(0, new Lines(direction, lgb, shot, getGroundBalance(0), params.maxValue));
        else
            linesList.add( new Lines(direction, lgb, shot, getGroundBalance(0), params.maxValue));
        backupParams = new ScanParams(params, sensorCount);
        backupParams.initLists(sensorCount);
        tempParams = new ScanParams(params, sensorCount);
        tempParams.initLists(sensorCount);
    }

    /**
     * A plug-and-play style scan with one group and one line ends that line through
     * finishLineIfReady. Otherwise, once the first sensor holds at least 5 points, the line closes
     * in mode 1 and a new line starts in the resolved direction.
     */
    public void tryAdvanceLine(){
        if ((config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY || (config.scanType==ScanConfig.ScanType.SHOT) || config.scanType==ScanConfig.ScanType.UNIQUE_LGB) && getLineCount() == 1 && getCurrentLines().lines.size() == 1) {
            finishLineIfReady();
        }else{
            if (getCurrentLines().getFirstPointCount() < 5) {
                return;
            }
            getCurrentLines().setCurrentMode(1);
            int direction = resolveLineDirection(getCurrentLines().getCurrentDirection(), scanDirection);
            startNewLine(direction, config.tryClaimLgb(direction), config.tryClaimShot(direction));
            if (uiListener != null) {
                uiListener.refreshView();
            }
        }

    }
    /**
     * Closes the current line in mode 0 once the first sensor holds at least 5 points, starts the
     * next line and tells the UI to stop. In the single-line plug-and-play style case,
     * scanDirection is passed as 0, so the new line takes the opposite direction.
     */
    public void finishLineIfReady() {



        if ((config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY  || (config.scanType==ScanConfig.ScanType.SHOT) || config.scanType==ScanConfig.ScanType.UNIQUE_LGB) && getLineCount() == 1 && getCurrentLines().lines.size() == 1) {
            int direction = getCurrentLines().currentLine.direction;
            if (getCurrentLines().getFirstPointCount() < 5) {
                return;
            }
            getCurrentLines().setCurrentMode(0);

            direction = resolveLineDirection(getCurrentLines().getCurrentDirection(), 0);
            startNewLine(direction, config.tryClaimLgb(direction), config.tryClaimShot(direction));
            if (uiListener != null) {
                uiListener.stopScan();
            }
            return;
        }
        if (getCurrentLines().getFirstPointCount() < 5) {
            return;
        }
        getCurrentLines().setCurrentMode(0);
        int direction = resolveLineDirection(getCurrentLines().getCurrentDirection(), scanDirection);
        startNewLine(direction, config.tryClaimLgb(direction),
                config.tryClaimShot(direction));
        if (uiListener != null){
            uiListener.stopScan();
        }
    }

    /**
     * Raises maxValue to the current group's longest line and restarts the buffers. While only one
     * group exists, it also reprocesses the lines, before appending a new line and saving the
     * level and sensitivity.
     */
    public void startNewLine(int direction, boolean lgb, boolean shot) {
        resetBuffers();
        // A maxValue of 0 with 120 points gives prev 120 and max 120. A maxValue of 100 with 120
        // points gives prev 100 and max 120.
        if (getCurrentLines().getMaxPointCount() > params.maxValue) {
            if (params.maxValue != 0) {
                params.prevMaxValue = params.maxValue;
            }else {
                params.prevMaxValue = getCurrentLines().getMaxPointCount();
            }
            params.maxValue = getCurrentLines().getMaxPointCount();
        }

        getCurrentLines().getCurrentLine().absolute = true;
        if (linesList.size() == 1) {
            if (getCurrentLines().isCurrentClosed()) {
                if (config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY ) {

                    // PLUG_AND_PLAY rebalances only when resolveCode exceeds maxLineSize times
                    // Constants.ratio. Other types always rebalance from the closed active lines
                    // in the current direction.
                    if (ScanFieldCodeHelper.resolveCode(this) > maxLineSize * Constants.ratio) {
                        applyToCurrentLines(true, reversed);
                    }
                } else {
                    applyToCurrentLines(false, reversed);
                }
                if (linesList.size() == 1 && getCurrentLines().lines.size() == 1) {
                    int dominantFrequency= params.dominantSpacing( getCurrentLines().getCurrentLine().sourceValues,getCurrentLineNumber());
                    if(dominantFrequency<=30&&dominantFrequency>=3){
                        {
                            // A spacing of 12 gives a rate of 200. Unlike computeRepeatSimilarity,
                            // no shortDelayMs minimum is applied here.
                            sampleRate=(int)(dominantFrequency/ (60 / 1000f));
                        }
                    }
                }

                currentWindow=nextWindow = (int) ((60 / 1000f) * Constants.shortDelayMs);
                // Every active line of every group is replayed with the new thresholds, then each
                // group is rebuilt and resampled.
                reprocessLines(linesList);
                for (Lines l : linesList) {
                    l.rebuildWithResample(params.groundBalance.history, params.maxValue);
                }


            } else {
                // While the current line is still open, only that line is replayed and only its
                // group rebuilt.
                reprocessLine(getCurrentLines().getCurrentLine(),params);
                getCurrentLines().rebuildWithResample(params.groundBalance.history, params.maxValue);
            }

        }
        currentWindow=nextWindow = (int) ((60 / 1000f) * sampleRate);
        getCurrentLines().lines.add(new Line(direction, lgb, shot));
        params.savedLevelIndex = params.levelIndex;
        params.spanLimit = getSensitivity();
        backupParams = new ScanParams(params, sensorCount);
        backupParams.initLists(sensorCount);


    }
    /**
     * A result of 0 or more advances the level to that index, and -1 resets the span. Any lower
     * value changes nothing and does not refresh the UI.
     */
    public void applyLineCommand(int result){
        if(result>=0){
            params.advanceLevel(config.scanType,result, getCurrentLineNumber(), 0);
        }else if(result==-1){
            params.resetSpan();
        }
        if (uiListener != null){
            if(result>=-1)uiListener.showLines(linesList,false);
        }
    }
    /**
     * Same sequence as submitGb, but the finished line closes in mode 0 and the UI receives it
     * through displayLines.
     */
    public void submitStretch(RepeatSimilarityDetails ri) {
        repeatCount=initialCount;
        getCurrentLines().setCurrentMode(0);
        int direction = resolveLineDirection(getCurrentLines().getCurrentDirection(), scanDirection);
        applyRepeatDetails(ri, direction, config.tryClaimLgb(direction)
                , config.tryClaimShot(direction));
        if (uiListener != null) {
            uiListener.displayLines(reversed?linesList.get(1):linesList.get(linesList.size() - 2));
        }
    }
    /**
     * A plug-and-play style scan with one group and scanDirection 1 always gives 0. Otherwise
     * scanDirection 1 keeps the direction, and any other scanDirection alternates it: 0 becomes 1,
     * and 1 or any other value becomes 0.
     */
    public int resolveLineDirection(int direction, int scanDirection) {
        int newDirection = 0;
        if ((config.scanType == ScanConfig.ScanType.PLUG_AND_PLAY || config.scanType==ScanConfig.ScanType.SHOT || config.scanType==ScanConfig.ScanType.UNIQUE_LGB) && linesList.size() == 1 && scanDirection == 1) {
            newDirection = 0;
        } else if (scanDirection == 1)
            newDirection = direction;
        else if (direction == 0)
            newDirection = 1;
        return newDirection;
    }

    public void saveScan(Context context, String scanName, Bitmap scanBitmap,boolean secured) {
        // A SHOT scan derives its size from step. With 5 groups, a maxValue of 21 and a step of
        // 0.5, scanY is 2.5 and scanX is 10.
        if (config.scanType == ScanConfig.ScanType.SHOT) {
            scanY =linesList.size()*step;
            scanX =(params.maxValue-1) *step;
        }
        ScanField scan = infoFile.scanField;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // Missing coordinates are saved as the string 0.0.
        String latitude = sharedPreferences.getString("LocationLat", "0.0");
        String longitude = sharedPreferences.getString("LocationLng", "0.0");
        JsonObject scanInfo = new JsonObject();
        scanInfo.addProperty("scan_name", scanName);
        scanInfo.addProperty("scan_description", "");
        scanInfo.addProperty("ground_balance", scan.getGroundBalance(0));
        scanInfo.addProperty("reverse_ground_balance", scan.getGroundBalance(1));
        scanInfo.addProperty("last_state", scan.params.levelIndex + 1);
        scanInfo.addProperty("noise", scan.getNoise());
        scanInfo.addProperty("threshold", scan.getThreshold());
        scanInfo.addProperty("sensitivity", scan.getSensitivity());
        scanInfo.addProperty("date_and_time", scan.startMillis);
        scanInfo.addProperty("modify_millis", scan.startMillis);
        scanInfo.addProperty("scan_direction", scan.scanDirection);
        scanInfo.addProperty("scan_alignment", scan.scanAlignment);
        // The saved line count is one less than the number of groups.
        scanInfo.addProperty("lines_count", scan.getLineCount() - 1);
        scanInfo.addProperty("sensors_count", scan.sensorCount);
        scanInfo.addProperty("scan_z_depth", -1);
        scanInfo.addProperty("scan_z_points", -1);
        scanInfo.addProperty("scan_x", scan.scanX);
        scanInfo.addProperty("scan_x_step", scan.scanX / scan.params.maxValue);
        scanInfo.addProperty("scan_y", scan.scanY);
        scanInfo.addProperty("scan_y_step", scan.scanY / scan.linesList.size());
        scanInfo.addProperty("scan_unit", scan.unit);
        scanInfo.addProperty("lat", latitude);
        scanInfo.addProperty("lon", longitude);
        scanInfo.addProperty("is_sample", false);
        scanInfo.add("lines_direction", new Gson().toJsonTree(scan.getActiveLineIndexes()).getAsJsonArray());
        try {
            // The JSON goes through FileManager.writeEncrypted into the Scans folder, with secured
            // passed along. A checked failure in any write is printed and skips the remaining
            // writes.
            FileManager.writeEncrypted(context.getFilesDir() + "/Scans", scanName, "scanInfo.json", scanInfo.toString(), secured);

            // Rows, one per sensor per group, are resampled and then transposed into columns. A
            // row shorter than the column index is skipped, so columns can differ in length. The
            // column count comes from the first row, so an empty result throws
            // IndexOutOfBoundsException, which the catch does not cover.
            ArrayList<ArrayList<Float>> allLineSamples=ScanDataHandler.resampleRows(scan.getAllLineSamples());
            ArrayList<ArrayList<Float>> allLineSamplesTemp = new ArrayList<>();

            for (int i = 0; i < allLineSamples.get(0).size(); i++) {
                ArrayList<Float> temp=new ArrayList<>();
                for (int j = 0; j < allLineSamples.size(); j++) {
                    if(allLineSamples.get(j).size() > i) {
                        temp.add(allLineSamples.get(j).get(i));
                    }
                }
                allLineSamplesTemp.add(temp);
            }
            allLineSamplesTemp = ScanDataHandler.interpolateScanRows(Constants.windowSize,allLineSamplesTemp, scan.getGroundBalance(0));
            ArrayList<ArrayList<Float>> pureSampleData = new ArrayList<>();
            // Transposes back using the first column's length. Every other column must be at least
            // that long.
            for (int i = 0; i < allLineSamplesTemp.get(0).size(); i++) {
                ArrayList<Float> temp=new ArrayList<>();
                for (int j = 0; j < allLineSamplesTemp.size(); j++) {
                    temp.add(allLineSamplesTemp.get(j).get(i));
                }
                pureSampleData.add(temp);
            }
            ScanDataHandler.writeSensorCsv(context,"Scans",scanName, "sensorData.txt", pureSampleData);
            Bitmap bitmap = scanBitmap;
            // The bitmap goes to the app's external pictures folder, not to the Scans folder used
            // for the text files.
            String dataPath = String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            ScanDataHandler.saveBitmapPng(dataPath, bitmap, scanName,secured);
        } catch (NoSuchPaddingException | InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidParameterSpecException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the closed, active lines of every group that share the current direction. If there
     * are any, it updates the live balance and thresholds from them with a center of 0; otherwise
     * params is left unchanged.
     */
    public void applyToCurrentLines(boolean shot, boolean reversed) {
        ArrayList<Lines> lines = this.linesList;
        int targetDirection = getCurrentLines().getCurrentDirection();
        ArrayList<Line> activeClosedLines = new ArrayList<>();
        for (Lines l : lines) {
            for (int i = 0; i < l.lines.size(); i++) {
                if (l.lines.get(i).closed && l.lines.get(i).direction == targetDirection && l.lines.get(i).active) {
                    activeClosedLines.add(l.lines.get(i));
                }
            }
        }
        if (activeClosedLines.size() > 0) {
            int dirInt = targetDirection;
            int centerInt = 0;
            params.updateBalance(dirInt, activeClosedLines, shot, reversed, config.scanType);
            params.computeThresholds(config.scanType, dirInt, centerInt);

        }
    }
    /**
     * Same rule as applyToCurrentLines, but it uses the given list and direction and updates p
     * instead of the live params.
     */
    public void applyToMatchingLines(ArrayList<Lines> lines, int direction, boolean shot, boolean reversed,ScanParams p) {

        ArrayList<Line> activeClosedLines = new ArrayList<>();
        for (Lines l : lines) {
            for (int i = 0; i < l.lines.size(); i++) {
                if (l.lines.get(i).closed && l.lines.get(i).direction == direction && l.lines.get(i).active) {
                    activeClosedLines.add(l.lines.get(i));
                }
            }
        }
        if (activeClosedLines.size() > 0) {
            int dirInt = direction;
            int centerInt = 0;
            p.updateBalance(dirInt, activeClosedLines, shot, reversed, config.scanType);
            p.computeThresholds(config.scanType, dirInt, centerInt);

        }
    }

    /**
     * Writes the same JSON as saveScan, without the sensor data or bitmap. Each checked failure is
     * printed.
     */
    public void saveScanInfo(Context context, String scanName,boolean secured) {
        if (config.scanType == ScanConfig.ScanType.SHOT) {
            scanY =linesList.size()*step;
            scanX =(params.maxValue-1) *step;
        }
        ScanField scan = infoFile.scanField;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        String latitude = sharedPreferences.getString("LocationLat", "0.0");
        String longitude = sharedPreferences.getString("LocationLng", "0.0");
        JsonObject scanInfo = new JsonObject();
        scanInfo.addProperty("scan_name", scanName);
        scanInfo.addProperty("scan_description", "");
        scanInfo.addProperty("ground_balance", scan.getGroundBalance(0));
        scanInfo.addProperty("reverse_ground_balance", scan.getGroundBalance(1));
        scanInfo.addProperty("last_state", scan.params.levelIndex + 1);
        scanInfo.addProperty("noise", scan.getNoise());
        scanInfo.addProperty("threshold", scan.getThreshold());
        scanInfo.addProperty("sensitivity", scan.getSensitivity());
        scanInfo.addProperty("date_and_time", scan.startMillis);
        scanInfo.addProperty("modify_millis", scan.startMillis);
        scanInfo.addProperty("scan_direction", scan.scanDirection);
        scanInfo.addProperty("scan_alignment", scan.scanAlignment);
        scanInfo.addProperty("lines_count", scan.getLineCount() - 1);
        scanInfo.addProperty("sensors_count", scan.sensorCount);
        scanInfo.addProperty("scan_z_depth", -1);
        scanInfo.addProperty("scan_z_points", -1);
        scanInfo.addProperty("scan_x", scan.scanX);
        scanInfo.addProperty("scan_x_step", scan.scanX / scan.params.maxValue);
        scanInfo.addProperty("scan_y", scan.scanY);
        scanInfo.addProperty("scan_y_step", scan.scanY / scan.linesList.size());
        scanInfo.addProperty("scan_unit", scan.unit);
        scanInfo.addProperty("lat", latitude);
        scanInfo.addProperty("lon", longitude);
        scanInfo.addProperty("is_sample", false);
        scanInfo.add("lines_direction", new Gson().toJsonTree(scan.getActiveLineIndexes()).getAsJsonArray());
        try {
            FileManager.writeEncrypted(context.getFilesDir() + "/Scans", scanName, "scanInfo.json", scanInfo.toString(), secured);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();
        }
    }
    /**
     * Despite the name, this returns the current direction of the current group. Callers use it as
     * the direction index for clamping, history lookup and crossing marks.
     */
    public int getCurrentLineNumber() {
        return reversed ? linesList.get(0).getCurrentDirection() : linesList.get(linesList.size() - 1).getCurrentDirection();

    }

    public Lines getCurrentLines() {
        return reversed ? linesList.get(0) : linesList.get(linesList.size() - 1);
    }

    public int getLineCount() {
        return linesList.size();
    }

    /**
     * Index 0 and 1 are the two direction bounds filled from channel 0 by onRawDataArrived.
     */
    public float getGroundBalance(int direction) {
        return params.groundBalance.bounds[direction];
    }

    public float getNoise() {
        return (float) params.margin;
    }

    public float getThreshold() {
        return (float) params.fallbackTolerance;
    }

    public float getSensitivity() {
        return (float) params.effectiveSpan();
    }

    /**
     * True only with at least three groups.
     */
    public boolean hasMultipleLines() {
        return getLineCount() > 2;
    }

    /**
     * Handles samples with the STREAM_ switches. Each call adds one value per sensor, so
     * filteredSamples must not hold more entries than sensorCount.
     */
    public synchronized void ingestSamples(ArrayList<Float> filteredSamples) {
        ArrayList<Float> plottedSamples = new ArrayList<>();
        ArrayList<Float> rawSampled = new ArrayList<>();
        ArrayList<Float> finalValues = new ArrayList<>(filteredSamples);
        if(currentWindow!=nextWindow){
            resetBuffers();
            currentWindow=nextWindow;
        }
        for (int i = 0; i < filteredSamples.size(); i++) {
            sampleHistory.get(i).add(filteredSamples.get(i));
            windowSamples.get(i).add(finalValues.get(i));
        }

        
        // Once the first sensor's window reaches currentWindow, clampPeaks adjusts the window and
        // the oldest value of each sensor is released. The window then drops back by one, so from
        // then on each new sample releases one older sample. A window of 30 yields nothing for 29
        // calls and then one value per call.
        if (Constants.STREAM_SMOOTHING_ENABLED) {
            if (windowSamples.get(0).size() == currentWindow) {
                params.clampPeaks(windowSamples);
                for (int i = 0; i < windowSamples.size(); i++) {
                    rawSampled.add(sampleHistory.get(i).get(0));
                    plottedSamples.add(windowSamples.get(i).get(0));

                    sampleHistory.get(i).remove(0);
                    windowSamples.get(i).remove(0);

                }
                params.initCrossingLists(filteredSamples.size());


            }
        } else {
            // Without smoothing, the buffers are recreated on every call and the current sample
            // passes straight through. This loop runs to sensorCount, so filteredSamples needs at
            // least that many entries.
            rawSamples=new ArrayList<>();
            windowSamples=new ArrayList<>();
            this.filteredSamples= new ArrayList<>();
            sampleHistory=new ArrayList<>();
            for (int i = 0; i < sensorCount; i++) {

                rawSamples.add(new ArrayList());
                windowSamples.add(new ArrayList<>());
                this.filteredSamples.add(new ArrayList<>());
                sampleHistory.add(new ArrayList<>());

                rawSampled.add(filteredSamples.get(i));
                plottedSamples.add(finalValues.get(i));

            }
        }
        // Continues only when a value was released or smoothing is off.
        if (!Constants.STREAM_SMOOTHING_ENABLED || plottedSamples.size() > 0) {
            if (Constants.STREAM_NOISE_FILTER_ENABLED) {
                for (int i = 0; i < plottedSamples.size(); i++) {
                    try {
                        // A failing filter leaves that sensor's unfiltered value in place.
                        float filtered = noiseFilters.get(i).filter(plottedSamples.get(i));

                        plottedSamples.set(i, filtered);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (Constants.STREAM_LEVEL_CLAMP_ENABLED) {
                plottedSamples = params.clampToLevels(config.scanType, getCurrentLineNumber(), plottedSamples);
            }
            if (Constants.STREAM_BALANCE_ADJUST_ENABLED) {
                plottedSamples = params.adjustForBalance(plottedSamples, getCurrentLines().getCurrentDirection());
            }

            getCurrentLines().addSample(rawSampled, plottedSamples);
            // Once the first sensor exceeds Constants.sampleLimit points, the oldest point of
            // every sensor is dropped. A limit of 1000 then keeps each line at 1000 after the
            // 1001st sample.
            if (getCurrentLines().getFirstPointCount() > Constants.sampleLimit) {
                for (int i = 0; i < getCurrentLines().getCurrentLine().values.size(); i++) {
                    getCurrentLines().getCurrentLine().sourceValues.get(i).remove(0);
                    getCurrentLines().getCurrentLine().values.get(i).remove(0);


                }
            }


            updateMaxDeviation(plottedSamples);
            if (uiListener != null) {
                // This path plots without colors, passing an empty color list.
                uiListener.plotSeries(plottedSamples, new ArrayList<>());
            }
            // Level shifting runs only when sampling is flagged, the group count is a late index,
            // and the scan is continuous or already above level 0. The UI redraws the lines only
            // when a shift happened.
            if (params.flagged&&config.isLateIndex(linesList.size()) && (config.continuous || params.levelIndex>0)) {
                boolean state = params.shiftLevelIfNeeded(config.scanType, plottedSamples, getCurrentLineNumber());
                notifyLinesChanged(state);
            }

            if (Constants.STREAM_CROSSING_MARK_ENABLED && params.markCrossings(config.scanType, getCurrentLines().getCurrentLine().values, getCurrentLineNumber())) {
                if (uiListener != null) {

                    uiListener.addLine(getCurrentLines().getCurrentLine());
                }
            }

        }
    }

    /**
     * Handles the plug-and-play style types. It always applies the noise filters, follows the
     * non-stream switches, trims only live and linear scans, sends colors with each plot, and ends
     * a SHOT line at lengthLimit.
     */
    public synchronized void ingestFilteredSamples(ArrayList<Float> filteredSamples) {
        ArrayList<Float> plottedSamples = new ArrayList<>();
        ArrayList<Float> rawSampled = new ArrayList<>();
        ArrayList<Float> finalValues = new ArrayList<>(filteredSamples);
        if(currentWindow!=nextWindow){
            resetBuffers();
            currentWindow=nextWindow;
        }
        for (int i = 0; i < filteredSamples.size(); i++) {
            sampleHistory.get(i).add(filteredSamples.get(i));
            windowSamples.get(i).add(finalValues.get(i));
        }


        if (Constants.SMOOTHING_ENABLED) {
            if (windowSamples.get(0).size() == currentWindow) {
                params.clampPeaks(windowSamples);
                for (int i = 0; i < windowSamples.size(); i++) {
                    rawSampled.add(sampleHistory.get(i).get(0));
                    plottedSamples.add(windowSamples.get(i).get(0));
                    sampleHistory.get(i).remove(0);
                    windowSamples.get(i).remove(0);

                }
                params.initCrossingLists(filteredSamples.size());


            }
        } else {
            rawSamples=new ArrayList<>();
            windowSamples=new ArrayList<>();
            this.filteredSamples= new ArrayList<>();
            sampleHistory=new ArrayList<>();
            for (int i = 0; i < sensorCount; i++) {

                rawSamples.add(new ArrayList());
                windowSamples.add(new ArrayList<>());
                this.filteredSamples.add(new ArrayList<>());
                sampleHistory.add(new ArrayList<>());

                rawSampled.add(filteredSamples.get(i));
                plottedSamples.add(finalValues.get(i));

            }
        }
        if (!Constants.SMOOTHING_ENABLED || plottedSamples.size() > 0) {

            for (int i = 0; i < plottedSamples.size(); i++) {
                try {
                    float filtered = noiseFilters.get(i).filter(plottedSamples.get(i));

                    plottedSamples.set(i, filtered);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Constants.LEVEL_CLAMP_ENABLED) {
                plottedSamples = params.clampToLevels(config.scanType, getCurrentLineNumber(), plottedSamples);
            }
            if (Constants.BALANCE_ADJUST_ENABLED) {
                plottedSamples = params.adjustForBalance(plottedSamples, getCurrentLines().getCurrentDirection());
            }

            getCurrentLines().addSample(rawSampled, plottedSamples);
            // Only live and linear scans are trimmed. The other types keep every point of a line.
            if (config.scanType==ScanConfig.ScanType.LIVE||
                    config.scanType==ScanConfig.ScanType.LINEAR||
                    config.scanType==ScanConfig.ScanType.LIVEANDLINEAR) {
                if (getCurrentLines().getFirstPointCount() > Constants.sampleLimit) {
                    for (int i = 0; i < getCurrentLines().getCurrentLine().values.size(); i++) {
                        getCurrentLines().getCurrentLine().sourceValues.get(i).remove(0);
                        getCurrentLines().getCurrentLine().values.get(i).remove(0);


                    }
                }
            }


            updateMaxDeviation(plottedSamples);
            if (uiListener != null) {
                ArrayList<Integer> temp = new ArrayList<>();
                // With balance adjustment, colors come from getGroundBalance(0) plus or minus
                // params.scale. A balance of 50 and a scale of 8 gives 42..58.
                if (Constants.BALANCE_ADJUST_ENABLED) {
                    if (config.scanType == ScanConfig.ScanType.LIVE ||
                            config.scanType == ScanConfig.ScanType.LINEAR ||
                            config.scanType == ScanConfig.ScanType.LIVEANDLINEAR) {
                        temp = getCurrentLines().colorsForLatest(getGroundBalance(0), getGroundBalance(0) + params.scale, getGroundBalance(0) - params.scale, getSensitivity());

                    }else{
                        temp = getCurrentLines().colorsForLatest(getGroundBalance(0), getGroundBalance(0) + params.scale, getGroundBalance(0) - params.scale, getSensitivity());

                    }
                }else{
                    // Without balance adjustment, each sensor is colored against its history entry
                    // for the current direction.
                    temp=getCurrentLines().colorsForSamples(params.groundBalance.history.get(getCurrentLineNumber()), params.scale, getSensitivity());
                }
                uiListener.plotSeries(plottedSamples,temp);
            }
            if (params.flagged&&config.isLateIndex(linesList.size()) && (config.continuous || params.levelIndex>0)) {
                boolean state = params.shiftLevelIfNeeded(config.scanType, plottedSamples, getCurrentLineNumber());
                notifyLinesChanged(state);
            }

            if (Constants.CROSSING_MARK_ENABLED && params.markCrossings(config.scanType, getCurrentLines().getCurrentLine().values, getCurrentLineNumber())) {
                if (uiListener != null) {

                    uiListener.addLine(getCurrentLines().getCurrentLine());
                }
            }
            if(config.scanType==ScanConfig.ScanType.SHOT)
            {
                // The check runs after the sample is added, so a SHOT line ends on the sample that
                // brings it to lengthLimit points.
                if (getCurrentLines().getCurrentLine().getPointCount() >= lengthLimit) {
                    onDeviceReady();
                    return;
                }
            }

        }
    }

    public void notifyLinesChanged(boolean result) {
        if (uiListener != null){
            if (result) {
                uiListener.showLines(linesList, false);
            }
        }
    }

    /**
     * Only grows the stored deviation. With a balance of 50, a sample of 57.5 gives 7.5, which
     * replaces maxDeviation if it is larger.
     */
    public final void updateMaxDeviation(ArrayList<Float> series) {
        for (int i = 0; i < series.size(); i++) {

            float diff = (float) Math.abs(series.get(i) - getGroundBalance(0));
            if (diff > maxDeviation) {
                maxDeviation = diff;
            }
        }
    }

    /**
     * Keeps flagged the same in the live and both copied parameter sets, because all three can be
     * swapped in later.
     */
    public void setSampling(boolean val) {
        params.flagged=val;
        backupParams.flagged=val;
        tempParams.flagged=val;
    }



    /**
     * Also replaces the noise filters, so any state they held is lost along with the buffered
     * samples.
     */
    public final void resetBuffers() {
        noiseFilters = new ArrayList<>();
        rawSamples=new ArrayList<>();
        windowSamples=new ArrayList<>();
        filteredSamples=new ArrayList<>();
        sampleHistory=new ArrayList<>();
        for (int i = 0; i < sensorCount; i++) {
            noiseFilters.add(new NoiseFilter(config.filterType, config.scanType));
            rawSamples.add(new ArrayList());
            windowSamples.add(new ArrayList<>());
            filteredSamples.add(new ArrayList<>());
            sampleHistory.add(new ArrayList<>());
        }
    }
    /**
     * Replays every active line of the given groups into the live params, each starting from fresh
     * buffers and filters. Afterwards the params lists and buffers are reset again, so no line's
     * state carries into live data.
     */
    public final void reprocessLines(ArrayList<Lines> lines) {

        params.maxSpan = Constants.spsValues.get(Constants.spsValues.size() - 1);
        params.setLevel(Constants.spsValues.size() - 1);
        params.aboveSeen = false;
        params.belowSeen = false;

        maxDeviation = 1f;

        for (Lines l : lines) {
            for (Line line : l.lines) {
                if (line.active) {
                    params.initLists(sensorCount);
                    resetBuffers();
                    ArrayList<ArrayList<Float>> lineSamplesTemp = new ArrayList<>();
                    for (int i = 0; i < line.sourceValues.size(); i++) {
                        // Each sensor is smoothed with a window of 30. The smoothed copy is used
                        // only when SMOOTHING_ENABLED is set.
                        lineSamplesTemp.add(new ArrayList(smoothSignal(line.sourceValues.get(i), 30)));

                    }

                    for (int i = 0; i < line.values.size(); i++) {
                        line.values.get(i).clear();

                    }
                    for (int k = 0; k < line.sourceValues.get(0).size(); k++) {
                        ArrayList<Float> temp = new ArrayList<>();

                        for (int j = 0; j < line.sourceValues.size(); j++) {
                            ArrayList<Float> targetSample = Constants.SMOOTHING_ENABLED ? lineSamplesTemp.get(j) : line.sourceValues.get(j);

                            Float series = targetSample.get(k);
                            temp.add(series);
                        }
                        for (int j = 0; j < temp.size(); j++) {
                            sampleHistory.get(j).add(temp.get(j));
                            windowSamples.get(j).add(temp.get(j));

                        }

                        ArrayList<Float> plottedSamples = new ArrayList<>();
                        ArrayList<Float> rawSampled = new ArrayList<>();
                        ArrayList<Float> finalValues = new ArrayList<>(temp);
                        processLineSamples(noiseFilters, new ArrayList<>(temp), params, line, lines, l);
                    }
                }
            }
        }
        params.initLists(sensorCount);
        resetBuffers();


    }
    /**
     * Replays one line into the given params from its source values. Unlike reprocessLines, it
     * does not reset the level, buffers or maxDeviation, and it checks the late-index rule against
     * the live linesList.
     */
    public final void reprocessLine(Line line, ScanParams params) {

        ArrayList<ArrayList<Float>> lineSamplesTemp = new ArrayList<>();
        for (int i = 0; i < line.sourceValues.size(); i++) {
            line.values.get(i).clear();
            lineSamplesTemp.add(new ArrayList(smoothSignal(line.sourceValues.get(i), 30)));

        }

        for (int k = 0; k < line.sourceValues.get(0).size(); k++) {
            ArrayList<Float> temp = new ArrayList<>();

            for (int j = 0; j < line.sourceValues.size(); j++) {
                ArrayList<Float> targetSample = Constants.SMOOTHING_ENABLED ? lineSamplesTemp.get(j) : line.sourceValues.get(j);

                Float series = targetSample.get(k);
                temp.add(series);
            }

            ArrayList<Float> plottedSamples = new ArrayList<>();
            ArrayList<Float> rawSampled = new ArrayList<>();
            ArrayList<Float> finalValues = new ArrayList<>(temp);
            processLineSamples(noiseFilters, new ArrayList<>(temp),params, line, linesList, getCurrentLines());
        }

    }

    /**
     * Appends one column of values to the line after optional level clamping and balance
     * adjustment, both indexed by the line's own direction. line.values needs one list per entry
     * in targetSamples.
     */
    public final void processLineSamples(ArrayList<NoiseFilter> noiseFilters, ArrayList<Float> targetSamples, ScanParams params, Line line, ArrayList<Lines> lines, Lines l) {
        int direction = line.direction;
        if (Constants.LEVEL_CLAMP_ENABLED) {
            targetSamples = params.clampToLevels(config.scanType, direction, targetSamples);
        }
        if (Constants.BALANCE_ADJUST_ENABLED) {
            targetSamples = params.adjustForBalance(targetSamples, direction);
        }
        for (int i = 0; i < targetSamples.size(); i++) {
            line.values.get(i).add(targetSamples.get(i));

        }
        updateMaxDeviation(targetSamples);
        // Uses the same gate as live data, with the group count taken from the lines argument.
        if (params.flagged&&config.isLateIndex(lines.size()) && ( config.continuous || params.levelIndex > 0)) {

            params.shiftLevelIfNeeded(config.scanType, targetSamples, direction);
        }

        if (Constants.CROSSING_MARK_ENABLED) {
            params.markCrossings(config.scanType, line.values, direction);
        }
    }

}
