/*
 * Pairs a chat id with an option title and exposes a set of localized option labels read from the
 * app's string resources. Every label is an instance field, so it is looked up through
 * ApplicationFile's wrapped application context each time an object is built. The text therefore
 * reflects the resources active at that moment. toString returns only the title, so anything that
 * renders the object as text shows that title.
 */
package com.callevik.android.models;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

import java.util.UUID;

public class ChatBubbleOption
{
	/**
	 * The labels are final but not static: each new instance repeats all of these resource
	 * lookups, and instances built under different locales can hold different text.
	 */
	public final String DELETE = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.delete);

	public final String DELETE_FOR_EVERYONE = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.delete_for_everyone);

	public final String VIEW_AS_PDF = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.view_as_pdf);

	public final String COPY = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.copy);

	public final String FORWARD = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.forward);

	public final String SHARE = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.share);

	public final String REPLY = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.reply);

	public final String COMMENT = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.comment);

	public final String RETRY = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.retry);

	public final String SHOW_ALL_RECIPIENTS = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.show_all_recipients);

	public final String SHOW_ALL_VOTES = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.show_all_votes);

	public final String CALL = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.call);

	/**
	 * Reads the add_to_ledger string, whose key differs from the field name.
	 */
	public final String ADD_LEDGER = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.add_to_ledger);

	public final String ADD_PEOPLE = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.add_people);

	public final String CHAT = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.chat);

	public final String CHOOSE_PREVIEW_FIELDS = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.choose_preview_fields);

	public final String EDIT = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.edit);

	public final String STOP = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources().getString(R.string.stop);

	/**
	 * Reads the chat_status string, not a resource named after the field.
	 */
	public final String ENTITY_STATUS = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.chat_status);

	public final String COPY_ANSWER = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.copy_answer);

	public final String COPY_ANSWER_TO_CLIPBOARD = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.copy_answer_to_clipboard);

	public final String VIEW_SUBMISSION_DETAILS = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.view_submission_details);

	public final String TAKE_BULK_ACTION = ApplicationFile.getInstance()
			.getWrappedAppContext().getResources()
			.getString(R.string.take_bulk_action);

	/**
	 * Package-private, so classes in this package can read and change the id and title directly as
	 * well as through the accessors.
	 */
	UUID chatId;

	String optionTitle;

	public ChatBubbleOption(final UUID chatId, final String optionTitle)
	{
		super();
		this.chatId = chatId;
		this.optionTitle = optionTitle;
	}

	public UUID getChatId()
	{
		return chatId;
	}

	public String getOptionTitle()
	{
		return optionTitle;
	}

	public void setChatId(final UUID chatId)
	{
		this.chatId = chatId;
	}

	public void setOptionTitle(final String optionTitle)
	{
		this.optionTitle = optionTitle;
	}

	/**
	 * Returns the title alone, without the chat id, and gives null when no title was set.
	 */
	@Override
	public String toString()
	{

		return optionTitle;
	}

}
