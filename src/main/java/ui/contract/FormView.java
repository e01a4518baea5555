/*
 * View contract for a form screen: loading and error states, a user profile, answer strings with a
 * write flag, and a retry hook. It also inherits ToastView.
 */
package ui.contract;

import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;

public interface FormView extends ToastView {

    void showLoading();

    void showError(Throwable throwable);

    void showUserProfile(ModelUserProfileSchema profile);

    void showAnswers(ArrayList<String> items, boolean canWrite);

    void hideLoading();

    void onRetry();
}
