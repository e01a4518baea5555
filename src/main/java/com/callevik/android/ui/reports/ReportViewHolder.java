/*
 * Holds the views of one report item, looked up once by id from the item layout in the
 * constructor. Code that fills a report row can then reach its title, no-data message, table, pie,
 * bar and line charts, legend, scroll area and chart label views through getters instead of
 * searching the view tree again. The holder opts out of recycling, so each instance stays with the
 * item it was created for.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;
import com.callevik.android.models.ReportData;

import com.evrencoskun.tableview.TableView;

class ReportViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is set once in the constructor and never reassigned afterwards. A field is null
     * when the inflated layout has no view with the matching id.
     */
    private TextView noDataTextView;
    private TextView titleHeaderTextView;
    private TableView reportTableView;
    private PieChart pieChart;
    private BarChart barChart;
    private LineChart lineChart;
    private LinearLayout reportsDataContainer;
    private LinearLayout titleHeaderContainer;
    private FlexboxLayout legendLayout;
    private HorizontalScrollView indicatorScrollView;
    private LinearLayout barChartContainer;
    private LinearLayout lineChartContainer;
    private VerticalTextView barChartVerticalTextView;
    private VerticalTextView lineChartVerticalTextView;

    public ReportViewHolder(View itemView, Context context, ReportData reportData) {
        super(itemView);
        // Marking the holder non-recyclable keeps RecyclerView from returning it to the pool and
        // binding it to another position. Charts and tables set up for one report therefore never
        // reappear under a different one.
        setIsRecyclable(false);

        // The lookups search itemView, so the item layout must already be inflated when the holder
        // is built. Each call walks the view tree once here rather than on every bind.
        this.titleHeaderTextView = itemView.findViewById(R.id.titleHeaderForReportTextView);
        this.noDataTextView = itemView.findViewById(R.id.noDataAvailableTextView);
        this.reportTableView = itemView.findViewById(R.id.reportTableView);
        this.barChart = itemView.findViewById(R.id.reportBarChart);
        this.pieChart = itemView.findViewById(R.id.pieChart);
        this.lineChart = itemView.findViewById(R.id.reportLineChart);
        this.reportsDataContainer = itemView.findViewById(R.id.reportsDataContainer);
        this.titleHeaderContainer = itemView.findViewById(R.id.titleHeaderForReportContainerLayout);
        this.legendLayout = itemView.findViewById(R.id.flexBoxLegendLayout);
        this.indicatorScrollView = itemView.findViewById(R.id.indicatorScrollView);
        this.barChartContainer = itemView.findViewById(R.id.barChartContainerView);
        this.lineChartContainer = itemView.findViewById(R.id.lineChartContainerView);
        this.barChartVerticalTextView = itemView.findViewById(R.id.verticalTextViewBarChart);
        this.lineChartVerticalTextView = itemView.findViewById(R.id.verticalTextViewLineChart);
    }

    /**
     * The getters hand back the cached references with no lookup and no null check.
     */
    public BarChart getBarChart() {
        return barChart;
    }

    public LinearLayout getBarChartContainer() {
        return barChartContainer;
    }

    public FlexboxLayout getLegendLayout() {
        return legendLayout;
    }

    public HorizontalScrollView getIndicatorScrollView() {
        return indicatorScrollView;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public LinearLayout getLineChartContainer() {
        return lineChartContainer;
    }

    public TextView getNoDataTextView() {
        return noDataTextView;
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    public TextView getTitleHeaderTextView() {
        return titleHeaderTextView;
    }

    public TableView getReportTableView() {
        return reportTableView;
    }

    public LinearLayout getTitleHeaderContainer() {
        return titleHeaderContainer;
    }

    public VerticalTextView getBarChartVerticalTextView() {
        return barChartVerticalTextView;
    }

    public VerticalTextView getLineChartVerticalTextView() {
        return lineChartVerticalTextView;
    }
}
