/*
 * RecyclerView adapter that shows one card per saved form search query and draws its aggregated
 * result as a line chart, a bar chart or a pivot table, with min, max, average and total figures
 * below it. Binding loads the stored result for the query and calls renderChart. renderChart
 * either draws from that stored result, or fetches a result through the form API, stores it, and
 * draws it when the answer reaches a holder still showing that query. Two-key results go through
 * buildPivotData into a series-by-plotted-key matrix; the pivot flag transposes it, and collapsed
 * aggregation sums it back to one dimension for the simple bar or line renderers. The spinner,
 * pivot, aggregate and hide controls reload the query from the store, change it, redraw through
 * onChartTypeSelected and persist it with saveQuery, sharing the bound query and result kept on
 * each holder.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.enums.ChartAggregationType;
import com.callevik.android.enums.ChartType;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.spinners.CustomSpinner;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;
import app.util3.DateUtils2;
import app.util3.FileUtilities;
import app.util3.UiUtils;
import navigation.AppContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class ChartCardAdapter extends RecyclerView.Adapter<ChartCardAdapter.ChartViewHolder> {


    /**
     * Backs the list: onBindViewHolder indexes it by position and getItemCount returns its size.
     */
    private ArrayList<FormSearchQuery> queries;
    /**
     * Stays null with the two-argument constructor, yet the spinner adapter, table cells, popup
     * menu, toast, icon drawables and image sharing all read it.
     */
    private Context context;
    /**
     * Series, bar and table-column colors are picked from this array by an index taken modulo 5.
     */
    int[] colors = ColorTemplate.COLORFUL_COLORS;
    /**
     * Supplies the search-query and query-result stores here; several listeners reach the same
     * stores through AppContainer.Companion.getInstance() instead.
     */
    AppContainer repository;
    // Queries hidden through this adapter's menu. Hidden queries listed by "show hidden" stay shown.
    private final Set<UUID> hiddenHere = new HashSet<>();

    public ChartCardAdapter(AppContainer repository, ArrayList<FormSearchQuery> queries) {
        this.queries = queries;
        this.repository = repository;
    }

    public ChartCardAdapter(AppContainer repository, ArrayList<FormSearchQuery> queries, Context context) {
        this(repository, queries);
        this.context = context;
    }

    /**
     * Renders the multi-series line within the lineChart provided with the result provided.
     * Based on isPivot boolean the axis used for the line chart series will alter
     */
    private void renderMultiSeriesLine(final ChartViewHolder holder, View view, FormQueryResult chartResult, boolean isPivot) {

        // Returns without drawing for a missing or empty result; renderLineChart sends only
        // results whose first row has two keys here.
        ArrayList<HashMap<String,Object>> rows = chartResult.getData();
        if(rows == null || rows.size() == 0){
            return;
        }
        // The first row map must hold exactly two entries, matching the "keys" and "value" fields
        // read by buildPivotData; any other entry count draws nothing.
        if(rows.get(0).keySet().size() != 2) return;

//        Get the pivot data from the data
        ChartPivotData pivotData = buildPivotData(chartResult, isPivot);
        Map<String, HashMap<String,Double>> valueMap = pivotData.getValueMap();
        // With collapsed aggregation the matrix is summed per plotted key into a one-dimensional
        // result and handed to renderSimpleLine, which then owns the line chart.
        if(holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue){
            FormQueryResult result = buildCollapsedResult(pivotData, isPivot);
            this.renderSimpleLine(holder, view, result);
            return;
        }

        (holder.lineChart).setVisibility(View.VISIBLE);

//        Set the row keys,column keys and value map according to the pivot type
        ArrayList<String> keysToSeries = null;
        ArrayList<String> keysToPlot = null;
        if(isPivot){
            keysToSeries = pivotData.getRowKeys();
            keysToPlot = pivotData.getColumnKeys();
        }
        else{
            keysToSeries = pivotData.getColumnKeys();
            keysToPlot = pivotData.getRowKeys();
        }


        // Each series gets one entry per plotted key, in sorted keysToPlot order, with the key's
        // position as x index and 0 where the matrix has no value; e.g. series A over [x, y] with
        // only x=1 gives entries (1,0) and (0,1). The plotted key is attached as entry data.
        HashMap<String,List<Entry>> seriesMap = new HashMap<>();
        for(String seriesLabel: keysToSeries){
            List<Entry> entries = new ArrayList<Entry>();
            HashMap<String,Double> indexValueMap = valueMap.get(seriesLabel);
            int i = 0;
            for(String seriesValue : keysToPlot){
                Entry entry;
                if(indexValueMap.get(seriesValue) != null){
                    entry = new Entry(indexValueMap.get(seriesValue).floatValue(),i);
                }
                else{
                    entry = new Entry(0,i);
                }
                entry.setData(seriesValue);
                entries.add(entry);
                i++;
            }
            seriesMap.put(seriesLabel, entries);

        }

//        Plot the data
        List<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        int i = 0;
        // Datasets follow HashMap iteration order of the series labels, not sorted order, and
        // colors cycle by that position, so a sixth series reuses the first color.
        for(String seriesLabel: seriesMap.keySet()){
            LineDataSet lineDataSet = new LineDataSet(seriesMap.get(seriesLabel), seriesLabel);
            lineDataSet.setLabel(seriesLabel);
            int colorIndex = i% 5;
            lineDataSet.setColor(colors[colorIndex]);
            lineDataSets.add(lineDataSet);
            i++;
        }

        lineDataSets.size();
    }

    /**
     * Creates a Pivot data abstraction that allows interaction with intersection values of multiple rows and columns. so it prodces a 2d matrix
     * that can subsequently be used to show a table
     */
    private ChartPivotData buildPivotData(FormQueryResult chartResult, boolean isPivot){
        // Builds a matrix from rows that each hold a "keys" list and a Double "value". Row keys
        // are always the sorted distinct first keys and column keys the sorted column names; the
        // pivot flag only decides which key indexes the outer level of valueMap. Example: rows
        // [A,x]=1, [A,y]=2, [B,x]=3 with columns [x,y] give {A:{x:1,y:2},B:{x:3}} when pivoted and
        // {x:{A:1,B:3},y:{A:2}} when not.
        ArrayList<HashMap<String,Object>> rows = chartResult.getData();
        if(rows == null || rows.size() == 0){
            return null;
        }
        // Only the first row's key list is checked; fewer than two keys returns null.
        ArrayList<Object> keysFirstRow =(ArrayList<Object>) rows.get(0).get("keys");
        if(keysFirstRow.size() < 2) return null;
        int pivotIndex = 0;
        if(!isPivot)pivotIndex =1;
        Set<String> keysToSeriesSet = new HashSet<String>();
        for(HashMap<String,Object> row: rows){
            keysToSeriesSet.add(((ArrayList<Object>)row.get("keys")).get(0).toString());
        }
        ArrayList<String> keysToSeries = null;
        ArrayList<String> keysToPlot = null;
        if(isPivot){
            keysToSeries = new ArrayList<String>(keysToSeriesSet);
            keysToPlot = chartResult.getColumnNames();
        }
        else{
            keysToSeries = chartResult.getColumnNames();
            keysToPlot = new ArrayList<String>(keysToSeriesSet);
        }

        // Sorting here fixes the order of table rows and columns and of the x positions used by
        // every chart renderer.
        Collections.sort(keysToSeries);
        Collections.sort(keysToPlot);
        HashMap<String,HashMap<String,Double>> valueMap = new HashMap<String, HashMap<String,Double>>();
        for(HashMap<String,Object> row: rows) {

            String keyToSeries = ((ArrayList<Object>)row.get("keys")).get(pivotIndex).toString();
            String keyToPlot = ((ArrayList<Object>)row.get("keys")).get(isPivot ?  1 :0).toString();
            // The value must be a Double, as the cast fails on other numeric types; a repeated key
            // pair overwrites the earlier value instead of adding to it.
            Double value = (Double) row.get("value");
            if (!valueMap.keySet().contains(keyToSeries)) {

                HashMap<String, Double> newSeries = new HashMap<String, Double>();
                newSeries.put(keyToPlot, value);
                valueMap.put(keyToSeries, newSeries);
            } else {

                valueMap.get(keyToSeries).put(keyToPlot, value);
            }
        }
        // The argument order is swapped when not pivoted, so rowKeys stays the distinct first keys
        // and columnKeys the column names in both cases.
        ChartPivotData pivotData = (isPivot) ? new ChartPivotData(keysToSeries, keysToPlot, valueMap): new ChartPivotData(keysToPlot, keysToSeries, valueMap);
        return pivotData;

    }


    /**
     * Creates a TextView to be used within a Table view.
     * The text color is only applied when it is below 1.
     */
    private TextView createCellView(Context context, String value, int color){
        TextView cellView = new TextView(context);
        cellView.setText(value);
        // Only negative ints pass this test, which covers opaque ARGB colors: Color.WHITE is
        // 0xFFFFFFFF, i.e. -1, so header text turns white, while the values 1 and 11 passed for
        // row labels and the corner cell keep the default text color.
        if(color < 1){
            cellView.setTextColor(color);
        }
        cellView.setPadding(15,10,15,10);
        cellView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

        return cellView;
    }

    //    Set the query and save this in db and update it on screen
    private void hideCard(ChartViewHolder holder){
        View v = holder.itemView;
        CardView cardView = (CardView)v.findViewById(R.id.activity_form_card_view);
        FormSearchQuery query = holder.query;
        query.setHidden(true);
        // Recording the id makes onBindViewHolder keep this card gone after recycling; a query
        // stored as hidden but not hidden through this adapter instance is still shown.
        hiddenHere.add(query.getQueryId());
        cardView.setVisibility(View.GONE);
        saveQuery(query);
    }

    // Fetches the chart data, stores it and renders it
    private void loadChartData(ChartViewHolder holder, FormSearchQuery query, View v, ChartType chartType){
        // Sends the query itself as the aggregation request and handles the answer asynchronously,
        // so the callback can arrive after the holder was rebound to another query.
        ApiClient.enqueueWithExecutor(ApiClient.getInstance()
                .createService(FormApi.class).aggregateFormField(query), "", new ResultCallback(){
            @Override
            public void execute(SPResult result){

                FormQueryResult chartData = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), FormQueryResult.class);

//                Save the result in db
                try {
                    chartData.setFormId(query.getFormId());
                    chartData.setQueryId(query.getQueryId());
                    chartData.setUpdatedOn(new Date().getTime());
                    // The result is saved with form id, query id and current time before the id
                    // check, so later binds find it in the query result store even when it is not
                    // drawn now; a failed save is only printed and drawing continues.
                    AppContainer.Companion.getInstance().getQueryResultStore().save(chartData);
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }

                // Only draw when the holder still shows this query.
                if(!Objects.equals(holder.query.getQueryId(), query.getQueryId())) return;
                // Keeping the result on the holder lets later spinner and toggle changes redraw
                // without a new request; min, max, average and total texts are not updated on this
                // path.
                holder.result = chartData;
                // The target view is shown before drawing. Only LINE, BAR and TABLE are drawn from
                // this fetched result.
                ChartCardAdapter.this.showChartView(holder,v, chartType);
                switch (chartType){
                    case LINE:
                        ChartCardAdapter.this.renderLineChart(holder,v, chartData);
                        break;
                    case BAR:
                        ChartCardAdapter.this.renderBarChart(holder,v, chartData);
                        break;
                    case TABLE:
                        ChartCardAdapter.this.renderTable(holder,v, chartData);
                        break;
                }


            }
        });

    }


    /**
     * Updates the stored query through the DAO; an SQLException is printed and swallowed, so
     * callers go on as if the save had succeeded.
     */
    private void saveQuery(FormSearchQuery query){
        try {
            repository.getSearchQueryStore().getDao().update(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hidden while there is no result or it has zero dimensions. The spinner position is set to
     * the stored chart type int itself, so the order of the option arrays decides which label that
     * int selects.
     */
    private void setupChartTypeSpinner(final ChartViewHolder holder){
//        Offer the chart types that fit the number of dimensions of the result
        FormQueryResult result = holder.result;
        if(result == null || result.getDimensionsCount() == 0){
            holder.chartTypeSpinner.setVisibility(View.GONE);
            return;
        }
        String[] optionsArray = null;
        // Table is offered only from two dimensions on, in line with buildPivotData returning null
        // for fewer than two keys.
        if(holder.result.getDimensionsCount() == 1){
            optionsArray = new String[]{"Bar", "Line"};
        }
        else if(holder.result.getDimensionsCount() == 2){
            optionsArray = new String[]{"Bar", "Line", "Table"};
        }
        else{
            optionsArray = new String[]{"Bar", "Line", "Table"};
        }


        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_selected, optionsArray);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);



        holder.chartTypeSpinner.setAdapter(adapter);
        holder.chartTypeSpinner.setVisibility(View.VISIBLE);
        holder.chartTypeSpinner.setSelection(holder.query.getChartType());
        holder.chartTypeSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                spinner.setSelected(true);
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
//                Fetch the latest version of the query before altering it
                holder.query = AppContainer.Companion.getInstance().getSearchQueryStore().findByQueryId(holder.query.getQueryId());
                String option = spinner.getSelectedItem().toString();
                 // The label is matched in onChartTypeSelected against the enum's toString values;
                 // a label matching none of Line, Bar or Pie is drawn and saved as Table.
                 onChartTypeSelected(holder, option);
                 if(option.equals(ChartType.TABLE.toString())){
                     holder.aggregateIcon.setVisibility(View.INVISIBLE);
                 }
                 else{
                     // For non-table types the aggregate icon is only made visible for
                     // two-dimension results; otherwise its visibility is left as it was.
                     if(holder.result.getDimensionsCount() == 2){
                         holder.aggregateIcon.setVisibility(View.VISIBLE);
                     }
                 }


            }
        });

    }

    /**
     * Captures renderLayout as a bitmap, writes it as PNG to a new uniquely named file in the app
     * cache and opens sharing with the query name and file path. PNG is lossless, so the quality
     * value 100 has no effect. If writing throws, the exception is printed and sharing is opened
     * with the same path anyway.
     */
    private void shareChartImage(ChartViewHolder holder, Context context){
        String fileName = UUID.randomUUID().toString();
        File outFile = new File(context.getCacheDir(), fileName);
        Bitmap bitmap  = FileUtilities.captureView(holder.renderLayout);

        OutputStream os;
        try {
            os = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
//        Now share the file with everyone
        new ActivityNavigator().openShareChart(context, holder.query.getQueryName(), outFile.getAbsolutePath());

    }

    /**
     * Hides all five views, then shows only those matching the type; TABLE needs both the header
     * column and the data grid, and PIE matches no branch, so every view stays hidden for it.
     */
    private void showChartView(ChartViewHolder holder, View v, ChartType chartType){
        holder.lineChart.setVisibility(View.GONE);
        holder.barChart.setVisibility(View.GONE);
        holder.pieChart.setVisibility(View.GONE);
        holder.pivotTable.setVisibility(View.GONE);
        holder.headerTable.setVisibility(View.GONE);
        if(chartType == ChartType.LINE){
            holder.lineChart.setVisibility(View.VISIBLE);
        }
        else if(chartType == ChartType.BAR){
            holder.barChart.setVisibility(View.VISIBLE);
        }
        else if(chartType == ChartType.TABLE){
            holder.pivotTable.setVisibility(View.VISIBLE);
            holder.headerTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a chart type is selected, or when the pivot or aggregation of a chart is toggled.
     * Any option that is not Line, Bar or Pie is treated as Table.
     */
    private void onChartTypeSelected(ChartViewHolder holder, String option){
        ChartType selectedType = ChartType.LINE;

        if (option.equals(ChartType.LINE.toString())) {
            selectedType = ChartType.LINE;
        } else if (option.equals(ChartType.BAR.toString())) {
            selectedType = ChartType.BAR;
        } else if (option.equals(ChartType.PIE.toString())) {
            selectedType = ChartType.PIE;
        } else {
            selectedType = ChartType.TABLE;
        }

//                render the chart, then store the choice in db
        renderChart(holder, selectedType);
        // renderChart has already set the start date, end date and timezone on holder.query, so
        // this save stores them along with the new type. Rendering reuses holder.result when
        // present, so a type change makes no new request.
        holder.query.setChartType(selectedType.intValue);
        saveQuery(holder.query);
    }

//    Collapse the pivot data into one dimension by summing each plotted key over all series
    private FormQueryResult buildCollapsedResult(ChartPivotData pivotData, boolean isPivot){
        // keysToSeries is the outer level of valueMap in both orientations, as buildPivotData keys
        // it: distinct first keys when pivoted, column names otherwise.
        ArrayList<String> keysToSeries = null;
        ArrayList<String> keysToPlot = null;
        if(isPivot){
            keysToSeries = pivotData.getRowKeys();
            keysToPlot = pivotData.getColumnKeys();
        }
        else{
            keysToSeries = pivotData.getColumnKeys();
            keysToPlot = pivotData.getRowKeys();
        }
        Map<String, HashMap<String,Double>> valueMap = pivotData.getValueMap();
        FormQueryResult result = new FormQueryResult();
        // Empty column names make renderSimpleBar and renderSimpleLine take their
        // one-series-per-key branch.
        result.setColumnNames(new ArrayList<>());
        ArrayList<HashMap<String,Object>> resultRows = new ArrayList<>();
        for(String keyToPlot: keysToPlot){
            HashMap<String, Object> resultRow = new HashMap<>();
            ArrayList<String> keys = new ArrayList<>();
            keys.add(keyToPlot);
            Double value = 0.0;
            resultRow.put("keys", keys);
            // Sums across all series; a series without the key adds nothing, and each addend is
            // narrowed to float first. Example: {A:{x:1,y:2},B:{x:3}} pivoted gives rows x=4.0 and
            // y=2.0.
            for(String seriesKey: keysToSeries){
                HashMap<String, Double> seriesMap = valueMap.get(seriesKey);
                if(seriesMap.get(keyToPlot) != null){
                    value += seriesMap.get(keyToPlot).floatValue();
                }
            }
            resultRow.put("value", value);
            resultRows.add(resultRow);
        }
        result.setData(resultRows);
        return  result;
    }

    /**
     * Builds a header row with one bold white cell per key on the primary-color background;
     * renderTable adds it as the first row of pivotTable so it lines up with the data columns.
     */
    private TableRow createTableHeader(ArrayList<String> headers){
        TableRow row = new TableRow(context);
        TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(param);
        for(String header: headers){
            TextView cell = createCellView(context, header, Color.WHITE);
            cell.setTypeface(null, Typeface.BOLD);
            cell.setBackground(context.getResources().getDrawable(R.drawable.table_header_in_primary_color));
            row.addView(cell);
        }
        return row;
    }

    /**
     * Renders the barChart with the result provided, unless it already holds data.
     * Results with two dimensions are rendered as pivoted bar series.
     */
    private void renderBarChart(ChartViewHolder holder, View view, FormQueryResult chartResult){

        // Skips when the chart already holds data; renderChart calls clear() first so a type,
        // pivot or aggregation change draws again.
        if(holder.barChart.getData() != null){
            return;
        }
        ArrayList<HashMap<String,Object>> rows = chartResult.getData();
        if(rows == null || rows.size() == 0) return;
        ArrayList<Object> keysFirstRow =(ArrayList<Object>) rows.get(0).get("keys");
        // The dimension count comes from the first row's keys only: one key goes to
        // renderSimpleBar, two to renderBarPivot with the query's pivot flag, and any other count
        // draws nothing.
        int numDimensions = keysFirstRow.size();
        if(numDimensions == 1){
            renderSimpleBar(holder, view, chartResult);
        }
        else if(numDimensions == 2){
            boolean isPivot = holder.query.getChartPivotType() == 1 ? true : false;
            renderBarPivot(holder,view,chartResult, isPivot);
        }

    }

    /**
     * Refreshes the query's date window and timezone, then draws from holder.result when present,
     * or fetches and draws later otherwise. Only the stored-result path sets the min, max, average
     * and total texts.
     */
    private void renderChart(ChartViewHolder holder, ChartType chartType){

        // Any range other than the literal "Custom" is recomputed relative to now, with start at
        // index 0 and end at index 1 of the returned list; a Custom range keeps its stored dates.
        if(!holder.query.getDateRange().equals("Custom")){
            ArrayList<Long> dateRanges = DateUtils2.getDateRange(System.currentTimeMillis(), 0,
                    holder.query.getDateRange());

            holder.query.setStartDate(dateRanges.get(0));
            holder.query.setEndDate(dateRanges.get(1));
        }
        // The device's default timezone ID is sent along with the query.
        holder.query.setTimezoneOffset(TimeZone.getDefault().getID());

        FormQueryResult result = holder.result;
//        Use the stored result if there is one, else fetch it

        if(result != null) {
            switch (chartType){
                case LINE:
                    holder.lineChart.clear();
                    renderLineChart(holder, holder.itemView, result);
                    break;
                case BAR:
                    holder.barChart.clear();
                    renderBarChart(holder, holder.itemView, result);
                    break;
                case TABLE:
                    // The table is not cleared here because renderTable removes its own rows
                    // before rebuilding.
                    renderTable(holder, holder.itemView, result);
                    break;
                // Any other type, such as PIE, goes through bar rendering.
                default:
                    renderBarChart(holder, holder.itemView, result);
                    break;
            }

//            Set basic operations text
            if(result.getMin() != null && !Double.isInfinite(result.getMin()) && !Double.isNaN(result.getMin())
                    && result.getMin() > 0){
                holder.minText.setText(result.getMin().toString());
                holder.minText.setVisibility(View.VISIBLE);
                holder.minHeader.setVisibility(View.VISIBLE);
            }
            else{
                holder.minText.setVisibility(View.GONE);
                holder.minHeader.setVisibility(View.GONE);
            }

            // Min and max are each shown only when non-null, finite and above zero; a zero or
            // negative value hides both its text and header.
            if(result.getMax() != null && !Double.isInfinite(result.getMax()) && !Double.isNaN(result.getMax())
                    && result.getMax() > 0){
                holder.maxText.setText(result.getMax().toString());
                holder.maxText.setVisibility(View.VISIBLE);
                holder.maxHeader.setVisibility(View.VISIBLE);
            }
            else{
                holder.maxText.setVisibility(View.GONE);
                holder.maxHeader.setVisibility(View.GONE);
            }

            // Average only has to be non-null and positive, and it is formatted with two decimals
            // in the default locale, e.g. 3.456 as "3.46".
            if(result.getAvg() != null && result.getAvg() > 0){
                holder.avgText.setText(String.format( "%.2f", result.getAvg()));
                holder.avgText.setVisibility(View.VISIBLE);
                holder.avgHeader.setVisibility(View.VISIBLE);
            }
            else{
                holder.avgText.setVisibility(View.GONE);
                holder.avgHeader.setVisibility(View.GONE);
            }



            if(result.getData() != null && result.getData().size() > 0){
                // Total adds the value of every data row, so with two keys it covers every matrix
                // cell; e.g. values 1.5 and 2.25 show "3.75". Each value must be a non-null
                // Double, or unboxing fails.
                Double total = 0.0;
                for(HashMap<String, Object> row: result.getData()){
                    Double value = (Double)row.get("value");
                    total += value;
                }
                holder.totalText.setText(String.format( "%.2f", total));
                holder.totalText.setVisibility(View.VISIBLE);
                holder.totalHeader.setVisibility(View.VISIBLE);
            }
            else{
                holder.totalText.setVisibility(View.GONE);
                holder.totalHeader.setVisibility(View.GONE);
            }

//            For rating fields hide min, max and total
            String fieldDescription = holder.query.getFieldDescription();
            if(fieldDescription != null){
                // The match is a case-sensitive substring test on the description; the average
                // stays visible for rating fields.
                if(fieldDescription.contains("rating")){
                    holder.minText.setVisibility(View.GONE);
                    holder.minHeader.setVisibility(View.GONE);
                    holder.maxText.setVisibility(View.GONE);
                    holder.maxHeader.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.totalHeader.setVisibility(View.GONE);
                }
            }
            showChartView(holder,holder.itemView, chartType);
        }
        else{
            // With no stored result the request is sent, and loadChartData shows and draws the
            // chart when it answers.
            loadChartData(holder, holder.query, holder.itemView, chartType);
        }
    }

    /**
     * Renders the lineChart with the result provided, unless it already holds data.
     */
    private void renderLineChart(final ChartViewHolder holder, View view, FormQueryResult chartResult){
        // Same dispatch as renderBarChart: one key goes to renderSimpleLine, two to
        // renderMultiSeriesLine with the query's pivot flag, and other counts or empty data draw
        // nothing.
        if(holder.lineChart.getData() != null){
            return;
        }
        ArrayList<HashMap<String, Object>> rows = chartResult.getData();
        if (rows == null || rows.size() == 0) return;
        ArrayList<Object> keysFirstRow = (ArrayList<Object>) rows.get(0).get("keys");
        int numDimensions = keysFirstRow.size();
        if (numDimensions == 1) {
            renderSimpleLine(holder, view, chartResult);
        }
        else if (numDimensions == 2) {
            boolean isPivot = holder.query.getChartPivotType() == 1 ? true : false;
            renderMultiSeriesLine(holder, view, chartResult, isPivot);
        }

    }

//    Renders a bar chart with only 1 dimension.
//    This applies both for data that is aggregated and in simple collapsed

private void renderSimpleBar(ChartViewHolder holder, View view, FormQueryResult chartResult) {

    // Maps each row's first key to its value, such as "a" or a dotted label such as "a.x"; a later
    // row with the same first key replaces the earlier one.
    Map<String, Double> resultValueMap = new HashMap<String, Double>();
    ArrayList<HashMap<String, Object>> rows = chartResult.getData();
    for (HashMap<String, Object> d : rows) {
        resultValueMap.put(((ArrayList<Object>) d.get("keys")).get(0).toString(), (Double) d.get("value"));
    }
    // Cloned so adding series names in the else branch leaves the result's column-name list
    // untouched.
    ArrayList<String> keys = (ArrayList<String>) chartResult.getColumnNames().clone();
    ArrayList<String> parsedKeys = new ArrayList<String>();
//    Keep only the keys without a "." separator
    for (String key : resultValueMap.keySet()) {
        String[] keysSplit = key.split("\\.");
        Float keyVal = Float.parseFloat(resultValueMap.get(key).toString());
        // A dotted key splits into two or more parts and is kept off the x axis, though its value
        // stays in resultValueMap for the lookups below. Java drops trailing empty parts, so "a."
        // counts as undotted while ".a" is skipped.
        if (keysSplit.length >= 2 || keysSplit.length < 0) continue;
        if (!parsedKeys.contains(key)) {
            parsedKeys.add(key);
        }
    }
    Collections.sort(parsedKeys);
    HashMap<String, List<BarEntry>> seriesValuesMap = new HashMap<>();
//         Make a map for the values where the key is 1st dimension at the x axis and list of data points.
//         This map is especially created because we might have non existent keys in some levels and hence this ensures
//         Even for those keys a 0 value is assumed.
    if (keys.size() > 0) {
        // With column names, each column name k becomes a series over the sorted undotted keys,
        // reading the value stored under "nk.k" and 0 when absent. Example: rows a, b and a.x=3
        // with columns [x] give series x with 3 at index 0 and 0 at index 1.
        for (String k : keys) {
            List<BarEntry> entries = new ArrayList<BarEntry>();
            int i = 0;
            for (String nk : parsedKeys) {
//                Build the combined label
                String xLabel = nk + "." + k;
                float v = 0;
                if (resultValueMap.containsKey(xLabel)) {
                    v = Float.parseFloat(resultValueMap.get(xLabel).toString());
                } else {
                    v = 0;
                }
                BarEntry entry = new BarEntry(v, i);
                entry.setData(nk);
                entries.add(entry);
                i++;
            }
            seriesValuesMap.put(k, entries);

        }
    } else {
        // Without column names, as for collapsed results, each undotted key becomes its own series
        // with one bar at its sorted position; e.g. x=4 and y=2 give series x with (4,0) and
        // series y with (2,1).
        int count = 0;
        for (String nk : parsedKeys) {
            List<BarEntry> entries = new ArrayList<BarEntry>();
            float v = 0;
            if (resultValueMap.containsKey(nk)) {
                v = Float.parseFloat(resultValueMap.get(nk).toString());
            } else {
                v = 0;
            }
            BarEntry entry = new BarEntry(v, count);
            entry.setData(nk);
            entries.add(entry);
            count++;
            keys.add(nk);
            seriesValuesMap.put(nk, entries);
        }
    }
    (holder.barChart).setVisibility(View.VISIBLE);

    Collections.sort(keys);
//        Plot the data
    List<BarDataSet> barDataSets = new ArrayList<>();
    int i = 0;
    // Datasets are labelled by series name and colored by position in HashMap iteration order,
    // cycling through five colors.
    for (String series : seriesValuesMap.keySet()) {
        BarDataSet barDataSet = new BarDataSet(seriesValuesMap.get(series), series);
        barDataSet.setLabel(series);
        int colorIndex = i % 5;
        barDataSet.setColor(colors[colorIndex]);
        barDataSets.add(barDataSet);
        i++;
    }

    barDataSets.size();
}

    /**
     * Renders a line chart with only 1 dimensions.
     * This applies both for data that is aggregated and in simple collapsed
     */
    private void renderSimpleLine(final ChartViewHolder holder, View view, FormQueryResult chartResult ){

        // Builds Entry points instead of BarEntry but otherwise follows renderSimpleBar, including
        // the dotted-key filter and the column-name and one-series-per-key branches.
        LineChart lineChart = holder.lineChart;
        Map<String, Double> resultValueMap = new HashMap<String, Double>();
        ArrayList<HashMap<String, Object>> rows = chartResult.getData();
        for (HashMap<String, Object> d : rows) {
            resultValueMap.put(((ArrayList<Object>) d.get("keys")).get(0).toString(), (Double) d.get("value"));
        }
        ArrayList<String> keys = (ArrayList<String>) chartResult.getColumnNames().clone();
        ArrayList<String> parsedKeys = new ArrayList<String>();
//    Keep only the keys without a "." separator
        for (String key : resultValueMap.keySet()) {
            String[] keysSplit = key.split("\\.");
            if (keysSplit.length >= 2 || keysSplit.length < 0) continue;
            if (!parsedKeys.contains(key)) {
                parsedKeys.add(key);
            }
        }
        Collections.sort(parsedKeys);
        HashMap<String, List<Entry>> seriesValuesMap = new HashMap<>();
//         Make a map for the values where the key is 1st dimension at the x axis and list of data points.
//         This map is especially created because we might have non existent keys in some levels and hence this ensures
//         Even for those keys a 0 value is assumed.
        if (keys.size() > 0) {
            for (String k : keys) {
                List<Entry> entries = new ArrayList<Entry>();
                int i = 0;
                for (String nk : parsedKeys) {
//                Build the combined label
                    String xLabel = nk + "." + k;
                    float v = 0;
                    if (resultValueMap.containsKey(xLabel)) {
                        v = Float.parseFloat(resultValueMap.get(xLabel).toString());
                    } else {
                        v = 0;
                    }
                    Entry entry = new Entry(v, i);
                    entry.setData(nk);
                    entries.add(entry);
                    i++;
                }
                seriesValuesMap.put(k, entries);

            }
        } else {
            // Unlike renderSimpleBar, keys is replaced by a new list before being filled with the
            // series names.
            keys = new ArrayList<>();
            int count = 0;
            for (String nk : parsedKeys) {
                List<Entry> entries = new ArrayList<Entry>();
                float v = 0;
                if (resultValueMap.containsKey(nk)) {
                    v = Float.parseFloat(resultValueMap.get(nk).toString());
                } else {
                    v = 0;
                }
                Entry entry = new Entry(v, count);
                entry.setData(nk);
                entries.add(entry);
                count++;
                keys.add(nk);
                seriesValuesMap.put(nk, entries);
            }
        }

        Collections.sort(keys);
//        Plot the data
        List<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        int i = 0;
        for (String series : seriesValuesMap.keySet()) {
            LineDataSet lineDataSet = new LineDataSet(seriesValuesMap.get(series), series);
            lineDataSet.setLabel(series);
            // Each series draws circle markers of size 5 in the same color as its line, the color
            // cycling by iteration position.
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleSize(5f);
//            Set the color according to colorIndex
            int colorIndex = i % 5;
            lineDataSet.setCircleColor(colors[colorIndex]);

            lineDataSet.setColor(colors[colorIndex]);
            lineDataSets.add(lineDataSet);
            i++;
        }

        lineDataSets.size();

    }

    /**
     * Rebuilds two tables: headerTable holds a blank corner cell and one bold label per series as
     * the left column, while pivotTable holds the header row of plotted keys and one data row per
     * series.
     */
    private void renderTable(final ChartViewHolder holder, View view, FormQueryResult chartResult){
        // Initialize the table
        holder.pivotTable.invalidate();
        holder.pivotTable.setVisibility(View.VISIBLE);
        // Rows are removed before the empty-data check, so an empty result leaves both tables
        // cleared but visible.
        holder.pivotTable.removeAllViewsInLayout();
        holder.headerTable.invalidate();
        holder.headerTable.setVisibility(View.VISIBLE);
        holder.headerTable.removeAllViewsInLayout();
        boolean isPivot = holder.query.getChartPivotType() == 1 ? true : false;

        ChartPivotData pivotData = null;
//        Build the pivot data
        if(chartResult.getData() == null || chartResult.getData().size() == 0){
            return;
        }
        // Pivoted, series are the distinct first keys and columns the column names; otherwise the
        // two swap and the table is transposed. Example: {A:{x:1,y:2},B:{x:3}} pivoted gives rows
        // A and B over columns x and y, with "-" at B,y.
        pivotData = buildPivotData(chartResult,  isPivot);
        Map<String, HashMap<String,Double>> valueMap = pivotData.getValueMap();
//        Set the row keys,column keys and value map according to the pivot type
        ArrayList<String> keysToSeries = null;
        ArrayList<String> keysToPlot = null;
        if(isPivot){
            keysToSeries = pivotData.getRowKeys();
            keysToPlot = pivotData.getColumnKeys();
        }
        else{
            keysToSeries = pivotData.getColumnKeys();
            keysToPlot = pivotData.getRowKeys();
        }

//        Draw the table here
        // Set up the table headers
        TextView headerLeft = createCellView(context, "", 11);
        // The blank corner cell sits above the series labels, in line with the header row of
        // pivotTable.
        headerLeft.setBackground(context.getResources().getDrawable(R.drawable.table_header_in_primary_color));
        ViewGroup row = new TableRow(context);
        row.addView(headerLeft);
        holder.headerTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // This local shadows the field with the same value for the rest of the method.
        Context context = this.context;

        // The header row uses the same sorted keysToPlot order as the data cells below, so column
        // j always lines up.
        row = createTableHeader(keysToPlot);
        holder.pivotTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // Striping leaves the first series row plain and greys the second, alternating from there;
        // the same flag styles the label cell and every data cell of a row.
        boolean even = false;

//        for every row in keysToSeries add a row
        for(String keyToSeries : keysToSeries){
            // Create rows
            ViewGroup tableRow = new TableRow(context);
            HashMap<String, Double> seriesMap = valueMap.get(keyToSeries);
            // Add text to the row
            TextView seriesText = createCellView(context, keyToSeries, 1);
            // Each label row goes into headerTable separately from its data row in pivotTable, so
            // both tables must receive rows in the same order to stay aligned.
            seriesText.setTypeface(null, Typeface.BOLD);
            seriesText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            ViewGroup tableRow2 = new TableRow(context);
            tableRow2.addView(seriesText);
            holder.headerTable.addView(tableRow2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            if(even){
//                    Every second row is grey
                seriesText.setBackground(context.getResources().getDrawable(R.drawable.table_cell_shape_in_grey));
            }

            // Iterate through columns
            int j = 0;
            for(String keyToPlot: keysToPlot){
                // Cells show the Double's toString, e.g. 3.0 as "3.0", and "-" where the series
                // has no value for that column.
                String text = "-";
                if(seriesMap.get(keyToPlot) != null){
                    text = seriesMap.get(keyToPlot).toString();
                }
                // Cycle through color values for columns
                int color = this.colors[j % 5];
                // Column j takes colors[j % 5]; these opaque colors are negative ints, so
                // createCellView applies them as text color.
                TextView dataText = createCellView(context, text, color);
                if(even){
//                    Every second row is grey
                    dataText.setBackground(context.getResources().getDrawable(R.drawable.table_cell_shape_in_grey));
                }
                j++;
                dataText.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tableRow.addView(dataText);
            }
            even = !even;
            holder.pivotTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Renders the two-dimensional result as bar series within the barChart.
     * Based on isPivot the row and column keys switch roles.
     */
    private void renderBarPivot(ChartViewHolder holder, View view, FormQueryResult chartResult,  boolean isPivot){
        // The first row map must hold exactly two entries; an empty result or other counts draw
        // nothing.
        ArrayList<HashMap<String,Object>> rows = chartResult.getData();
        if(rows == null || rows.size() == 0){
            return;
        }
        if(rows.get(0).keySet().size() != 2) return;

//    Get the pivot data from the data
        ChartPivotData pivotData = buildPivotData(chartResult, isPivot);
        Map<String, HashMap<String,Double>> valueMap = pivotData.getValueMap();
        // With collapsed aggregation the matrix is summed per plotted key by buildCollapsedResult
        // and drawn as a one-dimensional bar chart.
        if(holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue){
//            Build a result with only 1st dimension from pivot data and use the simple bar method
            FormQueryResult result = buildCollapsedResult(pivotData, isPivot);
            this.renderSimpleBar(holder,view,result);
            return;
        }

        (holder.barChart).setVisibility(View.VISIBLE);

//    Set the row keys,column keys and value map according to the pivot type
        ArrayList<String> keysToSeries = null;
        ArrayList<String> keysToPlot = null;
        if(isPivot){
            keysToSeries = pivotData.getRowKeys();
            keysToPlot = pivotData.getColumnKeys();
        }
        else{
            keysToSeries = pivotData.getColumnKeys();
            keysToPlot = pivotData.getRowKeys();
        }


        // Each series gets a BarEntry per sorted plotted key, 0 where missing. Example, pivoted:
        // {A:{x:1,y:2},B:{x:3}} gives A as (1,0),(2,1) and B as (3,0),(0,1).
        HashMap<String,List<BarEntry>> seriesMap = new HashMap<>();
        for(String seriesLabel: keysToSeries){
            List<BarEntry> entries = new ArrayList<BarEntry>();
            HashMap<String,Double> indexValueMap = valueMap.get(seriesLabel);
            int i = 0;
            for(String seriesValue : keysToPlot){
                BarEntry entry;
                if(indexValueMap.get(seriesValue) != null){
                    entry = new BarEntry(indexValueMap.get(seriesValue).floatValue(),i);
                }
                else{
                    entry = new BarEntry(0,i);
                }
                entry.setData(seriesValue);
                entries.add(entry);
                i++;
            }
            seriesMap.put(seriesLabel, entries);

        }

//    Plot the data
        List<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        int i = 0;
        // Series follow HashMap order of their labels, and colors cycle through five by that
        // position.
        for(String seriesLabel: seriesMap.keySet()){
            BarDataSet barDataSet = new BarDataSet(seriesMap.get(seriesLabel), seriesLabel);
            barDataSet.setLabel(seriesLabel);
//            Set the color according to colorIndex
            int colorIndex = i% 5;
            barDataSet.setColor(colors[colorIndex]);
            barDataSets.add(barDataSet);
            i++;
        }

        barDataSets.size();

    }

    /**
     * Binds the query at this position: holder.query and holder.result must be set first because
     * renderChart and every setup method read them. Visibility and listeners are set again on each
     * bind because a recycled holder keeps state from the query it showed before.
     */
    @Override
    public void onBindViewHolder( final ChartViewHolder holder, int position) {
        holder.query = queries.get(position);
        // The stored result, if any, is looked up by query id; null makes renderChart fetch one.
        holder.result = repository.getQueryResultStore().findByQueryId(holder.query.getQueryId());
//        Render the chart with the stored chart type
        renderChart(holder, ChartType.fromInt(holder.query.getChartType()));
        holder.queryNameText.setText(queries.get(position).getQueryName());
        // The card is gone only when the query is hidden and was hidden through this adapter; in
        // every other case it is shown, which also undoes a recycled holder's earlier GONE.
        holder.itemView.findViewById(R.id.activity_form_card_view).setVisibility(holder.query.isHidden() && hiddenHere.contains(holder.query.getQueryId()) ? View.GONE : View.VISIBLE);
//        Based on the result show the basicOps row
        if(holder.result == null || holder.result.getData()  == null || holder.result.getData().size() == 0){
            holder.basicOpsLayout.setVisibility(View.GONE);
        }
        else{
            holder.basicOpsLayout.setVisibility(View.VISIBLE);
        }

        setupOptionsButton(holder);

        setupChartTypeSpinner(holder);

        setupShareButton(holder);
        setupTouchToast(holder);
        // Pivot and aggregation only apply to two-dimension results, so both icons are made
        // invisible for other results or when there is none.
        if(holder.result == null || holder.result.getDimensionsCount() != 2){
            holder.pivotIcon.setVisibility(View.INVISIBLE);
            holder.aggregateIcon.setVisibility(View.INVISIBLE);
        }
        else{
            holder.pivotIcon.setVisibility(View.VISIBLE);
//            For the table the aggregation type is always ignore on 2 dimensions
            if(holder.query.getChartType() == ChartType.TABLE.intValue){
                holder.aggregateIcon.setVisibility(View.INVISIBLE);
            }
            else{
                holder.aggregateIcon.setVisibility(View.VISIBLE);
            }

            // Each toggle click reloads the query, flips one setting and redraws through
            // onChartTypeSelected, which also saves it.
            setupPivotToggle(holder);
            setupAggregateToggle(holder);
        }





    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with the parent's unwrapped context and not attached, since
        // RecyclerView attaches item views itself.
        Context context = UiUtils.unwrapContext(parent.getContext());
        View view = LayoutInflater.from(context).inflate(R.layout.activity_form_query_card_view, parent, false);
        ChartViewHolder viewHolder = new ChartViewHolder(view);
        return viewHolder;
    }

    /**
     * Flips the aggregation setting with 1 - x, which swaps 0 and 1. The icon shows ic_expand
     * while collapsed and ic_collapse otherwise, before the chart is redrawn.
     */
    private void setupAggregateToggle(ChartViewHolder holder){
        holder.aggregateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                Fetch the latest version of the query before altering it
                holder.query = AppContainer.Companion.getInstance().getSearchQueryStore().findByQueryId(holder.query.getQueryId());
                int aggregateSetting  = holder.query.getChartAggregationType();
//                Toggle the aggregation type between its two values
                aggregateSetting = 1 - aggregateSetting;
                holder.query.setChartAggregationType(aggregateSetting);
//                Update icons
                if(holder.query.getChartAggregationType() == ChartAggregationType.COLLAPSED.intValue){
                    holder.aggregateIcon.setImageDrawable(context.getDrawable(R.drawable.ic_expand));
                }
                else{
                    holder.aggregateIcon.setImageDrawable(context.getDrawable(R.drawable.ic_collapse));
                }
                // Passing the current type's toString back through onChartTypeSelected reuses its
                // render-then-save path; the stored result is redrawn with no new request.
                ChartType chartType = ChartType.fromInt(holder.query.getChartType());
                onChartTypeSelected(holder, chartType.toString());
            }
        });
    }

    private void setupPivotToggle(ChartViewHolder holder){
        holder.pivotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                Fetch the latest version of the query before altering it
                holder.query = AppContainer.Companion.getInstance().getSearchQueryStore().findByQueryId(holder.query.getQueryId());
                int pivotSetting  = holder.query.getChartPivotType();
//                Toggle the pivot type between 0 and 1
                pivotSetting = 1 - pivotSetting;
//                Redraw the chart with the new pivoting
                holder.query.setChartPivotType(pivotSetting);
                // The render methods read the pivot flag from holder.query, so it is set before
                // this redraw, which also persists it.
                ChartType chartType = ChartType.fromInt(holder.query.getChartType());
                onChartTypeSelected(holder, chartType.toString());
            }
        });
    }

    /**
     * Shows the full query name as a short toast on any touch event, including each move, and
     * cancels it after one second. Returning true consumes the touch.
     */
    private void setupTouchToast(ChartViewHolder holder){
        holder.queryNameText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Toast toast = Toast.makeText(context, holder.queryNameText.getText(), Toast.LENGTH_SHORT);
                toast.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 1000);
                return true;
            }
        });
    }

    /**
     * Shares an image of the card's render layout, using the adapter's context field.
     */
    private void setupShareButton(ChartViewHolder holder){
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareChartImage(holder, context);
            }
        });
    }

    /**
     * The popup is built on each click, so the Hide or UnHide title reflects the query's hidden
     * flag at that moment.
     */
    private void setupOptionsButton(ChartViewHolder holder){
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(context, holder.optionsButton);

                popup.inflate(R.menu.activity_form_chart_menu);
                MenuItem hideMenuItem = popup.getMenu().findItem(R.id.activity_chart_hide_query);
                hideMenuItem.setTitle(holder.query.isHidden() ? "UnHide" : "Hide");

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.activity_chart_edit_query:
                                new ActivityNavigator().openFormSearchFilter(context, null, holder.query.getQueryId());
                                break;
                            case R.id.activity_chart_hide_query:
//                                If you are not hiding it, then unhide it and save the query
                                if (!item.getTitle().equals("Hide"))  {
                                    // Unhiding only clears and saves the flag; the card's
                                    // visibility and hiddenHere stay as they are until the next
                                    // bind.
                                    holder.query.setHidden(false);
                                    saveQuery(holder.query);
                                } else {
                                    hideCard(holder);
                                }
                                break;
                        }
                        // Returning false reports the click as not consumed by this listener.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }


    /**
     * Holds the sorted row keys, sorted column keys and nested value map built by buildPivotData;
     * row keys are always the distinct first keys and column keys the column names.
     */
    private class ChartPivotData{
        private ArrayList<String> rowKeys;
        private ArrayList<String> columnKeys;
        /**
         *
         * key 1 : for row and column stacking it is the value for each row key
         * key 2 : for column and row stacking it is the value for each column key
         * double : the aggregated value of the intersection of key 1 and 2
         *
         */
        private HashMap<String,HashMap<String,Double>> valueMap;

        ChartPivotData(ArrayList<String> rowKeys, ArrayList<String> columnKeys, HashMap<String,HashMap<String,Double>> valueMap){
            this.rowKeys = rowKeys;
            this.columnKeys = columnKeys;
            this.valueMap = valueMap;
        }

        ArrayList<String> getRowKeys(){
            return this.rowKeys;
        }

        ArrayList<String> getColumnKeys(){
            return this.columnKeys;
        }

        /**
         * Returns a TreeMap over the same inner maps, so callers iterate outer keys in sorted
         * order while the inner HashMaps are shared.
         */
        Map<String, HashMap<String,Double>> getValueMap(){
            return new TreeMap<>(this.valueMap);
        }
    }

    /**
     * Caches the card's views once at creation and carries the bound query and result, which
     * onBindViewHolder sets and the listeners and the fetch callback replace.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder{

        LineChart lineChart;
        BarChart barChart;
        PieChart pieChart;
        TableLayout pivotTable;
        TableLayout headerTable;
        TextView queryNameText;
        TextView optionsButton;
        String emptyText = "";
        /**
         * Replaced with a fresh copy from the store before each spinner or toggle change, so edits
         * start from the saved state.
         */
        FormSearchQuery query;
        /**
         * Null until a stored or fetched result exists; renderChart sends a request while it is
         * null.
         */
        FormQueryResult result;
        CustomSpinner chartTypeSpinner;
        ImageView shareButton;
        LinearLayout renderLayout;
        LinearLayout basicOpsLayout;
        TextView minText;
        TextView maxText;
        TextView avgText;
        TextView totalText;
        ImageView pivotIcon;
        ImageView aggregateIcon;
        TextView minHeader;
        TextView maxHeader;
        TextView avgHeader;
        TextView totalHeader;

        public ChartViewHolder(View view) {
            super(view);
            lineChart = (LineChart) view.findViewById(R.id.card_view_line_chart);
            barChart = (BarChart) view.findViewById(R.id.card_view_bar_chart);
            pieChart = (PieChart) view.findViewById(R.id.card_view_pie_chart);
            queryNameText = (TextView) view.findViewById(R.id.card_view_txt_query_name);
            renderLayout = (LinearLayout) view.findViewById(R.id.form_query_ll_render_chart);

            pivotTable = (TableLayout) view.findViewById(R.id.form_query_tabular_chart);
            headerTable = (TableLayout) view.findViewById(R.id.table_header);

            optionsButton = (TextView) view.findViewById(R.id.card_view_btn_view_option);
            chartTypeSpinner = (CustomSpinner) view.findViewById(R.id.form_query_spn_chart_type);
            shareButton = (ImageView)view.findViewById(R.id.form_query_share_chart);
            basicOpsLayout = (LinearLayout) view.findViewById(R.id.form_query_basic_ops);
            minText = (TextView)view.findViewById(R.id.card_view_txt_min);
            maxText = (TextView)view.findViewById(R.id.card_view_txt_max);
            avgText = (TextView)view.findViewById(R.id.card_view_txt_avg);
            totalText = (TextView)view.findViewById(R.id.card_view_txt_total);
            pivotIcon = (ImageView)view.findViewById(R.id.form_query_iv_pivot_dimensions);
            aggregateIcon = (ImageView)view.findViewById(R.id.form_query_iv_aggregate_dimensions);
            minHeader = (TextView) view.findViewById(R.id.card_view_hdr_min);
            maxHeader = (TextView) view.findViewById(R.id.card_view_hdr_max);
            avgHeader = (TextView) view.findViewById(R.id.card_view_hdr_avg);
            totalHeader = (TextView) view.findViewById(R.id.card_view_hdr_total);

        }
    }
}
