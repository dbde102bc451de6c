/*
 * Shows the in-app help as a PDF from the app assets: German when the saved language is "de",
 * English otherwise. attachBaseContext applies the saved language before onCreate runs. onCreate
 * installs a HelpEnableWifiListener as WifiHandler's Wi-Fi-enable listener, and onDestroy hands
 * that same listener back to WifiHandler.
 */
package com.project.mag.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.source.AssetSource;
import com.project.mag.R;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityHelpBinding;

import java.util.Locale;
import java.util.Objects;

public class Help extends AppCompatActivity {

    public ActivityHelpBinding binding;

    /**
     * Kept so onDestroy can pass back the exact instance that onCreate put into
     * WifiHandler.wifiEnableListener.
     */
    private HelpEnableWifiListener wifiListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);
        String lang = prefs.getString("currentLang", "en");
        Objects.requireNonNull(lang);
        // Any stored value other than "de", including the default "en", picks the English file.
        if (!lang.equals("de")) {
            binding.pdfView.fromSource(new AssetSource("help-en.pdf")).load();
        } else
            binding.pdfView.fromSource(new AssetSource("help-de.pdf")).load();

        /*
          Listener that opens the Wi-Fi settings panel
         */
        WifiHandler.wifiEnableListener = wifiListener = new HelpEnableWifiListener(this);
    }

    @Override
    protected void onDestroy() {
        WifiHandler.clearWifiEnableListener(wifiListener);
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Reads preferences from newBase because this activity has no base context of its own yet,
        // so its own getSharedPreferences cannot be used here.
        String lang = newBase.getSharedPreferences("MySavePref", MODE_PRIVATE)
                .getString("currentLang", "en");
        Locale locale = new Locale(lang);
        // Locale.setDefault changes the default for the whole process, not just this screen.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = LocaleContextHelper.wrap(newBase, locale);
        } else {
            // Before API 24 the locale is written into the existing Resources configuration in
            // place, instead of into a wrapped context.
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        super.attachBaseContext(newBase);
    }

    //  Apply the exit transition.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // The fade-out is requested right after finishing, so it replaces the default closing
        // animation.
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
    }
}
