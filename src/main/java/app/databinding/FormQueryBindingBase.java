/*
 * Exposes the query card's twenty-five views as final public fields, each assigned once in the
 * constructor. They cover a header with query name and view-option texts, a row of image views
 * beside a chart-type spinner, and line, bar and pie chart views. There is also a tabular view
 * inside a horizontal scroll container, plus header and value texts for minimum, average, maximum
 * and total. The subclass fills every field from its slot array, and none of them is the root
 * view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FormQueryBindingBase extends ViewDataBinding {
    /**
     * Typed only as View, so only base View methods apply to it without a cast.
     */
    @NonNull
    public final android.view.View separatorView;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    /**
     * The bar, line and pie charts are all held at once, each in its own field.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.BarChart barChart;
    @NonNull
    public final android.widget.TextView viewOptionTextView;
    /**
     * Each header text pairs with a value text further down: avgHeaderTextView with avgTextView,
     * maxHeaderTextView with maxTextView, and so on.
     */
    @NonNull
    public final android.widget.TextView avgHeaderTextView;
    @NonNull
    public final android.widget.TextView maxHeaderTextView;
    @NonNull
    public final android.widget.TextView minHeaderTextView;
    @NonNull
    public final android.widget.TextView totalHeaderTextView;
    @NonNull
    public final android.widget.LinearLayout chartLayout;
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart lineChart;
    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pieChart;
    @NonNull
    public final android.widget.TextView avgTextView;
    @NonNull
    public final android.widget.TextView maxTextView;
    @NonNull
    public final android.widget.TextView minTextView;
    @NonNull
    public final android.widget.TextView queryNameTextView;
    @NonNull
    public final android.widget.TextView totalTextView;
    @NonNull
    public final android.widget.LinearLayout basicOpsLayout;
    /**
     * The scroll container that wraps the tabular table.
     */
    @NonNull
    public final android.widget.HorizontalScrollView tabularScrollView;
    @NonNull
    public final android.widget.ImageView aggregateDimensionsImageView;
    @NonNull
    public final android.widget.ImageView pivotDimensionsImageView;
    @NonNull
    public final android.widget.LinearLayout renderChartLayout;
    @NonNull
    public final android.widget.ImageView shareChartImageView;
    /**
     * A project spinner type rather than the platform Spinner, so its API comes from that class.
     */
    @NonNull
    public final com.callevik.android.spinners.CustomSpinner chartTypeSpinner;
    /**
     * Holds two TableLayouts, the tabular body and a separate header table. The subclass fills
     * them from different slots, 17 and 15.
     */
    @NonNull
    public final android.widget.TableLayout tabularChartTable;
    @NonNull
    public final android.widget.TableLayout tableHeaderTable;
    /**
     * Twenty-five views arrive in a fixed order. Reordering these parameters means reordering the
     * subclass's argument list the same way, or views of one type land in each other's fields.
     */
    protected FormQueryBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.view.View separatorView
        , androidx.cardview.widget.CardView cardView
        , com.github.mikephil.charting.charts.BarChart barChart
        , android.widget.TextView viewOptionTextView
        , android.widget.TextView avgHeaderTextView
        , android.widget.TextView maxHeaderTextView
        , android.widget.TextView minHeaderTextView
        , android.widget.TextView totalHeaderTextView
        , android.widget.LinearLayout chartLayout
        , com.github.mikephil.charting.charts.LineChart lineChart
        , com.github.mikephil.charting.charts.PieChart pieChart
        , android.widget.TextView avgTextView
        , android.widget.TextView maxTextView
        , android.widget.TextView minTextView
        , android.widget.TextView queryNameTextView
        , android.widget.TextView totalTextView
        , android.widget.LinearLayout basicOpsLayout
        , android.widget.HorizontalScrollView tabularScrollView
        , android.widget.ImageView aggregateDimensionsImageView
        , android.widget.ImageView pivotDimensionsImageView
        , android.widget.LinearLayout renderChartLayout
        , android.widget.ImageView shareChartImageView
        , com.callevik.android.spinners.CustomSpinner chartTypeSpinner
        , android.widget.TableLayout tabularChartTable
        , android.widget.TableLayout tableHeaderTable
        ) {
        // localFieldCount goes straight to the data binding base; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.separatorView = separatorView;
        this.cardView = cardView;
        this.barChart = barChart;
        this.viewOptionTextView = viewOptionTextView;
        this.avgHeaderTextView = avgHeaderTextView;
        this.maxHeaderTextView = maxHeaderTextView;
        this.minHeaderTextView = minHeaderTextView;
        this.totalHeaderTextView = totalHeaderTextView;
        this.chartLayout = chartLayout;
        this.lineChart = lineChart;
        this.pieChart = pieChart;
        this.avgTextView = avgTextView;
        this.maxTextView = maxTextView;
        this.minTextView = minTextView;
        this.queryNameTextView = queryNameTextView;
        this.totalTextView = totalTextView;
        this.basicOpsLayout = basicOpsLayout;
        this.tabularScrollView = tabularScrollView;
        this.aggregateDimensionsImageView = aggregateDimensionsImageView;
        this.pivotDimensionsImageView = pivotDimensionsImageView;
        this.renderChartLayout = renderChartLayout;
        this.shareChartImageView = shareChartImageView;
        this.chartTypeSpinner = chartTypeSpinner;
        this.tabularChartTable = tabularChartTable;
        this.tableHeaderTable = tableHeaderTable;
    }
}
