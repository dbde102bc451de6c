/*
 * Runs the live scan screen: it shows a scrolling line chart, a color bar, a stepped sampling seek
 * bar and sound and vibration feedback for samples coming from the scan model. The shared
 * NewScanDataManager and the ScanField built in onCreate call back through ScanUiInterface, and
 * most callbacks post their UI work to the main looper. plotSeries is the hot path: it appends the
 * middle sample to the chart, pushes the latest colors to the color bar, sets tone and vibration
 * from the sample's distance to ground balance and, in auto mode, may step up the sampling level.
 * Flags such as scanSuspended, resumePending, loadingShown and scanFinished tie countdown,
 * dialogs, audio and lifecycle together. Sound, auto, stage and vibration settings are saved to
 * the "MySavePref" preferences on pause and back, and read again after the first layout.
 */
package com.project.mag.activities.scans;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.project.mag.R;
import com.project.mag.activities.DialogObserver;
import com.project.mag.activities.LocaleContextHelper;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityLiveScanBinding;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.ErrorDialog;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.dialog.LoadingDialog;
import com.project.mag.dialog.PulseFilterDialog;
import com.project.mag.models.scan.DataArrived;
import com.project.mag.models.scan.Line;
import com.project.mag.models.scan.Lines;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.models.scan.ScanField;
import com.project.mag.models.scan.ScanParams;
import com.project.mag.models.scan.ScanUiInterface;
import com.project.mag.plots.Audio;
import com.project.mag.plots.chart.ChartManager;
import com.project.mag.plots.chart.SoundManager;
import com.project.mag.plots.colorBar.model.ColorData;
import com.project.mag.plots.util.DataPointsColorBar;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.utils.AnimationManager;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.ScanButtonManager;
import com.project.mag.utils.UiHandler;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the scan model's UI listener, the click handler for its own views and the gesture
 * listener for the chart, so all three kinds of event change the same public fields.
 */
public class LiveScanActivity extends AppCompatActivity implements View.OnClickListener, ScanUiInterface, OnChartGestureListener {

    public static final int INITIAL_STATE = 0;

    public NewScanDataManager scanDataManager;
    public ScanButtonManager buttonManager;
    public ScanField scanField;
    public ScanConfig.ScanType scanType;
    /**
     * Holds the isLoading value from the last setLoading call; onConnected reads it to choose
     * between resuming and pausing the manager once a pending resume can go ahead.
     */
    public boolean scanPaused = false;
    public Dialog activeDialog;
    public ErrorDialog errorDialog;
    public LoadingDialog loadingDialog;
    public View rootView;
    public boolean flipped = false;
    public boolean expanded = false;
    public ChartManager chartManager;
    /**
     * Last integer section index reported by the seek bar in any mode; updateStatus sends it as
     * the line command when manual sampling is active.
     */
    public int seekProgress = 0;
    public ActivityLiveScanBinding binding;
    public ErrorDialog connectionErrorDialog;
    /**
     * True while the scan is playing: resumeScan sets it and pauseScan clears it, and setLoading
     * uses it to decide whether a tap starts the countdown or pauses.
     */
    public boolean scanSuspended = false;
    /**
     * Set while the initialization loading dialog from setRecording is up; onPauseLiveAndLinear
     * and startScan use it to abort that start-up and reset the manager.
     */
    public boolean loadingShown = false;
    /**
     * Set only when the ready timer in updateStatus has run; showHome then asks for confirmation
     * before restarting instead of going straight into a countdown.
     */
    public boolean scanFinished = false;
    public boolean autoMode = true;
    /**
     * Seek bar section last chosen by hand or forced to the maximum in auto mode; -1 means none
     * yet, and it is saved under "lastScanStageKey".
     */
    public int lastStage = -1;
    public boolean soundMuted = false;
    /**
     * Marks that a running scan was paused by a dialog, an error or the lifecycle and should
     * resume later; onConnected, onResume, setFilterEnabled and the showHome dialog clear it when
     * they resume.
     */
    public boolean resumePending = false;
    public SharedPreferences preferences;
    public boolean timerEnabled = true;
    public boolean vibrateEnabled = false;
    /**
     * The most recent countdown animation; cancelAnimation only acts on it while it is running.
     */
    public AnimatorSet animatorSet;
    public com.project.mag.utils.SoundManager uiSoundManager;
    /**
     * Selects the audio path: 1 uses two SoundManager buffers whose volumes change, while 2 and 3
     * drive an Audio object by frequency, and 3 also switches its waveform. Values other than 1, 2
     * or 3 create neither path in onCreate.
     */
    public int soundType;
    /**
     * Kept as a field so onDestroy can hand the same instance back to WifiHandler when it clears
     * it.
     */
    private WifiHandler.EnableWifi wifiEnableListener;

    /**
     * Used by plotSeries as frequency = base * t + range, with t between 0 and 1. For sound type 3
     * with t = 0.5 the low tone is 300 * 0.5 + 100 = 250 and the high tone is 400 * 0.5 + 1000 =
     * 1200.
     */
    public int lowBase, lowRange;
    public int highBase, highRange;
    public Audio audio;

    public SoundManager leftSoundManager;
    public SoundManager rightSoundManager;
    /**
     * Pre-generated sample buffers that startAudio replays after each stopAudio, so they are built
     * once in onCreate.
     */
    public byte[] leftSamples;
    public byte[] rightSamples;


    @Override
    public void attachBaseContext(Context base) {
        // Reads the language from the same preference file the rest of the activity uses, falling
        // back to "en" when no value has been saved.
        SharedPreferences prefs = base.getSharedPreferences("MySavePref", MODE_PRIVATE);
        String languageCode = prefs.getString("currentLang", "en"); // default fallback

        // Force set default locale
        Locale locale = new Locale(languageCode);
        // Also changes the process-wide default locale, so locale-sensitive formatting done with
        // default arguments follows the chosen language.
        Locale.setDefault(locale);

        Context context;

        // From Android 7.0 a wrapped context carries the locale. Older releases change the shared
        // Resources configuration in place and keep the original context. Either way this must
        // happen before super.attachBaseContext so that resources load in the chosen language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = LocaleContextHelper.wrap(base, locale);
        } else {
            // Old versions (< Android 7.0): Update the config directly
            Resources resources = base.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            context = base;
        }

        // Apply the modified context to the activity
        super.attachBaseContext(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_scan);
        rootView = binding.rootLayout;

        preferences = getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);

        // Get scan type
        scanType = (ScanConfig.ScanType) getIntent().getSerializableExtra("scanType");
        // A missing preference gives type 3, the Audio path with waveform switching.
        soundType = preferences.getInt("soundTypeKey", 3);

        switch (soundType) {
            case 1:
                leftSoundManager = new SoundManager(44100, 0.5f);
                rightSoundManager = new SoundManager(44100, 0.5f);

                // The two buffers are built the same way except for the last argument, 1000 versus
                // 2000, so the left and right channels sound different. Each starts playing at
                // volume 0 and stays silent until plotSeries raises one of them.
                leftSamples = leftSoundManager.generateSineWave(0.002f, 44100, 1000);
                rightSamples = rightSoundManager.generateSineWave(0.002f, 44100, 2000);

                leftSoundManager.playBuffer(leftSamples);
                leftSoundManager.setVolume2(0);

                rightSoundManager.playBuffer(rightSamples);
                rightSoundManager.setVolume2(0);
                break;
            case 3:
                // Types 2 and 3 share the Audio path and differ only in these constants, so type 2
                // plays higher tones in both directions.
                lowBase = 300;
                lowRange = 100;
                highBase = 400;
                highRange = 1000;
                audio = new Audio();
                break;
            case 2:
                lowBase = 900;
                lowRange = 100;
                highBase = 3000;
                highRange = 1000;
                audio = new Audio();
                break;
        }


        chartManager = new ChartManager(this, binding.lineChart);


        // Caps every line, the color bar and the chart at this many samples. With a levelCount of
        // 10 the cap is 600 entries.
        Constants.sampleLimit = Constants.levelCount * 60;

        // Ten labels for the seek bar sections. The loop below copies only the first
        // spsValues.size() of them, so spsValues must not hold more than ten entries or get(i)
        // throws.
        Constants.languageNames = new ArrayList<String>() {{
            add(getString(R.string.one_hundred));
            add(getString(R.string.one_fifty));
            add(getString(R.string.two_hundred));
            add(getString(R.string.two_fifty));
            add(getString(R.string.three_hundred));
            add(getString(R.string.three_fifty));
            add(getString(R.string.four_hundred));
            add(getString(R.string.four_fifty));
            add(getString(R.string.five_hundred));
            add(getString(R.string.two_thousands));
        }};

        int size = Constants.spsValues.size();
        String[] sections = new String[size];
        for (int i = 0; i < size; i++) {
            sections[i] = Constants.languageNames.get(i);
        }

        if (Constants.liveType == Constants.LiveTypes.GB_360) {
            binding.leftIcon.setImageDrawable(getDrawable(R.drawable.gb_360_left));
        } else {
            binding.leftIcon.setImageDrawable(getDrawable(R.drawable.gb_1m_left));
        }

        // Setup seek bar
        BubbleConfigBuilder configBuilder = binding.seekBar.getConfigBuilder();
        // Max and sectionCount are both size - 1, so each integer progress is one section. With
        // ten sampling values the bar runs from 0 to 9 over nine sections, and seekStepSection
        // makes the thumb snap to them.
        int lastSection = size - 1;
        configBuilder.max(lastSection);
        configBuilder.min(0.0f);
        configBuilder.progress(0.0f);
        configBuilder.progress(0.0f);
        configBuilder.sectionCount(lastSection);
        configBuilder.showSectionText();
        configBuilder.sectionTextSize(10);
        configBuilder.showSectionMark();
        configBuilder.thumbTextSize(10);
        configBuilder.seekStepSection();
        configBuilder.touchToSeek();
        configBuilder.sectionTextColor(ContextCompat.getColor(this, R.color.md_theme_background)).trackColor(ContextCompat.getColor(this, R.color.md_theme_background));
        configBuilder.secondTrackColor(ContextCompat.getColor(this, R.color.md_theme_onTertiary));
        configBuilder.thumbColor(ContextCompat.getColor(this, R.color.md_theme_onTertiary));
        configBuilder.sectionTextPosition(BubbleSeekBar.TextPosition.BELOW_SECTION_MARK);
        configBuilder.sectionTextColor(ContextCompat.getColor(this, R.color.md_theme_background));
        configBuilder.thumbTextColor(ContextCompat.getColor(this, R.color.md_theme_onTertiary));
        configBuilder.hideBubble();
        configBuilder.build();

        binding.seekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            @NonNull
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                // The defaults are cleared before the labels go in, so each section shows only its
                // text from sections.
                array.clear();
                for (int i = 0; i < sections.length; i++) {
                    array.put(i, sections[i]);
                }

                return array;
            }
        });

        binding.seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                // Progress is always recorded, but line commands and chart rescaling only follow
                // the bar in manual mode. In auto mode the bar just mirrors the level that
                // showLines sets.
                seekProgress = i;

                if (!autoMode) {

                    scanField.applyLineCommand(i);
                    lastStage = i;

                    updateChartRange();
                }

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });

        uiSoundManager = new com.project.mag.utils.SoundManager(this);
        uiSoundManager.play(R.raw.bart);

        // Click listeners
        binding.scanIcon.setOnClickListener(this);
        binding.panelLayout.setOnClickListener(this);
        binding.closeIcon.setOnClickListener(this);
        binding.leftIcon.setOnClickListener(this);
        binding.checkBox.setOnClickListener(this);
        binding.settingsIcon.setOnClickListener(this);

        binding.flashIcon.setOnClickListener(this);

        // The filter, scan and sampling controls stay disabled until updateStatus's ready timer
        // enables them after the device reports in.
        UiHandler.disableViews(binding.flashIcon, binding.scanIcon, binding.seekBar);
        binding.flashIcon.setImageResource(R.drawable.ic_flashoff);
        // Scan manager and model
        scanDataManager = NewScanDataManager.getInstance();
        scanDataManager.resetBuffers();
        Math.max(Constants.channelA, 1);

        scanDataManager.packets.clear();
        scanDataManager.mode = NewScanDataManager.ReceiveDataMode.CONTINUES;

        buttonManager = new ScanButtonManager(this, scanDataManager, binding.zoomInIcon, binding.subtitleText, binding.loadingView, binding.infoText, binding.divider, getString(R.string.tap_to_start_measuring), binding.backIcon, binding.rightIcon, binding.titleText);
        buttonManager.setInfoText(binding.statusText);

        // ScanField reports back through uiListener, so plotSeries, addLine, showLines and the
        // other callbacks arrive on this activity.
        scanField = new ScanField(new ScanConfig(scanType), this);
        scanField.uiListener = this;

        // Every line in every Lines group gets the same sample cap used by the chart and color
        // bar, so the three stay the same length.
        int limit = Constants.sampleLimit;
        for (int i = 0; i < scanField.linesList.size(); i++) {
            Lines lines = scanField.linesList.get(i);

            for (int j = 0; j < lines.lines.size(); j++) {
                lines.lines.get(j).maxLength = limit;
            }
        }
        // First-run tutorial. The manager stops running and the main buttons ignore taps while
        // seven targets are highlighted in turn. Only onSequenceFinish sets running again; after a
        // cancel it stays false until the next onResume sees "liveScanLoaded" set.
        if (!preferences.getBoolean("liveScanLoaded", false)) {
            scanDataManager.running = false;

            binding.leftIcon.setClickable(false);
            binding.flashIcon.setClickable(false);
            binding.panelLayout.setClickable(false);
            binding.closeIcon.setClickable(false);
            binding.settingsIcon.setClickable(false);

            TapTargetSequence sequence = new TapTargetSequence(this);
            // The array size must match the seven targets filled below; an unfilled slot would
            // leave a null target in the sequence.
            TapTarget[] targets = new TapTarget[7];

            TapTarget measureTarget = TapTarget.forView(binding.subtitleText, getString(R.string.tap_to_start_measuring), getString(R.string.tap_to_start_measure_description));
            measureTarget.tintTarget(true);
            measureTarget.titleTextColor(R.color.md_theme_background);
            measureTarget.descriptionTextColor(R.color.md_theme_background);
            measureTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            measureTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            measureTarget.outerCircleAlpha(0.8f);
            measureTarget.titleTextSize(16);
            measureTarget.descriptionTextSize(14);
            measureTarget.drawShadow(true);
            // No target can be dismissed by tapping outside it, so the user either steps through
            // all of them or the sequence is cancelled.
            measureTarget.cancelable(false);
            targets[0] = measureTarget;

            TapTarget scanTarget = TapTarget.forView(binding.scanIcon, getString(R.string.scan_button), getString(R.string.scan_start_description));
            scanTarget.tintTarget(true);
            scanTarget.titleTextColor(R.color.md_theme_background);
            scanTarget.descriptionTextColor(R.color.md_theme_background);
            scanTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            scanTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            scanTarget.outerCircleAlpha(0.8f);
            scanTarget.titleTextSize(16);
            scanTarget.descriptionTextSize(14);
            scanTarget.drawShadow(true);
            scanTarget.cancelable(false);
            targets[1] = scanTarget;

            TapTarget connectionTarget = TapTarget.forView(binding.leftIcon, getString(R.string.connection_config), getString(R.string.connection_config_description));
            connectionTarget.tintTarget(true);
            connectionTarget.titleTextColor(R.color.md_theme_background);
            connectionTarget.descriptionTextColor(R.color.md_theme_background);
            connectionTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            connectionTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            connectionTarget.outerCircleAlpha(0.8f);
            connectionTarget.titleTextSize(16);
            connectionTarget.descriptionTextSize(14);
            connectionTarget.drawShadow(true);
            connectionTarget.cancelable(false);
            targets[2] = connectionTarget;

            TapTarget filterTarget = TapTarget.forView(binding.flashIcon, getString(R.string.band_filter), getString(R.string.filter_button_live_scan_description));
            filterTarget.tintTarget(true);
            filterTarget.titleTextColor(R.color.md_theme_background);
            filterTarget.descriptionTextColor(R.color.md_theme_background);
            filterTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            filterTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            filterTarget.outerCircleAlpha(0.8f);
            filterTarget.titleTextSize(16);
            filterTarget.descriptionTextSize(14);
            filterTarget.drawShadow(true);
            filterTarget.cancelable(false);
            targets[3] = filterTarget;

            TapTarget soundTarget = TapTarget.forView(binding.closeIcon, getString(R.string.sound_button), getString(R.string.scan_sound_button_description));
            soundTarget.tintTarget(true);
            soundTarget.titleTextColor(R.color.md_theme_background);
            soundTarget.descriptionTextColor(R.color.md_theme_background);
            soundTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            soundTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            soundTarget.outerCircleAlpha(0.8f);
            soundTarget.titleTextSize(16);
            soundTarget.descriptionTextSize(14);
            soundTarget.drawShadow(true);
            soundTarget.cancelable(false);
            targets[4] = soundTarget;

            TapTarget hapticTarget = TapTarget.forView(binding.settingsIcon, getString(R.string.haptic_button), getString(R.string.haptic_feedback_from_scanning_surface_remains_strong));
            hapticTarget.tintTarget(true);
            hapticTarget.titleTextColor(R.color.md_theme_background);
            hapticTarget.descriptionTextColor(R.color.md_theme_background);
            hapticTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            hapticTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            hapticTarget.outerCircleAlpha(0.8f);
            hapticTarget.titleTextSize(16);
            hapticTarget.descriptionTextSize(14);
            hapticTarget.drawShadow(true);
            hapticTarget.cancelable(false);
            targets[5] = hapticTarget;

            TapTarget samplingTarget = TapTarget.forView(binding.seekBar, getString(R.string.sampling_rate), getString(R.string.for_higher_sampling_rates_you_need_to_use_a_usb_connection));
            samplingTarget.tintTarget(true);
            samplingTarget.titleTextColor(R.color.md_theme_background);
            samplingTarget.descriptionTextColor(R.color.md_theme_background);
            samplingTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            samplingTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
            samplingTarget.outerCircleAlpha(0.8f);
            samplingTarget.titleTextSize(16);
            samplingTarget.descriptionTextSize(14);
            samplingTarget.drawShadow(true);
            samplingTarget.cancelable(false);
            targets[6] = samplingTarget;

            sequence.targets(targets);
            sequence.listener(new TapTargetSequence.Listener() {
                // Tells us when the help guide sequence is finished or cancelled
                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    binding.leftIcon.setClickable(true);
                    binding.flashIcon.setClickable(true);
                    binding.panelLayout.setClickable(true);
                    binding.closeIcon.setClickable(true);
                    binding.settingsIcon.setClickable(true);
                    preferences.edit().putBoolean("liveScanLoaded", true).apply();

                }

                @Override
                public void onSequenceFinish() {
                    scanDataManager.running = true;
                    binding.leftIcon.setClickable(true);
                    binding.flashIcon.setClickable(true);
                    binding.panelLayout.setClickable(true);
                    binding.closeIcon.setClickable(true);
                    binding.settingsIcon.setClickable(true);
                    preferences.edit().putBoolean("liveScanLoaded", true).apply();

                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                }
            });

            // Starts the tutorial two seconds after onCreate; ticks are ignored and only onFinish
            // acts.
            new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    sequence.start();

                }
            }.start();
        }

        // Without autoStart the auto checkbox is hidden and sampling is always manual; the saved
        // auto state is overridden later too.
        if (Constants.autoStart) {
            binding.checkBox.setVisibility(View.VISIBLE);
            UiHandler.disableViews(binding.seekBar);
            autoMode = true;
        } else {
            binding.checkBox.setVisibility(View.GONE);
            autoMode = false;
        }
        scanField.setSampling(autoMode);

        binding.lineChart.setTouchEnabled(true);
        binding.lineChart.setHighlightPerTapEnabled(false);
        // Chart taps reach onChartSingleTapped, while highlighting a value on tap is turned off.
        binding.lineChart.setOnChartGestureListener(this);

        binding.colorBarView.setOnClickListener(this);

        binding.colorBarView.setReplacementState(true);
        binding.colorBarView.setMaxData(Constants.sampleLimit);

        // Runs once after the first layout pass, since the listener removes itself, and restores
        // the saved sound, auto, stage and vibration settings on views that now have their sizes.
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove listener to prevent repeated calls
                binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                soundMuted = preferences.getBoolean("lastScanSoundStateKey", false);
                autoMode = preferences.getBoolean("lastScanAutoStateKey", Constants.autoStart);
                // A saved auto state cannot switch auto mode on when autoStart is off.
                if (!Constants.autoStart) {
                    autoMode = false;
                }

                // The default -1 means no stage was saved, which leads to section 0 in manual
                // mode.
                lastStage = preferences.getInt("lastScanStageKey", -1);
                timerEnabled = preferences.getBoolean("timerButtonEnableKey", true);
                vibrateEnabled = preferences.getBoolean("scanVibrateEnableKey", false);


                // The muted state is applied to both the scan audio path and the UI sound player,
                // and the mute icon is dimmed to half alpha when muted.
                if (soundMuted) {
                    applySoundState(true);
                    binding.closeIcon.setAlpha(0.5f);
                    uiSoundManager.setVolume(0);

                } else {
                    applySoundState(false);
                    binding.closeIcon.setAlpha(1.0f);
                    uiSoundManager.setVolume(1);
                }

                if (autoMode) {
                    binding.checkBox.setChecked(true);

                    binding.seekBar.setProgress(binding.seekBar.getMax());

                    UiHandler.disableViews(binding.seekBar);
                } else {
                    if (lastStage != -1) {
                        // A saved stage beyond the current list is clamped to the last section.
                        // For example, a saved 12 with ten sampling values becomes 9.
                        if (lastStage > Constants.spsValues.size() - 1) {
                            lastStage = Constants.spsValues.size() - 1;
                        }
                        binding.seekBar.setProgress(lastStage);
                    } else {
                        binding.seekBar.setProgress(0);
                    }
                    binding.checkBox.setChecked(false);
                    UiHandler.enableViews(binding.seekBar);
                }
                scanField.setSampling(autoMode);


                // For the live and linear types the motion layout is pinned to its start state.
                // When it is already at start it first jumps to the final state and then back, so
                // a transition to start is always issued, and duration 0 makes both immediate.
                // Chart touch, layout interaction and the color bar are then disabled, so chart
                // taps no longer arrive for these types.
                if (scanType == ScanConfig.ScanType.LIVE) {
                    binding.motionLayout.setTransitionDuration(0);

                    if (binding.motionLayout.getCurrentState() == binding.motionLayout.getStartState()) {
                        binding.motionLayout.transitionToState(R.id.final_state);
                    }
                    binding.motionLayout.transitionToState(R.id.start);
                    binding.motionLayout.setInteractionEnabled(false);
                    binding.motionLayout.setEnabled(false);

                    binding.lineChart.setTouchEnabled(false);
                    binding.lineChart.setEnabled(false);
                    binding.lineChart.setOnClickListener(null);

                    binding.colorBarView.setEnabled(false);
                } else if (scanType == ScanConfig.ScanType.LINEAR) {
                    binding.motionLayout.setTransitionDuration(0);
                    if (binding.motionLayout.getCurrentState() == binding.motionLayout.getStartState()) {
                        binding.motionLayout.transitionToState(R.id.linear_final_state);
                    }
                    binding.motionLayout.transitionToState(R.id.start);
                    binding.motionLayout.setInteractionEnabled(false);
                    binding.motionLayout.setEnabled(false);

                    binding.lineChart.setTouchEnabled(false);
                    binding.lineChart.setEnabled(false);
                    binding.lineChart.setOnClickListener(null);

                    binding.colorBarView.setEnabled(false);
                }

                if (vibrateEnabled) {
                    binding.settingsIcon.setAlpha(1.0f);
                } else {
                    binding.settingsIcon.setAlpha(0.5f);
                }

                // When the filter feature is off the filter button is hidden and the next window
                // is fixed to the last entry of pendingCodes, which must not be empty.
                if (Constants.featureI) {
                    binding.flashIcon.setVisibility(View.VISIBLE);
                    binding.overlayView.setVisibility(View.VISIBLE);
                } else {
                    binding.flashIcon.setVisibility(View.GONE);
                    binding.overlayView.setVisibility(View.GONE);
                    scanField.nextWindow = Constants.pendingCodes.get(Constants.pendingCodes.size() - 1);
                }

                // The saved filter flag, if any, replaces the global one before the button icon is
                // chosen from it.
                Constants.featureH = preferences.getBoolean("pulseFilterActiveLive", Constants.featureH);
                if (Constants.featureH) {
                    binding.flashIcon.setImageResource(R.drawable.ic_flash);
                } else {
                    binding.flashIcon.setImageResource(R.drawable.ic_flashoff);
                }


            }
        });

        wifiEnableListener = new WifiHandler.EnableWifi() {
            @Override
            public void onEnableRequested() {
                // Opens the system Wi-Fi settings panel when WifiHandler asks for Wi-Fi to be
                // enabled.
                startActivityForResult(new Intent("android.settings.panel.action.WIFI"), 0);
            }

        };

        WifiHandler.wifiEnableListener = wifiEnableListener;

        // DialogObserver is tied to this activity's lifecycle, so it only receives disabled-state
        // changes while the activity is started.
        ConnectionViewModel.Companion.getInstance().getDisabledState().observe(LiveScanActivity.this, new DialogObserver(LiveScanActivity.this));

    }

    /**
     * Starts a measurement. The manager state goes to TIMERCOUNTING, and after an optional 3-2-1
     * countdown it moves to CALCULATEGB. The state from before the countdown is kept in a local
     * variable so that a cancel can restore it.
     */
    public void startCountdown(View panelLayout, TextView timerText, View leftIcon) {
        if (connectionErrorDialog != null) {
            connectionErrorDialog.dismiss();
            connectionErrorDialog = null;
        }

        // previousState gets the old state and the local copy keeps it as well, because code that
        // runs during the countdown may overwrite previousState.
        scanDataManager.previousState = scanDataManager.state;
        final NewScanDataManager.ReceivedDataState stateBeforeCountdown = scanDataManager.state;
        scanDataManager.state = NewScanDataManager.ReceivedDataState.TIMERCOUNTING;

        if (timerEnabled) {
            // leftIcon is hidden here and passed as the hidden view, so animateCountdown shows it
            // again when the count reaches 1.
            leftIcon.setVisibility(View.INVISIBLE);
            UiHandler.disableViews(panelLayout);
            // Counts 3, 2, 1. Each number grows for 320 ms and then shrinks and fades for 320 ms,
            // about 1.9 seconds in total.
            animateCountdown(leftIcon, timerText, 3, 1, false, 320, new AnimListener() {
                @Override
                public void onFinished() {
                    UiHandler.enableViews(panelLayout);
                    scanDataManager.previousState = scanDataManager.state;
                    scanDataManager.state = NewScanDataManager.ReceivedDataState.CALCULATEGB;
                }

                @Override
                public void onCancelled() {
                    UiHandler.enableViews(panelLayout);
                    leftIcon.setVisibility(View.VISIBLE);
                    // Restores the pre-countdown state only if nothing has moved it on. If another
                    // step already replaced state and saved TIMERCOUNTING as previousState, that
                    // saved value is swapped instead, so a later restore cannot return to
                    // counting.
                    if (scanDataManager.state == NewScanDataManager.ReceivedDataState.TIMERCOUNTING) {
                        scanDataManager.state = stateBeforeCountdown;
                    } else if (scanDataManager.previousState == NewScanDataManager.ReceivedDataState.TIMERCOUNTING) {
                        scanDataManager.previousState = stateBeforeCountdown;
                    }
                }
            });
        } else {
            // With the timer disabled the measurement begins at once, without the TIMERCOUNTING
            // step.
            scanDataManager.previousState = scanDataManager.state;
            scanDataManager.state = NewScanDataManager.ReceivedDataState.CALCULATEGB;
        }
    }

    /**
     * Splits a packed 0xRRGGBB integer into 0 to 1 floats; any alpha bits are ignored and alpha is
     * always 1. For example, 0xFF8000 gives 1.0, about 0.502, 0 and 1.
     */
    public float[] toRgbaArray(int rgb) {
        float alpha = 255 / 255f;
        float red = ((rgb >> 16) & 0xFF) / 255f;
        float green = ((rgb >> 8) & 0xFF) / 255f;
        float blue = (rgb & 0xFF) / 255f;
        return new float[]{red, green, blue, alpha};
    }

    /**
     * Sets the chart's fixed y range from ground balance and sensitivity, with a 5% margin on each
     * side. In manual mode it also redraws the existing points around the new center. It then sets
     * the gradient and clamps the distance lines.
     */
    public void updateChartRange() {
        boolean currentAutoMode = autoMode;
        // With featureA the balance comes from getGroundBalance(0); otherwise it is the middle
        // sensor of the first history row, which needs sensorCount to be at least 1.
        float groundBalance = Constants.featureA ? scanField.getGroundBalance(0) : scanField.params.groundBalance.history.get(0).get(scanField.sensorCount / 2);

        float sensitivity = scanField.getSensitivity();
        float threshold = scanField.getThreshold();
        double peakSpan = scanField.params.peakSpan;
        // For example, a balance of 100 and a sensitivity of 20 give a high level of 120 and a low
        // level of 80, and with the margins the chart runs from 121 to 79.
        float highLevel = groundBalance + sensitivity;
        float highestLevel = highLevel + sensitivity * 0.05f;
        float lowLevel = groundBalance - sensitivity;
        float lowestLevel = lowLevel - sensitivity * 0.05f;
        float maxValue = highestLevel;
        float minValue = lowestLevel;

        chartManager.setMaxValue(maxValue);
        chartManager.setMinValue(minValue);

        // Retrieve the LineData from the chart.
        LineData chartData = chartManager.chart.getData();
        if (chartData != null) {
            ILineDataSet dataSetInterface = chartData.getDataSetByIndex(0);
            if (dataSetInterface != null && !currentAutoMode) {
                LineDataSet lineDataSet = (LineDataSet) dataSetInterface;
                List<Entry> entries = lineDataSet.getValues();

                // Extract current data points.
                ArrayList<Float> currentData = new ArrayList<>();

                for (int i = 0; i < entries.size(); i++) {
                    currentData.add(entries.get(i).getY());
                }

                // The midpoint of the symmetric bounds equals groundBalance, so the re-plot keeps
                // the same center as the range just set.
                float newGroundBalance = (maxValue + minValue) / 2;

                chartManager.updateData(currentData, newGroundBalance, sensitivity, false);
            }
        }

        // The gradient is the threshold as a percentage of sensitivity; a threshold of 5 with a
        // sensitivity of 20 gives 25.
        chartManager.setGradient(threshold / sensitivity * 100);

        chartManager.clampDistance(groundBalance, peakSpan, Constants.maxLimit, Constants.minLimit);
    }

    /**
     * Receives a finished line. The chart is updated on the main thread from the line's middle
     * row, while the color bar's replacement colors are built on the calling thread and published
     * through the static DataPointsColorBar.replacementColors.
     */
    @Override
    public void addLine(Line line) {
        float groundBalance;
        if (Constants.featureA) {
            groundBalance = scanField.getGroundBalance(0);
        } else {
            groundBalance = scanField.params.groundBalance.history.get(0).get(scanField.sensorCount / 2);
        }
        final float balance = groundBalance;
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<Float>> samples = line.values;
                // Only the middle row of the line's values is plotted; with three rows that is row
                // 1.
                chartManager.updateData(samples.get(samples.size() / 2), balance, scanField.getSensitivity(), autoMode);
            }
        });

        // One list of packed RGB colors comes back per row, mapped between the chart's current max
        // and min; the line needs at least one row, since get(0) is used below.
        ArrayList<ArrayList<Integer>> quotientList = line.computeColors(groundBalance, chartManager.maxValue, chartManager.minValue, scanField.getSensitivity());
        ArrayList<ArrayList<ColorData>> replacingColorsList = new ArrayList<>();

        for (int i = 0; i < quotientList.size(); i++) {
            ArrayList<ColorData> replacingColors = new ArrayList<>();
            for (int j = 0; j < quotientList.get(i).size(); j++) {
                float[] rgba = toRgbaArray(quotientList.get(i).get(j));
                replacingColors.add(new ColorData(rgba[0], rgba[1], rgba[2], rgba[3]));
            }
            replacingColorsList.add(i, replacingColors);
        }

        // A single row is duplicated so the color bar always receives at least two lines.
        if (replacingColorsList.size() == 1) {
            replacingColorsList.add(replacingColorsList.get(0));
        }

        // Convert to a [point][line][rgba] array for the color bar
        int lineCount = replacingColorsList.size();
        // The point count is taken from the first row, so every row must be at least that long.
        // Three rows of 50 points become a 50 x 3 x 4 array.
        int pointCount = replacingColorsList.get(0).size();
        float[][][] colors = new float[pointCount][lineCount][4];
        for (int i = 0; i < lineCount; i++) {
            for (int j = 0; j < pointCount; j++) {
                colors[j][i][0] = replacingColorsList.get(i).get(j).red;
                colors[j][i][1] = replacingColorsList.get(i).get(j).green;
                colors[j][i][2] = replacingColorsList.get(i).get(j).blue;
                colors[j][i][3] = replacingColorsList.get(i).get(j).alpha;
            }
        }

        // The array is copied element by element before it is published, so later changes to
        // colors do not reach the shared static field.
        float[][][] colorsCopy = new float[colors.length][colors[0].length][4];
        for (int i = 0; i < colors.length; i++) {
            for (int j = 0; j < colors[0].length; j++) {
                for (int k = 0; k < 4; k++) {
                    colorsCopy[i][j][k] = colors[i][j][k];
                }
            }
        }
        DataPointsColorBar.replacementColors = colorsCopy;
    }

    /**
     * Called with each new batch of sensor values; data must be non-empty. The chart work is
     * posted to the main thread, while color bar, sound, vibration and level stepping run on the
     * calling thread and read chart bounds that the posted update may not have changed yet.
     */
    @Override
    public void plotSeries(ArrayList<Float> data, ArrayList<Integer> pointsNumber) {

        if (data.size() == 0) {
            return;
        }
        // middle is taken now but the value is read again inside the runnable, so data must not
        // change size before the runnable runs.
        final int middle = data.size() / 2;
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                float value = data.get(data.size() / 2);
                float groundBalance;
                if (Constants.featureA) {
                    groundBalance = scanField.getGroundBalance(0);
                } else {
                    groundBalance = scanField.params.groundBalance.history.get(0).get(middle);
                }

                // In manual mode points are clamped to the fixed band. With a balance of 100 and a
                // sensitivity of 20, a value of 130 is drawn at 120 and 70 at 80.
                if (!autoMode) {
                    if (value >= scanField.getSensitivity() + groundBalance) {
                        value = scanField.getSensitivity() + groundBalance;
                    } else if (value <= groundBalance - scanField.getSensitivity()) {
                        value = groundBalance - scanField.getSensitivity();
                    }
                }

                double peakSpan = scanField.params.peakSpan;
                LineData lineData = chartManager.chart.getData();
                if (lineData != null) {
                    ILineDataSet dataSet = lineData.getDataSetByIndex(0);
                    // updateStatus clears all data sets, so the first point after a reset builds a
                    // new data set here.
                    if (dataSet == null) {
                        dataSet = chartManager.createDataSet();
                        lineData.addDataSet(dataSet);
                    }
                    // The new entry's x is the current entry count. Once the count passes
                    // sampleLimit the oldest entry is dropped and the x values are rewritten as
                    // 0..n-1, so the line always starts at x = 0.
                    lineData.addEntry(new Entry(dataSet.getEntryCount(), value), 0);

                    // Drop the oldest entry and re-index the rest
                    if (dataSet.getEntryCount() > Constants.sampleLimit) {
                        Entry first = dataSet.getEntryForIndex(0);
                        lineData.removeEntry(first, 0);
                        ArrayList<Entry> entries = (ArrayList<Entry>) ((LineDataSet) dataSet).getValues();
                        for (int i = 0; i < entries.size(); i++) {
                            entries.get(i).setX(i);
                        }
                    }

                    // In auto mode the y range follows the data: span is the larger distance of
                    // the data's max or min from ground balance. If both equal the balance, no
                    // branch runs and the last span is kept.
                    if (autoMode) {
                        float yMax = dataSet.getYMax();
                        float yMin = dataSet.getYMin();
                        if (yMax > groundBalance && yMin < groundBalance) {
                            chartManager.span = Math.abs(Math.max(yMax - groundBalance, groundBalance - yMin));
                        } else if (yMax > groundBalance && yMin >= groundBalance) {
                            chartManager.span = Math.abs(yMax - groundBalance);
                        } else if (yMax <= groundBalance && yMin < groundBalance) {
                            chartManager.span = Math.abs(groundBalance - yMin);
                        }
                        float span = chartManager.span;
                        float newMin;
                        // A span at or above peakSpan gets a 5% margin on each side; a smaller one
                        // is widened to peakSpan. With a balance of 100, a max of 130, a min of 90
                        // and a peakSpan of 20, the span is 30 and the range is 131.5 to 68.5;
                        // with a peakSpan of 40 it is 140 to 60.
                        if (span >= peakSpan) {
                            chartManager.setMaxValue(span * 0.05f + (groundBalance + span));
                            float currentSpan = chartManager.span;
                            newMin = groundBalance - currentSpan - currentSpan * 0.05f;
                        } else {
                            double center = groundBalance;
                            chartManager.setMaxValue((float) (center + peakSpan));
                            newMin = (float) (center - peakSpan);
                        }
                        chartManager.setMinValue(newMin);
                    }
                    lineData.notifyDataChanged();
                    chartManager.chart.notifyDataSetChanged();
                    chartManager.chart.invalidate();
                }
            }
        });

        final float groundBalance = Constants.featureA ? scanField.getGroundBalance(0) : scanField.params.groundBalance.history.get(0).get(middle);

        // Just one current color-segments for liveScanActivity
        Lines linesContainer = scanField.getCurrentLines();
        // Colors are computed for the newest samples of the current lines only and pushed onto the
        // scrolling color bar one column at a time.
        ArrayList<Integer> linePixels = linesContainer.colorsForLatest(scanField.getGroundBalance(0), chartManager.maxValue, chartManager.minValue, scanField.getSensitivity());
        ArrayList<ColorData> colorsList = new ArrayList<>();

        for (int i = 0; i < linePixels.size(); i++) {
            float[] rgba = toRgbaArray(linePixels.get(i));
            colorsList.add(new ColorData(rgba[0], rgba[1], rgba[2], rgba[3]));
        }

        binding.colorBarView.colorLine.pushData(colorsList);

        float middleNow = data.get(data.size() / 2);

        double base = groundBalance;
        // t grows from 0 to 1 over the outer half of the distance between balance and chart max.
        // With a balance of 100 and a max of 121, maxDistance is 21 and extension 10.5, so a
        // middle value of 118 gives (18 - 10.5) / 10.5, about 0.71. Values within 10.5 of the
        // balance give no tone, and the min caps t at 1.
        final double maxDistance = chartManager.maxValue - base;
        final double rawDistance = Math.abs(middleNow - base);
        final double samplesDistance = Math.min(rawDistance, maxDistance);

        double extension = (float) (maxDistance / 2.0);
        double range = maxDistance - extension;

        float t = (float) ((samplesDistance - extension) / range);

        // clamp t to at least 0
        t = Math.max(t, 0.0f);

        // Values above the band use the left channel and values below use the right channel, at
        // volume t or 0 when muted. Each sample outside the band also vibrates for 50 ms when
        // vibration is enabled.
        if (soundType == 1) {
            // Handle sounds frequency

            if (middleNow > base + extension) {
                leftSoundManager.setVolume2(soundMuted ? 0 : t);
                rightSoundManager.setVolume2(0);

                if (vibrateEnabled) {
                    vibrateFor(50);
                }
            } else if (middleNow < base - extension) {
                rightSoundManager.setVolume2(soundMuted ? 0 : t);

                leftSoundManager.setVolume2(0);
                if (vibrateEnabled) {
                    vibrateFor(50);
                }
            } else {
                leftSoundManager.setVolume2(0);
                rightSoundManager.setVolume2(0);
            }
        } else {
            // Handle sounds frequency

            if (middleNow > base + extension) {
                // Muting only sets audio.muted here; unmuting happens through applySoundState.
                // Above the band, sound type 3 also switches the waveform to 2.
                if (soundMuted) {
                    audio.muted = true;
                } else {
                    if (soundType == 3) {
                        audio.waveform = 2;
                    }
                    audio.frequency = highBase * t + highRange;
                }

                if (vibrateEnabled) {
                    vibrateFor(50);
                }
            } else if (middleNow < base - extension) {
                if (soundMuted) {
                    audio.muted = true;
                } else {
                    if (soundType == 3) {
                        audio.waveform = 1;
                    }
                    // Below the band the low constants apply; for sound type 3 with t = 0.5 this
                    // gives 250.
                    audio.frequency = lowBase * t + lowRange;
                }

                if (vibrateEnabled) {
                    vibrateFor(50);
                }
            } else {
                // A zero frequency is set inside the band, whether or not sound is muted.
                audio.frequency = 0.0;
            }
        }

        // Step up to the next sampling level when the plotted values fit its range
        ScanField field = scanField;
        int index = data.size() / 2;
        float yMax = chartManager.chart.getYMax();
        float yMin = chartManager.chart.getYMin();
        // Only in auto mode and below the last level. The level advances when the chart's whole y
        // range fits inside plus or minus the next level's value around the balance. For example,
        // with a balance of 100 and a next value of 150, a range from 20 to 200 fits, since 200 <
        // 250 and 20 > -50.
        if (field.params.levelIndex < Constants.spsValues.size() - 1 && autoMode) {
            float balance;
            if (Constants.useBalanceArray) {
                balance = field.params.groundBalance.bounds[0];
            } else {
                balance = field.params.groundBalance.history.get(field.getCurrentLineNumber()).get(index);
            }
            if (yMax < Constants.spsValues.get(field.params.levelIndex + 1) + balance
                    && yMin > balance - Constants.spsValues.get(field.params.levelIndex + 1)) {
                ScanParams params = field.params;
                // After the level changes the lines are notified, which leads to showLines moving
                // the seek bar thumb to the new level.
                params.advanceLevel(field.config.scanType, params.levelIndex + 1, field.getCurrentLineNumber(), index);
                field.notifyLinesChanged(true);
            }
        }


    }

    /**
     * From Android 8.0 a one-shot effect at the default strength is used; older releases use the
     * plain duration call.
     */
    public final void vibrateFor(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * For sound type 1 the mute state is kept in soundMuted, which plotSeries reads when it sets
     * volumes; the other types set the flag on the current Audio object.
     */
    public void applySoundState(boolean state) {
        if (soundType == 1) {
            soundMuted = state;
        } else {
            audio.muted = state;
        }
    }

    /**
     * Type 1 replays both buffers silently until plotSeries sets a volume. The other types start a
     * thread named "Audio" only when none is recorded in playThread, so repeated calls do not add
     * a second thread.
     */
    public void startAudio() {
        if (soundType == 1) {
            leftSoundManager.playBuffer(leftSamples);
            leftSoundManager.setVolume2(0);
            rightSoundManager.playBuffer(rightSamples);
            rightSoundManager.setVolume2(0);
        } else {
            if (audio.playThread == null) {
                Thread thread = new Thread(audio, "Audio");
                audio.playThread = thread;
                thread.start();
            }
        }
    }

    public void stopAudio() {
        if (soundType == 1) {
            leftSoundManager.stop();
            rightSoundManager.stop();
        } else {
            // playThread is cleared first and the method then yields until the old thread ends, so
            // it blocks the caller while that thread finishes. A fresh Audio object replaces the
            // old one, so the next startAudio starts with that object's initial frequency,
            // waveform and mute state.
            Thread thread = audio.playThread;
            audio.playThread = null;
            while (thread != null && thread.isAlive()) {
                Thread.yield();
            }
            audio = new Audio();
        }
    }

    /**
     * Toggles mute for both the UI sounds and the scan audio, dims the icon to half alpha when
     * muted and shows a snackbar naming the new state.
     */
    public void headsetButton(View view) {
        boolean snackbarState = false;
        if (soundMuted) {
            view.setAlpha(1f);  // Fully opaque
            soundMuted = false;
            snackbarState = soundMuted;
            uiSoundManager.setVolume(1);
        } else {
            view.setAlpha(0.5f);  // Slightly transparent
            soundMuted = true;
            snackbarState = soundMuted;
            uiSoundManager.setVolume(0);
        }

        applySoundState(snackbarState);

        // Define the message based on the sound state
        String snackbarMessage = getString(soundMuted ? R.string.sound_muted : R.string.sound_unmuted);

        // Create and display the Snackbar
        CustomSnackbar customSnackbar = new CustomSnackbar(this, binding.rootLayout, snackbarMessage, -1);
        String actionText = getResources().getString(R.string.ok);
        customSnackbar.snackbar.setAction(actionText, new SnackbarDismissListener(customSnackbar, 7));
        customSnackbar.snackbar.show();
    }

    /**
     * Turning vibration on gives a 50 ms buzz at once as feedback; plotSeries then vibrates only
     * while the setting stays on.
     */
    public void vibrateButton(View view) {
        if (vibrateEnabled) {
            vibrateEnabled = false;
            view.setAlpha(0.5f);  // Slightly transparent
        } else {
            AnimationManager.vibrate(LiveScanActivity.this, 50);
            vibrateEnabled = true;
            view.setAlpha(1f);  // Fully opaque
        }

        // Create and display the Snackbar
        String snackbarMessage;
        if (vibrateEnabled) {
            snackbarMessage = getString(R.string.vibration_enabled) + ", " + getString(R.string.scan_warnings);
        } else {
            snackbarMessage = getString(R.string.vibration_disabled);
        }
        CustomSnackbar customSnackbar = new CustomSnackbar(this, binding.rootLayout, snackbarMessage, -1);
        String actionText = getResources().getString(R.string.ok);
        customSnackbar.snackbar.setAction(actionText, new SnackbarDismissListener(customSnackbar, 5));
        customSnackbar.snackbar.show();
    }

    @Override
    public void clearPlot() {
    }

    public void setScanProgress(int percent) {
    }

    ////////////////////////////////////////
    // GESTURE

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }
    ///////////////////////////////////////////////

    @Override
    public void onChartScale(MotionEvent me1, float dX, float dY) {
    }

    @Override
    public void onChartFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartTranslate(MotionEvent me1, float dX, float dY) {
    }

    ////////////////////////////////////////
    // GESTURE
    @Override
    public void onChartSingleTapped(MotionEvent event) {
        // Toggles the chart between the start and linear final states. When it is already at the
        // state it is leaving, it first moves to the opposite one, so a transition is always
        // issued.
        if (flipped) {
            if (binding.motionLayout.getCurrentState() == binding.motionLayout.getStartState()) {
                binding.motionLayout.transitionToState(R.id.linear_final_state);
            }
            binding.motionLayout.transitionToState(R.id.start);
            flipped = false;
        } else {
            if (binding.motionLayout.getCurrentState() == binding.motionLayout.getEndState()) {
                binding.motionLayout.transitionToState(R.id.start);
            }
            binding.motionLayout.transitionToState(R.id.linear_final_state);
            flipped = true;
        }
    }
    ///////////////////////////////////////////////

    @Override
    public void setRange(int range) {
    }

    @Override
    public void displayLines(Lines linesList) {
    }

    @Override
    public void showLineDetails(Lines linesList) {
    }

    @Override
    public void showLines(ArrayList<Lines> linesList, boolean shouldResetPlot) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // In auto mode the thumb follows the scan's level; the seek bar listener does not
                // send line commands while autoMode is true.
                if (autoMode) {
                    binding.seekBar.setProgress(scanField.params.levelIndex);
                }
            }
        });
    }

    @Override
    public void showError() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A connection error returns the controls to the pre-ready state: only the left
                // icon stays usable.
                UiHandler.enableViews(binding.leftIcon);
                UiHandler.disableViews(binding.flashIcon, binding.scanIcon, binding.seekBar);
                binding.flashIcon.setImageResource(R.drawable.ic_flashoff);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Only one connection error dialog is kept; it is cleared on submit, or when a
                // countdown or setRecording starts.
                if (connectionErrorDialog == null) {
                    connectionErrorDialog = new ErrorDialog(LiveScanActivity.this);
                    connectionErrorDialog.playShowSound();
                    connectionErrorDialog.setHeader(getString(R.string.error) + getString(R.string.colon));
                    connectionErrorDialog.setSubheader(getString(R.string.connection_failed));
                    connectionErrorDialog.setDetailText(getString(R.string.there_is_a_problem_in_connection));
                    connectionErrorDialog.binding.secondaryText.setText("");
                    connectionErrorDialog.setMessage(getString(R.string.wifi_configurations_turned_off));
                    connectionErrorDialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            connectionErrorDialog.dismiss();
                            connectionErrorDialog = null;
                        }
                    };
                    connectionErrorDialog.show();
                }

                // Clearing loadingShown stops onPauseLiveAndLinear and startScan from resetting
                // the manager for a start-up that has already failed.
                loadingShown = false;
            }
        });
    }

    @Override
    public void hideError() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                UiHandler.enableViews(binding.leftIcon);
                UiHandler.disableViews(binding.scanIcon, binding.seekBar, binding.flashIcon);
                binding.flashIcon.setImageResource(R.drawable.ic_flashoff);

                loadingShown = false;
                // Unlike showError, this also clears the manager's buffers, and it skips the
                // dialog while a scan error dialog is still recorded in errorDialog.
                scanDataManager.resetBuffers();

                if (errorDialog == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if (connectionErrorDialog == null) {
                        connectionErrorDialog = new ErrorDialog(LiveScanActivity.this);
                        connectionErrorDialog.playShowSound();
                        connectionErrorDialog.setHeader(getString(R.string.error) + getString(R.string.colon));
                        connectionErrorDialog.setSubheader(getString(R.string.connection_failed));
                        connectionErrorDialog.setDetailText(getString(R.string.there_is_a_problem_with_your_connection));
                        connectionErrorDialog.binding.secondaryText.setText("");
                        connectionErrorDialog.setMessage(getString(R.string.wifi_configurations_turned_off));
                        connectionErrorDialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmit() {
                                connectionErrorDialog.dismiss();
                                connectionErrorDialog = null;
                            }
                        };
                        connectionErrorDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void showWarning() {

    }

    @Override
    public void clearMarkers() {
    }


    @Override
    public void onStop() {
        // Dialogs are dismissed before the window goes away, and both audio paths are stopped so
        // no playback thread runs while the activity is hidden.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        stopAudio();
        uiSoundManager.stop();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the color bar data and passes back this activity's own Wi-Fi listener so
        // WifiHandler can drop it.
        binding.colorBarView.colorLine.resetData();
        WifiHandler.clearWifiEnableListener(wifiEnableListener);
    }

    @Override
    public void resetScan() {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void setRecording(boolean progressRecording) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // loadingShown marks the start-up as in progress. Any connection error dialog is
                // removed and any earlier loading dialog is replaced, so only one is shown.
                loadingShown = true;

                if (connectionErrorDialog != null) {
                    connectionErrorDialog.dismiss();
                    connectionErrorDialog = null;
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                loadingDialog = new LoadingDialog(LiveScanActivity.this);
                loadingDialog.setDescription(getString(R.string.initialization));
                loadingDialog.binding.iconImage.setImageResource(R.drawable.main_icon_background);
                // The dialog's running flag follows progressRecording; the hint text depends on
                // which live device type is selected.
                loadingDialog.running = progressRecording;

                loadingDialog.binding.messageText.setVisibility(View.VISIBLE);
                if (Constants.liveType == Constants.LiveTypes.GB_360) {
                    loadingDialog.binding.messageText.setText(getString(R.string.searching_your_360_live_device_connection_to_wifi_took_a_minute));
                } else {
                    loadingDialog.binding.messageText.setText(getString(R.string.searching_your_1m_live_device_connection_to_wifi_took_a_minute));

                }

                loadingDialog.show();
            }
        });
    }

    @Override
    public void pauseScan() {
    }

    @Override
    public void finishScan() {
    }

    @Override
    public void setSampleRate(int progress) {
    }

    @Override
    public void setRepeatCount(int count) {
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public void closeDialog() {
    }

    @Override
    public void showResults() {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onConnected() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A successful connection removes the scan error dialog. A pending resume is
                // carried out only once the UDP client has also reported the connection: it
                // resumes, or pauses if the last setLoading asked for a pause.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }

                buttonManager.showIdleState();
                if (resumePending && scanDataManager.udpClient.connectNotified) {
                    resumePending = false;
                    if (!scanPaused) {
                        resumeScan(binding.scanIcon);
                        scanDataManager.resume();
                    } else {
                        scanDataManager.pause();
                    }
                }

            }
        });
    }

    @Override
    public void updateStatus() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The ready path runs only while the loading dialog is showing. It shows the ready
                // text for 400 ms, then enables the controls, plays the start sound, arms the
                // manager, resets the scale to 1 and sends the line command for the current
                // sampling section.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Update status text
                    loadingDialog.binding.descriptionText.setText(getString(R.string.ready));

                    CountDownTimer timer = new CountDownTimer(400, 10) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            loadingDialog.dismiss();
                            ImageView scanIcon = binding.scanIcon;
                            BubbleSeekBar seekBar = binding.seekBar;
                            ImageView flashButton = binding.flashIcon;
                            scanFinished = true;
                            loadingShown = false;

                            UiHandler.enableViews(scanIcon, seekBar, flashButton);
                            if (Constants.featureH) {
                                flashButton.setImageResource(R.drawable.ic_flash);
                            } else {
                                flashButton.setImageResource(R.drawable.ic_flashoff);
                                flashButton.setAlpha(0.5f);
                            }

                            uiSoundManager.play(R.raw.bart);
                            if (soundMuted) {
                                uiSoundManager.setVolume(0);
                            } else {
                                uiSoundManager.setVolume(1);
                            }
                            uiSoundManager.player.start();
                            scanDataManager.armed = true;
                            scanField.params.scale = 1.0f;
                            // Auto mode always starts from the highest section; manual mode uses
                            // seekProgress.
                            if (autoMode) {
                                UiHandler.disableViews(binding.seekBar);
                                binding.seekBar.setProgress(binding.seekBar.getMax());
                                scanField.applyLineCommand((int) binding.seekBar.getMax());
                                lastStage = (int) binding.seekBar.getMax();
                            } else {
                                scanField.applyLineCommand(seekProgress);
                            }
                            scanDataManager.armed = true;

                            // Clamping uses getGroundBalance(0) regardless of featureA.
                            chartManager.clampDistance(scanField.getGroundBalance(0), scanField.params.peakSpan, Constants.maxLimit, Constants.minLimit);
                        }
                    };

                    timer.start();
                }

                // The range update and chart reset below run on every status update, not just when
                // the loading dialog was showing.
                updateChartRange();


                // Reset chart
                chartManager.removeLimitLines(0);
                chartManager.removeLimitLines(1);
                chartManager.removeLimitLines(2);

                // All data sets are removed, so the next plotSeries call creates a new one.
                // notifyDataChanged runs both before and after the entries are cleared so that the
                // y bounds are recalculated from empty data.
                LineData dataToClear = chartManager.chart.getData();
                if (dataToClear != null) {
                    ILineDataSet existingDataSet = dataToClear.getDataSetByIndex(0);
                    if (existingDataSet == null) {
                        existingDataSet = chartManager.createDataSet();
                        dataToClear.addDataSet(existingDataSet);
                    }
                    // Clear all data sets
                    List<ILineDataSet> dataSets = dataToClear.getDataSets();
                    if (dataSets != null) {
                        dataSets.clear();
                    }
                    dataToClear.notifyDataChanged(); // This updates the y-value boundaries
                    existingDataSet.clear();
                    dataToClear.notifyDataChanged(); // This updates the y-value boundaries again after clearing entries
                    chartManager.chart.notifyDataSetChanged();
                    chartManager.chart.invalidate();
                }

                binding.colorBarView.colorLine.resetData();

                // A sample outside the sampling range stops the manager while a dialog that cannot
                // be cancelled is shown; dismissing it sets running again.
                if (scanField.hasOutOfRangeSample(scanField.params)) {
                    if (activeDialog != null) {
                        activeDialog.dismiss();
                        activeDialog = null;
                    }
                    scanDataManager.running = false;
                    activeDialog = new InfoDialog(LiveScanActivity.this);
                    activeDialog.setCancelable(false);
                    activeDialog.playShowSound();
                    activeDialog.setDescription(getString(R.string.sampling_alert));
                    activeDialog.setMessage(getString(R.string.wifi_configurations_turned_off));
                    activeDialog.onSubmitClickListener = new LiveScanDialogClickListener(LiveScanActivity.this, 0);
                    activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            scanDataManager.running = true;
                        }
                    });
                    activeDialog.show();
                } else if (scanField.params.margin > Constants.bufferSize) {
                    if (activeDialog != null) {
                        activeDialog.dismiss();
                        activeDialog = null;
                    }
                    scanDataManager.running = false;
                    activeDialog = new InputDialog(LiveScanActivity.this);
                    activeDialog.setDescription(getString(R.string.out_scan_description));
                    activeDialog.setInputFieldVisible(false);
                    activeDialog.setInputVisible(false);
                    activeDialog.setActionVisible(true);
                    activeDialog.setSecondaryText(getString(R.string.stop_measuring));
                    activeDialog.setConfirmText(getString(R.string.wifi_configurations_turned_off));
                    activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            scanDataManager.running = true;
                        }
                    });
                    activeDialog.clickListener = new Dialog.OnClickListener() {
                        @Override
                        public void onToggleClick(boolean checked) {
                        }

                        @Override
                        public void onFirstClick() {
                            scanDataManager.reset();
                            UiHandler.disableViews(binding.scanIcon, binding.flashIcon);
                            binding.flashIcon.setImageResource(R.drawable.ic_flashoff);
                            scanSuspended = false;
                            loadingShown = false;
                            scanFinished = false;
                            resumePending = false;
                            scanDataManager.resetBuffers();
                            activeDialog.dismiss();
                        }

                        @Override
                        public void onThirdClick() {
                            activeDialog.dismiss();
                        }

                        @Override
                        public void onCloseClick() {
                            activeDialog.dismiss();
                        }
                    };
                    activeDialog.show();
                }
            }
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Toggles play and pause. It first needs a network (requested on Android 10 and
                // later when not connected), then a UDP handshake (a hello is sent and a spinner
                // shown until it arrives). Only then does it start the countdown or pause.
                scanPaused = isLoading;

                if (activeDialog != null && activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }

                final TextView timerText = binding.timeText;
                final ImageView scanIcon = binding.scanIcon;
                final View panelLayout = binding.panelLayout;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ConnectionModel.Companion.getInstance().getConnected()) {
                    WifiHandler.requestWifiSpecifierNetwork(LiveScanActivity.this);
                } else {
                    if (!scanDataManager.udpClient.connectNotified) {
                        CustomSnackbar customSnackbar = new CustomSnackbar(LiveScanActivity.this, rootView, getResources().getString(R.string.unable_connect), -1);
                        String actionText = getResources().getString(R.string.ok);
                        customSnackbar.snackbar.setAction(actionText, new SnackbarDismissListener(customSnackbar, 4));
                        customSnackbar.snackbar.show();
                        scanDataManager.udpClient.sendHello();
                        buttonManager.showSpinner();
                    } else {
                        if (!scanSuspended) {
                            if (timerEnabled) {
                                UiHandler.disableViews(panelLayout);
                                // The countdown hides the scan icon and shows it again at the end.
                                // The scan resumes afterwards unless showHome has put the manager
                                // into BREAK meanwhile.
                                animateCountdown(scanIcon, timerText, 3, 1, false, 320, new AnimListener() {
                                    @Override
                                    public void onFinished() {
                                        UiHandler.enableViews(panelLayout);
                                        if (scanDataManager.state != NewScanDataManager.ReceivedDataState.BREAK) {
                                            resumeScan(scanIcon);
                                            scanDataManager.resume();
                                        }
                                    }

                                    @Override
                                    public void onCancelled() {
                                        UiHandler.enableViews(panelLayout);
                                        pauseScan(scanIcon);
                                    }
                                });
                            } else {
                                resumeScan(scanIcon);
                                scanDataManager.resume();
                            }

                        } else {
                            // The scan is running, so any countdown still on screen is cancelled
                            // before audio and the manager are paused.
                            cancelAnimation(timerText, scanIcon);
                            pauseScan(scanIcon);
                            scanDataManager.pause();
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts the number in textView from init toward target one step per animation cycle and hides
     * hiddenView meanwhile. It calls listener.onFinished when the count reaches target, or
     * onCancelled if the animation is cancelled.
     */
    public void animateCountdown(final View hiddenView, final TextView textView, final int init, final int target, final boolean isIncreasing, final int duration, final AnimListener listener) {
        hiddenView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(1.0f); // Reset alpha

        int start = init;
        int destination = target;
        String startStr = String.valueOf(start);

        textView.setText(startStr);

        ObjectAnimator scaleXGrow1 = ObjectAnimator.ofFloat(textView, "scaleX", 2f).setDuration(duration);
        ObjectAnimator scaleYGrow1 = ObjectAnimator.ofFloat(textView, "scaleY", 2f).setDuration(duration);
        ObjectAnimator scaleXShrink = ObjectAnimator.ofFloat(textView, "scaleX", 1f).setDuration(duration);
        ObjectAnimator scaleYShrink = ObjectAnimator.ofFloat(textView, "scaleY", 1f).setDuration(duration);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 0f).setDuration(duration);

        animatorSet = new AnimatorSet();
        // Both grow animations run together; the shrink and fade animations start together once
        // the grow has ended, so each number takes two durations.
        animatorSet.play(scaleXGrow1).with(scaleYGrow1).before(scaleXShrink).before(scaleYShrink).before(fadeOut);

        // A one-element array lets the anonymous listener change the flag. Cancelling an animator
        // also calls onAnimationEnd, and the flag stops that call from starting the next number.
        final boolean[] cancelled = {false};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The sound resource is looked up by name from the current number, so the number
                // shown must have a matching raw resource.
                int soundResId = getResources().getIdentifier("timer_sound_" + textView.getText().toString(), "raw", getPackageName());
                uiSoundManager.play(soundResId);
                uiSoundManager.setVolume(soundMuted ? 0 : 1);
                uiSoundManager.player.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cancelled[0]) {
                    return;
                }
                // The next value comes from the text on screen, so it must always hold a plain
                // integer.
                int newValue = Integer.valueOf(textView.getText().toString());
                if (isIncreasing) {
                    if (newValue < destination) {
                        newValue++;
                        textView.setText(String.valueOf(newValue));
                        // The same AnimatorSet is restarted for each number, so its listener runs
                        // again for each step until the target is reached.
                        animatorSet.start();
                    } else {
                        hiddenView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                        listener.onFinished();
                    }
                } else {
                    if (newValue > destination) {
                        newValue--;
                        textView.setText(String.valueOf(newValue));
                        animatorSet.start();
                    } else {
                        hiddenView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                        listener.onFinished();
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled[0] = true;
                listener.onCancelled();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();

    }

    /**
     * Marks the scan as running and restarts audio with the current mute volume for UI sounds;
     * setting the icon is wrapped so a failure there does not stop the state change.
     */
    public void resumeScan(ImageView scanIcon) {
        if (soundMuted) {
            uiSoundManager.setVolume(0);
        } else {
            uiSoundManager.setVolume(1);
        }

        startAudio();
        scanSuspended = true;

        try {
            scanIcon.setImageResource(R.drawable.ic_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping audio here replaces the Audio object, so the next resumeScan starts a new playback
     * thread.
     */
    public void pauseScan(ImageView scanIcon) {
        stopAudio();
        scanSuspended = false;


        try {
            scanIcon.setImageResource(R.drawable.ic_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChannel(int progress) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Forwards channel progress to the loading dialog only while one exists.
                if (loadingDialog != null) {
                    loadingDialog.setProgressValue(progress);
                }
            }
        });
    }

    @Override
    public void startScan() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Despite its name, this reports that the scan could not start. Any start-up in
                // progress is aborted, a running scan is marked for later resume and paused, and
                // the spinner is shown.
                if (loadingShown) {
                    if (activeDialog != null) {
                        activeDialog.dismiss();
                    }

                    UiHandler.enableViews(binding.leftIcon);
                    scanDataManager.reset();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    loadingShown = false;
                }

                if (scanSuspended) {
                    resumePending = true;
                }

                pauseScan(binding.scanIcon);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // errorDialog stays set after submit, so no second error dialog appears until
                // onConnected or onResumeLiveAndLinear clears the field.
                if (errorDialog == null) {
                    errorDialog = new ErrorDialog(LiveScanActivity.this);
                    errorDialog.playShowSound();
                    errorDialog.setHeader(getString(R.string.error) + getString(R.string.colon));
                    errorDialog.setSubheader(getString(2131951773));
                    errorDialog.setMessage(getString(R.string.unable_to_start_scan_description));
                    errorDialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            errorDialog.dismiss();
                        }
                    };
                    errorDialog.show();
                }
                buttonManager.showSpinner();
            }
        });
    }

    @Override
    public void setDepth(int mhz) {
    }

    @Override
    public void onBackPressed() {
        // Settings are saved before the confirmation opens, so they persist even if the user then
        // leaves.
        saveScanState();

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        activeDialog = new InputDialog(LiveScanActivity.this);
        activeDialog.setDescription(getString(R.string.leave_scan_alert));
        activeDialog.clickListener = new Dialog.OnClickListener() {
            @Override
            public void onToggleClick(boolean checked) {

            }

            @Override
            public void onFirstClick() {
                activeDialog.dismiss();
            }

            // Leaving stops both audio paths and clears the manager's static listener before
            // finishing, so no more data callbacks reach this activity.
            @Override
            public void onThirdClick() {
                if (activeDialog != null) {
                    activeDialog.dismiss();

                }
                stopAudio();
                uiSoundManager.stop();
                NewScanDataManager.listener = null;
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out);
            }

            @Override
            public void onCloseClick() {

            }
        };
        activeDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches between automatic and manual sampling. Going manual restores the last
            // stage, or 0 if none. Going auto jumps to the top section and sends its line command
            // at once, because the seek bar listener ignores changes in auto mode.
            case 2131427442:
                if (autoMode) {
                    autoMode = false;
                    binding.checkBox.setChecked(false);
                    UiHandler.enableViews(binding.seekBar);
                    binding.seekBar.setProgress(Math.max(lastStage, 0));
                } else {
                    autoMode = true;
                    binding.checkBox.setChecked(true);
                    UiHandler.disableViews(binding.seekBar);
                    binding.seekBar.setProgress(binding.seekBar.getMax());
                    scanField.applyLineCommand((int) binding.seekBar.getMax());
                    lastStage = (int) binding.seekBar.getMax();
                }
                scanField.setSampling(autoMode);
                break;
            // Forwards the current live type to the manager's listener, if one is set.
            case 2131427446: {
                DataArrived listener = NewScanDataManager.listener;
                if (listener != null) {
                    listener.onLiveTypeChanged(Constants.liveType);
                }
                break;
            }
            case 2131427528:
                // Same two-step move as onChartSingleTapped, with final_state and the expanded flag.
                if (expanded) {
                    if (binding.motionLayout.getCurrentState() == binding.motionLayout.getStartState()) {
                        binding.motionLayout.transitionToState(R.id.final_state);
                    }
                    binding.motionLayout.transitionToState(R.id.start);
                    expanded = false;
                    break;
                }
                // Expanding moves to final_state; when already at the end state it goes back to
                // start first so a transition is always issued.
                if (binding.motionLayout.getCurrentState() == binding.motionLayout.getEndState()) {
                    binding.motionLayout.transitionToState(R.id.start);
                }
                binding.motionLayout.transitionToState(R.id.final_state);
                expanded = true;
                break;
            case 2131427785:
                headsetButton(binding.closeIcon);
                break;
            // Asks the manager's listener, if any, to change the ground balance with the argument
            // false.
            case 2131428024: {
                DataArrived listener = NewScanDataManager.listener;
                if (listener != null) {
                    listener.onGroundBalanceChanged(false);
                }
                break;
            }
            // Opens the band filter dialog with its saved state, defaulting to the last
            // pendingCodes index. Each change in the dialog takes effect at once and is saved
            // straight away.
            case 2131428041: {
                String[] items = {"1", "2", "3", "4"};
                boolean filterActive = preferences.getBoolean("pulseFilterActiveLive", Constants.featureH);
                boolean filterAuto = preferences.getBoolean("pulseFilterAutoLive", true);
                int filterState = preferences.getInt("pulseFilterStateLive", Constants.pendingCodes.size() - 1);
                if (activeDialog != null) {
                    activeDialog.dismiss();
                }
                PulseFilterDialog pulseFilterDialog = new PulseFilterDialog(this, filterActive, filterAuto, filterState, items);
                activeDialog = pulseFilterDialog;
                pulseFilterDialog.setDescription(getString(R.string.band_filter));
                activeDialog.setActionVisible(true);
                activeDialog.pulseFilterListener = new Dialog.OnPulseFilterDialogClickListener() {
                    @Override
                    public void onMainToggled(boolean enabled) {
                        // The main switch updates the global filter flag and the button's look and
                        // is saved under "pulseFilterActiveLive", which onCreate reads back after
                        // layout.
                        Constants.featureH = enabled;
                        if (enabled) {
                            binding.flashIcon.setAlpha(1.0f);
                            binding.flashIcon.setImageResource(R.drawable.ic_flash);
                        } else {
                            binding.flashIcon.setAlpha(0.5f);
                            binding.flashIcon.setImageResource(R.drawable.ic_flashoff);
                        }
                        preferences.edit().putBoolean("pulseFilterActiveLive", enabled).apply();
                    }

                    @Override
                    public void onSecondaryToggled(boolean auto) {
                        if (auto) {
                            // Auto picks the second-to-last pending code; manual uses the code at
                            // the dialog's current progress, so pendingCodes needs at least two
                            // entries.
                            scanField.nextWindow = Constants.pendingCodes.get(Constants.pendingCodes.size() - 2);
                        } else {
                            scanField.nextWindow = Constants.pendingCodes.get(pulseFilterDialog.getProgress());
                        }
                        preferences.edit().putBoolean("pulseFilterAutoLive", auto).apply();
                    }

                    @Override
                    public void onProgressChanged(int index) {
                        scanField.nextWindow = Constants.pendingCodes.get(index);
                        preferences.edit().putInt("pulseFilterStateLive", index).apply();
                    }

                    @Override
                    public void onConfirm(boolean active, boolean auto, int index) {
                        activeDialog.dismiss();
                    }
                };
                activeDialog.show();
                break;
            }
            case 2131428086:
                // Uses the general "vibrateEnableKey" setting for the button pulse, not the scan
                // vibration toggle, then opens the leave confirmation.
                AnimationManager.pulseThenFade(this, binding.panelLayout, 200, 200, preferences.getBoolean("vibrateEnableKey", true));
                onBackPressed();
                break;
            case 2131428355:
                vibrateButton(binding.settingsIcon);
                break;
            default:
                break;
        }
    }


    @Override
    public void setFilterEnabled(boolean rollback) {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        // A rollback returns the screen to the pre-ready state with all scan flags cleared;
        // otherwise the manager state saved before the interruption is restored and a pending
        // resume is carried out.
        if (rollback) {
            scanSuspended = false;
            loadingShown = false;
            scanFinished = false;
            resumePending = false;
            UiHandler.disableViews(binding.scanIcon, binding.flashIcon);
            binding.flashIcon.setImageResource(R.drawable.ic_flashoff);
            scanDataManager.resetBuffers();
        } else {
            scanDataManager.state = scanDataManager.previousState;
            if (resumePending) {
                resumePending = false;
                resumeScan(binding.scanIcon);
            }
        }
    }


    @Override
    public void showHome() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activeDialog != null && activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }

                final ConstraintLayout layout = binding.panelLayout;
                final TextView timerText = binding.timeText;
                final ImageView scanIcon = binding.scanIcon;
                final TextView valueText = binding.valueText;
                final View leftIcon = binding.leftIcon;

                // The restart action shared by the confirmation dialog: reset the manager, disable
                // scan and filter, then start a fresh countdown.
                Dialog.OnClickListener dialogOnClickListener = new Dialog.OnClickListener() {
                    @Override
                    public void onToggleClick(boolean checked) {
                    }

                    @Override
                    public void onFirstClick() {

                    }

                    @Override
                    public void onThirdClick() {
                        scanDataManager.reset();
                        UiHandler.disableViews(binding.scanIcon, binding.flashIcon);
                        binding.flashIcon.setImageResource(R.drawable.ic_flashoff);

                        startCountdown(binding.panelLayout, binding.valueText, binding.leftIcon);
                    }

                    @Override
                    public void onCloseClick() {

                    }
                };

                // The same network and UDP handshake checks as setLoading come first; only with
                // both in place can a measurement begin.
                WifiHandler.enableWifi(LiveScanActivity.this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ConnectionModel.Companion.getInstance().getConnected()) {
                    WifiHandler.requestWifiSpecifierNetwork(LiveScanActivity.this);
                } else {
                    if (!scanDataManager.udpClient.connectNotified) {
                        CustomSnackbar customSnackbar = new CustomSnackbar(LiveScanActivity.this, rootView, getResources().getString(R.string.unable_connect), -1);
                        String actionText = getResources().getString(R.string.ok);
                        customSnackbar.snackbar.setAction(actionText, new SnackbarDismissListener(customSnackbar, 6));
                        customSnackbar.snackbar.show();
                        scanDataManager.udpClient.sendHello();
                        buttonManager.showSpinner();
                    } else if (scanFinished) {
                        scanDataManager.previousState = scanDataManager.state;
                        scanDataManager.state = NewScanDataManager.ReceivedDataState.BREAK;

                        leftIcon.setEnabled(false);

                        cancelAnimation(timerText, scanIcon);
                        if (scanSuspended) {
                            pauseScan(scanIcon);
                            resumePending = true;
                        }

                        if (activeDialog != null) {
                            activeDialog.dismiss();
                        }

                        activeDialog = new InputDialog(LiveScanActivity.this);
                        activeDialog.playShowSound();
                        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing restores the manager state. It resumes only if the
                                // activity is still resumed, so dismissals while pausing do not
                                // restart audio.
                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                    scanDataManager.state = scanDataManager.previousState;
                                    if (resumePending) {
                                        resumePending = false;
                                        resumeScan(scanIcon);
                                    }
                                }
                                leftIcon.setEnabled(true);
                            }
                        });
                        activeDialog.setDescription(getString(R.string.leave_measure_alert));
                        activeDialog.clickListener = new Dialog.OnClickListener() {
                            @Override
                            public void onToggleClick(boolean checked) {
                            }

                            @Override
                            public void onFirstClick() {
                                scanDataManager.state = scanDataManager.previousState;
                                if (resumePending) {
                                    resumePending = false;
                                    resumeScan(scanIcon);
                                }
                                activeDialog.dismiss();
                            }

                            @Override
                            public void onThirdClick() {
                                pauseScan(scanIcon);
                                UiHandler.disableViews(scanIcon);
                                // resumePending is cleared before dismiss, so the dismiss listener
                                // does not resume the scan that is about to restart.
                                resumePending = false;
                                activeDialog.dismiss();

                                dialogOnClickListener.onThirdClick();
                            }

                            @Override
                            public void onCloseClick() {
                            }
                        };
                        activeDialog.show();
                    } else {
                        // Before the device reports ready there is nothing to confirm, so the
                        // countdown starts directly, counting in the value text.
                        startCountdown(layout, valueText, leftIcon);
                    }
                }
            }
        });
    }

    /**
     * These four keys are read back by the layout listener in onCreate.
     */
    public void saveScanState() {
        preferences.edit().putInt("lastScanStageKey", lastStage).apply();
        preferences.edit().putBoolean("lastScanAutoStateKey", autoMode).apply();
        preferences.edit().putBoolean("lastScanSoundStateKey", soundMuted).apply();
        preferences.edit().putBoolean("scanVibrateEnableKey", vibrateEnabled).apply();
    }

    public void cancelAnimation(TextView timerText, View scanIcon) {
        // Only a running countdown is cancelled. The cancel runs the onCancelled callback before
        // the listeners are removed, and the two views are then reset by hand.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            timerText.setVisibility(View.INVISIBLE);
            scanIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // After the tutorial has been seen, coming back always resumes data handling; during the
        // first run the tutorial controls running.
        if (preferences.getBoolean("liveScanLoaded", false)) {
            scanDataManager.running = true;

        }

        onResumeLiveAndLinear(binding.closeIcon);

        // A resume held back earlier now runs, but only if the UDP client has reported the
        // connection; otherwise onConnected does it later.
        if (resumePending && scanDataManager.udpClient.connectNotified) {
            resumePending = false;
            resumeScan(binding.scanIcon);
            scanDataManager.resume();
        }

        super.onResume();
        binding.colorBarView.onResume();
    }

    public void onResumeLiveAndLinear(View muteIcon) {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        // A scan that was running before the pause restarts its audio and the manager.
        if (scanSuspended) {
            if (!soundMuted) {
                uiSoundManager.setVolume(1);
            } else {
                uiSoundManager.setVolume(0);
            }

            startAudio();
            scanDataManager.resume();
        }

    }

    @Override
    public void onPause() {
        saveScanState();

        cancelAnimation(binding.timeText, binding.scanIcon);

        onPauseLiveAndLinear(binding.leftIcon);

        // Data handling stops while paused, except during the first-run tutorial, which manages
        // running itself.
        if (preferences.getBoolean("liveScanLoaded", false)) {
            scanDataManager.running = false;
        }

        super.onPause();

        binding.colorBarView.onPause();
    }

    public void onPauseLiveAndLinear(View soundIcon) {
        // A start-up still waiting on the loading dialog is abandoned; the next attempt begins
        // from a reset manager.
        if (loadingShown) {
            if (activeDialog != null) {
                activeDialog.dismiss();
            }

            UiHandler.enableViews(soundIcon);
            scanDataManager.reset();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            loadingShown = false;
        }

        // The manager is paused for a running scan or one waiting to resume, and both audio paths
        // stop in every case.
        if (scanSuspended || resumePending) {
            scanDataManager.pause();
        }
        stopAudio();
        uiSoundManager.stop();

    }

    /**
     * Callbacks for animateCountdown: onFinished when the count reaches its target, onCancelled
     * when the animation is cancelled.
     */
    public interface AnimListener {
        void onFinished();

        void onCancelled();
    }
}
