/*
 * Runs the two-step update flow for a poll whose votes can be changed, using the holder's editing
 * flag to mark the step. When editing is true, a click hides the results, clears the selection,
 * shows and enables the options, relabels the button to cast-vote and sets editing to false. The
 * next click submits the new selection as an update and sets editing back to true. If nothing is
 * selected, that click only shows a toast and the flag stays false.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.Toast;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import api.ApiClient;
import api.ChatApi;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelSchemaProperty;

import retrofit2.Call;

class UpdateClickListener implements View.OnClickListener {
    final PollModelChatViewHolder holder;
    final ModelSchemaProperty property;
    final boolean isArray;
    final ModelChat chat;

    @Override
    public void onClick(View v) {
        if(PollModelChatViewHolder.isEditing(holder)) {
            holder.updateButton.setText(PollModelChatViewHolder.castVoteLabel);
            holder.latestResults.setVisibility(View.GONE);
            holder.pollResultLayout.setVisibility(View.GONE);
            holder.propertyLayout.setVisibility(View.VISIBLE);
            holder.radioGroup.setVisibility(View.VISIBLE);
            holder.mMultiSelectLinearLayout.setVisibility(View.VISIBLE);
            // Clearing comes before showOptionsFor, so the option setup reuses the new empty
            // selection list rather than the previous vote's labels.
            PollModelChatViewHolder.clearSelection(holder);
            PollModelChatViewHolder.showOptionsFor(holder, property, isArray);
            PollModelChatViewHolder.setOptionsEnabledFor(holder, true, isArray);
            PollModelChatViewHolder.setEditing(holder, false);
        } else if(PollModelChatViewHolder.hasNoSelection(holder)) {
            Toast.makeText(holder.mContext, R.string.please_chhose_an_option_to_cast_your_vote, Toast.LENGTH_SHORT).show();
        } else {
            PollModelChatViewHolder.setEditing(holder, true);
            Call<SPResult> updateCall = ApiClient.getInstance().createService(ChatApi.class).updatePollVote(holder.buildVoteParams(chat));
            ApiClient.enqueueWithExecutor(updateCall, holder.mContext.getString(R.string.Loading_please_wait), new UpdateCallback(this));
        }
    }

    UpdateClickListener(PollModelChatViewHolder holder, ModelSchemaProperty property, boolean isArray, ModelChat chat) {
        this.holder = holder;
        this.property = property;
        this.isArray = isArray;
        this.chat = chat;
    }
}
