/*
 * Completion step for saving a group member's alias, run on the result of the call that
 * AliasSaveListener enqueues. It hides the keyboard and dismisses the member dialog, then writes
 * the trimmed alias to the member object and its stored alias column. Finally it resets the editor
 * back to the add-alias label and posts GroupMemberUpdateEvent.
 */
package app.forms2;

import android.view.View;

import api.ResultCallback;
import events.GroupMemberUpdateEvent;
import app.util3.UiUtils;

import com.callevik.android.Jackson.SPResult;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

class AliasSaveCallback implements ResultCallback {

    final AliasSaveListener listener;

    @Override
    public void execute(SPResult result) {
        UiUtils.hideKeyboard(listener.outer.context, listener.editText);
        listener.outer.dialog.dismiss();
        // Update the alias locally
        listener.outer.member.setAlias(listener.editText.getText().toString().trim());
        AppContainer.componentHolder.getComponent().getGroupMemberDao().updateMemberColumn(listener.outer.member, "alias", listener.editText.getText().toString().trim());
        // Clearing must stay after both reads of the field above; moving it earlier would store an
        // empty alias.
        listener.editText.getText().clear(); // Clear text
        listener.aliasLayout.setVisibility(View.GONE);
        listener.addAliasText.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new GroupMemberUpdateEvent());
    }

    AliasSaveCallback(AliasSaveListener listener) {
        this.listener = listener;
    }
}
