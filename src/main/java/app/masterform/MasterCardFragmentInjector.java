/*
 * Member-injection entry point for MasterCardFragment, one method taking the fragment.
 */
package app.masterform;

import com.callevik.android.ui.form.master.MasterCardFragment;

public interface MasterCardFragmentInjector {

    void injectFragment(MasterCardFragment fragment);
}
