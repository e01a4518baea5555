package listeners;

import android.content.Context;
import android.view.View;

import java.sql.SQLException;

import api.ApiClient;
import api.ResultCallback;
import api.UserService;
import navigation.AppContainer;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;

/**
 * Cancels an invitation, sent (SENT_INVITE) or received (INVITE_EXISTS): DELETE
 * /api/core/invite/{userId}. On success the local contact row is deleted and the contact is posted
 * on the event bus, so the invitations screen reloads its list.
 */
public class InvitationCancelListener implements View.OnClickListener {
    ModelContact contact;
    Context context;

    public InvitationCancelListener(ModelContact contact, Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserService service = ApiClient.getInstance().createService(UserService.class);
        ApiClient.enqueueWithExecutor(service.deleteInvite(contact.getUserId()), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    AppContainer.getInstance().getContactDao().getDao().delete(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                de.greenrobot.event.EventBus.getDefault().post(contact);
            }
        });
    }
}
