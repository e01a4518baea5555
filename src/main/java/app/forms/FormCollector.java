/*
 * Appends to a caller-supplied list the forms that a response summary marks as linkable, filtered
 * by the logged-in user's role in the chat. The logged-in user's membership is looked up once.
 * Each form identifier is then resolved through the form store, and the form is added unless the
 * user has the plain USER role and the form is admin-only. The list is only appended to, never
 * cleared, and nothing is returned.
 */
package app.forms;

import com.callevik.android.models.FormIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.UUID;
import navigation.AppContainer;

public class FormCollector {
    /**
     * Each level skips silently: a null summary, a null identifier list or a form the store cannot
     * find adds nothing. An identifier that appears twice adds the same form twice, because no
     * duplicate check is made.
     */
    public static void collectLinkableForms(UUID chatId , ModelFormAnswerSummary responses , ArrayList<Object> forms){
        // Membership is fetched before responses is checked for null, so this lookup runs even
        // when no forms will be added.
        final ModelGroupMember member = AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(chatId,
                ApplicationFile.getInstance().getPreferences().getLoggedInUserId());

        if (responses != null) {

            final ArrayList<FormIdentifier> linkableForms = responses.getLinkableFormDetails();

            if (linkableForms != null) {

                for (FormIdentifier identifier : linkableForms) {

                    final ModelForm request = AppContainer.Companion.getInstance().getFormDao().findByGroupAndForm(
                            identifier.getGroupId(),
                            identifier.getFormId()
                    );

                    if (request != null) {

                        // Plain users only get forms that are not restricted to admins
                        if (member != null && member.getRole().equals("USER")) {
                            if (!request.isAdminOnly()) {
                                forms.add(request);
                            }
                        } else {
                            // A null membership, or any role other than exactly "USER" (compared
                            // case-sensitively), gets every form that was found, admin-only forms
                            // included.
                            forms.add(request);
                        }
                    }
                }
            }
        }
    }
}
