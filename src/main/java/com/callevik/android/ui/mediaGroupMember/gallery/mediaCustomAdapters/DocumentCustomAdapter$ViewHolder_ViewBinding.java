/*
 * Wires the document row holder's five view fields to the views with matching ids in an inflated
 * row, and clears them again on unbind. The constructor runs when DocumentCustomAdapter.ViewHolder
 * calls ButterKnife.bind, so all fields are set before the adapter fills the row.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class DocumentCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocumentCustomAdapter.ViewHolder target;

  public DocumentCustomAdapter$ViewHolder_ViewBinding(DocumentCustomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field text in its message, if the
    // row lacks the id or the view has a different type.
    target.titleAndInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.title_info_relative_layout, "field 'titleAndInfoRelativeLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'infoTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentCustomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.titleAndInfoRelativeLayout = null;
    target.imageView = null;
    target.titleTextView = null;
    target.infoTextView = null;
    target.dateTextView = null;
  }
}
