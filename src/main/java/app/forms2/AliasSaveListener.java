/*
 * Handles the done button of the alias editor. It builds a map of groupId, userId and the trimmed
 * alias from the enclosing GroupMemberActionsClickListener's group and member. It sends that map
 * through GroupService.updateMember and hands the reply to AliasSaveCallback, which reads this
 * listener's fields back to update the views and the local member.
 */
package app.forms2;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.Jackson.SPResult;

import api.ApiClient;
import api.GroupService;

import java.util.HashMap;

class AliasSaveListener implements View.OnClickListener {

    /**
     * Back-reference through which AliasSaveCallback reaches the dialog, member and context.
     */
    final GroupMemberActionsClickListener outer;
    final EditText editText;
    final RelativeLayout aliasLayout;
    final TextView addAliasText;

    @Override
    public void onClick(View v) {
        GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", outer.group.getGroupId().toString());
        params.put("userId", outer.member.getUserId().toString());
        // Trimming means whitespace-only input is sent as an empty alias string.
        params.put("alias", editText.getText().toString().trim());

        retrofit2.Call<SPResult> call = groupService.updateMember(params);
        ApiClient.enqueueWithExecutor(call, "Setting Alias", new AliasSaveCallback(this));
    }

    AliasSaveListener(GroupMemberActionsClickListener outer, EditText editText, RelativeLayout aliasLayout, TextView addAliasText) {
        this.outer = outer;
        this.editText = editText;
        this.aliasLayout = aliasLayout;
        this.addAliasText = addAliasText;
    }

}
