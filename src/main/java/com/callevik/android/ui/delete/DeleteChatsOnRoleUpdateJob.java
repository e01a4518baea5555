/*
 * A persistent background job that requires network and runs at priority 12. It deletes the given
 * group's chats through the chat DAO from AppContainer, then posts a checked ToggleState for that
 * group on the EventBus, with type as its text.
 */
package com.callevik.android.ui.delete;

import app.events.ToggleState;

import app.events2.EventBus;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.UUID;

import navigation.AppContainer;

public class DeleteChatsOnRoleUpdateJob extends Job
{
	private UUID groupId;
	/**
	 * Null when the job is built with the one-argument constructor, in which case setText receives
	 * null.
	 */
	private String type;

	public DeleteChatsOnRoleUpdateJob(UUID groupId)
	{
		super(new Params(12).requireNetwork().persist());
		this.groupId = groupId;
	}

	@Override
	public void onAdded()
	{

	}

	@Override
	public void onRun()
	{
		// Remove the group's chats, then announce the change
		AppContainer.Companion.getInstance().getChatDao().deleteByGroupId(groupId);
		ToggleState toggleState = new ToggleState(true, groupId);
		toggleState.setText(type);
		toggleState.setChecked(true);
		EventBus.getInstance().post(toggleState);
	}

	public DeleteChatsOnRoleUpdateJob(UUID groupId, String type)
	{
		super(new Params(12).requireNetwork().persist());
		this.groupId = groupId;
		this.type = type;
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable)
	{

	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount)
	{
		return null;
	}
}
