/*
 * Receives the remark typed for a task action. Using the owning listener's action, chat and
 * context, it records the action value with that remark, marks the chat QUEUED, saves it and sends
 * it. The save happens before sendChat, and a SubmitFormActivity context is closed afterwards.
 */
package actionbuttons;

import com.callevik.android.models.ActionValue;
import com.callevik.android.ui.form.SubmitFormActivity;

import api.StringCallback;

import app.util3.ChatUtilities;

import navigation.AppContainer;

class SubmitRemarksCallback implements StringCallback {

    final ActionClickListener outer;

    @Override
    public void onResult(String remark) {
        ActionValue value = new ActionValue();
        value.setValue(outer.action.getValue());
        value.setRemark(remark);
        value.setActionType(outer.action.getActionType());
        outer.chat.setActionValue(value);
        outer.chat.setAction(outer.action);
        outer.chat.setStatus("QUEUED");
        AppContainer.Companion.getInstance().getChatDao().saveChat(outer.chat);
        ChatUtilities.sendChat(outer.chat, false);

        if (outer.context instanceof SubmitFormActivity)
                ((SubmitFormActivity) outer.context).finish();
    }

    SubmitRemarksCallback(ActionClickListener outer) {
        this.outer = outer;
    }
}
