/*
 * Binds one navigation tile to its views, choosing what it shows from the node's kind: a news
 * carousel fed by the listener's items, a feed carousel fed by the node's own posts, or a report
 * summary drawn as a bar, line or pie chart, a table or a strip of indicator values. The
 * constructor looks up every content view once, and bindNode hides them all before showing just
 * the ones the node needs. A feed node with no posts fetches them, saves the node to the local
 * database and asks the adapter to reload, so the next bind draws the carousel from the stored
 * posts. Chart data and table setup come from static helpers on ReportDataActivity.
 */
package com.callevik.android.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.custom.components.carouselview.CarouselView;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.reports.ReportTableAdapter;

import app.util3.CollectionUtils;
import app.util3.MediaImageLoader;

import api.ApiClient;
import api.FeedApi;
import api.ResultCallback;

import app.util.Checks;

import com.fasterxml.jackson.core.type.TypeReference;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.evrencoskun.tableview.TableView;

import carousel.CarouselViewListener;

public class NavigationTileViewHolder extends TileViewHolder {

    // Metric suffixes keyed by the magnitude they stand for.
    private static final NavigableMap<Long, String> unitSuffixes;
    View rootView3;
    /**
     * Pager for news and feed tiles; its pages are built on demand by a CarouselViewListener, and
     * the page count is set from the item list.
     */
    CarouselView carouselView;
    /**
     * Title bar; only news tiles hide it, so the carousel fills the tile.
     */
    RelativeLayout titleAndOptionsView;
    /**
     * Receives one inflated indicator_layout per value for INDICATOR reports and is emptied at the
     * start of each such bind.
     */
    LinearLayout indicatorLayout;
    HorizontalScrollView indicatorScrollView;
    BarChart barChart;
    LineChart lineChart;
    PieChart pieChart;
    /**
     * Filled for TABLE reports; its adapter is cast to ReportTableAdapter, as set up by
     * ReportDataActivity.setUpTableView.
     */
    TableView tableView;
    TextView tileDescriptionTextView;
    TextView tileTextView;

    static {
        // Keys are powers of 1000 from 10^3 to 10^18, and 10^18 is the largest power of 1000 that
        // fits in a long (maximum about 9.2 × 10^18). Being a TreeMap, it keeps the keys in
        // ascending order, so floorKey or floorEntry can find the largest magnitude at or below a
        // given value.
        unitSuffixes =
                new TreeMap<>();
        unitSuffixes.put(1_000L, "k");
        unitSuffixes.put(1_000_000L, "M");
        unitSuffixes.put(1_000_000_000L, "G");
        unitSuffixes.put(1_000_000_000_000L, "T");
        unitSuffixes.put(1_000_000_000_000_000L, "P");
        unitSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Looks up every content view once, so bindNode can toggle their visibility without searching
     * the view tree on each bind.
     */
    public NavigationTileViewHolder(View rootView, NodeTileAdapter adapterTile) {
        super(rootView, adapterTile);
        this.rootView3 = rootView;
        // Turns off RecyclerView reuse for this holder, so the views set up here are never handed
        // to another position.
        setIsRecyclable(false);
        carouselView = rootView.findViewById(R.id.carouselView);
        indicatorLayout = rootView.findViewById(R.id.indicatorLayout);
        indicatorScrollView = rootView.findViewById(R.id.indicatorScrollView);
        barChart = rootView.findViewById(R.id.barChartView);
        lineChart = rootView.findViewById(R.id.lineChartView);
        pieChart = rootView.findViewById(R.id.pieChart);
        tableView = rootView.findViewById(R.id.tableView);
        tileTextView = rootView.findViewById(R.id.tileTextView);
        tileDescriptionTextView = rootView.findViewById(R.id.adaniTileDescriptionTextViewVertical);
        titleAndOptionsView = rootView.findViewById(R.id.titleAndOptionsView);
        // Outside nested mode the card takes the adapter's tile width; in nested mode the width
        // from the layout stays.
        if(!adapterTile.nestedMode)
            parentCardView.getLayoutParams().width = adapterTile.getTileWidth();
    }

    /**
     * Hides every content view, shows the title bar and then branches on the node's kind, checking
     * news, then feed, then report, so a node that matches more than one kind gets the first
     * match. A report node with a null summary, or a summary whose chart type is null or unknown,
     * leaves only the title showing.
     */
    @Override
    public void bindNode(NavigationNode node, int position) {
        super.bindNode(node, position);

        // The listener's activity supplies the context for colours and inflation in the report
        // branches.
        final Activity context = adapter.listener.getActivity();
        carouselView.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        titleAndOptionsView.setVisibility(View.VISIBLE);
        // A null or empty localised title is shown as an empty string, replacing any text from an
        // earlier bind.
        tileTextView.setText(Checks.isNotEmpty(node.getLocalisedTitle()) ? node.getLocalisedTitle() : "");
        indicatorScrollView.setVisibility(View.GONE);

        // News pages read their items from adapter.listener, not from the node, so every news tile
        // shows the same list.
        if (node.isNewsType()) {
            titleAndOptionsView.setVisibility(View.GONE);
            carouselView.setVisibility(View.VISIBLE);
            CarouselViewListener carouselViewListener = new CarouselViewListener() {
                @Override
                public View getView(final int position) {
                    // Inflated with a null parent, so the carousel supplies layout params when it
                    // adds the page; the annotation silences lint's ViewHolder warning for this
                    // inflate.
                    @SuppressLint("ViewHolder") final View customView = ((LayoutInflater) adapter.listener.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_tile_cell_carousal, null);
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is read again at click time from the listener; position is
                            // the page index captured when the page was built.
                            if (CollectionUtils.isNotEmpty(adapter.listener.getNewsFeedItems())) {
                                Intent intent = new Intent(adapter.listener.getActivity(), HTMLViewActivity.class);
                                Bundle bundle = new Bundle();
                                NewsFeedModel newsFeedModel = adapter.listener.getNewsFeedItems().get(position);
                                // HTMLViewActivity receives the article URL under HTML_URL and its
                                // heading under title.
                                bundle.putString("HTML_URL", newsFeedModel.getUrl());
                                bundle.putString("title", newsFeedModel.getTitle());
                                intent.putExtras(bundle);
                                adapter.listener.getActivity().startActivity(intent);
                            }
                        }
                    });

                    final ImageView mImageView = customView.findViewById(R.id.newsCardImageView);
                    final TextView mPageTitle = customView.findViewById(R.id.newsCardTitleTextView);
                    final TextView mPageDescription = customView.findViewById(R.id.newsCardDescriptionTextView);
                    final Button retryButton = (Button) customView.findViewById(R.id.retryButtonNewsFeedButton);
                    final ProgressBar PB = (ProgressBar) customView.findViewById(R.id.progressBarNewsFeed);

                    // The page index is used directly as the list index; pages exist only up to
                    // the count set below.
                    final NewsFeedModel newsObject = adapter.listener.getNewsFeedItems().get(position);

                    retryButton.setVisibility(View.GONE);

                    String imageUrl = null;
                    // With an image URL, the image loads into mImageView with PB as its progress
                    // view; without one, the progress bar is hidden and a placeholder thumbnail is
                    // shown.
                    if (newsObject.getUrlToImage() != null) {
                        imageUrl = newsObject.getUrlToImage();
                        mImageView.setVisibility(View.VISIBLE);
                        MediaImageLoader.displayImageWithDefaults(imageUrl, mImageView, PB, adapter.listener.getActivity(), Boolean.TRUE);
                        MediaImageLoader.Builder imageLoaderBuilder = new MediaImageLoader.Builder(mImageView);
                        imageLoaderBuilder.setFilePath(imageUrl);
                        imageLoaderBuilder.setProgressView(PB);
                        imageLoaderBuilder.setContext(adapter.listener.getActivity());
                        imageLoaderBuilder.setClickable(Boolean.FALSE);
                        imageLoaderBuilder.build().display();
                    } else {
                        PB.setVisibility(View.GONE);
                        mImageView.setImageResource(R.drawable.vector_thumbnail_image);
                    }

                    // A missing description collapses its view so no blank gap follows the title.
                    if (newsObject.getDescription() != null) {
                        mPageDescription.setVisibility(View.VISIBLE);
                        mPageDescription.setText(newsObject.getDescription());
                    } else {
                        mPageDescription.setVisibility(View.GONE);

                    }

                    mPageTitle.setText(newsObject.getTitle());
                    return customView;
                }
            };
            // The indicator ends up visible and pinned to the top centre of the carousel.
            carouselView.setIndicatorVisibility(View.GONE);
            carouselView.setIndicatorVisibility(View.VISIBLE);
            carouselView.setIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            carouselView.setViewListener(carouselViewListener);
            // The page count is set only when the list has items.
            if (CollectionUtils.isNotEmpty(adapter.listener.getNewsFeedItems())) {
                carouselView.setPageCount(adapter.listener.getNewsFeedItems().size());
            }
        }
        else if (node.isFeedType()) {
            // Feed tiles draw from the node's own posts and fetch them first if there are none.
            loadNewsFeeds(node);
        }
        else if (node.isReportType() && node.getReportSummary() != null) {
            ((RelativeLayout.LayoutParams) tileTextView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.adaniTileImageView);

            // The summary is held as an Object and cast here, so a summary of any other type
            // throws ClassCastException.
            Object res = node.getReportSummary();
            ReportData data = (ReportData) res;

            // Just above, the title was anchored below the tile image; PIE and TABLE re-anchor it
            // below their own view. Chart types match case-insensitively, so "bar" or "Bar" also
            // selects the bar chart.
            if (data != null && data.getChartType() != null) {
                if (data.getChartType().equalsIgnoreCase("BAR")) {
                    // Builds bar data with the helper's third argument set to false, then turns
                    // off value labels and the grid lines on both Y axes and the X axis, sets a
                    // white background and calls notifyDataSetChanged so the chart recomputes from
                    // the new data.
                    BarData barData = ReportDataActivity.getBarData(data, barChart, false);
                    barData.setDrawValues(false);
                    barChart.setData(barData);
                    barChart.setDrawValueAboveBar(false);
                    barChart.getAxisRight().setDrawGridLines(false);
                    barChart.getAxisLeft().setDrawGridLines(false);
                    barChart.getXAxis().setDrawGridLines(false);
                    barChart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    barChart.notifyDataSetChanged();
                    barChart.setVisibility(View.VISIBLE);
                } else if (data.getChartType().equalsIgnoreCase("BAR")) {
                    BarData barData = ReportDataActivity.getBarData(data, barChart, false);
                    barChart.getAxisRight().setDrawGridLines(false);
                    barChart.getAxisLeft().setDrawGridLines(false);
                    barChart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    barChart.getXAxis().setDrawGridLines(false);
                    barChart.setDrawValueAboveBar(false);
                    barChart.setData(barData);
                    barChart.notifyDataSetChanged();
                    barChart.setVisibility(View.VISIBLE);
                } else if (data.getChartType().equalsIgnoreCase("LINE")) {
                    // Styled like the bar chart: no value labels, no grid lines, white background.
                    LineData lineData = ReportDataActivity.getLineData(data, lineChart);
                    lineData.setDrawValues(false);
                    lineChart.getAxisRight().setDrawGridLines(false);
                    lineChart.getAxisLeft().setDrawGridLines(false);
                    lineChart.getXAxis().setDrawGridLines(false);
                    lineChart.setData(lineData);
                    lineChart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    lineChart.notifyDataSetChanged();
                    lineChart.setVisibility(View.VISIBLE);
                } else if (data.getChartType().equalsIgnoreCase("PIE")) {
                    // The pie keeps the chart's default styling, and the title is moved below it.
                    PieData pieData = ReportDataActivity.getPieData(data, pieChart);
                    pieChart.setData(pieData);
                    pieChart.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) tileTextView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.pieChart);
                }
                else if(data.getChartType().equalsIgnoreCase("TABLE")) {
                    // Sets up the table view and its adapter from the report, which is passed as
                    // both report arguments.
                    ReportDataActivity.setUpTableView(adapter.getRepository(),tableView, context, data, data);

                    // Works on a shallow copy, so removing the first column leaves the report's
                    // own list intact; the cast relies on getColumns returning an ArrayList. The
                    // adapter's header list starts at the second column, while rows and cells come
                    // from ReportDataActivity helpers.
                    ArrayList<ColumnData> tempColumns = (ArrayList<ColumnData>) data.getColumns().clone();
                    tempColumns.remove(0);
                    // The height follows the content, so every row is shown inside the tile.
                    tableView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // For the rest of this branch, this local adapter hides the holder's adapter
                    // field.
                    ReportTableAdapter adapter = (ReportTableAdapter) tableView.getAdapter();
                    adapter.setTableItems(tempColumns, ReportDataActivity.getRowItems(data), ReportDataActivity.getCellItems(data));
                    // Puts the title below the table.
                    tableView.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams)tileTextView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.tableView);
                }
                else if(data.getChartType().equalsIgnoreCase("INDICATOR")) {
                    // Cleared first so a repeated bind does not add a second set of indicators
                    // after the last one.
                    indicatorLayout.removeAllViews();
                    indicatorScrollView.setVisibility(View.VISIBLE);
                    // With more than one row, each row becomes one indicator, named by column 0
                    // and valued by column 1. With a single row, each column becomes one
                    // indicator, named by its localised title and valued by row 0 at the same
                    // index.
                    if (data.getRows().size() > 1) {
                        int index = 0;
                        // The row variable goes unused; index selects the same row through
                        // getRows().
                        for (Object row: data.getRows()) {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.indicator_layout,null);
                            TextView valueTextview = (TextView)layout.findViewById(R.id.factValueTextView);
                            TextView namesTextview = (TextView) layout.findViewById(R.id.factNameTextView);

                            namesTextview.setText(data.getRows().get(index).get(0).toString());
                            if(data.getRows().get(index).get(1) instanceof Double) {
                                // Doubles are rounded to two decimals: 3.14159 × 100 = 314.159,
                                // Math.round gives 314, and 314 / 100 gives 3.14. Any other value
                                // is shown with toString.
                                Double rounded = (double)Math.round((Double)data.getRows().get(index).get(1) * 100)/100;
                                valueTextview.setText(rounded.toString());
                            } else {
                                valueTextview.setText(data.getRows().get(index).get(1).toString());
                            }
                            indicatorLayout.setVisibility(View.VISIBLE);
                            indicatorLayout.addView(layout);
                            tileTextView.setVisibility(View.VISIBLE);
                            index += 1;
                        }
                    } else {
                        int index = 0;
                        for (Object column: data.getColumns()) {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.indicator_layout,null);
                            TextView valueTextview = (TextView)layout.findViewById(R.id.factValueTextView);
                            TextView namesTextview = (TextView) layout.findViewById(R.id.factNameTextView);

                            namesTextview.setText(((ColumnData)column).getLocalisedTitle());
                            if(data.getRows().get(0).get(index) instanceof Double) {
                                Double rounded = (double)Math.round((Double)data.getRows().get(0).get(index) * 100)/100;
                                valueTextview.setText(rounded.toString());
                            } else {
                                valueTextview.setText(data.getRows().get(0).get(index).toString());
                            }
                            indicatorLayout.setVisibility(View.VISIBLE);
                            // In the single-row layout, only Double values are added to the strip;
                            // a view is inflated and filled for a non-Double cell, but it is never
                            // added.
                            if(data.getRows().get(0).get(index) instanceof Double) {
                                indicatorLayout.addView(layout);
                            }
                            index += 1;
                        }
                    }
                    indicatorScrollView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Shows the title bar and carousel, then either fetches posts for a node that has none or
     * builds carousel pages from the posts it already holds. The fetch draws nothing itself: its
     * callback stores the posts and triggers a reload, and the rebind then takes the else branch.
     */
    private void loadNewsFeeds(final NavigationNode node) {
        titleAndOptionsView.setVisibility(View.VISIBLE);
        carouselView.setVisibility(View.VISIBLE);

        if (Checks.isEmptyList(node.getNewsFeeds())) {
            // Requests the node's posts by node id through FeedApi, passing null as the second
            // argument.
            ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(FeedApi.class).getFeedPosts(node.getNodeId()), null, new ResultCallback() {
                @Override
                public void execute(SPResult result) {
                    // The response is a raw list that the application's Jackson ObjectMapper
                    // converts into SPNewsFeedModel objects; the TypeReference keeps the element
                    // type that type erasure would otherwise lose.
                    ArrayList responseList = (ArrayList)result.getResponse();
                    ArrayList<SPNewsFeedModel> nodes = ApplicationFile.getInstance().getObjectMapper().convertValue(responseList, new TypeReference<ArrayList<SPNewsFeedModel>>() {});

                    // The posts are stored on the node and saved with createOrUpdate, so they
                    // persist in the local database; a SQLException is only printed, and the
                    // reload check still runs.
                    node.setNewsFeeds(nodes);
                    try {
                        AppContainer.Companion.getInstance().getDatabaseHelper().getDashBoardNodeDao().createOrUpdate(node);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // The reload happens only when posts came back; an empty result triggers no
                    // reload.
                    if (Checks.hasItems(nodes)) {
                        adapter.reloadNodes();
                    }
                }
            });
        } else {
            CarouselViewListener carouselViewListener = new CarouselViewListener() {
                @Override
                public View getView(final int position) {
                    @SuppressLint("ViewHolder") final View customView = ((LayoutInflater) adapter.listener.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_tile_cell_carousal, null);
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At click time, the node's post list, the same one the pages were
                            // built from, is checked before indexing it.
                            if (CollectionUtils.isNotEmpty(node.getNewsFeeds())) {
                                Intent intent = new Intent(adapter.listener.getActivity(), HTMLViewActivity.class);
                                Bundle bundle = new Bundle();
                                SPNewsFeedModel newsFeedModel = node.getNewsFeeds().get(position);
                                bundle.putString("HTML_URL", newsFeedModel.getUrl());
                                bundle.putString("title", newsFeedModel.getTitle());
                                intent.putExtras(bundle);
                                adapter.listener.getActivity().startActivity(intent);
                            }
                        }
                    });

                    final ImageView mImageView = customView.findViewById(R.id.newsCardImageView);
                    final TextView mPageTitle = customView.findViewById(R.id.newsCardTitleTextView);
                    final TextView mPageDescription = customView.findViewById(R.id.newsCardDescriptionTextView);
                    final Button retryButton = (Button) customView.findViewById(R.id.retryButtonNewsFeedButton);
                    final ProgressBar PB = (ProgressBar) customView.findViewById(R.id.progressBarNewsFeed);

                    final SPNewsFeedModel newsObject = node.getNewsFeeds().get(position);

                    retryButton.setVisibility(View.GONE);

                    String imageUrl = null;
                    // The image URL comes from the post's media info; without one, the placeholder
                    // thumbnail is set and then replaced by a coloured letter image built from the
                    // node's title.
                    if (newsObject.getMediaInfo() != null && newsObject.getMediaInfo().getUrl() != null) {
                        imageUrl = newsObject.getMediaInfo().getUrl();
                        mImageView.setVisibility(View.VISIBLE);
                        MediaImageLoader.Builder imageLoaderBuilder = new MediaImageLoader.Builder(mImageView);
                        imageLoaderBuilder.setFilePath(imageUrl);
                        imageLoaderBuilder.setProgressView(PB);
                        imageLoaderBuilder.setContext(adapter.listener.getActivity());
                        imageLoaderBuilder.setClickable(Boolean.FALSE);
                        imageLoaderBuilder.build().display();
                    } else {
                        PB.setVisibility(View.GONE);
                        mImageView.setImageResource(R.drawable.vector_thumbnail_image);
                        MediaImageLoader.setColoredLetterImage(mImageView, node.getLocalisedTitle());
                    }

                    if (newsObject.getDescription() != null) {
                        mPageDescription.setVisibility(View.VISIBLE);
                        mPageDescription.setText(newsObject.getDescription());
                    } else {
                        mPageDescription.setVisibility(View.GONE);

                    }

                    mPageTitle.setText(newsObject.getTitle());
                    return customView;
                }
            };
            carouselView.setIndicatorVisibility(View.GONE);
            carouselView.setIndicatorVisibility(View.VISIBLE);
            carouselView.setIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            carouselView.setViewListener(carouselViewListener);
            // The page count equals the number of stored posts.
            if (CollectionUtils.isNotEmpty(node.getNewsFeeds())) {
                carouselView.setPageCount(node.getNewsFeeds().size());
            }
        }
    }
}
