package masterform;

import com.callevik.android.ui.form.master.MasterCardFragment;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

import app.masterform.MasterCardView;

public final class MasterCardFragmentInjector {
  public static void injectPresenter(MasterCardFragment instance,
      MasterCardFragmentPresenter<MasterCardView> presenter) {
    // Replaces any earlier presenter directly, with no null check.
    instance.presenter = presenter;
  }
}
