/*
 * Shows the saved scans as a grid, with search, selection, delete, rename, import, export and a
 * sort cycle. It also imports a scan file handed over by another app, first asking for the PIN
 * when the lock is enabled. The saved language is applied in attachBaseContext before any resource
 * loads. On the first start, an eight-step tap tutorial locks the controls, and the list loads
 * only when the tutorial ends. In every other case the list loads at once, through the SaveData
 * background task or a direct import. Each reload replaces the shared adapter field, which the
 * search watcher, onClick and onActivityResult then use. The preferences file "MySavePref" holds
 * the language, tutorial flag, sort order, lock settings and vibration setting.
 */
package com.project.mag.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.project.mag.R;
import com.project.mag.adapters.ScanListAdapter;
import com.project.mag.adapters.SnackbarDismissListener;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityScanListBinding;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.AnimationManager;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.FileManager;
import com.project.mag.utils.ScanButtonManager;
import com.project.mag.utils.UiHandler;
import com.selvitia.shlockscreenlibrary.PFFLockScreenConfiguration;
import com.selvitia.shlockscreenlibrary.fragments.PFLockScreenFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;


/**
 * Registered as the click listener for the six toolbar views in onCreate; onClick dispatches on
 * the view id, so any new toolbar button needs both a registration and a case there.
 */
public class ScanListActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int ZERO = 0;

    /**
     * Set by DataBindingUtil in onCreate; every view access goes through it, so nothing may touch
     * the views before setContentView has run.
     */
    public ActivityScanListBinding binding;
    /**
     * Null until the first list load finishes and replaced, never mutated, on every reload
     * (SaveData, loadScanFromIntent and import results); onBackPressed is the only place that
     * checks for null before using it.
     */
    public ScanListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Same preferences file that attachBaseContext reads the language from; also holds
     * scanListLoaded, savedSort, authEnableKey, authCode and vibrateEnableKey.
     */
    public SharedPreferences preferences;
    /**
     * Holds the most recently opened dialog so its click callbacks can dismiss it; each delete or
     * rename click overwrites it with a new InputDialog.
     */
    public Dialog dialog;
    /**
     * Process-wide singleton obtained at construction and handed to ScanButtonManager.
     */
    public NewScanDataManager scanDataManager = NewScanDataManager.getInstance();
    /**
     * Doubles as the loading indicator: showScanningState while the list loads or an export runs,
     * showIdleState once the list is shown again.
     */
    public ScanButtonManager scanButtonManager;
    /**
     * Cleared when an export starts; while false, onBackPressed ignores every back press,
     * including the on-screen back button, which routes through it.
     */
    public boolean backEnabled = true;
    /**
     * Kept so onDestroy can unregister exactly the instance this activity installed in
     * WifiHandler's static field.
     */
    private WifiHandler.EnableWifi wifiListener;

    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences;
        sharedPreferences = newBase.getSharedPreferences("MySavePref", MODE_PRIVATE);
        String prefs = sharedPreferences.getString("currentLang", "en");

        // Also sets the JVM default so date and number formatting follow the chosen language, not
        // only resource lookup.
        Locale locale = new Locale(prefs);
        Locale.setDefault(locale);
        Context context;
        // From API 24 the locale goes into a wrapped context from LocaleContextHelper; older
        // versions update the shared Resources configuration in place and keep the original
        // context.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            context = LocaleContextHelper.wrap(newBase, locale);
        } else {
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            context = newBase;
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and returns the generated binding in one step; the binding field is
        // valid from here on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_list);

        // Read through the application context, but it is the same "MySavePref" file as in
        // attachBaseContext.
        preferences = getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);

        // Each edit refilters the adapter with the full current text; the watcher assumes a list
        // load has already set the adapter.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Do Nothing here
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });
        // All six toolbar views share onClick below, which tells them apart by id.
        binding.selectAllToggle.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.sortButton.setOnClickListener(this);
        binding.importButton.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);


        // Wraps the scan button's icon, text, progress, status and info views so the loading and
        // export states can be switched in one call; the idle label is MESSAGE_START_SCAN.
        scanButtonManager = new ScanButtonManager(
                this,
                scanDataManager,
                binding.scanIcon,
                binding.scanButtonText,
                binding.scanProgress,
                binding.scanStatusText,
                binding.scanButtonBackground,
                this.getString(R.string.MESSAGE_START_SCAN),
                binding.statusIcon,
                binding.infoIcon,
                binding.infoText
        );

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pulses the back icon (200 ms, then 200 ms fade), vibrating unless the vibration
                // preference is off, and then takes the same path as the hardware back key.
                AnimationManager.pulseThenFade(ScanListActivity.this, binding.backIcon, 200, 200, preferences.getBoolean("vibrateEnableKey", true));
                onBackPressed();
            }
        });

        //Setting up RecycleView.
        float widthPix = (float) (getResources().getDisplayMetrics().widthPixels / 5.5);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both widths come from the display, so the column count is normally floor(5.5) = 5: a
        // 1080 px wide screen gives a cell width of 196.36, and 1080 / 196.36 = 5.5, which floors
        // to 5.
        int numbersOfColumns = (int) (Math.floor(displayMetrics.widthPixels / widthPix));
        // Vertical grid, not reversed, so the first item returned by listScanNames sits at the top
        // left.
        layoutManager = new GridLayoutManager(this, numbersOfColumns, RecyclerView.VERTICAL, false);
        // Fixed size and a 100-view cache keep scrolling through the grid from rebinding item
        // views.
        binding.scanList.setHasFixedSize(true);
        binding.scanList.setLayoutManager(layoutManager);
        binding.scanList.setItemViewCacheSize(100);
        binding.scanList.setDrawingCacheEnabled(true);

        // This will enter when this activity is first called up, unless another app hands over a file
        if (!preferences.getBoolean("scanListLoaded", false) && (getIntent().getData() == null || getIntent().getStringExtra("callFrom") != null)) {
            //Disable widgets until the tutorial ends
            binding.selectAllToggle.setClickable(false);
            // The tutorial branch runs when scanListLoaded is not set yet and the activity was not
            // started to open a file: either there is no data URI, or the callFrom extra marks an
            // internal start. Every control stays unclickable until the sequence finishes or is
            // cancelled, and no list is loaded before then.
            binding.saveButton.setClickable(false);
            binding.deleteButton.setClickable(false);
            binding.shareButton.setClickable(false);
            binding.sortButton.setClickable(false);
            binding.importButton.setClickable(false);
            binding.searchInput.setEnabled(false);
            binding.backButton.setClickable(false);

            //Enable tap tutorials
            TapTargetSequence sequence = new TapTargetSequence(this);
            // The eight targets play in array order: scan, select all, save, delete, share, sort,
            // import, search. Each is styled the same way, and only the view and the two strings
            // differ.
            TapTarget[] targets = new TapTarget[8];

            TapTarget startScanTarget = TapTarget.forView(binding.scanButtonText, getString(R.string.MESSAGE_START_SCAN), getString(R.string.DES_START_SCAN));
            startScanTarget.tintTarget(true);
            startScanTarget.titleTextColor(R.color.white);
            startScanTarget.descriptionTextColor(R.color.white);
            startScanTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            startScanTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            startScanTarget.outerCircleAlpha(0.8f);
            startScanTarget.titleTextSize(16);
            startScanTarget.descriptionTextSize(14);
            startScanTarget.drawShadow(true);
            // Not cancelable, so tapping outside the circle does not skip a step; the user must
            // tap each target in turn.
            startScanTarget.cancelable(false);
            // The slot index sets the position in the sequence, so reordering the steps means
            // changing these indexes.
            targets[0] = startScanTarget;

            TapTarget selectAllTarget = TapTarget.forView(binding.selectAllToggle, getString(R.string.MESSAGE_TUTORIAL_1), getString(R.string.DES_TUTORIAL_1));
            selectAllTarget.tintTarget(true);
            selectAllTarget.titleTextColor(R.color.white);
            selectAllTarget.descriptionTextColor(R.color.white);
            selectAllTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            selectAllTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            selectAllTarget.outerCircleAlpha(0.8f);
            selectAllTarget.titleTextSize(16);
            selectAllTarget.descriptionTextSize(14);
            selectAllTarget.drawShadow(true);
            selectAllTarget.cancelable(false);
            targets[1] = selectAllTarget;

            TapTarget saveTarget = TapTarget.forView(binding.saveButton, getString(R.string.MESSAGE_SAVE_SCAN), getString(R.string.DES_SAVE_SCAN));
            saveTarget.tintTarget(true);
            saveTarget.titleTextColor(R.color.white);
            saveTarget.descriptionTextColor(R.color.white);
            saveTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            saveTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            saveTarget.outerCircleAlpha(0.8f);
            saveTarget.titleTextSize(16);
            saveTarget.descriptionTextSize(14);
            saveTarget.drawShadow(true);
            saveTarget.cancelable(false);
            targets[2] = saveTarget;

            TapTarget deleteTarget = TapTarget.forView(binding.deleteButton, getString(R.string.MESSAGE_DELETE_SCAN), getString(R.string.DES_DELETE_SCAN));
            deleteTarget.tintTarget(true);
            deleteTarget.titleTextColor(R.color.white);
            deleteTarget.descriptionTextColor(R.color.white);
            deleteTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            deleteTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            deleteTarget.outerCircleAlpha(0.8f);
            deleteTarget.titleTextSize(16);
            deleteTarget.descriptionTextSize(14);
            deleteTarget.drawShadow(true);
            deleteTarget.cancelable(false);
            targets[3] = deleteTarget;

            TapTarget shareTarget = TapTarget.forView(binding.shareButton, getString(R.string.MESSAGE_SHARE_SCAN), getString(R.string.DES_SHARE_SCAN));
            shareTarget.tintTarget(true);
            shareTarget.titleTextColor(R.color.white);
            shareTarget.descriptionTextColor(R.color.white);
            shareTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            shareTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            shareTarget.outerCircleAlpha(0.8f);
            shareTarget.titleTextSize(16);
            shareTarget.descriptionTextSize(14);
            shareTarget.drawShadow(true);
            shareTarget.cancelable(false);
            targets[4] = shareTarget;

            TapTarget sortTarget = TapTarget.forView(binding.sortButton, getString(R.string.MESSAGE_SORT_SCAN), getString(R.string.DES_SORT_SCAN));
            sortTarget.tintTarget(true);
            sortTarget.titleTextColor(R.color.white);
            sortTarget.descriptionTextColor(R.color.white);
            sortTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            sortTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            sortTarget.outerCircleAlpha(0.8f);
            sortTarget.titleTextSize(16);
            sortTarget.descriptionTextSize(14);
            sortTarget.drawShadow(true);
            sortTarget.cancelable(false);
            targets[5] = sortTarget;

            TapTarget importTarget = TapTarget.forView(binding.importButton, getString(R.string.MESSAGE_IMPORT_SCAN), getString(R.string.DES_IMPORT_SCAN));
            importTarget.tintTarget(true);
            importTarget.titleTextColor(R.color.white);
            importTarget.descriptionTextColor(R.color.white);
            importTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            importTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            importTarget.outerCircleAlpha(0.8f);
            importTarget.titleTextSize(16);
            importTarget.descriptionTextSize(14);
            importTarget.drawShadow(true);
            importTarget.cancelable(false);
            targets[6] = importTarget;

            TapTarget searchTarget = TapTarget.forView(binding.searchInput, getString(R.string.MESSAGE_SEARCH_SCAN), getString(R.string.DES_SEARCH_SCAN));
            searchTarget.tintTarget(true);
            searchTarget.titleTextColor(R.color.white);
            searchTarget.descriptionTextColor(R.color.white);
            searchTarget.titleTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            searchTarget.descriptionTypeface(ResourcesCompat.getFont(this, R.font.mav_pro));
            searchTarget.outerCircleAlpha(0.8f);
            searchTarget.titleTextSize(16);
            searchTarget.descriptionTextSize(14);
            searchTarget.drawShadow(true);
            searchTarget.cancelable(false);
            targets[7] = searchTarget;

            sequence.targets(targets);
            // The cancel and finish callbacks do the same work: they unlock the controls, record
            // that the tutorial was shown so it never runs again, and start the first list load.
            sequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceCanceled(TapTarget tapTarget) {
                    binding.selectAllToggle.setClickable(true);
                    binding.saveButton.setClickable(true);
                    binding.deleteButton.setClickable(true);
                    binding.shareButton.setClickable(true);
                    binding.sortButton.setClickable(true);
                    binding.importButton.setClickable(true);
                    binding.searchInput.setEnabled(true);
                    binding.backButton.setClickable(true);
                    // Only here does the list first load on a first start, which is why the
                    // adapter stays null while the tutorial runs.
                    new SaveData().execute();
                    preferences.edit().putBoolean("scanListLoaded", true).apply();
                }
                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean isCancelled) {
                }

                @Override
                public void onSequenceFinish() {
                    binding.selectAllToggle.setClickable(true);
                    binding.saveButton.setClickable(true);
                    binding.deleteButton.setClickable(true);
                    binding.shareButton.setClickable(true);
                    binding.sortButton.setClickable(true);
                    binding.importButton.setClickable(true);
                    binding.searchInput.setEnabled(true);
                    binding.backButton.setClickable(true);
                    // apply writes in the background, so putting it before or after starting
                    // SaveData makes no difference to the load.
                    preferences.edit().putBoolean("scanListLoaded", true).apply();
                    new SaveData().execute();
                }
            });

            //Start the tutorial after a short delay
            new CountDownTimer(2000,1000){
                // Runs 2000 ms with 1000 ms ticks; only onFinish acts, starting the sequence about
                // two seconds after onCreate so the target views have been laid out.
                @Override
                public void onTick(long millisUntilFinished) {
                    //do nothing
                }

                @Override
                public void onFinish() {
                    //show tutorials
                    sequence.start();
                }
            }.start();
        } else {
            // Open import scan action
            if (getIntent() != null && getIntent().getData() != null && getIntent().getStringExtra("callFrom") == null) {
                // Reached when a data URI arrives without callFrom, meaning an external file to
                // import. With the lock enabled, the content is hidden and the PIN fragment is
                // shown; the import then waits for a success callback in lockScreenListener.
                boolean authEnable = preferences.getBoolean("authEnableKey", false);
                if (authEnable) {
                    // The stored encoded PIN is passed unchanged to the fragment, which checks the
                    // entered code against it.
                    String authCode = preferences.getString("authCode", "");

                    binding.lockScreenContainer.setVisibility(View.VISIBLE);
                    binding.contentLayout.setVisibility(View.GONE);

                    PFFLockScreenConfiguration.Builder config = new PFFLockScreenConfiguration.Builder(this);
                    config.title = getString(R.string.confirm_pin);
                    // A four-digit code; the entry is cleared on a wrong code, and the left button
                    // shows the reset label.
                    config.codeLength = 4;
                    config.useLeftButton = true;
                    config.leftButton = getString(R.string.RESET_TEXT);
                    config.clearCodeOnError = true;

                    PFLockScreenFragment pflockScreenFragment = new PFLockScreenFragment();
                    config.mode = 1;
                    pflockScreenFragment.encodedPinCode = authCode;
                    // lockScreenListener is a field initializer, so it already exists by the time
                    // onCreate runs.
                    pflockScreenFragment.loginListener = lockScreenListener;
                    PFFLockScreenConfiguration configuration = config.build();
                    pflockScreenFragment.configuration = configuration;
                    pflockScreenFragment.applyConfiguration(configuration);

                    // Puts the lock fragment into R.id.container, which is the view inside
                    // lockScreenContainer made visible above.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, pflockScreenFragment).commit();
                } else {
                    // Without the lock, the handed-over file is imported at once, with no separate
                    // list load first.
                    loadScanFromIntent();
                }
            }
            // Normal open action
            else {
                // Normal start after the tutorial has been seen: the existing scans are loaded in
                // the background.
                new SaveData().execute();
            }

        }

        // Open the Wi-Fi panel when WifiHandler asks to enable Wi-Fi
        WifiHandler.wifiEnableListener = wifiListener = new WifiHandler.EnableWifi() {
            // Assigning the static field replaces any listener another activity installed;
            // onDestroy removes this one again.
            @Override
            public void onEnableRequested() {
                // Opens the system Wi-Fi panel; request code 0 has no branch in onActivityResult,
                // so the result is ignored.
                startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 0);
            }
        };
        // Observe changed on connectionViewModel
        ConnectionViewModel connectionViewModel = ConnectionViewModel.instance;
        // The observation is bound to this activity's lifecycle, so updates stop being delivered
        // once it is destroyed.
        connectionViewModel.disabledState.observe(this, new DialogObserver(ScanListActivity.this));
    }

    /**
     * Set up during construction, so it already exists when onCreate hands it to the lock
     * fragment. The two success callbacks show the content and import the file. The two failure
     * callbacks only show a message and leave the lock screen in place.
     */
    public final PFLockScreenFragment.OnPFLockScreenLoginListener lockScreenListener = new PFLockScreenFragment.OnPFLockScreenLoginListener() {
        @Override
        public void onRecoverSuccessful() {
            CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_LOCKSCREEN_SUCCESS), Snackbar.LENGTH_SHORT);
            mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 3));
            mSnackbar.snackbar.show();
            binding.lockScreenContainer.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            // Shows the content again before the import so the list and the result snackbar from
            // loadScanFromIntent appear in the normal layout.
            loadScanFromIntent();
        }

        @Override
        public void onLocked() {
            CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_LOCKSCREEN_FAILED), Snackbar.LENGTH_SHORT);
            mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 2));
            mSnackbar.snackbar.show();
        }

        @Override
        public void onPinLoginFailed() {
            CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_LOCKSCREEN_FAILED_RESET), Snackbar.LENGTH_SHORT);
            mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 1));
            mSnackbar.snackbar.show();
        }

        @Override
        public void onCodeInputSuccessful() {
            CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_SETUP_SUCCESS), Snackbar.LENGTH_SHORT);
            mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 0));
            mSnackbar.snackbar.show();
            binding.lockScreenContainer.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            // Takes the same path as a successful recovery: the content is shown and the
            // handed-over file is imported.
            loadScanFromIntent();
        }
    };

    /**
     * Reads the intent's URI through FileManager.readEncryptedUri and hands the text to
     * ScanDataHandler.importScan, with filesDir as the target and the external Pictures directory
     * path for images. It then rebuilds the adapter on the UI thread from listScanNames and
     * reports the returned scan name. On any exception it shows the failure snackbar and starts
     * SaveData, so a failed import still ends with the existing list shown. Without a data URI it
     * does nothing.
     */
    public final void loadScanFromIntent() {
        if (getIntent() != null && getIntent().getData() != null)  {
            Uri uri = getIntent().getData();
            try {
                String sourceString = FileManager.readEncryptedUri(uri);
                // Adding "" turns the File from getExternalFilesDir into its path string, as
                // importScan expects.
                String scanName = ScanDataHandler.importScan(this, getFilesDir(), getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", sourceString);

                // The saved sort order is used, with DATE_MODIFIED when none is stored; this load
                // does not go through SaveData, so no loading animation runs.
                adapter = new ScanListAdapter(this, listScanNames(), preferences.getString("savedSort", "DATE_MODIFIED"), binding.sortButton);
                binding.scanList.setAdapter(adapter);

                final CustomSnackbar mSnackbar = new CustomSnackbar(this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_SUCCESS) + scanName + getString(R.string.DE_NAME_POSTFIX), Snackbar.LENGTH_SHORT);
                mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 1));
                mSnackbar.snackbar.show();
            } catch (Exception e) {
                final CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_FAILED), Snackbar.LENGTH_SHORT);
                mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 2));
                mSnackbar.snackbar.show();
                e.printStackTrace();
                new SaveData().execute();
            }
        }
    }

    /**
     * Loads the scan names off the UI thread and installs a fresh adapter on it. Only the result
     * type is used; callers execute it with no arguments, and the String parameters are ignored.
     */
    public class SaveData extends AsyncTask<String, Void, Object> {
        @Override
        public Object doInBackground(String... file) {
            // Touches only the file system, so it can run on the background thread; it returns the
            // ArrayList<String> that onPostExecute casts back.
            return listScanNames();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work: it hides the grid instantly and
            // shows the scanning state as a loading indicator.
            setListLoading(binding.scanList, true);
        }

        @Override
        public void onPostExecute(Object list) {

            // onPostExecute runs on the main thread, so the no-argument Handler posts to the main
            // looper; the 300 ms delay holds the loading state a little longer before the list
            // appears.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The unchecked cast matches the ArrayList<String> that doInBackground
                    // returns.
                    adapter = new ScanListAdapter(ScanListActivity.this, (ArrayList<String>) list, preferences.getString("savedSort", "DATE_MODIFIED"), binding.sortButton);
                    binding.scanList.setAdapter(adapter);
                    // A new list starts with nothing selected, so delete, save and share are
                    // disabled. With no scans at all, select-all and sort are disabled too; import
                    // stays enabled in both cases.
                    if (adapter.items != null && adapter.items.size()!= 0) {
                        UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                    }else {
                        UiHandler.disableViews(binding.selectAllToggle, binding.saveButton, binding.deleteButton, binding.sortButton, binding.shareButton);
                    }
                    // Fades the grid back in over 200 ms and returns the scan button to idle.
                    setListLoading(binding.scanList, false);
                }
            }, 300);
        }
    }

    /**
     * Returns the file names in filesDir/Scans, newest lastModified first, and an empty list when
     * that directory does not exist. Example: a (modified at 100), b (300) and c (200) come out as
     * b, c, a.
     */
    public final ArrayList<String> listScanNames() {
        ArrayList<String> listName = new ArrayList<>();
        final File dir = new File(getApplicationContext().getFilesDir() + "/Scans");

        if (dir.isDirectory()) {
            File[] sorted = dir.listFiles();
            // Newest modified first
            Arrays.sort(sorted, new Comparator() {
                // Files with equal timestamps compare as 0; Arrays.sort on objects is stable, so
                // they keep the order listFiles gave them.
                public int compare(Object o1, Object o2) {

                    if (((File)o1).lastModified() > ((File)o2).lastModified()) {
                        return -1;
                    } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Only bare names are collected; the adapter and importScan resolve them against the
            // Scans directory.
            for (int i = 0; i < sorted.length; i++) {
                listName.add(sorted[i].getName());
            }
        }
        return listName;
    }

    @Override
    public void onClick(View view) {
        // Every toolbar tap plays a short alpha animation on the tapped view before the action
        // runs.
        AnimationManager.startAlphaAnimation(view, 0.6f,1,80,0);
        switch (view.getId()) {
            // Select-all toggle: when nothing is selected, it selects every currently visible item
            // and enables delete, save and share; otherwise it clears the selection. With 3 of 10
            // items matching the search, only those 3 are selected; with none visible, nothing
            // changes.
            case R.id.hellomyiotask_scanHistory_enableButton_saveButton:
                if (adapter.selectedItems.size() == 0) {
                    if (adapter.visibleItems.size() > 0) {
                        adapter.selectedItems.clear();
                        adapter.selectedItems.addAll(adapter.visibleItems);
                        adapter.notifyDataSetChanged();
                        UiHandler.enableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                        binding.selectAllToggle.setChecked(true);
                    }
                } else {
                    adapter.clearSelection();
                }
                break;
            case R.id.hellomyiotask_scanHistory_enableButton_deleteButton:
                // Delete confirmation whose text includes the selected count, e.g. "... 3 ...?"
                // for three items; the first button only dismisses, and the third deletes the
                // selection and then dismisses.
                dialog = new InputDialog(this);
                dialog.setDescription(getString(R.string.MESSAGE_DIALOG_DELETE) + " "
                                + adapter.selectedItems.size() + " " + getString(R.string.MESSAGE_FILE_EN) + "?");

                dialog.clickListener = new Dialog.OnClickListener() {
                    @Override
                    public void onCloseClick() {
                        //Do nothing
                    }

                    @Override
                    public void onFirstClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onToggleClick(boolean checked) {
                        //Do nothing
                    }

                    @Override
                    public void onThirdClick() {
                        adapter.deleteSelected();
                        dialog.dismiss();
                    }
                };

                //Show the dialog
                dialog.show();
                break;
            // Rename dialog prefilled with the first selected name, so it needs at least one
            // selected item. An empty entry keeps the dialog open and shows a snackbar. After a
            // rename, the selection-dependent buttons are disabled.
            case R.id.hellomyiotask_scanHistory_enableButton_editButton:
                dialog = new InputDialog(this);

                dialog.setInputFieldVisible(true);
                dialog.setDescription(getString(R.string.MESSAGE_DIALOG_EDIT));
                dialog.setInputText(adapter.selectedItems.get(0));

                dialog.clickListener = new Dialog.OnClickListener() {
                    @Override
                    public void onCloseClick() {
                        //Do nothing
                    }

                    @Override
                    public void onFirstClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onToggleClick(boolean checked) {
                        //Do nothing
                    }

                    @Override
                    public void onThirdClick() {
                        // TextUtils.isEmpty is true for null or "", so a name made only of spaces
                        // is accepted.
                        if (!TextUtils.isEmpty(dialog.getInputText())) {
                            dialog.dismiss();
                            adapter.renameSelected(dialog.getInputText());
                            UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                        } else {
                            final CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_EMPTY), Snackbar.LENGTH_SHORT);
                            mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 4));
                            mSnackbar.snackbar.show();
                        }
                    }
                };

                //Show the dialog
                dialog.show();
                break;
            case R.id.hellomyiotask_scanHistory_enableButton_importButton:
                // The import button stays disabled until onActivityResult handles request 42,
                // which re-enables it on both OK and cancel. The picker allows several documents
                // of any MIME type.
                UiHandler.disableViews(binding.importButton);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 42);
                break;
            // Export: asks for both storage permissions through Dexter. Once all are granted, it
            // shows the scanning state, blocks back presses and exports the selection. A
            // permanently denied permission opens the settings dialog instead, and the rationale
            // step simply continues the request.
            case R.id.hellomyiotask_scanHistory_btn_scanName:
                //Ask user for storage permissions
                Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            scanButtonManager.showScanningState();
                            backEnabled = false;
                            adapter.exportSelected();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            ScanDataHandler.showSettingsDialog(ScanListActivity.this);
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
                break;
            // Each tap moves the sort order one step: NAME to DATE_MODIFIED, DATE_MODIFIED to
            // DATE_CREATED, DATE_CREATED to LOCATION, and LOCATION (or any other value) back to
            // NAME. Each step also sets a matching icon and snackbar.
            case R.id.hellomyiotask_scanHistory_btn_Sort:
                ScanListAdapter.sortBy DateCreated = ScanListAdapter.sortBy.DATE_CREATED;
                ScanListAdapter.sortBy DateModified = ScanListAdapter.sortBy.DATE_MODIFIED;
                ScanListAdapter.sortBy Name = ScanListAdapter.sortBy.NAME;
                ScanListAdapter.sortBy Location = ScanListAdapter.sortBy.LOCATION;

                final CustomSnackbar mSnackbar;
                // Enum constants are singletons, so comparing them with == is exact.
                if (adapter.sortType == Name) {
                    adapter.sortType = DateModified;
                    adapter.sort(DateModified);
                    binding.sortButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_sort_newest_old_default_100));
                    mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_SORT_DATE_MODIFIED), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 22));

                } else if (adapter.sortType == DateModified) {
                    adapter.sortType = DateCreated;
                    adapter.sort(DateCreated);
                    binding.sortButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_sort_oldest_new_default_100));
                    mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_SORT_DATE_CREATED), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 23));
                } else if (adapter.sortType == DateCreated) {
                    adapter.sortType = Location;
                    adapter.sort(Location);
                    binding.sortButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_sort_location_default_100));
                    mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_SORT_LOCATION), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 24));
                } else {
                    adapter.sortType = Name;
                    adapter.sort(Name);
                    binding.sortButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_sort_alphabet_default_100));
                    mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_SORT_NAME), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 25));

                }
                // The order is stored as the enum name, the form the adapter constructor receives
                // through the savedSort preference on the next load.
                mSnackbar.snackbar.show();
                //Save adapter sorted method into preference
                preferences.edit().putString("savedSort", adapter.sortType.name()).apply();
                break;
        }
    }
    //onActivityResult method.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request 42 is the document picker started by the import button. Request 14 deletes the
        // selection and request 16 renames it to the newName extra, each only on RESULT_OK. The
        // picker's result has three forms: ClipData for several files, a data URI for one, or
        // neither, which counts as a failure.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.  Pull that uri using "resultData.getData()"
            UiHandler.enableViews(binding.importButton);
            try {
                // Its return value is discarded and any exception is only logged, so the import
                // goes ahead either way.
                ScanDataHandler.getSecretKey();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The files are imported one by one. An exception stops the remaining ones, but files
            // already imported stay on disk, and the adapter is not rebuilt, so they appear on the
            // next load. The success message carries no name because there may be several.
            if (resultData.getClipData() != null) {
                try {
                    for (int i = 0; i < resultData.getClipData().getItemCount(); i++) {
                        Uri selectedUri = resultData.getClipData().getItemAt(i).getUri();
                        String sourceString = FileManager.readEncryptedUri(selectedUri);
                        ScanDataHandler.importScan(this, getFilesDir(), getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", sourceString);
                    }
                    adapter = new ScanListAdapter(this, listScanNames(), preferences.getString("savedSort", "DATE_MODIFIED"), binding.sortButton);
                    binding.scanList.setAdapter(adapter);

                    final CustomSnackbar mSnackbar = new CustomSnackbar(this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_SUCCESS), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 26));
                    mSnackbar.snackbar.show();

                    // Same button rules as SaveData, and it also re-enables select-all, sort and
                    // import, which an earlier empty list may have disabled.
                    if (adapter.items != null && adapter.items.size()!=0) {
                        UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                        UiHandler.enableViews(binding.selectAllToggle, binding.sortButton, binding.importButton);
                    } else {
                        UiHandler.disableViews(binding.selectAllToggle, binding.saveButton, binding.deleteButton, binding.sortButton, binding.shareButton);
                        UiHandler.enableViews(binding.importButton);
                    }
                } catch (Exception e) {
                    final CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_FAILED), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 27));
                    mSnackbar.snackbar.show();
                    e.printStackTrace();
                }
            } else if (resultData.getData() == null) {
                // Neither ClipData nor a URI came back, so the failure is reported and the buttons
                // are reset from the current adapter's contents.
                final CustomSnackbar mSnackbar = new CustomSnackbar(this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_FAILED), Snackbar.LENGTH_SHORT);
                mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 0));
                mSnackbar.snackbar.show();

                if (adapter.items != null && adapter.items.size()!=0) {
                    UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                    UiHandler.enableViews(binding.selectAllToggle, binding.sortButton, binding.importButton);
                } else {
                    UiHandler.disableViews(binding.selectAllToggle, binding.saveButton, binding.deleteButton, binding.sortButton, binding.shareButton);
                    UiHandler.enableViews(binding.importButton);
                }
            } else {
                // Single file: the result message includes the name that importScan returns, as
                // the handed-over file import does.
                Uri selectedUri = resultData.getData();
                try {
                    String sourceString = FileManager.readEncryptedUri(selectedUri);
                    String scanName = ScanDataHandler.importScan(this, getFilesDir(), getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"",sourceString);

                    adapter = new ScanListAdapter(this, listScanNames(), preferences.getString("savedSort", "DATE_MODIFIED"), binding.sortButton);
                    binding.scanList.setAdapter(adapter);

                    final CustomSnackbar mSnackbar = new CustomSnackbar(this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_SUCCESS) + scanName + getString(R.string.DE_NAME_POSTFIX), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 28));
                    mSnackbar.snackbar.show();

                    if (adapter.items != null && adapter.items.size()!=0) {
                        UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
                        UiHandler.enableViews(binding.selectAllToggle, binding.sortButton, binding.importButton);
                    } else {
                        UiHandler.disableViews(binding.selectAllToggle, binding.saveButton, binding.deleteButton, binding.sortButton, binding.shareButton);
                        UiHandler.enableViews(binding.importButton);
                    }
                } catch (Exception e) {
                    final CustomSnackbar mSnackbar = new CustomSnackbar(ScanListActivity.this, binding.snackbarContainer, getString(R.string.MESSAGE_IMPORT_SCAN_FAILED), Snackbar.LENGTH_SHORT);
                    mSnackbar.snackbar.setAction(getResources().getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, 29));
                    mSnackbar.snackbar.show();
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 42 && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the picker only re-enables the import button that the click disabled.
            UiHandler.enableViews(binding.importButton);
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            // Request 14 with RESULT_OK deletes whatever the adapter currently has selected.
            adapter.deleteSelected();
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK && resultData != null) {
            String editName = resultData.getStringExtra("newName");
            // After a rename the selection is treated as gone, so delete, save and share are
            // disabled again.
            adapter.renameSelected(editName);

            UiHandler.disableViews(binding.deleteButton, binding.saveButton, binding.shareButton);
        }
        // The superclass call comes last, after every local branch has run.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * When stage is true, the view is hidden at once (alpha 0) and the scanning state is shown;
     * when false, the view fades to full alpha over 200 ms and the idle state returns. Any
     * exception is only logged, so a failure here never stops a list load.
     */
    public void setListLoading(final View view, boolean stage) {
        try {
            if (stage) {
                view.setAlpha(0f);
                scanButtonManager.showScanningState();
            } else {
                view.animate().setDuration(200).alpha(1.0f);
                scanButtonManager.showIdleState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the same instance installed in onCreate, so the shared static slot is cleared
        // only for this activity's own listener.
        WifiHandler.clearWifiEnableListener(wifiListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While an export runs, back does nothing. Otherwise, the first back press clears an
        // active selection, and only a back press with nothing selected closes the screen.
        if (backEnabled) {
            if (adapter != null && adapter.selectedItems.size() > 0) {
                adapter.clearSelection();
            } else {
                super.onBackPressed();
                finish();
                // Called after finish so the closing uses the fade-up and slide-down animations in
                // place of the default transition.
                overridePendingTransition(R.anim.anim_fade_up, R.anim.anim_slide_out_down);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded to the superclass first so the framework's own handling of the
        // permission result runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            //permission - StatusOK
        }
    }
}
