/*
 * Renders a chat poll as a recycled list row with ten fixed option slots. Options appear as radio
 * buttons for single-choice polls or as check boxes when the schema type is "array", and are
 * replaced by percentage bars when results are shown. bindView converts the schema, resets state
 * when the row moves to another chat and wires the cast, update and refresh handlers. It then
 * picks a voting, voted or closed state from the stored vote, results, updatable and stop flags
 * and the remaining time. The answers map, keyed "poll", holds the selection that the option
 * listeners fill and the vote and update requests send.
 */
package com.callevik.android.ui.chat.viewholders;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import api.ApiClient;
import api.ChatApi;
import api.ResultCallback;
import app.util.Checks;
import chat.host.ChatHost;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelVote;
import com.callevik.android.ApplicationFile;

import retrofit2.Call;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds at most ten options: every per-option view comes in exactly ten numbered slots, and each
 * setup method handles only those slots.
 */
public class PollModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    /**
     * Resolved once, when the class is initialised, from the application context rather than a
     * row's context. UpdateClickListener uses it as the update button's label while a vote is
     * being edited.
     */
    public static final String castVoteLabel = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.cast_vote);

    /**
     * Label slots for check-box options, filled by setupMultiSelect in schema order; the check-box
     * listeners read these labels back as the values they add to the selection.
     */
    @BindView(R.id.textViewItem1)
    TextView textViewItem1;
    @BindView(R.id.textViewItem2)
    TextView textViewItem2;
    @BindView(R.id.textViewItem3)
    TextView textViewItem3;
    @BindView(R.id.textViewItem4)
    TextView textViewItem4;
    @BindView(R.id.textViewItem5)
    TextView textViewItem5;
    @BindView(R.id.textViewItem6)
    TextView textViewItem6;
    @BindView(R.id.textViewItem7)
    TextView textViewItem7;
    @BindView(R.id.textViewItem8)
    TextView textViewItem8;
    @BindView(R.id.textViewItem9)
    TextView textViewItem9;
    @BindView(R.id.textViewItem10)
    TextView textViewItem10;

    /**
     * Check boxes paired with the label slots by number: box n holds the option at list index n-1,
     * which checkCheckBox relies on when restoring a saved multi-select vote.
     */
    @BindView(R.id.check_box_selection_1)
    CheckBox checkBoxSelection1;
    @BindView(R.id.check_box_selection_2)
    CheckBox checkBoxSelection2;
    @BindView(R.id.check_box_selection_3)
    CheckBox checkBoxSelection3;
    @BindView(R.id.check_box_selection_4)
    CheckBox checkBoxSelection4;
    @BindView(R.id.check_box_selection_5)
    CheckBox checkBoxSelection5;
    @BindView(R.id.check_box_selection_6)
    CheckBox checkBoxSelection6;
    @BindView(R.id.check_box_selection_7)
    CheckBox checkBoxSelection7;
    @BindView(R.id.check_box_selection_8)
    CheckBox checkBoxSelection8;
    @BindView(R.id.check_box_selection_9)
    CheckBox checkBoxSelection9;
    @BindView(R.id.check_box_selection_10)
    CheckBox checkBoxSelection10;

    /**
     * Radio buttons for single-choice polls, all children of radioGroup; a button's text is the
     * option label and is what a click stores as the answer.
     */
    @BindView(R.id.radio_btn_1)
    RadioButton radioBtn1;
    @BindView(R.id.radio_btn_2)
    RadioButton radioBtn2;
    @BindView(R.id.radio_btn_3)
    RadioButton radioBtn3;
    @BindView(R.id.radio_btn_4)
    RadioButton radioBtn4;
    @BindView(R.id.radio_btn_5)
    RadioButton radioBtn5;
    @BindView(R.id.radio_btn_6)
    RadioButton radioBtn6;
    @BindView(R.id.radio_btn_7)
    RadioButton radioBtn7;
    @BindView(R.id.radio_btn_8)
    RadioButton radioBtn8;
    @BindView(R.id.radio_btn_9)
    RadioButton radioBtn9;
    @BindView(R.id.radio_btn_10)
    RadioButton radioBtn10;

    /**
     * Several steps of bindView, updateExpireInfo and showResults set the visibility of this
     * button, and later steps override earlier ones.
     */
    @BindView(R.id.cast_vote_button)
    TextView castVoteButton;
    @BindView(R.id.expire_time_text)
    TextView expireTimePoll;
    @BindView(R.id.latest_results)
    TextView latestResults;
    @BindView(R.id.anonymous_poll)
    TextView anonymousPollText;
    @BindView(R.id.total_votes_cast_count)
    TextView totalVotesCastedCount;
    @BindView(R.id.question_text_chat)
    TextView questionTxt;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Container for the result bars. clearView hides each of its children, and getPollBarLayout
     * makes a bar visible again only when results are drawn for that option index.
     */
    @BindView(R.id.poll_result_layout)
    LinearLayout pollResultLayout;
    @BindView(R.id.question_layout_1)
    RelativeLayout questionLayout1;
    @BindView(R.id.question_layout_2)
    RelativeLayout questionLayout2;
    @BindView(R.id.question_layout_3)
    RelativeLayout questionLayout3;
    @BindView(R.id.question_layout_4)
    RelativeLayout questionLayout4;
    @BindView(R.id.question_layout_5)
    RelativeLayout questionLayout5;
    @BindView(R.id.question_layout_6)
    RelativeLayout questionLayout6;
    @BindView(R.id.question_layout_7)
    RelativeLayout questionLayout7;
    @BindView(R.id.question_layout_8)
    RelativeLayout questionLayout8;
    @BindView(R.id.question_layout_9)
    RelativeLayout questionLayout9;
    @BindView(R.id.question_layout_10)
    RelativeLayout questionLayout10;


    /**
     * Per-option result rows. Each one must contain the text_view, numberTxt, check_white and
     * filled_layout children that showResultsLayout looks up.
     */
    @BindView(R.id.pollBarLayout_1)
    RelativeLayout pollBarLayout_1;
    @BindView(R.id.pollBarLayout_2)
    RelativeLayout pollBarLayout_2;
    @BindView(R.id.pollBarLayout_3)
    RelativeLayout pollBarLayout_3;
    @BindView(R.id.pollBarLayout_4)
    RelativeLayout pollBarLayout_4;
    @BindView(R.id.pollBarLayout_5)
    RelativeLayout pollBarLayout_5;
    @BindView(R.id.pollBarLayout_6)
    RelativeLayout pollBarLayout_6;
    @BindView(R.id.pollBarLayout_7)
    RelativeLayout pollBarLayout_7;
    @BindView(R.id.pollBarLayout_8)
    RelativeLayout pollBarLayout_8;
    @BindView(R.id.pollBarLayout_9)
    RelativeLayout pollBarLayout_9;
    @BindView(R.id.pollBarLayout_10)
    RelativeLayout pollBarLayout_10;

    @BindView(R.id.property_layout)
    LinearLayout propertyLayout;
    /**
     * Shown only for polls whose config marks votes as updatable; its label is switched between
     * the cast-vote text and "Update" by the update flow.
     */
    @BindView(R.id.update_button)
    TextView updateButton;
    @BindView(R.id.linear_layout_check_box)
    LinearLayout mMultiSelectLinearLayout;
    /**
     * Selection sent as the "answer" request parameter. Key "poll" maps to an ArrayList of option
     * labels for multi-select polls, or to the clicked radio button's text for single-choice
     * polls. It is null until showOptions creates it, and is set back to null when the row is
     * bound to a different chat.
     */
    private LinkedHashMap answers;
    /**
     * In multi-select mode this is the same list object stored under "poll", so the check-box
     * listeners update answers by mutating it. Replacing it without also putting the new list into
     * answers would separate the two.
     */
    private ArrayList selectedItems = null;
    /**
     * Step marker read by UpdateClickListener: true means the next update click opens the options
     * for a new choice, false means it submits the current selection. It starts true and bindView
     * does not reset it.
     */
    private boolean editing = true;
    /**
     * Vote object given to a poll that arrives without one, so the vote and update callbacks can
     * call getVote().setAnswers. There is one instance per holder, reused across bindings.
     */
    private ModelVote vote;
    /**
     * Chat id of the poll last bound to this row; bindView compares it with the incoming chat to
     * decide whether to drop the previous selection.
     */
    private java.util.UUID boundChatId;

    /**
     * The annotated view fields are non-null only after ButterKnife.bind returns, so every view
     * access must come after that call.
     */
    public PollModelChatViewHolder(View itemView, Context context, ChatHost ChatHost) {
        super(itemView, context, ChatHost);
        ButterKnife.bind(this, itemView);
        vote = new ModelVote();


        castVoteButton.setVisibility(View.VISIBLE);

    }

    /**
     * True only when the poll's stored vote has a non-empty ArrayList or a non-empty String under
     * "poll". A missing vote, a missing answers map or any other value type counts as no answer.
     * Example: {"poll": []} gives false and {"poll": "Yes"} gives true.
     */
    private boolean hasAnswer(ModelPoll poll) {
        if (Checks.isNotNull(poll.getVote()) && Checks.isNotNull(poll.getVote().getAnswers()) && Checks.isNotNull(poll.getVote().getAnswers().get("poll"))) {
            Object selectedAnswer = poll.getVote().getAnswers().get("poll");
            if (selectedAnswer == null) return false;
            if (selectedAnswer instanceof ArrayList) {
                ArrayList selectedAnswers = (ArrayList) selectedAnswer;
                return !(Checks.isNull(selectedAnswers) || selectedAnswers.isEmpty());
            }
            if (selectedAnswer instanceof String) {
                String selectedAnswers = (String) selectedAnswer;
                return !Checks.isNullOrEmpty(selectedAnswers);
            }

            return false;
        }
        return false;
    }

    /**
     * Re-checks the inputs from the poll's saved vote by matching saved labels against the
     * schema's localised option list, so a saved label that is no longer in that list checks
     * nothing. It returns early for a missing answer, an empty string or an empty list.
     */
    private void restoreSelection(ModelPoll poll) {
        Object selectedAnswer = null;
        if (Checks.isNotNull(poll.getVote()) && Checks.isNotNull(poll.getVote().getAnswers()) && Checks.isNotNull(poll.getVote().getAnswers().get("poll"))) {
            selectedAnswer = poll.getVote().getAnswers().get("poll");
        }

        if (Checks.isNotNull(selectedAnswer)) {
            if (selectedAnswer instanceof String) {

                String selectedAnswers = (String) selectedAnswer;
                if (Checks.isNullOrEmpty(selectedAnswers)) return;

            } else {

                // Any saved answer that is not a String is cast to ArrayList here, so it must be a
                // list for this cast to succeed.
                ArrayList selectedAnswers = (ArrayList) selectedAnswer;
                if (selectedAnswers.size() <= 0) return;

            }
        } else return;

        // The schema is held as an untyped object and is converted with the shared ObjectMapper on
        // every call; only its "poll" property is used.
        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(poll.getSchema(), ModelSchemaProperty.class).getProperties().get("poll");

        if (selectedAnswer instanceof ArrayList) {
            ArrayList selectedAnswers = (ArrayList) selectedAnswer;
            // Each saved label is compared with every option, and every matching position is
            // checked. Example: saved ["B"] against options ["A","B","C"] matches j = 1 and checks
            // checkBoxSelection2.
            for (int i = 0; i < selectedAnswers.size(); i++) {
                for (int j = 0; j < schema.getLocalisedEnumList().size(); j++) {
                    if (selectedAnswers.get(i).equals(schema.getLocalisedEnumList().get(j))) {
                        checkCheckBox(j);
                    }
                }
            }
        } else {
            String selectedAnswers = (String) selectedAnswer;
            // indexOf gives -1 for a label that is not in the list, and getChildAt returns null
            // for that out-of-range index, so the null check below leaves every button unchecked.
            // The option position is used directly as a radioGroup child index, which requires the
            // group's children to be the radio buttons in option order.
            int checkedPosition = schema.getLocalisedEnumList().indexOf(selectedAnswers);
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(checkedPosition);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        }

    }

    /**
     * Maps a zero-based option index to its check box; indices outside 0–9 match no case and do
     * nothing. Checking a box fires its change listener, which in bindView's order is already
     * installed and adds that slot's label to selectedItems.
     */
    private void checkCheckBox(int opNo) {
        switch (opNo) {
            case 0:
                checkBoxSelection1.setChecked(true);
                break;
            case 1:
                checkBoxSelection2.setChecked(true);
                break;
            case 2:
                checkBoxSelection3.setChecked(true);
                break;
            case 3:
                checkBoxSelection4.setChecked(true);
                break;
            case 4:
                checkBoxSelection5.setChecked(true);
                break;
            case 5:
                checkBoxSelection6.setChecked(true);
                break;
            case 6:
                checkBoxSelection7.setChecked(true);
                break;
            case 7:
                checkBoxSelection8.setChecked(true);
                break;
            case 8:
                checkBoxSelection9.setChecked(true);
                break;
            case 9:
                checkBoxSelection10.setChecked(true);
                break;
        }
    }

    /**
     * Prepares multi-select mode. It makes sure answers exists and makes selectedItems the list
     * stored under "poll", reusing an existing list so earlier ticks survive a rebind of the same
     * chat. It then reveals one question row per option and installs a change listener on each of
     * the ten boxes.
     */
    private void setupMultiSelect(List<String> localisedEnumList) {

        if (answers == null) {
            answers = new LinkedHashMap();
        }
        // A String left under "poll" by single-choice mode is not reused; a new empty list
        // replaces it.
        selectedItems = answers.get("poll") instanceof ArrayList ? (ArrayList) answers.get("poll") : null;
        if (Checks.isNull(selectedItems)) {
            selectedItems = new ArrayList<String>();
            answers.put("poll", selectedItems);
        } else {
            answers.put("poll", selectedItems);
        }
        // All ten labels and boxes are made visible here; whether an option actually shows depends
        // on its question row, which only the size branches below reveal.
        textViewItem1.setVisibility(VISIBLE);
        textViewItem2.setVisibility(VISIBLE);
        textViewItem3.setVisibility(VISIBLE);
        textViewItem4.setVisibility(VISIBLE);
        textViewItem5.setVisibility(VISIBLE);
        textViewItem6.setVisibility(VISIBLE);
        textViewItem7.setVisibility(VISIBLE);
        textViewItem8.setVisibility(VISIBLE);
        textViewItem9.setVisibility(VISIBLE);
        textViewItem10.setVisibility(VISIBLE);


        checkBoxSelection1.setVisibility(VISIBLE);
        checkBoxSelection2.setVisibility(VISIBLE);
        checkBoxSelection3.setVisibility(VISIBLE);
        checkBoxSelection4.setVisibility(VISIBLE);
        checkBoxSelection5.setVisibility(VISIBLE);
        checkBoxSelection6.setVisibility(VISIBLE);
        checkBoxSelection7.setVisibility(VISIBLE);
        checkBoxSelection8.setVisibility(VISIBLE);
        checkBoxSelection9.setVisibility(VISIBLE);
        checkBoxSelection10.setVisibility(VISIBLE);

        // Each branch matches one exact size, so at most one runs, and a list of zero or more than
        // ten options reveals no rows. Example: three options reveal questionLayout1 to
        // questionLayout3 with the labels at indices 0 to 2.
        if (localisedEnumList.size() == 1) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
        }
        if (localisedEnumList.size() == 2) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
        }
        if (localisedEnumList.size() == 3) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
        }
        if (localisedEnumList.size() == 4) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
        }
        if (localisedEnumList.size() == 5) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
        }
        if (localisedEnumList.size() == 6) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
            questionLayout6.setVisibility(VISIBLE);
            textViewItem6.setText(localisedEnumList.get(5));
        }
        if (localisedEnumList.size() == 7) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
            questionLayout6.setVisibility(VISIBLE);
            textViewItem6.setText(localisedEnumList.get(5));
            questionLayout7.setVisibility(VISIBLE);
            textViewItem7.setText(localisedEnumList.get(6));
        }
        if (localisedEnumList.size() == 8) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
            questionLayout6.setVisibility(VISIBLE);
            textViewItem6.setText(localisedEnumList.get(5));
            questionLayout7.setVisibility(VISIBLE);
            textViewItem7.setText(localisedEnumList.get(6));
            questionLayout8.setVisibility(VISIBLE);
            textViewItem8.setText(localisedEnumList.get(7));
        }
        if (localisedEnumList.size() == 9) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
            questionLayout6.setVisibility(VISIBLE);
            textViewItem6.setText(localisedEnumList.get(5));
            questionLayout7.setVisibility(VISIBLE);
            textViewItem7.setText(localisedEnumList.get(6));
            questionLayout8.setVisibility(VISIBLE);
            textViewItem8.setText(localisedEnumList.get(7));
            questionLayout9.setVisibility(VISIBLE);
            textViewItem9.setText(localisedEnumList.get(8));
        }
        if (localisedEnumList.size() == 10) {
            questionLayout1.setVisibility(VISIBLE);
            textViewItem1.setText(localisedEnumList.get(0));
            questionLayout2.setVisibility(VISIBLE);
            textViewItem2.setText(localisedEnumList.get(1));
            questionLayout3.setVisibility(VISIBLE);
            textViewItem3.setText((localisedEnumList.get(2)));
            questionLayout4.setVisibility(VISIBLE);
            textViewItem4.setText(localisedEnumList.get(3));
            questionLayout5.setVisibility(VISIBLE);
            textViewItem5.setText(localisedEnumList.get(4));
            questionLayout6.setVisibility(VISIBLE);
            textViewItem6.setText(localisedEnumList.get(5));
            questionLayout7.setVisibility(VISIBLE);
            textViewItem7.setText(localisedEnumList.get(6));
            questionLayout8.setVisibility(VISIBLE);
            textViewItem8.setText(localisedEnumList.get(7));
            questionLayout9.setVisibility(VISIBLE);
            textViewItem9.setText(localisedEnumList.get(8));
            questionLayout10.setVisibility(VISIBLE);
            textViewItem10.setText(localisedEnumList.get(9));
        }


        // Each listener reads its label's text at the moment the box changes, so the selection
        // holds display labels. Unchecking removes the first equal label from the list.
        checkBoxSelection1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem1.getText().toString());
                } else {
                    selectedItems.remove(textViewItem1.getText().toString());
                }
            }
        });
        checkBoxSelection2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem2.getText().toString());
                } else {
                    selectedItems.remove(textViewItem2.getText());
                }
            }
        });
        checkBoxSelection3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem3.getText().toString());
                } else {
                    selectedItems.remove(textViewItem3.getText().toString());
                }
            }
        });
        checkBoxSelection4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem4.getText().toString());
                } else {
                    selectedItems.remove(textViewItem4.getText().toString());
                }
            }
        });
        checkBoxSelection5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem5.getText().toString());
                } else {
                    selectedItems.remove(textViewItem5.getText().toString());
                }
            }
        });
        checkBoxSelection6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem6.getText().toString());
                } else {
                    selectedItems.remove(textViewItem6.getText().toString());
                }
            }
        });
        checkBoxSelection7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem7.getText().toString());
                } else {
                    selectedItems.remove(textViewItem7.getText().toString());
                }
            }
        });
        checkBoxSelection8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem8.getText().toString());
                } else {
                    selectedItems.remove(textViewItem8.getText().toString());
                }
            }
        });
        checkBoxSelection9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem9.getText().toString());
                } else {
                    selectedItems.remove(textViewItem9.getText().toString());
                }
            }
        });
        checkBoxSelection10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(textViewItem10.getText().toString());
                } else {
                    selectedItems.remove(textViewItem10.getText().toString());
                }
            }
        });
    }

    /**
     * Shows the tick on a result bar when the saved answer contains this option's label (list) or
     * equals it (single value), and hides it otherwise. A null answer leaves the icon as it was,
     * which showResultsLayout covers by hiding the icon first.
     */
    private void showCheckIcon(Object selectedAnswer, String optionList, ImageView imageView) {
        if (Checks.isNotNull(selectedAnswer)) {
            if (selectedAnswer instanceof ArrayList) {
                ArrayList selectedAnswers = (ArrayList) selectedAnswer;
                if (selectedAnswers.contains(optionList)) {
                    imageView.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(GONE);
                }
            } else {
                if (selectedAnswer.equals(optionList)) {
                    imageView.setVisibility(VISIBLE);
                } else imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Fills the anonymous notice, the remaining-time label and the total-votes line. It also puts
     * the row into its closed state once time has run out or the poll is stopped. Polls without a
     * config skip the anonymous and time parts but still show the vote count.
     */
    private void updateExpireInfo(ModelPoll poll) {
        String timeRemaining = null;
        if (Checks.isNotNull(poll.getConfig())) {
            // The notice shows only when the anon flag is non-null and true; a null or false flag
            // hides it.
            if (Checks.isNotNull(poll.getConfig().getAnon()) && Checks.isTrue(poll.getConfig().getAnon())) {
                String anonymous = mContext.getString(R.string.this_is_anonymous_poll);
                anonymousPollText.setVisibility(VISIBLE);
                anonymousPollText.setText(anonymous);
            } else {
                anonymousPollText.setVisibility(GONE);
            }

            if (Checks.isNotNull(poll.getConfig().getTtl())) {
                String remainingTime = null;
                // A stopped poll is handled like an expired one by forcing the remaining time to
                // an empty string.
                if (!poll.isStopPoll()) {
                    // ttl is used as an absolute deadline in epoch milliseconds, not as a
                    // duration.
                    remainingTime = getRemainingTime(new Date(poll.getConfig().getTtl().longValue()));
                } else {
                    remainingTime = "";
                }
                // Closed state: inputs disabled, cast button hidden, latest-results link shown.
                // Both enable helpers also make their containers visible, so disabled options stay
                // on screen.
                if (Checks.isNullOrEmpty(remainingTime)) {
                    timeRemaining = mContext.getString(R.string.voting_closed);
                    setRadioGroupEnabled(false);
                    setCheckBoxesEnabled(false);
                    castVoteButton.setVisibility(View.GONE);
                    latestResults.setVisibility(View.VISIBLE);
                } else {
                    // Example: a remaining time of "2 hrs 5 min " is followed directly by the
                    // localised "left" string.
                    String left = mContext.getString(R.string.left);
                    timeRemaining = remainingTime + left;
                }
            }

        }
        if (Checks.isNotEmpty(timeRemaining)) {
            expireTimePoll.setText(timeRemaining);
        }
        String totalVotes = mContext.getString(R.string.total_votes_cast) + " " + poll.getTotalVotes();

        totalVotesCastedCount.setText(totalVotes);
    }

    /**
     * Formats the time until ttl as days, hrs, min and sec, leaving out parts that are zero, each
     * part followed by a space. Example: 90,061,000 ms ahead gives 1 day, 1 hour, 1 minute and 1
     * second, so "1 days 1 hrs 1 min 1 sec ". A deadline that has passed, or is under one second
     * away, gives an empty string, which every caller treats as the poll being closed.
     */
    private String getRemainingTime(Date ttl) {
        java.util.Date current = Calendar.getInstance().getTime();
        java.util.Date endDate = ttl;

        // Integer division truncates each part; with a negative diff every part is zero or
        // negative, so none of them passes the > 0 tests below.
        long diff = endDate.getTime() - current.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        String remainingTime = "";
        if (diffDays > 0) {
            remainingTime = diffDays + " days ";
        }
        if (diffHours > 0) {
            remainingTime += diffHours + " hrs ";
        }
        if (diffMinutes > 0) {
            remainingTime += diffMinutes + " min ";
        }
        if (diffSeconds > 0) {
            remainingTime += diffSeconds + " sec ";
        }
        return remainingTime;
    }

    /**
     * Shows the option container and hands off to the check-box or radio setup. Both paths create
     * answers if it is null, which buildVoteParams and the option listeners depend on.
     */
    private void showOptions(ModelSchemaProperty schema, boolean isMultiSelect) {
        propertyLayout.setVisibility(VISIBLE);

        if (isMultiSelect) {
            showMultiSelect(schema);
        } else {
            showRadioGroup(schema);
        }
    }

    /**
     * Uses the same exact-size pattern as setupMultiSelect: only sizes 1 to 10 reveal buttons,
     * starting from the first. Click listeners are installed on all ten buttons whatever the size.
     */
    private void setupRadioButtons(ArrayList<String> enumList) {
        if (enumList.size() == 1) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));

        }
        if (enumList.size() == 2) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
        }
        if (enumList.size() == 3) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));

        }
        if (enumList.size() == 4) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));

        }
        if (enumList.size() == 5) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
        }
        if (enumList.size() == 6) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
            radioBtn6.setVisibility(VISIBLE);
            radioBtn6.setText(enumList.get(5));
        }
        if (enumList.size() == 7) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
            radioBtn6.setVisibility(VISIBLE);
            radioBtn6.setText(enumList.get(5));
            radioBtn7.setVisibility(VISIBLE);
            radioBtn7.setText(enumList.get(6));
        }
        if (enumList.size() == 8) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
            radioBtn6.setVisibility(VISIBLE);
            radioBtn6.setText(enumList.get(5));
            radioBtn7.setVisibility(VISIBLE);
            radioBtn7.setText(enumList.get(6));
            radioBtn8.setVisibility(VISIBLE);
            radioBtn8.setText(enumList.get(7));
        }
        if (enumList.size() == 9) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
            radioBtn6.setVisibility(VISIBLE);
            radioBtn6.setText(enumList.get(5));
            radioBtn7.setVisibility(VISIBLE);
            radioBtn7.setText(enumList.get(6));
            radioBtn8.setVisibility(VISIBLE);
            radioBtn8.setText(enumList.get(7));
            radioBtn9.setVisibility(VISIBLE);
            radioBtn9.setText(enumList.get(8));
        }
        if (enumList.size() == 10) {
            radioBtn1.setVisibility(VISIBLE);
            radioBtn1.setText(enumList.get(0));
            radioBtn2.setVisibility(VISIBLE);
            radioBtn2.setText(enumList.get(1));
            radioBtn3.setVisibility(VISIBLE);
            radioBtn3.setText(enumList.get(2));
            radioBtn4.setVisibility(VISIBLE);
            radioBtn4.setText(enumList.get(3));
            radioBtn5.setVisibility(VISIBLE);
            radioBtn5.setText(enumList.get(4));
            radioBtn6.setVisibility(VISIBLE);
            radioBtn6.setText(enumList.get(5));
            radioBtn7.setVisibility(VISIBLE);
            radioBtn7.setText(enumList.get(6));
            radioBtn8.setVisibility(VISIBLE);
            radioBtn8.setText(enumList.get(7));
            radioBtn9.setVisibility(VISIBLE);
            radioBtn9.setText(enumList.get(8));
            radioBtn10.setVisibility(VISIBLE);
            radioBtn10.setText(enumList.get(9));
        }


        // A click replaces the value under "poll" with this button's text, so the single-choice
        // answer is always the last label clicked. These listeners need answers to be non-null,
        // which showRadioGroup ensures before calling this method.
        radioBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn1.getText());
            }
        });
        radioBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn2.getText());
            }
        });
        radioBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn3.getText());
            }
        });
        radioBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn4.getText());
            }
        });
        radioBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn5.getText());
            }
        });
        radioBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn6.getText());
            }
        });
        radioBtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn7.getText());
            }
        });
        radioBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn8.getText());
            }
        });
        radioBtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn9.getText());
            }
        });
        radioBtn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answers.put("poll", radioBtn10.getText());
            }
        });

    }

    /**
     * Leaves voting mode. Results are drawn only when the config allows immediate results or the
     * deadline has passed. Otherwise a toast says results come later, and the inputs stay visible
     * but disabled, re-checked from the saved vote. Requires a non-null config and ttl.
     */
    private void showResults(ModelPoll poll, boolean isMultiSelect) {
        String timeRemaining = getRemainingTime(new Date(poll.getConfig().getTtl().longValue()));
        castVoteButton.setVisibility(View.GONE);
        latestResults.setVisibility(View.VISIBLE);
        if (Checks.isTrue(poll.getConfig().getImmediateResults()) || Checks.isNullOrEmpty(timeRemaining)) {
            showResultsLayout(poll);
        } else {
            Toast.makeText(mContext, R.string.results_will_be_available_only_after_poll_ends, Toast.LENGTH_SHORT).show();
            setOptionsEnabled(false, isMultiSelect);
            if (hasAnswer(poll)) {
                restoreSelection(poll);
            }

        }

    }

    /**
     * Replaces the option inputs with one result bar per option, in schema order. Each bar is
     * labelled with the option, its percentage and its raw count, and is ticked if the option is
     * part of the saved vote.
     */
    private void showResultsLayout(ModelPoll poll) {
        pollResultLayout.setVisibility(VISIBLE);
        radioGroup.setVisibility(GONE);
        propertyLayout.setVisibility(GONE);
        mMultiSelectLinearLayout.setVisibility(GONE);

        String timeRemaining = getRemainingTime(new Date(poll.getConfig().getTtl().longValue()));
        // The update button appears only while time remains and the config's updatable flag is
        // true; a null flag counts as false.
        if (Checks.isNotEmpty(timeRemaining) && Checks.isNotNull(poll.getConfig().getUpdatable()) && poll.getConfig().getUpdatable()) {
            updateButton.setVisibility(VISIBLE);
        } else {
            updateButton.setVisibility(GONE);
        }

        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(poll.getSchema(), ModelSchemaProperty.class);
        ModelSchemaProperty chatSchemaProperty = schema.getProperties().get("poll");
        if (Checks.isNotNull(poll) && Checks.isNotNull(poll.getResults())) {
            HashMap results = poll.getResults();
            int totalVotes = poll.getTotalVotes();
            // One bar is revealed per option; getPollBarLayout has bars only for indices 0 to 9.
            for (int i = 0; i < chatSchemaProperty.getLocalisedEnumList().size(); i++) {
                RelativeLayout optionLayout = getPollBarLayout(i);
                TextView textView1 = optionLayout.findViewById(R.id.text_view);
                TextView numberTxt = optionLayout.findViewById(R.id.numberTxt);
                final ImageView checkIcon = optionLayout.findViewById(R.id.check_white);
                checkIcon.setVisibility(View.GONE);
                final RelativeLayout filledLayout = optionLayout.findViewById(R.id.filled_layout);
                if (Checks.isNotNull(poll.getVote()) && Checks.isNotNull(poll.getVote().getAnswers()) && Checks.isNotNull(poll.getVote().getAnswers().get("poll"))) {
                    showCheckIcon(poll.getVote().getAnswers().get("poll"), chatSchemaProperty.getLocalisedEnumList().get(i), checkIcon);
                }
                // Counts are looked up by localised label and cast to Integer, so the results map
                // must hold Integer values keyed by those labels. A missing key counts as zero
                // votes.
                Integer opValue = (Integer) results.get(chatSchemaProperty.getLocalisedEnumList().get(i));
                if (opValue == null) {
                    opValue = 0;
                }
                textView1.setText(chatSchemaProperty.getLocalisedEnumList().get(i));

                float op = 0;
                // A zero total keeps the percentage at 0 instead of dividing by zero, which with
                // floats would give NaN or infinity.
                if (totalVotes != 0) {
                    op = (opValue / (float) totalVotes) * 100;
                }
                // One decimal place, always rounded up. Example: 1 of 3 votes gives 33.333…,
                // formatted as "33.4", so the label reads "33.4% (1) ".
                DecimalFormat df = new DecimalFormat("#.#");
                df.setRoundingMode(RoundingMode.CEILING);
                String opa = df.format(op);
                numberTxt.setText(opa + "% " + "(" + opValue + ")" + " ");
                final float fopa = op;

                // The fill is applied once the bar has been laid out. The listener removes itself
                // on its first call, so it runs only once per registration.
                filledLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        filledLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Drawable levels run from 0 to 10000, so the percentage is scaled onto
                        // that range. Example: 33.333% gives 0.33333 × 10000, truncated to level
                        // 3333.
                        float progress = (fopa / 100.0F);
                        int largeNumber = 10000;
                        int filledBarWidth = (int) (largeNumber * progress);
                        filledLayout.getBackground().setLevel(filledBarWidth);

                    }
                });
            }
        }
    }

    /**
     * True when answers has no entries, or when "poll" holds a null or empty list or a null or
     * empty String. Any other stored type, or a map whose only entries use other keys, counts as a
     * selection. Requires answers to be non-null.
     */
    private boolean isSelectionEmpty() {
        boolean isSelectionEmpty = false;
        if (answers.size() == 0) {
            isSelectionEmpty = true;
        } else if (answers.get("poll") instanceof ArrayList) {
            ArrayList p = (ArrayList) answers.get("poll");
            if (Checks.isNull(p) || p.isEmpty()) {
                isSelectionEmpty = true;
            }
        } else if (answers.get("poll") instanceof String) {
            String p = (String) answers.get("poll");
            if (Checks.isNullOrEmpty(p)) {
                isSelectionEmpty = true;
            }
        }
        return isSelectionEmpty;
    }

    /**
     * Builds the request body for both cast and update: the poll id, the chat id as "hash", and
     * under "answer" the answers map object itself.
     */
    public HashMap<String, Object> buildVoteParams(ModelChat c) {
        HashMap<String, Object> answerParams = new HashMap<>();
        answerParams.put("pollId", c.getPoll().getPollId());
        answerParams.put("answer", answers);
        answerParams.put("hash", c.getChatId().toString());
        return answerParams;
    }

    /**
     * Clears both the stored answer and the visible inputs. A fresh selectedItems list is created
     * and, for multi-select, put under "poll" before the boxes are unchecked. The box listeners
     * fired by unchecking then remove labels from that new empty list, so it stays empty. A String
     * answer becomes "", which isSelectionEmpty treats as no selection.
     */
    private void resetSelection() {
        if (Checks.isNotNull(answers) && Checks.isNotNull(answers.get("poll"))) {
            if (Checks.isNotNull(mMultiSelectLinearLayout)) {
                selectedItems = new ArrayList<String>();
            }
            Object o = answers.get("poll");
            if (o instanceof String) {
                answers.put("poll", "");
            } else if (o instanceof ArrayList) {
                answers.put("poll", selectedItems);
            }

        }
        // clearCheck unchecks the radio buttons without clicking them, so the radio click
        // listeners do not run and answers is not touched here.
        radioGroup.clearCheck();
        checkBoxSelection1.setChecked(false);
        checkBoxSelection2.setChecked(false);
        checkBoxSelection3.setChecked(false);
        checkBoxSelection4.setChecked(false);
        checkBoxSelection5.setChecked(false);
        checkBoxSelection6.setChecked(false);
        checkBoxSelection7.setChecked(false);
        checkBoxSelection8.setChecked(false);
        checkBoxSelection9.setChecked(false);
        checkBoxSelection10.setChecked(false);
    }

    /**
     * Rebinds the three row actions to the chat now shown. Each set call replaces the previous
     * listener, so a recycled row sends votes for the chat currently bound to it.
     */
    private void setupClickListeners(ModelChat c, ModelSchemaProperty chatSchemaProperty, boolean isMultiSelect) {
        latestResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPoll(c, isMultiSelect);
            }
        });
        //cast vote button
        castVoteButton.setOnClickListener(new CastVoteClickListener(this, c, isMultiSelect));
        //Update vote button
        updateButton.setOnClickListener(new UpdateClickListener(this, chatSchemaProperty, isMultiSelect, c));
    }

    /**
     * Fetches fresh results for the poll id and converts the response to a ModelPoll. It copies
     * the cached config, schema and vote onto it, stores it on the chat, persists the chat and
     * redraws. Unlike the vote callbacks, it does not copy the poll id or replace the vote's
     * answers.
     */
    private void refreshPoll(final ModelChat c, final boolean isMultiSelect) {
        Call<SPResult> refreshCall = ApiClient.getInstance().createService(ChatApi.class).getPollResults(c.getPoll().getPollId().toString());
        try {
            ApiClient.enqueueWithExecutor(refreshCall, mContext.getString(R.string.Loading_please_wait), new ResultCallback() {
                @Override
                public void execute(SPResult e) {
                    ModelPoll p = ApplicationFile.getInstance().getObjectMapper().convertValue(e.getResponse(), ModelPoll.class);
                    p.setConfig(c.getPoll().getConfig());
                    p.setSchema(c.getPoll().getSchema());
                    p.setVote(c.getPoll().getVote());
                    c.setPoll(p);
                    mChatListAdapterInterface.getManager().getChatDao().saveChat(c);
                    // showResults runs first, so the closed-state changes made by updateExpireInfo
                    // are applied on top of the results view.
                    showResults(p, isMultiSelect);
                    updateExpireInfo(p);
                }
            });
        } catch (Exception f) {
            f.printStackTrace();
        }
    }

    /**
     * Shows the option container and enables or disables only the inputs of the current mode; the
     * other mode's inputs are left as they are.
     */
    private void setOptionsEnabled(boolean isEnabled, boolean isMultiSelect) {
        propertyLayout.setVisibility(VISIBLE);

        if (isMultiSelect) {
            setCheckBoxesEnabled(isEnabled);
        } else {
            setRadioGroupEnabled(isEnabled);
        }
    }

    /**
     * Also makes the check-box container visible, so disabled boxes remain on screen.
     */
    private void setCheckBoxesEnabled(boolean isEnabled) {
        mMultiSelectLinearLayout.setVisibility(VISIBLE);

        checkBoxSelection1.setEnabled(isEnabled);
        checkBoxSelection2.setEnabled(isEnabled);
        checkBoxSelection3.setEnabled(isEnabled);
        checkBoxSelection4.setEnabled(isEnabled);
        checkBoxSelection5.setEnabled(isEnabled);
        checkBoxSelection6.setEnabled(isEnabled);
        checkBoxSelection7.setEnabled(isEnabled);
        checkBoxSelection8.setEnabled(isEnabled);
        checkBoxSelection9.setEnabled(isEnabled);
        checkBoxSelection10.setEnabled(isEnabled);

    }

    /**
     * Casts every child of radioGroup to RadioButton, so the group must contain only radio
     * buttons. The group is made visible even when it is being disabled.
     */
    private void setRadioGroupEnabled(boolean isEnabled) {
        radioGroup.setVisibility(VISIBLE);

        if (radioGroup.getChildCount() >= 0) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                ((RadioButton) radioGroup.getChildAt(i)).setEnabled(isEnabled);
            }
        }
        // Disabling the group itself does not disable its children, which is why each button is
        // set individually first.
        radioGroup.setEnabled(isEnabled);
    }

    private void showMultiSelect(ModelSchemaProperty chatSchemaProperty) {
        mMultiSelectLinearLayout.setVisibility(VISIBLE);

        List<String> enumList = chatSchemaProperty.getLocalisedEnumList();
        setupMultiSelect(enumList);
    }

    private void showRadioGroup(ModelSchemaProperty chatSchemaProperty) {
        radioGroup.setVisibility(VISIBLE);

        if (answers == null) {
            answers = new LinkedHashMap();
        }
        // This cast requires getLocalisedEnumList to return an ArrayList instance.
        ArrayList<String> enumList = (ArrayList<String>) chatSchemaProperty.getLocalisedEnumList();
        setupRadioButtons(enumList);
    }

    /**
     * Returns the result bar for a zero-based option index and makes it visible as a side effect;
     * indices outside 0–9 return null.
     */
    private RelativeLayout getPollBarLayout(int index) {
        RelativeLayout optionLayout = null;
        switch (index) {
            case 0:
                pollBarLayout_1.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_1;
                break;
            case 1:
                pollBarLayout_2.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_2;
                break;
            case 2:
                pollBarLayout_3.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_3;
                break;
            case 3:
                pollBarLayout_4.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_4;
                break;
            case 4:
                pollBarLayout_5.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_5;
                break;
            case 5:
                pollBarLayout_6.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_6;
                break;
            case 6:
                pollBarLayout_7.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_7;
                break;
            case 7:
                pollBarLayout_8.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_8;
                break;
            case 8:
                pollBarLayout_9.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_9;
                break;
            case 9:
                pollBarLayout_10.setVisibility(VISIBLE);
                optionLayout = pollBarLayout_10;
                break;
        }
        return optionLayout;
    }

    /**
     * Hides every option, button and result bar so that a recycled row starts blank, and bindView
     * then reveals what the new poll needs. It resets the cast button's text but not the update
     * button's, and it does not touch the selection state.
     */
    @Override
    public void clearView() {

        latestResults.setVisibility(GONE);
        updateButton.setVisibility(GONE);
        radioGroup.setVisibility(GONE);
        radioBtn1.setVisibility(GONE);
        radioBtn2.setVisibility(GONE);
        radioBtn3.setVisibility(GONE);
        radioBtn4.setVisibility(GONE);
        radioBtn5.setVisibility(GONE);
        radioBtn6.setVisibility(GONE);
        radioBtn7.setVisibility(GONE);
        radioBtn8.setVisibility(GONE);
        radioBtn9.setVisibility(GONE);
        radioBtn10.setVisibility(GONE);
        mMultiSelectLinearLayout.setVisibility(GONE);

        textViewItem1.setVisibility(View.GONE);
        textViewItem2.setVisibility(View.GONE);
        textViewItem3.setVisibility(View.GONE);
        textViewItem4.setVisibility(View.GONE);
        textViewItem5.setVisibility(View.GONE);
        textViewItem6.setVisibility(View.GONE);
        textViewItem7.setVisibility(View.GONE);
        textViewItem8.setVisibility(View.GONE);
        textViewItem9.setVisibility(View.GONE);
        textViewItem10.setVisibility(View.GONE);


        checkBoxSelection1.setVisibility(View.GONE);
        checkBoxSelection2.setVisibility(View.GONE);
        checkBoxSelection3.setVisibility(View.GONE);
        checkBoxSelection4.setVisibility(View.GONE);
        checkBoxSelection5.setVisibility(View.GONE);
        checkBoxSelection6.setVisibility(View.GONE);
        checkBoxSelection7.setVisibility(View.GONE);
        checkBoxSelection8.setVisibility(View.GONE);
        checkBoxSelection9.setVisibility(View.GONE);
        checkBoxSelection10.setVisibility(View.GONE);

        castVoteButton.setText(mContext.getString(R.string.cast_vote));

        // Only the children are hidden; the results container's own visibility is left for
        // showResultsLayout and UpdateClickListener to set.
        if (pollResultLayout.getChildCount() > 0) {
            for (int i = 0; i < pollResultLayout.getChildCount(); i++) {
                pollResultLayout.getChildAt(i).setVisibility(GONE);
            }
        }
        if (mMultiSelectLinearLayout.getChildCount() > 0) {
            for (int j = 0; j < mMultiSelectLinearLayout.getChildCount(); j++) {
                mMultiSelectLinearLayout.getChildAt(j).setVisibility(GONE);
            }
        }

        castVoteButton.setVisibility(GONE);

    }

    /**
     * Sets up the whole row for one chat, and the order of steps matters. State is reset before it
     * is read, and options are built before a saved selection is restored. The later visibility
     * blocks for updatable, stopped and expired polls override the earlier ones.
     */
    @Override
    public void bindView(ModelChat c, int position, boolean ischatContainerSelected) {
        super.bindView(c, position, ischatContainerSelected);
        // A row recycled for another poll drops the earlier poll's selections.
        if (!java.util.Objects.equals(boundChatId, c.getChatId())) {
            resetSelection();
            // Nulling answers after resetSelection lets showOptions create a fresh map for the new
            // chat; resetSelection alone keeps the old map object.
            answers = null;
        }
        boundChatId = c.getChatId();
        ModelPoll poll = c.getPoll();
        if (Checks.isNull(answers) && Checks.isNull(vote.getAnswers())) {
            vote.setAnswers(answers);
        }

        // A poll without a vote gets this holder's vote object; the cast and update callbacks
        // later set its answers to this holder's answers map.
        if (Checks.isNull(poll.getVote())) {
            poll.setVote(vote);
        }
        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().convertValue(poll.getSchema(), ModelSchemaProperty.class);
        final ModelSchemaProperty chatSchemaProperty = schema.getProperties().get("poll");

        if (Checks.isNotNull(chatSchemaProperty) && Checks.isNotNull(chatSchemaProperty.getLocalisedTitle())) {
            questionTxt.setText(chatSchemaProperty.getLocalisedTitle());
        }
        updateExpireInfo(poll);
        // Any schema type other than "array" is handled as a single-choice poll.
        final boolean isMultiSelect = chatSchemaProperty.getType().equals("array");

        //Set listeners on the poll buttons
        setupClickListeners(c, chatSchemaProperty, isMultiSelect);

        //Show Options
        showOptions(chatSchemaProperty, isMultiSelect);

        // check remaining time
        String timeRemaining = getRemainingTime(new Date(poll.getConfig().getTtl().longValue()));

        // Since a missing vote was filled in above, this branch depends only on whether results
        // are present.
        if (Checks.isNotNull(poll.getVote()) && Checks.isNotNull(poll.getResults())) {
            showPollResults(poll, Checks.isNotNull(poll.getVote().getAnswers()) ? poll.getVote().getAnswers().get("poll") : null, isMultiSelect);
        } else {
            // Without results, a saved answer locks the inputs showing that answer and offers the
            // latest-results link; no answer leaves them open for voting.
            if (hasAnswer(poll)) {
                restoreSelection(poll);
                setOptionsEnabled(false, isMultiSelect);
                castVoteButton.setVisibility(View.GONE);
                latestResults.setVisibility(View.VISIBLE);

            } else {
                setOptionsEnabled(true, isMultiSelect);
                castVoteButton.setVisibility(View.VISIBLE);
                latestResults.setVisibility(View.GONE);

            }
        }
        // Updatable polls swap the cast button for the update button once an answer exists; a null
        // flag counts as not updatable.
        if (Checks.isNotNull(poll.getConfig()) && Boolean.TRUE.equals(poll.getConfig().getUpdatable())) {
            if (hasAnswer(poll)) {
                updateButton.setVisibility(View.VISIBLE);
                castVoteButton.setVisibility(View.GONE);
            } else {
                updateButton.setVisibility(View.GONE);
                castVoteButton.setVisibility(View.VISIBLE);
            }

        } else {
            updateButton.setVisibility(View.GONE);
        }
        // Inside this block isStopPoll is true, so the value passed is always false and the inputs
        // are disabled.
        if (Checks.isNotNull(poll.isStopPoll()) && Checks.isTrue(poll.isStopPoll())) {
            setOptionsEnabled(Checks.not(poll.isStopPoll()), isMultiSelect);
        }
        // An elapsed deadline overrides everything above: all vote buttons are hidden, then either
        // the results are drawn again with the option container hidden, or the inputs are shown
        // disabled.
        if (Checks.isNullOrEmpty(timeRemaining)) {
            latestResults.setVisibility(View.VISIBLE);
            castVoteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            if (Checks.isNotNull(poll.getVote()) && Checks.isNotNull(poll.getResults())) {
                propertyLayout.setVisibility(View.GONE);
                showPollResults(poll, Checks.isNotNull(poll.getVote().getAnswers()) ? poll.getVote().getAnswers().get("poll") : null, isMultiSelect);
            } else {
                setOptionsEnabled(false, isMultiSelect);
            }
        }
    }

    /**
     * Hands off to showResults, which reads the selected answer from the poll's own vote.
     */
    private void showPollResults(ModelPoll poll, Object selectedAnswer, boolean isMultiSelect) {
        showResults(poll, isMultiSelect);
    }

    /**
     * Package-level accessors let the listeners and callbacks in this package reach the holder's
     * private state. getAnswers returns the live map, so the callbacks store that same map object
     * in the poll's vote.
     */
    static LinkedHashMap getAnswers(PollModelChatViewHolder holder) {
        return holder.answers;
    }

    static boolean isEditing(PollModelChatViewHolder holder) {
        return holder.editing;
    }

    static void setEditing(PollModelChatViewHolder holder, boolean editing) {
        holder.editing = editing;
    }

    static boolean hasNoSelection(PollModelChatViewHolder holder) {
        return holder.isSelectionEmpty();
    }

    static void clearSelection(PollModelChatViewHolder holder) {
        holder.resetSelection();
    }

    static void setOptionsEnabledFor(PollModelChatViewHolder holder, boolean isEnabled, boolean isMultiSelect) {
        holder.setOptionsEnabled(isEnabled, isMultiSelect);
    }

    static void showOptionsFor(PollModelChatViewHolder holder, ModelSchemaProperty property, boolean isMultiSelect) {
        holder.showOptions(property, isMultiSelect);
    }

    static void showResultsFor(PollModelChatViewHolder holder, ModelPoll poll, boolean isMultiSelect) {
        holder.showResults(poll, isMultiSelect);
    }
}
