package masterform;

import com.callevik.android.ui.form.master.MasterBlockerFragment;
import com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter;

public final class MasterBlockerFragmentInjector {
  public static void injectPresenter(MasterBlockerFragment instance,
      MasterBlockerFragmentPresenter<Object> presenter) {
    // Replaces any earlier presenter directly, with no null check.
    instance.masterBlockerFragmentPresenter = presenter;
  }
}
