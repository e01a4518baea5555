/*
 * Turns a list of ModelAlert into RecyclerView rows: alerts with an id become notification cards,
 * entries without one become a loader row. The list, context, mapper and click listener are passed
 * to every NotificationHolder, and diffs computed elsewhere are applied through
 * dispatchDiffToAdapter.
 */
package com.callevik.android.ui.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ActivityAssociatedUserAndGroupList;

import app.util.Checks;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ModelAlert> items;
    private Context context;
    private ObjectMapper objectMapper;
    private View.OnClickListener onClickListener;

    public NotificationAdapter(Context context, ArrayList<ModelAlert> items, ObjectMapper mapper, View.OnClickListener onClickListener) {
        this.items = items;
        this.context = context;
        this.objectMapper = mapper;
        this.onClickListener = onClickListener;
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {

        // The item count also drives the empty state: RecyclerView queries it repeatedly, so the
        // host fragment's empty layout follows the list. It applies only when the context is
        // ActivityAssociatedUserAndGroupList currently showing a NotificationFragment.
        if (context instanceof ActivityAssociatedUserAndGroupList) {
            Fragment fragment = ((ActivityAssociatedUserAndGroupList) context).currentFragment;

            if (fragment instanceof NotificationFragment) {
                NotificationFragment notificationFragment = ((NotificationFragment) fragment);
                if (Checks.isEmptyList(items)) {
                    notificationFragment.showEmptyLayout();
                } else {
                    notificationFragment.hideEmptyLayout();
                }
            }
        }

        // Rows are counted only when Checks.hasItems accepts the list; otherwise the adapter
        // reports zero.
        return Checks.hasItems(items) ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                NotificationHolder notificationHolder = (NotificationHolder) holder;
                // Each holder is cleared before binding, so a recycled holder starts from its
                // cleared state rather than the previous alert.
                notificationHolder.clearView();
                notificationHolder.bindView(items.get(position), position);
                break;
            case 1:
                LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
                loaderViewHolder.clearView();
                loaderViewHolder.bindView(items.get(position), position);
                break;
            // getItemViewType only returns 0 or 1; any other type falls back to a notification
            // card, matching onCreateViewHolder.
            default:
                NotificationHolder messageHolder = (NotificationHolder) holder;
                messageHolder.clearView();
                messageHolder.bindView(items.get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches the row itself.
                View notificationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_view, parent, false);
                viewHolder = new NotificationHolder(notificationView, items, context, objectMapper, onClickListener);
                break;
            case 1:
                View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_loader, parent, false);
                viewHolder = new LoaderViewHolder(loaderView);
                break;
            default:
                View notificationView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_view, parent, false);
                viewHolder = new NotificationHolder(notificationView2, items, context, objectMapper, onClickListener);
                break;
        }

        return viewHolder;
    }

    // Alerts with an id are shown by NotificationHolder,
    // entries without an id by LoaderViewHolder
    @Override
    public int getItemViewType(int position) {
        ModelAlert mAlert = items.get(position);

        if (Checks.isNotNull(mAlert.getAlertId())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The diff must have been computed from the rows this adapter showed before the list changed,
     * or the dispatched insert and remove positions will not line up.
     */
    public void dispatchDiffToAdapter(DiffUtil.DiffResult result) {
        result.dispatchUpdatesTo(this);
    }
}
