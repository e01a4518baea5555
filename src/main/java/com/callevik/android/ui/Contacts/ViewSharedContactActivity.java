/*
 * Shows one contact that arrives as JSON in the "modelContact" intent extra and offers actions on
 * it. onCreate parses the JSON into a SharedContact, binds the views, fills the name and initials,
 * and shows up to three phones, up to three emails and the first address by switching view
 * visibility. It also wires the buttons: dialing, opening an email app, or opening the system
 * contact editor pre-filled. The contact field is set once in onCreate, and every click listener
 * reads it later, at click time.
 */
package com.callevik.android.ui.Contacts;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.Contacts.model.SharedContact;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.PermissionCallback;
import app.util3.PermissionUtils;
import outline.RoundedOutlineProvider2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A screen that only reads the shared contact. The sole write path is handing the data to the
 * system contact editor, which saves it.
 */
public class ViewSharedContactActivity extends ViewSharedContactActivityBase {

    @BindView(R.id.viewContactToolbar)
    Toolbar toolbar;
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.topicTitleName)
    TextView topicTitleName;
    @BindView(R.id.topicTitlePhone1)
    TextView phone1;
    @BindView(R.id.topicTitleEmail1)
    TextView email1;
    @BindView(R.id.topicTitlePhone2)
    TextView phone2;
    @BindView(R.id.topicTitleEmail2)
    TextView email2;
    @BindView(R.id.topicTitlePhone3)
    TextView phone3;
    @BindView(R.id.topicTitleEmail3)
    TextView email3;
    @BindView(R.id.topicTitleAddress)
    TextView location;
    @BindView(R.id.intials_text)
    TextView initialText;
    @BindView(R.id.btn_add)
    Button btnAddContact;
    @BindView(R.id.btn_call1)
    LinearLayout btnCall1;
    @BindView(R.id.btn_email1)
    LinearLayout btnEmail1;
    @BindView(R.id.phoneBubble1)
    RelativeLayout phoneBubble1;
    @BindView(R.id.emailBubble1)
    RelativeLayout emailBubble1;
    @BindView(R.id.btn_call2)
    LinearLayout btnCall2;
    @BindView(R.id.btn_email2)
    LinearLayout btnEmail2;
    @BindView(R.id.phoneBubble2)
    RelativeLayout phoneBubble2;
    @BindView(R.id.emailBubble2)
    RelativeLayout emailBubble2;
    @BindView(R.id.btn_call3)
    LinearLayout btnCall3;
    @BindView(R.id.btn_email3)
    LinearLayout btnEmail3;
    @BindView(R.id.phoneBubble3)
    RelativeLayout phoneBubble3;
    @BindView(R.id.emailBubble3)
    RelativeLayout emailBubble3;
    @BindView(R.id.locationBubble)
    RelativeLayout locationBubble;

    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.view_4)
    View view4;
    @BindView(R.id.view_5)
    View view5;
    @BindView(R.id.view_6)
    View view6;
    @BindView(R.id.view_7)
    View view7;
    @BindView(R.id.view_8)
    View view8;

    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    /**
     * Filled from the intent in onCreate. Each listener reads it when clicked, so the list indices
     * they use are evaluated then, not at setup.
     */
    SharedContact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_shared_contact);
        // Must run after setContentView so the ids resolve. Binding throws if a required view is
        // missing from the layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // setSupportActionBar has to come first, or getSupportActionBar on the next lines has no
        // toolbar to return.
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.view_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // Uses the app-wide ObjectMapper to map the JSON string onto SharedContact. An
            // IOException is only printed, and onCreate carries on.
            contact = ApplicationFile.getInstance().getObjectMapper().readValue(intent.getStringExtra("modelContact"), SharedContact.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Display name fallback, in order: first plus last, first only, last only, first phone
        // value, then the localized "unknown" string. The chosen text also seeds the initials
        // colour and letter. Example: first "Ana" and an empty last name give the title "Ana" and
        // initials from "Ana".
        if((Checks.isNotEmpty(contact.getFirstName()) && (Checks.isNotEmpty(contact.getLastName())))) {
            topicTitleName.setText(contact.getFirstName() + " " + contact.getLastName());
            setInitialsBackground(contact.getFirstName());
        } else if(Checks.isNotEmpty(contact.getFirstName())) {
            topicTitleName.setText(contact.getFirstName());
            setInitialsBackground(contact.getFirstName());
        } else if(Checks.isNotEmpty(contact.getLastName())) {
            topicTitleName.setText(contact.getLastName());
            setInitialsBackground(contact.getLastName());
        } else if(Checks.hasItems(contact.getPhones()) && (Checks.isNotEmpty(contact.getPhones().get(0).getValue()))) {
            topicTitleName.setText(contact.getPhones().get(0).getValue());
            setInitialsBackground(contact.getPhones().get(0).getValue()) ;
        } else {
            topicTitleName.setText(getApplicationContext().getString(R.string.unknown));
            setInitialsBackground(getApplicationContext().getString(R.string.unknown)) ;
        }

        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-fills the system contact editor with the shared emails, phones and addresses.
                ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

                // For emails, DATA1 holds the address and DATA2 holds the type code, the generic
                // columns that Email uses for ADDRESS and TYPE.
                for(int i = 0; i < contact.getEmails().size(); i++) {
                    ContentValues emailRow = new ContentValues();
                    emailRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    emailRow.put(ContactsContract.Data.DATA2, contact.getEmails().get(i).getType());
                    emailRow.put(ContactsContract.Data.DATA1, contact.getEmails().get(i).getValue());
                    contactData.add(emailRow);
                }

                // Phones use the same layout: DATA1 is the number and DATA2 is the type code.
                for(int i = 0; i < contact.getPhones().size(); i++) {
                    ContentValues phoneRow = new ContentValues();
                    phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    phoneRow.put(ContactsContract.Data.DATA2, contact.getPhones().get(i).getType());
                    phoneRow.put(ContactsContract.Data.DATA1, contact.getPhones().get(i).getValue());
                    contactData.add(phoneRow);
                }

                // Addresses use StructuredPostal's named columns, so street, city, country and
                // region each land in their own field.
                for(int i = 0; i < contact.getAddresses().size(); i++) {
                    ContentValues addressRow = new ContentValues();
                    addressRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, contact.getAddresses().get(i).getType());
                    addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contact.getAddresses().get(i).getStreet());
                    addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contact.getAddresses().get(i).getCity());
                    addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, contact.getAddresses().get(i).getCountry());
                    addressRow.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contact.getAddresses().get(i).getRegion());
                    contactData.add(addressRow);
                }

                Intent add = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                // The editor gets one display name built from first and last joined by a single
                // space.
                add.putExtra(ContactsContract.Intents.Insert.NAME, contact.getFirstName() + " " + contact.getLastName());
                add.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
                // Opens the system editor with the rows above as initial data. Nothing is written
                // until the user saves there.
                startActivityForResult(add, 1);

            }
        });

        // Each call and email button reads a fixed index (0, 1 or 2). These line up with the
        // bubbles below, which are made visible only when the list has at least that many entries.
        btnCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialNumber(contact.getPhones().get(0).getValue());
            }
        });
        btnEmail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmails().get(0).getValue()));
                startActivity(intent);
            }
        });
        btnCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialNumber(contact.getPhones().get(1).getValue());
            }
        });
        btnEmail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmails().get(1).getValue()));
                startActivity(intent);
            }
        });
        btnCall3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialNumber(contact.getPhones().get(2).getValue());
            }
        });
        btnEmail3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmails().get(2).getValue()));
                startActivity(intent);
            }
        });

        // Shows one phone bubble per entry, up to three, plus the matching divider views. Example:
        // 1 phone shows bubble1 and view2; 2 phones add bubble2 and view3; 5 phones show only the
        // first three. With none, the dividers are hidden.
        if(contact.getPhones().size() > 0) {
            if(contact.getPhones().size() == 1) {
                for(int i = 0; i < contact.getPhones().size(); i++) {
                    phoneBubble1.setVisibility(View.VISIBLE);
                }
                phone1.setText(contact.getPhones().get(0).getValue());
                view2.setVisibility(View.VISIBLE);
            }
            else if(contact.getPhones().size() == 2) {
                phoneBubble1.setVisibility(View.VISIBLE);
                phone1.setText(contact.getPhones().get(0).getValue());
                phoneBubble2.setVisibility(View.VISIBLE);
                phone2.setText(contact.getPhones().get(1).getValue());
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            } else {
                phoneBubble1.setVisibility(View.VISIBLE);
                phone1.setText(contact.getPhones().get(0).getValue());
                phoneBubble2.setVisibility(View.VISIBLE);
                phone2.setText(contact.getPhones().get(1).getValue());
                phoneBubble3.setVisibility(View.VISIBLE);
                phone3.setText(contact.getPhones().get(2).getValue());
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            }
        } else {
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }

        // Email bubbles follow the same count rule as phones: up to three, with entries past the
        // third not shown. view5 to view7 are the dividers for this section.
        if(contact.getEmails().size() > 0) {
            if(contact.getEmails().size() == 1) {
                emailBubble1.setVisibility(View.VISIBLE);
                email1.setText(contact.getEmails().get(0).getValue());
                view5.setVisibility(View.VISIBLE);
            }
            else if(contact.getEmails().size() == 2) {
                emailBubble1.setVisibility(View.VISIBLE);
                email1.setText(contact.getEmails().get(0).getValue());
                emailBubble2.setVisibility(View.VISIBLE);
                email2.setText(contact.getEmails().get(1).getValue());
                view5.setVisibility(View.VISIBLE);
                view6.setVisibility(View.GONE);
            } else {
                emailBubble1.setVisibility(View.VISIBLE);
                email1.setText(contact.getEmails().get(0).getValue());
                emailBubble2.setVisibility(View.VISIBLE);
                email2.setText(contact.getEmails().get(1).getValue());
                emailBubble3.setVisibility(View.VISIBLE);
                email3.setText(contact.getEmails().get(2).getValue());
                view5.setVisibility(View.VISIBLE);
                view6.setVisibility(View.VISIBLE);
                view7.setVisibility(View.VISIBLE);
            }
        } else {
            view5.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
        }

        // Only the first address is displayed, built from street, region, city and country. Any
        // others reach only the contact editor.
        if(contact.getAddresses().size() > 0) {
            view8.setVisibility(View.VISIBLE);
            locationBubble.setVisibility(View.VISIBLE);
            location.setText(contact.getAddresses().get(0).getStreet() + contact.getAddresses().get(0).getRegion()
                    + contact.getAddresses().get(0).getCity() + " " + contact.getAddresses().get(0).getCountry());
        } else {
            view8.setVisibility(View.GONE);
            locationBubble.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name that the base activity can use to identify this screen.
        return "ViewSharedContactActivity";
    }

    /**
     * Asks for CALL_PHONE through PermissionUtils and starts the call only from the onGranted
     * callback. ACTION_CALL places the call directly instead of opening the dialer, and Android
     * requires that permission for it.
     */
    private void dialNumber(final String number) {
        final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        PermissionUtils.requestPermissions(this, permissions, true, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
    }

    /**
     * Picks a colour for the name through ChatTextUtils and parses it with Color.parseColor. A
     * copy of that colour with alpha 200 of 255 makes a bottom-to-top gradient from solid to
     * lighter. The text background has square corners; rounding comes from the outline provider
     * and outline clipping on viewLayout.
     */
    private void setInitialsBackground(String name) {

        int color = Color.parseColor(ChatTextUtils.pickNameColor(name, getApplicationContext()));
        int lightColor = ColorUtils.setAlphaComponent(color, 200);
        int[] colors = {color, lightColor};

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gd.setCornerRadius(0f);
        initialText.setBackground(gd);
        viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
        viewLayout.setClipToOutline(true);

        // The letter or letters come from the same string that chose the colour, so one name
        // always gets a matching colour and initials.
        initialText.setText(ChatTextUtils.getInitial(name));
    }

}
