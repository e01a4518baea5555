package chatsearch;

import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;

/**
 * Entry point the object graph's fragment component implements; the SearchFilterFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface SearchFilterFragment_GeneratedInjector {
    void injectSearchFilterFragment(SearchFilterFragment searchFilterFragment);
}
