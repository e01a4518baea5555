package com.callevik.android.ui.reports;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.adapters.TableCellClickHandler;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.form.FormView;
import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import navigation.AppContainer;

/**
 * Report screen: the reports of a navigation node in a list, each as a chart or a table. It also holds the chart and
 * table helpers the report list, the report dialog and the home tiles share.
 */
public class ReportDataActivity extends ReportInjectionBase implements ReportView {

    TextView reportTitleTextView;
    TextView lastSyncedTimeStampTextView;
    ImageButton refreshCurrentReportButton;
    ProgressBar progressBar;
    Toolbar toolbar;
    RecyclerView reportContainerRecyclerView;
    TextView sortCountTextView;
    LinearLayout sortCountLayout;
    ImageView sortImageView;
    RelativeLayout sortContainer;
    ImageView selectReportsImageView;
    RelativeLayout selectContainer;
    TextView filterCountTextView;
    LinearLayout filterCountLayout;
    ImageView filterImageView;
    RelativeLayout filterContainer;
    ImageView forwardImageView;
    RelativeLayout forwardContainer;
    LinearLayout bottomLayoutContainer;
    RelativeLayout reportContainer;
    LinearLayout layoutLastSync;
    TextView remoteFilterTextView;
    LinearLayout layoutViewForRemoteParameterMapping;
    LinearLayout remoteApiParamContainer;
    LinearLayout horizonalScrollViewInnerLayout;
    HorizontalScrollView horizonatalScollViewForLocalParameters;
    com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton;
    TextView remoteFilterCountTextView;

    /**
     * The form a master card on this screen belongs to.
     */
    public FormView formView;

    ReportPresenter<ReportView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_data);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        presenter.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "ReportDataActivity";
    }

    public void selectReportContainer(View view) {
        view.setSelected(!view.isSelected());
    }

    public void forwardReport() {
        showToastRes(R.string.no_report_data_available);
    }

    // ----------------------------------------------------------------------------------------
    // ReportView
    // ----------------------------------------------------------------------------------------

    @Override
    public void refreshReports() {
        presenter.reloadReportView();
    }

    @Override
    public void showReportDetails(NavigationNode node, ReportData report) {
        if (report != null) {
            reportTitleTextView.setText(report.getLocalisedTitle());
        }
    }

    @Override
    public void showReportById(long reportId) {
        showReportList();
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showReportList() {
        reportContainerRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNavigationNode(NavigationNode navigationNode) {
        if (navigationNode != null) {
            reportTitleTextView.setText(navigationNode.getTitle());
        }
    }

    @Override
    public void showNavigationReports(NavigationNode navigationNode, ArrayList<ReportData> primaryReportsResponse, ArrayList<ReportData> reportDataArrayList) {
        reportContainerRecyclerView.setAdapter(new ReportAdapter(this, AppContainer.getInstance(), navigationNode,
                primaryReportsResponse, reportDataArrayList, reportContainerRecyclerView));
        showReportList();
    }

    @Override
    public void showEmptyState() {
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideReportList() {
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setToolbarTitle(String title) {
        reportTitleTextView.setText(title);
    }

    @Override
    public void setLastSyncTime(long lastSyncTimeStamp) {
        layoutLastSync.setVisibility(lastSyncTimeStamp > 0 ? View.VISIBLE : View.GONE);
        lastSyncedTimeStampTextView.setText(java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(lastSyncTimeStamp)));
    }

    @Override
    public void onSingleReport() {
        selectContainer.setVisibility(View.GONE);
    }

    // ----------------------------------------------------------------------------------------
    // Shared chart and table helpers
    // ----------------------------------------------------------------------------------------

    /**
     * Puts a report table adapter on the table, with cell taps going to {@link TableCellClickHandler}. The items are
     * loaded by the caller.
     */
    public static void setUpTableView(AppContainer container, TableView tableView, Context context, ReportData reportData,
                                      ReportData secondaryReportData) {
        Activity activity = (Activity) context;
        ReportTableAdapter adapter = new ReportTableAdapter(activity, tableView, reportData, secondaryReportData);
        tableView.setAdapter(adapter);
        tableView.setTableViewListener(new TableCellClickHandler(activity, container, tableView, reportData));
    }

    public static ArrayList<ArrayList<String>> getRowItems(ReportData reportData) {
        return reportData.getRowHeaders();
    }

    public static ArrayList<ArrayList<com.callevik.android.custom.components.Cell>> getCellItems(ReportData reportData) {
        return reportData.getCells();
    }

    /**
     * One bar data set per number column, one bar per row. Stacked bars share the x positions.
     */
    public static BarData getBarData(ReportData reportData, BarChart barChart, boolean stacked) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<ColumnData> valueColumns = numberColumns(reportData);
        for (int c = 0; c < valueColumns.size(); c++) {
            int index = reportData.getColumns().indexOf(valueColumns.get(c));
            List<BarEntry> entries = new ArrayList<>();
            for (int row = 0; row < rows(reportData).size(); row++) {
                entries.add(new BarEntry(row, valueAt(reportData, row, index)));
            }
            BarDataSet dataSet = new BarDataSet(entries, valueColumns.get(c).getTitle());
            dataSet.setColor(reportData.getColorForIndex(c));
            dataSets.add(dataSet);
        }
        return new BarData(dataSets);
    }

    public static LineData getLineData(ReportData reportData, LineChart lineChart) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<ColumnData> valueColumns = numberColumns(reportData);
        for (int c = 0; c < valueColumns.size(); c++) {
            int index = reportData.getColumns().indexOf(valueColumns.get(c));
            List<Entry> entries = new ArrayList<>();
            for (int row = 0; row < rows(reportData).size(); row++) {
                entries.add(new Entry(row, valueAt(reportData, row, index)));
            }
            LineDataSet dataSet = new LineDataSet(entries, valueColumns.get(c).getTitle());
            dataSet.setColor(reportData.getColorForIndex(c));
            dataSets.add(dataSet);
        }
        return new LineData(dataSets);
    }

    /**
     * One slice per row: the first number column gives the size, the first other column the label.
     */
    public static PieData getPieData(ReportData reportData, PieChart pieChart) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        ArrayList<ColumnData> valueColumns = numberColumns(reportData);
        int valueIndex = valueColumns.isEmpty() ? -1 : reportData.getColumns().indexOf(valueColumns.get(0));
        int labelIndex = -1;
        for (int i = 0; i < reportData.getColumns().size(); i++) {
            if (i != valueIndex) {
                labelIndex = i;
                break;
            }
        }
        for (int row = 0; row < rows(reportData).size(); row++) {
            Object label = labelIndex >= 0 ? rows(reportData).get(row).get(labelIndex) : null;
            entries.add(new PieEntry(valueAt(reportData, row, valueIndex), label == null ? "" : label.toString()));
            colors.add(reportData.getColorForIndex(row));
        }
        PieDataSet dataSet = new PieDataSet(entries, reportData.getLocalisedTitle());
        dataSet.setColors(colors);
        return new PieData(dataSet);
    }

    private static ArrayList<ArrayList<Object>> rows(ReportData reportData) {
        return reportData.getRows() != null ? reportData.getRows() : new ArrayList<ArrayList<Object>>();
    }

    private static ArrayList<ColumnData> numberColumns(ReportData reportData) {
        ArrayList<ColumnData> columns = new ArrayList<>();
        if (reportData.getColumns() != null) {
            for (ColumnData column : reportData.getColumns()) {
                if (ColumnData.NUMBER.equalsIgnoreCase(column.getDataType())) {
                    columns.add(column);
                }
            }
        }
        return columns;
    }

    /**
     * The number in a cell; a missing or non-numeric cell counts as 0.
     */
    private static float valueAt(ReportData reportData, int row, int column) {
        if (column < 0 || column >= rows(reportData).get(row).size()) {
            return 0f;
        }
        Object value = rows(reportData).get(row).get(column);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? 0f : Float.parseFloat(value.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
