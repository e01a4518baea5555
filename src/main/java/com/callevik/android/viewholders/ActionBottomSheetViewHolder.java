/*
 * Renders one form entry in a chat-actions bottom sheet and decides what a tap on it does. bind
 * tints the icon and its backdrop with a palette color picked by hashing the form's localized
 * name, then installs a click handler. For forms flagged for server-side answers, the handler
 * shows a confirmation popup or dialog when one is configured, or else submits a minimal answer at
 * once through sendAnswer. Other forms either offer existing drafts from the chat DAO or open the
 * submit form. The context given to the constructor is the one handed to every dialog helper.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;

import app.util.Checks;
import app.formfields.FormFieldUtils;
import app.bridatro.BridaTro;
import navigation.AppContainer;
import outline.RoundedOutlineProvider2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.UUID;

public class ActionBottomSheetViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    @BindView(R.id.formName)
    TextView formName;

    @BindView(R.id.formNameLinearLayout)
    RelativeLayout formNameLinearLayout;

    @BindView(R.id.formImageBackground)
    LinearLayout formImageBackGround;

    @BindView(R.id.formImage)
    ImageView formImage;

    /**
     * Palette of color strings from resources; each entry must be parseable by Color.parseColor,
     * since bind passes the chosen one straight to it.
     */
    @BindArray(R.array.name_colors_array)
    String[] bubbleCodes;

    public ActionBottomSheetViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(final ModelForm form, final UUID chatId, final ChatActionsBottomSheet.ActionListener listener) {
        // The same localized name always maps to the same palette slot, so a form keeps its color
        // across rebinds.
        int colorFOrBackGround = Color.parseColor(getColorCodeForString(form.getLocalisedName()));
        // Alpha 40 out of 255 turns the icon color into a faint tint for the rounded backdrop.
        int colorOfImage = ColorUtils.setAlphaComponent(colorFOrBackGround, 40);//15% of the color for transparency effect

        formName.setText(form.getLocalisedName());
        formImage.setColorFilter(colorFOrBackGround);//Color of the icon
        formImageBackGround.setBackgroundColor(colorOfImage);//background color of the icon
        // Clipping to the outline makes the tinted background follow the rounded shape instead of
        // a plain rectangle.
        formImageBackGround.setOutlineProvider(new RoundedOutlineProvider2());
        formImageBackGround.setClipToOutline(true);

        formNameLinearLayout.setOnClickListener(view -> {

            // The ternary yields the server flag itself when Checks accepts it and false
            // otherwise, so this branch runs only when settings exist and the flag is set.
            if (Checks.isNotNull(form.getFormSetting()) && Checks.isTrue(form.getFormSetting().isGenerateAnswerOnServer()) ? form.getFormSetting().isGenerateAnswerOnServer() : false) {
                listener.onRefresh();
                // A confirmation configured on the submit button takes precedence over the
                // field-level confirmation config; both dialog paths return before sendAnswer and
                // leave submission to the popup helpers, which receive the listener.
                if (Checks.isNotNull(form.getFormSetting()) && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()) && Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())) {
                    PopupConfiguration popupConfiguration = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig();
                    BridaTro.showFormPopup(context, popupConfiguration, form, null, listener);
                    return;
                } else if (Checks.isNotNull(form.getFormSetting())) {
                    if (Checks.isNotNull(form.getFormSetting().getConfirmationFieldConfig())) {
                        BridaTro.showConfirmationDialog(context, form, null, listener);
                        return;
                    }
                }
                sendAnswer(form, listener);
            } else {
                // Drafts are looked up by group id and form name; when any exist the draft dialog
                // lets the user pick one, otherwise the blank submit form opens.
                ArrayList<ModelChat> drafts = AppContainer.Companion.getInstance().getChatDao().getDraftForms(form.getGroupId(), form.getName());
                if (Checks.hasItems(drafts)) {
                    listener.onRefresh();
                    FormFieldUtils.showDraftFoundDialog(listener, null, drafts, form, form.getGroupId(), context);
                } else {
                    FormFieldUtils.openSubmitForm(form, listener, context);
                }
            }

        });
    }

    /**
     * The answer's only data is the device's short standard-time zone name (daylight flag false);
     * anything the listener throws is printed and swallowed, so a failing callback cannot crash
     * the click handler.
     */
    private void sendAnswer(ModelForm form, ChatActionsBottomSheet.ActionListener listener) {
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        mapData.put("clientTimeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        ModelFormAnswer answer = new ModelFormAnswer(mapData, form.getFormId(), form.getGroupId());

        try {
            listener.onFormAnswered(form, answer);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sums the UTF-16 code units of name and takes the sum modulo the palette size; e.g. "AB"
     * gives 65 + 66 = 131, which selects index 1 in a ten-entry palette. An empty name sums to 0
     * and picks the first color.
     */
    private String getColorCodeForString(String name) {
        int sum = 0;
        int size = name.length();
        for (int i = 0; i < size; i++) {
            sum = sum + Character.valueOf(name.charAt(i));
        }
        return bubbleCodes[sum % bubbleCodes.length];
    }

    /**
     * Only the title is reset; colors and the click listener stay until the next bind overwrites
     * them.
     */
    public void clearView() {
        formName.setText("");
    }
}
