/*
 * Binds the views of ActivityAssociatedUserAndGroupList with ButterKnife: the constructor looks up
 * each view by id in the given root view and stores it straight into the activity's fields, and
 * unbind clears them again. Because it writes those fields from another package, each must be
 * public on the activity. Construction must come after the layout is in place, and unbind may run
 * only once per binding.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;

public class ActivityAssociatedUserAndGroupList_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the binding as cleared.
   */
  private ActivityAssociatedUserAndGroupList target;

  public ActivityAssociatedUserAndGroupList_ViewBinding(ActivityAssociatedUserAndGroupList target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the given class, and the quoted field name only serves that message; so each
    // id here must exist in the layout, for example R.id.search_view as a MaterialSearchView.
    target.searchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.mToolbarView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_group_list_toolbar, "field 'mToolbarView'", Toolbar.class);
    target.imgViewLinearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.bottomNavigationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'bottomNavigationView'", AHBottomNavigation.class);
    target.updateDialog = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.update_dialog, "field 'updateDialog'", ConstraintLayout.class);
    target.btnLater = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnLater, "field 'btnLater'", TextView.class);
    target.btnUpdate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", TextView.class);
    target.tvUpdateProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUpdateProgress, "field 'tvUpdateProgress'", TextView.class);
    target.tvUpdateAvailable = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUpdateAvailable, "field 'tvUpdateAvailable'", TextView.class);
    target.tvUpdateAvailableMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUpdateAvailableMessage, "field 'tvUpdateAvailableMessage'", TextView.class);
    target.downloadingProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloading_progress_bar, "field 'downloadingProgressBar'", ProgressBar.class);
    // The field name and id differ here: titleTxt is bound to the conversationWithTxt view.
    target.titleTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.conversationWithTxt, "field 'titleTxt'", TextView.class);
    target.markAllAsReadTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.markAllAsRead, "field 'markAllAsReadTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAssociatedUserAndGroupList target = this.target;
    // Clearing target before nulling fields makes a second unbind fail with this exception instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views so they are not kept after
    // unbind.
    target.searchView = null;
    target.mToolbarView = null;
    target.imgViewLinearLayout = null;
    target.imageView = null;
    target.textView = null;
    target.bottomNavigationView = null;
    target.updateDialog = null;
    target.btnLater = null;
    target.btnUpdate = null;
    target.tvUpdateProgress = null;
    target.tvUpdateAvailable = null;
    target.tvUpdateAvailableMessage = null;
    target.downloadingProgressBar = null;
    target.titleTxt = null;
    target.markAllAsReadTxt = null;
  }
}
