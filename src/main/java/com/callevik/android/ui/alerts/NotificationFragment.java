/*
 * Displays a paged list of alerts: a NotificationPresenter loads pages and status changes while
 * this fragment owns the one alerts list the NotificationAdapter renders. Scrolling fetches more
 * once the end is near and shows a floating date for the top visible alert; tapping an alert marks
 * it QUEUED and asks the presenter to mark it read. A network receiver lives from onResume to
 * onPause and reloads an empty list after reconnecting, and an event subscription from onStart to
 * onStop refreshes alerts on each AlertHolder.
 */
package com.callevik.android.ui.alerts;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Checks;
import app.events.AlertHolder;
import app.util3.AppUtils;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

public class NotificationFragment extends HiltFragmentBase
        implements NotificationView,
        NetworkStateReceiver.Listener {

    /**
     * Non-null only between onResume and onPause; onPause clears it after unregistering.
     */
    private NetworkStateReceiver connectivityReceiver;

    @BindView(R.id.date_text_view_ghost_tool_tip)
    TextView dateTextViewGhostToolTip;

    @BindView(R.id.rv_notification_fragment)
    EmptyRecyclerView mNotificationRecycleView;


    public NotificationPresenter<NotificationView> presenter;

    private NotificationAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    private View.OnClickListener itemClickListener = null;
    /**
     * Shared by reference with the adapter, so showAlerts, showLoading and the click handler
     * change it in place instead of replacing it.
     */
    private ArrayList<ModelAlert> alerts;

    @BindView(R.id.no_alerts)
    TextView noAlertsTexView;

    @BindView(R.id.no_alerts_layout)
    LinearLayout noAlertsEmptyLayout;


    /* ============================== lifecycle events ============================== */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_notification_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        alerts = new ArrayList<>();
        // The code point lies above 0xFFFF, so it takes two chars; toChars builds the surrogate
        // pair that a single char could not hold.
        String noNotificationText = new String(Character.toChars(0x1F44D));
        noAlertsTexView.setText(getString(R.string.no_notifications) + noNotificationText);
        // Created before setupRecyclerView because the adapter receives the current
        // itemClickListener value; built afterwards, the adapter would hold null.
        createItemClickListener();
        presenter.initService();
        setupRecyclerView();
        attachScrollListener();
        loadMore();

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Does nothing without an activity or a registered receiver, and clears the field so a
        // second pause cannot unregister twice.
        if (Checks.isNotNull(getBaseActivity()) && Checks.isNotNull(connectivityReceiver)) {
            connectivityReceiver.removeListener(this);
            this.getBaseActivity().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getAlerts() != null && getAlerts().size() != 0) {
            noAlertsEmptyLayout.setVisibility(View.GONE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);

        }
        registerConnectivityReceiver();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are observed on the Android main thread so handleEvent can touch views; the
        // subscription is added under this fragment's registration, which onStop removes.
        EventBus.getInstance().register(this).add(EventBus.getInstance().events()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((event) -> {

                    handleEvent(event);

                }));
    }

    private void handleEvent(Object event) {

        if (event instanceof AlertHolder) {
            onEventMainThread((AlertHolder) event);
            return;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }


    /* ============================== setup ============================== */


    private void registerConnectivityReceiver() {
        connectivityReceiver = new NetworkStateReceiver();
        connectivityReceiver.addListener(this);
        if (Checks.isNotNull(getBaseActivity())) {
            getBaseActivity().registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }


    private void setupRecyclerView() {
        // The adapter gets the same list object getAlerts returns, so later edits to that list are
        // what it displays.
        adapter = new NotificationAdapter(getBaseActivity(), getAlerts(), objectMapper, itemClickListener);
        mNotificationRecycleView.setAdapter(adapter);
        layoutManager = new CustomLinearLayoutManager(UiUtils.unwrapContext(mNotificationRecycleView.getContext()));
        mNotificationRecycleView.setLayoutManager(layoutManager);

        if (getAlerts() == null || getAlerts().size() == 0) {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.GONE);

        }


    }

    private void createItemClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Climbs six parents from the clicked view to reach the row's root, so it depends
                // on the row layout's nesting depth; -1 means that row has no adapter position.
                final int position = mNotificationRecycleView.getChildAdapterPosition((View) v.getParent().getParent().getParent().getParent().getParent().getParent());
                // An unresolved row or no network shows the offline toast and leaves the alert
                // unchanged.
                if (position == -1 || !AppUtils.isNetworkConnected()) {
                    showOffline();
                    return;
                }
                final ModelAlert alert = getAlerts().get(position);
                boolean isUnread;
                // Only a status equal to UNREAD ignoring case counts as unread; any other value,
                // null included, gives false.
                if (Checks.stringsEqualIgnoreCase(alert.getStatus(), "UNREAD")) {
                    isUnread = true;
                } else {
                    Checks.stringsEqualIgnoreCase(alert.getStatus(), "READ");
                    isUnread = false;
                }


                // The row shows QUEUED at once, before the presenter's request, and the presenter
                // receives the alert id and whether it was unread.
                alert.setStatus("QUEUED");
                getAlerts().set(position, alert);
                adapter.notifyItemChanged(position);
                presenter.markAlertRead(getAlerts().get(position).getAlertId(), isUnread);

            }
        };

    }

    private void attachScrollListener() {
        mNotificationRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Hides the date tooltip 1300 ms after scrolling stops; the Handler binds to
                    // the main looper because scroll callbacks run there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                dateTextViewGhostToolTip.setVisibility(View.GONE);
                        }
                    }, 1300);
                }

            }

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                final int first = layoutManager.findFirstVisibleItemPosition();
                final int last = layoutManager.findLastVisibleItemPosition();
                updateGhostTooltip(first, last);
                loadMoreIfNeeded(last);
            }
        });
    }

    private void updateGhostTooltip(int first, int last) {
        // Nothing visible gives first = -1 and a single visible row gives first == last; both
        // leave the tooltip as it is.
        if (first == -1 || first == last) return;
        dateTextViewGhostToolTip.setVisibility(View.VISIBLE);
        ModelAlert alert = getAlerts().get(first);
        String date = formatRelativeTime(alert);
        if (Checks.isNullOrEmpty(date)) {
            dateTextViewGhostToolTip.setVisibility(View.GONE);
            return;
        }
        dateTextViewGhostToolTip.setText(date);
    }

    private String formatRelativeTime(ModelAlert alert) {
        if (Checks.isNotNull(alert) && Checks.isNotNull(alert.getCreatedOn())) {
            Long timestamp = alert.getCreatedOn();
            long now = System.currentTimeMillis();
            // createdOn is passed as epoch milliseconds and formatted relative to now with day
            // resolution, so times within a day are not broken into hours or minutes.
            return (String) DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.DAY_IN_MILLIS);
        }

        return "";
    }

    private void loadMoreIfNeeded(int last) {
        // Loads when fewer than 10 rows lie beyond the last visible one: 30 alerts with row 22
        // last visible gives 30 - 22 = 8, so loadMore runs; an empty list gives 0 - (-1) = 1 and
        // loads too.
        if (getAlerts().size() - last < 10) loadMore();
    }

    @Override
    public void showOffline() {
        showToastRes(R.string.no_internet_connection);
    }


    @Override
    public void showNewCount(int previousCount) {
        adapter.notifyItemChanged(previousCount);
    }

    @Override
    public ArrayList<ModelAlert> getAlerts() {
        return alerts;
    }

    @Override
    public void onDisconnected() {
        Log.d("", "");
    }

    @Override
    public void onConnected() {
        // Waits 2000 ms after reconnecting, then loads only if the list is still empty, leaving an
        // already filled list alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Checks.isEmptyList(getAlerts())) {
                    loadMore();
                }

            }
        }, 2000);
    }

    @Override
    public void showAlerts(ArrayList<ModelAlert> alerts) {
        // Cleared and refilled in place so the adapter keeps the same list reference.
        getAlerts().clear();
        getAlerts().addAll(alerts);
    }

    @Override
    public void updateItemAt(int position) {

        // The cast requires the host activity to be an ActivityAssociatedUserAndGroupList, whose
        // alert badge is refreshed after every row update.
        adapter.notifyItemChanged(position);
        ((ActivityAssociatedUserAndGroupList) getBaseActivity()).updateAlertBadge();
    }

    @Override
    public void applyDiffResult(DiffUtil.DiffResult diffResult) {
        // Unlike dispatchDiffResult, this also refreshes the host's alert badge.
        adapter.dispatchDiffToAdapter(diffResult);
        ((ActivityAssociatedUserAndGroupList) getBaseActivity()).updateAlertBadge();
    }

    public void loadMore() {

        presenter.loadNextPage();
    }

    @Override
    public void showLoading() {
        // Appends an empty ModelAlert as a placeholder row and announces it at the new last index,
        // e.g. index 20 when 20 alerts were present.
        ModelAlert alert = new ModelAlert();
        getAlerts().add(alert);
        adapter.notifyItemInserted(getAlerts().size() - 1);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void hideEmptyLayout() {
        noAlertsEmptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyLayout() {
        noAlertsEmptyLayout.setVisibility(View.VISIBLE);
    }


    public void onEventMainThread(AlertHolder event) {
        presenter.refreshAlerts();
    }

    @Override
    public void dispatchDiffResult(DiffUtil.DiffResult diffResult) {
        adapter.dispatchDiffToAdapter(diffResult);
    }

}
