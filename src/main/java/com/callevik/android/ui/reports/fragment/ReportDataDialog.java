/*
 * Shows one report navigation node as a dialog fragment. The static factory packs the node and
 * form answers into arguments, and onCreate restores them and applies the cleaned answers as the
 * node's filter values. onCreateDialog inflates the layout and binds the views; onCreateView then
 * feeds cached reports and node data to the presenter and asks it to fetch from the server. The
 * ReportView methods below are the hooks that change the screen: adapter, filter and sort
 * counters, filter tokens, progress, title and last-sync row. The node, the presenter and the
 * bound views are shared state read by every step after setup.
 */
package com.callevik.android.ui.reports.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.layoutManagers.ReportsLayoutManager;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.FilterInfo;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.reports.ReportAdapter;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportView;

import app.analytics.AnalyticsEvent;
import app.formfields.MediaAnswerCleaner;
import app.util3.CollectionUtils;
import app.util3.DateUtils2;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportDataDialog extends BaseHiltReportFragment implements ReportView {

    /**
     * Arguments go into a Bundle so they are restored if the fragment is recreated. A null answer
     * map is replaced by an empty one, so onCreate always finds a map under KEY_FORM_ANSWER when
     * the fragment comes from here.
     */
    public static ReportDataDialog showReportDataDialog(BaseScreenActivity hostActivity, NavigationNode navNode, HashMap formAnswers) {
        ReportDataDialog fragment = new ReportDataDialog();
        Bundle args = new Bundle();
        args.putSerializable("KEY_NAVIGATION_NODE", navNode);
        if (formAnswers == null) {
            formAnswers = new HashMap();
        }
        args.putSerializable("KEY_FORM_ANSWER", formAnswers);
        fragment.setArguments(args);
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added by tag with no container view, so the fragment appears only as its dialog.
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state.
        fragmentTransaction.add(fragment, "ReportDataFragment");
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    // Implemented by the host activity; checked in onAttach.
    public interface ReportDataDialogListener {
    }

    @BindView(R.id.bottomLayoutContainer)
    LinearLayout bottomLayoutContainer;

    @BindView(R.id.filterButton)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.selectContainer)
    RelativeLayout selectContainer;

    @BindView(R.id.selectReportsImageView)
    ImageView selectReportsImageView;

    @BindView(R.id.filterContainer)
    RelativeLayout filterContainer;

    @BindView(R.id.reportContainer)
    RelativeLayout reportContainer;

    @BindView(R.id.filterCountLayout)
    LinearLayout filterCountLayout;

    @BindView(R.id.sortCountLayout)
    LinearLayout sortCountLayout;

    @BindView(R.id.sortContainer)
    RelativeLayout sortContainer;

    @BindView(R.id.sortImageView)
    ImageView sortImageView;

    @BindView(R.id.filterCountTextView)
    TextView filterCountTextView;

    @BindView(R.id.sortCountTextView)
    TextView sortCountTextView;

    @BindView(R.id.filterImageView)
    ImageView filterImageView;

    @BindView(R.id.reportContainerRecyclerView)
    RecyclerView reportContainerRecyclerView;

    /**
     * Set in onAttach to the host context, which must implement the listener interface.
     */
    private ReportDataDialogListener listener;

    /**
     * Built in onCreateDialog and kept so that a later call without an activity can return it
     * again, and so setToolbarTitle has something to title.
     */
    private AlertDialog dialog;
    @BindView(R.id.button_close_dialog)
    Button closeButton;
    private View rootView;

    /**
     * Reset to a new empty list on every setupReportView call.
     */
    private ArrayList<ColumnData> columnDataList;
    private HashMap formAnswers;
    private UUID reportId;

    public ReportDataDialogPresenter<ReportView> presenter;

    @BindView(R.id.forwardImageView)
    ImageView forwardImageView;

    @BindView(R.id.forwardContainer)
    RelativeLayout forwardContainer;

    @BindView(R.id.horizonalScrollViewInnerLayout)
    LinearLayout horizonalScrollViewInnerLayout;

    @BindView(R.id.layoutLastSync)
    LinearLayout layoutLastSync;

    @BindView(R.id.remoteFilterTextView)
    TextView remoteFilterTextView;

    @BindView(R.id.layoutViewForRemoteParameterMapping)
    LinearLayout layoutViewForRemoteParameterMapping;

    @BindView(R.id.remoteApiParamContainer)
    LinearLayout remoteApiParamContainer;

    @BindView(R.id.horizonatalScollViewForLocalParameters)
    HorizontalScrollView horizonatalScollViewForLocalParameters;

    @BindView(R.id.remoteFilterCountTextView)
    TextView remoteFilterCountTextView;

    private NavigationNode navigationNode;
    /**
     * Must run after onCreate, which sets navigationNode, and after onCreateDialog has bound the
     * views; either missing leads to a NullPointerException on the first field it touches.
     */
    private void setupReportView() {
        ReportsLayoutManager reportsLayoutManager = new ReportsLayoutManager(getContext(), false);
        reportsLayoutManager.setInitialPrefetchItemCount(10);
        // A capacity of zero for view type 0 means detached items of that type are dropped instead
        // of kept for reuse, so each report row is built fresh.
        reportContainerRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        reportContainerRecyclerView.setLayoutManager(reportsLayoutManager);

        // Hidden until showNavigationNode decides whether the node has filters to show.
        remoteApiParamContainer.setVisibility(View.GONE);
        setupSortContainer();
        setupFilterContainer();

        this.columnDataList = new ArrayList<>();
        this.reportId = navigationNode.getNodeId();

        // Locally stored reports for this node, handed to the presenter before any server result
        // arrives.
        List<ReportData> reportList = dataManager.getReportDataRepository().findByNodeId(reportId);

        presenter.setNodeId(reportId);
        presenter.setNavigationNode(navigationNode);
        // The cast expects the repository to return an ArrayList; any other List type throws
        // ClassCastException here.
        presenter.setNavigationNodes((ArrayList<NavigationNode>) dataManager.getNavigationNodeRepository().findChildren(reportId));

        // A null or empty lookup becomes a new empty list, so the presenter is never handed null.
        if (Checks.hasItems(reportList)) {
            presenter.setFetchedReports((ArrayList<ReportData>) reportList);
        } else {
            presenter.setFetchedReports(new ArrayList<>());
        }

        presenter.setObjectMapper(ApplicationFile.getInstance().getObjectMapper());
        presenter.setPreferences(ApplicationFile.getInstance().getPreferences());
        // The fetch is started last, so every presenter setter above has already run by the time
        // it begins.
        presenter.fetchReportFromServer(reportId, true);

        // MULTIPLY tints the indeterminate spinner with the toolbar text colour.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.toolbarTextColor), PorterDuff.Mode.MULTIPLY);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void showReportDetails(NavigationNode navigationNode, ReportData reportData) {
        filterCountLayout.setVisibility(View.VISIBLE);
        filterCountTextView.setVisibility(View.VISIBLE);
        sortCountLayout.setVisibility(View.VISIBLE);
        sortCountTextView.setVisibility(View.VISIBLE);
        if (navigationNode.getReportConfig() != null && !navigationNode.getReportConfig().isScrollable()) {
            if (reportData != null && reportData.getRows() != null && reportData.getRows().size() > 0) {
                // Reads the stored copy of the report by id to get its operations, which this code
                // expects to find in the repository for any report that has rows.
                ReportData reportData2 = dataManager.getReportDataRepository().findByReportId(reportData.getReportId());
                if (CollectionUtils.isNotEmpty(reportData2.getReportOperations())) {
                    int filterCount = 0, sortCount = 0;
                    // FILTER counts as a filter, SORT_ASC and SORT_DSC both count as sorts, and
                    // any other type is ignored. For FILTER, SORT_ASC, FILTER the badges read "2"
                    // and "1".
                    for (ReportOperation operation : reportData2.getReportOperations()) {
                        if (operation.getOperationType().equals("FILTER")) {
                            filterCount++;
                        } else if (operation.getOperationType().equals("SORT_ASC") || operation.getOperationType().equals("SORT_DSC")) {
                            sortCount++;
                        }
                    }
                    if (filterCount > 0) {
                        filterCountTextView.setText(filterCount + "");
                    } else {
                        filterCountLayout.setVisibility(View.GONE);

                    }
                    if (sortCount > 0) {
                        sortCountTextView.setText(sortCount + "");
                    } else {
                        sortCountLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A report with no operations shows neither counter.
                    filterCountLayout.setVisibility(View.GONE);
                    sortCountLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayoutContainer.setVisibility(View.GONE);
            }
        } else
            bottomLayoutContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNavigationNode(NavigationNode navigationNode) {
        remoteApiParamContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < layoutViewForRemoteParameterMapping.getChildCount(); i++) {
            layoutViewForRemoteParameterMapping.getChildAt(i).setOnClickListener(null);
            layoutViewForRemoteParameterMapping.getChildAt(i).setTag(null);
        }
        layoutViewForRemoteParameterMapping.removeAllViews();

        if (navigationNode.getReportConfig() == null || navigationNode.getReportConfig().getFilters() == null) {
            remoteApiParamContainer.setVisibility(View.GONE);
        } else {
            List<String> filterOrderList = navigationNode.getReportConfig().getFilters().getOrder();
            for (String key : filterOrderList) {
                FilterInfo filterInfo = navigationNode.getReportConfig().getFilters().getFilterInfoForFilterKey(key);
                LinearLayout filterToken = (LinearLayout) getLayoutInflater().inflate(R.layout.report_filter_token, null);
                filterToken.setTag(key);

                filterToken.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                TextView token = filterToken.findViewById(R.id.filterTitle);
                ImageView filterRemoveImage = filterToken.findViewById(R.id.removeImageView);
                token.setText(filterInfo.getTitle());
                // Only "date", "string_list" and "duration" descriptions produce a visible token;
                // a key with any other description is inflated but never added.
                if (filterInfo.getDescription().equals("date")) {
                    // An applied value is shown through its toString. Without one, a default date
                    // is derived from today and the filter's time delta and shown as "dd MMM
                    // yyyy".
                    if (navigationNode.getAppliedFilterValues().get(key) != null) {
                        filterRemoveImage.setVisibility(View.VISIBLE);
                        token.setText(navigationNode.getAppliedFilterValues().get(key).toString());
                    } else {
                        Date date = DateUtils2.addDays(new Date(), filterInfo.getTimeDelta());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                        String text = formatter.format(date);
                        // When the filter names a format, the default date is also stored in that
                        // format as the applied value and the node is saved. A SQLException is
                        // only printed, so the token still shows even if the save failed.
                        if (filterInfo.getFormat() != null) {
                            formatter = new SimpleDateFormat(filterInfo.getFormat());
                            String applidDatd = formatter.format(date);
                            if (applidDatd != null) {
                                navigationNode.getAppliedFilterValues().put(key, applidDatd);
                                try {
                                    dataManager.getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        filterRemoveImage.setVisibility(View.VISIBLE);
                        token.setText(text);
                    }
                    layoutViewForRemoteParameterMapping.addView(filterToken);
                } else if (filterInfo.getDescription().equals("string_list")) {
                    // For array filters the first selected value is shown plain and the remaining
                    // count in italics. Values A, B and C give "A +2", with "A" normal and " +2"
                    // italic.
                    if (filterInfo.getType().equals("array")) {
                        ArrayList<String> selectedValueList = (ArrayList) navigationNode.getAppliedFilterValues().get(key);
                        if (Checks.hasItems(selectedValueList)) {
                            filterRemoveImage.setVisibility(View.VISIBLE);
                            String firstItem = selectedValueList.get(0);
                            String remainingCount = "";
                            if (selectedValueList.size() > 1) {
                                remainingCount = " +" + (selectedValueList.size() - 1);
                            }
                            Spannable text = new SpannableString(firstItem + remainingCount);
                            text.setSpan(new StyleSpan(Typeface.NORMAL), 0, firstItem.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            text.setSpan(new StyleSpan(Typeface.ITALIC), firstItem.length(),
                                    (firstItem + remainingCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            token.setText(text, TextView.BufferType.SPANNABLE);
                        }
                    } else {
                        if (navigationNode.getAppliedFilterValues().get(key) != null) {
                            filterRemoveImage.setVisibility(View.VISIBLE);
                            token.setText((String) navigationNode.getAppliedFilterValues().get(key));
                        }
                    }
                    // A string list token is added only when the node has an applied value for its
                    // key.
                    if (navigationNode.getAppliedFilterValues().get(key) != null) {
                        layoutViewForRemoteParameterMapping.addView(filterToken);
                    }
                } else if (filterInfo.getDescription().equals("duration")) {
                    if (navigationNode.getAppliedFilterValues().get(key) != null) {
                        // The applied value is read from the presenter's node, not the node passed
                        // in, and must be a map whose "from" and "to" entries are Long epoch
                        // milliseconds; a missing entry fails when the Date is built.
                        HashMap hashMap = (HashMap) presenter.navigationNode.getAppliedFilterValues().get(key);
                        Long fromDateT = (Long) hashMap.get("from");
                        Long toDateT = (Long) hashMap.get("to");
                        Date fromDate = new Date(fromDateT);
                        Date toDate = new Date(toDateT);
                        filterRemoveImage.setVisibility(View.VISIBLE);
                        hashMap.put("from", fromDate.getTime());
                        hashMap.put("to", toDate.getTime());
                        token.setText(new SimpleDateFormat("dd MMM yyyy").format(fromDate) + "-" + new SimpleDateFormat("dd MMM yyyy").format(toDate));
                    } else {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                        // Without an applied value, defaults come from the "from" and "to"
                        // properties' time deltas. They are written into the presenter's node as
                        // epoch milliseconds, creating its value map if needed, but are not saved
                        // to the repository here.
                        Date startDate = DateUtils2.addDays(new Date(), filterInfo.getProperties().get("from").getTimeDelta());
                        String fromDate = formatter.format(startDate);
                        Date endDate = DateUtils2.addDays(new Date(), filterInfo.getProperties().get("to").getTimeDelta());
                        String toDate = formatter.format(endDate);
                        if (presenter.navigationNode != null) {
                            HashMap hashMapForData = new HashMap();
                            hashMapForData.put("from", startDate.getTime());
                            hashMapForData.put("to", endDate.getTime());
                            if (presenter.navigationNode.getAppliedFilterValues() == null) {
                                presenter.navigationNode.setAppliedFilterValues(new HashMap());
                                presenter.navigationNode.getAppliedFilterValues().put(key, hashMapForData);
                            } else {
                                presenter.navigationNode.getAppliedFilterValues().put(key, hashMapForData);
                            }
                        }
                        token.setText(fromDate + "-" + toDate);
                    }
                    layoutViewForRemoteParameterMapping.addView(filterToken);
                }
                // Runs after every branch, so the remove icon ends up hidden on every token,
                // whatever the branches above set.
                filterRemoveImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View dialogInflator = getActivity().getLayoutInflater().inflate(R.layout.fragment_report_data, null);
            builder.setView(dialogInflator);
            dialog = builder.create();

            // Fills every @BindView field from the inflated dialog layout.
            ButterKnife.bind(this, dialogInflator);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        } else {
            if (dialog != null) {
                return dialog;
            }
        }
        // No activity and no dialog built yet: fall back to a plain dialog
        dismiss();
        return new AppCompatDialog(getContext(), getTheme());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReportDataDialogListener) {
            listener = (ReportDataDialogListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ReportDataFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            navigationNode = (NavigationNode) getArguments().getSerializable("KEY_NAVIGATION_NODE");
            formAnswers = (HashMap) getArguments().getSerializable("KEY_FORM_ANSWER");
            if (formAnswers != null) {
                // Form answers, after media answers are removed, replace the node's applied filter
                // values wholesale rather than being merged into them.
                navigationNode.setAppliedFilterValues(MediaAnswerCleaner.removeMediaAnswers(formAnswers));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setupReportView();

        return rootView;
    }

    @Override
    public void showLoading() {
        ihComponent.publishAnalytics(
            new AnalyticsEvent(Event.REPORT_LOAD_SUCCESSFULLY)
        );
    }

    @Override
    public void showNavigationReports(NavigationNode navigationNode, ArrayList<ReportData> fetchedReports,
                                      ArrayList<ReportData> localOnlyReports) {
        if (CollectionUtils.isNotEmpty(fetchedReports)) {
            ReportAdapter reportAdapter = new ReportAdapter((AppCompatActivity) getActivity(),
                    dataManager, presenter.navigationNode, fetchedReports, localOnlyReports, reportContainerRecyclerView);
            if (presenter.navigationNode.getReportConfig() != null && presenter.navigationNode.getReportConfig().isScrollable()) {
                ReportsLayoutManager reportsLayoutManager = new ReportsLayoutManager((AppCompatActivity) getActivity(), true);
                reportContainerRecyclerView.setLayoutManager(reportsLayoutManager);
            } else {
                ReportsLayoutManager reportsLayoutManager = new ReportsLayoutManager((AppCompatActivity) getActivity(), false);
                reportContainerRecyclerView.setLayoutManager(reportsLayoutManager);
            }
            reportContainerRecyclerView.setAdapter(reportAdapter);
        }
    }

    @Override
    public void showReportById(long reportId) {

    }

    private void onCloseClicked(View view) {
        // Allowing state loss keeps a late close click, after the host saved its state, from
        // throwing.
        dismissAllowingStateLoss();
    }

    void setupFilterContainer() {
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setupSortContainer() {
        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void refreshReports() {
        selectContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showEmptyState() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(String error) {
    }

    @Override
    public void showReportList() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideReportList() {
        // hideReportList and hideLoading toggle the recycler's visibility in opposite directions.
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        reportContainerRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setToolbarTitle(String title) {
        // A title sent before onCreateDialog has built the dialog is dropped.
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    @Override
    public void setLastSyncTime(long lastSyncTimeStamp) {
        // Only a positive timestamp shows the last-sync row; zero or a negative value hides it.
        layoutLastSync.setVisibility(lastSyncTimeStamp > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSingleReport() {
        selectContainer.setVisibility(View.GONE);
    }
}
