/*
 * Turns a stream of packet lines into scan states, push-button events and sensor data for one
 * listener. Each message with what 1234 on the background HandlerThread decodes a line into a new
 * current packet. The first packet also starts a 16 ms tick that reads the current packet's button
 * state, moves the state machine and samples its sensor values. In CALCULATEGB, and in PLAY in
 * SHOT mode, the tick starts a 100-step timer that buffers samples per sensor, cancels when a
 * sensor's buffer stops growing for several steps, and on completion hands the listener either the
 * raw buffers or per-sensor means. The packet handler, the tick and both timers share one looper,
 * while pause, resume, startProcessing, resumeProcessing and the reset methods change the same
 * public fields from their callers.
 */
package com.project.mag.scanManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.mapbox.mapboxsdk.Mapbox;
import com.project.mag.communications.LanguageManager;
import com.project.mag.models.DataPacket;
import com.project.mag.models.scan.DataArrived;
import com.project.mag.models.scan.ScanDataManagerInterface;
import com.project.mag.utils.Constants;
import com.project.mag.utils.Statistics;

import java.util.ArrayList;
import java.util.Collections;

import static com.project.mag.scanManager.NewScanDataManager.ReceiveDataMode.*;
import static com.project.mag.scanManager.NewScanDataManager.ReceivedDataState.*;

/**
 * Singleton with a private constructor; all working state lives in its public fields, which the
 * tick reads and writes every 16 ms.
 */
public class NewScanDataManager implements ScanDataManagerInterface {

    /**
     * previousState is saved before most transitions, and resumeProcessing restores it to leave a
     * BREAK_* state.
     */
    public ReceivedDataState state = NOTHING, previousState = NOTHING;


    /**
     * Built when the class loads, so the constructor's HandlerThread and UDPClient wiring run on
     * first use of the class.
     */
    public static final NewScanDataManager instance = new NewScanDataManager();

    /**
     * Latest decoded packet, read by the tick, both timers and getSignalValue; its sensorCount()
     * sizes the per-sensor lists each time they are rebuilt.
     */
    public DataPacket packet = new DataPacket();

    /**
     * One sample list per sensor, appended on each CALCULATEGB tick; the GB_360 finish compares
     * each list's max-min span.
     */
    public ArrayList<ArrayList<Float>> gbData;
    /**
     * Samples per sensor in SHOT mode; when a shot completes they are reduced to outlier-filtered
     * means and replaced with empty lists.
     */
    public ArrayList<ArrayList<Float>> shotData;
    /**
     * Shared by both timers, and each zeroes it when it starts: 5 stalled steps cancel a ground
     * balance, 10 cancel a shot.
     */
    public ArrayList<Integer> gbStallCounts; //Timer ticks without new data, per sensor
    /**
     * Compared with the list size on the next step; a size that has not grown counts as a stall.
     */
    public ArrayList<Integer> lastGbCounts; //Last number of packets from inside each sensor
    public ArrayList<Integer> lastShotCounts; //Last number of packets from inside each sensor

    /**
     * Kept as fields so reset, resetBuffers and the runnable itself can remove the pending step.
     */
    public Handler gbHandler;
    /**
     * Same role for the shot timer.
     */
    public Handler shotHandler;
    public Runnable gbRunnable;
    public Runnable shotRunnable;

    /**
     * Static and null-checked before every callback, so events with no listener set are dropped;
     * getInstance clears it.
     */
    public static DataArrived listener = null;

    /**
     * Bound to handlerThread's looper; a message with what 1234 and an obj whose toString() is one
     * packet line feeds the manager, and any other what is ignored.
     */
    public static Handler handler;

    /**
     * CONTINUES forwards each PLAY tick's sensor values straight to onLineDataArrived; SHOT
     * buffers them for the 100-step shot timer.
     */
    public ReceiveDataMode mode = CONTINUES;
    public enum ReceiveDataMode{
        CONTINUES,
        SHOT
    }
    /**
     * Declaration order matters: the tick and resumeProcessing compare states with
     * compareTo(BREAK), so constants before BREAK act as scan states and those after it as dialog
     * states answered with buttons "1", "2" or "3". A new constant must go on the correct side of
     * BREAK.
     */
    public enum ReceivedDataState{
        NOTHING, PAUSE, PLAY, CALCULATEGB, NEWLINESTRETCH, NEWLINEGB, TIMERCOUNTING, FINISHGB, FINISHSHOT, BREAK,
        BREAK_STRETCH, BREAK_GB, BREAK_REPEAT_STRETCH, BREAK_REPEAT_GB, BREAK_UNDO
    }

    private NewScanDataManager()
    {
        LanguageManager.Languages[] languages = Constants.supportedLanguages;
        // Math.max(10, 16) is 16, the tick period in milliseconds, which gives about 62 ticks a
        // second.
        checkDelay = Math.max(10, 16);
        started = false;

        // Its looper runs the packet handler, the tick and both timers.
        handlerThread = new HandlerThread("thhhhhh");
        // Sizes the buffers from the freshly created packet and sets state to NOTHING before any
        // message can arrive.
        resetBuffers();
        // Installed on the shared UDPClient. onDisconnected clears both button latches, so the
        // next press after a reconnection is handled afresh, and then calls onScanStarted.
        connectionCheck = new UDPClient.ConnectionCheck() {
            @Override
            public void onDisconnected() {
                pending = false;
                actionDone = false;
                if(listener != null)
                    listener.onScanStarted();
            }

            @Override
            public void onConnected() {
                if(listener != null)
                    listener.onConnected();
            }
        };
        udpClient = UDPClient.instance;
        udpClient.connectionCheck = connectionCheck;
        // Started before the Handler is built, because HandlerThread.getLooper() returns null for
        // a thread that is not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg){
                int what = msg.what;
                if(what == 1234){      //Message carrying a raw packet line
                    // Replaced rather than updated; since the tick runs on this same looper, it
                    // never sees a half-decoded packet.
                    packet = new DataPacket();
                    packet.decodeFromPC(msg.obj.toString());
                    // The tick is scheduled only once, on the first packet. Later packets only
                    // replace packet, so values are sampled at the tick rate and not the packet
                    // rate: one packet can be read on several ticks, or skipped entirely.
                    if(!started) {
                        started = true;
                        // Created on the handler thread, so the no-argument Handler binds to
                        // handlerThread's looper.
                        timerHandler = new Handler();
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // While UDPClient reports no connection nothing moves, but the
                                // rate counting and rescheduling below still run, so the tick
                                // keeps going.
                                if(udpClient.connectNotified) {

                                ReceivedDataState state_BREAK = BREAK;
                                ReceivedDataState state_play = PLAY;
                                ReceivedDataState state_pause = PAUSE;


                                // This class only ever sets running to true (in reset,
                                // resetBuffers and resumeProcessing).
                                if(running) {
                                    // actionDone latches a "2" or "3" press and clears only once
                                    // the button shows neither, so holding either button fires its
                                    // event once per press.
                                    if (!packet.pushButtonState.equals("2") && !packet.pushButtonState.equals("3"))
                                        actionDone = false;
                                    // After a ground balance the state stays in FINISHGB while "1"
                                    // is held and drops to PAUSE on release; pending is cleared so
                                    // the release is not reused.
                                    if(state == FINISHGB && !packet.pushButtonState.equals("1")){
                                        previousState = state;
                                        state = state_pause;
                                        pending = false;
                                    }
                                    // Same hold-then-release step at the end of a shot.
                                    if(mode == SHOT && state == FINISHSHOT){
                                        if(!packet.pushButtonState.equals("1")) {
                                            previousState = state;
                                            state = state_pause;
                                            pending = false;
                                        }
                                    }

                                    // breakActive is set by resumeProcessing and by the BREAK "1"
                                    // branch, and it blocks the "1"-driven branches until the
                                    // button is released.
                                    if(breakActive && !(packet.pushButtonState).equals("1"))
                                        breakActive = false;

                                    // Releasing "1" before gbProgress reaches 100 cancels the
                                    // ground balance through reset(), back to NOTHING. Releasing
                                    // it at 100 only clears pending, which lets the timer finish
                                    // on its next step.
                                    if(state == CALCULATEGB && gbRunning && pending){
                                        if(!packet.pushButtonState.equals("1")) {
                                            //Button released: cancel the ground balance
                                            pending = false;
                                            if(gbProgress < 100) {
                                                reset();
                                                if (listener != null)
                                                    listener.onCalibrationStarted();
                                            }
                                        }
                                    }

                                    // In SHOT mode, releasing "1" while the shot timer runs
                                    // abandons the shot: resetPaused clears shotRunning and the
                                    // shot buffers and returns to PAUSE.
                                    if(mode==SHOT && state == state_play && shotRunning && pending){
                                        if(!packet.pushButtonState.equals("1")) {
                                            //Resume to PAUSE
                                            pending = false;
                                            resetPaused();
                                            if (listener != null)
                                                listener.onWaitingForData();
                                        }
                                    }

                                    //Only the first matching button event is handled per tick
                                    if(gbFinished && state.compareTo(state_BREAK) < 0 && state != CALCULATEGB && state != state_pause && !actionDone && armed
                                            && (packet.pushButtonState.equals("2") || packet.pushButtonState.equals("3"))){
                                        // Runs in any state before BREAK except CALCULATEGB and
                                        // PAUSE, and only once a ground balance has finished and
                                        // armed is set; clearing pending also drops any "1"
                                        // latched earlier.
                                        actionDone = true;
                                        pending = false;
                                        if(listener != null)
                                            listener.onLiveTypeChanged(Constants.liveType);
                                    }

                                    else if(state == NOTHING && packet.pushButtonState.equals("1") && !pending){
                                        // pending latches "1" so the event fires once per hold; it
                                        // is cleared on release, by the reset and pause methods,
                                        // or by resumeProcessing.
                                        pending = true;
                                        if(listener != null)
                                            listener.onLiveTypeChanged(Constants.liveType);
                                    }

                                    else if(!breakActive && state == state_pause && packet.pushButtonState.equals("1") && !pending){
                                        // A fresh "1" in PAUSE fires onGroundBalanceChanged(true);
                                        // in CONTINUES mode the matching release in PLAY fires the
                                        // same call in the next branch.
                                        pending = true;
                                        if(listener != null)
                                            listener.onGroundBalanceChanged(true);
                                    }

                                    else if(!breakActive && mode != SHOT && state == state_play && pending && !packet.pushButtonState.equals("1")){
                                        // Only outside SHOT mode; in SHOT mode a release in PLAY
                                        // is handled earlier, by abandoning the shot.
                                        pending = false;
                                        if(listener != null)
                                            listener.onGroundBalanceChanged(true);
                                    }

                                    else if(state == state_pause && packet.pushButtonState.equals("2") && !actionDone){
                                        // Each "2" or "3" press in PAUSE fires one event; "1" in
                                        // PAUSE is taken by the earlier branch.
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onDeviceReady();
                                    }

                                    else if(state == state_pause && packet.pushButtonState.equals("3") && !actionDone){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onAnomalyDetected();
                                    }

                                    else if(gbFinished && state == state_BREAK &&
                                            !actionDone && armed &&
                                            (packet.pushButtonState.equals("2") || packet.pushButtonState.equals("3"))){
                                        // In BREAK, "2" and "3" give onDirectionChanged(true) and
                                        // "1" gives onDirectionChanged(false), both only after an
                                        // armed, finished ground balance.
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onDirectionChanged(true);
                                    }

                                    else if(!breakActive && gbFinished && state == state_BREAK && armed && packet.pushButtonState.equals("1")){
                                        // breakActive latches this "1" until release, so it fires
                                        // once.
                                        breakActive = true;
                                        if(listener != null)
                                            listener.onDirectionChanged(false);
                                    }

                                    else if (state == BREAK_STRETCH && !actionDone && packet.pushButtonState.equals("2")){
                                        // Every BREAK_* dialog state maps the buttons the same
                                        // way: "2" and "3" use the actionDone latch, "1" uses
                                        // pending, and the button number goes to that state's
                                        // callback (onErrorReceived here; onBatteryPercentChanged,
                                        // onLineChanged, onModeChanged and onFrequencyChanged
                                        // below).
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onErrorReceived(2);
                                    }

                                    else if(state == BREAK_STRETCH && !pending && packet.pushButtonState.equals("1")){
                                        // No branch for dialog states clears pending, so it stays
                                        // set while this state lasts and a second "1" in the same
                                        // dialog fires nothing.
                                        pending = true;
                                        if(listener != null)
                                            listener.onErrorReceived(1);
                                    }

                                    else if(state == BREAK_STRETCH && !actionDone && packet.pushButtonState.equals("3")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onErrorReceived(3);
                                    }

                                    else if(state == BREAK_GB && !actionDone && packet.pushButtonState.equals("2")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onBatteryPercentChanged(2);
                                    }

                                    else if(state == BREAK_GB && !pending && packet.pushButtonState.equals("1")){
                                        pending = true;
                                        if(listener != null)
                                            listener.onBatteryPercentChanged(1);
                                    }

                                    else if(state == BREAK_GB && !actionDone && packet.pushButtonState.equals("3")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onBatteryPercentChanged(3);
                                    }

                                    else if(state == BREAK_REPEAT_STRETCH && !actionDone && packet.pushButtonState.equals("2")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onLineChanged(2);
                                    }

                                    else if(state == BREAK_REPEAT_STRETCH && !pending && packet.pushButtonState.equals("1")){
                                        pending = true;
                                        if(listener != null)
                                            listener.onLineChanged(1);
                                    }

                                    else if(state == BREAK_REPEAT_STRETCH && !actionDone && packet.pushButtonState.equals("3")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onLineChanged(3);
                                    }

                                    else if(state == BREAK_REPEAT_GB && !actionDone && packet.pushButtonState.equals("2")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onModeChanged(2);
                                    }

                                    else if(state == BREAK_REPEAT_GB && !pending && packet.pushButtonState.equals("1")){
                                        pending = true;
                                        if(listener != null)
                                            listener.onModeChanged(1);
                                    }

                                    else if(state == BREAK_REPEAT_GB && !actionDone && packet.pushButtonState.equals("3")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onModeChanged(3);
                                    }

                                    else if(state == BREAK_UNDO && !actionDone && packet.pushButtonState.equals("2")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onFrequencyChanged(2);
                                    }

                                    else if(state == BREAK_UNDO && !pending && packet.pushButtonState.equals("1")){
                                        pending = true;
                                        if(listener != null)
                                            listener.onFrequencyChanged(1);
                                    }

                                    else if(state == BREAK_UNDO && !actionDone && packet.pushButtonState.equals("3")){
                                        actionDone = true;
                                        if(listener != null)
                                            listener.onFrequencyChanged(3);
                                    }



                                    // Per-state work runs on every tick in whichever state is now
                                    // current, which the button branches above may already have
                                    // changed; PAUSE calls onDataCleared on every tick, not only
                                    // on entry.
                                    if(state == PAUSE){
                                        if(listener != null)
                                            listener.onDataCleared();
                                    } else if(state == PLAY){
                                        // onTimeout fires on each PLAY tick; a held "1" re-latches
                                        // pending so its release can be handled on a later tick.
                                        if(listener != null)
                                            listener.onTimeout();
                                        if(!breakActive && packet.pushButtonState.equals("1"))
                                            pending = true;

                                        // The first PLAY tick in SHOT mode starts the shot timer.
                                        // Both zeroing loops use gbStallCounts.size(), since all
                                        // these lists are sized by sensor count.
                                        if(mode == SHOT && !shotRunning){
                                            if(listener != null)
                                                listener.onBatteryLow();
                                            shotRunning = true;
                                            for (int i = 0; i < gbStallCounts.size(); i++) {
                                                lastShotCounts.set(i, 0);
                                            }
                                            for (int i = 0; i < gbStallCounts.size(); i++) {
                                                gbStallCounts.set(i, 0);
                                            }

                                            // A shot is 100 steps of delayMs/100 ms each; for
                                            // example, a delayMs of 2000 posts every 20 ms, about
                                            // 2 s in all. The integer division gives 0 ms steps
                                            // when delayMs is under 100.
                                            int timeMillis =
                                                    Constants.delayMs;
                                            // A one-element array, so the anonymous Runnable can
                                            // increment the step count it captures.
                                            final int[] counts = {0};
                                            // A no-argument Handler on the tick's thread, i.e.
                                            // handlerThread's looper, so shot steps never run
                                            // alongside a tick.
                                            shotHandler = new Handler();
                                            shotRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs with counts 0 to 99 check stalls and advance;
                                                    // the run that finds 100 finishes the shot.
                                                    if(counts[0] < 100) {
                                                        for (int i = 0; i < packet.sensorCount(); i++) {
                                                            // A sensor whose buffer has not grown since the last
                                                            // step counts a stall; any growth resets its count
                                                            // to 0.
                                                            if (!(shotData.get(i).size() > lastShotCounts.get(i)))
                                                                gbStallCounts.set(i, gbStallCounts.get(i) + 1);
                                                            else
                                                                gbStallCounts.set(i, 0);

                                                            // Ten stalled steps in a row abandon the shot: state
                                                            // and previousState both become PAUSE and the repost
                                                            // stops.
                                                            if (gbStallCounts.get(i) >= 10) {
                                                                state = previousState = PAUSE;
                                                                if (listener != null)
                                                                    listener.onWaitingForData();
                                                                // Only the stalled sensor's buffer is cleared here.
                                                                shotData.get(i).clear();
                                                                pending = false;
                                                                shotRunning = false;
                                                                shotHandler.removeCallbacks(shotRunnable);
                                                            }

                                                            lastShotCounts.set(i, shotData.get(i).size());
                                                        }
                                                        // Skipped after a stall, so no further step is
                                                        // posted.
                                                        if (shotRunning) {
                                                            counts[0]++;
                                                            if (listener != null)
                                                                listener.onDepthChanged(counts[0]);
                                                            shotHandler.postDelayed(shotRunnable, timeMillis / 100);
                                                        }
                                                    } else{
                                                        // One mean per sensor that has samples; buffers of
                                                        // sizes 40, 0 and 38 give a 2-element list, so
                                                        // result indices need not match sensor indices.
                                                        shotRunning = false;
                                                        previousState = state;
                                                        state = FINISHSHOT;
                                                        ArrayList<ArrayList<Float>> temp = shotData;
                                                        ArrayList<Float> result = new ArrayList<>();

                                                        for (int i = 0; i < temp.size(); i++) {
                                                            if (temp.get(i).size() > 0) {
                                                                // Values outside Constants.threshold are removed
                                                                // before averaging.
                                                                ArrayList<Float> no_out = Statistics.removeOutboundData(temp.get(i),
                                                                        Constants.threshold);
                                                                result.add(Statistics.mean(no_out));
                                                            }
                                                        }
                                                        if(listener != null)
                                                            listener.onLineDataArrived(result);

                                                        // Fresh lists so the next shot starts empty; the
                                                        // listener received result, not these buffers.
                                                        shotData = new ArrayList<>();
                                                        for (int i = 0; i < packet.sensorCount(); i++)
                                                            shotData.add(new ArrayList<Float>());
                                                    }
                                                }
                                            };
                                            // post rather than postDelayed, so the first step runs
                                            // straight after this tick.
                                            shotHandler.post(shotRunnable);
                                        }

                                        // Sensor i's value goes into shotData[i], so shotData
                                        // needs at least as many lists as the packet has values.
                                        if(mode == SHOT){
                                            ArrayList<Float> dat = packet.sensorsData;
                                            for (int i = 0; i < dat.size(); i++) {
                                                shotData.get(i).add(dat.get(i));
                                            }
                                        } else {
                                            // CONTINUES mode forwards each tick's values, passing
                                            // the packet's own sensorsData list.
                                            if(listener != null)
                                                listener.onLineDataArrived(packet.sensorsData);
                                        }

                                    } else if(state == CALCULATEGB){
                                        // onCalibrationFinished fires on every CALCULATEGB tick.
                                        if(listener != null){
                                            listener.onCalibrationFinished();
                                        }
                                        /*
                                         * Ground Balance START
                                         */
                                        if(!gbRunning){
                                            // The timer starts only while a listener is set; with
                                            // none, ticks keep sampling into gbData and progress
                                            // never moves.
                                            if(listener != null){
                                                // pending tells whether "1" was latched when the
                                                // ground balance started.
                                                listener.onPushButtonStateChanged(pending);
                                                /**
                                                 * Timer 360*
                                                 */
                                                if(Constants.liveType == Constants.LiveTypes.GB_360) {
                                                    // Set first, so the following ticks do not start a
                                                    // second timer.
                                                    gbRunning = true;
                                                    for (int i = 0; i < gbStallCounts.size(); i++) {
                                                        lastGbCounts.set(i, 0);
                                                    }
                                                    for (int i = 0; i < gbStallCounts.size(); i++) {
                                                        gbStallCounts.set(i, 0);
                                                    }


                                                    // Total duration comes from the saved preference
                                                    // gbTimeMillis (default Constants.baudRate), split
                                                    // into 100 steps; 3000 gives 30 ms steps.
                                                    int baudRate = Mapbox.getApplicationContext().getSharedPreferences("MySavePref", Context.MODE_PRIVATE)
                                                    .getInt("gbTimeMillis", Constants.baudRate);
                                                    // On handlerThread's looper, like the tick, so steps
                                                    // never interleave with sampling.
                                                    gbHandler = new Handler(handlerThread.getLooper());
                                                    gbRunnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Finishing needs both a full bar and a released
                                                            // "1"; while "1" stays held at 100, the runnable
                                                            // keeps reposting without advancing.
                                                            if (gbProgress >= 100 && !pending) {
                                                                gbFinished = true;
                                                                gbRunning = false;
                                                                previousState = state;
                                                                state = FINISHGB;
                                                                gbProgress = 0;

                                                                // Finds the sensor whose samples span the widest
                                                                // range, starting from a span of 0; sensors spanning
                                                                // 3.0 and 7.5 leave max-min at 7.5.
                                                                float max = 0, min = 0;
                                                                for (int i = 0; i < gbData.size(); i++) {
                                                                    float tempMax = Collections.max(gbData.get(i));
                                                                    float tempMin = Collections.min(gbData.get(i));

                                                                    if (max - min < tempMax - tempMin) {
                                                                        max = tempMax;
                                                                        min = tempMin;
                                                                    }
                                                                }
                                                                // If even the widest span is below
                                                                // Constants.maxPoints, the run is discarded through
                                                                // reset(), back to NOTHING with gbFinished still
                                                                // true; otherwise all buffers go to
                                                                // onRawDataArrived.
                                                                if (max - min < Constants.maxPoints) {
                                                                    reset();
                                                                    if (listener != null)
                                                                        listener.onGroundBalanceStarted();
                                                                } else {
                                                                    if (listener != null)
                                                                        listener.onRawDataArrived(gbData);
                                                                }
                                                            } else {
                                                                // Same stall rule as the shot timer, with a limit of
                                                                // 5. gbData grows only while ticks append in
                                                                // CALCULATEGB, so a stall means ticks stopped
                                                                // sampling (for example while no connection is
                                                                // reported) or steps are much shorter than the 16 ms
                                                                // tick.
                                                                for (int i = 0; i < packet.sensorCount(); i++) {
                                                                    if (!(gbData.get(i).size() > lastGbCounts.get(i)))
                                                                        gbStallCounts.set(i, gbStallCounts.get(i) + 1);
                                                                    else
                                                                        gbStallCounts.set(i, 0);

                                                                    if (gbStallCounts.get(i) >= 5) {
                                                                        // Once progress has reached 100, a stall no longer
                                                                        // cancels the run.
                                                                        if(gbProgress < 100) {
                                                                            // A cancelled ground balance returns to NOTHING,
                                                                            // whereas a cancelled shot returns to PAUSE.
                                                                            state = previousState = NOTHING;
                                                                            gbProgress = 0;
                                                                            if (listener != null)
                                                                                listener.onCalibrationStarted();
                                                                            gbData.get(i).clear();
                                                                            pending = false;
                                                                            gbRunning = false;

                                                                            // Removes any queued step; the gbRunning check below
                                                                            // also stops the repost.
                                                                            gbHandler.removeCallbacks(gbRunnable);
                                                                            gbHandler.removeCallbacksAndMessages(null);
                                                                        }
                                                                    }

                                                                    lastGbCounts.set(i, gbData.get(i).size());
                                                                }
                                                                if (gbRunning) {
                                                                    // Progress is capped at 100 and still reported on
                                                                    // each step while waiting for the release.
                                                                    if(gbProgress < 100)
                                                                        gbProgress++;
                                                                    if(listener != null)
                                                                        listener.onSensorCountChanged(gbProgress);
                                                                    // Integer division, so a total under 100 ms gives 0
                                                                    // ms steps.
                                                                    gbHandler.postDelayed(gbRunnable, baudRate / 100);
                                                                }
                                                            }
                                                        }
                                                    };
                                                    gbHandler.post(gbRunnable);
                                                }
                                                /**
                                                 * Timer Single
                                                 */
                                                else{
                                                    // Same setup as GB_360; only the finish below
                                                    // differs.
                                                    gbRunning = true;
                                                    for (int i = 0; i < gbStallCounts.size(); i++) {
                                                        lastGbCounts.set(i, 0);
                                                    }
                                                    for (int i = 0; i < gbStallCounts.size(); i++) {
                                                        gbStallCounts.set(i, 0);
                                                    }

                                                    SharedPreferences settings = Mapbox.getApplicationContext().getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
                                                    int baudRate = settings.getInt("gbTimeMillis", Constants.baudRate);

                                                    gbHandler = new Handler(handlerThread.getLooper());
                                                    gbRunnable = new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            if (gbProgress >= 100 && !pending) {
                                                                gbFinished = true;
                                                                gbRunning = false;
                                                                previousState = state;
                                                                state = FINISHGB;
                                                                gbProgress = 0;
                                                                // No span check here: every completed run is passed
                                                                // on as raw buffers.
                                                                if (listener != null)
                                                                    listener.onRawDataArrived(gbData);
                                                            } else {
                                                                for (int i = 0; i < packet.sensorCount(); i++) {
                                                                    if (!(gbData.get(i).size() > lastGbCounts.get(i)))
                                                                        gbStallCounts.set(i, gbStallCounts.get(i) + 1);
                                                                    else
                                                                        gbStallCounts.set(i, 0);

                                                                    if (gbStallCounts.get(i) >= 5) {
                                                                        if(gbProgress < 100) {
                                                                            state = previousState = NOTHING;
                                                                            gbProgress = 0;
                                                                            if (listener != null)
                                                                                listener.onCalibrationStarted();
                                                                            gbData.get(i).clear();
                                                                            pending = false;
                                                                            gbRunning = false;

                                                                            gbHandler.removeCallbacks(gbRunnable);
                                                                            gbHandler.removeCallbacksAndMessages(null);
                                                                        }
                                                                    }

                                                                    lastGbCounts.set(i, gbData.get(i).size());
                                                                }
                                                                if (gbRunning) {
                                                                    if(gbProgress < 100)
                                                                        gbProgress++;

                                                                    if(listener != null)
                                                                        listener.onSensorCountChanged(gbProgress);
                                                                    gbHandler.postDelayed(gbRunnable, baudRate / 100);
                                                                }
                                                            }
                                                        }
                                                    };
                                                    gbHandler.post(gbRunnable);
                                                }
                                            }
                                        }

                                        // Runs on every CALCULATEGB tick, including those before
                                        // the timer starts; the stall check depends on this
                                        // growth, and gbData needs one list per packet value.
                                        for(int i = 0; i< packet.sensorCount(); i++){
                                            gbData.get(i).add(packet.sensorsData.get(i));
                                        }
                                    }
                                }

                                }

                                // One-second window: ticks are counted until a second has passed
                                // since tickWindowStart, then tickRate takes the count and the
                                // window restarts. The rollover tick itself is not counted, so at
                                // 16 ms tickRate reads roughly 60.
                                if(System.currentTimeMillis() < tickWindowStart + 1000) {
                                    ticksInWindow++;
                                } else {
                                    tickWindowStart = System.currentTimeMillis();
                                    tickRate = ticksInWindow;
                                    ticksInWindow = 0;
                                }
                                // Reposts itself every time; nothing in this class removes this
                                // callback.
                                timerHandler.postDelayed(this, checkDelay);
                            }
                        }, checkDelay);


                    }

                    // Same window counting for incoming packets, done for every 1234 message and
                    // stored in packetRate.
                    if(System.currentTimeMillis() < packetWindowStart + 1000) {
                        packetsInWindow++;
                    } else {
                        packetWindowStart = System.currentTimeMillis();
                        packetRate = packetsInWindow;
                        packetsInWindow = 0;
                    }
                }
            }
        };
    }

    /**
     * Assigned to udpClient.connectionCheck in the constructor.
     */
    public UDPClient.ConnectionCheck connectionCheck;
    public UDPClient udpClient;

    public Handler timerHandler;

    /**
     * Button handling in the tick runs only while this is true.
     */
    public boolean running = true;
    /**
     * Latch for "2"/"3": true from a handled press until a packet shows neither.
     */
    public boolean actionDone = false;
    /**
     * Latch for "1": set when a hold is handled, and cleared on release or by the reset and pause
     * methods; the ground-balance timer cannot finish while it is set.
     */
    public boolean pending = false;
    /**
     * gbRunning and shotRunning mark a live timer so the tick does not start another; gbFinished
     * gates the armed and BREAK events, and only resetBuffers clears it.
     */
    public boolean gbRunning = false, shotRunning = false, gbFinished = false;

    /**
     * Counts within the current one-second window; tickRate and packetRate hold the last full
     * window.
     */
    public int packetsInWindow = 0, ticksInWindow = 0;
    public long packetWindowStart = System.currentTimeMillis(), tickWindowStart = System.currentTimeMillis();
    public int tickRate = 0, packetRate = 0;
    /**
     * Set by a handled BREAK "1" or by resumeProcessing, and cleared when a packet shows anything
     * but "1".
     */
    public boolean breakActive = false;
    /**
     * Steps 0 to 100 of the current ground balance; reset() and the finish and stall paths zero
     * it, but resetBuffers does not.
     */
    public int gbProgress = 0;

    public ArrayList<DataPacket> packets = new ArrayList<>();
    /**
     * Must be true, together with gbFinished, for the "2"/"3" events outside PAUSE and for the
     * BREAK events.
     */
    public boolean armed = false;
    public int checkDelay;
    /**
     * Set once the tick is scheduled and never cleared, so the tick starts only once.
     */
    public boolean started;
    public HandlerThread handlerThread;


    /**
     * Returns the latest packet's batteryPercent, or -1 until UDPClient reports a connection.
     */
    public int getSignalValue(){
        if(!udpClient.connectNotified)
            return -1;
        return packet.batteryPercent;
    }

    /**
     * Each call clears the shared listener before returning the singleton, so callers assign
     * listener after calling it, and a listener set by an earlier caller stops receiving
     * callbacks.
     */
    public static NewScanDataManager getInstance()
    {
        listener = null;
        return instance;
    }

    /**
     * Full reset: rebuilds every per-sensor list from the current packet's sensorCount(), removes
     * both timers' queued steps, returns to NOTHING and clears all latches, including gbFinished.
     * Unlike reset(), it also rebuilds gbStallCounts and leaves gbProgress as it is.
     */
    public void resetBuffers(){
        gbData = new ArrayList<>();
        shotData = new ArrayList<>();
        for(int i = 0; i < packet.sensorCount(); i++) {
            gbData.add(new ArrayList<Float>());
            shotData.add(new ArrayList<Float>());
        }
        actionDone = false;
        gbRunning = false;
        shotRunning = false;
        lastGbCounts = new ArrayList<>();
        lastShotCounts = new ArrayList<>();
        for (int i = 0; i < packet.sensorCount(); i++){
            lastGbCounts.add(0);
            lastShotCounts.add(0);
        }

        gbStallCounts = new ArrayList<>();
        for (int i = 0; i < packet.sensorCount(); i++){
            gbStallCounts.add(0);
        }

        running = true;
        state = previousState = NOTHING;
        // Null on the first call, from the constructor, before any timer exists.
        if(gbHandler != null) {
            gbHandler.removeCallbacks(gbRunnable);
            gbHandler.removeCallbacksAndMessages(null);
        }
        if(shotHandler != null) {
            shotHandler.removeCallbacks(shotRunnable);
            shotHandler.removeCallbacksAndMessages(null);
        }
        gbFinished = pending = breakActive = false;
    }

    /**
     * Clearing pending means a "1" still held fires the PAUSE press event on the next tick.
     */
    public void pause(){
        pending = false;
        previousState = state;
        state = PAUSE;
    }
    /**
     * Only PAUSE moves to PLAY, and any other state is left alone; in SHOT mode the next PLAY tick
     * starts the shot timer.
     */
    public void resume(){
        if(state == PAUSE){
            previousState = state;
            state = PLAY;
        }

    }

    /**
     * Starts what a screen's countdown led to: the ground balance after TIMERCOUNTING, otherwise
     * the paused line (resume).
     */
    public void startProcessing(){
        if(state == TIMERCOUNTING){
            previousState = state;
            // The next tick sees CALCULATEGB and starts the ground-balance timer, if a listener is
            // set.
            state = CALCULATEGB;
        } else
            resume();
    }

    /**
     * Ends the BREAK_* state a screen's dialog was answered in, back to the state before it. A "1"
     * still held from the answer is ignored until it is released.
     */
    public void resumeProcessing(){
        // compareTo(BREAK) > 0 selects only the five BREAK_* dialog states, not BREAK itself.
        if(state.compareTo(BREAK) > 0){
            // Restores whatever previousState holds; clearing pending stops a "1" latched in the
            // dialog from carrying over.
            state = previousState;
            pending = false;
            breakActive = true;
        }
        // Set to true even when no dialog state was active.
        running = true;
    }

    /**
     * Discards both buffers and removes both timers' queued steps, returning to NOTHING with
     * gbProgress 0. gbStallCounts, pending, breakActive and gbFinished keep their values, so a
     * finished ground balance still counts afterwards.
     */
    public void reset(){
        gbData = new ArrayList<>();
        shotData = new ArrayList<>();
        lastGbCounts = new ArrayList<>();
        lastShotCounts = new ArrayList<>();
        for (int i = 0; i < packet.sensorCount(); i++){
            gbData.add(new ArrayList<Float>());
            shotData.add(new ArrayList<Float>());

            lastGbCounts.add(0);
            lastShotCounts.add(0);
        }

        gbRunning = shotRunning = false;

        if(gbHandler != null) {
            gbHandler.removeCallbacks(gbRunnable);
            gbHandler.removeCallbacksAndMessages(null);
        }

        if(shotHandler != null) {
            shotHandler.removeCallbacks(shotRunnable);
            shotHandler.removeCallbacksAndMessages(null);
        }

        actionDone = false;
        running = true;
        state = previousState = NOTHING;
        gbProgress = 0;
    }

    /**
     * Drops only the shot buffers and returns to PAUSE with both latches cleared; gbData and
     * gbFinished are untouched.
     */
    public void resetPaused(){

        shotData = new ArrayList<>();
        lastShotCounts = new ArrayList<>();
        for (int i = 0; i < packet.sensorCount(); i++){
            shotData.add(new ArrayList<Float>());

            lastShotCounts.add(0);
        }

        // With shotRunning false, the next PLAY tick in SHOT mode starts a fresh shot timer.
        shotRunning = false;
        actionDone = false;
        // Both state fields become PAUSE, so previousState no longer holds the state before this
        // call.
        state = previousState = PAUSE;
        pending = false;
    }

}
