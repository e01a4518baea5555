/*
 * Screen contract for entity status: a list of entities, an empty state, and toasts.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.base.ToastView;

import java.util.List;

public interface EntityStatusView extends ToastView {

    void showEntities(List<EntityInfo> data);

    void showEmptyState();
}
