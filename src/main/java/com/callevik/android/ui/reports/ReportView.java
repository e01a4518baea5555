package com.callevik.android.ui.reports;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;

/**
 * Screen contract paired with ReportPresenter through ReportPresenterFactory. Toast display comes
 * from ToastView.
 */
public interface ReportView extends ToastView {

    void refreshReports();

    void showReportDetails(NavigationNode node, ReportData report);

    void showReportById(long reportId);

    void showErrorMessage(String message);

    void showReportList();

    void showNavigationNode(NavigationNode navigationNode);

    /**
     * Receives the node together with two separate report lists.
     */
    void showNavigationReports(NavigationNode navigationNode, ArrayList<ReportData> primaryReportsResponse, ArrayList<ReportData> reportDataArrayList);

    void showEmptyState();

    void showLoading();

    void hideLoading();

    void hideReportList();

    void setToolbarTitle(String title);

    /**
     * Epoch milliseconds of the node's last sync; 0 when it never synced.
     */
    void setLastSyncTime(long lastSyncTimeStamp);

    /**
     * The node has exactly one report, so there is nothing to choose between.
     */
    void onSingleReport();
}
