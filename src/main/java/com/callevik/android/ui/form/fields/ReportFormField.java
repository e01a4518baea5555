/*
 * Shows a tappable label that opens the report linked in the schema, either as a master card for
 * selection or by navigating to the report node. commonInitializer inflates and binds the layout,
 * sets the localised title and attaches the click handler. The handler shows a toast when the
 * report configuration, its id, or (in view mode) the node is missing. Edit-mode initialization
 * and read-only update both run this setup, and isSameValue always reports no change.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;

import navigation.AppContainer;

public class ReportFormField extends BaseFormField {

  @BindView(R.id.text_view_report)
  TextView reportTextView;
  private LayoutInflater inflater;
  private Unbinder unbinder;
  View rootView;


  @Override
  public void commonInitializer() {
    super.commonInitializer();
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.report_form_field, this);
    unbinder = ButterKnife.bind(this, rootView);
    // With no localised title, the text from the layout stays.
    if(modelSchemaProperty.getLocalisedTitle() != null) {
      reportTextView.setText(modelSchemaProperty.getLocalisedTitle());
    }
    // rootView is this field, because inflate attached the layout to it, so a tap anywhere on the
    // field triggers this.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(modelSchemaProperty.getFormReportConfiguration() != null) {
          if (modelSchemaProperty.getFormReportConfiguration().getReportId() == null) {
            Toast.makeText(v.getContext().getApplicationContext(), R.string.text_report_id_not_found, Toast.LENGTH_LONG).show();
            return;
          }
          // The lookup can return null; in select mode that null node is still passed to
          // openMasterCard.
          NavigationNode reportNode = AppContainer.Companion.getInstance().getNavigationNodeRepository().findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
          // The display configuration and its mode are read without null checks, so a null there
          // throws. Any mode other than "select" or "view" does nothing.
          if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("select")) {
            parentFieldFragment.openMasterCard(modelSchemaProperty, reportNode, false);
          } else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("view")) {
            if(reportNode != null) {
              parentFieldFragment.navigateTo(reportNode);
            }
            else {
              Toast.makeText(v.getContext().getApplicationContext(), R.string.text_report_not_found, Toast.LENGTH_LONG).show();
            }
          }
        }
        else {
          Toast.makeText(v.getContext().getApplicationContext(), R.string.text_form_report_configuration_not_found, Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  @Override
  public void initializeFormFieldInEditMode() {
    commonInitializer();
    // Passes true, so the side-by-side padding branch can apply.
    renderWithRespectToMode(true);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
  }

  @Override
  public void updateFormFieldInEditMode() {

  }

  @Override
  public void updateFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void renderWithRespectToMode(boolean isInViewMode) {
    // Only in view mode with a side-by-side layout: 5dp of start padding, turned into pixels for
    // the screen density.
    if(isInViewMode) {
      if(FormFieldUtils.isSideBySide(fieldDisplayConfiguration)) {
        reportTextView.setPadding(UiUtils.dpToPixels(5f, getContext()), 0, 0, 0);
      }
    }
  }

  @Override
  public boolean isSameValue(Object oldValue, Object newValue) {
    // Always true, so no value counts as a change.
    return true;
  }

  public ReportFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object defaultValue, String abstractRepositoryClass, FormFragment parentFieldFragment, Context context) {
    super(modelSchemaProperty, value, defaultValue, abstractRepositoryClass, parentFieldFragment, context);
  }
}
