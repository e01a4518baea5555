/*
 * Builds a poll from two schema objects: an outer object schema for the poll and a string schema
 * holding the options. The shared fields tie the calls together. getOptionsSchema makes a fresh
 * options schema and getPollSchema sets the outer schema's type and title. attachOptionsSchema
 * nests the current options schema under "poll", and buildPoll fills in the options and title,
 * then writes the schema, config and a new random id into poll. Because getOptionsSchema replaces
 * the field, attachOptionsSchema must come after it for the nested schema to be the one buildPoll
 * fills.
 */
package com.callevik.android.ui;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PollConfig;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import rx.schedulers.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;

public class PollPresenter<V> extends BasePresenter<V> {

    UUID pollId = null;
    ArrayList<String> options = new ArrayList<>();
    ModelSchemaProperty pollSchema = new ModelSchemaProperty();
    ModelSchemaProperty optionsSchema = new ModelSchemaProperty();
    ModelPoll poll = new ModelPoll();
    PollConfig pollConfig = new PollConfig();
    public PollPresenter(ToastView dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);

    }

    public void attachOptionsSchema() {
        HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        properties.put("poll", optionsSchema);
        pollSchema.setProperties(properties);
    }


    /**
     * Parses s as JSON with the inherited objectMapper, so it must be a quoted string. On failure
     * it prints the error and returns the previous pollId, which is null before any successful
     * parse.
     */
    public UUID parsePollId(String s) {
        try {
            pollId = objectMapper.readValue(s, UUID.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pollId;
    }
    /**
     * Uses the pollId from parsePollId together with the current user's id.
     */
    public ModelGroupMember getPollMember(){
        return dataManager.getGroupMemberDao().getMember(pollId,instance.getCurrentUserId());
    }

    /**
     * Keeps the input order and drops entries for which hasText is false; the input list is not
     * changed.
     */
    public ArrayList<String> filterNonBlank(ArrayList<String> options) {
        ArrayList<String> values = new ArrayList<>();
        for (String value: options) {
            if (ValidationUtils.hasText(value))
                values.add(value);
        }
        return values;
    }

    public ModelSchemaProperty getOptionsSchema() {

        optionsSchema = new ModelSchemaProperty();
        optionsSchema.setDescription("string_list");
        optionsSchema.setType("string");
        return optionsSchema;
    }

    public ModelSchemaProperty getPollSchema() {
        pollSchema.setType("object");
        pollSchema.setDescription("poll");
        pollSchema.setTitle("Name Of the Poll");
        return pollSchema;

    }

    public void buildPoll(String title, ArrayList<String> options) {
        optionsSchema.setEnumList(options);
        optionsSchema.setTitle(title);
        // convertValue copies the schema tree into a new map at this point, so later changes to
        // the schema objects do not reach poll.
        poll.setSchema(ApplicationFile.getInstance().getObjectMapper().convertValue(pollSchema, HashMap.class));
        poll.setConfig(pollConfig);
        // Every call assigns a new random id, so building twice gives two different ids.
        UUID uuId = UUID.randomUUID();
        poll.setPollId(uuId);
    }
}
