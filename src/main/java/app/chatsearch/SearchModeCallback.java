/*
 * Builds a custom search bar inside an action mode and relays what the user does there to a
 * SearchModeListener. When the mode is created, onCreateActionMode inflates the layout, sets up
 * the filter icon and styles the search view, then installs it as the mode's custom view. The
 * filter icon found there is what updateFilterIcon and setFilterVisible later recolour or hide.
 * Text changes and submits are stored in queryText, readable through getQueryText, and forwarded
 * to the listener, as are filter clicks and the preparation and destruction of the mode. Focusing
 * the search field opens the soft keyboard after a short delay.
 */
package app.chatsearch;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

import java.lang.reflect.Field;

/**
 * This class is responsible for handling the custom UI search toolbar and its presentation and managing events related to search UI interaction.
 * The class takes a listener of SearchModeListener type which provides an interface for search UI listening.
 */
public class SearchModeCallback implements ActionMode.Callback {

    private final SearchModeListener listener;
    /**
     * Assigned in onCreateActionMode; the filter methods dereference it, so they must not run
     * before the action mode is created.
     */
    private ImageView filterImageView;
    /**
     * Last text seen from the search view, including an empty string after the field is cleared;
     * starts as empty.
     */
    private String queryText;
    private Context context;
    /**
     * Becomes true once the delayed keyboard task has run; nothing in this class clears it, so
     * later focus gains post no further task.
     */
    private boolean searchFocused;

    public SearchModeCallback(Context context, SearchModeListener listener) {
        this.context = context;
        this.listener = listener;
        queryText = "";
        searchFocused = false;
    }

    /**
     * This method configures the search view and is responsible for setting its visual and interactivity attributes.
     * @param searchView The view for search UI.
     */
    private void configureSearchView(SearchView searchView) {
        searchView.setQueryHint(context.getString(R.string.text_search_text));
        searchView.setIconifiedByDefault(false);
        searchView.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbarBackgroundColor));
        // Lifting the default width cap lets the search view stretch across the whole action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                queryText = newText;
                // Empty text is not forwarded, so clearing the field updates queryText but sends
                // no onQueryChanged call.
                if (!newText.isEmpty()) {
                    listener.onQueryChanged(newText);
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                queryText = query;
                listener.onQuerySubmitted(query);
                return true;
            }

        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                //Added delay to open keyboard
                if (hasFocus) {
                    if (!searchFocused) {
                        // Runs 300 ms later and asks for the keyboard on whichever view inside v
                        // holds focus at that moment.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard(v.findFocus());
                                searchFocused = true;
                            }
                        }, 300);
                    }
                }
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false leaves the SearchView's own close handling in place.
                return false;
            }
        });

        // The inner text field is looked up by its id so its background, colours and text size can
        // be restyled; hint and text share one colour.
        EditText searchText = (EditText) searchView.findViewById(com.razorpay.R.id.search_src_text);
        searchText.setBackgroundColor(Color.TRANSPARENT);
        searchText.setTextColor(context.getResources().getColor(R.color.toolbarTextColor));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchText.setHintTextColor(context.getResources().getColor(R.color.toolbarTextColor));


        // Link your searchable configuration to the SearchView.
        SearchableInfo searchable = ((SearchManager) ((Activity) context).getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(
                (((Activity) context).getComponentName()));

        // The searchable configuration comes from the hosting Activity's component, so the context
        // passed in must be an Activity or the casts above fail.
        searchView.setSearchableInfo(searchable);

        // OR-ing keeps the existing IME options while adding the search action key and stopping
        // the keyboard from taking over the screen with an extracted text view, as it can in
        // landscape.
        searchView.setImeOptions(searchView.getImeOptions() |
                EditorInfo.IME_ACTION_SEARCH |
                EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_FLAG_NO_FULLSCREEN);

        try {
            // set the cursor
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            // The cursor drawable is set through reflection on a private TextView field; any
            // failure leaves the default cursor in place.
            f.setAccessible(true);
            f.set(searchText, R.drawable.cursor_white);
        } catch (Exception e) {
        }

        // The focus listener is registered above, so this request reaches it and schedules the
        // delayed keyboard.
        searchText.requestFocus();

        View searchPlate = searchView.findViewById(com.razorpay.R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);
        ImageView searchClose = (ImageView) searchView.findViewById(com.razorpay.R.id.search_close_btn);
        searchClose.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
    }

    private void showKeyboard(final View v) {
        // A null manager just means no keyboard is shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(v, 0);
    }

    /**
     * A non-null, non-empty filter tints the icon orange; a null or empty filter restores the
     * toolbar text colour.
     */
    public void updateFilterIcon(final ChatSearchFilterModel chatFilter) {

        if (chatFilter != null && Checks.not(chatFilter.isEmpty())) {
            filterImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorMaterialOrange));
        } else {
            filterImageView.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        }
    }

    public void setFilterVisible(final boolean visible) {
        if (visible) {
            filterImageView.setVisibility(View.VISIBLE);
        } else
            filterImageView.setVisibility(View.GONE);
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // The layout is inflated with no parent, so the layout params built next are what position
        // the search view inside it.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_mode_layout, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placing the search view to the left of the filter icon lets it fill the remaining width.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.filter_imageview);

        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        filterImageView = (ImageView) view.findViewById(R.id.filter_imageview);

        // Outside the chat screen the icon keeps the layout's own visibility; inside it, the icon
        // shows only when the chat list fragment exists and the device runs API 24 (Android 7.0)
        // or newer.
        if (context instanceof ActivityChatScreen) {
            //Hide filter if chat fragment is not yet created
            if (((ActivityChatScreen) context).getChatListFragment() == null) {
                filterImageView.setVisibility(View.GONE);
            } else {
                filterImageView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    filterImageView.setVisibility(View.VISIBLE);
                else
                    filterImageView.setVisibility(View.GONE);
            }
        }

        // Starts in the neutral toolbar colour; updateFilterIcon switches it later.
        filterImageView.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterClicked();
            }
        });

        // The search view is configured after the filter icon is ready, and it only appears once
        // the layout is installed as the mode's custom view.
        configureSearchView(searchView);
        searchView.setLayoutParams(layoutParams);
        mode.setCustomView(view);
        // Returning true lets the action mode start.
        return true;
    }

    public String getQueryText() {
        return queryText;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No menu items are handled here.
        return false;
    }

    public void onDestroyActionMode(ActionMode mode) {
        listener.onSearchDestroyed();
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        listener.onSearchPrepared();
        // Returning false tells the framework the menu was not changed; the listener is still told
        // each time the mode is prepared.
        return false;
    }

    /**
     * The booleans returned by onQuerySubmitted and onQueryChanged are ignored here; the text
     * listener always reports the event as handled.
     */
    public interface SearchModeListener {
        boolean onQuerySubmitted(String query);

        boolean onQueryChanged(String newText);

        void onSearchDestroyed();

        void onSearchPrepared();

        void onFilterClicked();
    }
}
