/*
 * Drives a scan screen's signal-quality display from a one-second task posted on a Handler the
 * constructor creates. Each tick reads the scan data manager's signal value. While it is not -1,
 * the value joins a rolling window of up to 20 samples and the Wi-Fi icon shows the connection's
 * strength. Every ten seconds, or on the very first sample, the window's integer average goes to
 * updateProgress, which picks the ring colour, stage icon and percentage text. A value of -1
 * resets the display to a waiting look. The show methods switch spinner, caption and button apart
 * from the loop, and isSignalWeak reads the same sample window.
 */
package com.project.mag.utils;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.project.mag.R;
import com.project.mag.communications.LanguageManager;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.scanManager.NewScanDataManager;

import java.util.ArrayList;

public class ScanButtonManager {
    public Runnable scanTask;
    /**
     * Milliseconds counted since the last average was taken. It grows by 1000 each tick, even
     * while the signal is -1, and is reset to 0 only when an average is computed.
     */
    public int elapsedTime;
    public Context context;
    public ImageView progressImage;  //圓形進度條
    public TextView captionText;
    public SpinKitView spinner;
    public TextView messageText;
    public View scanButton;
    public ImageView wifiIcon;
    public ImageView statusIcon;
    public TextView percentText;   //進度條 %
    /**
     * Rolling window of signal values, newest last, capped at 20 by dropping the oldest. It is
     * never cleared, so it spans periods when the signal is lost.
     */
    public ArrayList<Integer> rssiSamples;
    /**
     * Created on the constructing thread, so that thread needs a Looper; the tick task reposts
     * itself on it.
     */
    public Handler handler;
    public NewScanDataManager scanDataManager;

    /**
     * Which ring colour is currently drawn: 0 after a reset, then 29 for red, 59 for yellow and
     * 100 for green, so updateProgress redraws only on a stage change.
     */
    public int lastProgressStage = 0;
    public TextView infoText;

    /**
     * Starts in the idle look (caption shown with the given text, button fully transparent,
     * spinner hidden) and posts the tick task at once. The context must be an Activity because the
     * task casts it to check isDestroyed.
     */
    public ScanButtonManager(Context context, NewScanDataManager scanDataManager, ImageView progressImage,
                             TextView captionText, SpinKitView spinner, TextView messageText,
                             View scanButton, String caption, ImageView wifiIcon, ImageView scanStatusIcon, TextView percentText) {
        this.elapsedTime = 0;
        this.context = context;
        this.progressImage = progressImage;
        this.captionText = captionText;
        this.captionText.setText(caption);
        this.spinner = spinner;
        this.messageText = messageText;
        this.scanButton = scanButton;
        captionText.setVisibility(View.VISIBLE);
        scanButton.setAlpha(0);
        spinner.setVisibility(View.INVISIBLE);
        this.wifiIcon = wifiIcon;
        this.statusIcon = scanStatusIcon;
        this.percentText = percentText;

        AnimatorSet presentAnimation = new AnimatorSet();
        this.rssiSamples = new ArrayList<>();

        this.scanDataManager = scanDataManager;

        // Taken from the application context; a null manager only skips the Wi-Fi icon, and
        // sampling goes on.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        handler = new Handler();
        int maxRssiSamples = 20;

        scanTask = new Runnable() {
            @Override
            public void run() {
                // The loop ends with the screen that created it.
                if (((Activity) ScanButtonManager.this.context).isDestroyed())
                    return;
                // Ten ticks of one second each, so after the first sample an average is produced
                // at most every 10 s.
                int wifiSamplePeriod = 10;
                elapsedTime += 1000;
                if (infoText != null)
                    infoText.setText(scanDataManager.packetRate + "\n" + scanDataManager.tickRate);
                if (scanDataManager.getSignalValue() != -1) {
                    if (wifiManager != null) {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        // Buckets the connection RSSI into levels 0, 1 or 2, which map below to
                        // the none, weak and strong icons.
                        int rssi = WifiManager.calculateSignalLevel(info.getRssi(), 3);

                        if (wifiIcon != null) {
                            UiHandler.enableViews(wifiIcon);
                            wifiIcon.setVisibility(View.VISIBLE);

                            if (rssi == 0)
                                wifiIcon.setImageDrawable(ScanButtonManager.this.context.getDrawable(R.drawable.wifi_none));
                            else if (rssi == 1)
                                wifiIcon.setImageDrawable(ScanButtonManager.this.context.getDrawable(R.drawable.wifi_weak));
                            else
                                wifiIcon.setImageDrawable(ScanButtonManager.this.context.getDrawable(R.drawable.wifi_strong));
                        }
                    }

                    // The stored sample is the scan data manager's signal value, not the Wi-Fi
                    // RSSI read above.
                    rssiSamples.add(scanDataManager.getSignalValue());
                    if (rssiSamples.size() > maxRssiSamples)
                        rssiSamples.remove(0);

                    // The size check makes the very first sample show a value at once; the next
                    // average follows once ten more ticks have added 10000 ms.
                    if (elapsedTime >= wifiSamplePeriod * 1000 || rssiSamples.size() == 1) {
                        elapsedTime = 0;
                        // calculate avg signal
                        int sum = 0;
                        for (int i = 0; i < rssiSamples.size(); i++)
                            sum += rssiSamples.get(i);

                        // Integer division truncates: samples 40, 50 and 61 sum to 151 and give
                        // 50, which updateProgress draws as the yellow stage.
                        int avrSrr = sum / rssiSamples.size();

                        percentText.setVisibility(View.VISIBLE);
                        UiHandler.enableViews(statusIcon);
                        updateProgress(avrSrr);

                        LanguageManager.Languages[] supportedLanguages = Constants.supportedLanguages;
                    }

                } else {
                    if (wifiIcon != null) {
                        wifiIcon.setImageDrawable(ScanButtonManager.this.context.getDrawable(R.drawable.wifi_off));
                        UiHandler.disableViews(wifiIcon);
                    }
                    // Clearing progressStarted and the stage marker makes the next valid average
                    // redraw its ring even if the colour matches the last one.
                    if (progressStarted) {
                        progressStarted = false;
                    }
                    lastProgressStage = 0;
                    // Builds a fresh layer drawable with the beginning layer, so the ring goes
                    // back to its start look while no signal is available.
                    LayerDrawable progressDrawable = (LayerDrawable) ScanButtonManager.this.context.getResources()
                            .getDrawable(R.drawable.progress_bar_background);

                    progressDrawable.setDrawableByLayerId(R.id.rootProgressBar,
                            ScanButtonManager.this.context.getResources().getDrawable(R.drawable.
                                    round_progress_bar_beginning));
                    progressImage.setImageDrawable(progressDrawable);


                    messageText.setText(R.string.waiting_for_wifi);
                    percentText.setVisibility(View.INVISIBLE);
                    statusIcon.setImageDrawable(ScanButtonManager.this.context.getDrawable(R.drawable.stage_1));
                    UiHandler.disableViews(statusIcon);
                }
                // Reposting keeps the one-second loop going while the screen lives.
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(scanTask);

    }

    /**
     * Shows the dialog only when isSignalWeak is true. Submitting dismisses it through the
     * baseDialog alias, which the anonymous listener can capture.
     */
    public void showWeakSignalDialog() {
        if (isSignalWeak()) {
            Dialog baseDialog;
            InfoDialog infoDialog = new InfoDialog(context);
            baseDialog = infoDialog;
            infoDialog.playShowSound();
            infoDialog.setDescription(context.getString(R.string.weak_signal_dialog));
            infoDialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                @Override
                public void onSubmit() {
                    baseDialog.dismiss();
                }
            };
            infoDialog.show();
        }
    }

    /**
     * Idle look: the caption replaces the spinner, and the button is invisible and neither
     * clickable nor focusable.
     */
    public void showIdleState() {
        spinner.setVisibility(View.GONE);
        captionText.setVisibility(View.VISIBLE);
        scanButton.setClickable(false);
        scanButton.setFocusable(false);
        scanButton.setAlpha(0);
    }

    /**
     * Scanning look: the spinner replaces the caption, and the button is clickable and focusable
     * at 70% opacity; isScanning then reports true.
     */
    public void showScanningState() {
        spinner.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.INVISIBLE);
        scanButton.setClickable(true);
        scanButton.setFocusable(true);
        scanButton.setAlpha(0.7f);
    }

    /**
     * Swaps the caption for the spinner like showScanningState but leaves the button's
     * clickability and opacity unchanged.
     */
    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.INVISIBLE);
    }

    /**
     * Scanning while the spinner shows, as showScanningState and showSpinner leave it.
     */
    public boolean isScanning() {
        return spinner.getVisibility() == View.VISIBLE;
    }

    /**
     * Moves the progress ring to another view; the running task draws there from its next tick.
     */
    public void setProgressBar(ImageView progressBar) {
        this.progressImage = progressBar;
    }

    /**
     * Needs at least 10 samples and averages only values within 0 to 100. The signal counts as
     * weak when that average is below 15 and the current value is not -1. For example, ten samples
     * of 12 average 12 and count as weak. If no sample lies in range, the average is NaN and the
     * result is false.
     */
    public boolean isSignalWeak() {
        if (rssiSamples.size() < 10)
            return false;

        float sum = 0f;
        int validSamples = 0;

        for (int i = 0; i < rssiSamples.size(); i++) {
            if (rssiSamples.get(i) < 0 || rssiSamples.get(i) > 100)
                continue;
            sum = sum + rssiSamples.get(i);
            validSamples++;
        }

        final float avg = sum / validSamples;

        return scanDataManager.getSignalValue() != -1 && avg < 15f;

    }

    /**
     * Set by the first updateProgress call and cleared when the signal is lost. While it is false,
     * updateProgress redraws the ring even when the stage is unchanged.
     */
    public boolean progressStarted = false;

    /**
     * Picks the ring colour and stage icon from the raw average: below 29 gives red with stage 1,
     * and 29 to 58 gives yellow with stage 3. The value is then clamped to 0..100 for the text, so
     * an average of 120 draws green and reads 100%.
     */
    public final void updateProgress(int avrSrr) {
        LayerDrawable progressDrawable = (LayerDrawable) context.getResources()
                .getDrawable(R.drawable.progress_bar_background);

        if ((avrSrr >= 0 && avrSrr < 29)) {
            if (lastProgressStage != 29 || !progressStarted) {
                progressDrawable.setDrawableByLayerId(R.id.rootProgressBar,
                        context.getResources().getDrawable(R.drawable.progress_bar_red));
                progressImage.setImageDrawable(progressDrawable);
                statusIcon.setImageDrawable(context.getDrawable(R.drawable.stage_1));
                lastProgressStage = 29;
            }
        } else if (avrSrr >= 29 && avrSrr < 59) {
            if (lastProgressStage != 59 || !progressStarted) {
                progressDrawable.setDrawableByLayerId(R.id.rootProgressBar,
                        context.getResources().getDrawable(R.drawable.progress_bar_yellow));
                progressImage.setImageDrawable(progressDrawable);
                statusIcon.setImageDrawable(context.getDrawable(R.drawable.stage_3));
                lastProgressStage = 59;
            }
        } else {
            // Unlike the other branches, this one never redraws when green is already shown,
            // whatever progressStarted holds.
            if ((avrSrr >= 59 || !progressStarted) && lastProgressStage != 100) {
                progressDrawable.setDrawableByLayerId(R.id.rootProgressBar,
                        context.getResources().getDrawable(R.drawable.progress_bar_green));
                progressImage.setImageDrawable(progressDrawable);
                statusIcon.setImageDrawable(context.getDrawable(R.drawable.stage_5));
                lastProgressStage = 100;
            }
        }

        if (avrSrr > 100)
            avrSrr = 100;
        else if (avrSrr < 0)
            avrSrr = 0;

        percentText.setText(avrSrr + "%");
        // The message puts the clamped percentage after the localized scan_data label.
        final String msg = context.getResources().getString(R.string.scan_data) + " " + avrSrr + "%";

        LanguageManager.Languages[] supportedLanguages = Constants.supportedLanguages;
        messageText.setText(msg);

        if (!progressStarted) {
            progressStarted = true;
        }
    }

    /**
     * The view is hidden here, yet the tick task keeps writing packet and tick rates into it once
     * it is set.
     */
    public void setInfoText(TextView infoText) {
        this.infoText = infoText;
        infoText.setVisibility(View.GONE);
    }
}
