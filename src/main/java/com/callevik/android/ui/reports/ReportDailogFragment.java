/*
 * Shows one report as a table in a dialog. newInstance stores the report objects and the listener
 * on a new fragment and shows it at once. onCreateView binds the layout, sets the title, fills the
 * TableView and sizes it against a screen-based floor and ceiling. onStart stretches the window to
 * full width, and the OK button, wired through the view binding, closes the dialog.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import navigation.AppContainer;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.R;
import com.callevik.android.models.ReportData;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import com.evrencoskun.tableview.TableView;

public class ReportDailogFragment extends DialogFragment {


    @BindView(R.id.tableView)
    TableView tableView;
    @BindView(R.id.okButton)
    Button okButton;
    @BindView(R.id.titleHeaderForReportTextView)
    TextView reportTitleTextView;
    /**
     * Fallback title, used only when the report has no usable localised title.
     */
    String dialogTitle;
    AppContainer reportListener;
    /**
     * Both ReportData fields are handed to setUpTableView, but only report is read for the title,
     * the columns and the height calculation.
     */
    ReportData reportData;
    ReportData report;


    /**
     * Sets every field before calling show, because the view is built later, when the fragment
     * manager runs the transaction, and onCreateView reads the fields then. Callers get back a
     * fragment that is already showing under the tag "inputDialogFragment".
     */
    public static ReportDailogFragment newInstance(AppContainer reportListener, ReportData report, ReportData reportData, String dialogTitle,
                                                   AppCompatActivity activity) {
        Reference<Context> context = new WeakReference<>(activity);
        ReportDailogFragment reportDailogFragment = new ReportDailogFragment();
        reportDailogFragment.report = report;
        reportDailogFragment.reportData = reportData;
        reportDailogFragment.reportListener = reportListener;
        reportDailogFragment.dialogTitle = dialogTitle;
        // The activity parameter still holds a strong reference for the length of this call, so
        // get() yields the activity here.
        FragmentManager fm = ((AppCompatActivity) context.get()).getSupportFragmentManager();
        reportDailogFragment.show(fm, "inputDialogFragment");
        return reportDailogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or a process restore, the fragment has lost the report set by
        // newInstance, so it closes instead of showing.
        if (report == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.report_dialog_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        // A title that is null, empty or only whitespace falls back to dialogTitle.
        if (report.getLocalisedTitle() != null && !report.getLocalisedTitle().trim().isEmpty()) {
            reportTitleTextView.setText(report.getLocalisedTitle());
        } else {
            reportTitleTextView.setText(dialogTitle);
        }

        ReportDataActivity.setUpTableView(reportListener, tableView, getActivity(), report, reportData);


        // Items are set only when the report has columns; otherwise the table keeps what
        // setUpTableView gave it.
        if (CollectionUtils.isNotEmpty(report.getColumns())) {
            tableView.getAdapter().setAllItems(report.getColumnHeaders(), report.getRowHeaders(), report.getCells());
        }

        tableView.setVisibility(View.VISIBLE);


        double defaultHeight;


        // The floor is 30% and the ceiling 80% of the screen height reported by UiUtils.
        defaultHeight = UiUtils.getScreenHeight(getContext()) * 0.3;
        double maximumHeight = UiUtils.getScreenHeight(getContext()) * .8;
        int rowHeight = ReportTableAdapter.getHeaderHeightPx(getActivity());
        // The estimated height is one header-height row for each heading plus one for each
        // cell-list entry, in pixels.
        Integer contentHeight = (report.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().size() + report.getReportUtilityModel().getCellList().size()) * rowHeight;


        // The net effect is min(contentHeight, ceiling). For example, a 2000 px screen gives a
        // floor of 600 and a ceiling of 1600. With 100 px rows, 13 rows give 1300 px, 20 rows are
        // capped at 1600 px, and 4 rows stay at 400 px, below the floor.
        if (contentHeight >= maximumHeight) {
            tableView.getLayoutParams().height = (int) maximumHeight;
        } else if (contentHeight <= maximumHeight && contentHeight >= defaultHeight) {
            tableView.getLayoutParams().height = contentHeight;
        } else if (contentHeight <= defaultHeight) {
            tableView.getLayoutParams().height = contentHeight;
        } else {
            tableView.getLayoutParams().height = (int) maximumHeight;
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A WRAP_CONTENT height lets the window follow the tableView height set in onCreateView,
        // while the width fills the screen.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Bound to the button by ReportDailogFragment_ViewBinding, whose listener debounces repeated
     * taps.
     */
    @OnClick(R.id.okButton)
    public void okButtonClick() {
        dismiss();
    }
}
