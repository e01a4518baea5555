/*
 * Builds the poll object that the poll screen sends. It holds the option list the screen edits, a
 * poll schema, an option schema and a PollConfig, all changed in place by the screen. The caller
 * must run buildPollSchema, buildOptionSchema and initPollSchema in that order, because
 * buildOptionSchema replaces optionSchema and initPollSchema nests the current one under the
 * "poll" key. setupPoll then fills the option schema, converts the whole schema to a map and gives
 * the poll a fresh random id.
 */
package com.callevik.android.ui.poll;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PollConfig;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;
import app.util.Checks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class PollPresenter<V> extends BasePresenter<V> {

	/**
	 * Option texts in the order they were entered. PollViewActivity adds to this list and passes
	 * it to its options adapter.
	 */
	ArrayList options = new ArrayList();
	/**
	 * Nested under pollSchema by initPollSchema. The screen's multiple-choice switch changes its
	 * type, layout and items afterwards.
	 */
	ModelSchemaProperty optionSchema;
	ModelPoll poll;
	UUID pollId;
	ModelSchemaProperty pollSchema;
	/**
	 * Filled by the screen's switches and create button, then attached to the poll in setupPoll.
	 */
	PollConfig pollConfig;

	public PollPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
		super(toastView, schedulerProvider, compositeDisposable);
		this.pollId = null;
		this.options = new ArrayList();
		this.pollSchema = new ModelSchemaProperty();
		this.optionSchema = new ModelSchemaProperty();
		this.poll = new ModelPoll();
		this.pollConfig = new PollConfig();
	}

	public void initPollSchema() {
		HashMap<String, ModelSchemaProperty> pollSchemaProperty = new HashMap<>();
		pollSchemaProperty.put("poll", this.optionSchema);
		this.pollSchema.setProperties(pollSchemaProperty);
	}

	/**
	 * Parses the string with objectMapper into a UUID stored as pollId. On an IOException the
	 * stack trace is printed and the earlier pollId is returned, which is null unless it was set
	 * before.
	 */
	public UUID parseGroupId(String groupId) {
		try {
			this.pollId = this.objectMapper.readValue(groupId, UUID.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this.pollId;
	}

	/**
	 * Builds a new list holding the entries that Checks.isNotEmpty accepts, in their original
	 * order. The input list is left untouched.
	 */
	public ArrayList filterValidOptions(ArrayList<String> validOptions) {
		ArrayList<String> filteredOptions = new ArrayList<>();
		for (String optionValue : validOptions) {
			if (Checks.isNotEmpty(optionValue)) {
				filteredOptions.add(optionValue);
			}
		}
		return filteredOptions;
	}

	/**
	 * Replaces optionSchema with a new instance, so initPollSchema must run after this to nest the
	 * current one.
	 */
	public ModelSchemaProperty buildOptionSchema() {
		this.optionSchema = new ModelSchemaProperty();
		this.optionSchema.setDescription("string_list");
		this.optionSchema.setType("string");
		return this.optionSchema;
	}

	/**
	 * Fills the poll schema created in the constructor in place and returns that same instance.
	 */
	public ModelSchemaProperty buildPollSchema() {
		this.pollSchema.setType("object");
		this.pollSchema.setDescription("poll");
		this.pollSchema.setTitle("Name Of the Poll");
		return this.pollSchema;
	}

	/**
	 * Sets the filtered options as the enum list and the question as the title of the nested
	 * option schema. It then converts pollSchema, which contains that option schema, to a HashMap
	 * with the application object mapper and stores it on the poll. Each call assigns a new random
	 * poll id.
	 */
	public void setupPoll(String question, ArrayList filteredOptions) {
		this.optionSchema.setEnumList(filteredOptions);
		this.optionSchema.setTitle(question);
		this.poll.setSchema(ApplicationFile.getInstance().getObjectMapper().convertValue(this.pollSchema, HashMap.class));
		this.poll.setConfig(this.pollConfig);
		UUID newPollId = UUID.randomUUID();
		this.poll.setPollId(newPollId);
	}

	/**
	 * Looks up the logged-in user's membership in the group whose id parseGroupId stored. Before
	 * that call, pollId is null.
	 */
	public ModelGroupMember getGroupMember() {
		return this.databaseHelper.getGroupMemberDao().getMemberOf(this.pollId, this.preferences.getLoggedInUserId());
	}
}
