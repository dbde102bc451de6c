/*
 * The area-scan screen: it binds the layout, takes the NewScanDataManager from getInstance, and
 * builds a ScanField that reports back through the ScanUiInterface methods at the end. The
 * start/stop button first starts the ground balance through showHome, then goes through
 * setLoading, a Dexter permission check and RecordingPermissionListener, which calls startScanning
 * or resetScanUi depending on scanPaused. Prompts and analysis dialogs share one activeDialog
 * slot, and each is opened after breakFor has moved the data manager's state aside. The countdown
 * animator, the main-thread timerHandler and the scanPaused flag are shared by the listener
 * classes, which read and change these public fields directly.
 */
package com.project.mag.activities.scans;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.getkeepsafe.taptargetview.TapTarget;
import com.karumi.dexter.Dexter;
import com.project.mag.R;
import com.project.mag.activities.DialogObserver;
import com.project.mag.activities.LocaleContextHelper;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityScanBinding;
import com.project.mag.dialog.AnalyzeDialog;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.ErrorDialog;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.dialog.LoadingDialog;
import com.project.mag.models.scan.Line;
import com.project.mag.models.scan.Lines;
import com.project.mag.models.scan.RepeatSimilarityDetails;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.models.scan.ScanField;
import com.project.mag.models.scan.ScanUiInterface;
import com.project.mag.plots.scanLines.DrawLine;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;
import com.project.mag.utils.ScanButtonManager;
import com.project.mag.utils.SoundManager;
import com.project.mag.utils.UiHandler;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Locale;

import static com.project.mag.scanManager.NewScanDataManager.ReceivedDataState.*;

/**
 * The area scan. After the ground balance the field is walked line by line: the trigger records
 * a pass, the side buttons end it, a line may be walked again, and the passes of a line are
 * compared before the next line starts. The ScanUiInterface calls come from the data manager's
 * thread, so their view work is posted to the main thread. While one of the line dialogs shows,
 * the data manager is in the matching BREAK_* state and the scanner's buttons answer it. Saving
 * returns RESULT_OK with the scan's folder name as extra "scanName".
 */
public class ScanActivity extends AppCompatActivity implements ScanUiInterface, View.OnClickListener {

    public static int zeroConstant = 0;

    public ActivityScanBinding binding;
    public SharedPreferences prefs;
    public ScanConfig.ScanType scanType;
    public NewScanDataManager scanDataManager;
    public ScanButtonManager buttonManager;
    public ScanField scanField;
    public SoundManager soundManager;
    /**
     * The one dialog slot: showPrompt, onBackPressed, showSaveDialog and showConnectionError
     * dismiss whatever is in it before replacing it, and pressDialogButton and the prompt click
     * listeners read it back to answer or close it.
     */
    public Dialog activeDialog;
    public InfoDialog infoDialog;
    public Dialog fileErrorDialog;
    public LoadingDialog loadingDialog;
    public RepeatSimilarityDetails similarityDetails;
    /**
     * Reused for every step of a countdown: onAnimationEnd starts the same set again for the next
     * number, and cancelAnimation removes its listeners before cancelling so a cancelled countdown
     * never calls its AnimListener.
     */
    public AnimatorSet animatorSet;
    /**
     * true while no line is being recorded.
     */
    public boolean scanPaused = true;
    /**
     * Read from preferences in loadPreferences; when true, both the ground balance and each
     * recording wait for a countdown from 3 down to 1.
     */
    public boolean timerEnabled = true;
    /**
     * True when the first sensitivity mode is selected; then the seek bar is disabled, its moves
     * send no line command, and showLines moves it to the field's level index.
     */
    public boolean autoMode = true;
    public boolean soundMuted = false;
    public boolean vibrateEnabled = false;
    /**
     * Set back to zero together with the "00:00" text in resetScan2.
     */
    public int timerSeconds = 0;
    public int timerMinutes = 0;
    /**
     * Bound to the main looper, so the timer tick, the ScanFlagRunnable and the delayed
     * loading-dialog dismiss all run on the UI thread; onDestroy removes every callback still
     * queued on it.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that resetScanUi can remove exactly the tick that startScanning posted.
     */
    public Runnable timerRunnable;
    /**
     * Kept so onDestroy can clear the static WifiHandler listener that onCreate set to it.
     */
    private WifiHandler.EnableWifi wifiListener;

    /**
     * Called by startCountdown only when the count reaches its target, never when the countdown is
     * cancelled.
     */
    public interface AnimListener {
        void onFinished();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Reads the language code from the same "MySavePref" preferences used elsewhere, with "en"
        // when none is stored.
        Locale locale = new Locale(base.getSharedPreferences("MySavePref", MODE_PRIVATE).getString("currentLang", "en"));
        Locale.setDefault(locale);
        // Wrapping the base context before super.attachBaseContext means every getString call in
        // this activity resolves in the chosen locale.
        super.attachBaseContext(LocaleContextHelper.wrap(base, locale));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
        prefs = getSharedPreferences("MySavePref", MODE_PRIVATE);
        // The scan type comes from the "scanType" extra of the starting intent and decides the
        // ScanConfig, the tutorial branch and the colour scheme.
        scanType = (ScanConfig.ScanType) getIntent().getSerializableExtra("scanType");
        soundManager = new SoundManager(this);

        // The data manager's buffers are reset and its mode set to CONTINUES before the scan field
        // is built, so the field never starts from data left in them.
        scanDataManager = NewScanDataManager.getInstance();
        scanDataManager.resetBuffers();
        scanDataManager.mode = NewScanDataManager.ReceiveDataMode.CONTINUES;
        buttonManager = new ScanButtonManager(this, scanDataManager, binding.imageView40, binding.textView44, binding.spinKitView46,
                binding.textView43, binding.view27, getString(R.string.tap_to_start_measuring), binding.imageView69, binding.imageView2, binding.textView1);
        // Must come after scanDataManager is set, because initScanField reads gbFinished and
        // gbData from it.
        initScanField();

        // One seek-bar section per sensitivity level; the level index is the bar's progress.
        BubbleConfigBuilder configBuilder = binding.sensitivitySeekBar.getConfigBuilder();
        // For example, 5 sensitivity values give max 4, 4 sections and a starting progress of 4,
        // the last level; with 0 or 1 values the max is held at 1 so the bar keeps one section.
        int lastLevel = Math.max(Constants.spsValues.size() - 1, 1);
        configBuilder.min(0).max(lastLevel).progress(lastLevel).sectionCount(lastLevel).showSectionMark().seekStepSection().touchToSeek().build();
        binding.sensitivitySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Only manual mode sends the level; in auto mode, progress changes such as the one
                // made by showLines send nothing.
                if (!autoMode)
                    scanField.applyLineCommand(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        binding.materialSpinner47.setItems(getResources().getStringArray(R.array.sensitivity_modes));
        binding.materialSpinner47.setOnItemSelectedListener((view, position, id, item) -> {
            // Position 0 is auto; autoMode is set before setProgress below, so any progress
            // callback that causes still sees auto mode and sends no command.
            autoMode = position == 0;
            scanField.setSampling(autoMode);
            binding.sensitivitySeekBar.setEnabled(!autoMode);
            if (autoMode)
                binding.sensitivitySeekBar.setProgress(binding.sensitivitySeekBar.getMax());
        });
        binding.materialSpinner49.setItems(getResources().getStringArray(R.array.scan_units));
        // Changing unit or alignment reapplies all scan options, direction included.
        binding.materialSpinner49.setOnItemSelectedListener((view, position, id, item) -> applyScanOptions());
        binding.materialSpinner50.setItems(getResources().getStringArray(R.array.scan_alignments));
        binding.materialSpinner50.setOnItemSelectedListener((view, position, id, item) -> applyScanOptions());
        // A checked switch gives direction 0 in applyScanOptions.
        binding.scanModeSwitch.setChecked(true);
        // Starts disabled; picking a manual mode or updateStatus in manual mode enables it.
        binding.sensitivitySeekBar.setEnabled(false);

        // All these views share onClick, which tells them apart by identity.
        for (View view : new View[]{binding.startStopButton, binding.undoButton, binding.clearButton, binding.saveButton,
                binding.backButton, binding.soundButton, binding.settingsButton, binding.colorButton, binding.scanModeSwitch})
            view.setOnClickListener(this);

        // The same listener is stored both in the static WifiHandler field and in wifiListener for
        // onDestroy.
        WifiHandler.wifiEnableListener = wifiListener = new OpenWifiPanelListener(this);
        // The observer is tied to this activity's lifecycle, so it stops receiving the disabled
        // state once the activity is destroyed.
        ConnectionViewModel.instance.disabledState.observe(this, new DialogObserver(this));

        // The tutorial runs once, and once more for the first line of a first-line ground balance;
        // ShowTutorialRunnable makes the controls usable again and loads the preferences.
        if (!prefs.getBoolean("ScanActivityLoaded", false)
                || (scanType == ScanConfig.ScanType.UNIQUE_LGB && !prefs.getBoolean("firstLineScanLoaded", false))) {
            // The data manager's running flag is switched off while the tutorial is shown.
            scanDataManager.running = false;
            // Clicks are blocked on every control the tutorial could be tapped through.
            for (View view : new View[]{binding.menuButton, binding.gridButton, binding.colorButton, binding.filterButton,
                    binding.viewModeButton, binding.startStopButton, binding.undoButton, binding.soundButton, binding.clearButton,
                    binding.saveButton, binding.backButton, binding.settingsButton, binding.infoButton, binding.helpButton})
                view.setClickable(false);
            ArrayList<TapTarget> targets = new ArrayList<>();
            targets.add(TapTarget.forView(binding.startStopButton, getString(R.string.scan_button), getString(R.string.area_scan_start_description)));
            targets.add(TapTarget.forView(binding.undoButton, getString(R.string.undo_line), getString(R.string.undo_line_description)));
            targets.add(TapTarget.forView(binding.soundButton, getString(R.string.sound_button), getString(R.string.scan_sound_button_description)));
            // Only the first-line ground balance scan adds the draw line as a fourth target.
            if (scanType == ScanConfig.ScanType.UNIQUE_LGB)
                targets.add(TapTarget.forView(binding.drawLine28, getString(R.string.gb_type_first_line), getString(R.string.first_line_gb_description)));
            for (TapTarget target : targets)
                TapTargetStyler.applyTapTargetStyle(this, R.font.poppins_medium, target, this, R.font.poppins_medium, 0.8f, 16, 14);
            // Posted to the root view so the tutorial starts after onCreate returns, once the
            // target views are laid out.
            binding.getRoot().post(new ShowTutorialRunnable(this, targets));
        } else {
            // Without the tutorial, preferences load at once; in the tutorial branch they load
            // from ShowTutorialRunnable.
            loadPreferences();
        }
    }

    /**
     * A new scan field for the scan type, with the ground balance already taken applied to it.
     */
    public void initScanField() {
        // The activity is passed as the field's ScanUiInterface, so every field callback arrives
        // at the methods below.
        scanField = new ScanField(new ScanConfig(scanType), this);
        scanField.setSampling(autoMode);
        applyScanOptions();
        DrawLine drawLine = binding.drawLine28;
        // Existing columns are reset and then the holder list is emptied; plotSeries and
        // showFinishedLine add new columns as data arrives.
        drawLine.resetLines(drawLine.lineHolders.size(), 1, false);
        drawLine.lineHolders.clear();
        // When the data manager already reports a finished ground balance, its data is fed
        // straight into the new field.
        if (scanDataManager.gbFinished)
            scanField.onRawDataArrived(scanDataManager.gbData);
    }

    public void applyScanOptions() {
        // Zig-zag walks every other line back; parallel walks every line the same way.
        scanField.defaultDirection = scanField.scanDirection = binding.scanModeSwitch.isChecked() ? 0 : 1;
        // The unit is the string at the spinner's selected index in the same array that filled the
        // spinner.
        scanField.unit = getResources().getStringArray(R.array.scan_units)[binding.materialSpinner49.getSelectedIndex()];
        scanField.scanAlignment = binding.materialSpinner50.getSelectedIndex();
    }

    /**
     * Defaults apply when a key is missing: timer on, sound on, vibration off, sound type 3.
     */
    public void loadPreferences() {
        timerEnabled = prefs.getBoolean("timerButtonEnableKey", true);
        soundMuted = prefs.getBoolean("lastScanSoundStateKey", false);
        vibrateEnabled = prefs.getBoolean("scanVibrateEnableKey", false);
        DrawLine drawLine = binding.drawLine28;
        drawLine.setSoundType(prefs.getInt("soundTypeKey", 3));
        drawLine.setMute(soundMuted);
        drawLine.setEnableVibrate(vibrateEnabled);
        // The two buttons dim in opposite senses: sound dims when muted, the vibration button dims
        // when vibration is off.
        binding.soundButton.setAlpha(soundMuted ? 0.5f : 1f);
        binding.settingsButton.setAlpha(vibrateEnabled ? 1f : 0.5f);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.startStopButton) {
            // Before the ground balance is done the button starts it through showHome; after it,
            // setLoading(true) runs the permission check that toggles recording.
            if (scanDataManager.gbFinished)
                setLoading(true);
            else
                showHome();
        } else if (view == binding.undoButton) {
            removeLastLine(this);
        } else if (view == binding.clearButton) {
            // BREAK_UNDO holds the data manager while the reset prompt shows; the listeners reset
            // the scan and resume processing.
            showPrompt(BREAK_UNDO, R.string.reset_scan_alert, new ResetPromptDismissListener(this), new ResetPromptClickListener(this));
        } else if (view == binding.saveButton) {
            showSaveDialog();
        } else if (view == binding.backButton) {
            onBackPressed();
        } else if (view == binding.soundButton) {
            // Saved under the key loadPreferences reads, so the mute state carries over to the
            // next scan.
            soundMuted = !soundMuted;
            prefs.edit().putBoolean("lastScanSoundStateKey", soundMuted).apply();
            binding.drawLine28.setMute(soundMuted);
            view.setAlpha(soundMuted ? 0.5f : 1f);
        } else if (view == binding.settingsButton) {
            // This button toggles vibration, saved under the key loadPreferences reads.
            vibrateEnabled = !vibrateEnabled;
            prefs.edit().putBoolean("scanVibrateEnableKey", vibrateEnabled).apply();
            binding.drawLine28.setEnableVibrate(vibrateEnabled);
            view.setAlpha(vibrateEnabled ? 1f : 0.5f);
        } else if (view == binding.colorButton) {
            // The draw line's colour flag is flipped and reapplied for the current scan type.
            binding.drawLine28.applyScanType(!binding.drawLine28.colorEnabled, scanType);
        } else if (view == binding.scanModeSwitch) {
            // Re-read so a direction change reaches the field at once.
            applyScanOptions();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only opens this confirmation; only its
        // third button finishes, without saving.
        if (activeDialog != null)
            activeDialog.dismiss();
        activeDialog = new InputDialog(this);
        activeDialog.setDescription(getString(R.string.leave_scan_alert));
        activeDialog.setInputFieldVisible(false);
        activeDialog.setInputVisible(false);
        activeDialog.clickListener = new Dialog.OnClickListener() {
            @Override
            public void onToggleClick(boolean checked) {
            }

            @Override
            public void onFirstClick() {
                activeDialog.dismiss();
            }

            @Override
            public void onThirdClick() {
                activeDialog.dismiss();
                finish();
            }

            @Override
            public void onCloseClick() {
                activeDialog.dismiss();
            }
        };
        activeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener is cleared only while it still points at this activity's field, so a
        // listener set by another owner stays.
        if (NewScanDataManager.listener == scanField)
            NewScanDataManager.listener = null;
        WifiHandler.clearWifiEnableListener(wifiListener);
        // The timer tick, ScanFlagRunnable and delayed dismiss still queued are dropped so none
        // runs against a destroyed activity.
        scanDataManager.resetBuffers();
        timerHandler.removeCallbacksAndMessages(null);
        binding.drawLine28.setLiveAudioEnabled(false);
        soundManager.stop();
    }

    public void showSaveDialog() {
        if (activeDialog != null)
            activeDialog.dismiss();
        activeDialog = new InputDialog(this);
        activeDialog.setDescription(getString(R.string.enter_scan_name));
        activeDialog.setInputVisible(false);
        activeDialog.setInputText(getString(R.string.scan_name));
        activeDialog.clickListener = new Dialog.OnClickListener() {
            @Override
            public void onToggleClick(boolean checked) {
            }

            @Override
            public void onFirstClick() {
                activeDialog.dismiss();
            }

            @Override
            public void onThirdClick() {
                String name = activeDialog.getInputText();
                // An empty name leaves the dialog open and saves nothing.
                if (!name.isEmpty()) {
                    activeDialog.dismiss();
                    saveScan(name);
                }
            }

            @Override
            public void onCloseClick() {
                activeDialog.dismiss();
            }
        };
        activeDialog.show();
    }

    /**
     * Writes the scan under a name no other scan has and returns it to the caller.
     */
    public void saveScan(String name) {
        String scanName = ScanDataHandler.uniqueScanName(this, name);
        // A size left empty or not a number keeps the field's own.
        if (binding.editText17.length() > 0) {
            try {
                scanField.scanX = Float.parseFloat(binding.editText17.getText().toString());
            } catch (NumberFormatException ignored) {
            }
        }
        if (binding.editText18.length() > 0) {
            try {
                scanField.scanY = Float.parseFloat(binding.editText18.getText().toString());
            } catch (NumberFormatException ignored) {
            }
        }
        // The draw line's screenshot is stored with the scan data.
        scanField.saveScan(this, scanName, binding.drawLine28.getScreenShot(), false);
        setResult(RESULT_OK, new Intent().putExtra("scanName", scanName));
        finish();
    }

    /**
     * Puts the data manager in the given BREAK_* state while a dialog shows, keeping the state to
     * return to when it closes.
     */
    public void breakFor(NewScanDataManager.ReceivedDataState breakState) {
        // previousState is only overwritten when the current state is ordered before BREAK in the
        // enum; from a state at or after BREAK, the previousState saved earlier is kept for the
        // return.
        if (scanDataManager.state.compareTo(BREAK) < 0)
            scanDataManager.previousState = scanDataManager.state;
        scanDataManager.state = breakState;
    }

    public void showPrompt(NewScanDataManager.ReceivedDataState breakState, int text, DialogInterface.OnDismissListener onDismiss,
                           Dialog.OnClickListener onClick) {
        // The old dialog is dismissed before the new break state is set, so the new prompt's state
        // is the one left in place.
        if (activeDialog != null)
            activeDialog.dismiss();
        breakFor(breakState);
        activeDialog = new InputDialog(this);
        activeDialog.setDescription(getString(text));
        activeDialog.setInputFieldVisible(false);
        activeDialog.setInputVisible(false);
        // The dismiss listener runs however the prompt closes, so it is where processing resumes.
        activeDialog.setOnDismissListener(onDismiss);
        activeDialog.clickListener = onClick;
        activeDialog.show();
    }

    public static void showAnalyzeDialog(ScanActivity activity, boolean stretch, RepeatSimilarityDetails details) {
        // stretch chooses BREAK_REPEAT_STRETCH, otherwise BREAK_REPEAT_GB, matching how the passes
        // were compared.
        activity.breakFor(stretch ? BREAK_REPEAT_STRETCH : BREAK_REPEAT_GB);
        activity.activeDialog = new AnalyzeDialog(activity, details);
        activity.activeDialog.setOnDismissListener(new AnalyzeDialogDismissListener(activity));
        activity.activeDialog.analyzeListener = new AnalyzeDialogClickListener(activity, stretch, details);
        activity.activeDialog.show();
    }

    public static void showSimilarityWarning(ScanActivity activity, boolean stretch, RepeatSimilarityDetails details) {
        // The same break states as the analysis dialog, shown as a plain prompt with the
        // single-pass warning text.
        activity.showPrompt(stretch ? BREAK_REPEAT_STRETCH : BREAK_REPEAT_GB, R.string.single_pass_warning,
                new SimilarityWarningDismissListener(activity), new SimilarityWarningClickListener(activity, stretch, details));
    }

    /**
     * Drops the last pass walked on the current line, so that it is walked again.
     */
    public static void removeLastLine(ScanActivity activity) {
        // For example, passes [A with 50 points, B with 0]: B is empty and not alone, so it is
        // removed, then the list's last entry A is replaced by an empty Line copying direction,
        // closed and absolute from getCurrentLine(); a single empty pass is just replaced by an
        // empty copy.
        Lines lines = activity.scanField.getCurrentLines();
        if (lines.getCurrentLine().getPointCount() == 0 && lines.lines.size() > 1)
            lines.lines.remove(lines.lines.size() - 1);
        Line last = lines.getCurrentLine();
        lines.lines.set(lines.lines.size() - 1, new Line(last.direction, last.closed, last.absolute));
        // The field's buffers and the drawn columns are reset after the list changes, so the next
        // samples start a fresh pass in the same direction.
        activity.scanField.resetBuffers();
        activity.restartColumns(last.direction);
    }

    /**
     * Back to before the ground balance, with no lines.
     */
    public void resetScan2() {
        // Buffers are reset before initScanField, so the new field sees the data manager's state
        // after the reset.
        scanDataManager.resetBuffers();
        timerMinutes = timerSeconds = 0;
        binding.textView52.setText("00:00");
        initScanField();
    }

    /**
     * The columns of the current line start again, from the top for a pass walked forwards.
     */
    public void restartColumns(int direction) {
        runOnUiThread(() -> {
            DrawLine drawLine = binding.drawLine28;
            // Nothing is reset until there are at least as many columns as sensors; direction 0
            // passes 1 to resetLines and any other direction passes 0.
            if (drawLine.lineHolders.size() >= scanField.sensorCount)
                drawLine.resetLines(scanField.sensorCount, direction == 0 ? 1 : 0, false);
        });
    }

    /**
     * Fills the columns of a finished line with its combined colours and opens columns for the next.
     */
    public void showFinishedLine(Lines lines) {
        runOnUiThread(() -> {
            DrawLine drawLine = binding.drawLine28;
            // The colour range is the ground balance plus and minus the scale: balance 100 and
            // scale 20 give 120 and 80.
            float balance = scanField.getGroundBalance(0);
            // Colours are only drawn when the finished line has values, but columns for the next
            // line are added either way.
            if (drawLine.lineHolders.size() >= scanField.sensorCount && !lines.currentLine.values.isEmpty())
                drawLine.setLineData(lines.currentLine.computeColors(balance, balance + scanField.params.scale,
                        balance - scanField.params.scale, scanField.getSensitivity()), 1, false);
            drawLine.addLines(scanField.sensorCount, 0, scanField.getCurrentLines().getCurrentDirection() == 0 ? 1 : 0, false);
        });
    }

    public void startCountdown(final ImageView imageView, final TextView textView, final int init, final int target,
                               final boolean increasing, final int duration, final AnimListener listener) {
        imageView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(1.0f);
        // The number shown is also the state: onAnimationEnd parses it back to decide the next
        // step.
        textView.setText(String.valueOf(init));

        animatorSet = new AnimatorSet();
        // Each step grows the text to double size, then shrinks it back while fading it; the three
        // later animators are all set to start when the growth ends.
        animatorSet.play(ObjectAnimator.ofFloat(textView, "scaleX", 2f).setDuration(duration))
                .with(ObjectAnimator.ofFloat(textView, "scaleY", 2f).setDuration(duration))
                .before(ObjectAnimator.ofFloat(textView, "scaleX", 1f).setDuration(duration))
                .before(ObjectAnimator.ofFloat(textView, "scaleY", 1f).setDuration(duration))
                .before(ObjectAnimator.ofFloat(textView, "alpha", 0f).setDuration(duration));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The sound for each step is the raw resource named "timer_sound_" followed by the
                // number shown, looked up by name.
                soundManager.play(getResources().getIdentifier("timer_sound_" + textView.getText(), "raw", getPackageName()));
                soundManager.setVolume(soundMuted ? 0 : 1);
                soundManager.player.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                int value = Integer.parseInt(textView.getText().toString());
                // Counting down from 3 to 1: 3 > 1 shows 2 and restarts, 2 > 1 shows 1 and
                // restarts, 1 > 1 is false so the icon returns and onFinished is called once.
                if (increasing ? value < target : value > target) {
                    textView.setText(String.valueOf(increasing ? value + 1 : value - 1));
                    animatorSet.start();
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    public void cancelAnimation(TextView textView, ImageView imageView) {
        // Only a running countdown is cancelled; listeners go first so cancel ends it without
        // advancing the number or calling onFinished.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A line is being recorded: the pause icon, the running time with its tick, and the tone.
     */
    public void startScanning(ImageView imageView, View rootView, View view1, View view2, TextView timerView, View view3, View view4) {
        // Cleared here and set again only in resetScanUi, which is what makes the next trigger
        // stop rather than start.
        scanPaused = false;
        imageView.setImageResource(R.drawable.ic_pause);
        soundManager.play(R.raw.bart);
        soundManager.setVolume(soundMuted ? 0 : 1);
        // The first tick comes one second after recording starts; the runnable is kept for removal
        // in resetScanUi.
        timerHandler.postDelayed(timerRunnable = new TimerTickRunnable(this, timerView), 1000L);
        binding.drawLine28.setLiveAudioEnabled(true);
        buttonManager.showScanningState();
    }

    /**
     * Recording stopped: the views locked for it are usable again and the line is paused.
     */
    public void resetScanUi(ImageView imageView, View rootView, View view1, View view2, View view3, View view4) {
        scanPaused = true;
        // Enables the same views RecordingPermissionListener disabled when recording started, plus
        // the header and footer.
        UiHandler.enableViews(rootView, view1, view2, view3, view4, binding.headerLayout, binding.footerLayout);
        imageView.setImageResource(R.drawable.ic_play);
        timerHandler.removeCallbacks(timerRunnable);
        binding.drawLine28.setLiveAudioEnabled(false);
        buttonManager.showIdleState();
        // Only a data manager in PLAY is paused; other states, such as a break, are left as they
        // are.
        if (scanDataManager.state == PLAY)
            scanDataManager.pause();
    }

    public void showConnectionError(int message) {
        // Run on the UI thread because interface callbacks use it; any loading or active dialog is
        // closed so the error replaces it.
        runOnUiThread(() -> {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (activeDialog != null)
                activeDialog.dismiss();
            activeDialog = new ErrorDialog(this);
            activeDialog.setHeader(getString(R.string.error) + getString(R.string.colon));
            activeDialog.setSubheader(getString(R.string.connection_failed));
            activeDialog.setMessage(getString(message));
            activeDialog.onSubmitClickListener = () -> activeDialog.dismiss();
            activeDialog.show();
        });
    }

    /**
     * A scanner button answers the line dialog that shows: the trigger its first button, the
     * side buttons its third, or on the analysis save (2) and stop (3).
     */
    public void pressDialogButton(int button) {
        runOnUiThread(() -> {
            Dialog dialog = activeDialog;
            // A button that arrives with no dialog showing is ignored.
            if (dialog == null || !dialog.isShowing())
                return;
            if (dialog.analyzeListener != null) {
                // On the analysis dialog, 1 starts, 2 saves and any other number stops; on a
                // prompt, 1 is the first button and any other number the third, so a 0 also counts
                // as the third.
                if (button == 1)
                    dialog.analyzeListener.onStartAnalyze();
                else if (button == 2)
                    dialog.analyzeListener.onSaveAnalyze();
                else
                    dialog.analyzeListener.onStopAnalyze();
            } else if (dialog.clickListener != null) {
                if (button == 1)
                    dialog.clickListener.onFirstClick();
                else
                    dialog.clickListener.onThirdClick();
            }
        });
    }

    public static class SubmitGbAsync extends AsyncTask<Void, Void, Void> {
        public final ScanActivity activity;

        public SubmitGbAsync(ScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The comparison runs off the UI thread with argument 1; the result is stored before
            // the two runnables are posted, and they run in posting order on the main thread.
            activity.similarityDetails = activity.scanField.computeRepeatSimilarity(activity.scanField.linesList, 1);
            activity.runOnUiThread(new SubmitCheckRunnable(this));
            activity.runOnUiThread(new SubmitGbDialogRunnable(this));
            return null;
        }
    }

    public static class SubmitStretchAsync extends AsyncTask<Void, Void, Void> {
        public final ScanActivity activity;

        public SubmitStretchAsync(ScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // As in SubmitGbAsync, but the comparison argument is 0.
            activity.similarityDetails = activity.scanField.computeRepeatSimilarity(activity.scanField.linesList, 0);
            activity.runOnUiThread(new SubmitCheckRunnable(this));
            activity.runOnUiThread(new SubmitStretchDialogRunnable(this));
            return null;
        }
    }

    // ScanUiInterface: see NewScanDataManager and ScanField for what calls each of these.

    /**
     * Start of the ground balance, after the countdown when the timer is on.
     */
    @Override
    public void showHome() {
        runOnUiThread(() -> {
            // Returns when the balance is already done, counting or being calculated, so repeated
            // presses start no second countdown.
            if (scanDataManager.gbFinished || scanDataManager.state == TIMERCOUNTING || scanDataManager.state == CALCULATEGB)
                return;
            // The state before TIMERCOUNTING is saved in previousState.
            scanDataManager.previousState = scanDataManager.state;
            scanDataManager.state = TIMERCOUNTING;
            if (timerEnabled) {
                // The start button stays disabled during the countdown; GbCountdownListener
                // continues when it finishes, while without the timer processing starts at once.
                UiHandler.disableViews(binding.startStopButton);
                startCountdown(binding.startStopButton, binding.textView35, 3, 1, false, 320, new GbCountdownListener(this));
            } else {
                scanDataManager.startProcessing();
            }
        });
    }

    @Override
    public void setRecording(boolean recording) {
        runOnUiThread(() -> {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // Each call replaces the loading dialog, and its running flag takes the argument.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setDescription(getString(R.string.initialization));
            loadingDialog.running = recording;
            loadingDialog.show();
        });
    }

    @Override
    public void setChannel(int progress) {
        runOnUiThread(() -> {
            // Progress is dropped when no loading dialog exists.
            if (loadingDialog != null)
                loadingDialog.setProgressValue(progress);
        });
    }

    /**
     * The ground balance is taken: the sensitivity applies, and the side buttons are armed shortly
     * after.
     */
    @Override
    public void updateStatus() {
        runOnUiThread(() -> {
            if (loadingDialog != null)
                loadingDialog.setDescription(getString(R.string.ready));
            UiHandler.enableViews(binding.startStopButton);
            binding.sensitivitySeekBar.setEnabled(!autoMode);
            // The current bar level is applied even in auto mode, where the bar sits at its
            // maximum unless showLines has moved it.
            scanField.applyLineCommand(binding.sensitivitySeekBar.getProgress());
            // Both tasks are posted with the same 400 ms delay on one handler, so ScanFlagRunnable
            // runs before the loading dialog closes.
            timerHandler.postDelayed(new ScanFlagRunnable(this, 0), 400);
            timerHandler.postDelayed(() -> {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }, 400);
        });
    }

    @Override
    public void showError() {
        // showError and hideError both open a connection error, each with its own message.
        showConnectionError(R.string.there_is_a_problem_in_connection);
    }

    @Override
    public void hideError() {
        showConnectionError(R.string.there_is_a_problem_with_your_connection);
    }

    /**
     * The scanner went silent: recording stops.
     */
    @Override
    public void startScan() {
        runOnUiThread(() -> {
            // The views passed are the same ones the listener built in setLoading disabled, so
            // this undoes that lock; the error below shows even when nothing was recording.
            if (!scanPaused)
                resetScanUi(binding.startStopButton, binding.undoButton, binding.clearButton, binding.menuButton,
                        binding.gridButton, binding.viewModeButton);
        });
        showConnectionError(R.string.unable_to_start_scan_description);
    }

    @Override
    public void onConnected() {
        runOnUiThread(() -> buttonManager.showIdleState());
    }

    /**
     * The trigger starts or stops recording a pass, once the storage permissions are granted.
     */
    @Override
    public void setLoading(boolean loading) {
        // loading becomes the listener's animate flag; scanPaused, not this argument, decides
        // whether the check starts or stops a recording.
        runOnUiThread(() -> Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new RecordingPermissionListener(this, binding.undoButton, binding.clearButton, binding.menuButton,
                        binding.gridButton, binding.viewModeButton, binding.startStopButton, binding.textView35, loading, binding.textView52))
                .check());
    }

    @Override
    public void plotSeries(ArrayList<Float> values, ArrayList<Integer> colors) {
        runOnUiThread(() -> {
            DrawLine drawLine = binding.drawLine28;
            // Columns are added when there are fewer holders than colours, in the direction of the
            // current line.
            if (drawLine.lineHolders.size() < colors.size())
                drawLine.addLines(colors.size(), 0, scanField.getCurrentLines().getCurrentDirection() == 0 ? 1 : 0, false);
            // The middle value is drawn as the current reading, e.g. index 2 of 5 values, so the
            // list needs at least one value; samples are drawn as recording only while not paused.
            drawLine.addSampleLines(colors, scanField.params.maxValue, values.get(values.size() / 2), scanField.getGroundBalance(0),
                    !scanPaused, false, scanField.getSensitivity());
        });
    }

    /**
     * The first pass of the first line ended: it may be walked again to be checked.
     */
    @Override
    public void clearPlot() {
        // This prompt uses BREAK_STRETCH and its third button calls finishLineIfReady.
        runOnUiThread(() -> showPrompt(BREAK_STRETCH, R.string.repeat_line_prompt, new RepeatLinePromptDismissListener(this), new RepeatLinePromptClickListener(this, true)));
    }

    @Override
    public void resetScan() {
        // The same prompt in BREAK_GB, whose third button calls tryAdvanceLine instead.
        runOnUiThread(() -> showPrompt(BREAK_GB, R.string.repeat_line_prompt, new RepeatLinePromptDismissListener(this), new RepeatLinePromptClickListener(this, false)));
    }

    /**
     * A line's passes are done: they are compared, stretched to one length.
     */
    @Override
    public void finishScan() {
        // The task is created and executed on the UI thread.
        runOnUiThread(() -> new SubmitStretchAsync(this).execute());
    }

    /**
     * As finishScan, the passes padded with the ground balance instead.
     */
    @Override
    public void pauseScan() {
        runOnUiThread(() -> new SubmitGbAsync(this).execute());
    }

    @Override
    public void stopScan() {
        // stopScan and refreshView both restart the columns in the current line's direction.
        restartColumns(scanField.getCurrentLines().getCurrentDirection());
    }

    @Override
    public void refreshView() {
        restartColumns(scanField.getCurrentLines().getCurrentDirection());
    }

    @Override
    public void displayLines(Lines lines) {
        // displayLines and showLineDetails both draw the given lines as a finished line.
        showFinishedLine(lines);
    }

    @Override
    public void showLineDetails(Lines selectedLines) {
        showFinishedLine(selectedLines);
    }

    @Override
    public void showLines(ArrayList<Lines> lines, boolean continuousPlot) {
        runOnUiThread(() -> {
            // Only auto mode lets the bar follow the field's level index; manual mode keeps the
            // user's choice.
            if (autoMode)
                binding.sensitivitySeekBar.setProgress(scanField.params.levelIndex);
        });
    }

    /**
     * setDepth, setScanProgress, setRepeatCount, setRange and setSampleRate each pass their number
     * on to pressDialogButton as a scanner button number, not as a depth, progress, count, range
     * or rate.
     */
    @Override
    public void setDepth(int progress) {
        pressDialogButton(progress);
    }

    @Override
    public void setScanProgress(int progress) {
        pressDialogButton(progress);
    }

    @Override
    public void setRepeatCount(int count) {
        pressDialogButton(count);
    }

    @Override
    public void setRange(int progress) {
        pressDialogButton(progress);
    }

    @Override
    public void setSampleRate(int rate) {
        pressDialogButton(rate);
    }

    /**
     * This method and the six after it are left empty on this screen.
     */
    @Override
    public void showResults() {
    }

    @Override
    public void setFilterEnabled(boolean b) {
    }

    @Override
    public void showWarning() {
    }

    @Override
    public void closeDialog() {
    }

    @Override
    public void setIndex(int i) {
    }

    @Override
    public void clearMarkers() {
    }

    @Override
    public void addLine(Line line) {
    }
}
