/*
 * A serializable bundle for a saved search: filters in a map keyed by string, the form id they
 * apply to, the initial search type and the list of search queries. The getters return the stored
 * collections themselves, so changes made through them change this object.
 */
package com.callevik.android.models;

import com.callevik.android.ui.search.SearchQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SavedFilterObject implements Serializable {

    private static final long serialVersionUID = 3348764361633021682L;
    /**
     * ModelFilter values must be Serializable for this object to serialize.
     */
    private HashMap<String,ModelFilter> filter;
    private String formId;
    private String initialSearchType;
    private ArrayList<SearchQuery> searchQueries;



    public HashMap<String, ModelFilter> getFilter() {
        return filter;
    }

    public String getFormId() {
        return formId;
    }

    public String getInitialSearchType() {
        return initialSearchType;
    }

    public ArrayList<SearchQuery> getSearchQueries() {
        return searchQueries;
    }

    public void setFilter(HashMap<String, ModelFilter> filter) {
        this.filter = filter;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setInitialSearchType(String initialSearchType) {
        this.initialSearchType = initialSearchType;
    }

    public void setSearchQueries(ArrayList<SearchQuery> searchQueries) {
        this.searchQueries = searchQueries;
    }
}
