/*
 * Binds one report per list position into a recycled card that can show a bar, stacked bar, line,
 * pie/donut, table or indicator view, chosen by the report's chart type. Two parallel lists,
 * reports and reportCopies, are indexed by the same adapter position, and the copy list travels
 * with the report into the table setup and the dependent-report dialog. Taps on bar segments, pie
 * slices and indicator tiles all build a single FILTER operation and pass it to
 * openDependentReport, which finds the linked report through the clicked report's dependents
 * configuration and opens it filtered. Chart heights come from the RecyclerView captured in
 * onAttachedToRecyclerView, and table heights from the parent RecyclerView passed to the
 * constructor.
 */
package com.callevik.android.ui.reports;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.callevik.android.R;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.DependentConfiguration;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;

import app.util.Checks;
import app.util3.CollectionUtils;
import navigation.AppContainer;

import java.util.ArrayList;

import com.evrencoskun.tableview.TableView;

/**
 * Uses a single view type, so every holder is created from the first report, and binding resets
 * all views before filling the one that matches the report's chart type.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
	/**
	 * The outer list passed in by the caller; its height sets the table height when reports are
	 * not scrollable.
	 */
	RecyclerView parentRecyclerView;
	/**
	 * The list this adapter is attached to, set in onAttachedToRecyclerView and read during
	 * binding to size bar charts.
	 */
	RecyclerView attachedRecyclerView;
	/**
	 * Its report config decides only whether each card shows its title header.
	 */
	NavigationNode navigationNode;
	AppContainer host;
	AppCompatActivity activity;
	/**
	 * Reports shown in adapter order; also the lookup table for dependent reports, indexed by
	 * dependent response id.
	 */
	private ArrayList<ReportData> reports;
	/**
	 * Parallel to reports: the entry at index i belongs to the report at index i.
	 */
	private ArrayList<ReportData> reportCopies;

	public ReportAdapter(AppCompatActivity activity, AppContainer host, NavigationNode navigationNode, ArrayList<ReportData> reports, ArrayList<ReportData> reportCopies, RecyclerView parentRecyclerView) {
		this.reports = reports;
		this.reportCopies = reportCopies;
		this.activity = activity;
		this.host = host;
		this.navigationNode = navigationNode;
		this.parentRecyclerView = parentRecyclerView;
	}

	/**
	 * Opens the report linked to a clicked column, or does nothing when the clicked report has no
	 * chart config, no dependents configuration, or no entry whose key equals the column key. The
	 * first matching entry wins; its dependent response id is the index into both reports and
	 * reportCopies. The target report's copy is filtered once per operation on the dependent
	 * column, and the dialog shows the clicked report's title.
	 */
	public static void openDependentReport(AppContainer host, AppCompatActivity activity, ColumnData column, ReportData clickedReportData, ArrayList<ReportOperation> operations, ArrayList<ReportData> reports, ArrayList<ReportData> reportCopies) {
		if (clickedReportData.getChartConfig() != null && Checks.hasItems(clickedReportData.getChartConfig().getDependentsConfiguration())) {
			DependentConfiguration dependentConfigMatched = null;
			for (DependentConfiguration config : clickedReportData.getChartConfig().getDependentsConfiguration()) {
				if (config.getKey().equals(column.getKey())) {
					dependentConfigMatched = config;
					break;
				}
			}
			if (dependentConfigMatched != null) {
				// A copy from getReportDataCopy is filtered rather than the target report itself,
				// which stays as it is in the reports list.
				ReportData reportToOpen = reports.get(Integer.valueOf(dependentConfigMatched.getDependentResponseId()));
				ReportData reportDataCopy = reportToOpen.getReportDataCopy();
				ColumnData dependentColumn = reportDataCopy.getColumnByKey(dependentConfigMatched.getDependentColumn());
				// Operations are applied in list order to the same copy, so each filter narrows
				// the rows the previous one left.
				for (ReportOperation operation : operations) {
					ReportDataDialogPresenter.filterRowsByOperation(operation, reportDataCopy, dependentColumn);
				}
				// The dialog receives the entry of reportCopies at the same index as the opened
				// report.
				ReportDailogFragment.newInstance(host, reportDataCopy, reportCopies.get(Integer.valueOf(dependentConfigMatched.getDependentResponseId())), clickedReportData.getTitle(), activity);
			}
		}
	}

	/**
	 * Captures the host list before any bind, because bar chart heights are computed from its
	 * current height.
	 */
	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		attachedRecyclerView = recyclerView;
	}

	/**
	 * Adds one indicator tile for a column unless that column is hidden; a null hidden flag counts
	 * as visible. The name, value, trend and click handler are filled only when the report's cell
	 * list has items; otherwise the bare inflated tile is still added. valueIndex picks the
	 * matching entry from the chart config's trend and trend-direction lists.
	 */
	public void addIndicatorView(LinearLayout indicatorLayout, ReportData reportData, ColumnData column, String factValue, String factName, String trendValue, String trendDirection, int valueIndex) {
		if (column.getHidden() == null || !column.getHidden()) {
			// Inflated with a null parent because the tile is added to indicatorLayout by hand at
			// the end.
			View indicatorView = LayoutInflater.from(this.activity).inflate(R.layout.indicator_layout, null);
			LinearLayout indicatorViewLayout = (LinearLayout) indicatorView;
			TextView factValueTextView = (TextView) indicatorViewLayout.findViewById(R.id.factValueTextView);
			TextView factNameTextView = (TextView) indicatorViewLayout.findViewById(R.id.factNameTextView);
			TextView trendsTextView = (TextView) indicatorViewLayout.findViewById(R.id.trendsTextView);
			ImageView trendsImageView = (ImageView) indicatorViewLayout.findViewById(R.id.trendsImageView);
			LinearLayout trendsLayout = (LinearLayout) indicatorViewLayout.findViewById(R.id.trendsViewLayout);
			ArrayList<String> filterList = new ArrayList<>();
			if (Checks.hasItems(reportData.getReportUtilityModel().getCellList())) {
				factNameTextView.setText(factName);
				filterList.add(factName);
				// The click filter keeps the rows whose first column value equals the fact name
				// shown on this tile.
				ArrayList<ReportOperation> operations = new ArrayList<>();
				ReportOperation operation = new ReportOperation();
				operation.setOperationType("FILTER");
				operation.setFilterList(filterList);
				// The filter column is the first entry of the first row of the column heading
				// matrix, whatever column this tile shows.
				operation.setColumnData(reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getMatrix().get(0).get(0));
				operations.add(operation);
				// Any failure while reading the trend lists, for example a valueIndex past the end
				// of getTrends or getTrendsDirection, is caught below and only hides the trend
				// area.
				try {
					if (reportData.getChartConfig() != null && Checks.hasItems(reportData.getChartConfig().getTrendsDirection())) {
						// Direction "up" shows a green up arrow and "down" a red down arrow; any
						// other text, such as "flat", falls to the blue left-right icon.
						if (reportData.getChartConfig().getTrendsDirection().get(valueIndex).equals("up")) {
							trendsTextView.setText(reportData.getChartConfig().getTrends().get(valueIndex));
							trendsImageView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_arrow_upward));
							ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(this.activity, R.color.Green500)));
						} else if (reportData.getChartConfig().getTrendsDirection().get(valueIndex).equals("down")) {
							trendsTextView.setText(reportData.getChartConfig().getTrends().get(valueIndex));
							trendsImageView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_arrow_downward));
							ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(this.activity, R.color.Red500)));
						} else {
							trendsTextView.setText(reportData.getChartConfig().getTrends().get(valueIndex));
							trendsImageView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_left_right));
							ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(this.activity, R.color.Blue500)));
						}
					} else {
						// No chart config or no trend directions means the tile shows value and
						// name only.
						trendsLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					trendsLayout.setVisibility(View.GONE);
					e.printStackTrace();
				}
				factValueTextView.setText(factValue);
				// The listener captures this tile's column and filter, so a tap opens the
				// dependent report keyed by that column.
				indicatorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDependentReport(host, activity, column, reportData, operations, reports, reportCopies);
					}
				});
			}
			// The indicator container may still be hidden from a previous bind, so it is shown
			// each time a tile is added.
			indicatorLayout.setVisibility(View.VISIBLE);
			indicatorLayout.addView(indicatorView);
		}
	}

	/**
	 * Holders are recycled, so every chart, container, legend and vertical axis label is first
	 * hidden or cleared; a report only turns on the views its chart type needs. Chart types are
	 * matched case-insensitively, and an unknown type leaves the card with only its title.
	 */
	@Override
	public void onBindViewHolder(ReportViewHolder holder, int position) {
		TableView tableView = holder.getReportTableView();
		ReportData reportData = reports.get(position);
		ReportData reportCopy = reportCopies.get(position);

		Log.e("onBindCellViewHolder", "onBindCellViewHolder -- " + reportData.getLocalisedTitle());
		BarChart barChart = holder.getBarChart();
		View barChartLayout = holder.getBarChartContainer();
		View lineChartLayout = holder.getLineChartContainer();
		LineChart lineChart = holder.getLineChart();
		View noDataTextView = holder.getNoDataTextView();
		View scrollViewLayout = holder.getIndicatorScrollView();
		LinearLayout indicatorLayout = scrollViewLayout.findViewById(R.id.indicatorLayout);
		PieChart pieChart = holder.getPieChart();
		barChart.setVisibility(View.GONE);
		lineChart.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		tableView.setVisibility(View.GONE);
		lineChartLayout.setVisibility(View.GONE);
		barChartLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		scrollViewLayout.setVisibility(View.GONE);
		ViewGroup gridLayout = holder.getLegendLayout();
		// The legend grid holds hand-built legend rows, so old rows must go or they would pile up
		// across binds.
		gridLayout.removeAllViews();
		holder.getBarChartVerticalTextView().setText("");
		holder.getLineChartVerticalTextView().setText("");
		holder.getTitleHeaderTextView().setText(reportData.getLocalisedTitle());
		// The title header is shown only when the navigation node's report config is scrollable,
		// that is when several report cards are stacked in one list.
		if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().isScrollable()) {
			holder.getTitleHeaderContainer().setVisibility(View.VISIBLE);
		} else {
			holder.getTitleHeaderContainer().setVisibility(View.GONE);
		}
		// A report with no rows shows only the no-data text and skips every chart setup below.
		if (Checks.isEmpty(reportData.getRows())) {
			noDataTextView.setVisibility(View.VISIBLE);
			return;
		}
		if (reportData.getChartType() != null) {
			if (reportData.getChartType().toLowerCase().equals("BAR".toLowerCase()) || reportData.getChartType().toLowerCase().equals("STACKED_BAR".toLowerCase())) {
				boolean isStackedBar = reportData.getChartType().toLowerCase().equals("STACKED_BAR".toLowerCase());
				BarData barData = ReportDataActivity.getBarData(reportData, barChart, isStackedBar);
				// Granularity 1 with a label count equal to the largest data set's entry count
				// gives one x label per category, for example 6 labels for 6 bars; with no data
				// sets the count is 0.
				barChart.getXAxis().setGranularity(1f);
				barChart.getXAxis().setLabelCount(barData.getDataSetCount() > 0 ? barData.getMaxEntryCountSet().getEntryCount() : 0);
				barChart.setData(barData);
				barChart.getAxisRight().setDrawGridLines(false);
				barChart.getAxisLeft().setDrawGridLines(false);
				barChart.getXAxis().setDrawGridLines(false);
				Description description = new Description();
				description.setText("");
				barChart.setDescription(description);
				barChart.getXAxis().setCenterAxisLabels(false);
				// Grouping applies only to plain bars; stacked bars keep one bar per x value.
				if (!isStackedBar && !(barChart.getData()).getDataSets().isEmpty()) {
					// Despite its name this holds the entry count of the first data set, that is
					// the number of x categories.
					float datasetCount = barChart.getData().getDataSets().get(0).getEntryCount();
					// With 4 categories each bar is 0.7 / 4 = 0.175 wide.
					float barWidth = 0.7f / datasetCount;
					// Bars are grouped side by side only when there are at least two data sets;
					// one data set keeps the default layout.
					if (barChart.getBarData().getDataSetCount() > 1) {
						barChart.getXAxis().setCenterAxisLabels(true);
						barChart.getXAxis().setAxisMinimum(0f);
						barChart.getBarData().setBarWidth(barWidth);
						// The library's group width is data sets times (bar width plus bar space)
						// plus group space, so 2 sets of 0.175 bars give 2 × 0.175 + 0.30 = 0.65,
						// and 4 categories set the axis maximum to 2.6.
						barChart.getXAxis().setAxisMaximum(0f + barChart.getBarData().getGroupWidth(0.30f, 0f) * datasetCount);
						// groupBars starts at x 0 with the same 0.30 group space and zero bar
						// space used for the axis maximum, so the groups fill the axis exactly.
						barChart.groupBars(0f, 0.30f, 0f);
					}
				}
				// A scrollable report's bar chart takes half the host list's height, for example
				// 500 px of 1000; otherwise 90 percent, 900 px.
				if (reportData.getReportConfig() != null && reportData.getReportConfig().isScrollable()) {
					barChart.getLayoutParams().height = attachedRecyclerView.getHeight() / 2;
				} else {
					barChart.getLayoutParams().height = (int) (attachedRecyclerView.getHeight() * 0.9);
				}
				barChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
				barChart.setVisibility(View.VISIBLE);
				barChartLayout.setVisibility(View.VISIBLE);
				barChart.getAxisRight().setEnabled(false);
				barChart.setDrawValueAboveBar(false);
				barChart.getXAxis().setLabelRotationAngle(-60f);
				// The custom x-axis renderer is given the chart so it can draw rotated, multi-line
				// category labels.
				MultiLineXAxisRenderer multiLineXAxisRenderer = new MultiLineXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT));
				multiLineXAxisRenderer.chart = barChart;
				barChart.setXAxisRenderer(multiLineXAxisRenderer);
				// The built-in legend is configured only so its entries can be read; it is
				// disabled below and replaced by rows in the legend grid.
				Legend legend = barChart.getLegend();
				legend.setWordWrapEnabled(true);
				legend.setDrawInside(false);
				legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
				legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
				legend.setOrientation(Legend.LegendOrientation.VERTICAL);
				// Stacked bars get one legend row per stack label, coloured by the first data
				// set's colour at the same position.
				if (isStackedBar) {
					if (barChart.getData().getDataSets() != null) {
						BarDataSet dataSets = (BarDataSet) barChart.getData().getDataSets().get(0);
						String[] stacklabels = dataSets.getStackLabels();
						int i = 0;
						for (String stacklabel : stacklabels) {
							LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.legend_label_view, null);
							View legendColorView = linearLayout.findViewById(R.id.legendColorView);
							TextView legendTextView = (TextView) linearLayout.findViewById(R.id.legendTextView);
							legendTextView.setText(stacklabel);
							legendColorView.setBackgroundColor(dataSets.getColors().get(i));
							gridLayout.addView(linearLayout);
							i++;
						}
					}
				} else {
					// Entries with a null or blank label are skipped, so they add no coloured
					// swatch without text.
					for (LegendEntry label : legend.getEntries()) {
						LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.legend_label_view, null);
						View legendColorView = linearLayout.findViewById(R.id.legendColorView);
						TextView legendTextView = (TextView) linearLayout.findViewById(R.id.legendTextView);
						if (label.label != null && !label.label.trim().isEmpty()) {
							legendTextView.setText(label.label);
							legendColorView.setBackgroundColor(label.formColor);
							gridLayout.addView(linearLayout);
						}
					}
				}
				// Drag highlighting is off, so only a tap selects a bar and opens a dependent
				// report.
				barChart.setHighlightPerDragEnabled(false);
				barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, Highlight h) {
						// A fresh marker is attached on each selection, showing the x label
						// through the axis value formatter.
						MarkerView marker = new ChartMarkerView(activity, barChart.getXAxis().getValueFormatter());
						marker.setChartView(barChart);
						barChart.setMarker(marker);
						// The filter value is the x-axis label text for the tapped entry, not its
						// numeric x position.
						String factValue = barChart.getXAxis().getValueFormatter().getFormattedValue(e.getX());
						ArrayList<String> filterList = new ArrayList<>();
						ArrayList<ReportOperation> operations = new ArrayList<>();
						ReportOperation operation = new ReportOperation();
						operation.setOperationType("FILTER");
						reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().size();
						// The filter column is the report's first column for bar charts.
						operation.setColumnData(reportData.getColumns().get(0));
						operations.add(operation);
						// For stacked bars the tapped segment's stack label is appended with no
						// separator, so category "Q1" and segment "Open" give the filter value
						// "Q1Open".
						if (isStackedBar) {
							int stackedBarIndex = h.getStackIndex();
							BarDataSet dataset = (BarDataSet) barChart.getBarData().getDataSets().get(h.getDataSetIndex());
							String stackLabel = dataset.getStackLabels()[stackedBarIndex];
							if (stackLabel != null) {
								factValue = factValue.concat(stackLabel);
							}
						}
						filterList.add(factValue);
						operation.setFilterList(filterList);
						// Normal reports key the dependent lookup on their first column; other
						// reports use the column of the first flat utility model entry.
						if (reportData.isNormalReport()) {
							openDependentReport(host, activity, reportData.getColumns().get(0), reportData, operations, reports, reportCopies);
						} else {
							openDependentReport(host, activity, reportData.getReportUtilityModel().getFlatReportUtilityModel().get(0).getColumnData(), reportData, operations, reports, reportCopies);
						}
					}

					@Override
					public void onNothingSelected() {

					}
				});
				// Disabled after the custom legend rows are built, so the chart draws no legend of
				// its own.
				legend.setEnabled(false);
				// A y-axis title in the chart config is shown in the vertical text view beside the
				// chart; without one that view is hidden.
				if (reportData.getChartConfig() != null && reportData.getChartConfig().getyAxisTitle() != null) {
					holder.getBarChartVerticalTextView().setVisibility(View.VISIBLE);
					holder.getBarChartVerticalTextView().setText(reportData.getChartConfig().getyAxisTitle());
				} else {
					holder.getBarChartVerticalTextView().setVisibility(View.GONE);
				}
			} else if (reportData.getChartType().toLowerCase().equals("LINE".toLowerCase())) {
				LineData lineData = ReportDataActivity.getLineData(reportData, lineChart);
				// Point values are not drawn on the line chart.
				lineData.setDrawValues(false);
				lineChart.getAxisRight().setDrawGridLines(false);
				lineChart.getAxisLeft().setDrawGridLines(false);
				lineChart.getXAxis().setDrawGridLines(false);
				lineChart.setData(lineData);
				lineChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
				// Refreshes the chart after setData so the new data sets are drawn.
				lineChart.notifyDataSetChanged();
				lineChart.setVisibility(View.VISIBLE);
				Description description = new Description();
				description.setText("");
				lineChart.setDescription(description);
				lineChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
				lineChart.setVisibility(View.VISIBLE);
				lineChartLayout.setVisibility(View.VISIBLE);
				lineChart.getAxisRight().setEnabled(false);
				// As for bars, the chart legend is only read to build custom rows in the legend
				// grid and is then disabled.
				Legend legend = lineChart.getLegend();
				legend.setWordWrapEnabled(true);
				legend.setDrawInside(false);
				legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
				legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
				legend.setOrientation(Legend.LegendOrientation.VERTICAL);
				// Unlike the bar chart, line legend rows are added even when a label is blank.
				for (LegendEntry label : legend.getEntries()) {
					LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.legend_label_view, null);
					View legendColorView = linearLayout.findViewById(R.id.legendColorView);
					TextView legendTextView = (TextView) linearLayout.findViewById(R.id.legendTextView);
					legendTextView.setText(label.label);
					legendColorView.setBackgroundColor(label.formColor);
					gridLayout.addView(linearLayout);
				}
				legend.setEnabled(false);
				if (reportData.getChartConfig() != null && reportData.getChartConfig().getyAxisTitle() != null) {
					holder.getLineChartVerticalTextView().setVisibility(View.VISIBLE);
					holder.getLineChartVerticalTextView().setText(reportData.getChartConfig().getyAxisTitle());
				} else {
					holder.getLineChartVerticalTextView().setVisibility(View.GONE);
				}
			} else if (reportData.getChartType().toLowerCase().equals("PIE".toLowerCase()) || reportData.getChartType().toLowerCase().equals("DONUT".toLowerCase())) {

				// The built-in legend is disabled below; the custom rows after the listener copy
				// its entries.
				pieChart.setData(ReportDataActivity.getPieData(reportData, pieChart));
				pieChart.setVisibility(View.VISIBLE);
				Legend legend = pieChart.getLegend();
				legend.setWordWrapEnabled(true);
				legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
				legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
				legend.setOrientation(Legend.LegendOrientation.VERTICAL);
				legend.setDrawInside(false);
				Legend l = pieChart.getLegend();
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
				l.setYOffset(0f);
				legend.setEnabled(false);
				// A tapped slice filters on its label and opens the dependent report; the slice
				// value plays no part in the filter.
				pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, Highlight h) {
						String string = e.toString();
						PieEntry pieEntry = (PieEntry) e;
						String key = pieEntry.getLabel();
						float value = pieEntry.getValue();
						ArrayList<String> filterList = new ArrayList<>();
						filterList.add(key);
						ArrayList<ReportOperation> operations = new ArrayList<>();
						ReportOperation operation = new ReportOperation();
						operation.setOperationType("FILTER");
						operation.setFilterList(filterList);
						// Pie filters use the first entry of the column heading matrix as the
						// filter column, as indicator tiles do.
						operation.setColumnData(reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getMatrix().get(0).get(0));
						operations.add(operation);
						// Same column choice as for bars: first column for normal reports,
						// otherwise the first flat utility model entry's column.
						if (reportData.isNormalReport()) {
							openDependentReport(host, activity, reportData.getColumns().get(0), reportData, operations, reports, reportCopies);
						} else {
							openDependentReport(host, activity, reportData.getReportUtilityModel().getFlatReportUtilityModel().get(0).getColumnData(), reportData, operations, reports, reportCopies);
						}
					}

					@Override
					public void onNothingSelected() {

					}
				});
				// One legend row per pie legend entry, in entry order.
				for (LegendEntry label : legend.getEntries()) {
					LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.legend_label_view, null);
					View legendColorView = linearLayout.findViewById(R.id.legendColorView);
					TextView legendTextView = (TextView) linearLayout.findViewById(R.id.legendTextView);
					legendTextView.setText(label.label);
					legendColorView.setBackgroundColor(label.formColor);
					gridLayout.addView(linearLayout);
				}
			} else if (reportData.getChartType().toLowerCase().equals("TABLE".toLowerCase())) {
				// The table setup also receives the copy at this position; items are pushed only
				// when the report has columns, otherwise the table is shown with whatever the
				// setup left in it.
				ReportDataActivity.setUpTableView(host, tableView, activity, reportData, reportCopy);
				if (CollectionUtils.isNotEmpty(reportData.getColumns())) {
					tableView.getAdapter().setAllItems(reportData.getColumnHeaders(), reportData.getRowHeaders(), reportData.getCells());
				}
				tableView.setVisibility(View.VISIBLE);
			} else if (reportData.getChartType().toLowerCase().equals("INDICATOR".toLowerCase())) {
				// Tiles from an earlier bind of this holder are removed before new ones are added.
				indicatorLayout.removeAllViews();
				scrollViewLayout.setVisibility(View.VISIBLE);
				int index = 0;
				// When row headings exist, a first tile shows the first row heading as its value,
				// named after the first column, with trend index 0.
				if (Checks.hasItems(reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings())) {
					String headingValue = reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(0).get(0);
					String trendName = reportData.getColumns().get(0).getLocalisedTitle();
					if (reportData.getColumns().get(0).getHidden() == null || !reportData.getColumns().get(0).getHidden()) {
						addIndicatorView(indicatorLayout, reportData, reportData.getColumns().get(0), headingValue, trendName, "", "", 0);
					}
				}
				// Then one tile per entry of the first column-heading row, paired by position with
				// the first row of the cell list.
				if (Checks.hasItems(reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings()) &&
						Checks.hasItems(reportData.getReportUtilityModel().getCellList())) {
					// index moves with the headings, so heading i takes its value and column from
					// cell i of the first cell row.
					for (Object heading : reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().get(0)) {
						Cell cell = reportData.getReportUtilityModel().getCellList().get(0).get(index);
						String value = reportData.getReportUtilityModel().getCellList().get(0).get(index).getData().toString();
						String headerValue = heading.toString();
						// An empty heading falls back to the localised title of that cell's
						// column.
						if (headerValue.isEmpty()) {
							headerValue = cell.getColumnData().getLocalisedTitle();
						}
						addIndicatorView(indicatorLayout, reportData, cell.getColumnData(), value, headerValue, "", "", index);
						index++;
					}
				} else {
					// Without column headings or cells, a single tile shows the no-data text with
					// no name, trend or click action.
					LinearLayout indicatorViewLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.indicator_layout, null);
					TextView factValueTextView = (TextView) indicatorViewLayout.findViewById(R.id.factValueTextView);
					factValueTextView.setText(R.string.no_data_available);
					indicatorLayout.setVisibility(View.VISIBLE);
					indicatorLayout.addView(indicatorViewLayout);
				}
				scrollViewLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the card and sizes its table, and hooks the same touch listener to the table's cell,
	 * column header and row header lists.
	 */
	@Override
	public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View itemView = layoutInflater.inflate(R.layout.report_layout, parent, false);
		// Since every view type is 0, this always passes the first report to the holder.
		ReportViewHolder viewHolder = new ReportViewHolder(itemView, this.activity, reports.get(viewType));
		// Keeps the parent from stealing drags inside the table unless the reports are scrollable
		RecyclerView.OnItemTouchListener onSecondaryLayerTouchListener = new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				// Only move events matter; taps and other actions pass through untouched.
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					// Unless the first report's config is scrollable, the table's parent is asked
					// not to intercept, so a drag scrolls the table rather than the outer report
					// list. An empty report list counts as not scrollable.
					if ((!Checks.hasItems(reports) || reports.get(0).getReportConfig() == null
							|| !reports.get(0).getReportConfig().isScrollable())) {
						rv.getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				// Returning false means the listener never consumes an event; it only changes how
				// the parent intercepts.
				return false;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}
		};
		// Scrollable reports let the table wrap its content so several cards stack in the outer
		// list.
		if (reports.get(0).getReportConfig() != null && reports.get(0).getReportConfig().isScrollable()) {
			if (reports.size() > 0) {
				viewHolder.getReportTableView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				viewHolder.getReportTableView().getLayoutParams().height = this.parentRecyclerView.getHeight();
			}
		} else {
			// Otherwise the table takes the full height of the parent list, one report per screen.
			viewHolder.getReportTableView().getLayoutParams().height = this.parentRecyclerView.getHeight();
		}
		viewHolder.getReportTableView().getCellRecyclerView().addOnItemTouchListener(onSecondaryLayerTouchListener);
		viewHolder.getReportTableView().getColumnHeaderRecyclerView().addOnItemTouchListener(onSecondaryLayerTouchListener);
		viewHolder.getReportTableView().getRowHeaderRecyclerView().addOnItemTouchListener(onSecondaryLayerTouchListener);
		return viewHolder;
	}

	/**
	 * One item per report; reportCopies is expected to have at least as many entries, since
	 * binding reads it at the same position.
	 */
	@Override
	public int getItemCount() {
		return this.reports.size();
	}

	// All items share a single view type
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

}
