/*
 * Looks up the activity's toolbar by id when binding and fails if it is absent or of another type;
 * unbind clears that reference and throws if called twice.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class FeedAndPostActivity_ViewBinding implements Unbinder {
  private FeedAndPostActivity target;

  public FeedAndPostActivity_ViewBinding(FeedAndPostActivity target, View source) {
    this.target = target;

    target.postToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'postToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FeedAndPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postToolbar = null;
  }
}
