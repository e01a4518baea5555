/*
 * Builds intents and starts the app's screens from any caller, using explicit intents for its own
 * activities and implicit ones for calls, sharing, contacts and the calendar; one helper shows a
 * camera dialog fragment instead. Each method packs its arguments into extras under fixed string
 * keys, and the target screen must read them back under those exact keys. Most model objects are
 * written to JSON strings with the application's Jackson ObjectMapper, while UUIDs, booleans and
 * strings go in directly. The first six methods are static and the rest are instance methods, but
 * the class has no fields, so any instance behaves the same. Many helpers follow startActivity
 * with overridePendingTransition and sometimes finish, and a few clear the whole task so Back
 * cannot reach earlier screens.
 */
package com.callevik.android.types;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.R;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.camera.CameraFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.bulkaction.BulkActionActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.tag.JoinTagActivity;

import androidx.core.content.ContextCompat;

import app.bridatro.BridaTro;
import app.util3.ChatUtilities;
import app.util3.UiUtils;
import ui.contract.ValueHolder;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

public class ActivityNavigator {
    /**
     * Starts the group members screen for a result with request code 2006, sending the group id in
     * its string form under "groupId".
     */
    public static void openGroupMembers(Activity receivedActivity, ModelGroup completeGroup) {
        Intent intent = new Intent(receivedActivity, ActivityGroupMembers.class);
        try {
            // A null group or null id throws here; the catch only logs it, so the screen still
            // opens, just without a groupId extra.
            intent.putExtra("groupId", completeGroup.getGroupId().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        receivedActivity.startActivityForResult(intent, 2006);
    }

    public static void openNewChat(Context receivedContext) {
        Intent intent = new Intent(receivedContext, NewChatActivity.class);
        // The new chat screen gets the fixed value 1 under "REQUEST_TYPE" and is started without a
        // request code, so no result comes back to the caller.
        intent.putExtra("REQUEST_TYPE", 1);
        receivedContext.startActivity(intent);
    }

    public static void openChatScreen(final Context receivedContext, ModelContact chatParticipant) {
        // The application context only supplies the package for the explicit component; the launch
        // itself still goes through the caller's context below.
        Intent intent = new Intent(receivedContext.getApplicationContext(), ActivityChatScreen.class);
        try {
            // The contact travels as a JSON string under "infoContact"; if Jackson cannot
            // serialize it, the error is logged and the chat screen opens with no contact extra.
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatParticipant));
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }

        // Only an Activity can start for a result, so from any other context, such as a service,
        // nothing is launched at all.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).startActivityForResult(intent, 2003);
        }

    }

    public static void openChatScreenSingleTop(final Context context, ModelContact receivedContact, boolean singleTop) {
        Intent intent = new Intent(context.getApplicationContext(), ActivityChatScreen.class);
        // setFlags replaces any existing flags; with singleTop true, activities above an existing
        // chat screen in the task are cleared before it receives this intent, and with false the
        // intent carries no flags and acts like openChatScreen.
        if (singleTop) intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(receivedContact));
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2003);
        }
    }

    public static void makePhoneCall(final Context receivedContext, String formattedPhone) {
        // Dexter handles one permission request at a time, so a call attempted while another
        // request is pending is dropped, not queued.
        if (Dexter.isRequestOngoing()) {
            return;
        }

        // The check is asynchronous: the call is placed, or the settings prompt shown, from this
        // listener after makePhoneCall has already returned.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is used exactly as passed; for example "+15550100" becomes the URI
                // tel:+15550100.
                callIntent.setData(Uri.parse("tel:" + formattedPhone));
                // ACTION_CALL dials without confirmation and needs CALL_PHONE, so startActivity
                // would throw a SecurityException without it; this re-check returns silently
                // instead while the permission is not held.
                if (ContextCompat.checkSelfPermission(receivedContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                receivedContext.startActivity(callIntent);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // On denial, no call is made and the user is shown a prompt that points to the
                // app's permission settings.
                BridaTro.showSettingsPermissionPrompt(receivedContext, R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed, true);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // The request continues straight away, with no explanation shown to the user
                // first.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * The user id goes under "chatId" and the group id under "bundleModelGroup", both as
     * serializable UUIDs, so the status screen must read them under exactly these keys.
     */
    public static void openEntityStatus(Context receivedContext, UUID groupId, UUID userId) {
        Intent intent = new Intent(receivedContext, EntityStatusActivity.class);
        intent.putExtra("chatId", userId);
        intent.putExtra("bundleModelGroup", groupId);
        receivedContext.startActivity(intent);
    }

    //will open chat screen group grid view
    public void openGroupGridView(Context receivedContext, UUID groupId, Intent receivedIntent) {
        // Every later check and the launch itself use the unwrapped context, not the one passed
        // in.
        receivedContext = UiUtils.unwrapContext(receivedContext);

        // The group's display configuration is loaded from the repository, and the enabled flag is
        // set from it, only when the caller is the user and group list screen.
        if(receivedContext instanceof ActivityAssociatedUserAndGroupList) {
            ChatUtilities.loadGroupDisplayConfiguration(AppContainer.instance.getComponent().getGroupRepository().getGroup(groupId));
            // The flag is true unless the default content type equals "CHAT" ignoring case: "chat"
            // gives false, and any other value gives true. It is read only after the configuration
            // for this group has been loaded.
            ChatUtilities.setEnabled(!ChatUtilities.getDefaultContentType().equalsIgnoreCase("CHAT"));
        }

        // The group id is sent as a UUID, and the grid screen is started for a result with request
        // code 2003, the same code the chat screen helpers use.
        Intent ii = new Intent(receivedContext, GroupGridViewActivity.class);
        ii.putExtra("groupId", groupId);

        if(receivedContext instanceof Activity) {
            ((Activity) receivedContext).startActivityForResult(ii, 2003);
        }
    }

    //will open tag group detail screen
    public void openTagGroupDetail(Context receivedContext, String tagName, ModelGroup modelGroup) {
        // Unlike the ledger helpers, the group is put in as an object rather than a JSON string,
        // so the detail screen must read it with the matching typed getter.
        Intent i = new Intent(receivedContext, ActivityTagGroupDetail.class);
        i.putExtra("BUNDLE_KEY_TAG", tagName);
        i.putExtra("bundleModelGroup", modelGroup);

        receivedContext.startActivity(i);
    }

    public void openJoinTag(Context receivedContext) {
        Intent i = new Intent(receivedContext, JoinTagActivity.class);
        receivedContext.startActivity(i);
    }

    //will open ledger screen
    public void openLedger(ModelGroup thisNodeModelGroup, ModelGroupMember thisNodeGroupMember, Context receivedContext) {
        Intent i = new Intent(receivedContext, LedgerActivity.class);
        try {
            // Both models are sent as JSON strings. If the group serializes but the member fails,
            // the catch swallows the error and the screen still opens with only "bundleModelGroup"
            // set.
            i.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(thisNodeModelGroup));
            i.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(thisNodeGroupMember));
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }
        receivedContext.startActivity(i);
    }

    //will open alter ledger screen
    public void openAlterLedger(boolean opened_from_add_button_or_subtract_button, ModelGroup mdg, ModelGroupMember mdgm, ModelChat modelChat, Context receivedContext,
                                         String ledgerBalance) {
        Intent i = new Intent(receivedContext, AlterLedgerActivity.class);
        try {
            // All five extras sit inside one try. If, say, the chat fails to serialize, the group
            // and member are set but "receivedModelChat", "addOrSubtract" and "amount" are never
            // added, and the screen still starts.
            i.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mdg));
            i.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mdgm));
            i.putExtra("receivedModelChat", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelChat));
            i.putExtra("addOrSubtract", opened_from_add_button_or_subtract_button);
            // The balance is passed on as the caller's string under "amount", without being parsed
            // here.
            i.putExtra("amount", ledgerBalance);
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }
        // The screen is started only when the context is an Activity; any other context leaves it
        // unopened.
        if (receivedContext instanceof Activity) {
            receivedContext.startActivity(i);
        }
    }

    //user will be redirecred to login screen
    public void openLoginScreen(Context receivedContext) {
        Intent i = new Intent(receivedContext, LoginActivity.class);
        receivedContext.startActivity(i);
        // overridePendingTransition must follow startActivity to apply to this launch. The two
        // login helpers differ only in direction: this one slides in from the left, and the
        // reverse variant slides in from the right.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    //user will be redirecred to login screen and animation will be reverse
    public void openLoginScreenReverse(Context receivedContext) {
        Intent i = new Intent(receivedContext, LoginActivity.class);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * will open search and filters activity
     */
    public void openSearchFilters(Context receivedContext, UUID groupId, String quickFilterType, boolean fromFilter) {
        // Only the group, the quick filter type and the origin flag are sent;
        // openSearchWithQueries opens the same screen with a full set of query extras.
        Intent i = new Intent(receivedContext, SearchAndFiltersActivity.class);
        i.putExtra("groupId", groupId);
        i.putExtra("quickFilterType", quickFilterType);
        i.putExtra("fromFilter", fromFilter);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * Parameter names and keys differ: selectdedEntityId is sent as "formId" and filterId as
     * "quickFilterId", so the screen must read those keys.
     */
    public void openSearchWithQueries(Context receivedContext, UUID selectdedEntityId, UUID groupId,
                                            UUID filterId, boolean isQuickFilterUpdatable,
                                            boolean showSaveOrUpdateFilterButton,
                                            ArrayList<SearchQuery> searchQueries,
                                            String quickFilterType, boolean applyFilter, boolean fromFilter) {
        Intent i = new Intent(receivedContext, SearchAndFiltersActivity.class);
        i.putExtra("groupId", groupId);
        i.putExtra("formId", selectdedEntityId);
        i.putExtra("quickFilterId", filterId);
        i.putExtra("quickFilterType", quickFilterType);
        i.putExtra("isQuickFilterUpdatable", isQuickFilterUpdatable);
        i.putExtra("showSaveOrUpdateFilterButton", showSaveOrUpdateFilterButton);
        // The list goes through the Serializable overload of putExtra, so the list and every
        // SearchQuery in it must be Java-serializable when the intent is parcelled for delivery.
        i.putExtra("searchQueries", searchQueries);
        i.putExtra("applyFilter", applyFilter);
        i.putExtra("fromFilter", fromFilter);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /** Open Share Chart Activity For Given Graph Query Name and File Path
     */
    public void openShareChart(Context context, String graphQueryName, String graphFilePath) {
        Intent i = new Intent(context, ShareChartActivity.class);
        i.putExtra("graph_query_name", graphQueryName);
        i.putExtra("chart_file_path", graphFilePath);
        context.startActivity(i);
    }

    /**
     * Share Text
     */
    public void shareText(Context context, HashMap configMap) {
        // The map is raw, so both values are cast to String; a non-String value throws
        // ClassCastException, and a missing key yields null for the MIME type or the text.
        String contentType = (String) configMap.get("contentType");
        String content = (String) configMap.get("content");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // ACTION_SEND is implicit, so the system picks the receiving app from this MIME type; for
        // example "text/plain" matches apps that accept plain text.
        shareIntent.setType(contentType);
        context.startActivity(shareIntent);
    }

    //will open signup screen
    public void openRegisterScreen(Context receivedContext, boolean isThroughGoogleLogin, GoogleSignInAccount Account, boolean isThroughLenevo, boolean loginViaSignupButton) {
        Intent i = new Intent(receivedContext, RegisterActivity.class);
        i.putExtra("isThroughGoogleLogin", isThroughGoogleLogin);
        // The Lenovo flag is stored under "isThroughLenovo" although the parameter is
        // isThroughLenevo, and loginViaSignupButton is stored under "openRegisterScreen".
        i.putExtra("isThroughLenovo", isThroughLenevo);
        i.putExtra("openRegisterScreen", loginViaSignupButton);
        i.putExtra("Account", Account);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    //will open signup screen and animation will be reverse
    public void openRegisterScreenReverse(Context receivedContext, boolean isThroughGoogleLogin, GoogleSignInAccount Account, boolean isThroughLenovo, boolean loginViaSignupButton) {
        // Sends the same extras as openRegisterScreen; only the slide direction is reversed.
        Intent i = new Intent(receivedContext, RegisterActivity.class);
        i.putExtra("isThroughGoogleLogin", isThroughGoogleLogin);
        i.putExtra("isThroughLenovo", isThroughLenovo);
        i.putExtra("openRegisterScreen", loginViaSignupButton);
        i.putExtra("Account", Account);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    //will open ActivityAssociatedUserAndGroupList in a cleared task
    public void openAssociatedListCleared(Context receivedContext) {
        Intent i = new Intent(receivedContext, ActivityAssociatedUserAndGroupList.class);
        // setFlags replaces the flags and addFlags then ORs in the same three bits, so the result
        // is exactly CLEAR_TOP, NEW_TASK and CLEAR_TASK. CLEAR_TASK works only with NEW_TASK;
        // together they finish every activity in the task before the list starts, so Back cannot
        // return to the caller.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    //will open  entercompany Activity when force logout
    public void openEnterCompanyForceLogout(Context receivedContext) {
        Intent i = new Intent(receivedContext, EnterCompanyActivity.class);
        // Uses the same task-clearing flags as openAssociatedListCleared, so no earlier screen is
        // reachable with Back after a forced logout; BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE is set to
        // true for the company screen to read.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", true);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    //will open  ExpiryDetailsActivity
    public void openExpiryDetails(Context receivedContext, boolean showAccountLockedScreen, boolean accountExpired, boolean showPasswordExpiredScreen) {
        // Unlike openExpiryDetailsAndFinish, this clears the whole task. The accountExpired
        // argument travels under "showAccountExpiredScreen".
        Intent i = new Intent(receivedContext, ExpiryDetailsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("showAccountLockedScreen", showAccountLockedScreen);
        i.putExtra("showAccountExpiredScreen", accountExpired);
        i.putExtra("showPasswordExpiredScreen", showPasswordExpiredScreen);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    //will open aboutUs Activity
    public void openAboutUs(Context receivedContext) {
        Intent i = new Intent(receivedContext, AboutUsActivity.class);
        receivedContext.startActivity(i);
    }

    //will open AboutUsWebViewActivity
    public void openAboutUsWebView(Context receivedContext, String url, String toolbarHeader) {
        Intent i = new Intent(receivedContext, AboutUsWebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("toolbarHeader",toolbarHeader);
        receivedContext.startActivity(i);
    }

    //will open the system screen for inserting a contact
    public void openInsertContact(Context receivedContext) {
        // This is an implicit insert on the contacts provider; if no installed app handles it,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        receivedContext.startActivity(intent);
    }

    //will open AddDirectoryActivity
    public void openAddDirectory(Context receivedContext, String groupId) {
        Intent i = new Intent(receivedContext, AddDirectoryActivity.class);
        // Unlike the UUID group ids of other helpers, this groupId is a String, so the receiver
        // reads it as a string extra.
        i.putExtra("groupId", groupId);
        // The intent is built from the context passed in but started from the unwrapped one, and
        // only when that one is an Activity; otherwise nothing opens.
        Context context = UiUtils.unwrapContext(receivedContext);

        if (context instanceof Activity) {
            context.startActivity(i);
        }
    }

    //redirect to ActivityAssociatedUserAndGroupList
    public void returnToAssociatedList(Context receivedContext) {
        Intent i = new Intent(receivedContext, ActivityAssociatedUserAndGroupList.class);
        receivedContext.startActivity(i);
        // No flags are set. The caller is finished after its transition is set, so Back skips it;
        // a non-Activity context is not finished.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity)receivedContext).finish();
        }
    }


    //will redirect to AssociatedUserAndGroupActivity with intent
    public void redirectIntent(Context receivedContext, Intent receivedIntent) {
        Intent intent = new Intent(receivedContext, ActivityAssociatedUserAndGroupList.class);

        // The caller's own intent is changed in place: its flags are replaced with CLEAR_TOP,
        // NEW_TASK and CLEAR_TASK before it is stored under "redirected_intent" for the list
        // screen to read.
        receivedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        receivedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // On the wrapping intent addFlags runs first and setFlags then overwrites it, which ends
        // with the same three task-clearing flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("redirected_intent", receivedIntent);
        receivedContext.startActivity(intent);

        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).finish();
        }
    }

    //open AssociatedListNewTask
    public void openAssociatedListNewTask(Context receivedContext) {
        Intent i = new Intent(receivedContext, ActivityAssociatedUserAndGroupList.class);
        // Only NEW_TASK is added, so unlike openAssociatedListCleared the existing task is not
        // cleared; the caller is then finished if it is an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity)receivedContext).finish();
        }
    }

    //opens bulk action activity
    public void openBulkAction(Context receivedContext, UUID selectedFormId,
                                     UUID groupId, String actionValue) {
        // The unwrapped context serves as both the intent's package context and the one that
        // starts it. Android requires NEW_TASK to start from a context that is not an Activity,
        // and none is set here.
        receivedContext = UiUtils.unwrapContext(receivedContext);
        Intent i = new Intent(receivedContext, BulkActionActivity.class);
        i.putExtra("formId", selectedFormId);
        i.putExtra("groupId", groupId);
        i.putExtra("actionValue", actionValue);
        receivedContext.startActivity(i);
    }

    /**
     * Adds an event to the calendar using the Calendar app's add event screen
     *
     * @param selectedDateTime Date as Calendar object
     */
    public void addCalendarEvent(Calendar selectedDateTime, String eventText, Context receivedContext) {
        // fails on a missing date
        selectedDateTime.toString();
        // The value is "success" only for text that is non-null and non-empty; null or "" gives
        // "fail" and the method returns with no feedback, while whitespace such as " " still
        // counts as success.
        String error = eventText != null && !eventText.equals("") ? "success" : "fail";

        if (!error.equals("fail")) {
            // ACTION_EDIT with the event item MIME type opens the calendar app's event editor.
            // "beginTime" and "title" are the keys it reads for the start time, in epoch
            // milliseconds from getTimeInMillis, and for the event title.
            Intent calIntent = new Intent(Intent.ACTION_EDIT);
            calIntent.setType("vnd.android.cursor.item/event");
            calIntent.putExtra("beginTime", selectedDateTime.getTimeInMillis());
            calIntent.putExtra("title", eventText);
            receivedContext.startActivity(calIntent);
        }
    }

    /**
     * this method will open camera fragment
     * @param receivedContext reveived context
     * @param valueHolderCallback optional callback for the fragment result; its label is used as the folder name
     * @param shouldNotAutoDismissFragment set it true if you want image preview dialog not to be auto dimissed once value has been submitted
     * @param enableFlashForCamera set it true if you want to enable flash for camera
     * @param scanQrCode set it true if you want to scan qr and bar code from image automatically
     * @param openPreviewScreenOnTop set it true if you want to open the crop screen
     * @param multiMediaConfig multimedia config passed to the fragment as json
     */
    public void openCamera(Context receivedContext, ValueHolder valueHolderCallback,
                                 boolean shouldNotAutoDismissFragment, boolean enableFlashForCamera,
                                 boolean scanQrCode, boolean openPreviewScreenOnTop, MultimediaConfig multiMediaConfig, boolean scanDisplayValueForBarCode) {
        // The window's resize mode is set before the fragment is built, so it stays applied even
        // if showing the fragment fails below.
        new UiUtils(receivedContext).setAdjustResize();
        CameraFragment previewImageFragment = new CameraFragment();
        Bundle fragmentArguments = new Bundle();
        try {
            fragmentArguments.putBoolean("SHOULD_NOT_AUTO_DISMISS_FRAGMENT", shouldNotAutoDismissFragment);
            fragmentArguments.putBoolean("SCAN_QR_CODE", scanQrCode);
            fragmentArguments.putBoolean("OPEN_CROP_SCREEN", openPreviewScreenOnTop);
            fragmentArguments.putBoolean("ENABLE_FLASH", enableFlashForCamera);
            fragmentArguments.putBoolean("SCAN_DISPLAY_VALUE_FOR_BAR_CODE", scanDisplayValueForBarCode);
            // FOLDER_NAME is set only when a callback is given, from its label; without one the
            // fragment gets neither a folder name nor a result callback.
            if (valueHolderCallback != null) {
                fragmentArguments.putString("FOLDER_NAME", valueHolderCallback.getLabel());
            }
            if (multiMediaConfig != null) {
                // The config is stored as a JSON String through putSerializable, so the fragment
                // receives a String, not a MultimediaConfig. If serialization throws, the flags
                // and folder name already put remain and only this key is missing.
                fragmentArguments.putSerializable("MULTI_MEDIA_CONFIG", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(multiMediaConfig));
            }
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }
        previewImageFragment.setArguments(fragmentArguments);
        previewImageFragment.setResultCallback(valueHolderCallback);

        try {
            // The context must be a BaseActivity to reach its fragment manager. Any other context
            // throws ClassCastException, which is caught and logged, so no camera appears and the
            // caller gets no signal.
            previewImageFragment.show(((BaseActivity) receivedContext).getSupportFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //will open ChooseLanguageActivity
    public void openChooseLanguage(Context receivedContext, boolean finishActivity, ArrayList<String> multiLanguageSupportedLanguages) {
        Intent intent = new Intent(receivedContext, ChooseLanguageActivity.class);
        // The language list goes under "supportedLanguages" along with the finishActivity flag for
        // the language screen to read; this helper never finishes the caller itself.
        intent.putExtra("finishActivity", finishActivity);
        intent.putStringArrayListExtra("supportedLanguages", multiLanguageSupportedLanguages);
        receivedContext.startActivity(intent);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    //will open enterCompany Activity
    public void openEnterCompany(Context receivedContext) {
        Intent i = new Intent(receivedContext, EnterCompanyActivity.class);
        receivedContext.startActivity(i);
        // Slides in from the left, like openLoginScreen; openEnterCompanyAndFinish uses the
        // opposite direction and also finishes the caller.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    //will open enterCompany Activity and also finish current activity
    public void openEnterCompanyAndFinish(Context receivedContext) {
        Intent i = new Intent(receivedContext, EnterCompanyActivity.class);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity)receivedContext).finish();
        }
    }

    //will open ExpiryDetailsActivity and also finish current activity
    public void openExpiryDetailsAndFinish(Context receivedContext, boolean showAccountLockedScreen,
                                                 boolean showAccountExpiredScreen, boolean showPasswordExpiredScreen) {
        // Sends the same extras as openExpiryDetails but sets no task-clearing flags; only the
        // current Activity is finished, so the screens beneath it stay on the back stack.
        Intent i = new Intent(receivedContext, ExpiryDetailsActivity.class);
        i.putExtra("showAccountLockedScreen", showAccountLockedScreen);
        i.putExtra("showAccountExpiredScreen", showAccountExpiredScreen);
        i.putExtra("showPasswordExpiredScreen", showPasswordExpiredScreen);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity)receivedContext).finish();
        }
    }

    //will open FingerprintLoginActivity and also finish current activity
    public void openFingerprintLoginAndFinish(Context receivedContext) {
        Intent i = new Intent(receivedContext, FingerprintLoginActivity.class);
        receivedContext.startActivity(i);
        // The caller is finished after the transition is set, so Back does not lead back to it.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            ((Activity)receivedContext).finish();
        }
    }

    //will open ForgetPasswordActivity
    public void openForgetPassword(Context receivedContext, boolean isThroughLenevo, boolean checkSecondSignInOrderOption, boolean prefillMobileNumber, boolean prefillEmail) {

        Intent i = new Intent(receivedContext, ForgetPasswordActivity.class);
        // This key keeps the parameter's spelling "isThroughLenevo", unlike the "isThroughLenovo"
        // key used by the register helpers, so each target screen must read its own spelling.
        i.putExtra("isThroughLenevo", isThroughLenevo);
        i.putExtra("checkSecondSignInOrderOption", checkSecondSignInOrderOption);
        i.putExtra("prefillMobileNumber", prefillMobileNumber);
        i.putExtra("prefillEmail", prefillEmail);
        receivedContext.startActivity(i);
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    //will open FormSearchFilterActivity
    public void openFormSearchFilter(Context receivedContext, UUID selectedEntityId, UUID queryId) {
        Intent intent = new Intent(receivedContext, FormSearchFilterActivity.class);
        intent.putExtra("query_id", queryId);
        intent.putExtra("form_id", selectedEntityId);
        // Started for a result with request code 20004, and only from an Activity; the entity id
        // goes under "form_id" and the query id under "query_id".
        if (receivedContext instanceof Activity) {
            ((Activity)receivedContext).startActivityForResult(intent, 20004);
        }
    }

    //will open ImportDirectoryActivitiy
    public void openImportDirectory(Context receivedContext, String groupId) {
        Intent i = new Intent(receivedContext, ImportDirectoryActivity.class);
        i.putExtra("groupId", groupId);
        // Started for a result with request code 20002; from a non-Activity context nothing is
        // launched. Here groupId is a String.
        if (receivedContext instanceof Activity) {
            ((Activity) receivedContext).startActivityForResult(i, 20002);
        }
    }

    //will open chat screen from intent
    public void openChatScreenWithIntent(Context receivedContext, UUID groupId, Intent receivedIntent) {
        // Mirrors openGroupGridView: the same unwrap step, and the same configuration step when
        // called from the list screen, then the chat screen starts for a result with code 2003.
        receivedContext = UiUtils.unwrapContext(receivedContext);

        if(receivedContext instanceof ActivityAssociatedUserAndGroupList) {
            ChatUtilities.loadGroupDisplayConfiguration(AppContainer.instance.getComponent().getGroupRepository().getGroup(groupId));
            ChatUtilities.setEnabled(!ChatUtilities.getDefaultContentType().equalsIgnoreCase("CHAT"));
        }

        Intent ii = new Intent(receivedContext, ActivityChatScreen.class);
        // Intent is Parcelable, so the incoming intent is nested whole as an extra under
        // BUNDLE_KEY_RECEIVE_INTENT, next to the UUID group id.
        ii.putExtra("BUNDLE_KEY_RECEIVE_INTENT", receivedIntent);
        ii.putExtra("groupId", groupId);

        if(receivedContext instanceof Activity) {
            ((Activity) receivedContext).startActivityForResult(ii, 2003);
        }
    }

    //will open profile activity
    public void openProfile(Context receivedContext) {
        // This helper and the three below start their screens with no extras and no flags. Android
        // requires FLAG_ACTIVITY_NEW_TASK to start from a context that is not an Activity, so
        // these expect an Activity.
        Intent intent = new Intent(receivedContext, ProfileActivity.class);
        receivedContext.startActivity(intent);
    }

    //will open settings activity
    public void openSettings(Context receivedContext) {
        Intent intent = new Intent(receivedContext, ActivitySettings.class);
        receivedContext.startActivity(intent);
    }

    //will open ActivityAssociatedUserAndGroupList
    public void openAssociatedList(Context receivedContext) {
        // Unlike returnToAssociatedList, this neither animates nor finishes the caller, which
        // stays on the back stack below the list.
        Intent ii = new Intent(receivedContext, ActivityAssociatedUserAndGroupList.class);
        receivedContext.startActivity(ii);
    }

    //will open ActivityCreateGroup
    public void openCreateGroup(Context receivedContext) {
        Intent ii = new Intent(receivedContext, ActivityCreateGroup.class);
        receivedContext.startActivity(ii);
    }

}
