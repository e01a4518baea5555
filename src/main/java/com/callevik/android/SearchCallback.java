package com.callevik.android;

import com.callevik.android.data.AppDataManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The search screen as its filter bars see it: the result types it offers, the switch between
 * them, its data and the filters to apply.
 */
public interface SearchCallback {
    ArrayList<String> getTabTitles();

    void resetToSubmissions();

    void resetToChats();

    AppDataManager getDataSource();

    void applyFilters(HashMap filtersMap);
}
