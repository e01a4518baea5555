/*
 * Writes a presenter straight into the fragment's masterBlockerFragmentPresenter field so
 * injection code can set it from outside; the presenter's view parameter is typed as Object.
 */
package app.masterform;

import com.callevik.android.ui.form.master.MasterBlockerFragment;
import com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter;

public final class MasterBlockerFragmentInjection {
    public static void setPresenter(MasterBlockerFragment fragment, MasterBlockerFragmentPresenter<Object> presenter) {
        fragment.masterBlockerFragmentPresenter = presenter;
    }
}
