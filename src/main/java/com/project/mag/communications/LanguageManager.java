package com.project.mag.communications;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.example.moeidbannerlibrary.banner.BannerLayout;
import com.example.moeidbannerlibrary.banner.BaseBannerAdapter;
import com.project.mag.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a banner with one flag per language. Tapping a flag switches the app locale, saves the
 * choice and notifies changeListener.
 */
public class LanguageManager {

    /*
    Array that contains the codes of every supported language (English and German atm).
     */
    public String[] localeCodes = {"en", "de"};
    public Context context;
    /*
    The list of the languages to display.
     */
    public List<Languages> selectedLanguages = new ArrayList<>();
    /*
    List of all the flags of the different languages to be displayed as the banner icons.
     */
    public List<String> imageUris = new ArrayList<>();

    /*
    The reference to the listener to notify for successful language change.
     */
    public LanguageChangeInterface changeListener;

    /*
    Supported Languages.
     */
    public enum Languages {
        ENGLISH,
        GERMAN
    }

    public LanguageManager(Context context, ArrayList<Languages> languages, BannerLayout banner) {

        this.context = context;

        /*
        Add the init list of languages and for each of them get the correct image to display.
         */
        selectedLanguages.addAll(languages);
        // Adds exactly one URI per language in list order, so banner position i shows
        // selectedLanguages.get(i). Duplicate languages give duplicate flags.
        for (int i = 0; i < selectedLanguages.size(); i++) {

            switch (selectedLanguages.get(i)) {

                case ENGLISH:
                    imageUris.add(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .append("://")
                            .append(context.getPackageName())
                            .append("/")
                            .append(R.drawable.uk).toString());
                    break;
                case GERMAN:
                    imageUris.add(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .append("://")
                            .append(context.getPackageName())
                            .append("/")
                            .append(R.drawable.ger).toString());
                    break;
            }
        }

        BaseBannerAdapter bannerAdapter = new BaseBannerAdapter(context, imageUris);
        bannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position indexes selectedLanguages, and that language's ordinal picks its
                // code.
                String localeToUse = localeCodes[selectedLanguages.get(position).ordinal()];
                changeLanguage(localeToUse);

                // changeListener is never assigned in this class, so it must be set before the
                // first tap.
                changeListener.onLanguageChanged();
            }
        });
        banner.setAdapter(bannerAdapter);

    }

    /**
     * Change the current language to the one provided as input through the localeCode.
     * @param localeCode The 2-letter code of the language to be used in the app.
     */
    public void changeLanguage(String localeCode) {
        // The default Locale drives Java formatting, while the configuration locale drives
        // resource lookup.
        Locale.setDefault(new Locale(localeCode));

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(localeCode.toLowerCase()));
        // Only this context's Resources are updated. Text already on screen keeps the old language
        // until it is reloaded.
        resources.updateConfiguration(config, dm);

        // The code is stored under "currentLang" in "MySavePref" so it outlives the process.
        // apply() writes asynchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE).edit();
        editor.putString("currentLang", localeCode);
        editor.apply();
    }

    /**
     * Interface that needs to be initialised on each component that wants to react to a language change.
     */
    public interface LanguageChangeInterface {
        void onLanguageChanged();
    }
}
