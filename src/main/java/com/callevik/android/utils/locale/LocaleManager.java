package com.callevik.android.utils.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's chosen language. It is kept in its own preferences, becomes the default Locale, and
 * contexts wrapped here use it for their resources. Until one is chosen the device locale is used.
 */
public final class LocaleManager {

    public static final LocaleManager INSTANCE = new LocaleManager();

    private static final String PREFS = "locale_manager";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private LocaleManager() {
    }

    public Locale getLocale(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    /** Stores the locale and applies it to the context's resources; returns a context using it. */
    @SuppressWarnings("deprecation")
    public Context setLocale(Context context, Locale locale) {
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        Locale.setDefault(locale);
        Configuration configuration = configurationFor(context, locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    /** A context whose resources use the chosen locale. */
    public Context wrap(Context base) {
        Locale locale = getLocale(base);
        Locale.setDefault(locale);
        return base.createConfigurationContext(configurationFor(base, locale));
    }

    private static Configuration configurationFor(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return configuration;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
