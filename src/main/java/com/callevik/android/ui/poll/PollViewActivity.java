/*
 * Screen where a user writes a poll question, adds options, picks an expiry date and time and sets
 * poll switches, then sends the poll to a group as a chat. onCreate reads the group id from the
 * intent, has the presenter build and nest its schemas, decides whether the broadcast row shows,
 * and wires the listeners. The option list, the PollConfig and the option schema all live in the
 * presenter, and the listeners change them in place. The create button validates the input, stores
 * the expiry as the config ttl, lets the presenter finish the poll, sends it through ChatUtilities
 * and closes the screen.
 */
package com.callevik.android.ui.poll;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PollConfig;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.fields.MembersSelectionListener;

import app.util.Checks;
import app.util3.ChatUtilities;
import app.util3.FileUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PollViewActivity extends PollViewBaseActivity {

	/**
	 * Not assigned in this class, yet onCreate reads it right away, so it must be set before
	 * onCreate runs.
	 */
	PollPresenter<Object> presenter;
	@BindView(R.id.addAnotherOptionEditText)
	EditText addAnotherOptionEditText;
	@BindView(R.id.addOptionTextView)
	TextView addOptionTextView;
	@BindView(R.id.addOptionsRecyclerView)
	RecyclerView addOptionsRecyclerView;
	@BindView(R.id.allowAnonumousPollSwitch)
	SwitchCompat allowAnonumousPollSwitch;
	@BindView(R.id.allowBroadCast)
	RelativeLayout allowBroadCast;
	@BindView(R.id.allowBroadcastSwitch)
	SwitchCompat allowBroadcastSwitch;
	@BindView(R.id.allowMultipleChoiceSwitch)
	SwitchCompat allowMultipleChoiceSwitch;
	@BindView(R.id.allowShowResultImmediatelySwitch)
	SwitchCompat allowShowResultImmediatelySwitch;
	@BindView(R.id.allowUpdateSwitch)
	SwitchCompat allowUpdateSwitch;
	@BindView(R.id.askQuestionEditText)
	EditText askQuestionEditText;
	@BindView(R.id.countOfCharacters)
	TextView countOfCharacters;
	@BindView(R.id.countOfCharactersOfOptions)
	TextView countOfCharactersOfOptions;
	@BindView(R.id.createPollBtn)
	Button createPollBtn;
	@BindView(R.id.expiresDateAndTimeTextView)
	TextView expiresDateAndTimeTextView;
	@BindView(R.id.expiresOnRelativeLaout)
	RelativeLayout expiresOnRelativeLaout;
	private String groupId;
	/**
	 * Set in onCreate from parseGroupId. It is both the target group of the sent chat and the key
	 * for the group check.
	 */
	private UUID groupUuid = null;
	private LayoutInflater inflater;
	/**
	 * Chat mode sent with the poll. It is "BROADCAST" by default and becomes "TOPIC" for chats
	 * that are not groups or when the broadcast switch is turned off.
	 */
	private String mode = "BROADCAST";
	private PollOptionsAdapter pollOptionsAdapter;
	@BindView(R.id.questionLayout)
	RelativeLayout questionLayout;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Builds a group chat through ModelChat.getNewGroupModelChat from the poll id, the logged-in
	 * user id, the group id, an empty string and the type "POLL". It attaches the poll and the
	 * current mode, then sends it. setupPoll must run first so that the poll has its id.
	 */
	private void createAndSendPollChat() {
		ModelChat modelChat = ModelChat.getNewGroupModelChat(this.presenter.poll.getPollId(),
				ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), this.groupUuid, "", "POLL");
		modelChat.setPoll(this.presenter.poll);
		modelChat.setMode(this.mode);
		ChatUtilities.sendChat(modelChat, false);
	}

	/**
	 * The default expiry is now plus one day and rolls over year end.
	 * Locale.US keeps month names parseable by the create button whatever the device locale.
	 */
	private String defaultExpiryDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1);
		Date date = c.getTime();
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
		return df.format(date);
	}

	/**
	 * Wires the character counters, the question focus, adding options, picking the expiry and
	 * creating the poll. Each of these reads or changes the presenter's shared state.
	 */
	private void setupListeners() {
		this.askQuestionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many of 200 characters remain. For example, 150 typed characters show
				// 50.
				int res = 200 - s.length();
				if (res != -1) {
					PollViewActivity.this.countOfCharacters.setText(String.valueOf(res));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		this.questionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping anywhere in the question row focuses the field and forces the soft
				// keyboard open.
				PollViewActivity.this.askQuestionEditText.requestFocus();
				PollViewActivity.this.askQuestionEditText.setFocusableInTouchMode(true);
				((InputMethodManager) PollViewActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(PollViewActivity.this.askQuestionEditText, InputMethodManager.SHOW_FORCED);
			}
		});
		this.addAnotherOptionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Same counter for the new option field, against 80 characters. For example, 30
				// typed characters show 50.
				int res = 80 - s.length();
				if (res != -1) {
					PollViewActivity.this.countOfCharactersOfOptions.setText(String.valueOf(res));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		this.addOptionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding stops once seven options exist (size > 6). With seven in the list, an
				// eighth entry is refused and the field is cleared.
				if (PollViewActivity.this.presenter.options.size() > 6) {
					Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.option_cannot_be_more_than_7, Toast.LENGTH_SHORT).show();
					PollViewActivity.this.addAnotherOptionEditText.setText("");
				} else if (Checks.isNotEmpty(PollViewActivity.this.addAnotherOptionEditText.getText().toString())) {
					PollViewActivity.this.presenter.options.add(PollViewActivity.this.addAnotherOptionEditText.getText().toString());
					// The adapter was given presenter.options, so only the new last index is
					// announced, and the field is emptied for the next entry.
					PollViewActivity.this.pollOptionsAdapter.notifyItemInserted(PollViewActivity.this.presenter.options.size() - 1);
					PollViewActivity.this.addAnotherOptionEditText.setText("");
				} else {
					Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.please_fill_the_option, Toast.LENGTH_LONG).show();
				}
			}
		});
		this.expiresOnRelativeLaout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date picker, then the time picker, rewrite this text view with the chosen
				// expiry.
				PollViewActivity.this.showDatePicker(PollViewActivity.this.expiresDateAndTimeTextView);
			}
		});
		this.createPollBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty entries are filtered out first. The filtered list is what setupPoll
				// stores, while the size checks below count the unfiltered list.
				ArrayList filteredOptions = PollViewActivity.this.presenter.filterValidOptions(PollViewActivity.this.presenter.options);
				if (Checks.isNullOrEmpty(PollViewActivity.this.askQuestionEditText.getText().toString())) {
					Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.please_provide_question, Toast.LENGTH_SHORT).show();
				} else if (Checks.isEmptyList(filteredOptions)) {
					Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.options_are_empty, Toast.LENGTH_SHORT).show();
				} else if (PollViewActivity.this.presenter.options.size() < 2) {
					Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.At_least_2_optopns_are_needed, Toast.LENGTH_SHORT).show();
				} else {
					// The pattern and Locale.US match what defaultExpiryDate and TimeSetListener
					// write, so their text parses back.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
					try {
						Date parsedDateTime = simpleDateFormat.parse(PollViewActivity.this.expiresDateAndTimeTextView.getText().toString());
						long ttl = parsedDateTime.getTime();
						// Rejects an expiry less than two minutes (120000 ms) ahead. For example,
						// an expiry 90 seconds from now shows a toast and leaves the screen open.
						if (ttl - Calendar.getInstance().getTime().getTime() < 120000) {
							Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.time_should_be_more_than_2_minutes, Toast.LENGTH_SHORT).show();
							return;
						}
						// ttl holds the absolute expiry instant in epoch milliseconds, not a
						// duration.
						PollViewActivity.this.presenter.pollConfig.setTtl(ttl);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// With more than two options, every unfiltered entry is checked again, and any
					// empty one stops creation.
					if (PollViewActivity.this.presenter.options.size() > 2) {
						for (int i = 0; i < PollViewActivity.this.presenter.options.size(); i++) {
							if (Checks.isNullOrEmpty(PollViewActivity.this.presenter.options.get(i).toString())) {
								Toast.makeText(PollViewActivity.this.getApplicationContext(), R.string.options_are_empty, Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// Builds the poll, sends it, then closes the screen. This order holds because
					// the chat uses the poll id that setupPoll assigns.
					PollViewActivity.this.presenter.setupPoll(PollViewActivity.this.askQuestionEditText.getText().toString(), filteredOptions);
					PollViewActivity.this.createAndSendPollChat();
					PollViewActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Links each switch to the shared PollConfig, the option schema or the chat mode. Listeners
	 * fire only when a switch changes, so the defaults set here and by the presenter hold until
	 * the user toggles something.
	 */
	private void setupSwitches(final PollConfig config) {
		// Immediate results start on, before any switch is toggled.
		config.setImmediateResults(true);
		this.allowMultipleChoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				config.setMultipleChoice(isChecked);
				// Single choice makes the option schema a radio-style "string_list" with no item
				// schema.
				if (Checks.not(isChecked)) {
					PollViewActivity.this.presenter.optionSchema.setLayout("radio");
					PollViewActivity.this.presenter.optionSchema.setType("string_list");
					PollViewActivity.this.presenter.optionSchema.setItems(null);
					return;
				}
				// Multiple choice makes the option schema an "array" whose items are strings, and
				// clears the radio layout.
				PollViewActivity.this.presenter.optionSchema.setLayout(null);
				PollViewActivity.this.presenter.optionSchema.setType("array");
				ModelSchemaProperty itemSchema = new ModelSchemaProperty();
				itemSchema.setType("string");
				PollViewActivity.this.presenter.optionSchema.setItems(itemSchema);
			}
		});
		this.allowAnonumousPollSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				config.setAnon(isChecked);
			}
		});
		this.allowUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				config.setUpdatable(isChecked);
			}
		});
		this.allowShowResultImmediatelySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				config.setImmediateResults(isChecked);
			}
		});
		this.allowBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning broadcast off switches the sent chat to "TOPIC" mode.
				if (isChecked) {
					PollViewActivity.this.mode = "BROADCAST";
				} else {
					PollViewActivity.this.mode = "TOPIC";
				}
			}
		});
	}

	/**
	 * Opens a date picker at today's date that the back key cannot cancel. Its DateSetListener
	 * then opens the time picker, and together they write the result into dateTextView.
	 */
	public void showDatePicker(TextView dateTextView) {
		// MONTH is zero-based. The same calendar is
		// passed on, so the time picker starts at the current time.
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		Dialog dialog = new DatePickerDialog(this, new DateSetListener(this, calendar, dateTextView), mYear, mMonth, mDay);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the single data URI is used.
		if (data != null && resultCode == RESULT_OK) {
			// The chosen file's path goes into a one-element list, which is passed on with the
			// "audio" and "attachment" labels.
			String filePath = FileUtilities.getPathFromUri(this, data.getData());
			ArrayList<String> selectedFiles = new ArrayList<>();
			selectedFiles.add(filePath);
			EasyImage.openGroupImageSelection(this, null, selectedFiles, "audio", null, "attachment");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poll);
		ButterKnife.bind(this);
		setSupportActionBar(this.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.add_poll);
		}
		// parseGroupId also keeps the parsed id in the presenter, where getGroupMember uses it.
		this.groupId = getIntent().getStringExtra("groupId");
		this.groupUuid = this.presenter.parseGroupId(this.groupId);
		// Order matters: buildOptionSchema replaces the option schema, and initPollSchema then
		// nests that new instance under the poll schema.
		this.presenter.buildPollSchema();
		this.presenter.buildOptionSchema();
		this.presenter.initPollSchema();
		// Group chats show the broadcast row except to plain users. Chats that are not groups
		// switch to "TOPIC" and hide it.
		if (this.databaseHelper.getChatDao().isGroup(this.groupUuid)) {
			// Plain users in a group never see the broadcast row. Each
			// getGroupMember call queries the database.
			if (Checks.isNotNull(getGroupMember()) && getGroupMember().isUser()) {
				this.allowBroadCast.setVisibility(View.GONE);
			} else {
				this.allowBroadCast.setVisibility(View.VISIBLE);
			}
		} else {
			this.mode = "TOPIC";
			this.allowBroadCast.setVisibility(View.GONE);
		}
		// Pre-fills the expiry so the create button has text to parse even if the picker is never
		// opened.
		this.expiresDateAndTimeTextView.setText(defaultExpiryDate());
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setupListeners();
		// The adapter receives presenter.options and a selection listener that does nothing.
		this.pollOptionsAdapter = new PollOptionsAdapter(this, this.presenter.options, false, new MembersSelectionListener() {
			@Override
			public void onSelectionChanged(ArrayList<Object> members) {
			}
		});
		this.addOptionsRecyclerView.setAdapter(this.pollOptionsAdapter);
		this.addOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.addOptionsRecyclerView.setNestedScrollingEnabled(false);
		// Runs last, on bound switches, and sets the immediate-results default on the presenter's
		// config.
		setupSwitches(this.presenter.pollConfig);
	}

	public ModelGroupMember getGroupMember() {
		// Delegates to the presenter, which looks up the logged-in user in the group parsed in
		// onCreate.
		return this.presenter.getGroupMember();
	}

	@Override
	public String getScreenName() {
		// Fixed name that identifies this screen to the base class.
		return "PollViewActivity";
	}
}
