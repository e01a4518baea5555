/*
 * Serializable description of a form field: key, name, parent and type strings, a value, date and
 * time flags, and optional enum values with translations held in a localisation map. The localised
 * getters pass that map to LocaleUtils with the plain name or enum list as the fallback. The two
 * getLocalisedFromOriginal methods translate stored enum values by their position in enumList.
 * Equality and hashing rest only on firstFieldKey, and toString shows the localised name.
 */
package com.callevik.android;

import app.locale.LocaleUtils;
import app.util.Checks;

import com.callevik.android.models.PreviewFieldConfigs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirstFieldObject implements Serializable {

    /**
     * Most fields are public and also have getters and setters, so code may read or change them
     * either way.
     */
    public String fieldDataType;
    public String firstFieldDescription;
    public String firstFieldKey;
    public String firstFieldParentDescription;
    public String firstFieldParentKey;
    public String firstFieldParentTitle;
    public String source;
    public String dateTimeFormat;
    /**
     * This field is package-private, unlike those above, so code outside this package reaches it
     * only through getFirstFieldName and setFirstFieldName.
     */
    String firstFieldName;

    public Object firstFieldValue;

    public boolean isTimeOnly;
    public boolean isDateOnly;

    private List<String> enumList;
    private HashMap<String, HashMap<String, Object>> localisationMap;
    private PreviewFieldConfigs previewFieldConfigs;


    /**
     * A fixed version id lets serialized instances written with the same value be read back,
     * provided the fields still line up.
     */
    private static final long serialVersionUID = 7635973836451059240L;

    /**
     * JsonIgnore keeps Jackson from treating this computed getter as a property, so the localised
     * name is not written out.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getFirstFieldLocalisedName(){
        // Passes the "title" key, String.class and firstFieldName as the fallback argument to
        // LocaleUtils.
        return LocaleUtils.getPreferenceValue(getLocalisationMap(),"title", String.class,
                firstFieldName);
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public List<String> getLocalisedEnumList(){
        // Performs the same lookup with the "enum" key. The raw List.class type means the element
        // types are not checked here.
        return LocaleUtils.getPreferenceValue(getLocalisationMap(),"enum", List.class,
                enumList);
    }

    /**
     * Example: with enumList ["A","B"], localised ["x",""] and input ["B","A","C"], the result is
     * ["B","x","C"]. "B" has an empty translation, so its enumList value is used; "A" becomes "x";
     * "C" is not in enumList and is copied as is.
     */
    public List<String> getLocalisedFromOriginalEnumList(List<String> originalList){
        List<String> tempList = new ArrayList<>();

        // An input that Checks.isEmptyList reports empty yields a new empty list, not the input
        // itself.
        if(Checks.isEmptyList(originalList)){
            return tempList;
        }

        /***
         *return original enum list if any of enum list is null or empty
         */
        if(Checks.isEmptyList(getEnumList()) || Checks.isEmptyList(getLocalisedEnumList())){
            // The caller's own list is returned here, not a copy, so changing the result changes
            // the input.
            return originalList;

        }else {
            for (int i = 0; i < originalList.size(); i++) {
                int index;
                // indexOf finds the first equal entry, and the localised list is read at that same
                // position. The lists must therefore be aligned, with the localised one at least
                // as long for matched entries. Each getter call repeats the LocaleUtils lookup.
                if((index = getEnumList().indexOf(originalList.get(i) )) != -1){
                    String translation = getLocalisedEnumList().get(index);
                    if(Checks.isNullOrEmpty(translation))
                        translation = getEnumList().get(index);
                    tempList.add(translation);
                }else{
                    /***
                     *add original value in case it does not exist
                     */
                    tempList.add(originalList.get(i));
                }
            }
        }
        return tempList;

    }

    /**
     * Single-value form of the list translation. With the lists above, "A" returns "x" and "B"
     * returns "B". An unknown value, or empty enum or localised lists, returns the input
     * unchanged.
     */
    public String getLocalisedFromOriginalEnumValue(String enumValue){

        /***
         *return original enum value if any of enum list is null or empty
         */
        if(!Checks.isEmptyList(getEnumList()) && !Checks.isEmptyList(getLocalisedEnumList())){

            int index;
            if((index = getEnumList().indexOf(enumValue )) != -1){
                String translation = getLocalisedEnumList().get(index);
                if(Checks.isNullOrEmpty(translation))
                    translation = getEnumList().get(index);
                return translation;
            }
        }
        return enumValue;

    }

    public FirstFieldObject() {
    }

    /********************Defining equals method**********************/

    @Override
    public boolean equals(Object mainObject) {

        // Only firstFieldKey is compared, through Checks.stringsEqualIgnoreCase. Objects with
        // different names or values but matching keys are equal.
        if (Checks.isNotNull(mainObject)) {
            if (mainObject instanceof FirstFieldObject) {
                if (Checks.stringsEqualIgnoreCase(getFirstFieldKey(), ((FirstFieldObject) mainObject)
                        .getFirstFieldKey()))
                    return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds case per character so keys that match ignoring case give the same hash.
        int hash = 0;
        String key = getFirstFieldKey();
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                // For the key "Ab", 'A' folds to 'a' (97), then 31*97 + 98 for 'b' gives 3105, the
                // same as for "aB" or "ab". A null key hashes to 0.
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
            }
        }
        return hash;
    }


    @Override
    public String toString() {
        // Wherever this object is turned into a string, its localised name is what appears.
        return getFirstFieldLocalisedName();
    }

    /**********************Getter Methods******************************/

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public List<String> getEnumList() {
        return enumList;
    }

    public String getFieldDataType() {
        return fieldDataType;
    }

    public String getFirstFieldDescription() {
        return firstFieldDescription;
    }

    public String getFirstFieldKey() {
        return firstFieldKey;
    }

    public String getFirstFieldName() {
        return firstFieldName;
    }

    public String getFirstFieldParentDescription() {
        return firstFieldParentDescription;
    }

    public String getFirstFieldParentKey() {
        return firstFieldParentKey;
    }

    public String getFirstFieldParentTitle() {
        return firstFieldParentTitle;
    }

    public Object getFirstFieldValue() {
        return firstFieldValue;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public PreviewFieldConfigs getPreviewFieldConfigs() {
        return previewFieldConfigs;
    }

    public boolean isDateOnly() {
        return isDateOnly;
    }

    public boolean isTimeOnly() {
        return isTimeOnly;
    }

    /**********************Setter Methods*****************************************/

    public void setDateOnly(boolean dateOnly) {
        isDateOnly = dateOnly;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    /**
     * Setters store references as given. The enum getters and translation methods read these
     * fields on every call, so later changes to a passed list or map show up there.
     */
    public void setEnumList(List<String> enumList) {
        this.enumList = enumList;
    }

    public void setFieldDataType(String fieldDataType) {
        this.fieldDataType = fieldDataType;
    }

    public void setFirstFieldDescription(String firstFieldDescription) {
        this.firstFieldDescription = firstFieldDescription;
    }

    public void setFirstFieldKey(String firstFieldKey) {
        this.firstFieldKey = firstFieldKey;
    }

    public void setFirstFieldName(String firstFieldName) {
        this.firstFieldName = firstFieldName;
    }

    public void setFirstFieldParentDescription(String firstFieldParentDescription) {
        this.firstFieldParentDescription = firstFieldParentDescription;
    }

    public void setFirstFieldParentKey(String firstFieldParentKey) {
        this.firstFieldParentKey = firstFieldParentKey;
    }

    public void setFirstFieldParentTitle(String firstFieldParentTitle) {
        this.firstFieldParentTitle = firstFieldParentTitle;
    }

    public void setFirstFieldValue(Object firstFieldValue) {
        this.firstFieldValue = firstFieldValue;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    public void setPreviewFieldConfigs(PreviewFieldConfigs previewFieldConfigs) {
        this.previewFieldConfigs = previewFieldConfigs;
    }

    public void setTimeOnly(boolean timeOnly) {
        isTimeOnly = timeOnly;
    }
}
