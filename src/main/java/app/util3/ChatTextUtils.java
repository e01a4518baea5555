/*
 * Static helpers that turn chat, form and notification data into display text and bind it to
 * Android views. Message previews and notification lines branch on the chat type string, and form
 * messages pass through formatFormSummaryJson into formatFormSummary, which may read the stored
 * answer from the form answer repository. Mentions make a round trip: buildMentionTemplate swaps
 * each "@name" in typed text for the member's user id and records a token, and
 * resolveNotificationText, formatMentionsInChat and formatMentionsInComment later swap each token
 * key back for a current name. Avatar binding shows a colored initial first and lets Glide replace
 * it with the image once it loads. Several helpers read shared state from ApplicationFile's
 * preferences and object mapper.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.NotificationToken;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.widgets.GlideApp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import ah.ListConfiguration;
import mention.MentionBuilder;
import mention.MentionSelectionListener;
import mention.MentionTrigger;
import app.util.Checks;
import app.forms2.LongPressLinkMovementMethod;
import navigation.AppContainer;
import flavor.AppFlavor;
import com.bumptech.glide.request.target.Target;

/**
 * Chat text utilities
 */
public class ChatTextUtils {

    /**
     * Set a chat link click and long click handler
     */
    public static void setLinkClickHandler(final Context context, final TextView messageText, ContainerModelChatViewHolder2.LongClickListener clickListener) {
        // Linkify runs before the movement method is set, so the text already carries link spans
        // for the long-press handler to find.
        LongPressLinkMovementMethod.linkify(Linkify.ALL, messageText);
        LongPressLinkMovementMethod longPressLinkMovementMethod = LongPressLinkMovementMethod.newInstance();
        longPressLinkMovementMethod = longPressLinkMovementMethod.setOnLinkLongClickListener(new LongPressLinkMovementMethod.LinkLongPressListener() {
            @Override
            public boolean onLinkLongClick(TextView textView, String url) {
                // A long press on a link copies that link. A long press with no link url goes back
                // to the caller's listener instead.
                if (Checks.isNotEmpty(url)) {
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        UiUtils.showShortToast(context.getString(R.string.link_copied));
                    } else if (url.startsWith("tel:")) {
                        // The scheme prefix is dropped so only the number reaches the clipboard,
                        // e.g. "tel:+123" becomes "+123". replace removes every occurrence, not
                        // only the leading one.
                        url = url.replace("tel:", "");
                        UiUtils.showShortToast(context.getString(R.string.phone_number_copied));
                    } else if (url.startsWith("mailto:")) {
                        url = url.replace("mailto:", "");
                        UiUtils.showShortToast(context.getString(R.string.email_address_copied));
                    } else {
                        UiUtils.showShortToast(context.getString(R.string.text_copied));
                    }
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text also serves as the clip label.
                    ClipData clip = ClipData.newPlainText(url, url);
                    clipboard.setPrimaryClip(clip);
                } else {
                    clickListener.onLongClick();
                }
                // Returning true marks every long press as handled, in both branches.
                return true;
            }
        });
        // Without this movement method the links would be neither clickable nor long-pressable.
        messageText.setMovementMethod(longPressLinkMovementMethod);

    }

    /**
     * Load avatar from url using name first letter as a backup
     */
    public static void bindAvatar(ImageView imageView, TextView avatar, String name, String avatarUrl, Context context, boolean isPinnedChat) {
        // The initial is drawn first so something shows while the image loads or if it fails. With
        // a null name, both views are hidden.
        if (Checks.isNotNull(name)) {
            avatar.setBackground(createAvatarBackground(avatar, name, context));
            avatar.setText(getInitial(name));
            avatar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        // When an url is given, the image view stays hidden until Glide reports the image ready,
        // and then the two views swap.
        if (Checks.isNotNull(avatarUrl)) {
            // Pinned chats skip Glide's memory cache but still use the automatic disk cache. The
            // listener is the same in both branches.
            if (isPinnedChat)

                GlideApp.with(imageView.getContext())
                        .load(avatarUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide continue its default handling. On
                                // failure the initial simply stays visible.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                avatar.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                // Returning false lets Glide still put the drawable into the image
                                // view after this swap.
                                return false;
                            }
                        })
                        .into(imageView);
            else {
                GlideApp.with(imageView.getContext())
                        .load(avatarUrl)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                avatar.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(imageView);
            }
        }
    }

    /**
     * Pass a string in the formats FFF, FFFFFF, #FFF, #FFFFFF
     */
    public static int parseHexColor(String colorString1) {

        // This value is returned when parsing fails, so callers get 1 rather than an exception.
        int parsedColor = 1; //this is the default parsed color from the string
        try {
            String c = colorString1.trim();

            // Every '#' is removed, not only a leading one, and a single '#' is added back before
            // parsing.
            if (c.contains("#")) {
                c = c.replace("#", "");
            }

            // Short strings are padded on the right with zeros, not expanded: "FFF" becomes
            // "#FFF000" and "AB" becomes "#AB0000".
            if (c.length() < 6) {
                int diff = 6 - c.length();

                for (int i = 0; i < diff; i++) {
                    c = c + "0";
                }
            }

            // Color.parseColor accepts the six-digit result, and an eight-digit input passes
            // through unpadded. Anything else throws and is caught below.
            parsedColor = Color.parseColor("#" + c);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parsedColor;
    }

    /**
     * Removes every brace, bracket and double quote wherever it appears, so {"a":["x","y"]}
     * becomes a:x,y. Commas and colons are kept.
     */
    public static String stripJsonBrackets(String json) {
        return json.replace("{", "")
                .replace("}", "")
                .replace("]", "")
                .replace("[", "")
                .replace("\"", "")
                ;
    }

    public static String joinWithSeparator(ArrayList<String> list, String separator) {
        StringBuilder sb = new StringBuilder();

        // Each item is followed by the separator and a space. Then the single character at the
        // last index of the separator is deleted, so ["a","b"] with "," yields "a, b " with the
        // final space kept.
        for (Object s : list) {
            sb.append(s.toString());
            sb.append(separator + " ");
        }

        sb.deleteCharAt(sb.lastIndexOf(separator));
        return sb.toString();
    }

    /**
     * Builds its result the same way as joinWithSeparator.
     */
    public static String joinWithDelimiter(ArrayList<String> list, String delimeter) {
        StringBuilder sb = new StringBuilder();

        for (Object s : list) {
            sb.append(s.toString());
            sb.append(delimeter + " ");
        }

        sb.deleteCharAt(sb.lastIndexOf(delimeter));
        return sb.toString();
    }

    /**
     * Bind company logo
     */
    public static void bindHomeLogo(ImageView imageView, LinearLayout imageContainer, TextView avatar, TextView pageTitle, Context context) {
        // The company name and square logo come from the company config kept in preferences.
        Preferences preferences = ApplicationFile.getInstance().getPreferences();

        String homePageLogo = "";

        //if the company config is not null
        String companyTitle = "";
        // The title falls back to the home page string when there is no config or no company name.
        // The logo stays empty unless a square logo is set.
        if (Checks.isNotNull(preferences.getModelCompanyConfig())) {
            if (Checks.isNotNull(preferences.getModelCompanyConfig().getDisplayConfiguration()) && Checks.isNotNull(preferences.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo())) {
                homePageLogo = preferences.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo();
            }

            if (Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyName())) {
                companyTitle = preferences.getModelCompanyConfig().getCompanyName();
            } else {
                companyTitle = context.getString(R.string.home_page_title);
            }
        } else {
            companyTitle = context.getString(R.string.home_page_title);
        }

        // The initial of the title is shown first, as in bindAvatar.
        pageTitle.setText(companyTitle);
        avatar.setBackground(createAvatarBackground(avatar, companyTitle, context));
        avatar.setText(getInitial(companyTitle));
        avatar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        if (Checks.isNotEmpty(homePageLogo)) {
            GlideApp.with(imageView.getContext())
                    .load(homePageLogo)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Unlike bindAvatar, a failed load here explicitly restores the
                            // initial and hides the image view.
                            avatar.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            avatar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(imageView);

        } else {
            // With no logo, the app icon replaces the initial only when
            // AppUtils.isDeviceCompromised returns true. Otherwise the initial stays.
            if (AppUtils.isDeviceCompromised()) {
                avatar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.app_icon);
            }
        }
    }

    public static NotificationChatTemplate buildMentionTemplate(List<ModelGroupMember> mentions, String textContent) {
        //so here we convert each mention into a token
        //each mention in the text will be replaced to the key that we put in the token
        NotificationChatTemplate template = new NotificationChatTemplate();

        List<NotificationToken> tokens = new ArrayList<>();
//here we need to iterate over each member in the mention and replace the token in the chat text

        for (ModelGroupMember member : mentions) {
            String memberUI = member.getGroupMemberName();
            String memberTextFormat = member.getUserId().toString();

            // String.replace swaps every occurrence of "@name", so a member mentioned twice
            // becomes the id in both places.
            textContent = textContent.replace("@" + memberUI, memberTextFormat);

            NotificationToken token = new NotificationToken();
            token.setDefaultValue(memberUI);
            token.setKey(memberTextFormat);
            token.setType("GROUP_MEMBER");

            // A member listed twice in mentions yields two identical tokens.
            tokens.add(token);
        }

        template.setTextTemplate(textContent);
        template.setTokens(tokens);

        return template;
    }

    public static void setupMentionSuggestions(final Context context, ListConfiguration<ModelGroupMember> configuration, EditText view, final List<ModelGroupMember> userMentions) {
        final Drawable drawable = context.getDrawable(R.drawable.background_form); //mention background drawable

        MentionTrigger mentionWholeWord = new MentionTrigger('@');

        MentionSelectionListener<ModelGroupMember> selectionListener = new MentionSelectionListener<ModelGroupMember>() {
            @Override
            public boolean onItemSelected(Editable editable, ModelGroupMember item) {
                // No mention range means the cursor is not inside a mention, so the selection is
                // refused and the text is left unchanged.
                int[] startEndMention = MentionTrigger.getMentionRange(editable);
                if (startEndMention == null)
                    return false;

                int mentionStart = startEndMention[0];
                int mentionEnd = startEndMention[1];

                // The trailing space ends the mention, so the next typed character is not part of
                // it.
                String mention = "@" + item.getGroupMemberName() + " ";

                // Members are added on every selection, so picking the same member twice puts it
                // in the list twice.
                userMentions.add(item);

                // The range is treated as starting just after the '@', so one is subtracted to
                // overwrite the '@' too. For "hi @jo" with range 4 to 6, characters 3 to 6 become
                // "@John ", and the span then covers 3 to 9.
                editable.replace(mentionStart - "@".length(), mentionEnd, mention);
                // Exclusive-exclusive bounds keep text typed right before or after the mention
                // from taking on the blue color.
                editable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue600)), mentionStart - "@".length(), mentionStart - "@".length() + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }
        };

        // The builder wires the background, the trigger, the list configuration and the selection
        // listener onto the view.
        MentionBuilder.attach(view)
                .elevation(6.0f)
                .background(drawable)
                .trigger(mentionWholeWord)
                .listConfiguration(configuration)
                .selectionListener(selectionListener)
                .build();
    }

    /*
     * Unified helper to get chat title
     * */
    public static String chatPreviewText(ModelChat chat, ModelContact participantInfo) {
        // Returns a one-line preview. Deleted messages get a notice that depends on the sender,
        // media types get a code-point prefix and a localised label, and any unlisted type falls
        // back to the raw text.
        String title = "";

        // The archived check comes before the type checks, so a deleted message of any type shows
        // only the deletion notice.
        if (chat.isArchived()) {
            if (chat.fromSelf())
                title = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.you_deleted_this_message);
            else
                title = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_message_has_been_deleted);
        } else if (chat.getType().equals("IMAGE")) {
            // The prefix is built from a code point because it lies above the 16-bit char range
            // and needs a surrogate pair.
            String imageEmoji = new String(Character.toChars(0x1F4F7));
            title = imageEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.image);
        } else if (chat.getType().equals("AUDIO")) {
            String audioEmoji = new String(Character.toChars(0x266B));
            title = audioEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.audio);
        } else if (chat.getType().equals("VIDEO")) {
            String videoEmoji = new String(Character.toChars(0x1F3AC));
            title = videoEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.video);
        } else if (chat.getType().equals("FILE")) {
            String documentEmoji = new String(Character.toChars(0x1F4C4));
            title = documentEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.file);
        } else if (chat.getType().equals("POLL")) {
            title = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.Poll);
        } else if (chat.getType().equals("PAYMENT")) {
            // The text is read as a JSON object, and currency and amount are joined with no space.
            // So {"currency":"USD","amount":"10"} previews as "Payment : USD10", and unparsable
            // text gives "Payment : ".
            String amoutnAndCurrency = "";
            try {
                JSONObject amountObject = new JSONObject(chat.getText());
                amoutnAndCurrency = amountObject.getString("currency");
                amoutnAndCurrency = amoutnAndCurrency + (amountObject.getString("amount"));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            title = "Payment : " + amoutnAndCurrency;
        } else if (chat.getType().equals("LOCATION")) {

            String locationEmoji = new String(Character.toChars(0x1F4CD));
            title = locationEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.location);
        } else if (chat.getType().equals("CONTACT")) {

            String contactEmoji = new String(Character.toChars(0x1F464));
            title = contactEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.contact);
        } else {
            // Plain text and unrecognised types show the message text unchanged.
            title = chat.getText();
        }
        return title;
    }

    /*
     * Unified helper to get chat title
     * */
    public static String buildChatNotificationText(ModelChat chat, ModelGroup group, String participant, boolean includeName) {
        // The sender name from ChatUtilities takes priority. The participant argument is used only
        // when that name is empty, and the unknown string only when both are empty.
        String name = ChatUtilities.getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName());

        String title = "";
        String formName = "";

        String participantName = "";
        // With includeName false the prefix stays empty, so lines carry no sender name.
        if (includeName) {
            if (Checks.isNotEmpty(name)) {
                participantName = name;
            } else {
                if (participant == null || participant.isEmpty()) {
                    participantName = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.unknown);
                } else {
                    participantName = participant;
                }
            }
            // For example, sender "Ann" gives the prefix "Ann : ".
            participantName = participantName + " : ";
        }

        // As in chatPreviewText, deletion overrides the type.
        if (chat.isArchived()) {
            if (chat.fromSelf())
                title = participantName + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.you_deleted_this_message);
            else
                title = participantName + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_message_has_been_deleted);
        } else if (chat.getType().equals("FORM")) {
            // The form name is taken from the chat's form name first, then the attached form's
            // localised name, then a "name" key parsed from the chat text. If the text is null,
            // the chat is only logged and the name stays empty.
            formName = "";
            if (chat.getFormName() != null && !chat.getFormName().isEmpty()) {
                formName = chat.getFormName();
            } else if (chat.modelForm != null && chat.modelForm.getLocalisedName() != null && !chat.modelForm.getLocalisedName().isEmpty()) {
                formName = chat.modelForm.getLocalisedName();
            } else {
                if (chat.getText() != null) {
                    try {
                        // A parse failure leaves the name empty rather than aborting the line.
                        HashMap<String, String> formText = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), HashMap.class);
                        formName = formText.get("name");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.d("Cell Content Info", "There is no field in model chat to generate the comment for Form type :" + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chat));
                    } catch (JsonProcessingException jsonProcessingException) {
                        jsonProcessingException.printStackTrace();
                    }
                }
            }
            // The summary after the name comes from parsing the same chat text as a form answer
            // summary. If that parse fails, the raw text is appended.
            title = participantName + formName + " : " +
                    formatFormSummaryJson(chat.getText());
        } else if (chat.getType().equals("IMAGE")) {
            String imageEmoji = new String(Character.toChars(0x1F4F7));
            title = participantName + imageEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.image);
        } else if (chat.getType().equals("AUDIO")) {
            String audioEmoji = new String(Character.toChars(0x266B));
            title = participantName + audioEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.audio);
        } else if (chat.getType().equals("VIDEO")) {
            String videoEmoji = new String(Character.toChars(0x1F3AC));
            title = participantName + videoEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.video);
        } else if (chat.getType().equals("FILE")) {
            String documentEmoji = new String(Character.toChars(0x1F4C4));
            title = participantName + documentEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.file);
        } else if (chat.getType().equals("POLL")) {
            String documentTitle = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.Poll);
            // A poll flagged as stopped shows the stopped label in place of the plain poll label.
            if (Checks.isNotNull(chat.getPoll()) && Checks.isTrue(chat.getPoll().isStopPoll())) {
                documentTitle = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.poll_stopped);
            }
            title = participantName + documentTitle;
        } else if (chat.getType().equals("PAYMENT")) {
            String amountAndCurrency = "";
            try {
                JSONObject amountObject = new JSONObject(chat.getText());
                amountAndCurrency = amountObject.getString("currency");
                amountAndCurrency = amountAndCurrency + (amountObject.getString("amount"));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            title = participantName + "Payment : " + amountAndCurrency;
        } else if (chat.getType().equals("BROADCAST")) {
            // Broadcast text is shown as is, after the fixed "Broadcast : " label.
            title = participantName + "Broadcast : " + chat.getText();
        } else if (chat.getType().equals("NOTIFICATION")) {
            // Notification chats are resolved against the group's members and carry no sender
            // prefix. group must be non-null for this type, since its id is read here.
            title = resolveNotificationText(ApplicationFile.getInstance().getPreferences(), group.getGroupId(), chat.getText());
        } else if (chat.getType().equals("LOCATION")) {
            // Location and contact lines omit the sender prefix, unlike the other media types.
            String locationEmoji = new String(Character.toChars(0x1F4CD));
            title = locationEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.location);
        } else if (chat.getType().equals("CONTACT")) {
            String contactEmoji = new String(Character.toChars(0x1F464));
            title = contactEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.contact);
        } else {
            title = participantName + chat.getText();
        }

        return title;
    }

    /**
     * Copy text to clipboard
     */
    public static void copyToClipboard(Context context, String s) {
        // As with the link long press, the copied text is also the clip label. A long toast
        // confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(s, s);
        clipboard.setPrimaryClip(clip);
        UiUtils.showLongToast(context.getString(R.string.copied_to_clipboard));
    }

    /**
     * Base 64 encode a string
     */
    public static String base64Encode(String input) {
        // Bytes are taken as UTF-8, and NO_WRAP keeps the output on one line, e.g. "hi" encodes to
        // "aGk=".
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Pick a name color
     */
    public static String pickNameColor(String name, Context context) {
        // The palette comes from a string array resource. Its entries are later fed to
        // Color.parseColor in createAvatarBackground.
        String[] names = context.getResources().getStringArray(R.array.name_colors_array);

        int len = name.length();
        int c = 0;
        // The character codes are summed and the sum is taken modulo the palette size, so a name
        // always gets the same color. "Ab" sums 65 + 98 = 163, which with 10 colors is index 3. An
        // empty name sums to 0 and gets the first color.
        for (int i = 0; i < len; i++) {
            char ch = name.charAt(i);
            c += Character.valueOf(ch);
        }

        return names[c % names.length];
    }

    /**
     * Primary Sign In Method
     */
    public static String getPrimarySignInMethod(ModelCompanyConfig companyConfig) {
        // This default is used when there is no config, no sign-in order, or an empty first entry.
        String primaryMethod = "PHONE"; //default sign in method

        if (Checks.isNotNull(companyConfig)) {
            CompanyAuthConfig config = companyConfig.getCompanyAuthConfig();

            // Only the first entry of the sign-in order matters; later entries are ignored here.
            if (Checks.isNotNull(config) && Checks.hasItems(config.getSignInOrder()) && Checks.isNotNull(config.getSignInOrder())) {
                //get the sign in order

                List<String> signInOrder = config.getSignInOrder();

                if ((signInOrder.size() > 0) && Checks.isNotEmpty(signInOrder.get(0))) {
                    primaryMethod = signInOrder.get(0);
                }
            }
        }

        return primaryMethod;
    }

    /**
     * Get a font family from name
     */
    public static String getFontFamily(String fontName) {
        // Unmatched names fall back to the plain sans-serif family, the same as "regular".
        // Matching ignores case.
        String fontFamily = "sans-serif";
        if (Checks.stringsEqualIgnoreCase(fontName, "regular")) {
            fontFamily = "sans-serif";
        } else if (Checks.stringsEqualIgnoreCase(fontName, "medium")) {
            fontFamily = "sans-serif-medium";
        } else if (Checks.stringsEqualIgnoreCase(fontName, "light")) {
            fontFamily = "sans-serif-light";
        } else if (Checks.stringsEqualIgnoreCase(fontName, "thin")) {
            fontFamily = "sans-serif-thin";
        } else if (Checks.stringsEqualIgnoreCase(fontName, "black")) {
            fontFamily = "sans-serif-black";
        }

        return fontFamily;
    }

    /**
     * Get font style
     */
    public static int getFontStyle(String style) {
        // Only "italic" changes the style. Every other value, including "regular", gives NORMAL.
        int fontStyle = android.graphics.Typeface.NORMAL;
        if (Checks.stringsEqualIgnoreCase(style, "regular")) {
            fontStyle = android.graphics.Typeface.NORMAL;
        } else if (Checks.stringsEqualIgnoreCase(style, "italic")) {
            fontStyle = android.graphics.Typeface.ITALIC;
        }

        return fontStyle;
    }

    /**
     * Bottom to top gradient drawable for chat name label
     */
    @SuppressLint("ResourceType")
    public static GradientDrawable createAvatarBackground(TextView avatar, String name, Context context) {
        // The color comes either from the accent color resource, for flavors that use it, or from
        // the name-derived palette. Either way, the same name always gets the same background.
        int color = 0;
        if (Checks.isTrue(AppFlavor.useAccentColor())){
            // The color resource is read as a string so it can be parsed the same way as the
            // palette entries.
            color = Color.parseColor(context.getResources().getString(R.color.colorAccent));
        } else {
            color = Color.parseColor(pickNameColor(name, context));
        }

        //lighter shade of color

        int color2 = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 200);

        // color2 keeps the RGB of color with alpha 200 of 255. The gradient therefore runs from
        // the solid color at the bottom to a slightly translucent one at the top.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color2});
        // A zero radius keeps square corners.
        gradientDrawable.setCornerRadius(0f); //form radius


        return gradientDrawable;
    }

    /**
     * Get language display name
     */
    public static String getLanguageDisplayName() {

        Preferences preferences = ApplicationFile.getInstance().getPreferences();

        // The stored language code maps to a name written in that language with an English gloss.
        // Null preferences, an empty code, or a code outside the switch all give "English".
        String displayName = "English";

        if (Checks.isNotNull(preferences)) {
            if (Checks.isNotEmpty(preferences.getAppSelectedLanguage())) {

                String selectedLanguage = preferences.getAppSelectedLanguage();

                // The switch compares codes exactly, including case, so "EN" is not recognised.
                switch (selectedLanguage) {
                    case "en":
                        displayName = "English";
                        break;

                    case "hi":
                        displayName = "हिन्दी (Hindi)";
                        break;

                    case "es":
                        displayName = "Español (Spanish)";
                        break;

                    case "fr":
                        displayName = "Francais (French)";
                        break;

                    case "am":
                        displayName = "አማርኛ (Amharic)";
                        break;

                    case "sw":
                        displayName = "kiswahili (Swahili)";
                        break;
                    case "so":
                        displayName = "Soomaali (Somali)";
                        break;
                    case "ti":
                        displayName = "ትግርኛ (Tigrinya)";
                        break;
                }
            }
        }

        return displayName;
    }

    /**
     * Get the initial character from name
     */
    public static String getInitial(String name) {
        // Returns the first character uppercased, or an empty string for a null or empty name.
        String inital = "";
        if (Checks.isNotEmpty(name)) {

            if (name.length() > 1) {
                inital = name.substring(0, 1);
            } else {
                inital = name.substring(0, 1);
            }
        }

        // toUpperCase without an argument uses the default locale.
        return inital.toUpperCase();
    }

    /**
     * Format form summary
     */
    public static String formatFormSummary(ModelFormAnswerSummary formAnswerSummary) {
        // This value is returned on any exception and for types that end without a value, so
        // callers get an empty string rather than a failure.
        String formString = "";

        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

        try {

            // When the summary has no cached value, the answer is looked up by id and the value
            // under the first field key is written back onto the summary. The same object
            // therefore changes for later reads.
            if (formAnswerSummary.getFirstFieldValue() == null) {
                ModelFormAnswer formAnswer = AppContainer.Companion.getInstance().getFormAnswerRepository().findByAnswerId(formAnswerSummary.getAnswerId());

                //lets get the first line content from the formAnswer
                //get the first field data

                if (formAnswerSummary.getFirstField() != null && formAnswer != null) {

                    Object firstFieldData = formAnswer.getAnswerByKey(formAnswerSummary.getFirstField());
                    formAnswerSummary.setFirstFieldValue(firstFieldData);

                }
            }

            // Dispatch is on the first field type. A null type, or a type not listed here, falls
            // through to the generic bracket stripping at the end.
            if (formAnswerSummary.getFirstFieldType() != null) {
                if (formAnswerSummary.getFirstFieldType().equals("group_member")) {
                    //convert the form data into a arraylist
                    if (formAnswerSummary.getFirstFieldValue() != null) {
                        // A list of members is joined with ", ". Entries that are neither
                        // identifier objects nor maps add only the separator.
                        if (formAnswerSummary.getFirstFieldValue() instanceof ArrayList) {
                            StringBuilder memberNames = new StringBuilder();

                            ArrayList groupMembers = ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswerSummary.getFirstFieldValue(), ArrayList.class);
                            // An empty list skips the join and reaches the map cast below, which
                            // throws and leaves the result empty through the outer catch.
                            if (groupMembers != null && groupMembers.size() > 0) {
                                for (int index = 0; index < groupMembers.size(); index++) {

                                    if (groupMembers.get(index) instanceof GroupMembersIdentifierPojo) {
                                        memberNames.append(((GroupMembersIdentifierPojo) groupMembers.get(index)).getName());
                                    } else if (groupMembers.get(index) instanceof HashMap) {
                                        HashMap memberObject = (HashMap) groupMembers.get(index);
                                        memberNames.append(memberObject.get("name"));
                                    }

                                    // Every entry appends ", ", and the last two characters are
                                    // cut afterwards, so members "Ann" and "Bo" give "Ann, Bo".
                                    memberNames.append(", ");
                                }
                                //then return that as a text

                                return memberNames.substring(0, memberNames.length() - 2);
                            }
                        } else if (formAnswerSummary.getFirstFieldValue() instanceof String) {
                            //the answer is treated as a single member
                            try {
                                // A string value is parsed as the JSON object of one member and
                                // shown as "name : phone". If parsing fails, control drops to the
                                // cast below.
                                LinkedHashMap formTextData = ApplicationFile.getInstance().getObjectMapper().readValue(formAnswerSummary.getFirstFieldValue().toString(), LinkedHashMap.class);

                                return formTextData.get("name") + " : " + formTextData.get("phone");

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // A value already parsed into a map is shown directly as "name : phone",
                        // e.g. name "Ann" and phone "555" give "Ann : 555". A missing key prints
                        // as null.
                        LinkedHashMap formTextData = (LinkedHashMap) formAnswerSummary.getFirstFieldValue();
                        return formTextData.get("name") + " : " + formTextData.get("phone");
                    }
                } else if ((formAnswerSummary.getFirstFieldType().equals("string_list")) || formAnswerSummary.getFirstFieldType().equals("large_itemqty")) {

                    // List-like values are shown by their string form with brackets and quotes
                    // removed. A null value gives an empty string.
                    formString = stripJsonBrackets(formAnswerSummary.getFirstFieldValue() != null ? formAnswerSummary.getFirstFieldValue().toString() : "");
                    return formString;

                } else if (formAnswerSummary.getFirstFieldType().equals("image")) {
                    String imageEmoji = new String(Character.toChars(0x1F4F7));
                    return imageEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.image);

                } else if (formAnswerSummary.getFirstFieldType().equals("timestamp")) {
                    String dateString = "";
                    try {
                        // The timestamp may arrive as a Long or as a Double from JSON parsing, and
                        // a Double is truncated toward zero. Any other type throws, the date stays
                        // empty, and only the label is returned, with a leading space.
                        Long dateValue = (formAnswerSummary.getFirstFieldValue() instanceof Long ? (Long) formAnswerSummary.getFirstFieldValue() : Long.valueOf(((Double) formAnswerSummary.getFirstFieldValue()).longValue()));
                        dateString = app.datetime.DateUtils2.formatDate("dd MMM yyyy", dateValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return dateString + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.timestamp);
                } else if (formAnswerSummary.getFirstFieldType().equals("location")) {
                    String locationEmoji = new String(Character.toChars(0x1F4CD));
                    return locationEmoji + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.location);
                } else if (formAnswerSummary.getFirstFieldType().equals("geofence")) {
                    String locationEmoji = new String(Character.toChars(0x1F4CD));
                    return locationEmoji + " " + "GeoFence";
                } else if (formAnswerSummary.getFirstFieldType().equals("item_quantity")) {
                    // Each map entry is read as a map holding "title" and "quantity", giving one
                    // line per entry ending in a newline. For example,
                    // {"i1":{"title":"Tea","quantity":2}} gives "Tea : 2\n".
                    LinkedHashMap formTextData = (LinkedHashMap) formAnswerSummary.getFirstFieldValue();

                    try {
                        Set<String> formStringSet = formTextData.keySet();
                        String itemInfo = "";
                        HashMap itemQty;
                        Iterator<String> itemKey = formStringSet.iterator();

                        while (itemKey.hasNext()) {
                            String currentItemId = itemKey.next();

                            itemQty = (HashMap) formTextData.get(currentItemId);

                            itemInfo += itemQty.get("title") + " : " + itemQty.get("quantity") + "\n";

                        }
                        return itemInfo;
                    } catch (Exception ex) {
                        // If any entry has another shape, the whole map's toString is returned
                        // instead.
                        return formTextData.toString();
                    }


                } else if (formAnswerSummary.getFirstFieldType().equals("debit")) {
                    // Debit values show currency and amount separated by a space, unlike the chat
                    // payment line, which joins them directly.
                    LinkedHashMap<String, Object> formTextData = (LinkedHashMap<String, Object>) formAnswerSummary.getFirstFieldValue();
                    //return currency and amount

                    return formTextData.get("currency") + " " + formTextData.get("amount");

                } else if (formAnswerSummary.getFirstFieldType().equals("multimedia")) {
                    // The media kind is read from the MIME type of the local uri when one is set,
                    // otherwise from the remote url. Substring checks test for video, then audio,
                    // then image, and anything else, including an empty type, is labelled as a
                    // file.
                    MediaAnswer mediaAnswer = objectMapper.convertValue(formAnswerSummary.getFirstFieldValue(), MediaAnswer.class);
                    //return the video or whatever type of media it is

                    if (mediaAnswer != null) {
                        String mediaMimeType = "";

                        if (mediaAnswer.getLocalUri() != null) {
                            mediaMimeType = FileUtilities.getMimeType(mediaAnswer.getLocalUri());
                        } else if (mediaAnswer.getUrl() != null) {
                            mediaMimeType = FileUtilities.getMimeType(mediaAnswer.getUrl());
                        }

                        if (mediaMimeType.contains("video")) {
                            return new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.video);
                        } else if (mediaMimeType.contains("audio")) {
                            return new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.audio);
                        } else if (mediaMimeType.contains("image")) {
                            return new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.image);
                        }

                        return new String(Character.toChars(0x1F4C4)) + " " + ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.file);
                    }

                    return formString;
                }
            }

            // Generic fallback: a null value gives an empty string, and anything else gives its
            // string form stripped of JSON brackets and quotes.
            if (formAnswerSummary.getFirstFieldValue() == null) {
                return "";
            }

            formString = stripJsonBrackets(formAnswerSummary.getFirstFieldValue().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formString;
    }

    /**
     * Parses the chat text as a form answer summary and formats it. If parsing throws an
     * IOException, the original string is returned unchanged.
     */
    public static String formatFormSummaryJson(String formJsonString) {

        try {
            ModelFormAnswerSummary answerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(formJsonString, ModelFormAnswerSummary.class);

            return formatFormSummary(answerSummary);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return formJsonString;
    }

    /**
     * Resolve the token placeholders of a notification text
     * <p>
     * Takes a Json string model, parses it and replaces the placeholders with their values
     *
     * @param jsonText model notification chat text
     * @return resolved text
     */
    public static String resolveNotificationText(Preferences preferences, UUID groupId, String jsonText) {
        // The text is parsed as template JSON holding a text template and tokens, and each token
        // key in the template is replaced by a resolved value.
        try {
            NotificationChatTemplate template = ApplicationFile.getInstance().getObjectMapper().readValue(jsonText, NotificationChatTemplate.class);
            String resolvedText = template.getTextTemplate();

            //resolve the tokens placeholder with the value
            if (template.getTokens() != null && template.getTokens().size() > 0) {
                // Tokens are applied in list order, and replace swaps every occurrence of a key,
                // so one token covers a member mentioned several times.
                for (NotificationToken token : template.getTokens()) {
                    //check the token and get the model data
                    String tokenValue = "";
                    // Group member tokens resolve to "You" for the signed-in user. Otherwise they
                    // resolve to the member's current user name in this group, falling back to the
                    // stored default name if the member is not found. Other token types always use
                    // their default value.
                    if (token.getType().equals("GROUP_MEMBER")) {
                        //check whether the token is from the signed in user or not
                        if (Checks.isNotNull(preferences.getLoggedInUserId()) && token.getKey().equals(preferences.getLoggedInUserId().toString())) {
                            tokenValue = "You";
                        } else {
                            //get the group member
                            ModelGroupMember groupMember = AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(groupId, UUID.fromString(token.getKey()));
                            if (groupMember != null) {
                                tokenValue = groupMember.getUserName();

                            } else {
                                //get value from defaults
                                tokenValue = token.getDefaultValue();
                            }
                        }
                    } else {
                        //resolve from default
                        tokenValue = token.getDefaultValue();
                    }

                    //replace the token
                    resolvedText = resolvedText.replace(token.getKey(), tokenValue);
                }
            }

            // The resolved text overwrites the input only after every token is replaced, so a
            // parse failure returns the original text untouched.
            jsonText = resolvedText;
        } catch (IOException e) {
            e.printStackTrace();
            //return the text, its not a json object or the format is unrecognised
        }

        return jsonText;
    }

    /**
     * Produces HTML for a chat bubble. The template is HTML-encoded first, then each token key is
     * replaced by a colored font tag around the encoded display name, so the inserted tags are the
     * only markup.
     */
    public static String formatMentionsInChat(ModelChat chat) {
        //message is a json object
        String messageContent = "";

        // convertValue maps the chat's formatted-text object onto the template type rather than
        // parsing a string.
        NotificationChatTemplate notificationChatTemplate = ApplicationFile.getInstance().getObjectMapper().convertValue(chat.getFormattedText(), NotificationChatTemplate.class);
        String content = TextUtils.htmlEncode(notificationChatTemplate.getTextTemplate());

        //resolve the tokens placeholder with the value
        if (notificationChatTemplate.getTokens() != null && notificationChatTemplate.getTokens().size() > 0) {
            for (NotificationToken token : notificationChatTemplate.getTokens()) {

                String tokenUI = "";
                if (token.getType().equals("GROUP_MEMBER")) {
                    // A mention of the signed-in user shows their stored user name with '@', not
                    // "You" as in notification text. This step reads the logged-in user id, so one
                    // must be present.
                    if (token.getKey().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString())) {
                        //you
                        tokenUI = "@" + ApplicationFile.getInstance().getPreferences().getLoggedInUserName();
                    } else {
                        ModelGroupMember groupMember = AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(chat.getGroupId(), UUID.fromString(token.getKey()));
                        // A member that is no longer found falls back to the token's default value
                        // through mentionText.
                        tokenUI = groupMember != null ? ("@" + groupMember.getUserName()) : mentionText(token);
                    }
                } else {
                    tokenUI = mentionText(token);
                }

                // The color attribute holds the signed decimal int from ContextCompat.getColor, so
                // an opaque color prints as a negative number.
                String coloredTokenUI = "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600) + "\">" + TextUtils.htmlEncode(tokenUI) + "</font>";

                content = content.replace(token.getKey(), coloredTokenUI);
            }
        }

        messageContent = content;
        return messageContent;
    }

    /**
     * Uses the same token resolution as formatMentionsInChat, but neither the template nor the
     * inserted names are HTML-encoded, and the group id comes from the comment.
     */
    public static String formatMentionsInComment(ModelComment comment) {
        NotificationChatTemplate notificationChatTemplate = ApplicationFile.getInstance().getObjectMapper().convertValue(comment.getFormattedText(), NotificationChatTemplate.class);
        String content = notificationChatTemplate.getTextTemplate();

        //resolve the tokens placeholder with the value
        if (notificationChatTemplate.getTokens() != null && notificationChatTemplate.getTokens().size() > 0) {
            for (NotificationToken token : notificationChatTemplate.getTokens()) {

                String tokenUI = "";
                if (token.getType().equals("GROUP_MEMBER")) {
                    if (token.getKey().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString())) {
                        tokenUI = "@" + ApplicationFile.getInstance().getPreferences().getLoggedInUserName();
                    } else {
                        ModelGroupMember groupMember = AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(comment.getGroupId(), UUID.fromString(token.getKey()));
                        tokenUI = groupMember != null ? ("@" + groupMember.getUserName()) : mentionText(token);
                    }
                } else {
                    tokenUI = mentionText(token);
                }

                String coloredTokenUI = "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600) + "\">" + tokenUI + "</font>";

                content = content.replace(token.getKey(), coloredTokenUI);
            }
        }

        return content;
    }

    private static String mentionText(NotificationToken token) {
        String defaultValue = token.getDefaultValue();

        return defaultValue.contains("@") ? token.getDefaultValue() : "@" + token.getDefaultValue();
    }

    /**
     * Reads a static int field by name through reflection. It returns -1 when the field is
     * missing, not an int, or not readable.
     */
    public static int getStaticIntField(String fieldName, Class<?> c) {
        int constant = -1;

        try {
            Field f = c.getDeclaredField(fieldName);
            // For a static field the object argument of getInt is ignored, so passing the Field
            // itself works.
            constant = f.getInt(f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return constant;
    }

    /**
     * Create a text style span
     */
    public static Object createTextStyleSpan(String style) {
        // Unrecognised styles fall back to a normal StyleSpan, and the 0 used here equals
        // Typeface.NORMAL.
        Object styleSpan = null;

        if (Checks.stringsEqualIgnoreCase(style, "regular")) {
            styleSpan = new StyleSpan(0);
        } else if (Checks.stringsEqualIgnoreCase(style, "italic")) {
            styleSpan = new StyleSpan(android.graphics.Typeface.ITALIC);
        } else if (Checks.stringsEqualIgnoreCase(style, "underline")) {
            styleSpan = new UnderlineSpan();
        } else if (Checks.stringsEqualIgnoreCase(style, "strikethrough")) {
            styleSpan = new StrikethroughSpan();
        } else {
            styleSpan = new StyleSpan(0);
        }

        return styleSpan;
    }


    /**
     * Convert text size string to integer value
     */
    public static int toFontSize(String textSize) {
        // Both snake and camel spellings are accepted and matching ignores case. Anything unknown
        // gives 14, the same as "Small".
        int fontSize = 14;

        if (Checks.stringsEqualIgnoreCase(textSize, "Extra_Small") || Checks.stringsEqualIgnoreCase(textSize, "extraSmall")) {
            fontSize = 12;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Extra_Small_Small") || Checks.stringsEqualIgnoreCase(textSize, "extraSmallSmall")) {
            fontSize = 13;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Small")) {
            fontSize = 14;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Small_Medium") || Checks.stringsEqualIgnoreCase(textSize, "smallMedium")) {
            fontSize = 15;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Medium")) {
            fontSize = 16;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Large")) {
            fontSize = 18;
        } else if (Checks.stringsEqualIgnoreCase(textSize, "Extra_Large") || Checks.stringsEqualIgnoreCase(textSize, "extraLarge")) {
            fontSize = 20;
        }

        return fontSize;
    }

    /**
     * Hide branding
     */
    public static void hideBrandingIfNeeded(View brandLayout) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();

        // Branding is hidden only when the flag is present and true. A missing preference, config
        // or flag keeps it visible.
        if (Checks.isNotNull(preferences) && Checks.isNotNull(preferences.getModelCompanyConfig()) && Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig()) && Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding()) && Checks.isTrue(preferences.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding())) {
            brandLayout.setVisibility(View.GONE);
        } else {
            brandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Use html text tags in the text
     */
    public static Spanned fromHtmlText(String text) {

        // A null input becomes an empty Spanned rather than a failure.
        if (text == null) {
            text = "";
        }

        Spanned spanned = Html.fromHtml(text);

        return spanned;
    }

    /**
     * Use html text tags in the text without newline support
     */
    public static Spanned fromHtmlTextNoNewlines(String text) {

        if (text == null) {
            text = "";
        }

        // Newlines are deleted, not turned into spaces, so "a\nb" becomes "ab".
        text = text.replace("\n", "");

        Spanned spanned = Html.fromHtml(text);

        return spanned;
    }

    public static void sortMembersByName(ArrayList<ModelGroupMember> members) {
        // Sorts the caller's list in place using String.compareTo, which is case-sensitive, so
        // "Zed" comes before "ann".
        Collections.sort(members, new Comparator<ModelGroupMember>() {
            @Override
            public int compare(ModelGroupMember o1, ModelGroupMember o2) {
                return o1.getGroupMemberName().compareTo(o2.getGroupMemberName());
            }
        });
    }

    public static String getCurrencySymbol() {
        // The currency is found from the stored country code alone, and its symbol is given for
        // the default locale, e.g. "$" for "US" in an English locale. A country code that Currency
        // does not support makes getInstance throw.
        return Currency.getInstance(new Locale("", ApplicationFile.getInstance().getPreferences().getCountryCode())).getSymbol();
    }

    /**
     * Returns true if the string is a valid e-mail address
     */
    public static boolean isValidEmail(CharSequence target) {
        // The whole sequence must match the platform email pattern, not just part of it.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Returns true if the string is empty
     */
    public static boolean isEmptyString(String val) {
        // Null and "" count as empty; whitespace-only strings do not.
        return (val == null || val.isEmpty());
    }

}
