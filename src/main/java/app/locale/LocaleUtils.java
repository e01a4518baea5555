/*
 * Stores and reads the app's chosen language and resolves settings for each language. setLanguage
 * applies a locale and saves its code in preferences. getLanguageName turns that saved code back
 * into an English language name, and getPreferenceValue uses that name as the outer key into a
 * two-level map of settings. createLanguageItem builds entries for a language chooser and marks
 * the one whose code matches the given code.
 */
package app.locale;

import android.content.Context;

import app.util.Checks;

import com.callevik.android.types.Preferences;
import com.callevik.android.ui.ChooseLanguage.LanguageItem;
import com.callevik.android.ApplicationFile;
import com.zeugmasolutions.localehelper.Locales;

import com.callevik.android.utils.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;

public class LocaleUtils {

    public static void setLanguage(Context context, LanguageItem languageItem) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        // Only the language code is saved, not the country, so getLanguageName works from the code
        // alone.
        LocaleManager.INSTANCE.setLocale(context, new Locale(languageItem.getLanguage(), languageItem.getCountry()));
        preferences.setAppSelectedLanguage(languageItem.getLanguage());
        preferences.setAppLanguage(true);
    }


    public static String getLanguageName() {
        // A missing, empty or unlisted code falls back to English; for example, en or de both give
        // English.
        String default_ = "English";
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if (Checks.isNotNull(preferences) && Checks.isNotEmpty(preferences.getAppSelectedLanguage())) {
            String code = preferences.getAppSelectedLanguage();
            switch (code) {
                case "es":
                    default_ = "Spanish";
                    break;
                case "fr":
                    default_ = "French";
                    break;
                case "am":
                    default_ = "Amharic";
                    break;
                case "so":
                    default_ = "Somali";
                    break;
                case "hi":
                    default_ = "Hindi";
                    break;
                case "sw":
                    default_ = "Swahili";
                    break;
                case "ti":
                    default_ = "Tigrinya";
                    break;
            }
        }

        return default_;
    }

    /**
     * Returns applicationData[languageName][key] cast to clazz. A null map, a missing language or
     * key, a null value or a value of the wrong type all give defaultValue.
     */
    private static <T> T findNestedValue(String languageName, HashMap<String, HashMap<String, Object>> applicationData, String key, Class<T> clazz, T defaultValue) {
        if (applicationData == null)
            return clazz.cast(defaultValue);
        try {
            if (applicationData.containsKey(languageName)) {
                HashMap<String, Object> firstKeyValue = applicationData.get(languageName);
                if (firstKeyValue != null && firstKeyValue.containsKey(key) && firstKeyValue.get(key) != null) {
                    return clazz.cast(firstKeyValue.get(key));
                }
            }
            return clazz.cast(defaultValue);
        } catch (ClassCastException e) {
            return clazz.cast(defaultValue);
        }
    }

    /**
     * For example, a saved code of sw makes the lookup use the Swahili entry, and with no code
     * saved it uses English.
     */
    public static <T> T getPreferenceValue(HashMap<String, HashMap<String, Object>> applicationData, String key, Class<T> clazz, T defaultValue) {
        return findNestedValue(getLanguageName(), applicationData, key, clazz, defaultValue);
    }


    /**
     * languageName is the English name from getLanguageName, and unknown names fall through to the
     * English item. The last argument is true only when languageCode equals that item's language
     * code; for example, code fr marks the French item.
     */
    public static LanguageItem createLanguageItem(String languageName, String languageCode) {

        switch (languageName) {
            case "Spanish":
                return new LanguageItem("Español", "Spanish", Locales.INSTANCE.getSpanish().getLanguage(), Locales.INSTANCE.getSpanish().getCountry(),
                        languageCode.equals(Locales.INSTANCE.getSpanish().getLanguage()));
            case "French":
                return new LanguageItem("Francais", "French", Locales.INSTANCE.getFrench().getLanguage(), Locales.INSTANCE.getFrench().getCountry(),
                        languageCode.equals(Locales.INSTANCE.getFrench().getLanguage()));
            case "Amharic":
                // Languages without a Locales constant build their Locale from the bare code, so
                // the country part is empty.
                return new LanguageItem("አማርኛ", "Amharic", new Locale("am").getLanguage(), new Locale("am").getCountry(),
                        languageCode.equals(new Locale("am").getLanguage()));
            case "Somali":
                return new LanguageItem("Soomaali", "Somali", new Locale("so").getLanguage(), Locales.INSTANCE.getSpanish().getCountry(),
                        languageCode.equals(new Locale("so").getLanguage()));
            case "Hindi":
                return new LanguageItem("हिन्दी", "Hindi", Locales.INSTANCE.getHindi().getLanguage(), Locales.INSTANCE.getHindi().getCountry(),
                        languageCode.equals(Locales.INSTANCE.getHindi().getLanguage()));
            case "Swahili":
                return new LanguageItem("kiswahili", "Swahili", new Locale("sw").getLanguage(), new Locale("sw").getCountry(),
                        languageCode.equals(new Locale("sw").getLanguage()));
            case "Tigrinya":
                return new LanguageItem("ትግርኛ", "Tigrinya", new Locale("ti").getLanguage(), new Locale("ti").getCountry(),
                        languageCode.equals(new Locale("ti").getLanguage()));
            case "English":
            default:
                return new LanguageItem("English", "", Locales.INSTANCE.getEnglish().getLanguage(), Locales.INSTANCE.getEnglish().getCountry(),
                        languageCode.equals(Locales.INSTANCE.getEnglish().getLanguage()));
        }
    }
}
