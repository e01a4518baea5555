/*
 * Shows master data rows in a full-screen dialog where the user can search, change the search
 * column and pick one or many rows. onCreateDialog binds the views, reads the arguments, shows the
 * loading state, starts a debounced search watcher and wires a MasterDataAdapter to the list. Each
 * pause in typing calls searchMasterData, which either asks the presenter to load rows or filters
 * the full list kept in masterData. The presenter answers through showItems or showError. Loaded
 * data goes to the registered listener through onMasterDataLoaded, which then closes the dialog.
 */
package com.callevik.android.ui.form.master;

import android.annotation.SuppressLint;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import functions.EventCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.masterform.MasterCardView;
import app.masterform.MasterDataListener;

import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.form.FormFieldSchemaPropertyIdentifierPojo;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.MasterDataAdapter;
import com.callevik.android.ui.reports.ReportDataActivity;

import app.util3.TextFormatter;
import app.util3.UiUtils;

import app.dialogs.SpinnerDialogFragment;
import ui.contract.Checkable;
import api.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MasterCardFragment extends HiltMasterCardFragmentBase implements MasterCardView,
    MasterDataListener, Checkable {
  @BindView(R.id.emptyLayoutText)              TextView emptyLayoutText;
  @BindView(R.id.emptyLayoutSubText)           TextView emptyLayoutSubText;
  @BindView(R.id.emptyLayoutButton)            TextView emptyLayoutButton;
  @BindView(R.id.emptyLayoutImage)      public ImageView emptyLayoutImage;
  @BindView(R.id.emptyResultsLayout)    public LinearLayout emptyResultsLayout;
  @BindView(R.id.recycler_view_master_data)    public RecyclerView mRecyclerView;
  @BindView(R.id.selectAllCheckBox)     public AppCompatCheckBox selectAllCheckBox;
  @BindView(R.id.selectAndContinueButton) public Button selectAndContinueButton;
  @BindView(R.id.backButton)            public ImageView backBtn;
  @BindView(R.id.selectedCountTextView) public TextView selectedCountTextView;
  @BindView(R.id.searchEditText)        public EditText searchEditText;
  @BindView(R.id.imageButtonFieldSelect)public ImageButton onFieldSelectButton;
  @BindView(R.id.loaderLayout)          LinearLayout loaderLayout;
  /**
   * The presenter that searchMasterData asks to load rows. It is never assigned here, so it must
   * be set before the first search runs.
   */
  public MasterCardFragmentPresenter<MasterCardView> presenter;
  MasterDataAdapter adapter;
  private LinearLayoutManager layoutManager;
  private final int pageSize = 50;
  /**
   * Receives data passed to onMasterDataLoaded. It may stay null, in which case the data is
   * dropped and the dialog still closes.
   */
  MasterDataListener listener;
  /**
   * The full list from the last showItems call with isDisplayAllColumns true. getSelectedItems
   * returns it, and the local text filter searches it.
   */
  private ArrayList masterData = new ArrayList<>();
  private boolean multiSelect = false;
  /**
   * Holds the latest text read from searchEditText by the watcher. Empty text selects a load
   * instead of a local filter in searchMasterData.
   */
  private String searchText = "";
  ModelSchemaProperty modelSchema;
  ModelSchemaProperty parentModelSchema;
  FormView parentField;
  NavigationNode navigationNode;
  /**
   * Comes from the "rowIds" argument and may be null. When it holds items, every search loads just
   * those rows and ignores the search text.
   */
  private List<UUID> rowIds = new ArrayList<>();

  private UUID formId;
  private UUID groupId;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (parentField == null) {
      if (context instanceof FormView) {
        parentField = (FormView) context;
      } else if (context instanceof ActivityChatScreen) {
        parentField = ((ActivityChatScreen) context).getSearchFilterFragment();
      } else if (context instanceof ReportDataActivity) {
        parentField = ((ReportDataActivity) context).formView;
      } else if(context instanceof CreateTaskActivity){
        parentField = ((CreateTaskActivity) context).pagerAdapter.submitFormFragment;
      } else {
        throw new RuntimeException(context + " must implement ParentFieldInterface");
      }
    }
  }

  @Override
  public void onMasterDataLoaded(ArrayList<MasterDataPojo> items, ModelSchemaProperty
      modelSchemaProperty, boolean isRemote) {
    if (listener != null) {
      listener.onMasterDataLoaded(items, modelSchemaProperty, isRemote);
    }
    // Dismisses the dialog even when no listener is registered.
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // BottomSheetDialogTheme is set here, but onCreateDialog builds its own Dialog with
    // full_screen_dialog, and that dialog is the one shown.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(requireContext(), R.style.full_screen_dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With cancel disabled, the dialog closes through the back button, onMasterDataLoaded or
    // setCanceledOnTouchOutside below.
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.fragment_master_data);
    // Must run before any bound view is used: searchEditText, backBtn and the rest are null until
    // this bind.
    ButterKnife.bind(this, dialog);
    searchEditText.requestFocus();
    if (searchEditText.requestFocus()) {
      Activity activity = requireActivity();
      if (Checks.isNotNull(activity)) {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed while the search field takes
        // focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
    }
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // Must precede the adapter setup, which reads modelSchema, parentModelSchema, navigationNode
    // and multiSelect from these arguments.
    readArguments(getArguments());
    // Starts from an empty list, so a filter run before any full load finds no rows.
    masterData = new ArrayList<>();
    // Puts the screen in its loading state until the presenter answers through showItems or
    // showError.
    refresh();
    setupSearchWatcher();

    // The adapter receives the list that getSelectedItems returns at this moment, together with
    // modelSchema and the multiSelect flag.
    adapter = new MasterDataAdapter(UiUtils.unwrapContext(getContext()), getSelectedItems(),
        modelSchema, multiSelect, MasterCardFragment.this);
    adapter.setSectionProperty(modelSchema);
    adapter.setFormProperty(parentModelSchema);
    adapter.setNavigationNode(navigationNode);
    adapter.setCardFragment(this);
    // The adapter listener is set only for a CreateTaskActivity or a SubmitFormActivity host; other
    // hosts leave it unset.
    if(UiUtils.unwrapContext(getContext()) instanceof CreateTaskActivity) {
      adapter.setListener(((CreateTaskActivity) UiUtils.unwrapContext
              (getContext())).pagerAdapter.submitFormFragment);
    } else if (UiUtils.unwrapContext(getContext()) instanceof SubmitFormActivity) {
      adapter.setListener(((SubmitFormActivity) UiUtils.unwrapContext
              (getContext())).formFragment);
    }
    // The scroll listener reads this same layoutManager, so it must be assigned before
    // addScrollListener runs.
    layoutManager = new LinearLayoutManager(UiUtils.unwrapContext(getContext()));
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    addScrollListener();
    setupClickListeners();
    // Forces the dialog window to fill the screen in both directions.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    dialog.setCanceledOnTouchOutside(true);
    dialog.create();
    dialog.show();
    return dialog;
  }

  @Override
  public void showItems(final ArrayList<MasterDataPojo> items, boolean isDisplayAllColumns) {
    // Any answer ends the loading state set by refresh.
    loaderLayout.setVisibility(View.GONE);
    // Only full results replace masterData. Filtered results arrive with false, so filtering never
    // shrinks the list it filters from.
    if (isDisplayAllColumns) {
      setMasterData(items);
    }
    // The second argument is false whenever rowIds is non-null, even when it is an empty list, and
    // true only when the "rowIds" argument was absent.
    if(rowIds!=null){
      adapter.replaceItems(items, false);
    }else {
      adapter.replaceItems(items, true);
    }
    if (Checks.hasItems(items)) {
      emptyResultsLayout.setVisibility(View.GONE);
      onFieldSelectButton.setVisibility(View.VISIBLE);
      // The select-all box and the counter appear only in multi-select mode. The box is unchecked
      // on every new result so it never claims rows that were just replaced.
      if (multiSelect) {
        selectAllCheckBox.setVisibility(View.VISIBLE);
        selectedCountTextView.setVisibility(View.VISIBLE);
        selectAllCheckBox.setChecked(false);
      } else {
        selectAllCheckBox.setVisibility(View.GONE);
        selectedCountTextView.setVisibility(View.GONE);
      }
    } else {
      emptyResultsLayout.setVisibility(View.VISIBLE);
      selectAllCheckBox.setVisibility(View.GONE);
      selectedCountTextView.setVisibility(View.GONE);
      selectAndContinueButton.setVisibility(View.GONE);
      onFieldSelectButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError(Exception e) {
    // Leaves the same state as an empty result, then shows the exception's message in a short
    // toast.
    selectAllCheckBox.setVisibility(View.GONE);
    selectedCountTextView.setVisibility(View.GONE);
    selectAndContinueButton.setVisibility(View.GONE);
    onFieldSelectButton.setVisibility(View.GONE);
    loaderLayout.setVisibility(View.GONE);
    emptyResultsLayout.setVisibility(View.VISIBLE);
    Toast.makeText(UiUtils.unwrapContext(getContext()), e.getMessage(), Toast.LENGTH_SHORT).show();
  }

  public void setListener(MasterDataListener listener) {
    this.listener = listener;
  }

  public void setMasterData(ArrayList masterData) {
    this.masterData = masterData;
  }

  /**
   * Searches master data through the presenter, or filters the already loaded list by the
   * search text
   */
  private void searchMasterData() {
    // Checks the cases in a fixed order: a non-empty rowIds wins over a navigationNode, which wins
    // over the master schema. For example, a text typed while rowIds holds two ids still reloads
    // just those two rows.
    if (Checks.hasItems(rowIds)) {
      presenter.loadMasterDataByRowIds(rowIds);
    }  else if (Checks.isNotNull(navigationNode)) {
      if (Checks.isNullOrEmpty(searchText)) {
        // An empty search in report mode fetches the report, using the answer of parentField from
        // onAttach.
        presenter.fetchReportData(navigationNode, parentField.getAnswer().getAnswer());
      } else {
        ArrayList<MasterDataPojo> filteredItems = filterMasterData();
        showItems(filteredItems, false);
      }
    } else {
      // The master branch needs both modelSchema and parentModelSchema from the arguments. Its
      // hint resets to the schema title on every search, replacing any column chosen in the
      // picker.
      String master = UiUtils.unwrapContext(getContext()).getString(R.string.search_by,
          modelSchema.getLocalisedTitle());
      searchEditText.setHint(master);
      // Online-searchable masters always go to the presenter with the text, even when it is empty.
      // Otherwise empty text loads offline results and other text filters locally.
      if (parentModelSchema.isEnableOnlineSearchableMaster()) {
        presenter.fetchMasterDataPage(modelSchema, parentModelSchema.getMasterId(), groupId,
            formId, searchText);
      } else if(Checks.isNullOrEmpty(searchText)) {
        presenter.loadOfflineResults(formId,parentModelSchema);
      } else {
        ArrayList<MasterDataPojo> filteredItems = filterMasterData();
        showItems(filteredItems, false);
      }
    }
  }

  /**
   * Reads the fragment arguments into fields
   */
  private void readArguments(Bundle args) {
    // With no arguments every field keeps its default, and modelSchema stays null.
    if (args != null) {
      modelSchema = (ModelSchemaProperty) args.getSerializable("modelSchema");
      parentModelSchema = (ModelSchemaProperty) args.getSerializable
          ("parentModelSchema");
      navigationNode = (NavigationNode) args.getSerializable
          ("navigationNode");
      // multiSelect falls back to false when the key is absent.
      multiSelect = args.getBoolean("multiSelect", false);
      rowIds = (List<UUID>) args.getSerializable("rowIds");
      String formIdForMaster = args.getString("formId");
      String groupIdForMaster = args.getString("groupId");
      // Both ids must be present as valid UUID strings. UUID.fromString throws on a null or
      // malformed value.
      formId = UUID.fromString(formIdForMaster);
      groupId = UUID.fromString(groupIdForMaster);
    }
  }

  /**
   * Filters the loaded master data by the search text on the active column
   *
   * @return the items whose active column value contains the search text
   */
  private ArrayList<MasterDataPojo> filterMasterData() {
    ArrayList<MasterDataPojo> filterByText = new ArrayList<>();
    // Filters the full list in masterData, not what the adapter currently shows, so narrowing the
    // text never filters an already filtered list.
    ArrayList<MasterDataPojo> masterItems = getSelectedItems();
    if (Checks.hasItems(masterItems)) {
      for (int iterator = 0; iterator < masterItems.size(); iterator++) {
        // Matches on the column picked in the column dialog. Rows with no value in that column are
        // skipped.
        Object fieldName = masterItems.get(iterator).getData().get(adapter.getActiveColumnKey());
        String searchValue = null;
        if (Checks.isNotNull(fieldName)) {
          if (fieldName instanceof String) {
            searchValue = (String) fieldName;
          } else {
            // Non-string values, such as numbers, are turned into text with a three-decimal
            // pattern before matching.
            searchValue = TextFormatter.formatNumber(fieldName, "%.3f");
          }
          // The match is a case-insensitive substring test. For example, search text "AB" matches
          // a value "Cabin", because "cabin" contains "ab".
          if (searchValue != null && searchValue.toLowerCase().contains(searchText.toLowerCase())) {
            filterByText.add(masterItems.get(iterator));
          }
        }
      }
    }
    return filterByText;
  }

  /**
   * Sets click listeners for the views
   */
  private void setupClickListeners() {
    // The first entry, for unchecked, uses colorTextPrimary and the second, for checked, uses
    // Green500. The negative attribute marks the state that is not checked.
    @SuppressLint("ResourceAsColor") ColorStateList colorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
        new int[]{getResources().getColor(R.color.colorTextPrimary), getResources().getColor(R.color.Green500)});

    selectAllCheckBox.setButtonTintList(colorStateList);

    selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        selectAllCheckBox.setChecked(b);
      }
    });

    selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // By the time onClick runs, the click has already toggled the box, so isChecked holds the
        // new state.
        if (selectAllCheckBox.isChecked()) {
          adapter.selectAll();
        } else {
          adapter.deselectAll();
        }
      }
    });

    onFieldSelectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArrayList<FormFieldSchemaPropertyIdentifierPojo> fields = new ArrayList<>();
        try {
          // Without an adapter or its visible columns there is nothing to choose from
          if (Checks.isNull(adapter) || Checks.isNull(adapter.visibleProperties)) {
            return;
          }
          List<ModelSchemaProperty> foreignheadersList = adapter.visibleProperties;
          // Offers one entry per visible column, pairing its localised title with its column key.
          for (ModelSchemaProperty foreignHeaderProperty : foreignheadersList) {
            fields.add(new FormFieldSchemaPropertyIdentifierPojo(foreignHeaderProperty.getLocalisedTitle(),
                foreignHeaderProperty.getColumnKey()));
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
        final MasterDataAdapter masterDataAdapter = MasterCardFragment.this.adapter;
        final String title = getString(R.string.replace_field_name_to_search);
        SpinnerDialogFragment.showSimpleListWithCallback(fields, title, false, new ItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment spinnerDialogFragment, Object item) {
            // The position indexes into fields, so the list shown must keep the order of
            // visibleProperties.
            FormFieldSchemaPropertyIdentifierPojo item2 = fields.get(position);
            String hint = getString(R.string.search_by, item2.getTitle());
            searchEditText.setHint(hint);
            // Changing the active key redirects later local filtering to that column.
            // notifyDataSetChanged redraws the rows for it.
            masterDataAdapter.setActiveColumnKey(item2.getColumnKey());
            masterDataAdapter.notifyDataSetChanged();
          }
        });
      }
    });

  }

  @Override
  public boolean isChecked() {
    // Reports true exactly while the loading layout is visible, meaning between refresh and the
    // next showItems or showError.
    return loaderLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * Listens for text change events and searches again once typing pauses for 350 milliseconds
   */
  private void setupSearchWatcher() {
    try {
      TextViewEvents.textChanges(searchEditText)
          .debounce(350L, TimeUnit.MILLISECONDS)
          .distinctUntilChanged()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new EventCallback<TextChangeEvent>() {
            @Override
            public void call(TextChangeEvent textViewTextChangeEvent) {
              // Reads the current field text rather than the event, so the search uses what is in
              // the box now.
              searchText = searchEditText.getText().toString();
              searchMasterData();
            }
          }, new EventCallback<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              throwable.printStackTrace();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void refresh() {
    // Hides every selection control and the empty layout, then shows the loader, for a neutral
    // state while data loads.
    onFieldSelectButton.setVisibility(View.GONE);
    selectAllCheckBox.setVisibility(View.GONE);
    selectedCountTextView.setVisibility(View.GONE);
    selectAndContinueButton.setVisibility(View.GONE);
    loaderLayout.setVisibility(View.VISIBLE);
    emptyResultsLayout.setVisibility(View.GONE);
  }

  /**
   * Always allows selection.
   */
  public boolean isSelectionAllowed() {
    return true;
  }

  @Override
  public ModelSchemaProperty getSchemaProperty() {
    // Returns the parent schema from the arguments, not modelSchema.
    return parentModelSchema;
  }

  @Override
  public ArrayList getSelectedItems() {
    // Returns the full master list, not only the rows the user picked.
    return masterData;
  }

  @Override
  public void runOnUiThread(Runnable r) {
    // Delegates to the application singleton, which runs the task on the main thread.
    ApplicationFile.getInstance().runOnMainThread(r);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Adds a scroll listener to the list
   */
  private void addScrollListener() {
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Reads the first and last visible positions on each scroll from the layoutManager set in
        // onCreateDialog.
        int firstGlobalPosition = layoutManager.findFirstVisibleItemPosition();
        int lastGlobalPosition = layoutManager.findLastVisibleItemPosition();
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
      }
    });
  }

}
