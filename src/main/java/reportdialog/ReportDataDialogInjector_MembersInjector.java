package reportdialog;

import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;

public final class ReportDataDialogInjector_MembersInjector {
  public static void injectPresenter(ReportDataDialog instance,
      ReportDataDialogPresenter<ReportView> presenter) {
    // Replaces any earlier presenter directly, with no null check.
    instance.presenter = presenter;
  }
}
