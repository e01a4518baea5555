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
 * Accepts a received invitation (a contact of type INVITE_EXISTS): PUT /api/core/invite/{userId}.
 * On success the local contact becomes a FRIEND and is posted on the event bus, so the
 * invitations screen reloads its list.
 */
public class InvitationAcceptListener implements View.OnClickListener {
    ModelContact contact;
    Context context;

    public InvitationAcceptListener(ModelContact contact, Context context) {
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserService service = ApiClient.getInstance().createService(UserService.class);
        ApiClient.enqueueWithExecutor(service.updateInvite(contact.getUserId()), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                contact.setType("FRIEND");
                try {
                    AppContainer.getInstance().getContactDao().getDao().createOrUpdate(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                de.greenrobot.event.EventBus.getDefault().post(contact);
            }
        });
    }
}
