/*
 * Shows a phone-book contact list fragment and turns a picked contact into an invite. When
 * launched with a search intent, the query is passed to the fragment and further searches are
 * blocked. In single-pane mode a selected contact's numbers are normalized and deduplicated, then
 * either invited directly or offered in a chooser dialog. inviteContact checks the local contact
 * table by phone first and calls the invite API only when no record exists. On success it offers
 * an SMS prompt and stores a SENT_INVITE record. contactHelper and listDialog are shared between
 * these steps.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import api.ApiClient;
import api.ResultCallback;
import api.UserService;
import app.util3.AppUtils;
import app.util3.UiUtils;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.Contacts.FragmentAddContactsList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * Screen to pick phone book contacts and invite them
 */
public class ActivityContactsList extends ActivityContactsListHiltBase
        implements FragmentAddContactsList.OnContactsInteractionListener
{
    /* Attributes - Private */
    private boolean twoPane;
    /**
     * Set only when the activity was started with ACTION_SEARCH, and then never reset, so
     * onSearchRequested refuses every later search.
     */
    private boolean searchActive = false;
    /* Attributes - Protected */
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    /**
     * Holds the chooser so the invite callback can dismiss it; stays null when a contact with a
     * single number is invited directly.
     */
    DialogPlus listDialog;
    /**
     * Created at the end of onCreate and used later by onContactSelected and showContactChooser.
     */
    AppUtils contactHelper;

    /*
     * M E T H O D   O V E R R I D E S
     * *******************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.dialog = dialogBuilder.create();
        setContentView(R.layout.activity_add_contact_list);
        // When true, onContactSelected ignores selections entirely.
        twoPane = getResources().getBoolean(R.bool.has_two_panes);
        // Parse the search query
        Intent intent;
        if (Intent.ACTION_SEARCH.equals((intent = getIntent()).getAction()))
        {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            // The fragment exists only after setContentView has inflated the layout, so this
            // lookup must follow that call.
            FragmentAddContactsList fragment =
                    (FragmentAddContactsList)getSupportFragmentManager()
                            .findFragmentById(R.id.contact_list);
            searchActive = true;
            fragment.setSearchQuery(query);
            setTitle(getString(R.string.contacts_list_search_results_title,
                    query));
        }
        contactHelper = new AppUtils(this);
    }
    
    /**
     * Short-circuits, so the superclass is not asked at all while search results are shown.
     */
    @Override
    public boolean onSearchRequested() {
        // Don't allow another search if this activity is already showing
        // search results.
        return !searchActive && super.onSearchRequested();
    }

    /*
     * P R I V A T E   M E T H O D S
     * *****************************
     */
    private boolean showExistingContactToast(String phone)
    {
        // Returns true when a record with this phone already exists (after showing a matching
        // toast), false when none exists or the query fails; false is what lets inviteContact go
        // ahead.
        ModelContact contact = null;
        try {

            contact = AppContainer.getInstance().getContactDao().getDao()
                    .queryBuilder().where()
                    .eq("phone", phone)
                    .queryForFirst();
            // The phone must be in the same display format used when records are stored, or no
            // match is found.
            if (contact == null)
            {
                return false;
            }
            else if (contact.getType().equals("SENT_INVITE"))
            {
                Toast.makeText(this, R.string.you_have_already_sent_request, Toast.LENGTH_SHORT).show();
            }
            else if (contact.getType().equals("FRIEND"))
            {
                Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT).show();
            }
            else if (contact.getType().equals("BLOCKED"))
            {
                Toast.makeText(this, R.string.blocked_contact, Toast.LENGTH_SHORT).show();
            }
            else if (contact.getType().equals("INVITE_EXISTS"))
            {
                Toast.makeText(this, R.string.invite_exists, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Any type not listed above is reported as already being friends.
                Toast.makeText(this, R.string.you_have_already_friends, Toast.LENGTH_SHORT).show();
                return true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // A database error is treated like "no record", so the invite still proceeds.
            return false;
        }
        return true;
    }

    private void showContactChooser(ArrayList<String> contacts, final Uri contact)
    {
        LinearLayout headerView = (LinearLayout)View.inflate(this, R.layout.dialog_header, null);
        headerView.setTag("header");
        // Numbers that format to the same display string collapse into one entry, and numbers that
        // fail formatting are dropped.
        HashSet<String> filteredContactSet = new HashSet<>();
        for (String s: contacts) {
            s = AppUtils.formatPhoneForDisplay(s);
            if (s!=null)
                filteredContactSet.add(s);
        }
        // The set is not changed between the two toArray calls, so these items line up with the
        // adapter rows.
        final Object[] items = filteredContactSet.toArray();
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, android.R.layout.select_dialog_item,
                filteredContactSet.toArray());
        listDialog = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus listDialog, Object o, View itemView, int position)
                    {
                        // Position 0 is the header
                        if (position==0)
                            return;
                        // The header takes position 0, so list row 2 maps to items[1].
                        inviteContact((String) items[position-1]);
                    }
                }).setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setHeader(headerView)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).create();
        listDialog.show();
        contactHelper.collectPhoneNumbers(contact);
    }


    public void inviteContact(String phone){
        // A number that cannot be formatted yields null and the method silently does nothing.
        phone = AppUtils.formatPhoneForDisplay(phone);
        if (phone!=null && !showExistingContactToast(phone))
        {
            UserService service = ApiClient.getInstance().createService(UserService.class);
            new Preferences(ActivityContactsList.this).getLoggedInUserToken();
            // The API gets the number without formatting, while the local lookup above used the
            // display format.
            ApiClient.enqueueWithExecutor(service.inviteByPhone(AppUtils.stripFormatting(phone)), R.string.inviting_user,
                    new ResultCallback() {
                        @Override
                        public void execute(SPResult r) {
                            // Null when the invite came straight from onContactSelected without a
                            // chooser.
                            if (listDialog!=null)
                                listDialog.dismiss();
                            final HashMap<String, String> user_map =
                                    (HashMap<String, String>) r.getResponse();
                            final ModelContact c = new ModelContact();
                            // Uses the phone returned by the server, not the local one, for both
                            // the SMS prompt and the stored record.
                            String phone = user_map.get("relatedUserPhone");
                            promptSmsInvite(phone);
                            c.setPhone(AppUtils.formatPhoneForDisplay(phone));
                            c.setType("SENT_INVITE");
                            c.setName(user_map.get("relatedUserName"));
                            Log.i("logCatInvite", user_map.get("relatedUserId"));
                            // UUID.fromString throws on a malformed id, which would happen before
                            // create, so nothing would be stored.
                            c.setUserId(UUID.fromString(user_map.get("relatedUserId")));
                            try {
                                // Once stored as SENT_INVITE, a later invite to this phone stops
                                // at showExistingContactToast with the already-sent toast.
                                AppContainer.getInstance().getContactDao().getDao().create(c);
                            } catch (SQLException e) {
                                Toast.makeText(ActivityContactsList.this, R.string.failed_to_update_contact, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    String invitePhone;
    String inviteMessage;
    /**
     * Builds the invite text from the logged-in user's name and asks whether to also send it by
     * SMS; only the Yes button sends anything.
     */
    void promptSmsInvite(String phone){
        String INVITE_SENT_MSG = getString(R.string.invite_sent_message,
                preferences.getLoggedInUserName(), "ExampleApp", "https://exampleapp.example/download") ;
        invitePhone = phone;
        inviteMessage = INVITE_SENT_MSG;
        String message = getString(R.string.you_have_already_sent_request)+" Want to intimate user via SMS as well?";
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Sends to the phone parameter captured by this listener, not to the
                        // invitePhone field.
                        AppUtils.sendSms(phone, INVITE_SENT_MSG);
                    }
                })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /*
     * P U B L I C   M E T H O D S
     * ***************************
     */
    @Override
    public void onContactSelected(Uri contact)
    {
        // In two-pane mode selections are ignored and no invite is made.
        if (!twoPane)
        {
            // Request an invite for the selected phone book contact
            if (!contactHelper.hasActiveNetwork()) {
                // Checked before reading phone numbers, so no chooser or invite request appears
                // while offline.
                UiUtils.showShortToastResource(R.string.check_internet_connectivity);
                return;
            }
            // Get all phone numbers for this contact
            HashSet<String> numbers = AppUtils.getContactPhoneNumbers(contact, this);
            // Same normalization as in showContactChooser, so the count below reflects distinct
            // usable numbers.
            HashSet<String> filteredContactSet = new HashSet<>();
            for (String s: numbers) {
                s = AppUtils.formatPhoneForDisplay(s);
                if (s!=null)
                    filteredContactSet.add(s);
            }
            // For example, two raw entries that format to the same string give size 1 and are
            // invited directly; zero usable numbers shows "Invalid Number".
            ArrayList<String> numbersList = new ArrayList<>(filteredContactSet);
            // If the contact has only a single phone contact
            if (filteredContactSet.size() == 1)
                inviteContact(numbersList.get(0));
            else if (filteredContactSet.size() > 1)
                showContactChooser(numbersList, contact); // Else choose where to send invite
            else UiUtils.showLongToast("Invalid Number");
        }
    }

    @Override
    public void onSelectionCleared(){
    }

    @Override
    public String getScreenName() {
        return ActivityContactsList.class.getSimpleName();
    }
}
