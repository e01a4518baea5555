/*
 * Static factory for the related-link form submission list presenter. It passes the toast view,
 * scheduler provider and composite disposable straight to the presenter's constructor.
 */
package app.formsubmission;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class RelatedLinkPresenterFactory {
  public static RelatedLinkFormSubmissionListPresenter create(ToastView mToastView, SchedulerProvider mSchedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
    // Each call builds a new presenter; nothing is cached here.
    return new RelatedLinkFormSubmissionListPresenter( mToastView,  mSchedulerProvider,  mCompositeDisposable);
  }
}
