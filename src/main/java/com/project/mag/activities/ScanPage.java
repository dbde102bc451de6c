/*
 * Shows one stored scan as a 3D plot and lets the user tune its view, mark points and export it as
 * an image, a PDF or an encrypted scan file. Opening a scan runs reopenPlotView, which calls
 * loadScanInfo to fill the static DataPoints fields, reads the heights and builds a fresh
 * Plot3DView; restoreSettings then applies the options that saveSettings keeps in the MySavePref
 * preferences. Edit mode reuses points cached in the scan's eulerResult.txt, or runs
 * startEulerService, whose broadcast reaches eulerReceiver, which merges, draws and caches the
 * points. Connection and Wi-Fi state come from shared singletons observed in onCreate.
 */
package com.project.mag.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.project.mag.R;
import com.project.mag.adapters.ScanColorModeAdapter;
import com.project.mag.application.MyApplication;
import com.project.mag.communications.LocationAssistant;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ScanPage2Binding;
import com.project.mag.dialog.ChooseActionListener;
import com.project.mag.dialog.ChooseLiveTypeDialog;
import com.project.mag.dialog.ChooseScanDialog;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.ErrorDialog;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.PointXYZ;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.plots.plot3D.SceneRenderers.SceneRenderer;
import com.project.mag.plots.plot3D.views.Plot3DView;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.scanManager.UDPClient;
import com.project.mag.seekbar.CircularSeekBar;
import com.project.mag.utils.AnimationManager;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.FileManager;
import com.project.mag.utils.MemoryHandler;
import com.project.mag.utils.ScanButtonManager;
import com.project.mag.utils.UiHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.kivy.android.PythonService;
import org.renpy.android.AssetExtract;
import org.renpy.android.ResourceManager;

/**
 * Every view registered in onCreate sends its clicks to the single onClick switch, keyed by view
 * id. The LocationAssistant.Listener callbacks near the end of the class store the best fix in
 * preferences, restart tracking when location is lost and request the fine-location permission.
 * Most fields are public because the static save helpers and dialog builders receive the page as a
 * parameter and read them directly.
 */
public class ScanPage extends AppCompatActivity implements View.OnClickListener, LocationAssistant.Listener {
    /**
     * Holds whichever dialog was shown last. The connection observer and both static dialog
     * builders dismiss the previous dialog before replacing it. onBackPressed and the menu case
     * overwrite the field directly. Callbacks that later call dialog.dismiss() act on whatever the
     * field holds at that moment.
     */
    public Dialog dialog;
    public ScanPage2Binding binding;
    /**
     * Replaced by a new instance each time reopenPlotView runs. Listeners and timers therefore
     * read this field when they run instead of keeping their own reference. A reference kept
     * across a reopen would point at a view that is no longer in the layout.
     */
    public Plot3DView plotView;
    /**
     * onBitmapReady fills this with an annotated copy of the rendered frame just before the save
     * helpers run. saveJpgFile and savePdfFile read it from here, so it holds the last saved plot
     * until the next save.
     */
    public Bitmap plotBitmap;
    /**
     * Index of the active colour mode. It also indexes colorModeAdapter.colors for the button icon
     * and is persisted as savedColorMode, defaulting to 0 when nothing was saved.
     */
    public int colorMode;
    /**
     * Mirrors the plot's show flag. It is assigned only from the return value of
     * plotView.toggleShowFlag or from the saved preference, so the field and the view stay in
     * step. Setting the field alone would not change the plot.
     */
    public boolean pivotMode = false;

    /**
     * True while the soil-type option is switched on. The tap handler scales the reported z value
     * only when this is set and a type other than the first entry is chosen. resetButtonStates
     * brightens the soil-type controls only in that case.
     */
    public boolean listVisible;
    public ArrayAdapter soilTypeAdapter;
    /**
     * The first entry is special: fillRandomEuler skips it when filling factors, and the tap
     * handler applies no factor while it is selected. The other names serve as JSON keys in the
     * scan's eulerResult.txt and are matched against the selected button text. Renaming an entry
     * therefore makes the factors stored for it unreachable.
     */
    public String[] soilTypes = new String[]{"Automatic", "Haplic Acrisols",
            "Haplic Acrisols (Alumic)",
            "Haplic Acrisols (Ferric)",
            "Haplic Acrisols (Humic)",
            "Plinthic Acrisols",
            "Vetic Acrisols",
            "Haplic Albeluvisols",
            "Histic Albeluvisols",
            "Umbric Albeluvisols",
            "Cutanic Alisols",
            "Haplic Alisols",
            "Aluandic Andosols",
            "Haplic Andosols",
            "Vitric Andosols",
            "Albic Arenosols",
            "Ferralic Arenosols",
            "Haplic Arenosols",
            "Haplic Arenosols (Calcaric)",
            "Hypoluvic Arenosols",
            "Protic Arenosols",
            "Haplic Calcisols",
            "Haplic Calcisols (Sodic)",
            "Luvic Calcisols",
            "Petric Calcisols",
            "Endogleyic Cambisols",
            "Ferralic Cambisols",
            "Haplic Cambisols",
            "Haplic Cambisols (Calcaric)",
            "Haplic Cambisols (Chromic)",
            "Haplic Cambisols (Dystric)",
            "Haplic Cambisols (Eutric)",
            "Haplic Cambisols (Humic)",
            "Haplic Cambisols (Sodic)",
            "Leptic Cambisols",
            "Vertic Cambisols",
            "Calcic Chernozems",
            "Haplic Chernozems",
            "Luvic Chernozems",
            "Haplic Cryosols",
            "Turbic Cryosols",
            "Vitric Cryosols",
            "Petric Durisols",
            "Acric Ferralsols",
            "Haplic Ferralsols",
            "Haplic Ferralsols (Rhodic)",
            "Haplic Ferralsols (Xanthic)",
            "Umbric Ferralsols",
            "Haplic Fluvisols",
            "Haplic Fluvisols (Arenic)",
            "Haplic Fluvisols (Calcaric)",
            "Haplic Fluvisols (Dystric)",
            "Haplic  Fluvisols (Eutric)",
            "Calcic Gleysols",
            "Haplic Gleysols",
            "Haplic  Gleysols Dystric.",
            "Haplic Gleysols Eutric.",
            "Mollic Gleysols",
            "Umbric Gleysols",
            "Calcic Gypsisols",
            "Haplic Gypsisols",
            "Calcic Histosols",
            "Cryic Histosols",
            "Fibric Histosols",
            "Hemic Histosols",
            "Sapric Histosols",
            "Calcic Kastanozems",
            "Haplic  Kastanozems",
            "Haplic  Leptosols",
            "Haplic  Leptosols Eutric",
            "Lithic Leptosols",
            "Mollic Leptosols",
            "Rendzic Leptosols",
            "Haplic  Lixisols",
            "Haplic  Lixisols Chromic ",
            "Haplic  Lixisols Ferric",
            "Cambisols",
            "Albic Luvisols",
            "Calcic Luvisols",
            "Gleyic Luvisols",
            "Haplic Luvisols",
            "Haplic Luvisols Chromic",
            "Haplic Luvisols Ferric",
            "Leptic Luvisols",
            "Stagnic Luvisols",
            "Vertic Luvisols",
            "Alic Nitisols",
            "Haplic  Nitisols Rhodic.",
            "Haplic  Phaeozems",
            "Leptic Phaeozems",
            "Luvic Phaeozems",
            "Endogleyic Planosols",
            "Haplic  Planosols Dystric",
            "Haplic  Planosols Eutric",
            "Luvic Planosols",
            "Solodic Planosols",
            "Acric Plinthosols",
            "Lixic Plinthosols",
            "Gleyic Podzols",
            "Haplic  Podzols",
            "Aric Regosols",
            "Calcaric Regosols",
            "Haplic Regosols Dystric",
            "Haplic Regosols Eutric",
            "Haplic Regosols Sodic",
            "Leptic Regosols",
            "Gypsic Solonchaks",
            "Haplic Solonchaks",
            "Haplic Solonchaks Sodic",
            "Calcic Solonetz",
            "Gleyic Solonetz",
            "Haplic Solonetz",
            "Mollic Solonetz",
            "Luvic Stagnosols",
            "Haplic Umbrisols",
            "Leptic Umbrisols",
            "Calcic Vertisols",
            "Haplic Vertisols",
            "Haplic Vertisols Eutric ",
            "Mollic Vertisols"};
    public ScanColorModeAdapter colorModeAdapter;
    /**
     * Opened on the MySavePref file in private mode. restoreSettings, saveSettings, the save
     * helpers and the tutorial flag all share this file. The static helpers reassign the field to
     * the same file before reading savePath.
     */
    public SharedPreferences prefs;
    public ScanButtonManager buttonManager;
    /**
     * Holds the last parsed scanInfo.json of the open scan. Both text watchers and loadScanInfo
     * reread it from disk. It stays null until a readable file is found, and it keeps the previous
     * scan's data when loadScanInfo receives an empty name.
     */
    public JSONObject scanInfo;
    /**
     * Name of the open scan's folder under files/Scans; every scan path in this class is built
     * from it. An empty value means no scan is open. The name is also mirrored into the openScan
     * preference whenever a scan is opened or closed.
     */
    public String scanName = "";
    /**
     * The print flags choose which lines savePdfFile writes on its text page and what
     * saveEncScanFile includes. The save flags choose which of the three formats the save action
     * writes. All nine start true and saveSettings persists each under its own key.
     */
    public boolean printLocation = true, printGroundSize = true, printDate = true, printTime = true, printName = true, printDescription = true, saveJpg = true
            , savePdf = true, saveEncScan = true;
    public ResourceManager resourceManager = null;
    /**
     * Shared singleton. onCreate stops it and clears its packets. Several timers poll its
     * packetRate and switch the scan button back to idle once data arrives.
     */
    public NewScanDataManager dataManager = NewScanDataManager.getInstance();
    public ConnectionViewModel connectionViewModel;
    /**
     * When false, the plot's z scale is held at 0 and slider drags leave it there, while the
     * sensitivity still follows the slider. Reset view and reopening a scan turn it back on.
     */
    public boolean zoomEnabled = true;
    /**
     * Guards the 4-second wait timers started from the menu case so the choose-scan dialog opens
     * once per press. The menu case sets it false, and the first tick that sees the device
     * acknowledged sets it true.
     */
    public boolean scanReady = false;
    /**
     * True while the plot is in circle-edit mode. animateLayoutSwitch, the open-scan case and the
     * wait timers leave edit mode by toggling circle edit and restoring saved settings. This flag
     * must therefore match the plot's edit state, or a later toggle would switch editing on
     * instead of off.
     */
    public boolean editMode = false;
    /**
     * Ground size of the open scan in its own unit, copied from scan_x and scan_y by loadScanInfo.
     * The tap handler mirrors coordinates against these limits and warns when a point falls
     * outside them.
     */
    public float scanXLimit = 1f, scanYLimit = 1f;
    /**
     * Set from the optional is_sample key. For sample scans the date and time are shown and
     * printed as " 0 ". The edit case also reuses cached points for sample scans regardless of the
     * memory check.
     */
    public boolean isSample = false;
    public String scanUnit = "m";
    public String displayUnit = "m";
    /**
     * Mirrors the plot's animate-move state and, like pivotMode, is assigned only from
     * plotView.toggleAnimateMove. Panel cases leave this mode first by calling onClick on the
     * shrink button.
     */
    public boolean animateMove = false;
    /**
     * Raw result from the service broadcast: numbers separated by single spaces, read three at a
     * time as x, y and z.
     */
    public String eulerResult = "";
    /**
     * Unit codes the tap handler accepts when it checks the preferred length unit preference.
     */
    public String[] units = {"cm", "in", "ft", "yr", "m", "km", "mi", "st"};

    /**
     * Sets up the page in a fixed order: the binding and the initial paused plot, background asset
     * extraction, listeners, the z slider at 50, the first-run tutorial, connection observers, the
     * colour list and finally the scan named in the launching intent. The intent branch comes last
     * because reopenPlotView and restoreSettings need modeButtons, the adapters and the slider to
     * exist already.
     */
    @RequiresApi(api = 21)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ScanPage2Binding) DataBindingUtil.setContentView(this, 2131624111);
        resourceManager = new ResourceManager(this);
        // The layout's plot view is paused straight away because no scan data is loaded yet.
        // reopenPlotView later swaps it for a new instance in the same parent.
        plotView = (Plot3DView) findViewById(2131428027);
        plotView.onPause();
        ConnectionModel connectionModel = ConnectionModel.instance;
        // The Wi-Fi handler is released and registered again only while no connection exists,
        // giving it a fresh registration for this activity.
        if (!connectionModel.connected) {
            WifiHandler.getInstance(this).release();
            WifiHandler.getInstance(this).register();
        }
        // Runs on a background thread because it may delete and extract a whole directory tree.
        // startEulerService later passes the app folder filled here to the Python service as its
        // home and argument. The extraction must therefore have finished before edit mode runs the
        // service for the first time.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final File app_root = new File(getFilesDir().getAbsolutePath() + "/app");

                // The private version is derived from the current APK version.
                String version = resourceManager.getString("private_version");
                String current_version;

                if (version != null) {
                    String versionFn = app_root.getAbsolutePath() + "/private.version";

                    try {
                        // The version file is read in one call of at most 64 bytes. An empty file
                        // makes read return -1, the String constructor then throws, and the catch
                        // treats this as no version.
                        byte[] buf = new byte[64];
                        try (InputStream is = new FileInputStream(versionFn)) {
                            int len = is.read(buf);
                            current_version = new String(buf, 0, len);
                        }
                    } catch (Exception e) {
                        // A missing or unreadable version file gives an empty current version, so
                        // the comparison below fails and the folder is rebuilt.
                        current_version = "";
                    }

                    if (!version.equals(current_version)) {
                        // The old tree is removed first so that files left by a previous private
                        // version cannot mix with the new extraction.
                        deleteRecursively(app_root);
                        app_root.mkdirs();

                        AssetExtract ae = new AssetExtract(ScanPage.this);
                        // On failure the version file is not written. The next onCreate sees a
                        // mismatch again and retries the extraction.
                        if (!ae.extractTar("private.mp3", app_root.getAbsolutePath())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("FEdfcgfds", "Could not extract private data.");
                                }
                            });
                            synchronized (ScanPage.this) {
                                try {
                                    // After a failed extraction, this thread is held for up to one
                                    // second, then returns without writing the version file.
                                    ScanPage.this.wait(1000L);
                                } catch (InterruptedException e) {
                                }
                            }
                            return;
                        }

                        try {
                            // The .nomedia marker and the version file are written only after a
                            // successful extraction. If writing the version fails, the error is
                            // swallowed and extraction repeats on the next start.
                            new File(app_root, ".nomedia").createNewFile();

                            FileOutputStream os = new FileOutputStream(versionFn);
                            os.write(version.getBytes());
                            os.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        // Left padding used when edit mode starts. widthPixels is divided by 100 in integer
        // arithmetic before the factor is applied. A 1080-pixel-wide screen therefore gives 10 *
        // 21.3 = 213 pixels rather than 230.04.
        paddingLeft = (int) (this.getApplicationContext().getResources().getDisplayMetrics().widthPixels / 100 * 21.3);
        // Drops any earlier session's packets and marks the manager as not running. The timers
        // below that poll packetRate therefore start from a clean state.
        dataManager.running = false;
        dataManager.packets.clear();
        buttonManager = new ScanButtonManager(this, dataManager, binding.bottomSheetCollapsedTitle, binding.bottomSheetExpandedTitle,
                binding.bottomSheetCollapsedIcon, binding.bottomSheetExpandedIcon, binding.scanButton, getString(2131952225), binding.collapsedBodyLayout,
                binding.expandedBodyLayout, binding.lottieAnim);
        // Edits in binding.review are copied into the description field, whose own watcher then
        // writes the description to disk. This watcher writes it too. When the file is readable,
        // one keystroke rereads and rewrites the encrypted scanInfo.json twice: first from the
        // description watcher, then here.
        binding.review.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.description.setText(s.toString());
                // The JSON is reread from disk before each change so that keys written elsewhere
                // since the last read are kept. If the file cannot be read, the edit is only shown
                // and not saved.
                scanInfo = FileManager.readJsonFile(getFilesDir() + "/Scans/" + scanName, "scanInfo.json");
                if (scanInfo != null) {
                    try {
                        scanInfo.put("scan_description", s.toString());
                        FileManager.writeEncrypted(getFilesDir() + "/Scans", scanName, "scanInfo.json", scanInfo.toString(), true);
                    } catch (JSONException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException | NoSuchPaddingException | InvalidParameterSpecException | IllegalBlockSizeException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        binding.description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same read-modify-write as the binding.review watcher. It also runs when
                // loadScanInfo or that watcher set this field's text.
                scanInfo = FileManager.readJsonFile(getFilesDir() + "/Scans/" + scanName, "scanInfo.json");
                if (scanInfo != null) {
                    try {
                        scanInfo.put("scan_description", s.toString());
                        FileManager.writeEncrypted(getFilesDir() + "/Scans", scanName, "scanInfo.json", scanInfo.toString(), true);
                    } catch (JSONException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException | NoSuchPaddingException | InvalidParameterSpecException | IllegalBlockSizeException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        binding.seekbar0.setOnClickListener(this);
        binding.jpgImageSelection.setOnClickListener(this);
        binding.pdfImageSelection.setOnClickListener(this);
        binding.encscanImageSelection.setOnClickListener(this);
        binding.savePathImageSelection.setOnClickListener(this);
        binding.showLoactionCheck.setOnClickListener(this);
        binding.groundSizeCheck.setOnClickListener(this);
        binding.nameCheck.setOnClickListener(this);
        binding.dateCheck.setOnClickListener(this);
        binding.timeCheck.setOnClickListener(this);
        binding.descriptionCheck.setOnClickListener(this);
        binding.selectSavePath.setOnClickListener(this);
        // The path field is display-only. Its text changes only through restoreSettings and the
        // folder chooser result, and the save helpers refuse to write while it is empty.
        binding.savePath.setEnabled(false);
        prefs = this.getApplicationContext().getSharedPreferences("MySavePref", 0);
        // openScan is cleared on every start and set again once a scan is opened, so it only names
        // a scan opened in this activity instance.
        prefs.edit().putString("openScan", "").apply();
        binding.contourDirection.setOnClickListener(this);
        binding.memoryIndicator.setOnClickListener(this);
        binding.plotSettings.setOnClickListener(this);
        binding.location.setOnClickListener(this);
        binding.menuSaveBtn.setOnClickListener(this);
        binding.menuLocation.setOnClickListener(this);
        listVisible = false;
        // Scan-dependent buttons stay disabled until a scan is opened through the intent, the
        // open-scan result or the service result; each of these enables the same six views. The
        // menu case disables them again when it closes a scan.
        UiHandler.disableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
        binding.menuHelp.setOnClickListener(this);
        binding.menu.setOnClickListener(this);
        binding.menuInsight.setOnClickListener(this);
        binding.menuAr.setOnClickListener(this);
        binding.zScaleButton.setOnClickListener(this);
        binding.menuExpand.setOnClickListener(this);
        binding.menuVr.setOnClickListener(this);
        binding.menuShrink.setOnClickListener(this);
        binding.menuOpen.setOnClickListener(this);
        binding.saveSettings.setOnClickListener(this);
        binding.menuSettings.setOnClickListener(this);
        binding.menuEdit.setOnClickListener(this);
        binding.lina.setOnClickListener(this);
        binding.soilTypeSelect.setOnClickListener(this);
        binding.seekbar0.setOnClickListener(this);
        binding.seekbar1.setOnClickListener(this);
        binding.seekbar2.setOnClickListener(this);
        // The circular slider drives the z scale and the sensitivity, and its pointer image
        // rotates to follow the progress.
        binding.circularProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
                // zProgress is stored only when the finger lifts. The value restored after edit or
                // animate-move mode is therefore the last released position, not an intermediate
                // drag value.
                binding.circularProgress.setBackgroundResource(2131231262);
                zProgress = circularSeekBar.getProgress();
            }

            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {

                // Maps progress to an angle on the slider's arc: fin = start + (end - start) *
                // progress / max. With an arc from -135 to 135 degrees and progress 50 of 100, per
                // is 0.5, tot is 135 and the pointer turns to 0.
                float per = progress / binding.circularProgress.getMax();
                float tot = (binding.circularProgress.getEndAngle() - binding.circularProgress.getStartAngle()) * per;
                float fin = binding.circularProgress.getStartAngle() + tot;

                binding.lipju.setRotation(fin);
                binding.progressTxt.setText((int) (progress) + " %");
                if (fromUser) {
                    Log.e("aaa", "1    onProgressChanged");
                    if (zoomEnabled) {
                        // Z scale is progress / max * 2, so the midpoint gives 1 and the full arc
                        // gives 2. Only user drags change it, and only while zoomEnabled is true.
                        plotView.setZScale(progress / binding.circularProgress.getMax() * 2.0F);
                        Log.e("aaa", "2    onProgressChanged");
                    } else {
                        Log.e("aaa", "3    onProgressChanged");

                    }
                    // Sensitivity is progress / 100 * 94 / max * 100, truncated to int. With max
                    // 100 and progress 50 this is 0.5 * 94 = 47, so the full arc reaches 94.
                    plotView.setsense((int) (progress * 1.0F / 100.0F * 94.0F * 1.0F / binding.circularProgress.getMax() * 100.0F));
                }

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
                binding.circularProgress.setBackgroundResource(2131231263);

            }
        });
        // The slider starts at 50, and updateZScale applies the matching scale and sensitivity so
        // the plot agrees with the pointer before the first touch.
        binding.circularProgress.setProgress(50f);
        updateZScale(50);
        // All side panels, the save settings layout and the soil-type list start hidden;
        // animateLayoutSwitch shows them one at a time.
        UiHandler.hideViews(binding.copyRightLay, binding.gprLay, binding.settingsSavePathLay, binding.adjustmentLay, binding.historyIdentificationLay,
                binding.saveSettingsLayout, binding.zScaleLayout, binding.colorModeLay, binding.euler1Lay);
        soilTypeAdapter = new ArrayAdapter<String>(this, 2131624124, soilTypes);
        // These DataPoints values are static. Setting them here affects every later contour and
        // resampling step in the process, including those run from startEulerService.
        DataPoints.smoothFactor = 0.12F;
        DataPoints.threshold = 0.07F;
        // If the device connection exists but has not yet been acknowledged, a hello is sent and
        // the button shows scanning for at most 4 seconds. It switches to idle at the first 200 ms
        // tick that sees packets arriving.
        if (connectionModel.connected && !UDPClient.instance.connectNotified) {
            UDPClient.instance.sendHello();
            buttonManager.showScanningState();
            new CountDownTimer(4000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (dataManager.packetRate > 0) buttonManager.showIdleState();
                }

                @Override
                public void onFinish() {
                    buttonManager.showIdleState();
                }
            }.start();
        }
        // Half alpha marks pivot as off; restoreSettings sets it to 1 when the saved pivot mode is
        // on.
        binding.menuExpand.setAlpha(.5f);
        // The order maps eulerType to a button, always indexed as eulerType - 1: type 1 uses
        // seekbar1, type 2 uses seekbar2 and type 3 uses seekbar0. The default type 3 therefore
        // highlights seekbar0.
        modeButtons = new View[]{binding.seekbar1, binding.seekbar2, binding.seekbar0};
        selectEulerType(modeButtons[eulerType - 1]);
        // First-run tutorial. Four menu buttons are made unclickable, and ten non-cancelable
        // targets are queued and shown after a 2-second timer. The scanPageLoaded flag is written,
        // and the buttons made clickable again, only in onSequenceFinish. A sequence that does not
        // reach its end therefore runs again on the next start.
        if (!prefs.getBoolean("scanPageLoaded", false)) {
            binding.menuOpen.setClickable(false);
            binding.menuSettings.setClickable(false);
            binding.menuHelp.setClickable(false);
            binding.menuLocation.setClickable(false);
            final TapTargetSequence sequence = new TapTargetSequence(this);
            TapTarget tt1 = TapTarget.forView(binding.bottomSheetExpandedTitle, getString(2131952225), getString(2131952227));
            tt1.tintTarget(true);
            tt1.titleTextColor(2131099807);
            tt1.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt1, this, 2131296267, 0.8f, 16, 14);
            tt1.drawShadow(true);
            tt1.cancelable(false);
            TapTarget tt2 = TapTarget.forView(binding.menuOpen, getString(2131951940), getString(2131951941));
            tt2.tintTarget(true);
            tt2.titleTextColor(2131099807);
            tt2.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt2, this, 2131296267, 0.8f, 16, 14);
            tt2.drawShadow(true);
            tt2.cancelable(false);
            TapTarget tt3 = TapTarget.forView(binding.saveSettings, getString(2131952015), getString(2131952016));
            tt3.tintTarget(true);
            tt3.titleTextColor(2131099807);
            tt3.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt3, this, 2131296267, 0.8f, 16, 14);
            tt3.drawShadow(true);
            tt3.cancelable(false);
            TapTarget tt4 = TapTarget.forView(binding.menuSettings, getString(2131952246), getString(2131952247));
            tt4.tintTarget(true);
            tt4.titleTextColor(2131099807);
            tt4.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt4, this, 2131296267, 0.8f, 16, 14);
            tt4.drawShadow(true);
            tt4.cancelable(false);
            TapTarget tt5 = TapTarget.forView(binding.menuHelp, getString(2131951651), getString(2131951652));
            tt5.tintTarget(true);
            tt5.titleTextColor(2131099807);
            tt5.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt5, this, 2131296267, 0.8f, 16, 14);
            tt5.drawShadow(true);
            tt5.cancelable(false);
            TapTarget tt6 = TapTarget.forView(binding.contourDirection, getString(2131951829), getString(2131951830));
            tt6.tintTarget(true);
            tt6.titleTextColor(2131099807);
            tt6.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt6, this, 2131296267, 0.8f, 16, 14);
            tt6.drawShadow(true);
            tt6.cancelable(false);
            TapTarget tt7 = TapTarget.forView(binding.memoryIndicator, getString(2131952235), getString(2131952236));
            tt7.tintTarget(true);
            tt7.titleTextColor(2131099807);
            tt7.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt7, this, 2131296267, 0.8f, 16, 14);
            tt7.drawShadow(true);
            tt7.cancelable(false);
            TapTarget tt8 = TapTarget.forView(binding.plotSettings, getString(2131951799), getString(2131951800));
            tt8.tintTarget(true);
            tt8.titleTextColor(2131099807);
            tt8.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt8, this, 2131296267, 0.8f, 16, 14);
            tt8.drawShadow(true);
            tt8.cancelable(false);
            TapTarget tt9 = TapTarget.forView(binding.location, getString(2131951803), getString(2131951804));
            tt9.tintTarget(true);
            tt9.titleTextColor(2131099807);
            tt9.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt9, this, 2131296267, 0.8f, 16, 14);
            tt9.drawShadow(true);
            tt9.cancelable(false);
            TapTarget tt10 = TapTarget.forView(binding.menuSaveBtn, getString(2131952187), getString(2131952188));
            tt10.tintTarget(true);
            tt10.titleTextColor(2131099807);
            tt10.descriptionTextColor(2131099807);
            TapTargetStyler.applyStyle(this, 2131296267, tt10, this, 2131296267, 0.8f, 16, 14);
            tt10.drawShadow(true);
            tt10.cancelable(false);
            sequence.targets(tt1, tt2, tt3, tt4, tt5, tt6, tt7, tt8, tt9, tt10);
            sequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    prefs.edit().putBoolean("scanPageLoaded", true).apply();
                    binding.menuOpen.setClickable(true);
                    binding.menuSettings.setClickable(true);
                    binding.menuHelp.setClickable(true);
                    binding.menuLocation.setClickable(true);
                }

                @Override
                public void onSequenceStep(TapTarget tapTarget, boolean targetClicked) {

                }

                @Override
                public void onSequenceCanceled(TapTarget tapTarget) {
                }
            });
            // Ticks are ignored; the sequence starts when the 2-second countdown finishes.
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sequence.start();
                }
            }.start();
        }

        // When the connection drops while the view model is enabled, any open dialog is replaced
        // by a non-cancelable one. Its first and third buttons both clear openScan and
        // firstLoaded, empty the temp directory, release Wi-Fi and end the process. When the
        // connection returns, the dialog held in the field is dismissed. The observer is tied to
        // this activity's lifecycle.
        connectionViewModel = ConnectionViewModel.instance;
        connectionViewModel.connectedState.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        Boolean connected = (Boolean) o;
                        Log.e("logloglog", " in onChanged scan page " + connected);
                        if (!connected && connectionViewModel.enabled) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            dialog = new InputDialog(ScanPage.this);
                            dialog.setDescription(getString(2131952340));
                            dialog.setCancelable(false);
                            dialog.clickListener = new Dialog.OnClickListener() {
                                @Override
                                public void onFirstClick() {
                                    SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MySavePref", 0);
                                    sharedPref.edit().remove("openScan").apply();
                                    sharedPref.edit().remove("firstLoaded").apply();
                                    ScanDataHandler.clearTempDirectory(ScanPage.this);
                                    WifiHandler.getInstance(MyApplication.appContext).release();
                                    finishAffinity();
                                    System.exit(0);
                                }

                                @Override
                                public void onToggleClick(boolean state) {

                                }

                                @Override
                                public void onCloseClick() {

                                }

                                @Override
                                public void onThirdClick() {
                                    SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MySavePref", 0);
                                    sharedPref.edit().remove("openScan").apply();
                                    sharedPref.edit().remove("firstLoaded").apply();
                                    ScanDataHandler.clearTempDirectory(ScanPage.this);
                                    WifiHandler.getInstance(MyApplication.appContext).release();
                                    finishAffinity();
                                    System.exit(0);
                                }
                            };
                            dialog.show();
                            return;
                        }

                        if (connected) if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
        );


        // Initialize the ColorModeAdapter with the item listener
        colorModeAdapter = new ScanColorModeAdapter(this, new ScanColorModeAdapter.ItemListener() {
            // Choosing a colour updates the button icon, the plot and colorMode. It then persists
            // every setting through saveSettings, not just the colour.
            @Override
            public void onColorSelected(int mode, int icon) {
                // Handle the color mode selection using both mode and icon
                binding.changeColor.setImageResource(icon);
                plotView.setColorMode(mode);
                colorMode = mode;
                saveSettings();
            }
        });

        // Orientation 1 is vertical, and the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        binding.colorModeRlv.setLayoutManager(linearLayoutManager);
        binding.colorModeRlv.setAdapter(colorModeAdapter);

        // The listener is a static field on WifiHandler, so it keeps pointing at this page until
        // it is replaced. From Android 10 on, Wi-Fi being switched on opens the Wi-Fi panel and
        // switching it off dismisses the current dialog. On older versions the callback does
        // nothing.
        WifiHandler.wifiEnableListener = new WifiHandler.WifiEnableListener() {
            @Override
            public void wifiEnabled(boolean enabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (enabled) WifiHandler.showWifiPanel(ScanPage.this);
                    else if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };
        // A scan named in the launching intent is opened directly. The page description icon is
        // hidden and the scan buttons are enabled. The name is stored as openScan after
        // reopenPlotView has loaded it.
        if (getIntent() != null) {
            resetButtonStates();
            if (getIntent().getStringExtra("scanName") != null) {
                binding.menuDescription1.setVisibility(View.INVISIBLE);
                UiHandler.enableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                scanName = getIntent().getStringExtra("scanName");
                reopenPlotView();
                prefs.edit().putString("openScan", scanName).apply();
            }

        }
        // Whenever the disabled state changes, the current dialog is dismissed and the field
        // cleared, whatever value is reported.
        connectionViewModel.disabledState.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * Dispatches by view id. Cases ending with break are the persistent toggles and fall through
     * to saveSettings below the switch. Cases that return, including panels, actions and the
     * default, leave the stored settings untouched. The panel cases call animateLayoutSwitch with
     * their layout's index, and close every panel when their own is already open.
     */
    @RequiresApi(api = 21)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131427357://Help
                startActivity(new Intent(getApplicationContext(), Help.class));
                overridePendingTransition(2130771998, 2130772001);
                return;
            case 2131427549://Z-Scale on/off
                // Does nothing while the plot is hidden. Turning zoom back on reapplies the scale
                // and sensitivity from the last released slider value. Turning it off flattens the
                // plot with a scale of 0 and dims the button.
                AnimationManager.startAlphaAnimation(binding.zScaleButton, 0.6f, 1, 80, 0);
                if (plotView.getVisibility() == View.VISIBLE) {
                    if (!zoomEnabled) {
                        plotView.setZScale(zProgress / binding.circularProgress.getMax() * 2.0F);
                        binding.zScaleButton.setAlpha(1f);
                        zoomEnabled = true;
                        // Same sensitivity formula as the slider: with zProgress 50 and max 100,
                        // sense is 47 and setsense receives 47.
                        float sense = zProgress * 1.0F / 100.0F * 94.0F;
                        plotView.setsense((int) (sense * 1.0F / binding.circularProgress.getMax() * 100.0F));
                        return;
                    }
                    plotView.setZScale(0);
                    binding.zScaleButton.setAlpha(0.5f);
                    zoomEnabled = false;
                }
                return;
            case 2131427573://print Date
                AnimationManager.startAlphaAnimation(binding.dateCheck, 0.6f, 1, 80, 0);
                // Each print toggle flips its flag and its check box together, then breaks so that
                // saveSettings stores the new value.
                if (printDate) {
                    printDate = false;
                    binding.dateCheck.setChecked(false);
                } else {
                    printDate = true;
                    binding.dateCheck.setChecked(true);
                }
                break;
            case 2131427583://Plot settings panel
                // If animate-move is on, it is left first by re-entering onClick for the shrink
                // button, which toggles it off after its 100 ms timer. Index 2 slides the layout
                // in from -400 to 0 over 200 ms. When the layout is already showing, index -1
                // hides all six layouts.
                if (animateMove) onClick(binding.menuShrink);
                AnimationManager.startAlphaAnimation(binding.plotSettings, 0.6f, 1, 80, 0);
                if (binding.settingsSavePathLay.getVisibility() == View.GONE) {
                    animateLayoutSwitch(2, -400, 0, 200);
                    UiHandler.hideViews(binding.saveSettingsLayout, binding.euler1Lay);
                    return;
                }
                animateLayoutSwitch(-1, 0, -400, 200);
                return;
            case 2131427588://print Description
                AnimationManager.startAlphaAnimation(binding.descriptionCheck, 0.6f, 1, 80, 0);
                if (printDescription) {
                    printDescription = false;
                    binding.descriptionCheck.setChecked(false);
                } else {
                    printDescription = true;
                    binding.descriptionCheck.setChecked(true);
                }
                break;
            case 2131427598://Adjustment panel
                if (animateMove) onClick(binding.menuShrink);
                AnimationManager.startAlphaAnimation(binding.location, 0.6f, 1, 80, 0);
                if (binding.adjustmentLay.getVisibility() == View.GONE) {
                    animateLayoutSwitch(3, -400, 0, 200);
                    UiHandler.hideViews(binding.saveSettingsLayout, binding.euler1Lay);
                    return;
                }
                animateLayoutSwitch(-1, 0, -400, 200);
                return;
            case 2131427649://Copyright panel
                // This panel is ignored entirely while animate-move mode is on, and it slides a
                // shorter distance of 200 pixels.
                if (!animateMove) {
                    AnimationManager.startAlphaAnimation(binding.contourDirection, 0.6f, 1, 80, 0);
                    if (binding.copyRightLay.getVisibility() == View.GONE) {
                        animateLayoutSwitch(0, -200, 0, 200);
                        UiHandler.hideViews(binding.saveSettingsLayout);
                        return;
                    }
                    animateLayoutSwitch(-1, 0, -200, 200);
                }
                return;
            case 2131427659://ImageEncryptedScan
                // The save button is dimmed only when all three formats are off; turning any
                // format on restores it to full alpha.
                if (saveEncScan) {
                    saveEncScan = false;
                    binding.encscanImageSelection.setAlpha(0.3f);
                    if (!saveJpg && !saveEncScan && !savePdf) {
                        binding.savePathImageSelection.setAlpha(0.3f);
                    }
                } else {
                    saveEncScan = true;
                    binding.encscanImageSelection.setAlpha(1f);
                    binding.savePathImageSelection.setAlpha(1f);
                }
                break;
            case 2131427676:
                // The type changes only when it differs from the current one. Circles are cleared
                // because they show points found for the previous type.
                if (eulerType != 1) {
                    selectEulerType(modeButtons[0]);
                    plotView.clearCircles();
                }
                break;
            case 2131427677:
                if (eulerType != 2) {
                    selectEulerType(modeButtons[1]);
                    plotView.clearCircles();
                }
                break;
            case 2131427679:
                if (eulerType != 3) {
                    selectEulerType(modeButtons[2]);
                    plotView.clearCircles();
                }
                break;
            // Enters edit mode after a 400 ms spinner. Points cached for the current eulerType in
            // eulerResult.txt are reused when their recorded memory figure is at least the
            // available memory minus Constants.MEMORY_MARGIN_MB, or when the scan is a sample.
            // Otherwise startEulerService computes them again. A missing file or a missing points
            // key also runs the service.
            case 2131427734://Menu Edit
                binding.saturationAndProgress.setPadding(paddingLeft, 0, 0, 0);
                binding.menuEdit.setAlpha(0.3f);
                binding.menuEdit.setEnabled(false);
                buttonManager.showSpinner();
                new CountDownTimer(400, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        plotView.clearCircles();
                        plotView.renderer.setOffset(0, 0);
                        binding.progressInfo.setText("");
                        // Pivot is turned off before editing. toggleShowFlag returns the new state.
                        if (pivotMode) pivotMode = plotView.toggleShowFlag();
                        // Circle edit is a toggle, so it is switched on only when editMode was
                        // false; calling it twice would turn editing back off.
                        if (!editMode) {
                            editMode = true;
                            plotView.setMode(2);
                            plotView.setShowFlag(false);
                            plotView.toggleCircleEdit();
                        }
                        // Taps on the plot now report coordinates through tapHandler into
                        // progressInfo.
                        plotView.setTapHandler(tapHandler);
                        if (DataPoints.contourCount == 1)
                            binding.menuDescription1.setImageDrawable(getDrawable(2131230901));
                        else
                            binding.menuDescription1.setImageDrawable(getDrawable(2131230900));
                        binding.menuDescription1.setVisibility(View.VISIBLE);

                        File eulerResultFile = new File(getApplicationContext().getFilesDir() + "/Scans/" + scanName + "/eulerResult" + ".txt");
                        if (eulerResultFile.exists()) {
                            String eulerResultStr = FileManager.readDecryptedFile(eulerResultFile);
                            JSONObject json;
                            try {
                                json = new JSONObject(eulerResultStr);
                                if (json.has("points" + eulerType)) {
                                    int memory = (int) memoryHandler.getAvailableMemory(getApplicationContext(), MemoryHandler.Unit.MB);
                                    // Example: with 2000 MB recorded as mem3, 2150 MB available
                                    // now and a margin of 200, 2000 >= 1950, so the cached points
                                    // are drawn instead of rerunning the service. Available memory
                                    // is sampled fresh on each edit.
                                    if ((json.has("mem" + eulerType) && json.getInt("mem" + eulerType) >= memory - Constants.MEMORY_MARGIN_MB) || isSample) {
                                        buttonManager.showIdleState();
                                        // Cached points are stored as "[x y z x y z ]". The
                                        // brackets are removed and the text split on spaces. Empty
                                        // pieces are skipped, and a triple that fails to parse or
                                        // runs past the end is dropped silently through the catch.
                                        String[] list = json.getString("points" + eulerType).replace("[", "").replace("]", "").split(" ");
                                        DataPoints.stoneWeight = prefs.getFloat("strideLengthInMeterKey", DataPoints.stoneWeight);
                                        prefs.getString("lengthDefaultUnitKey", "m");
                                        for (int i = 0; i < list.length; i += 3) {
                                            if (!list[i].equals(""))
                                                try {
                                                    // Stored values are in grid units. toUnit converts
                                                    // them back with DataPoints.unit before each circle
                                                    // is placed at the view's current size.
                                                    plotView.placeCircle(DataPoints.toUnit(Float.parseFloat(list[i]), DataPoints.unit) + "", DataPoints.toUnit(Float.parseFloat(list[i + 1]), DataPoints.unit) + "",
                                                            DataPoints.toUnit(Float.parseFloat(list[i + 2]), DataPoints.unit) + "", plotView.getHeight(), plotView.getWidth());
                                                } catch (Exception ignored) {
                                                }
                                        }
                                    } else {
                                        startEulerService();
                                    }
                                } else {
                                    startEulerService();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            startEulerService();
                        }
                    }
                }.start();
                return;
            // The open button is disabled here and re-enabled in onResume, so it cannot launch the
            // list twice. Once storage permissions are granted, animate-move and edit mode are
            // left and the saved settings restored before the scan list opens. The list's result
            // arrives under OPEN_SCAN_REQUEST.
            case 2131427766://Open scan list
                editMode = false;
                binding.menuOpen.setEnabled(false);
                Dexter.withContext(this)
                        .withPermissions(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            if (plotView.getAnimateMove()) {
                                animateMove = plotView.toggleAnimateMove();
                                binding.menuShrink.setImageResource(2131231106);
                                UiHandler.enableViews(binding.menuAr, binding.menuCamera, binding.menuExpand, binding.menuVr,
                                        binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                            }
                            if (plotView.getEdit()) {
                                binding.saturationAndProgress.setPadding(0, 0, 0, 0);
                                binding.menuDescription1.setVisibility(View.INVISIBLE);
                                plotView.toggleCircleEdit();
                                plotView.restoreState();
                                restoreSettings();
                                binding.circularProgress.setProgress(zProgress);
                                updateZScale(zProgress);
                                editMode = false;
                                binding.progressInfo.setText("");
                            }
                            Intent intent = new Intent(ScanPage.this, ScanListActivity.class);
                            intent.putExtra("callFrom", "scanPage");
                            startActivityForResult(intent, OPEN_SCAN_REQUEST);
                            overridePendingTransition(2130771998, 2130772001);
                            binding.euler1Lay.setVisibility(View.GONE);
                        }
                        // A permanently denied permission opens the settings dialog and returns
                        // the button to idle. This check runs even when other permissions were
                        // granted.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            ScanDataHandler.showSettingsDialog(ScanPage.this);
                            buttonManager.showIdleState();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).onSameThread().check();
                return;
            case 2131427774://print Ground Size
                AnimationManager.startAlphaAnimation(binding.groundSizeCheck, 0.6f, 1, 80, 0);
                if (printGroundSize) {
                    printGroundSize = false;
                    binding.groundSizeCheck.setChecked(false);
                } else {
                    printGroundSize = true;
                    binding.groundSizeCheck.setChecked(true);
                }
                break;
            case 2131427841://ImageJPEG
                if (saveJpg) {
                    saveJpg = false;
                    binding.jpgImageSelection.setAlpha(0.3f);
                    if (!saveJpg && !saveEncScan && !savePdf) {
                        binding.savePathImageSelection.setAlpha(0.3f);

                    }
                } else {
                    saveJpg = true;
                    binding.jpgImageSelection.setAlpha(1f);
                    binding.savePathImageSelection.setAlpha(1f);

                }
                break;
            // Toggles the soil-type option. Turning it on only marks the controls. Turning it off
            // also resets the list to its first entry, shows that entry on the button and hides
            // the list, so the tap handler stops applying any factor.
            case R.id.linear://Show Soil-Types
                AnimationManager.startAlphaAnimation(binding.lina, 0.6f, 1, 80, 0);
                resetButtonStates();
                plotView.clearCircles();
                if (!listVisible) {
                    binding.soilTypeCheck.setChecked(true);
                    binding.soilTypeIcon.setAlpha(1f);
                    binding.soilTypeButtonBtn.setAlpha(1f);
                    listVisible = true;
                    return;
                }
                binding.soilTypeCheck.setChecked(false);
                binding.eulerTypeList.setAdapter(soilTypeAdapter);
                binding.eulerTypeList.setSelection(0);
                binding.soilTypeIcon.setAlpha(0.5f);
                binding.soilTypeButtonBtn.setAlpha(0.5f);
                // Position 0 is the first soil type, which the tap handler treats as no factor.
                binding.soilTypeButtonBtn.setText(binding.eulerTypeList.getItemAtPosition(0).toString());
                binding.euler1Lay.setVisibility(View.GONE);
                listVisible = false;
                return;
            case 2131427872://print Location
                AnimationManager.startAlphaAnimation(binding.showLoactionCheck, 0.6f, 1, 80, 0);
                if (printLocation) {
                    printLocation = false;
                    binding.showLoactionCheck.setChecked(false);
                } else {
                    printLocation = true;
                    binding.showLoactionCheck.setChecked(true);
                }
                break;
            // Needs the phone-state permission. loadScanInfo rereads the open scan, and its lat
            // and lon strings are parsed as doubles for the location page. When no scan info can
            // be read, a snackbar is shown instead.
            case 2131427884://Show scan location
                Dexter.withContext(this)
                        .withPermissions("android.permission.READ_PHONE_STATE")
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    if (loadScanInfo(scanName)) {
                                        String lat, lon;
                                        try {
                                            lat = scanInfo.getString("lat");
                                            lon = scanInfo.getString("lon");
                                            Intent scanintent = new Intent(getApplicationContext(), Location.class);
                                            scanintent.putExtra("LonLoc", Double.parseDouble(lon));
                                            scanintent.putExtra("LatLoc", Double.parseDouble(lat));
                                            startActivity(scanintent);
                                            overridePendingTransition(2130771998, 2130772001);
                                            binding.euler1Lay.setVisibility(View.GONE);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        CustomSnackbar customSnackbar = new CustomSnackbar(
                                                ScanPage.this,
                                                binding.bottomSheet,
                                                getString(2131952004), -1
                                        );
                                        String dialogLabel = getResources().getString(2131951737);
                                        customSnackbar.snackbar.setAction(
                                                dialogLabel, view -> customSnackbar.snackbar.dismiss());
                                        customSnackbar.snackbar.show();
                                    }
                                }
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    ScanDataHandler.showSettingsDialog(ScanPage.this);
                                    buttonManager.showIdleState();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        }).onSameThread().check();
                return;
            case 2131427961://print Name
                AnimationManager.startAlphaAnimation(binding.nameCheck, 0.6f, 1, 80, 0);
                if (printName) {
                    printName = false;
                    binding.nameCheck.setChecked(false);
                } else {
                    printName = true;
                    binding.nameCheck.setChecked(true);
                }
                break;
            case 2131428017://ImagePDF
                if (savePdf) {
                    savePdf = false;
                    binding.pdfImageSelection.setAlpha(0.3f);
                    if (!saveJpg && !saveEncScan && !savePdf) {
                        binding.savePathImageSelection.setAlpha(0.3f);
                    }
                } else {
                    savePdf = true;
                    binding.pdfImageSelection.setAlpha(1f);
                    binding.savePathImageSelection.setAlpha(1f);

                }
                break;
            case 2131428022://Pivot on/off
                // pivotMode takes the state returned by the plot, and the button alpha shows it: 1
                // for on, 0.5 for off.
                AnimationManager.startAlphaAnimation(binding.menuExpand, 0.6f, 1, 80, 0);
                pivotMode = plotView.toggleShowFlag();
                if (pivotMode) binding.menuExpand.setAlpha(1f);
                else binding.menuExpand.setAlpha(0.5f);
                break;
            // With the plot visible, pivot is forced on and the camera set to a flat top view:
            // projection 2, angle 0, zoom 1, no offset, rotation 90 and 0, and a z scale of 0.
            // After 100 ms animate-move is toggled. Entering it disables four menu buttons;
            // leaving it restores the plot state, the last slider value and the saved settings.
            case 2131428024://Show Hide Buttons
                AnimationManager.startAlphaAnimation(binding.menuShrink, 0.6f, 1, 80, 0);
                if (plotView.getVisibility() == View.VISIBLE) {
                    if (!pivotMode) {
                        pivotMode = plotView.toggleShowFlag();
                    }
                    plotView.setCameraProjection(2);
                    SceneRenderer renderer = plotView.renderer;
                    renderer.setCameraAngle(0);
                    renderer.setZoom(1);
                    renderer.setOffset(0, 0);
                    renderer.setRotation(90, 0);
                    plotView.setZScale(0);
                }
                new CountDownTimer(100, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        animateMove = plotView.toggleAnimateMove();
                        if (animateMove) {
                            binding.menuShrink.setImageResource(2131231131);
                            UiHandler.disableViews(binding.menuAr, binding.menuCamera, binding.menuExpand, binding.menuVr);
                        } else {
                            binding.menuShrink.setImageResource(2131231106);
                            UiHandler.enableViews(binding.menuAr, binding.menuCamera, binding.menuExpand, binding.menuVr,
                                    binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                            plotView.restoreState();
                            binding.circularProgress.setProgress(zProgress);
                            updateZScale(zProgress);
                            restoreSettings();
                        }
                    }
                }.start();
                return;
            case 2131428034://Save panel
                if (animateMove) onClick(binding.menuShrink);
                AnimationManager.startAlphaAnimation(binding.menuSaveBtn, 0.6f, 1, 80, 0);
                if (binding.historyIdentificationLay.getVisibility() == View.GONE) {
                    animateLayoutSwitch(4, -400, 0, 200);
                    UiHandler.hideViews(binding.saveSettingsLayout, binding.euler1Lay);
                    return;
                }
                animateLayoutSwitch(-1, 0, -400, 200);
                return;
            // Resets the camera and returns the slider to the midpoint, which gives a z scale of 1
            // and, with a max of 100, a sensitivity of 47.
            case 2131428061://Reset view
                AnimationManager.startAlphaAnimation(binding.menuAr, 0.6f, 1, 80, 0);
                if (plotView.getVisibility() == View.VISIBLE) {
                    plotView.resetView();
                    plotView.setMode(2);
                    zProgress = 50;
                    zoomEnabled = true;
                    binding.circularProgress.setProgress(50F);
                    updateZScale(zProgress);
                    binding.zScaleButton.setAlpha(1f);
                }
                return;
            // Sets saveScreen so the renderer captures its next frame and hands it to
            // onBitmapReady. The handler stamps a caption on a copy. After storage permission is
            // granted, it writes each enabled format using the name field as the file name. A
            // blank name shows a snackbar and writes nothing, and an exception from the helpers
            // shows the failure snackbar.
            case 2131428072://Save plot
                AnimationManager.startAlphaAnimation(binding.savePathImageSelection, 0.6f, 1, 80, 0);
                buttonManager.showScanningState();
                plotView.renderer.saveScreen = true;
                plotView.setPlotSaveHandler(new SceneRenderer.PlotSaveHandler() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        String text = getString(2131952330);
                        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
                        Bitmap.Config bitmapConfig = bitmap.getConfig();
                        // Canvas needs a mutable bitmap, so the frame is copied as mutable,
                        // falling back to ARGB_8888 when the source has no config.
                        Bitmap actualScreen = bitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
                        Canvas canvas = new Canvas(actualScreen);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        int color = Color.rgb(61, 61, 61);
                        paint.setColor(color);
                        int textSize = (int) (scale * 16);
                        paint.setTextSize(textSize);
                        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
                        Rect textBounds = new Rect();
                        paint.getTextBounds(text, 0, text.length(), textBounds);
                        // The caption is centred horizontally and drawn 50 pixels above the bottom
                        // edge. On a 1080-pixel frame with a 300-pixel-wide caption, xPos is (1080
                        // - 300) / 2 = 390. Text size is 16 scaled by display density.
                        int xPos = (actualScreen.getWidth() - textBounds.width()) / 2;
                        int yPos = actualScreen.getHeight() - 50;
                        canvas.drawText(text, xPos, yPos, paint);
                        plotBitmap = actualScreen;
                        Dexter.withContext(ScanPage.this)
                                .withPermissions(
                                        "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                ).withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    try {
                                        // saveSucceeded is a field because the timer below reads
                                        // it later. Each enabled helper's result is ANDed in, so
                                        // one false marks the whole save as failed. An exception
                                        // skips the timer and shows the error snackbar instead.
                                        saveSucceeded = true;
                                        if (!TextUtils.isEmpty(binding.name.getText().toString())) {
                                            if (saveJpg)
                                                saveSucceeded &= saveJpgFile(ScanPage.this, binding.name.getText().toString());
                                            if (savePdf)
                                                saveSucceeded &= savePdfFile(ScanPage.this, binding.name.getText().toString());
                                            if (saveEncScan)
                                                saveSucceeded &= saveEncScanFile(ScanPage.this, binding.name.getText().toString());
                                            new CountDownTimer(2000, 500) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    CustomSnackbar customSnackbar;
                                                    if (saveSucceeded) {
                                                        // The success message shows the stored folder, or
                                                        // the default Documents path when no folder was
                                                        // chosen.
                                                        String defaultSavePath = Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/"
                                                                + getResources().getString(R.string.app_name) + "/"
                                                                + getString(2131952180);
                                                        String savePath = prefs.getString("savePath", defaultSavePath);
                                                        customSnackbar = new CustomSnackbar(
                                                                ScanPage.this,
                                                                binding.bottomSheet,
                                                                getResources().getString(2131952223) + " " + savePath, -1
                                                        );
                                                    } else {
                                                        customSnackbar = new CustomSnackbar(
                                                                ScanPage.this,
                                                                binding.bottomSheet,
                                                                getResources().getString(2131951734), -1
                                                        );
                                                    }
                                                    String dialogLabel = getResources().getString(2131951737);
                                                    customSnackbar.snackbar.setAction(
                                                            dialogLabel, view -> customSnackbar.snackbar.dismiss());
                                                    customSnackbar.snackbar.show();
                                                    buttonManager.showIdleState();
                                                }
                                            }.start();
                                        } else {
                                            buttonManager.showIdleState();
                                            CustomSnackbar customSnackbar = new CustomSnackbar(
                                                    ScanPage.this,
                                                    binding.bottomSheet,
                                                    getResources().getString(2131952105), -1
                                            );
                                            String dialogLabel = getResources().getString(2131951737);
                                            customSnackbar.snackbar.setAction(
                                                    dialogLabel, view -> customSnackbar.snackbar.dismiss());
                                            customSnackbar.snackbar.show();
                                        }
                                    } catch (final Exception e) {
                                        CustomSnackbar customSnackbar = new CustomSnackbar(
                                                ScanPage.this,
                                                binding.bottomSheet,
                                                getResources().getString(2131952219), -1
                                        );
                                        String dialogLabel = getResources().getString(2131951737);
                                        customSnackbar.snackbar.setAction(
                                                dialogLabel, view -> customSnackbar.snackbar.dismiss());
                                        customSnackbar.snackbar.show();
                                        e.printStackTrace();
                                    }
                                }
                                // After a permanent denial, the button returns to idle only after
                                // 2 seconds.
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    ScanDataHandler.showSettingsDialog(ScanPage.this);
                                    new CountDownTimer(2000, 500) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            buttonManager.showIdleState();
                                        }
                                    }.start();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        }).check();

                    }
                });
                return;
            // Opens the directory chooser once storage permissions are granted. The chosen path
            // comes back under request code 1010 and is stored by onActivityResult.
            case 2131428074://Choose save folder
                Dexter.withContext(this)
                        .withPermissions(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            final Intent chooserIntent = new Intent(ScanPage.this, DirectoryChooserActivity.class);
                            final DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                            builder.newDirectoryName("Save Scan Folder");
                            builder.allowReadOnlyDirectory(true);
                            builder.allowNewDirectoryNameModification(true);

                            chooserIntent.putExtra("config", builder.build());
                            startActivityForResult(chooserIntent, 1010);
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            ScanDataHandler.showSettingsDialog(ScanPage.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
                return;
            // Starts a new scan after a chain of checks, each of which ends the click if it fails:
            // airplane mode, an active hotspot, a busy scan button. An open scan is then closed
            // and Wi-Fi switched on if needed. When connected, the page waits up to 4 seconds for
            // the device to acknowledge before showing the choose-scan dialog. Without a
            // connection, an error dialog appears and the Wi-Fi panel or a reconnect is tried.
            case 2131428086://Menu
                AnimationManager.pulseThenFade(this, binding.menu, 200, 200, prefs.getBoolean("vibrateEnableKey", true));
                boolean flightModeEnabled = android.provider.Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0;
                if (flightModeEnabled) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(2131951805);
                    alertDialog.setPositiveButton(getString(2131951961), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    alertDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    alertDialog.show();
                    return;
                }
                WifiManager manager = (WifiManager) getApplicationContext().getSystemService("wifi");
                boolean wifiApIsOn = false;
                try {
                    // The hotspot check uses reflection on a hidden WifiManager method. Any
                    // failure, including the method being absent, counts as hotspot off.
                    Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
                    method.setAccessible(true);
                    wifiApIsOn = (Boolean) method.invoke(manager);
                } catch (Throwable ignored) {
                }

                if (wifiApIsOn) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(2131951807);
                    alertDialog.setPositiveButton(getString(2131951961), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                            startActivity(intent);
                        }
                    });
                    alertDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    alertDialog.show();
                    return;
                }
                // A visible scan button means an operation is in progress, so a snackbar is shown
                // and nothing else happens.
                if (binding.scanButton.getAlpha() > 0) {
                    CustomSnackbar customSnackbar = new CustomSnackbar(
                            this,
                            binding.bottomSheet,
                            getString(2131952179), -1
                    );
                    String dialogLabel = getResources().getString(2131951737);
                    customSnackbar.snackbar.setAction(dialogLabel, view -> customSnackbar.snackbar.dismiss());
                    customSnackbar.snackbar.show();
                    return;
                }
                // saveSettings is enabled together with the other scan buttons, so its state tells
                // whether a scan is open. Closing the scan pauses and hides the plot, disables the
                // scan buttons, hides every panel and clears the stored scan name.
                if (binding.saveSettings.isEnabled()) {
                    if (plotView.getAnimateMove()) {
                        new CountDownTimer(200, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                animateMove = plotView.toggleAnimateMove();
                            }
                        }.start();
                    }
                    plotView.onPause();
                    plotView.setVisibility(View.GONE);
                    UiHandler.disableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                    animateLayoutSwitch(-1, 0, -400, 200);
                    animateLayoutSwitch(-2, 0, -200, 200);
                    scanName = "";
                    prefs.edit().putString("openScan", scanName).apply();
                }
                scanReady = false;
                // When Wi-Fi is off it is switched on and the click ends; the user presses again
                // once it is on.
                if (!WifiHandler.isWifiEnabled(this)) {
                    WifiHandler.enableWifi(this);
                    return;
                }
                if (ConnectionModel.instance.connected) {
                    UDPClient client = UDPClient.instance;
                    // Until the device acknowledges, Android 10 and later send a hello while older
                    // versions reconnect to the saved network. The button shows scanning for up to
                    // 14 seconds and returns to idle at the first 400 ms tick that sees packets.
                    if (!client.connectNotified) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            client.sendHello();
                        } else {
                            WifiHandler.connectToSavedWifi();
                        }
                        buttonManager.showScanningState();
                        new CountDownTimer(14000, 400) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (dataManager.packetRate > 0) buttonManager.showIdleState();
                            }

                            @Override
                            public void onFinish() {
                                buttonManager.showIdleState();
                            }
                        }.start();
                    }
                    // If the button still shows scanning, an info dialog asks first, and the wait
                    // timer starts only after its submit button is pressed.
                    if (buttonManager.isScanning()) {
                        dialog = new InfoDialog(this);
                        dialog.setMessage(getString(2131951692));
                        dialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmit() {
                                dialog.dismiss();
                                // Ticks every 100 ms for up to 4 seconds. The first tick that
                                // finds the device acknowledged leaves animate-move and edit mode,
                                // opens the choose-scan dialog, sets scanReady and cancels the
                                // timer. If no acknowledgement arrives, the timer ends without any
                                // dialog.
                                waitTimer = new CountDownTimer(4000, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        if (!scanReady && dataManager.udpClient.connectNotified) {
                                            if (plotView.getAnimateMove()) {
                                                animateMove = plotView.toggleAnimateMove();
                                                binding.menuShrink.setImageResource(2131231106);
                                                UiHandler.enableViews(binding.menuAr, binding.menuCamera, binding.menuExpand, binding.menuVr,
                                                        binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);

                                            }
                                            if (plotView.getEdit()) {
                                                binding.saturationAndProgress.setPadding(0, 0, 0, 0);
                                                binding.menuDescription1.setVisibility(View.INVISIBLE);
                                                plotView.toggleCircleEdit();
                                                plotView.restoreState();
                                                restoreSettings();
                                                binding.circularProgress.setProgress(zProgress);
                                                updateZScale(zProgress);
                                                editMode = false;
                                            }
                                            showChooseScanDialog(ScanPage.this);
                                            binding.euler1Lay.setVisibility(View.GONE);
                                            scanReady = true;
                                            waitTimer.cancel();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                waitTimer.start();
                            }
                        };
                        dialog.show();
                        return;
                    }
                    waitTimer = new CountDownTimer(4000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (!scanReady && dataManager.udpClient.connectNotified) {
                                if (plotView.getAnimateMove()) {
                                    animateMove = plotView.toggleAnimateMove();
                                    binding.menuShrink.setImageResource(2131231106);
                                    UiHandler.enableViews(binding.menuAr, binding.menuCamera, binding.menuExpand, binding.menuVr,
                                            binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                                }
                                if (plotView.getEdit()) {
                                    binding.saturationAndProgress.setPadding(0, 0, 0, 0);
                                    binding.menuDescription1.setVisibility(View.INVISIBLE);
                                    plotView.toggleCircleEdit();
                                    plotView.restoreState();
                                    restoreSettings();
                                    binding.circularProgress.setProgress(zProgress);
                                    updateZScale(zProgress);
                                    editMode = false;
                                }
                                showChooseScanDialog(ScanPage.this);
                                binding.euler1Lay.setVisibility(View.GONE);
                                scanReady = true;
                                waitTimer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    waitTimer.start();
                    return;
                }
                // Without a connection, the error dialog is shown. Android 10 and later then open
                // the Wi-Fi panel, while older versions ask WifiHandler to connect.
                dialog = new ErrorDialog(this);
                dialog.setMessage(getString(2131951846) + getString(2131951847));
                ((ErrorDialog) dialog).binding.secondaryText.setText(getString(2131951773));
                dialog.onSubmitClickListener = new Dialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
                if (Build.VERSION.SDK_INT >= 29) {
                    WifiHandler.showWifiPanel(this);
                    return;
                }
                WifiHandler.getInstance(this).connect();
                return;
            case 2131428102://Memory panel
                if (animateMove) onClick(binding.menuShrink);
                AnimationManager.startAlphaAnimation(binding.memoryIndicator, 0.6f, 1, 80, 0);
                if (binding.gprLay.getVisibility() == View.GONE) {
                    animateLayoutSwitch(1, -400, 0, 200);
                    UiHandler.hideViews(binding.saveSettingsLayout, binding.euler1Lay);
                    return;
                }
                animateLayoutSwitch(-1, 0, -400, 200);
                UiHandler.hideViews(binding.saveSettingsLayout);
                return;
            // The settings button stays disabled until onResume re-enables it. A successful result
            // under RESULT_FONT_CHANGE_REQUEST reapplies the language in onActivityResult.
            case 2131428135://Go to Settings Page
                binding.menuSettings.setEnabled(false);
                startActivityForResult(new Intent(getApplicationContext(), Settings.class), RESULT_FONT_CHANGE_REQUEST);
                overridePendingTransition(2130771998, 2130772001);
                return;
            // The list opens only when it is hidden and the soil-type option is on; otherwise the
            // click hides it. Picking an item hides the list and puts the name on the button. The
            // tap handler later reads that text as the JSON key of the factor.
            case 2131428167://Soil-Type Selection
                if (binding.euler1Lay.getVisibility() == View.GONE && listVisible) {
                    resetButtonStates();
                    plotView.clearCircles();
                    binding.eulerTypeList.setAdapter(soilTypeAdapter);
                    binding.eulerTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            binding.euler1Lay.setVisibility(View.GONE);
                            binding.soilTypeButtonBtn.setText(parent.getItemAtPosition(pos).toString());
                        }
                    });
                    binding.euler1Lay.setVisibility(View.VISIBLE);
                    return;
                }
                binding.euler1Lay.setVisibility(View.GONE);
                return;
            // Index 5 overlays the save settings layout on top of whatever panel is open; closing
            // it with -2 hides only that layout.
            case 2131428174://Save Settings
                if (binding.saveSettingsLayout.getVisibility() == View.GONE) {
                    animateLayoutSwitch(5, -200, 0, 200);
                    UiHandler.hideViews(binding.euler1Lay);
                    return;
                }
                animateLayoutSwitch(-2, 0, -200, 200);
                UiHandler.hideViews(binding.saveSettingsLayout);
                return;
            case 2131428295://print Time
                AnimationManager.startAlphaAnimation(binding.timeCheck, 0.6f, 1, 80, 0);
                if (printTime) {
                    printTime = false;
                    binding.timeCheck.setChecked(false);
                } else {
                    printTime = true;
                    binding.timeCheck.setChecked(true);
                }
                break;
            case 2131428454://Cycle camera mode
                AnimationManager.startAlphaAnimation(binding.menuVr, 0.6f, 1, 80, 0);
                if (plotView.getVisibility() == View.VISIBLE) {
                    SceneRenderer renderer = plotView.renderer;
                    // The next mode wraps after 2, giving modes 0, 1, 2, 0, and so on.
                    renderer.setDrawMode(++renderer.drawMode % 3);
                }
                break;
            default:
                return;
        }
        saveSettings();
    }

    /**
     * Dismisses any current dialog and makes the choose-scan dialog the page's dialog. A chosen
     * scan type goes to ScanTypeChoiceListener. Choosing open hides and disables the current plot,
     * closes every panel and launches the scan list with its result under OPEN_SCAN_REQUEST. The
     * remaining actions do nothing here.
     */
    public static void showChooseScanDialog(final ScanPage page) {
        android.app.Dialog oldDialog = page.dialog;
        if (oldDialog != null) oldDialog.dismiss();
        ChooseScanDialog chooseScanDialog = new ChooseScanDialog(page);
        page.dialog = chooseScanDialog;
        chooseScanDialog.scanListener = new ScanTypeChoiceListener(page);
        chooseScanDialog.actionListener = new ChooseActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onScan() {

            }

            @Override
            public void onAutoScan() {

            }

            @Override
            public void onOpen() {
                page.plotView.setVisibility(View.GONE);
                page.binding.menuDescription1.setVisibility(View.INVISIBLE);
                UiHandler.disableViews(page.binding.saveSettings, page.binding.contourDirection, page.binding.memoryIndicator, page.binding.plotSettings, page.binding.location, page.binding.menuSaveBtn);
                page.animateLayoutSwitch(-1, 0, -400, 200);
                page.animateLayoutSwitch(-2, 0, -200, 200);
                Intent intent = new Intent(page, ScanListActivity.class);
                intent.putExtra("callFrom", "scanPage");
                page.startActivityForResult(intent, OPEN_SCAN_REQUEST);
                page.overridePendingTransition(2130771998, 2130772001);
            }

            @Override
            public void onDeleteAll() {

            }
        };
        chooseScanDialog.show();
    }

    /**
     * Replaces the page's dialog the same way as showChooseScanDialog. The chosen live type goes
     * to LiveTypeChoiceListener together with the scan type, and cancel only returns the scan
     * button to idle.
     */
    public static void showChooseLiveTypeDialog(final ScanPage page, final ScanConfig.ScanType scanType) {
        android.app.Dialog oldDialog = page.dialog;
        if (oldDialog != null) oldDialog.dismiss();
        ChooseLiveTypeDialog chooseLiveTypeDialog = new ChooseLiveTypeDialog(page);
        page.dialog = chooseLiveTypeDialog;
        chooseLiveTypeDialog.liveTypeListener = new LiveTypeChoiceListener(page, scanType);
        chooseLiveTypeDialog.actionListener = new ChooseActionListener() {
            @Override
            public void onScan() {

            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onCancel() {
                page.buttonManager.showIdleState();
            }

            @Override
            public void onDeleteAll() {

            }

            @Override
            public void onAutoScan() {

            }
        };
        chooseLiveTypeDialog.show();
    }

    /**
     * Back does not close the page directly. The dialog's first button just dismisses it. The
     * third clears the same preferences and temp directory as the disconnect dialog, releases
     * Wi-Fi and ends the whole process.
     */
    @Override
    public void onBackPressed() {
        dialog = new InputDialog(this);
        dialog.setDescription(getString(2131951663));
        dialog.setInputVisible(false);
        dialog.setActionVisible(false);
        dialog.clickListener = new Dialog.OnClickListener() {
            @Override
            public void onFirstClick() {
                dialog.dismiss();
            }

            @Override
            public void onToggleClick(boolean state) {

            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onThirdClick() {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MySavePref", 0);
                sharedPref.edit().remove("openScan").apply();
                sharedPref.edit().remove("firstLoaded").apply();

                ScanDataHandler.clearTempDirectory(ScanPage.this);
                WifiHandler.getInstance(MyApplication.appContext).release();
                finishAffinity();
                System.exit(0);
            }
        };
        dialog.show();
    }

    /**
     * Default only; onCreate replaces it with 21.3 percent of the screen width.
     */
    public int paddingLeft = 380;

    /**
     * idx 0 to 4 shows one side panel and hides the others, 5 overlays the save settings layout,
     * -1 hides all six layouts and -2 hides only the save settings layout. Every value below 5,
     * negatives included, first leaves edit mode if it is on. The chosen layout then slides from
     * fromX to toX while fading in, both over duration milliseconds.
     */
    public final void animateLayoutSwitch(final int idx, int fromX, final int toX, final int duration) {
        // The soil-type list is hidden on every call, so opening or closing any panel closes it.
        binding.euler1Lay.setVisibility(View.GONE);

        if (idx < 5) {
            if (editMode) {
                resetButtonStates();
                binding.saturationAndProgress.setPadding(0, 0, 0, 0);
                binding.menuDescription1.setVisibility(View.INVISIBLE);
                plotView.toggleCircleEdit();
                plotView.restoreState();
                restoreSettings();
                Log.e("aaa", "    " + zProgress + plotView.getEdit());
                binding.circularProgress.setProgress(zProgress);
                updateZScale(zProgress);
                binding.progressInfo.setText("");

                plotView.renderer.resetMarkerColors();
                editMode = false;
            }
            // Handles the indicator images under the side buttons: all are cleared and the one at
            // idx is set to 0.6. -1 leaves them all cleared, and -2 leaves them as they are.
            if (idx != -2) {
                final ImageView[] buttons = new ImageView[5];
                buttons[0] = binding.copyRightImg;
                buttons[1] = binding.majorIds;
                buttons[2] = binding.adjustment;
                buttons[3] = binding.gprImg;
                buttons[4] = binding.information;

                for (int i = 0; i < buttons.length; i++)
                    buttons[i].setAlpha(0f);
                if (idx >= 0)
                    buttons[idx].setAlpha(0.6f);
            }
        }

        final ConstraintLayout[] layouts = new ConstraintLayout[6];

        layouts[0] = binding.copyRightLay;
        layouts[1] = binding.gprLay;
        layouts[2] = binding.settingsSavePathLay;
        layouts[3] = binding.adjustmentLay;
        layouts[4] = binding.historyIdentificationLay;
        layouts[5] = binding.saveSettingsLayout;

        if (idx == -2) {
            layouts[5].setVisibility(View.GONE);
            return;
        }
        if (idx == -1) {
            for (ConstraintLayout layout : layouts)
                layout.setVisibility(View.GONE);
            return;
        }

        layouts[idx].setVisibility(View.VISIBLE);
        // Index 5 does not hide the side panel beneath it.
        if (idx != 5) {
            for (int i = 0; i < layouts.length; i++) {
                if (i != idx) {
                    layouts[i].setVisibility(View.GONE);
                }
            }
        }
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(layouts[idx], "translationX", fromX, toX).setDuration(duration);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(layouts[idx], "alpha", 0f, 1f).setDuration(duration);
        AnimatorSet set = new AnimatorSet();
        set.play(slideIn).with(alphaAnim);
        set.start();
    }

    /**
     * Current type, 1 to 3. It indexes modeButtons as eulerType - 1 and is the suffix of the
     * points and mem keys in eulerResult.txt, so each type has its own cached result.
     */
    public int eulerType = 3;

    /**
     * Available memory in MB, measured when the service was last started. eulerReceiver stores it
     * as mem plus the type so the edit case can compare it with the memory available later.
     */
    public int memoryMb = 0;
    /**
     * Receives a tapped point as "x y z". x is mirrored as scanXLimit - x, and y is mirrored only
     * when contourCount is 1; for example, scanXLimit 10 and a tapped x of 3 gives 7. With a soil
     * type chosen, z is multiplied by that type's stored factor. All three values are converted
     * from DataPoints.unit to the preferred display unit and rounded to two decimals. Any other
     * token count shows an error text.
     */
    public Plot3DView.TapHandler tapHandler = new Plot3DView.TapHandler() {
        @Override
        public void onTap(String value) {

            String unit = prefs.getString("lengthDefaultUnitKey", null);
            DataPoints.stoneWeight = prefs.getFloat("strideLengthInMeterKey", DataPoints.stoneWeight);
            String arr[] = value.split(" ");
            if (arr.length == 3) {
                float x = 0, y = 0, z = 0;
                if (unit != null && Arrays.asList(units).contains(unit)) {
                    x = scanXLimit - Float.parseFloat(arr[0]);
                    if (DataPoints.contourCount == 1) {
                        y = scanYLimit - Float.parseFloat(arr[1]);

                    } else {
                        y = Float.parseFloat(arr[1]);
                    }
                    z = Float.parseFloat(arr[2]);

                } else {
                    x = scanXLimit - Float.parseFloat(arr[0]);

                    if (DataPoints.contourCount == 1) {
                        y = scanYLimit - Float.parseFloat(arr[1]);

                    } else {
                        y = Float.parseFloat(arr[1]);
                    }
                    z = Float.parseFloat(arr[2]);

                }
                displayUnit = prefs.getString("lengthDefaultUnitKey", "m");

                if (listVisible && !binding.soilTypeButtonBtn.getText().equals(soilTypes[0])) {
                    JSONObject eulerJson = new JSONObject();
                    File path = new File(getApplicationContext().getFilesDir() + "/Scans/" + scanName + "/eulerResult" + ".txt");
                    if (path.exists()) {
                        String eulerResultStr = FileManager.readDecryptedFile(path);

                        try {
                            eulerJson = new JSONObject(eulerResultStr);
                            // The factor is looked up by the button text. A missing key or an
                            // unreadable file throws into the catch, and z stays unscaled.
                            z *= eulerJson.getDouble(String.valueOf(binding.soilTypeButtonBtn.getText()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                value = getResources().getString(2131952183) + ":\n"
                        + "x = " + DataPoints.roundTo2Decimals(DataPoints.convert(x, DataPoints.unit, displayUnit)) + " " + displayUnit + "\n"
                        + "y = " + DataPoints.roundTo2Decimals(DataPoints.convert(y, DataPoints.unit, displayUnit)) + " " + displayUnit + "\n"
                        + "z = " + DataPoints.roundTo2Decimals(DataPoints.convert(z, DataPoints.unit, displayUnit)) + " " + displayUnit;
                // A point beyond either ground limit still shows its coordinates, followed by a
                // warning line.
                if (x <= scanXLimit && y <= scanYLimit)
                    binding.progressInfo.setText(value);
                else {
                    binding.progressInfo.setText(value + "\n" + getString(2131952184));
                }
            } else {
                binding.progressInfo.setText(2131952136);
            }
        }
    };

    /**
     * Re-enables the edit, soil-type and insight buttons, and brightens the soil-type controls
     * when that option is on. It does not change editMode or the plot.
     */
    public void resetButtonStates() {
        binding.menuEdit.setAlpha(1f);
        binding.menuEdit.setEnabled(true);
        if (listVisible) {
            binding.soilTypeIcon.setAlpha(1f);
            binding.soilTypeButtonBtn.setAlpha(1f);
        }
        binding.lina.setEnabled(true);
        binding.menuInsight.setEnabled(true);
    }

    /**
     * Receives the EulerService local broadcast registered by startEulerService and unregisters
     * itself first, so one service run is handled once. With a result, it reloads the scan info
     * and heights, parses and merges the points, and draws a circle for each. It then writes the
     * points and memory figure for the current type into the encrypted eulerResult.txt, keeping
     * any factors already there.
     */
    public BroadcastReceiver eulerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(ScanPage.this).unregisterReceiver(eulerReceiver);
            buttonManager.showIdleState();
            if (intent != null) {
                plotView.clearCircles();
                scanName = intent.getStringExtra("scanName");
                eulerResult = intent.getStringExtra("result");
                Log.d("eulerResult ", String.valueOf(eulerResult));
                if (eulerResult != null) {
                    loadScanInfo(scanName);
                    UiHandler.enableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);

                    // If the sensor data cannot be read, heights stays an empty array and both
                    // height fields receive it.
                    float[][] heights = new float[][]{};
                    try {
                        heights = ScanDataHandler.toFloatArray2D(ScanDataHandler.readSensorData(ScanPage.this, scanName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String[] list = eulerResult.split(" ");
                    DataPoints.heights = heights;
                    DataPoints.rawHeights = heights;
                    DataPoints.stoneWeight = prefs.getFloat("strideLengthInMeterKey", DataPoints.stoneWeight);
                    JSONObject eulerJson = new JSONObject();
                    File path = new File(getApplicationContext().getFilesDir() + "/Scans/" + scanName + "/eulerResult" + ".txt");
                    if (path.exists()) {
                        String eulerResultStr = FileManager.readDecryptedFile(path);

                        try {
                            eulerJson = new JSONObject(eulerResultStr);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // A scan without a cached result file gets random soil factors, so the tap
                        // handler has a value for every type.
                        fillRandomEuler(soilTypes, eulerJson);
                    }
                    try {
                        ArrayList<PointXYZ> points = new ArrayList<>();
                        // Service coordinates are divided back into grid units: x and y by 4 and
                        // gridStep, z by gridStep only, matching the factor of 4 that
                        // startEulerService puts on the ground size. For example, x 80 with
                        // gridStep 10 gives 2. A list whose length is not a multiple of 3 throws
                        // on the last index. The outer catch then skips the merge and leaves the
                        // points keys unchanged.
                        if (list.length >= 3)
                            for (int i = 0; i < list.length; i += 3) {
                                points.add(new PointXYZ(
                                        Float.parseFloat(list[i]) / 4.0F / DataPoints.gridStep,
                                        Float.parseFloat(list[i + 1]) / 4.0F / DataPoints.gridStep,
                                        Float.parseFloat(list[i + 2]) / DataPoints.gridStep));
                            }
                        // Merge points closer than the grid distance, keeping the highest value
                        ArrayList<PointXYZ> newEulerResult = new ArrayList<>();
                        // Each new point is compared with every kept point. Every kept point
                        // closer than scaleY in base units times Constants.EULER_DISTANCE_FACTOR
                        // takes the larger z. With a threshold of 0.5, kept (1, 1, 2) and new
                        // (1.3, 1, 5) lie 0.3 apart, so the kept point becomes (1, 1, 5) and the
                        // new one is dropped.
                        if (points.size() > 0) {
                            newEulerResult.add(points.get(0));
                            boolean ok;
                            for (int i = 1; i < points.size(); i++) {
                                ok = false;
                                for (int j = 0; j < newEulerResult.size(); j++) {
                                    PointXYZ kept = newEulerResult.get(j);
                                    PointXYZ point = points.get(i);
                                    double dx = Math.pow(kept.x - point.x, 2.0);
                                    if ((float) Math.sqrt(Math.pow(kept.y - point.y, 2.0) + dx)
                                            < DataPoints.fromUnit(DataPoints.scaleY, DataPoints.unit) * Constants.EULER_DISTANCE_FACTOR) {
                                        if (newEulerResult.get(j).z < points.get(i).z)
                                            newEulerResult.get(j).z = points.get(i).z;
                                        ok = true;
                                    }
                                }
                                if (!ok)
                                    newEulerResult.add(points.get(i));
                            }
                        }
                        // The merged points are stored in the same bracketed, space-separated form
                        // the edit case parses, with a trailing space before the closing bracket.
                        String euler = "[";
                        if (newEulerResult.size() > 0) {
                            for (int i = 0; i < newEulerResult.size(); i++) {
                                euler += newEulerResult.get(i).x + " " + newEulerResult.get(i).y + " " + newEulerResult.get(i).z + " ";
                                try {
                                    plotView.placeCircle(DataPoints.toUnit(newEulerResult.get(i).x, DataPoints.unit) + "", DataPoints.toUnit(newEulerResult.get(i).y, DataPoints.unit) + "",
                                            DataPoints.toUnit(newEulerResult.get(i).z, DataPoints.unit) + "", plotView.getHeight(), plotView.getWidth());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        euler += "]";
                        // The memory figure and points are stored under keys suffixed with the
                        // current type, leaving the other types' results in place.
                        eulerJson.put("mem" + eulerType, memoryMb);
                        eulerJson.put("points" + eulerType, euler);
                        Log.d("eulerResult", "eulerResult new = " + eulerJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    binding.progressInfo.setText("");
                    plotView.setTapHandler(tapHandler);

                    try {
                        // Written back whole, including the soil factors read from the old file or
                        // generated above.
                        FileManager.writeEncrypted(getApplicationContext().getFilesDir() + "/Scans", scanName, "eulerResult.txt", eulerJson.toString(), true);

                    } catch (NoSuchPaddingException | InvalidKeySpecException | UnsupportedEncodingException | IllegalBlockSizeException |
                             BadPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidParameterSpecException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Reads back every key saveSettings writes and applies it to the plot and controls. Defaults
     * are colour 0, pivot off, plot mode 2, all formats and print lines on, and type 3. For each
     * format that is off, its icon is dimmed to 0.3. It needs colorModeAdapter and modeButtons
     * from onCreate, so it cannot run before them.
     */
    public final void restoreSettings() {
        colorMode = prefs.getInt("savedColorMode", 0);
        plotView.setColorMode(colorMode);
        binding.changeColor.setImageResource(colorModeAdapter.colors.get(colorMode));

        colorModeAdapter.selectedPosition = colorMode; // Update selected position
        colorModeAdapter.notifyDataSetChanged();
        pivotMode = prefs.getBoolean("savedPivotMode", false);
        plotView.setShowFlag(pivotMode);
        if (pivotMode) binding.menuExpand.setAlpha(1f);
        else binding.menuExpand.setAlpha(.5f);
        plotView.setMode(prefs.getInt("saved3dMode", (int) 2));
        saveJpg = prefs.getBoolean("savedJPG", true);
        savePdf = prefs.getBoolean("savedPDF", true);
        saveEncScan = prefs.getBoolean("savedENCSCAN", true);
        if (!saveJpg)
            binding.jpgImageSelection.setAlpha(0.3f);
        if (!savePdf)
            binding.pdfImageSelection.setAlpha(0.3f);
        if (!saveEncScan)
            binding.encscanImageSelection.setAlpha(0.3f);
        if (!saveJpg && !savePdf && !saveEncScan)
            binding.savePathImageSelection.setAlpha(0.3f);
        String defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name) + "/" + getString(2131952180);
        String savePath = prefs.getString("savePath", defaultSavePath);
        // Long paths, such as the default folder that the save methods write to, are shortened to
        // "..." plus the last 18 characters.
        if (savePath.length() > 20) {
            defaultSavePath = "...";
            savePath = defaultSavePath + savePath.substring(savePath.length() - (18));
        }
        binding.savePath.setText(savePath);
        // Selecting the type also runs resetButtonStates through selectEulerType.
        eulerType = prefs.getInt("savedEulerType", 3);
        selectEulerType(modeButtons[eulerType - 1]);
        printLocation = prefs.getBoolean("printLocation", true);
        if (printLocation)
            binding.showLoactionCheck.setChecked(true);
        else
            binding.showLoactionCheck.setChecked(false);
        printDate = prefs.getBoolean("printDate", true);
        if (printDate) {
            binding.dateCheck.setChecked(true);
        } else {
            binding.dateCheck.setChecked(false);
        }
        printDescription = prefs.getBoolean("printDescription", true);
        if (printDescription) {
            binding.descriptionCheck.setChecked(true);
        } else {
            binding.descriptionCheck.setChecked(false);
        }
        printGroundSize = prefs.getBoolean("printGroundSize", true);
        if (printGroundSize) {
            binding.groundSizeCheck.setChecked(true);
        } else {
            binding.groundSizeCheck.setChecked(false);
        }
        printName = prefs.getBoolean("printName", true);
        if (printName) {
            binding.nameCheck.setChecked(true);
        } else {
            binding.nameCheck.setChecked(false);
        }
        printTime = prefs.getBoolean("printTime", true);
        if (printTime) {
            binding.timeCheck.setChecked(true);
        } else {
            binding.timeCheck.setChecked(false);
        }
    }

    public View[] modeButtons;
    public MemoryHandler memoryHandler = MemoryHandler.instance;


    /**
     * Creates the app folder under public Documents, then its save subfolder, one level at a time.
     * It then writes plotBitmap as the saveName image into the stored save path, or into that
     * default folder. The return value depends only on whether the save path label is empty.
     */
    public static boolean saveJpgFile(ScanPage page, String saveName) {

        File FilescanModel = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name));
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        String defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name) + "/" + page.getString(2131952180);
        FilescanModel = new File(defaultSavePath);
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        page.prefs = page.getApplicationContext().getSharedPreferences("MySavePref", 0);
        String savePath = page.prefs.getString("savePath", defaultSavePath);
        if (!page.binding.savePath.getText().toString().equals(""))
            ScanDataHandler.saveImage(savePath, page.plotBitmap, saveName, false);
        else return false;
        return true;
    }

    /**
     * Builds a two-page PDF sized to plotBitmap. Page 1 is the plot. Page 2 lists the chosen
     * details in blue 25-unit text at x 30, one row every 50 units, ending with a red line. The
     * file goes to the save path and is numbered on collision; write errors are rethrown after the
     * document is closed.
     */
    public static boolean savePdfFile(ScanPage page, String saveName) throws IOException {

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(page.plotBitmap.getWidth(), page.plotBitmap.getHeight(), 1).create();
        PdfDocument.Page pdfPage = document.startPage(pageInfo);
        pdfPage.getCanvas().drawBitmap(page.plotBitmap, 0, 0, null);
        document.finishPage(pdfPage);
        // Location and ground size come from this freshly read scanInfo, while the date below uses
        // the page's scanInfo field.
        JSONObject scanInfo = FileManager.readJsonFile(page.getFilesDir() + "/Scans/" + page.scanName, "scanInfo.json");
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        paint.setTextSize(25);
        pageInfo = new PdfDocument.PageInfo.Builder(page.plotBitmap.getWidth(), page.plotBitmap.getHeight(), 2).create();
        pdfPage = document.startPage(pageInfo);
        Canvas canvas = pdfPage.getCanvas();
        try {
            int row = 1;
            if (page.printName) {
                canvas.drawText(page.getResources().getString(2131952164) + page.binding.name.getText(), 30, row++ * 50, paint);
            }
            if (page.printLocation) {
                canvas.drawText(page.getResources().getString(2131952162) + page.getResources().getString(2131952161) + scanInfo.getString("lat") + ", " + page.getResources().getString(2131952163) + scanInfo.getString("lon"), 30, row++ * 50, paint);
            }
            if (page.printGroundSize) {
                canvas.drawText(page.getResources().getString(2131952160) + page.getResources().getString(2131951986) +
                        DataPoints.convert((float) scanInfo.getDouble("scan_x"), scanInfo.getString("scan_unit"), page.scanUnit) + " " + scanInfo.getString("scan_unit") + ", "
                        + page.getResources().getString(2131952335) + ": "
                        + DataPoints.convert((float) scanInfo.getDouble("scan_y"), scanInfo.getString("scan_unit"), page.scanUnit) + " " + scanInfo.getString("scan_unit"), 30, row++ * 50, paint);
            }
            // date_and_time is normally epoch milliseconds, formatted with the default locale and
            // time zone. When it is not a number, it is split on '-': the first part is printed as
            // the date and the second, if present, as the time.
            try {
                long date = page.scanInfo.getLong("date_and_time");
                if (page.printDate) {
                    canvas.drawText(page.getResources().getString(2131952158) + (!page.isSample ? formatDate(date, "yyyy/MM/dd") : " 0 "), 30, row++ * 50, paint);
                }
                if (page.printTime) {
                    canvas.drawText(page.getResources().getString(2131952165) + (!page.isSample ? formatDate(date, "HH:mm:ss") : " 0 "), 30, row++ * 50, paint);
                }
            } catch (Exception e) {
                String[] dateAndTime = page.scanInfo.getString("date_and_time").split("-");
                if (dateAndTime.length > 1) {
                    if (page.printDate) {
                        canvas.drawText(page.getResources().getString(2131952158) + (!page.isSample ? dateAndTime[0] : " 0 "), 30, row++ * 50, paint);
                    }
                    if (page.printTime) {
                        canvas.drawText(page.getResources().getString(2131952165) + (!page.isSample ? dateAndTime[1] : " 0 "), 30, row++ * 50, paint);
                    }
                } else {
                    if (page.printDate) {
                        canvas.drawText(page.getResources().getString(2131952158) + (!page.isSample ? dateAndTime[0] : " 0 "), 30, row++ * 50, paint);
                    }
                }
            }

            // A description of up to 140 characters prints on one labelled line. Longer text is
            // cut at word boundaries: first a labelled line of at least 140 characters, then up to
            // (length - 140) / 160 + 1 further lines of at least 160 characters each, until the
            // words run out. A 500-character description gives one first line and at most three
            // more.
            if (page.printDescription) {
                if (!page.binding.description.getText().toString().equals(""))
                    if (page.binding.description.getText().toString().length() > 140) {
                        // Wrap the description into lines of at most 12 rows
                        ArrayList<String> descriptionArr = new ArrayList<>();
                        String des[] = page.binding.description.getText().toString().split(" ");
                        int startRow = 0;
                        String subDes = "";
                        while (subDes.length() < 140) {
                            subDes += des[startRow++] + " ";
                        }
                        descriptionArr.add(page.getResources().getString(2131952159) + " " + subDes);
                        for (int i = 0; i <= (page.binding.description.getText().toString().length() - 140) / 160; i++) {
                            subDes = "";
                            while (subDes.length() < 160 && startRow < des.length) {
                                subDes += des[startRow++] + " ";
                            }
                            descriptionArr.add(subDes);
                            if (descriptionArr.size() >= 12) {
                                descriptionArr.set(descriptionArr.size() - 1, descriptionArr.get(descriptionArr.size() - 1) + "...");
                                break;
                            }
                        }
                        for (int i = 0; i < descriptionArr.size(); i++)
                            canvas.drawText(descriptionArr.get(i), 30, row++ * 50, paint);

                    } else
                        canvas.drawText(page.getResources().getString(2131952159) + page.binding.description.getText(), 30, row++ * 50, paint);

            }
            // The closing red line is drawn after all chosen details. If an earlier step throws,
            // the page is finished without it and the PDF is still written.
            paint.setColor(Color.RED);
            canvas.drawText(page.getResources().getString(2131952157), 30, row++ * 50, paint);
            document.finishPage(pdfPage);
        } catch (Exception e) {
            e.printStackTrace();
            document.finishPage(pdfPage);
        }

        page.prefs = page.getApplicationContext().getSharedPreferences("MySavePref", 0);
        File FilescanModel = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name));
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        String defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name) + "/" + page.getString(2131952180);
        FilescanModel = new File(defaultSavePath);
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        String savePath = page.prefs.getString("savePath", defaultSavePath);
        if (!page.binding.savePath.getText().toString().equals("")) {

            // Existing files are not overwritten: if name.pdf exists, the counter tries
            // name(1).pdf, name(2).pdf and so on until a free name is found.
            File fullScanFile = new File(savePath, saveName + ".pdf");
            int i = 0;
            while (fullScanFile.exists()) {
                String numberedName = saveName + "(" + ++i + ")";
                fullScanFile = new File(savePath, numberedName + ".pdf");
            }
            // The document is closed in finally, so it is released even when the write fails and
            // the IOException reaches the caller.
            try (FileOutputStream out = new FileOutputStream(fullScanFile.toString())) {
                document.writeTo(out);
            } catch (IOException e) {
                throw e;
            } finally {
                document.close();
            }
        } else return false;
        return true;
    }

    /**
     * Writes the text from ScanDataHandler.buildSharedScanString to a .encscan file, using the
     * same folders, save path and collision numbering as the PDF. Date and time share one flag
     * here, so both print flags must be on. The bytes use the platform default charset, and write
     * failures are rethrown to the save action.
     */
    public static boolean saveEncScanFile(ScanPage page, String saveName) throws Exception {
        String scanData = ScanDataHandler.buildSharedScanString(page, page.scanName, true,
                page.printGroundSize, page.printName, saveName, page.printDate && page.printTime, page.printDescription);
        page.prefs = page.getApplicationContext().getSharedPreferences("MySavePref", 0);
        File FilescanModel = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name));
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        String defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + page.getResources().getString(R.string.app_name) + "/" + page.getString(2131952180);
        FilescanModel = new File(defaultSavePath);
        if (!FilescanModel.exists()) {
            FilescanModel.mkdir();
        }
        String savePath = page.prefs.getString("savePath", defaultSavePath);
        if (!page.binding.savePath.getText().toString().equals("")) {

            File fullScanFile = new File(savePath, saveName + ".encscan");
            int i = 0;
            while (fullScanFile.exists()) {
                String numberedName = saveName + "(" + ++i + ")";
                fullScanFile = new File(savePath, numberedName + ".encscan");
            }
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fullScanFile));
                bos.write(scanData.getBytes());
                bos.close();
            } catch (Exception e) {
                throw e;
            }
        } else return false;
        return true;
    }

    /**
     * Returns false for a null name, for no readable scanInfo.json, or for a JSON error in the
     * required keys; otherwise it returns true. An empty name skips the read and reuses the last
     * scanInfo. On success it sets the static DataPoints fields that the plot and the service use,
     * and fills the info text, binding.review and the print-option labels.
     */
    public boolean loadScanInfo(String sn) {
        if (sn == null) return false;
        if (!sn.equals(""))
            scanInfo = FileManager.readJsonFile(getFilesDir() + "/Scans/" + sn, "scanInfo.json");
        if (scanInfo != null) {
            try {
                DataPoints.stoneWeight = prefs.getFloat("strideLengthInMeterKey",
                        DataPoints.stoneWeight);

                displayUnit = prefs.getString("lengthDefaultUnitKey", "m");

                isSample = scanInfo.has("is_sample") && scanInfo.getBoolean("is_sample");

                // scan_x feeds scanXLimit and DataPoints.scaleY, while scan_y feeds scanYLimit and
                // DataPoints.scaleX. The step keys are read only so that a missing one throws and
                // the method returns false.
                DataPoints.unit = scanUnit = scanInfo.getString("scan_unit");
                DataPoints.scaleY = scanXLimit = (float) scanInfo.getDouble("scan_x");
                scanInfo.getDouble("scan_x_step");
                DataPoints.scaleX = scanYLimit = (float) scanInfo.getDouble("scan_y");
                scanInfo.getDouble("scan_y_step");

                float x = DataPoints.fromUnit(scanXLimit, scanUnit);
                float y = DataPoints.fromUnit(scanYLimit, scanUnit);

                // Smallest power of ten that makes both sizes whole numbers
                DataPoints.gridStep = 1;
                // Example: sizes of 2.5 and 3 in base units fail at 1, since 2.5 is not whole, and
                // pass at 10 with 25 and 30, so gridStep is 10. If no factor up to 1000 works,
                // gridStep stays 1.
                for (int i = 1; i < 10000; i *= 10)
                    if ((int) (x * i) == (x * i) && (int) (y * i) == (y * i)) {
                        DataPoints.gridStep = i;
                        break;
                    }


                String value = getResources().getString(2131952106) + ": " + scanInfo.getString("scan_name") + "\n\n" +
                        getString(2131951967) + "\n" +
                        getResources().getString(2131951986) + ": " + DataPoints.convert(scanXLimit, scanUnit, displayUnit) + " " + displayUnit + "\n" +
                        getResources().getString(2131952335) + ": " + DataPoints.convert(scanYLimit, scanUnit, displayUnit) + " " + displayUnit + "\n\n" +
                        getResources().getString(2131952003) + "\n" +
                        getResources().getString(2131951983) + ": " + scanInfo.getString("lat") +
                        "\n" + getResources().getString(2131952012) + ": " + (scanInfo.getString("lon")) + "\n\n";
                try {
                    // Sample scans show " 0 " for date and time. Otherwise a numeric date_and_time
                    // is formatted. A non-numeric value throws into the catch, which splits it on
                    // '-' into date and time parts.
                    if (isSample) {
                        binding.dateCheck.setText(" 0 ");
                        binding.timeCheck.setText(" 0 ");
                        value += getResources().getString(2131951788) + ": \n0\n0";
                    } else {
                        long date = scanInfo.getLong("date_and_time");
                        binding.dateCheck.setText(formatDate(date, "yyyy/MM/dd"));
                        binding.timeCheck.setText(formatDate(date, "HH:mm:ss"));
                        value += getResources().getString(2131951788) + ": \n" + formatDate(date, "yyyy/MM/dd") + "\n" + formatDate(date, "HH:mm:ss");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String[] dateAndTime = scanInfo.getString("date_and_time").split("-");
                    if (dateAndTime.length > 1) {
                        value += getResources().getString(2131951788) + ": \n" + dateAndTime[0] + "\n" + dateAndTime[1];
                        binding.dateCheck.setText(dateAndTime[0]);
                        binding.timeCheck.setText(dateAndTime[1]);
                    } else {
                        value += getResources().getString(2131951788) + ": \n" + dateAndTime[0];
                        binding.dateCheck.setText(dateAndTime[0]);
                    }
                }
                binding.infoText.setText(value);
                // Setting the binding.review text fires its watcher, which copies the text into
                // the description field and writes it back to scanInfo.json. Opening a scan
                // therefore rewrites the file with its own description.
                binding.review.setText(scanInfo.getString("scan_description"));
                if (scanInfo != null) {
                    binding.showLoactionCheck.setText(getResources().getString(2131951983) + ": " + scanInfo.getString("lat") +
                            "\n" + getResources().getString(2131952012) + ": " + (scanInfo.getString("lon")));
                    binding.groundSizeCheck.setText(getResources().getString(2131951986) + ": " + DataPoints.convert(scanXLimit, scanUnit, displayUnit) + " " + displayUnit + "\n" +
                            getResources().getString(2131952335) + ": " + DataPoints.convert(scanYLimit, scanUnit, displayUnit) + " " + displayUnit);
                    binding.name.setText(scanInfo.getString("scan_name"));
                }
                if (scanInfo == null)
                    return true;
                binding.description.setText(scanInfo.getString("scan_description"));
                try {
                    // These keys are optional as a group: any failure here is only logged, and the
                    // method still returns true. A missing scan_alignment gives a contourCount of
                    // 0.
                    DataPoints.minHeight = (float) scanInfo.getDouble("ground_balance");
                    DataPoints.scanDirection = scanInfo.getInt("scan_direction");
                    try {
                        DataPoints.contourCount = scanInfo.getInt("scan_alignment");
                    } catch (Exception e) {
                        DataPoints.contourCount = 0;
                    }
                    DataPoints.sensorCount = scanInfo.getInt("sensors_count");
                    DataPoints.lineCount = scanInfo.getInt("lines_count");
                    try {
                        DataPoints.indices =
                                (ArrayList) new Gson().fromJson(
                                        scanInfo.getString("lines_direction"), new TypeToken<ArrayList<Integer>>() {
                                        }.getType());
                    } catch (Exception e) {
                        // Without a readable lines_direction list, one is built. Scan direction 1
                        // gives 0 for every line; any other direction alternates 0 and 1. For four
                        // lines and direction 0 this gives [0, 1, 0, 1].
                        ArrayList<Integer> indices = new ArrayList<>();
                        for (int idx = 0; idx < DataPoints.lineCount; idx++) {
                            if (DataPoints.scanDirection == 1 || indices.size() == 0) {
                                indices.add(0);
                            } else {
                                indices.add(Math.abs(indices.get(indices.size() - 1) - 1));
                            }
                        }

                        DataPoints.indices = indices;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Formats epoch milliseconds with the given pattern in the default locale and time zone.
     */
    public static String formatDate(long date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return sdf.format(c.getTime());
    }

    /**
     * Request codes for the scan list, the settings page and the scan page. Results under 1010 and
     * 14131 are matched by their literal values in onActivityResult.
     */
    static final int OPEN_SCAN_REQUEST = 1413;
    static final int RESULT_FONT_CHANGE_REQUEST = 1111;
    static final int SCAN_REQUEST = 9988;

    /**
     * Every result first returns the scan button to idle, hides surface2 and re-enables the edit
     * button. Each branch below then checks its own request code and result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        buttonManager.showIdleState();
        binding.surface2.setVisibility(View.GONE);
        binding.menuEdit.setAlpha(1f);
        binding.menuEdit.setEnabled(true);
        if (requestCode == 1010) {
            // The chooser reports success with result code 1 and the path under selected_dir. The
            // full path is stored and a shortened form shown: a 25-character path becomes "..."
            // plus its last 18 characters, 21 characters in all.
            if (resultCode == 1) {
                String selectedPath = data.getStringExtra("selected_dir");
                prefs.edit().putString("savePath", selectedPath).apply();
                binding.savePath.setText(selectedPath);
                String savePath = selectedPath;
                if (savePath.length() > 20) {
                    savePath = "...";
                    savePath += selectedPath.substring(selectedPath.length() - (18));
                }
                binding.savePath.setText(savePath);
            } else {
                binding.savePath.setText(getString(2131952141));

            }
        }
        // A cancelled scan request reloads the heights and scan info of scanName into DataPoints
        // without rebuilding the plot view.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_CANCELED) {
            resetButtonStates();
            float[][] heights = new float[][]{};
            try {
                heights = ScanDataHandler.toFloatArray2D(ScanDataHandler.readSensorData(this, scanName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.menuDescription1.setVisibility(View.INVISIBLE);
            DataPoints.heights = heights;
            DataPoints.rawHeights = heights;
            DataPoints.stoneWeight = prefs.getFloat("strideLengthInMeterKey",
                    DataPoints.stoneWeight);
            loadScanInfo(scanName);
        }
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            Bundle res = data.getExtras();
            scanName = res.getString("scanName");
        }
        // After a language change, the saved locale is applied to the current resources. The
        // listed labels are then reset by hand because the activity is not recreated. Views not
        // listed keep their previous language until the page is built again.
        if (requestCode == RESULT_FONT_CHANGE_REQUEST && resultCode == RESULT_OK) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("MySavePref", 0);
            String lang = prefs.getString("currentLang", "en");
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            CustomSnackbar customSnackbar = new CustomSnackbar(
                    getApplicationContext(),
                    binding.bottomSheet,
                    getResources().getString(2131952113), -1
            );
            String dialogLabel = getResources().getString(2131951737);
            customSnackbar.snackbar.setAction(
                    dialogLabel, view -> customSnackbar.snackbar.dismiss());
            customSnackbar.snackbar.show();
            binding.bottomSheetExpandedTitle.setText(2131952225);
            binding.contourDirectionTxt.setText(getResources().getString(2131951829));
            binding.memoryIndicatorTxt.setText(getResources().getString(2131952235));
            binding.plotSettingsTxt.setText(getResources().getString(2131951799));
            binding.locationTxt.setText(getResources().getString(2131951803));
            binding.locationTitle.setText(getResources().getString(2131951803));
            binding.menuSaveBtnTxt.setText(getResources().getString(2131952187));
            binding.gprSize.setText(getResources().getString(2131951939));
            binding.timeText.setText(getResources().getString(2131952009));
            binding.groundBalanceTitle.setText(getResources().getString(2131951967));
            binding.infoTitle.setText(getResources().getString(2131952106));
            binding.dateTxt.setText(getResources().getString(2131951789));
            binding.timeTxt.setText(getResources().getString(2131951802));
            binding.reviewTitle.setText(getResources().getString(2131952220));
            binding.descriptionTitle.setText(getResources().getString(2131952140));
            binding.soilTypeCheck.setText(getString(2131952014));
            binding.soilTypeButtonBtn.setText(getString(2131951681));
            binding.progressInfo.setText("");
            plotView.renderer.resetMarkerColors();
            loadScanInfo(scanName);
        }
        if (requestCode == 14131 && resultCode == RESULT_OK) {
            resetButtonStates();
            if (data != null && data.getExtras() != null) {
                String sn = data.getExtras().getString("scanName");

                if (sn == null)
                    return;
                scanName = sn;
                binding.menuDescription1.setVisibility(View.INVISIBLE);
                UiHandler.enableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                reopenPlotView();
                editMode = false;
                prefs.edit().putString("openScan", scanName).apply();

            }
        }
        // A scan picked from the list is opened by rebuilding the plot. The branch for 14131 does
        // the same and also clears editMode.
        if (requestCode == OPEN_SCAN_REQUEST && resultCode == RESULT_OK) {
            resetButtonStates();
            if (data != null) {
                binding.menuDescription1.setVisibility(View.INVISIBLE);
                UiHandler.enableViews(binding.saveSettings, binding.contourDirection, binding.memoryIndicator, binding.plotSettings, binding.location, binding.menuSaveBtn);
                scanName = data.getStringExtra("scanName");
                reopenPlotView();
                prefs.edit().putString("openScan", scanName).apply();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public LocationAssistant locationAssistant;

    /**
     * Stores the latitude and longitude of the assistant's best location as strings in MySavePref.
     * It reads bestLocation rather than the location passed in.
     */
    @Override
    public void onLocationReceived(final android.location.Location location) {
        SharedPreferences locationShared =
                getSharedPreferences("MySavePref", MODE_PRIVATE);
        locationShared.edit().putString("LocationLat", String.valueOf(locationAssistant.bestLocation.getLatitude())).apply();
        locationShared.edit().putString("LocationLng", String.valueOf(locationAssistant.bestLocation.getLongitude())).apply();
    }

    /**
     * Rebuilds the plot for scanName. The old view is removed, scan info and heights are loaded
     * into DataPoints, and a new Plot3DView takes the same position in the same parent. Its state
     * callback places the axes and reapplies the slider value once the renderer reports a change.
     * The view is then resumed and reset to mode 2 with zoom on, and restoreSettings applies the
     * saved mode and options last.
     */
    public final void reopenPlotView() {
        ViewGroup parent = (ViewGroup) plotView.getParent();
        // The old view's index is kept so the new view takes the same place in the layout order.
        int index = parent.indexOfChild(plotView);
        parent.removeView(plotView);
        loadScanInfo(scanName);
        // The renderer is built from the scan's heights, so they are read before the new view.
        try {
            DataPoints.heights = DataPoints.rawHeights = ScanDataHandler.toFloatArray2D(ScanDataHandler.readSensorData(this, scanName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        plotView = new Plot3DView(this);
        zProgress = 50;

        plotView.setRendererPlotStates(new SceneRenderer.PlotStates() {
            @Override
            public void onStateChanged() {
                // Axes are placed at the right edge when contourCount is 1 and at the left edge
                // otherwise; the tap handler uses the same condition to decide whether y is
                // mirrored.
                plotView.setScanDetail(scanInfo);
                SceneRenderer renderer = plotView.renderer;
                if (DataPoints.contourCount == 1) {
                    renderer.axisX.setPosition(renderer.axisRightX, renderer.axisBottomY, 0);
                    renderer.axisY.setPosition(renderer.axisRightX, renderer.axisBottomY, 0);
                    renderer.axisZ.setPosition(renderer.axisRightX, renderer.axisBottomY, 0);
                } else {
                    renderer.axisX.setPosition(renderer.axisLeftX, renderer.axisBottomY, 0);
                    renderer.axisY.setPosition(renderer.axisLeftX, renderer.axisBottomY, 0);
                    renderer.axisZ.setPosition(renderer.axisLeftX, renderer.axisBottomY, 0);
                }
                Log.e("aaa", "   onSurfaceCreated   " + zProgress);
                binding.circularProgress.setProgress(zProgress);
                updateZScale(zProgress);
            }
        });

        parent.addView(plotView, index);
        plotView.onResume();
        plotView.setVisibility(View.VISIBLE);
        plotView.resetView();
        plotView.setMode(2);
        zoomEnabled = true;
        binding.circularProgress.setProgress(zProgress);
        updateZScale(zProgress);
        binding.zScaleButton.setAlpha(1f);
        // restoreSettings runs last so that the saved plot mode replaces the mode 2 set just
        // above.
        restoreSettings();
    }

    /**
     * Writes every persisted option with its own apply; restoreSettings reads the same keys. It
     * reads plotView.getMode, so it needs a plot view.
     */
    public final void saveSettings() {
        prefs.edit().putInt("savedColorMode", colorMode).apply();
        prefs.edit().putBoolean("savedPivotMode", pivotMode).apply();
        prefs.edit().putInt("saved3dMode", plotView.getMode()).apply();
        prefs.edit().putBoolean("savedJPG", saveJpg).apply();
        prefs.edit().putBoolean("savedPDF", savePdf).apply();
        prefs.edit().putBoolean("savedENCSCAN", saveEncScan).apply();
        prefs.edit().putInt("savedEulerType", eulerType).apply();
        prefs.edit().putBoolean("printLocation", printLocation).apply();
        prefs.edit().putBoolean("printDate", printDate).apply();
        prefs.edit().putBoolean("printDescription", printDescription).apply();
        prefs.edit().putBoolean("printGroundSize", printGroundSize).apply();
        prefs.edit().putBoolean("printName", printName).apply();
        prefs.edit().putBoolean("printTime", printTime).apply();
    }

    /**
     * Runs resetButtonStates, highlights the chosen button at full alpha, dims the other two to
     * 0.3 and sets eulerType to 1, 2 or 3. A view that is not one of the three buttons changes
     * nothing.
     */
    public final void selectEulerType(View view) {
        switch (view.getId()) {
            case 2131427676:
                resetButtonStates();
                binding.seekbar0.setAlpha(0.3f);
                binding.seekbar1.setAlpha(1f);
                binding.seekbar2.setAlpha(0.3f);
                eulerType = 1;
                break;
            case 2131427677:
                resetButtonStates();
                binding.seekbar0.setAlpha(0.3f);
                binding.seekbar1.setAlpha(0.3f);
                binding.seekbar2.setAlpha(1f);
                eulerType = 2;
                break;
            case 2131427679:
                resetButtonStates();
                binding.seekbar0.setAlpha(1f);
                binding.seekbar1.setAlpha(0.3f);
                binding.seekbar2.setAlpha(0.3f);
                eulerType = 3;
                break;
        }
    }

    /**
     * Gives each soil type after the first a factor of base + r, where base is drawn once from [0,
     * 2) and r is drawn from [0, 1) for each type. With base 1.2 and r 0.5, a type gets 1.7. A
     * base of exactly 0 makes the method call itself to draw again.
     */
    public final void fillRandomEuler(String[] arr, JSONObject saveEulerData) {
        Random random = new Random();
        float base = random.nextFloat() * 2;
        if (base > 0)
            for (int i = 0; i < arr.length; i++) {
                if (i == 0) continue;
                float rand = random.nextFloat();
                try {
                    saveEulerData.put(arr[i], rand + base);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        else fillRandomEuler(arr, saveEulerData);
    }

    /**
     * Last released slider value. It starts at 50, and reset view and reopenPlotView set it back
     * to 50. It is reapplied whenever edit or animate-move mode ends.
     */
    public float zProgress = 50f;

    /**
     * Applies the same scale and sensitivity formulas as a user drag. The sensitivity is set even
     * when zoom is off, while the scale is left unchanged in that case.
     */
    public final void updateZScale(float progress) {
        if (zoomEnabled) {
            Log.e("aaa", "2    onProgressChanged");
            plotView.setZScale(progress / binding.circularProgress.getMax() * 2.0F);
        } else {
            Log.e("aaa", "3    onProgressChanged");

        }
        float sense = progress * 1.0F / 100.0F * 94.0F;
        plotView.setsense((int) (sense * 1.0F / binding.circularProgress.getMax() * 100.0F));
    }

    /**
     * Kept as a field because the save timer reads it after the helpers have run.
     */
    public boolean saveSucceeded = true;

    public Intent serviceIntent = null;

    /**
     * Works on a background thread. It samples free memory, resamples the heights and computes
     * contours. It then writes the parameters for the Python service into files/app/euler.txt and
     * starts PythonService with files/app as its home. The receiver is registered before the
     * service starts, so the service's broadcast cannot arrive before anything listens for it.
     */
    public void startEulerService() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final String filesDir = getFilesDir().getAbsolutePath();
                final String app_root_dir = filesDir + "/app";

                serviceIntent = new Intent(getApplicationContext(), PythonService.class);
                serviceIntent.putExtra("androidPrivate", filesDir);
                serviceIntent.putExtra("androidArgument", app_root_dir);
                serviceIntent.putExtra("serviceEntrypoint", "./service/main.py");
                serviceIntent.putExtra("pythonName", "myservice");
                serviceIntent.putExtra("pythonHome", app_root_dir);
                serviceIntent.putExtra("pythonPath", filesDir);
                StringBuilder eulerParams = new StringBuilder();
                memoryMb = (int) memoryHandler.getAvailableMemory(getApplicationContext(), MemoryHandler.Unit.MB);
                // dim is the larger of sqrt(free MB) * 5.15 and the length of the first height
                // row. 1600 MB gives 40 * 5.15 = 206, so a 150-value row yields 206 while a
                // 300-value row keeps 300. The value goes to sampleCount, resampleColumns and
                // findContours.
                int dim = Math.max((int) (Math.sqrt(memoryMb) * 5.15), DataPoints.heights[0].length);
                DataPoints.sampleCount = dim;
                DataPoints.minHeight = plotView.getgb();
                DataPoints.resampleColumns(dim);
                DataPoints.computeRegions(plotView.getgb());
                DataPoints.findContours(
                        plotView.getgb(),
                        dim);

                // The ground size in base units times gridStep, taken from scanInfo when it is
                // readable and otherwise from the DataPoints scales. Both values are sent
                // multiplied by 4, and eulerReceiver divides that factor out again.
                float maxX = DataPoints.fromUnit(DataPoints.scaleY, DataPoints.unit) * DataPoints.gridStep;
                float maxY = DataPoints.fromUnit(DataPoints.scaleX, DataPoints.unit) * DataPoints.gridStep;
                try {
                    maxX = DataPoints.gridStep * DataPoints.fromUnit((float) scanInfo.getDouble("scan_x"), scanInfo.getString("scan_unit"));
                    maxY = DataPoints.gridStep * DataPoints.fromUnit((float) scanInfo.getDouble("scan_y"), scanInfo.getString("scan_unit"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parameter layout, fields joined by '#': "maxX*4 maxY*4", the scan name, one line
                // per contour with space-separated values, one line per height row, and the euler
                // type. A 2.5 by 3 scan in base units with gridStep 10 starts "100.0 120.0#".
                eulerParams.append(maxX * 4.0F)
                        .append(" ").append(maxY * 4.0F)
                        .append("#");

                eulerParams.append(scanName).append("#");
                for (int contourIdx = 0; contourIdx < DataPoints.contours.size(); contourIdx++) {
                    for (int i = 0; i < DataPoints.contours.get(contourIdx).length; i++) {
                        eulerParams.append(DataPoints.contours.get(contourIdx)[i]);
                        if (i != DataPoints.contours.get(contourIdx).length - 1)
                            eulerParams.append(" ");
                    }
                    eulerParams.append("\n");
                }
                eulerParams.append("#");
                for (int i = 0; i < DataPoints.heights.length; i++) {
                    for (int j = 0; j < DataPoints.heights[i].length; j++) {
                        eulerParams.append(DataPoints.heights[i][j]);
                        if (j != DataPoints.heights[i].length - 1)
                            eulerParams.append(" ");
                    }
                    eulerParams.append("\n");
                }
                eulerParams.append("#").append(eulerType);
                serviceIntent.putExtra("pythonServiceArgument", "");
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String eullerParamsDir = getFilesDir() + "";
                String eullerParams = eulerParams.toString();
                File file = new File(eullerParamsDir, "app");

                try {
                    file = new File(file, "euler.txt");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bos.write(eullerParams.getBytes());
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                LocalBroadcastManager.getInstance(ScanPage.this).registerReceiver(eulerReceiver, new IntentFilter("EulerService"));
                startService(serviceIntent);
            }
        });
    }

    /**
     * Depth-first delete: children are removed before their directory because File.delete removes
     * only empty directories.
     */
    public void deleteRecursively(File app_root) {
        if (app_root.isDirectory()) {
            for (File item : app_root.listFiles()) {
                deleteRecursively(item);
            }
        }
        app_root.delete();
    }

    /**
     * Detaches this page from the assistant; onResume builds a new assistant.
     */
    @Override
    public void onPause() {
        locationAssistant.activity = null;
        locationAssistant.listener = null;
        super.onPause();
    }

    /**
     * Each resume creates a fresh high-accuracy LocationAssistant, passing 10000L, and starts its
     * provider. It also re-enables the open and settings buttons that were disabled when they
     * launched another page, and gives the button manager its progress bar.
     */
    @Override
    public void onResume() {
        binding.surface2.setVisibility(View.GONE);
        locationAssistant = new LocationAssistant(this, this, LocationAssistant.Accuracy.HIGH, 10000L, false);
        locationAssistant.provider.start();
        binding.menuOpen.setEnabled(true);
        binding.menuSettings.setEnabled(true);
        buttonManager.setProgressBar(binding.homeProgressBar);
        super.onResume();
    }

    public CountDownTimer waitTimer;

    /**
     * This page leaves these listener callbacks empty.
     */
    @Override
    public void showActionDialog(View.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {

    }

    @Override
    public void showRetryDialog(View.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener1) {

    }

    @Override
    public void onLocationError(LocationAssistant.ErrorType type, String description) {

    }

    /**
     * Restarts location tracking and tells the user through a snackbar.
     */
    @Override
    public void onLocationUnavailable() {
        locationAssistant.restart();
        CustomSnackbar customSnackbar = new CustomSnackbar(
                this,
                binding.bottomSheet,
                getString(2131952331), -1
        );
        String dialogLabel = getResources().getString(2131951737);
        customSnackbar.snackbar.setAction(
                dialogLabel, view -> customSnackbar.snackbar.dismiss());
        customSnackbar.snackbar.show();
    }

    /**
     * Only a permanent denial has an effect here: it opens the settings dialog. The granted result
     * is read but not acted on.
     */
    @Override
    public void requestLocationPermission() {
        Dexter.withContext(this)
                .withPermissions("android.permission.ACCESS_FINE_LOCATION")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        multiplePermissionsReport.areAllPermissionsGranted();
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            ScanDataHandler.showSettingsDialog(ScanPage.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Applies the saved language before the activity's resources are created. From API 24, a
     * configured copy of the base context is attached; older versions update the shared resources
     * in place.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences preferences = newBase.getSharedPreferences("MySavePref", 0);
        String lang = preferences.getString("currentLang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config;
        if (Build.VERSION.SDK_INT >= 24) {
            config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            newBase = newBase.createConfigurationContext(config);
        } else {
            Resources resources = newBase.getResources();
            config = resources.getConfiguration();
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        super.attachBaseContext(newBase);
    }
}
