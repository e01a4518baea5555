/*
 * Handles a successful vote-update response in the same way as the cast-vote callback. It merges
 * the converted poll with the bound poll's config, schema, id and vote, stores the holder's
 * answers in that vote, persists the chat and shows the results.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.Jackson.SPResult;
import api.ResultCallback;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.ApplicationFile;

class UpdateCallback implements ResultCallback {
    final UpdateClickListener clickListener;

    @Override
    public void execute(SPResult e) {
        ModelPoll p = ApplicationFile.getInstance().getObjectMapper().convertValue(e.getResponse(), ModelPoll.class);
        p.setConfig(clickListener.chat.getPoll().getConfig());
        p.setSchema(clickListener.chat.getPoll().getSchema());
        p.setPollId(clickListener.chat.getPoll().getPollId());
        p.setVote(clickListener.chat.getPoll().getVote());
        p.getVote().setAnswers(PollModelChatViewHolder.getAnswers(clickListener.holder));
        clickListener.chat.setPoll(p);
        clickListener.holder.mChatListAdapterInterface.getManager().getChatDao().saveChat(clickListener.chat);
        PollModelChatViewHolder.showResultsFor(clickListener.holder, p, clickListener.isArray);
        // Restores the button label that UpdateClickListener changed when entering edit mode; here
        // the label is a fixed string, not a resource.
        clickListener.holder.updateButton.setText("Update");
    }

    UpdateCallback(UpdateClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
