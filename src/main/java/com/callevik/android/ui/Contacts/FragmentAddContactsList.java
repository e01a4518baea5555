/*
 * Lists device contacts that have a non-empty name, a visible group and a phone number, loaded
 * through a CursorLoader into a CursorAdapter with alphabet fast-scroll sections. The searchQuery
 * field is shared: the search view writes it and restarts the loader, onCreateLoader turns it into
 * a filter URI, and the adapter highlights it in names. Each row's holder carries a background
 * task, created in getView and started in bindView, that fills the row label with a phone number
 * and is cancelled when the row is recycled. Clicks and pending search selections go to the host
 * activity, which must implement OnContactsInteractionListener.
 */
package com.callevik.android.ui.Contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.callevik.android.ActivityContactsList;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;

import app.util3.AppUtils;
import app.util3.FeatureFlags;
import app.util3.UiUtils;

import java.util.HashSet;
import java.util.Locale;

public class FragmentAddContactsList extends ListFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, AbsListView.RecyclerListener{


    /**
     * Single loader id; every loader callback checks it before touching the cursor.
     */
    private static final int LOADER_ID = 1;
    private int selectedPosition = 0;
    private boolean hasQuery = false;

    /**
     * An empty query only clears hasQuery and leaves any earlier searchQuery in place; hasQuery
     * hides the search menu item.
     */
    public void setSearchQuery(String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            this.hasQuery = false;
        } else {
            this.searchQuery = searchQuery;
            this.hasQuery = true;
        }
    }

    //ListView Adapter
    private ContactsAdapter adapter;

    //keeps track of currently selected search
    private String searchQuery;

    //boolean indicates if in dual pane mode
    private boolean twoPane;

    //holds parent activities listener
    private OnContactsInteractionListener listener;

    //boolean that indicates whether a selection is pending
    private boolean selectionPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //determine if deviceType supports dual pane
        twoPane = getResources().getBoolean(R.bool.has_two_panes);

        //this fragment adds items to the options menu
        setHasOptionsMenu(true);

        //create adapter
        adapter = new ContactsAdapter(requireActivity());

        //check if previous search query is saved
        if (savedInstanceState != null) searchQuery = savedInstanceState.getString("query");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // The host must be ActivityContactsList, since the toolbar becomes its support action bar
        // with an up button.
        Toolbar toolbar = root.findViewById(R.id.contact_screen_toolbar);
        ((ActivityContactsList) requireActivity()).setSupportActionBar(toolbar);
        ((ActivityContactsList) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String actionBarTitle = getString(R.string.activity_contacts_list);
        ((ActivityContactsList) requireActivity()).getSupportActionBar().setTitle(actionBarTitle);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved without a query, so a restored fragment starts with the unfiltered
        // list; onCreate reads the same "query" key.
        if (!TextUtils.isEmpty(searchQuery)) {
            //save query and position
            outState.putString("query", this.searchQuery);
            outState.putInt("com.example.android.contactslist.ui.SELECTED_ITEM", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Done here, after the view exists, because getListView needs the inflated list.
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);

        if (twoPane) {
            // Single choice keeps the selected contact checked in two-pane mode.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        //initialize loader
        if (selectedPosition == 0) {
            // initLoader reuses an existing loader with this id, e.g. after a configuration
            // change, instead of querying again.
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        if (id == LOADER_ID) {
            Uri uri;
            // With no query every matching contact is read; otherwise the encoded query is
            // appended to the filter URI, e.g. "Ann Lee" becomes the segment Ann%20Lee.
            // Projection, selection and sort order are the same for both.
            if (searchQuery == null) {
                uri = ContactsQuery.contactsUri;
            } else {
                uri = Uri.withAppendedPath(ContactsQuery.filterUri, Uri.encode(searchQuery));
            }
            return new CursorLoader(requireActivity(), uri, ContactsQuery.projection, ContactsQuery.selection, null, ContactsQuery.sortOrder);
        }

        return null;
    }

     @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
             // swapCursor also hands the cursor to the alphabet indexer.
             if (loader.getId() == LOADER_ID) {
                 //displays results
                 adapter.swapCursor(data);

                 // After a search reload in two-pane mode, the row at selectedPosition is reported
                 // by its column 0 contact id; an empty result clears the selection instead.
                 // Either way the pending flag resets so later reloads do not select again.
                 if (twoPane && !TextUtils.isEmpty(searchQuery) && selectionPending) {
                 if (data != null && data.moveToPosition(selectedPosition)) {
                     Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(data.getLong(0)));
                     listener.onContactSelected(uri);
                     getListView().setItemChecked(selectedPosition, true);
            }
            else { clearSelection(); }
            selectedPosition = 0;
            selectionPending = false;
        }
    }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (loader.getId() == LOADER_ID) {
            // Detaching the cursor here keeps the adapter from reading one the loader is about to
            // close.
            adapter.swapCursor(null);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time, naming the activity, when the host does not implement the
        // listener.
        try {
            //parent must implement OnContactsInteractionListener
            listener = (OnContactsInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnContactsInteractionListener");
        }

    }
    /**
     * Tells the host first, then unchecks the row in the list.
     */
    private void clearSelection() {
        //clear current activated position
        listener.onSelectionCleared();

        getListView().clearChoices();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact_list_menu, menu);

        //search menu item
        MenuItem mainMenuItem  = menu.findItem(R.id.menu_search);
        MenuItem _addNewContact  = menu.findItem(R.id.addNewContact);
        //changes color of icon to white
        final Drawable addNewContactIconDrawable = _addNewContact.getIcon();
        if(addNewContactIconDrawable != null) {

            // mutate gives this icon its own drawable state so the white filter does not tint
            // other users of the same drawable.
            addNewContactIconDrawable.mutate();
            // SRC_ATOP paints white only where the icon is opaque.
            addNewContactIconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        if(hasQuery)mainMenuItem.setVisible(false);

        // The search view is wired only when FeatureFlags.isFeatureEnabled returns true; otherwise
        // onOptionsItemSelected handles the search item.
        if (FeatureFlags.isFeatureEnabled()) {

            final SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
            //the searchView is the search item's action view
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(mainMenuItem);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {

                    // Empty text maps to null, so a cleared field counts as no query, matching the
                    // null check in onCreateLoader.
                    String newFilter = !TextUtils.isEmpty(query) ? query : null;

                    //nothing to do when there was and is no query
                    if (searchQuery == null && newFilter == null) {
                        return true;
                    }

                    //nothing to do if the query is unchanged
                    if (searchQuery != null && searchQuery.equals(newFilter)) {
                        return true;
                    }

                    // Restarting rather than reusing the loader makes onCreateLoader run again
                    // with this query.
                    searchQuery = newFilter;

                    //a selection is pending until the new results are loaded
                    selectionPending = true;

                    //restarts loader
                    getLoaderManager().restartLoader(LOADER_ID, null, FragmentAddContactsList.this);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // Submitting adds nothing; results already follow each text change.
                    return true;
                }
            });

            if(FeatureFlags.isFeatureAvailable()) {
                //clears the query and restarts the loader when the search view collapses
                MenuItemCompat.setOnActionExpandListener(mainMenuItem, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(final MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(final MenuItem item) {

                        //if previously search query has value clear selection
                        if (!TextUtils.isEmpty(searchQuery)) clearSelection();

                        // Clearing the query and reloading brings back the full list when search
                        // closes.
                        searchQuery = null;

                        //restart loader
                        getLoaderManager().restartLoader(LOADER_ID, null, FragmentAddContactsList.this);
                        return true;
                    }
                });
            }
            // A restored query goes back into the search view; false fills the field without
            // submitting it.
            if (searchQuery != null) {
                if(FeatureFlags.isFeatureAvailable()){
                    //expands the search item
                    mainMenuItem.expandActionView();
                }

                //populates searchView with query
                searchView.setQuery(searchQuery, false);
            }
            }
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addNewContact: {
                new ActivityNavigator().openInsertContact(requireActivity());
                break;
            }
            case R.id.menu_search: {
                // With the flag on the SearchView handles search, so only the other case asks the
                // activity for system search.
                if(FeatureFlags.isFeatureEnabled()) break;
                requireActivity().onSearchRequested();
                break;
            }
        }


        // Both cases fall through to the superclass, whose result the menu receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //this cursor is also leveraged to invoke the lookup uri.
        Cursor cursor = adapter.getCursor();
        // Columns 0 and 1 are the contact id and lookup key in the projection order, combined into
        // a lookup URI for the host.
        cursor.moveToPosition(position);
        Uri uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
        listener.onContactSelected(uri);
        if (twoPane) {
            getListView().setItemChecked(position, true);
        }
    }

    @Override
    public void onMovedToScrapHeap (View view) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // Cancelling with interruption stops a lookup for a row that has left the screen.
        holder.loadTask.cancel(true);
    };


    //contract interface for LoadersManager
    public interface ContactsQuery {

        //query shall retrieve all contacts
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

        //uri used when searching contact name
        Uri filterUri = ContactsContract.Contacts.CONTENT_FILTER_URI;

        //sort column
        @SuppressLint("InlinedApi") final String sortOrder = FeatureFlags.isFeatureEnabled() ?
                ContactsContract.Contacts.SORT_KEY_PRIMARY :
                ContactsContract.Contacts.DISPLAY_NAME;

        //projection columns, read by index
        @SuppressLint("InlinedApi") final String[] projection = buildProjection();

        /**
         * Columns are read by index: 0 id, 1 lookup key, 2 display name, 3 thumbnail URI or id
         * again, 4 the sort column used by the alphabet indexer.
         */
        private static String[] buildProjection() {
            return new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.LOOKUP_KEY,
                    FeatureFlags.isFeatureEnabled() ?
                            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                            ContactsContract.Contacts.DISPLAY_NAME,
                    FeatureFlags.isFeatureEnabled() ?
                            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI :
                            ContactsContract.Contacts._ID,
                    sortOrder,
            };

        }

        @SuppressLint("InlinedApi") final String selection = buildSelection();

        /**
         * Builds name<>'' AND visible-group=1 AND has-phone=1, so only named, visible contacts
         * with at least one phone number are listed.
         */
        private static String buildSelection() {
            final StringBuilder selection = new StringBuilder();
            final String DISPLAY_NAME = FeatureFlags.isFeatureEnabled() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME;
            selection.append(DISPLAY_NAME);
            selection.append("<>''"); //display name is not empty
            selection.append(" AND ");
            selection.append(ContactsContract.Contacts.IN_VISIBLE_GROUP);
            selection.append("=1");
            selection.append(" AND ");
            selection.append(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            selection.append("=1");
            return selection.toString();
        }

    }

    public interface OnContactsInteractionListener {

        //this is invoked when user selects a contact item

        void onContactSelected(Uri uri);

        //this is invoked when a contact selection has been cleared

        void onSelectionCleared();
    }
    /**
     * Fetches a phone number for one row off the main thread and writes it into the row's label.
     */
    private class LookupPhoneTask extends AsyncTask<String, String, String> {

        private ContactViewHolder holder;
        private AppUtils photoLoader;
        private Uri lookupUri;
        private String result;
        private int section;
        private int position;

        public LookupPhoneTask(int section, int position, ContactViewHolder holder, AppUtils photoLoader, Uri lookupUri){

            this.holder = holder;
            this.photoLoader = photoLoader;
            this.lookupUri = lookupUri;
            this.position = position;
            this.section = section;
            // Blanks the label at once so a recycled row does not show another contact's number
            // while the lookup runs.
            holder.labelView.setText("");
        }

        @Override
        protected String doInBackground(String... params){

            if(!isCancelled()){
                // The holder travels with a reused view; if its position or section changed since
                // creation, the row shows another contact and the lookup is skipped.
                if(position == holder.position && section == holder.section){

                    HashSet<String> phoneNumberSet= AppUtils.getContactPhoneNumbers(lookupUri, UiUtils.unwrapContext(getContext()));
                    // A HashSet has no order, so with several numbers any one may be shown; none
                    // gives an empty label.
                    result = phoneNumberSet.size() > 0 ?
                            phoneNumberSet.iterator().next() :
                            "";
                }
            }

            // result stays null when the task was cancelled or stale, and onPostExecute leaves the
            // label blank for null.
            return result;
        }

        @Override
        protected void onPostExecute(String number){
            if(number != null) {

                holder.labelView.setText(number);
            }
        }
    }

    private class ContactsAdapter extends androidx.cursoradapter.widget.CursorAdapter implements SectionIndexer{

        ContactViewHolder holder;
        private LayoutInflater inflater;
        private AlphabetIndexer alphabetIndexer;
        private TextAppearanceSpan highlightSpan;
        private AppUtils photoLoader;

        public ContactsAdapter(Context context){
            //flags 0: the adapter does not observe database changes
            super(context, null, 0);

            inflater = LayoutInflater.from(context);

            //indexer for fast scroll on side alphabet
            final String alphabet = context.getString(R.string.alphabet);
            // 4 is the sort column's index in the projection; the cursor arrives later through
            // swapCursor.
            alphabetIndexer = new AlphabetIndexer(null, 4, alphabet);

            //highlights text on matched string
            highlightSpan = new TextAppearanceSpan(requireActivity(), R.style.searchTextHiglight);

            photoLoader = new AppUtils(requireActivity());
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = inflater.inflate(R.layout.tab_add_contact_item, parent, false);

            // holder is the adapter field that getView assigns just before calling newView, so
            // newView depends on that order; the tag keeps the holder with the view for reuse.
            holder.nameView = (TextView) view.findViewById(android.R.id.text1);
            holder.labelView = (TextView) view.findViewById(android.R.id.text2);
            view.setTag(holder);
            this.itemView = view;
            return view;
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {

                // Column 2 is the display name.
                String displayName = cursor.getString(2);
                ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));

                //cancels a row's lookup task when its view is recycled
                getListView().setRecyclerListener(new AbsListView.RecyclerListener() {
                    @Override
                    public void onMovedToScrapHeap(View view) {
                        ContactViewHolder holder = (ContactViewHolder) view.getTag();
                        holder.loadTask.cancel(true);
                    }
                });

                // Runs the task getView created for this row just before binding; an AsyncTask
                // runs only once, so each bind needs a fresh one.
                holder.loadTask.execute();
                final int startIndex = indexOfQuery(displayName);
                if (startIndex == -1) {
                    //set text normal display name
                    holder.nameView.setText(displayName);

                    if (TextUtils.isEmpty(searchQuery)) {
                        holder.labelView.setVisibility(View.VISIBLE);
                    } else {
                        holder.labelView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //highlights the matched part of the name
                    final SpannableString highlightedName = new SpannableString(displayName);
                    // Highlights a case-insensitive match, e.g. "ann" in "Maria Ann" starts at 6
                    // and spans 6 to 9.
                    highlightedName.setSpan(highlightSpan, startIndex, startIndex + searchQuery.length(), 0);
                    holder.nameView.setText(highlightedName);
                }
        }

        /**
         * Returns the first case-insensitive position of the query in the text, or -1 when there
         * is no query or no match.
         */
        private int indexOfQuery(String bodyText){
            if(!TextUtils.isEmpty(searchQuery)) {
                final String searchString = searchQuery.toLowerCase(Locale.getDefault());
                final String bodyString = bodyText.toLowerCase(Locale.getDefault());
                return bodyString.indexOf(searchString);
            } else {
                return -1;
            }

        }

        @Override
        public Cursor swapCursor(Cursor cursor) {
            // Indexer and adapter must share one cursor or section lookups would read stale rows;
            // null empties both.
            alphabetIndexer.setCursor(cursor);
            return super.swapCursor(cursor);
        }

        @Override
        public int getCount(){
            final Cursor cursor = getCursor();

            // With no cursor the list is empty.
            if(cursor == null) return 0;
            else return super.getCount();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public View getView (int position, View convertView, ViewGroup parent) {
            // Follows CursorAdapter.getView through its protected fields mDataValid, mCursor and
            // mContext.
            if (!mDataValid) {
                throw new IllegalStateException("this should only be called when the cursor is valid");
            }
            if (!mCursor.moveToPosition(position)) {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }

            if (convertView == null) {
                // The holder must exist before newView, which fills and tags it.
                holder = new ContactViewHolder();
                convertView = newView(mContext, mCursor, parent);

            }
            // Reading the tag covers both new and recycled views.
            holder = (ContactViewHolder)convertView.getTag();
            // Position and section let the lookup task notice that the view was reused.
            holder.position = position;
            holder.section = alphabetIndexer.getSectionForPosition(position);
            this.currentPosition = position;

            Uri lookupUri = ContactsContract.Contacts.getLookupUri(mCursor.getLong(0), mCursor.getString(1));

            //new lookup task for this row, started when the row is bound
            holder.loadTask = new LookupPhoneTask(holder.section, position, holder, photoLoader, lookupUri);
            bindView( convertView, mContext, mCursor);

            Log.d("View Holder Name", holder.labelView.getText().toString() +" " + holder.nameView.getText().toString());
            return convertView;
        }


        @Override
        public Object[] getSections () {
            return alphabetIndexer.getSections();
        }
        @Override
        public int getPositionForSection(int section) {
            // Without a cursor the indexer has nothing to search, so both lookups return 0.
            if (getCursor() == null) {
                return 0;
            }

            return alphabetIndexer.getPositionForSection(section);
        }

        //returns the alphabet section that a list position belongs to
        @Override
        public int getSectionForPosition(int position) {
            if (getCursor() == null) {
                return 0;
            }

            return alphabetIndexer.getSectionForPosition(position);
        }
        private View itemView;
        int currentPosition;
    }
        /**
         * One per row view, stored as its tag; the lookup task checks position and section against
         * it.
         */
        private static class ContactViewHolder {

            TextView nameView;
            TextView labelView;
            LookupPhoneTask loadTask;
            int position;
            int section;
        }

}
