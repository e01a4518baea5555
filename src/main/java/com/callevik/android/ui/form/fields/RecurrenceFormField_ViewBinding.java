/*
 * Connects RecurrenceFormField to its layout. It finds the two text views and the duration
 * container by id, sends container clicks to repeatDurationOnClick, and loads the five unit labels
 * from string resources. Every view lookup is required, so a missing id throws while binding.
 * unbind sets the view fields to null and removes the click listener, but leaves the strings in
 * place.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class RecurrenceFormField_ViewBinding implements Unbinder {
  private RecurrenceFormField target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View clickView;

  public RecurrenceFormField_ViewBinding(RecurrenceFormField target, View view) {
    this.target = target;

    target.recurrenceDurationTextView = Utils.findRequiredViewAsType(view, R.id.recurrenceDurationTextView, "field 'recurrenceDurationTextView'", TextView.class);
    target.recurrentIntervalEditText = Utils.findRequiredViewAsType(view, R.id.recurrentIntervalEditText, "field 'recurrentIntervalEditText'", TextView.class);
    // The container is looked up once and used both for the field and as the click target.
    clickView = Utils.findRequiredView(view, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer' and method 'repeatDurationOnClick'");
    target.recurrenceDurationContainer = Utils.castView(clickView, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer'", RelativeLayout.class);
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // opens a single dialog.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatDurationOnClick(v);
      }
    });

    // Strings come from the view's context resources, so they follow that context's configuration
    // and locale.
    Context context = view.getContext();
    Resources res = context.getResources();
    target.DAY = res.getString(R.string.day_caps);
    target.MINUTE = res.getString(R.string.minute_caps);
    target.WEEK = res.getString(R.string.week_caps);
    target.HOUR = res.getString(R.string.hour_caps);
    target.MONTH = res.getString(R.string.month_caps);
  }

  @Override
  public void unbind() {
    RecurrenceFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recurrenceDurationTextView = null;
    target.recurrentIntervalEditText = null;
    target.recurrenceDurationContainer = null;

    // The listener is removed before the reference is dropped, so the unbound field receives no
    // more clicks.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
