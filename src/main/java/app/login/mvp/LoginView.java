/*
 * Interface that makes login views BaseView types without adding any methods.
 */
package app.login.mvp;

import com.callevik.android.ui.base.BaseView;

public interface LoginView extends BaseView {

}
