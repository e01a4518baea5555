/*
 * Member-injection entry point that MasterBlockerBaseFragment.injectOnce casts the generated
 * component to.
 */
package app.masterform;

import com.callevik.android.ui.form.master.MasterBlockerFragment;

public interface MasterBlockerFragmentInjector {

    void injectFragment(MasterBlockerFragment fragment);
}
