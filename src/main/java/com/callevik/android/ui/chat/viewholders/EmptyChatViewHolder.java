/*
 * Placeholder chat row holder whose bind and clear steps do nothing, so the row shows only what
 * its layout already holds.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;

import com.callevik.android.models.ModelChat;

public class EmptyChatViewHolder<M> extends AbstractChatViewHolder<ModelChat> {


    public EmptyChatViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(ModelChat model, int position, boolean isLastPosition) {

    }

    @Override
    public void clearView() {

    }
}
