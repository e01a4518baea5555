/*
 * Handles a successful cast-vote response. It converts the response to a ModelPoll and carries
 * over the bound poll's config, schema, id and vote. It then records the holder's current answers
 * in that vote, persists the chat and switches the row to the results view.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.Jackson.SPResult;
import api.ResultCallback;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.ApplicationFile;

class CastVoteCallback implements ResultCallback {
    final CastVoteClickListener clickListener;

    @Override
    public void execute(SPResult e) {
        ModelPoll p = ApplicationFile.getInstance().getObjectMapper().convertValue(e.getResponse(), ModelPoll.class);
        p.setConfig(clickListener.chat.getPoll().getConfig());
        p.setSchema(clickListener.chat.getPoll().getSchema());
        p.setPollId(clickListener.chat.getPoll().getPollId());
        p.setVote(clickListener.chat.getPoll().getVote());
        // Requires the bound poll to already hold a vote object, which bindView supplies when the
        // poll arrives without one.
        p.getVote().setAnswers(PollModelChatViewHolder.getAnswers(clickListener.holder));
        clickListener.chat.setPoll(p);
        clickListener.holder.mChatListAdapterInterface.getManager().getChatDao().saveChat(clickListener.chat);
        PollModelChatViewHolder.showResultsFor(clickListener.holder, p, clickListener.isArray);

    }

    CastVoteCallback(CastVoteClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
