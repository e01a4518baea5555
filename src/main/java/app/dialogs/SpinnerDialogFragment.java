/*
 * Shows a list in a dialog, either as a single choice or as a multi-select with a counter, Done
 * and select-all buttons, and an optional search field and title. The static helpers create the
 * fragment and set the key, title, adapter and listeners as plain fields. They then add the
 * fragment to the fragment manager of the BaseActivity that ApplicationFile returns. onCreateView
 * inflates the layout, sends search input to onQueryTextChange and wires list clicks by mode. A
 * single-choice click dismisses the dialog and reports the item to itemClickListener, or to the
 * activity's onListItemSelected when no listener is set. In multi-select mode, Done hands the
 * selected items to doneListener. Because nothing is saved to a bundle, all these fields must be
 * set before the fragment is displayed.
 */
package app.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.callevik.android.R;
import com.callevik.android.adapters.InitialsSelectionAdapter;
import com.callevik.android.adapters.SelectionListAdapter;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import api.ItemClickListener;
import app.util3.UiUtils;
import ui.contract.ListCallback;
import app.util.Checks;

import java.util.ArrayList;

public class SpinnerDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {

  /**
   * In multi-select mode this must be a SelectionListAdapter, because the search and click code
   * casts it without checking.
   */
  ArrayAdapter adapter;
  String title;
  TextView titleView;
  TextView countView;
  SearchView searchView;
  ListView listView;
  boolean searchEnabled;
  String key;
  /**
   * Refreshed from the adapter's isAllSelected whenever the view is built or select-all is
   * pressed.
   */
  private boolean allSelected = false;
  private Button doneButton;
  Button selectAllButton;
  RelativeLayout footerLayout;
  ItemClickListener itemClickListener;
  ListCallback doneListener;
  boolean multiSelect;
  TextView emptyView;


  public ArrayAdapter getAdapter() {
    return adapter;
  }

  public String getTitle() {
    return title;
  }


  /**
   * The context must be a BaseActivity. commitAllowingStateLoss lets the add go through even after
   * the activity has saved its state.
   */
  public static void showFragment(Context context, SpinnerDialogFragment fragment, ArrayAdapter adapter){
    FragmentManager fm = ((BaseActivity)context).getFragmentManager();
    fragment.setAdapter(adapter);
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(fragment, "spinnerFragment");
    ft.commitAllowingStateLoss();
  }
  /**
   * listCallback receives the selected items when Done is pressed. The adapter's update listener
   * refreshes the counter; it checks that the views and adapter exist because it can fire before
   * onCreateView has run. Its exceptions are printed and swallowed.
   */
  public static void showMultiSelect(ArrayList allItems, ArrayList selectedItems, String title,
      String key, boolean showInitials, ListCallback listCallback) {
    SpinnerDialogFragment spinner = new SpinnerDialogFragment();
    spinner.doneListener = listCallback;
    spinner.multiSelect = true;
    spinner.setKey(key);
    spinner.setTitle(title);
    Context context = ApplicationFile.getInstance().getContext();
    FragmentManager fm = ((BaseActivity) context).getFragmentManager();
    spinner.setAdapter(
        new SelectionListAdapter(allItems, selectedItems, context, showInitials,
            new SpinnerUpdateListener() {
              @Override
              public void onCountUpdated() {
                try {
                  if (spinner.countView != null && spinner.listView != null && spinner.listView
                      .getAdapter() != null
                      && spinner.listView.getAdapter() instanceof SelectionListAdapter
                      && spinner.multiSelect) {
                    // The counter argument is "selected/total"; three of ten items selected gives
                    // "3/10".
                    spinner.countView.setText(context.getString(R.string.spinner_selected_count,
                        ((SelectionListAdapter) spinner.listView.getAdapter()).getSelectedItems().size()
                            + "/" + ((SelectionListAdapter) spinner.listView.getAdapter())
                            .getAllItems().size()));
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }));
    spinner.setSearchEnabled(true);
    // Nothing is shown while the activity is finishing, and an exception from show is printed
    // rather than thrown.
    if (!((Activity) UiUtils.unwrapContext(context)).isFinishing())
    	try {
      spinner.show(fm, "spinnerFragment");
	} catch (Exception e2) {
		e2.printStackTrace();
	}
  }

  /**
   * The adapter is assigned here and again by showFragment through setAdapter, and both
   * assignments set the same value.
   */
  public static void showWithAdapter(ArrayAdapter adapter,
      String key, String title, ItemClickListener listener) {

    SpinnerDialogFragment spinner = new SpinnerDialogFragment();
    spinner.itemClickListener = listener;
    spinner.adapter = adapter;
    showFragmentWithAdapter(spinner, adapter, key, title);
  }

  public static void showWithCallback(InitialsSelectionAdapter adapter, String title, ItemClickListener listener) {
    SpinnerDialogFragment spinner = new SpinnerDialogFragment();
    spinner.itemClickListener = listener;
    // Uses an empty key, because the helper takes none.
    spinner.setKey("");
    spinner.setTitle(title);
    showFragment(ApplicationFile.getInstance().getContext(), spinner, adapter);
  }

  public static void showFragmentWithAdapter(SpinnerDialogFragment spinner, ArrayAdapter adapter, String key, String title) {
    spinner.setKey(key);
    spinner.setTitle(title);
    showFragment(ApplicationFile.getInstance().getContext(), spinner, adapter);
  }

  /**
   * An empty title leaves the fragment's existing title in place; a null title later hides the
   * title view.
   */
  public static void showList(SpinnerDialogFragment fragment, ArrayList items, String key, String title, boolean displayInitials){
    fragment.setKey(key);
    if (Checks.isNotEmpty(title))
        fragment.setTitle(title);
    Context context = ApplicationFile.getInstance().getContext();
    showFragment(context, fragment, new InitialsSelectionAdapter(items, context, displayInitials));
  }

  public static void showSimpleList(SpinnerDialogFragment fragment, ArrayList items, String title, boolean displayInitials){
    fragment.setTitle(title);
    Context context = ApplicationFile.getInstance().getContext();
    showFragment(context, fragment, new InitialsSelectionAdapter(items, context, displayInitials));
  }

  /**
   * No listener is set, so clicks go to the activity's onListItemSelected; search stays off
   * because searchEnabled defaults to false.
   */
  public static void showListQuick(ArrayList items, String key, String title, boolean displayInitials){
    showList(new SpinnerDialogFragment(), items, key, title, displayInitials);
  }
  public static void showListWithCallback(ArrayList items, String key, String title, boolean showInitials, ItemClickListener listener){
    SpinnerDialogFragment fragment = new SpinnerDialogFragment();
    fragment.itemClickListener = listener;
    showList(fragment, items, key, title, showInitials);
  }

  /**
   * Apart from showMultiSelect, this is the only helper that lets the caller turn search on.
   */
  public static void showListWithSelection(ArrayList items, String key, String title, boolean showInitials, ItemClickListener listener, boolean searchEnabled){
    SpinnerDialogFragment fragment = new SpinnerDialogFragment();
    fragment.itemClickListener = listener;
    fragment.setSearchEnabled(searchEnabled);
    showList(fragment, items, key, title, showInitials);
  }

  public static void showSimpleListWithCallback(ArrayList items, String title, boolean showInitials, ItemClickListener listener){
    SpinnerDialogFragment fragment = new SpinnerDialogFragment();
    fragment.itemClickListener = listener;
    showSimpleList(fragment, items, title, showInitials);
  }



  public void setAdapter(ArrayAdapter adapter) {
    this.adapter = adapter;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The Boolean is unboxed, so passing null throws a NullPointerException.
   */
  public void setSearchEnabled(Boolean searchEnabled) {
    this.searchEnabled = searchEnabled;
  }

  /**
   * Returning false leaves submit handling to SearchView; the submit button is disabled in
   * onCreateView.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  // Filters the list for the typed query, or resets it when the query is empty
  @Override
  public boolean onQueryTextChange(String query) {
    // Multi-select mode assumes a SelectionListAdapter. Single mode filters an
    // InitialsSelectionAdapter itself and hands any other adapter to the activity.
    if (multiSelect){
      if (!(query.equals(""))) {
        ((SelectionListAdapter) adapter).filter(query);
      }
      else {
        ((SelectionListAdapter) adapter).resetFilter();
      }
    }
    else if (adapter instanceof InitialsSelectionAdapter) {
      if (!(query.equals(""))) {
        ((InitialsSelectionAdapter) adapter).filter(query);
      }
      else {
        ((InitialsSelectionAdapter) adapter).resetFilter();
      }
    }
    else {
      // For other adapters, a non-empty query goes to onSpinnerItemSelected and an empty query
      // goes to onAdapterReady, so the activity does the filtering.
      if (!query.equals("")) {
        ((BaseActivity) getActivity()).onSpinnerItemSelected(query, adapter);
      }
      else {
        ((BaseActivity) getActivity()).onAdapterReady(adapter);
      }
    }
    // The count is read right after filtering to switch the "no result" view. emptyView is
    // assigned in onCreateView, so this runs only once the view exists.
    if (adapter.getCount() == 0)
      emptyView.setVisibility(View.VISIBLE);
    else
      emptyView.setVisibility(View.GONE);
    return false;
  }

  /**
   * showMultiSelect passes an implementation of this to SelectionListAdapter; that implementation
   * rewrites the counter text.
   */
  public interface SpinnerUpdateListener{
    void onCountUpdated();
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.simple_list_view, container, false);
    titleView = (TextView) view.findViewById(R.id.titleTextView);
    countView = (TextView) view.findViewById(R.id.count_text_view);
    footerLayout = (RelativeLayout) view.findViewById(R.id.footer_relative_layout);
    doneButton = (Button) view.findViewById(R.id.doneButtonSpinnerFragment);
    selectAllButton = (Button) view.findViewById(R.id.select_deselect_all_button);
    searchView = (SearchView) view.findViewById(R.id.searchView);

    // Finds the SearchView's inner text field and plate by id and restyles them: 14sp text, hint
    // colour and hint string, and a transparent plate.
    if (searchEnabled) {
      EditText et = (EditText) searchView.findViewById(com.razorpay.R.id.search_src_text);
      et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      et.setHintTextColor(getResources().getColor(R.color.Ice500));
      //set default search hint
      Context context = ApplicationFile.getInstance().getContext();
      searchView.setQueryHint(context.getString(R.string.search_hint));
      //remove underline
      View searchPlate = searchView.findViewById(com.razorpay.R.id.search_plate);
      searchPlate.setBackgroundColor(Color.TRANSPARENT);
      searchView.setFocusable(false);
      searchView.setIconifiedByDefault(false);
      searchView.setOnQueryTextListener(this);
      searchView.setSubmitButtonEnabled(false);
    } else {
      searchView.setVisibility(View.GONE);
    }

    //set Title
    if (title == null) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }
    listView = (ListView) view.findViewById(R.id.simpleListView);
    emptyView = (TextView) view.findViewById(R.id.noResultFound);

    //listView handler
    final Context appContext = ApplicationFile.getInstance().getContext();
    // In multi-select mode an item click only toggles its selection and refreshes the counter; the
    // dialog stays open until Done is pressed.
    if (multiSelect) {
      countView.setVisibility(View.VISIBLE);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int selectedItem, long selectedRow) {
          ((SelectionListAdapter) listView.getAdapter()).toggleSelection(selectedItem);
          countView.setText(appContext.getString(R.string.spinner_selected_count, ((SelectionListAdapter) listView.getAdapter())
              .getSelectedItems().size() + "/" + ((SelectionListAdapter) listView.getAdapter())
              .getAllItems().size()));
        }
      });
      doneButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dismiss();
          // The dialog is dismissed first, then the selection is delivered. doneListener is set
          // only by showMultiSelect, the only helper that also turns multiSelect on.
          doneListener.onItemsLoaded(((SelectionListAdapter) listView.getAdapter()).getSelectedItems());
        }
      });
      selectAllButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            // The state is read from the adapter on each press, so selections made by item clicks
            // are taken into account. With 10 of 10 selected, the press clears everything and the
            // counter shows "0/10".
            allSelected = ((SelectionListAdapter) listView.getAdapter()).isAllSelected();
            if (allSelected) {
              ((SelectionListAdapter) listView.getAdapter()).clearSelection();
              allSelected = false;
            } else {
              ((SelectionListAdapter) listView.getAdapter()).selectAll();
              allSelected = true;
            }

            countView.setText(appContext.getString(R.string.spinner_selected_count, ((SelectionListAdapter) listView.getAdapter())
                .getSelectedItems().size() + "/" + ((SelectionListAdapter) listView.getAdapter())
                .getAllItems().size()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      footerLayout.setVisibility(View.VISIBLE);
    }
    else {
      countView.setVisibility(View.GONE);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int selectedItem, long selectedRow) {
          dismiss();
          Object item = null;
          if (adapter instanceof InitialsSelectionAdapter) {
            // The position refers to the filtered list, so it is mapped back to the item's index
            // in the full list. If the filter shows [C, F] and F is fifth in the full list,
            // tapping position 1 reports 4. For other adapters, item stays null and the raw
            // position is passed on.
            item = ((InitialsSelectionAdapter) adapter).getFilteredItems().get(selectedItem);
            //get the right index
            selectedItem = ((InitialsSelectionAdapter) adapter).getAllItems().indexOf(item);
          }
          final int id = selectedItem;
          final Object selected = item;
          // Delivery is posted through runOnMainThread and runs after dismiss has been requested.
          ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
              // A listener set by a helper takes precedence; otherwise the activity from
              // ApplicationFile handles the selection.
              if (itemClickListener != null)
                itemClickListener.onItemClick(parent, view, id, selectedRow, SpinnerDialogFragment.this, selected);
              else {
                ((BaseActivity)ApplicationFile.getInstance().getContext()).onListItemSelected(parent, view, id, selectedRow, SpinnerDialogFragment.this);
              }
            }
          });

        }
      });
      footerLayout.setVisibility(View.GONE);
      doneButton.setOnClickListener(null);
      selectAllButton.setOnClickListener(null);
    }

    //tag the list with the dialog title
    listView.setTag(getTitle());
    if (adapter != null) {
      listView.setAdapter(adapter);
      // In single mode the adapter is often not a SelectionListAdapter. The cast then throws a
      // ClassCastException, which is printed, so the counter is filled only for selection
      // adapters.
      try {
        allSelected = ((SelectionListAdapter) listView.getAdapter()).isAllSelected();
        countView.setText(appContext.getString(R.string.spinner_selected_count, ((SelectionListAdapter) listView.getAdapter())
            .getSelectedItems().size() + "/" + ((SelectionListAdapter) listView.getAdapter())
            .getAllItems().size()));

      } catch (Exception e) {
        e.printStackTrace();
      }
      // Only multi-select lists with more than six items are capped, at half the screen height;
      // seven items on a 2000-pixel screen get a 1000-pixel list.
      if (!multiSelect || adapter.getCount() <= 6)
        return view;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          UiUtils.getScreenHeight(ApplicationFile.getInstance().getContext())/2);
      listView.setLayoutParams(params);
    }
    return view;
  }



  public void setKey(String key) {
    this.key = key;
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
