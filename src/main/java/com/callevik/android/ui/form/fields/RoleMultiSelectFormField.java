/*
 * Provides a form field where the user picks several roles and sees the picked ones in a list.
 * commonInitializer inflates the layout into the field and binds the views.
 * renderWithRespectToMode then builds the list adapter and click handlers; in edit mode it also
 * wires a retry button and requests the group's roles when a network is up. Picks from the adapter
 * listener or the multi-select dialog are cloned into selectedValues and passed to setValue, and
 * the update methods read getValue back into the adapter. commonInitializer must run before
 * rendering, and rendering before updates, because those steps use the bound views and the
 * adapter.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;

import api.ApiClient;
import api.CompanyApi;
import api.DirectoryCallback;
import app.dialogs.SpinnerDialogFragment;
import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.UiUtils;
import ui.contract.ListCallback;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.UUID;

public class RoleMultiSelectFormField extends BaseFormField {

  @BindView(R.id.linear_layout_multi_select) LinearLayout mLinearLayoutMultiSelect;
  @BindView(R.id.recycler_view_multi_select) RecyclerView mMultiSelectRecyclerView;
  @BindView(R.id.text_view_arrow_view) TextView mTextViewArrowView;
  @BindView(R.id.image_view_retry_button) ImageView mImageViewRetryButton;

  private Unbinder unbinder;
  private LayoutInflater inflater;
  private ArrayList selectedValues;
  private SelectedFieldsAdapter adapter;
  private View view;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public RoleMultiSelectFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object initialValue,
                                  String uniqueId,
                                  FormFragment parentFieldFragment, Context context) {
    super(
        modelSchemaProperty,
        value, initialValue,
        uniqueId, parentFieldFragment,
        context);

  }

  /**
   * Requests roles only when the schema property has a group id and that group exists in the local
   * repository with a company id; otherwise nothing is sent.
   */
  private void fetchGroupRoles() {
    CompanyApi api = ApiClient.getInstance().createService(CompanyApi.class);
    if (Checks.isNotNull(modelSchemaProperty.getGroupId())) {
      // The id goes through toString and UUID.fromString, so a value not in UUID form throws
      // IllegalArgumentException here.
      ModelGroup localSelectedGroup = AppContainer.dataComponent.database().getGroupRepository().getGroup(
          UUID.fromString(modelSchemaProperty.getGroupId().toString()));
      if (Checks.isNotNull(localSelectedGroup) && Checks.isNotNull(localSelectedGroup.getCompanyId())) {
        ApiClient.enqueueWithListener(api.getGroupRoles(localSelectedGroup.getGroupId().toString()), "", new DirectoryCallback() {
          @Override
          public void onSuccess(SPResult result) {
          }

          @Override
          public void onError(SPResult result) {

          }

          @Override
          public void onFailure(Throwable t) {

          }
        });
      }
    }
  }

  /**
   * Check network connection
   *
   * @return is connected or not
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Returns false when there is no active network at all, for example in airplane mode, as well
    // as when one exists but is not connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  @Override
  public void commonInitializer() {
    super.commonInitializer();
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Using this as the root attaches the layout to the field itself, so binding against view
    // fills the four annotated fields that renderWithRespectToMode dereferences.
    view = inflater.inflate(R.layout.tab_form_multi_select, this);
    unbinder = ButterKnife.bind(this, view);
  }

  @Override public void initializeFormFieldInEditMode() {
    commonInitializer();
    renderWithRespectToMode(false);
    if (mTextViewArrowView != null) {
      mTextViewArrowView.setText(R.string.choose_roles);
    }
  }

  @Override public void initializeFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (disposables != null) {
      disposables.dispose();
    }
  }

  @Override public void renderWithRespectToMode(boolean isReadOnly) {
    // Turning off saving stops Android from restoring these views' own state, so what is shown
    // follows the field value only.
    mLinearLayoutMultiSelect.setSaveEnabled(false);
    mTextViewArrowView.setSaveEnabled(false);
    if (!isReadOnly) {
      setRetryClickListener();
      mImageViewRetryButton.setVisibility(VISIBLE);
      // The fetch is attempted only with a connection; otherwise a toast is shown, and the retry
      // button made visible above is the way to try again.
      if (isNetworkAvailable()) {
        fetchGroupRoles();
      } else {
        Toast.makeText(getContext(), R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
      }
      if (FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
        mTextViewArrowView.setPadding(UiUtils.dpToPixels(5, getContext()), 0, 0, 0);
      }
    }
    if (isReadOnly) {
      // Read-only mode: the data is only shown
      adapter = new SelectedFieldsAdapter(getContext(), new ArrayList(), isReadOnly);
      mTextViewArrowView.setVisibility(GONE);
    } else {
      mTextViewArrowView.setVisibility(VISIBLE);
      adapter = new SelectedFieldsAdapter(getContext(), new ArrayList(), isReadOnly, null, new MembersSelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<Object> selectedValues) {
          // The adapter's list is cloned so later additions or removals inside the adapter do not
          // change the stored selection.
          RoleMultiSelectFormField.this.selectedValues = (ArrayList) selectedValues.clone();
          if (RoleMultiSelectFormField.this.selectedValues.size() > 0) {
            setValue(getSelectedValues().clone(), null);
          } else {
            // An empty selection is stored as null rather than an empty list, so the next
            // edit-mode update hides the list.
            setValue(null, null);
          }
        }
      });
    }
    mMultiSelectRecyclerView.setAdapter(adapter);
    mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mTextViewArrowView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // When other fields depend on this property, a tap opens the master card instead of the
        // multi-select dialog.
        if (parentFieldFragment.dependentKeys.contains(modelSchemaProperty
            .getFieldCompositeKey())) {
          parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
        } else {
          SpinnerDialogFragment.showMultiSelect(
              (ArrayList) modelSchemaProperty.getLocalisedEnumList(),
              getSelectedValues(), modelSchemaProperty.getLocalisedTitle(), "No tag", true,
              new ListCallback() {
                @Override
                public void onItemsLoaded(ArrayList list) {
                  // Unlike the adapter path, an empty dialog result is kept as an empty list and
                  // passed to setValue, not turned into null.
                  selectedValues = (ArrayList) list.clone();
                  setValue(getSelectedValues().clone(), null);
                }
              });
        }
      }
    });
  }

  @Override public void updateFormFieldInEditMode() {
    if (view != null) {
      if (getValue() != null) {
        // The value is cast to ArrayList, so any other non-null type throws ClassCastException.
        selectedValues = (ArrayList) ((ArrayList) getValue()).clone();
        mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(selectedValues);
        adapter.refreshList();
      } else {
        // A null value hides the list and resets the selection to a new empty list, so
        // getSelectedValues does not return null afterwards.
        mMultiSelectRecyclerView.setVisibility(GONE);
        selectedValues = new ArrayList<>();
        adapter.setItems(selectedValues);
        adapter.refreshList();
      }
    }
  }

  @Override public void updateFormFieldInReadOnlyMode() {
    // When the value is null, the read-only list keeps whatever it showed before.
    if (view != null && getValue() != null) {
      ArrayList list = (ArrayList) ((ArrayList) getValue()).clone();
      mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
      adapter.setItems(list);
      adapter.refreshList();
    }
  }

  @Override public boolean isSameValue(Object newValue, Object oldValue) {
    // Both values are cast to ArrayList before comparison, so this only works for list or null
    // values.
    return Checks.listsEqual((ArrayList) newValue, (ArrayList) oldValue);
  }

  ArrayList getSelectedValues() {
    return selectedValues;
  }

  void setSelectedValues(ArrayList selectedValues) {
    this.selectedValues = selectedValues;
  }

  void retryFetchGroupRoles() {
    fetchGroupRoles();
  }

  boolean hasNetwork() {
    return isNetworkAvailable();
  }

  /**
   * Retry click to fetch internet data again
   */
  private void setRetryClickListener() {
    mImageViewRetryButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Connectivity is checked again at click time, so a retry made after the network returns
        // does fetch.
        if (hasNetwork())
          retryFetchGroupRoles();
        else
          Toast.makeText(getContext(), R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
