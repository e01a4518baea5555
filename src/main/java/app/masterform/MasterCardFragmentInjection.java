/*
 * Writes a presenter whose view type is MasterCardView directly into the fragment's presenter
 * field, for use by injection code.
 */
package app.masterform;

import com.callevik.android.ui.form.master.MasterCardFragment;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

public final class MasterCardFragmentInjection {
    public static void setPresenter(MasterCardFragment fragment, MasterCardFragmentPresenter<MasterCardView> presenter) {
        fragment.presenter = presenter;
    }
}
