/*
 * Handles clicks on the cast-vote button for one poll row. With no selection it only shows a
 * toast; otherwise it sends the holder's answers for this chat and hands the response to
 * CastVoteCallback, which reads back the chat, holder and isArray fields kept here.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.Toast;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import api.ApiClient;
import api.ChatApi;
import com.callevik.android.models.ModelChat;

import retrofit2.Call;

class CastVoteClickListener implements View.OnClickListener {
    final PollModelChatViewHolder holder;
    final ModelChat chat;
    /**
     * The poll's multi-select flag, passed on unchanged to the results display.
     */
    final boolean isArray;

    @Override
    public void onClick(View v) {
        if(PollModelChatViewHolder.hasNoSelection(holder)) {
            Toast.makeText(holder.mContext, R.string.please_chhose_an_option_to_cast_your_vote, Toast.LENGTH_SHORT).show();
        } else {
            Call<SPResult> voteCall = ApiClient.getInstance().createService(ChatApi.class).createPollVote(holder.buildVoteParams(chat));
            ApiClient.enqueueWithExecutor(voteCall, holder.mContext.getResources().getString(R.string.Loading_please_wait), new CastVoteCallback(this));
        }
    }

    CastVoteClickListener(PollModelChatViewHolder holder, ModelChat chat, boolean isArray) {
        this.holder = holder;
        this.chat = chat;
        this.isArray = isArray;
    }
}
