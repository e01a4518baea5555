/*
 * Queued job that applies a draft change for one chat by loading the chat and running
 * DraftDiffUseCase with the given action. If the chat no longer exists, the run ends without doing
 * anything.
 */
package com.callevik.android.Jobs;

import app.util.Checks;
import app.chat.draftdiff.DraftDiffUseCase;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;

import java.util.UUID;
import java.util.concurrent.Semaphore;

import navigation.AppContainer;

public class SendDraftDiffJob extends SPJob {

    private static final long serialVersionUID = -8775464755818792640L;


    private UUID modelChatId;
    private Action action;

    public SendDraftDiffJob(UUID modelChatId, Action action) {
        // singleInstanceBy the chat id keeps at most one waiting job per chat; the job has
        // priority 13, needs the network and is persisted.
        super(new Params(13).requireNetwork().singleInstanceBy(modelChatId.toString()).persist());
        this.modelChatId = modelChatId;
        this.action = action;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        ModelChat modelChat = AppContainer.Companion.getAppComponent().getChatDao().findByChatId(modelChatId);
        if (Checks.isNotNull(modelChat)) {
            DraftDiffUseCase draftDiffUseCase = new DraftDiffUseCase();
            // A fresh single-permit Semaphore is created on every run rather than shared between
            // runs or jobs.
            draftDiffUseCase.execute(modelChat, action, new Semaphore(1));
        }
    }
}
