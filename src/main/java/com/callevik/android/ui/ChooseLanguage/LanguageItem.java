package com.callevik.android.ui.ChooseLanguage;

/**
 * One row of the language picker: the language's own name, its English name, the locale's
 * language code and country, and whether it is the language in use.
 */
public class LanguageItem {
    private final String name;
    private final String englishName;
    private final String code;
    private final String country;
    private final boolean isDefault;

    public LanguageItem(String name, String englishName, String code, String country, boolean isDefault) {
        this.name = name;
        this.englishName = englishName;
        this.code = code;
        this.country = country;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    /**
     * The language code, the value stored as the app's selected language.
     */
    public String getCode() {
        return code;
    }

    public String getLanguage() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
