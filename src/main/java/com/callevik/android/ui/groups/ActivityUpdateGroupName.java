/*
 * Edits a group's name with an emoji picker and a live character counter. onCreate binds views
 * with ButterKnife, reads the group from a JSON intent extra, and pre-fills and selects the
 * current name. It then builds the emoji popup, the text watcher and the click listeners, in that
 * order. OK closes the screen at once when the trimmed text equals the current name; otherwise it
 * sends the renamed group through GroupService and disables itself while the request is pending.
 */
package com.callevik.android.ui.groups;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.events.GroupUpdatedEvent;
import app.util.Checks;

import api.ApiClient;
import api.GroupService;
import api.ResultHandler;

import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;
import com.callevik.android.widgets.ChatEditText;
import com.vanniktech.emoji.EmojiPopup;

public class ActivityUpdateGroupName extends HiltUpdateGroupNameActivity {

    public ObjectMapper objectMapper4;

    @BindView(R.id.textCount)
    TextView textCount;
    @BindView(R.id.parent_layout)
    ConstraintLayout parentLayout;
    @BindView(R.id.enter_group_name)
    ChatEditText groupNameEditText;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.cancel_button)
    Button cancel;
    @BindView(R.id.ok_button)
    Button ok;

    /**
     * Parsed from the intent in onCreate; it stays null when the extra is empty or cannot be
     * parsed.
     */
    ModelGroup group;
    @BindView(R.id.toolbar_update_name)
    Toolbar toolbar;
    /**
     * Built once by setupEmojiPopup and also handed to ChatEditText through the EmojiPopupListener
     * set in onCreate.
     */
    private EmojiPopup emojiPopup = null;

    private void setupListeners() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison trims the field, but setName stores the untrimmed text. For
                // example, with the name "Team", typing "Team " closes without a request, while
                // "Team 2 " is sent with its trailing space.
                if (group
                        .getName()
                        .equals(groupNameEditText.getText().toString().trim())) {
                    finish();
                } else {
                    group.setName(groupNameEditText.getText().toString());
                    // Disabling and dimming the button blocks a second tap from sending a
                    // duplicate request while one is pending.
                    ok.setEnabled(false);
                    ok.setAlpha(0.3f);
                    ApiClient.enqueueBasic(ApiClient.getInstance().createService(GroupService.class).updateGroups(group), new ResultHandler() {
                        @Override
                        public void onSuccess(SPResult result) {
                            ok.setEnabled(true);
                            ok.setAlpha(1f);
                        }

                        @Override
                        public void onError(SPResult result) {
                            de.greenrobot.event.EventBus.getDefault().post(new GroupUpdatedEvent(group));
                            finish();
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // emojiPopup is already built here, because onCreate calls setupEmojiPopup before
                // setupListeners.
                emojiPopup.toggle();
            }
        });
    }

    /**
     * The null check makes later calls do nothing, so the popup and its listeners are created once
     * per activity instance.
     */
    private void setupEmojiPopup(View parentLayout) {
        if (emojiPopup == null) {
            int grayColor = androidx.core.content.ContextCompat.getColor(this, R.color.Grey);
            int grayColorAlpha70 = androidx.core.content.ContextCompat.getColor(this, R.color.GreyAlpha70);
            int searchBackgroundColor = androidx.core.content.ContextCompat.getColor(this, R.color.light_grey_color);
            emojiPopup =
                    EmojiPopup.Builder.fromRootView(parentLayout)
                            .setSelectedIconColor(grayColor)
                            .setIconColor(grayColorAlpha70)
                            .setDividerColor(grayColorAlpha70)
                            .setBackgroundColor(searchBackgroundColor)
                            .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                                @Override
                                public void onEmojiPopupShown() {
                                    // While the popup is open the button shows a keyboard icon,
                                    // and when it closes the emoticon icon returns, so the icon
                                    // always shows what a tap will switch to.
                                    emoticonIcon.setImageResource(
                                            R.drawable.ic_keyboard_black_24dp);
                                }
                            })
                            .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                                @Override
                                public void onEmojiPopupDismiss() {
                                    emoticonIcon.setImageResource(
                                            R.drawable.ic_insert_emoticon_black_24dp);
                                }
                            })
                            .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                                @Override
                                public void onKeyboardClose() {
                                    // Closing the soft keyboard also closes the popup, so the
                                    // popup does not stay on screen without the keyboard.
                                    if (Checks.isNotNull(emojiPopup)) emojiPopup.dismiss();
                                }
                            })
                            .build(groupNameEditText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        groupNameEditText.requestFocus();
        // Despite the key name, this extra holds the whole group serialized as JSON, not just an
        // id.
        String groupJson = getIntent().getStringExtra("groupId");
        if (Checks.isNotEmpty(groupJson)) {
            try {
                group = ApplicationFile.getInstance().getObjectMapper().readValue(groupJson, ModelGroup.class);
            } catch (JsonProcessingException e) {
                // A parse failure only prints the stack trace, which leaves group null and sends
                // onCreate into the empty-field branch below.
                e.printStackTrace();
            }
        }
        if (Checks.isNotNull(group) && Checks.isNotNull(group.getName())) {
            groupNameEditText.setText(group.getName());
            textCount.setText(group.getName().length() + "/60");
            // Selecting the whole name means the first keystroke replaces it.
            groupNameEditText.setSelection(0, group.getName().length());
        } else {
            groupNameEditText.setText("");
            textCount.setText("0/60");
        }

        groupNameEditText.setEmojiPopupListener(
                new ChatEditText.EmojiPopupListener() {
                    @Override
                    public EmojiPopup getEmojiPopup() {
                        return emojiPopup;
                    }
                });
        setupEmojiPopup(parentLayout);
        // The watcher is added after setText, so the prefilled name does not trigger it; the
        // counter was already set by hand above.
        setupTextWatcher();
        setupListeners();
    }

    private void setupTextWatcher() {
        groupNameEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // An empty field disables and dims OK. For example, clearing all text
                        // shows "0/60", and typing one character re-enables OK and shows "1/60".
                        if (charSequence.length() == 0) {
                            ok.setEnabled(false);
                            ok.setAlpha(0.3f);
                        } else {
                            ok.setEnabled(true);
                            ok.setAlpha(1f);
                        }
                        textCount.setText(charSequence.length() + "/60");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
    }

    @Override
    public String getScreenName() {
        return "ActivityUpdateGroupName";
    }
}
