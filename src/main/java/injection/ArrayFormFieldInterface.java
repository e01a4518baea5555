package injection;

import com.callevik.android.ui.reports.fragment.ReportDataDialog;

/**
 * Entry point the object graph's fragment component implements; the ReportDataDialog's injecting base calls it
 * once, when the dialog first gets a context.
 */
public interface ArrayFormFieldInterface {
    void injectReportDataDialog(ReportDataDialog reportDataDialog);
}
