package gridview;

import base.GroupGridView;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;

public final class GroupGridViewFragment_MembersInjector {
  public static void injectPresenter(GroupGridViewFragment instance,
      GroupGridViewFragmentPresenter<GroupGridView> presenter) {
    // Replaces any earlier presenter directly, with no null check.
    instance.mGroupGridViewFragmentPresenter = presenter;
  }
}
