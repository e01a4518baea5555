/*
 * Sends one chat's delivery status to the server as a job-queue job and decides when a failure is
 * retried. The constructor stores the chat id, group id and status. onRun wraps them in an
 * EntityInfo of type CHAT and posts it through ChatApi. shouldReRunOnThrowable stops retrying on
 * the empty-result error that onRun throws itself, and on the tenth run.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.models.EntityInfo;

import api.ApiClient;
import api.ChatApi;

import java.util.UUID;

public class ChatStatusJob extends Job {

	/**
	 * Kept fixed so serialized copies of this job stay readable; chatId, groupId and status are
	 * its serialized state.
	 */
	private static final long serialVersionUID = 4953632552490118328L;
	private UUID chatId;
	private UUID groupId;
	private String status;

	public ChatStatusJob(Params m_, UUID id, UUID groupId, String status) {
		super(m_);
		this.chatId = id;
		this.groupId = groupId;
		this.status = status;
	}

	@Override
	public void onAdded() {
			}

	@Override
	public void onRun() throws Exception {

		EntityInfo info = new EntityInfo();
		info.setEntityId(this.chatId);
		info.setEntityType("CHAT");
		info.setGroupId(this.groupId);
		info.setStatus(this.status);

		// A false result from executeSafely becomes an exception with a fixed message, and
		// shouldReRunOnThrowable matches that message to stop retrying.
		if (!ApiClient.executeSafely(ApiClient.getInstance()
						.createService(ChatApi.class)
						.requestEntityDeliveryStatus(info), null))
            throw new Exception("result response is null");
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

		RetryConstraint modifiedRetryConstraint = new RetryConstraint(true);

		// Matches by message text, so a different text in onRun would make the job retry instead.
		// Any other error is retried: a timeout on run 4 is rerun, and on run 10 retries stop.
		if ("result response is null".equals(throwable.getMessage())) {
			modifiedRetryConstraint.setRetry(false);
		} else if (runCount == 10) {
			modifiedRetryConstraint.setRetry(false);
			// Passes runCount as the cancelReason argument, and onCancel has an empty body.
			onCancel(runCount, throwable);
		}
		return modifiedRetryConstraint;
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {

	}
}
