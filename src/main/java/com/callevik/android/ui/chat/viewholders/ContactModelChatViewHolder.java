/*
 * Renders a chat message whose text is a JSON array of shared contacts, showing the first entry as
 * a card with a name, an initials avatar and a phone number. bindView runs the base bubble binding
 * and then bindContact, which parses the JSON and stores that first entry in contact. The
 * add-contact listener, set once in the constructor, and the card listener, set on each bind, both
 * read that field when clicked, so they act on the contact from the latest bind. Tapping the card
 * opens ViewSharedContactActivity, and tapping add opens the system insert-contact form prefilled
 * from the contact.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.Contacts.model.SharedContact;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.ChatTextUtils;
import chat.host.ChatHost;
import outline.RoundedOutlineProvider2;

import java.util.ArrayList;

public class ContactModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat>{
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.intials_text)
    TextView intialsText;
    @BindView(R.id.topicTitleName)
    TextView topicTitleName;
    @BindView(R.id.mobile_number)
    TextView mobileNumber;
    @BindView(R.id.addContact)
    TextView addContact;
    /**
     * Raw result of JSON parsing; its elements are untyped Jackson values (maps for JSON objects),
     * and only index 0 is converted to SharedContact.
     */
    private ArrayList<SharedContact> sharedContacts;
    /**
     * Contact from the latest bind, or null when that message held no entries; the constructor's
     * add-contact listener depends on this being reset on every bind.
     */
    private SharedContact contact;

    public ContactModelChatViewHolder(View itemView, final Context context, ChatHost host) {
        super(itemView, context, host);
        ButterKnife.bind(this, itemView);

        // Opens the system "insert contact" screen prefilled with the shared contact's emails, phones and addresses
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bindContact sets contact to null when the message has no entries, so a click on
                // such a card does nothing.
                if (Checks.isNull(contact)) {
                    return;
                }
                // Rows are added in the order emails, phones, addresses, and the whole list
                // becomes the Insert.DATA extra; an empty list adds no rows of that kind.
                final ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

                // Each getEmails() entry becomes an Email row: its getType() is stored as Email.TYPE
                // and its getValue() as Email.DATA.
                for (int i = 0; i < contact.getEmails().size(); i++) {

                    ContentValues mailRow = new ContentValues();
                    mailRow.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    int label = contact.getEmails().get(i).getType();

                    mailRow.put(CommonDataKinds.Email.TYPE, label);

                    mailRow.put(CommonDataKinds.Email.DATA, contact.getEmails().get(i).getValue());
                    contactData.add(mailRow);

                }

                // getPhones() entries get the same treatment as Phone rows, with getValue() stored as
                // the number.
                for (int i = 0; i < contact.getPhones().size(); i++) {
                    ContentValues numberRow = new ContentValues();
                    numberRow.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    int label = contact.getPhones().get(i).getType();
                    numberRow.put(CommonDataKinds.Phone.TYPE, label);
                    numberRow.put(CommonDataKinds.Phone.NUMBER, contact.getPhones().get(i).getValue());
                    contactData.add(numberRow);
                }
                // Each getAddresses() entry becomes one StructuredPostal row carrying type, city,
                // street, country and region.
                for (int i = 0; i < contact.getAddresses().size(); i++) {
                    ContentValues addressRow = new ContentValues();
                    addressRow.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                    addressRow.put(CommonDataKinds.StructuredPostal.TYPE, contact.getAddresses().get(i).getType());
                    addressRow.put(StructuredPostal.CITY, contact.getAddresses().get(i).getCity());
                    addressRow.put(StructuredPostal.STREET, contact.getAddresses().get(i).getStreet());
                    addressRow.put(CommonDataKinds.StructuredPostal.COUNTRY, contact.getAddresses().get(i).getCountry());
                    addressRow.put(CommonDataKinds.StructuredPostal.REGION, contact.getAddresses().get(i).getRegion());
                    contactData.add(addressRow);
                }

                Intent saveContactIntent = new Intent(Intent.ACTION_INSERT,
                        ContactsContract.Contacts.CONTENT_URI);

                // Missing name parts are skipped, and surrounding spaces are trimmed.
                String firstName = Checks.isNotEmpty(contact.getFirstName()) ? contact.getFirstName() : "";
                String lastName = Checks.isNotEmpty(contact.getLastName()) ? contact.getLastName() : "";
                // Example: first name "Ana" with a null last name gives "Ana " and trims to "Ana";
                // with both names missing, the NAME extra is an empty string.
                String name = (firstName + " " + lastName).trim();

                saveContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);

                // The launch below casts context to Activity, so this holder must be built with an
                // Activity context or the click throws ClassCastException.
                saveContactIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
                ((Activity) context).startActivityForResult(saveContactIntent, 1);
            }
        });
    }

    /**
     * Parses the colour string from getColorCodeForString(name) and builds a bottom-to-top
     * gradient from that colour at full opacity to the same colour at alpha 200 of 255.
     * Color.parseColor throws IllegalArgumentException on a string it cannot read. The layout is
     * clipped to RoundedOutlineProvider2's outline.
     */
    private void showInitials(String name) {
        int colorBlack = (Color.parseColor(getColorCodeForString(name)));
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorBlack, ColorUtils.setAlphaComponent(colorBlack, 200)});
        gradient.setCornerRadius(0f);
        intialsText.setBackground(gradient);
        viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
        viewLayout.setClipToOutline(true);
        intialsText.setText(ChatTextUtils.getInitial(name));

    }

    /**
     * If readValue throws, the stack trace is printed and sharedContacts stays the empty list
     * created first, so the card takes the cleared branch below. convertValue then maps only the
     * first element, and any further entries are ignored.
     */
    public void bindContact(ModelChat chat) {
        sharedContacts = new ArrayList<>();
        try {
            sharedContacts = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ArrayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Checks.hasItems(sharedContacts)) {
            contact = ApplicationFile.getInstance().getObjectMapper().convertValue(sharedContacts.get(0), SharedContact.class);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewSharedContactActivity.class);
                    Bundle bundle = new Bundle();
                    // The contact is serialized again when the card is clicked; if that fails, the
                    // "modelContact" extra is an empty string.
                    String result = "";
                    try {
                        result = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("modelContact", result);

                    mContext.startActivity(intent);
                }
            });

            // Both names give "First Last" with initials from the first name; otherwise the one
            // name present is used. With neither name, nothing is set here, and the phone block
            // below fills the title.
            if (Checks.isNotEmpty(contact.getFirstName()) && Checks.isNotEmpty(contact.getLastName())) {
                topicTitleName.setText(contact.getFirstName() + " " + contact.getLastName());
                showInitials(contact.getFirstName());

            } else if (Checks.isNotEmpty(contact.getFirstName())) {
                topicTitleName.setText(contact.getFirstName());
                showInitials(contact.getFirstName());

            } else if (Checks.isNotEmpty(contact.getLastName())) {
                topicTitleName.setText(contact.getLastName());
                showInitials(contact.getLastName());
            }

            // Only the first phone is read. Example: with no names and phone "555 0100", the
            // number becomes the title and the avatar source and the second line is hidden; with a
            // name, the number goes on the second line.
            if (Checks.hasItems(contact.getPhones()) && Checks.isNotEmpty(contact.getPhones().get(0).getValue())) {
                if (Checks.isNotEmpty(contact.getFirstName()) || Checks.isNotEmpty(contact.getLastName())) {
                    mobileNumber.setText(contact.getPhones().get(0).getValue());
                    mobileNumber.setVisibility(View.VISIBLE);
                } else {
                    topicTitleName.setText(contact.getPhones().get(0).getValue());
                    mobileNumber.setVisibility(View.GONE);
                    showInitials(contact.getPhones().get(0).getValue());
                }
            } else {
                mobileNumber.setVisibility(View.GONE);
                // With no usable first phone and no name, the title and avatar fall back to the
                // localized unknown string.
                if (Checks.isNullOrEmpty(contact.getFirstName()) && Checks.isNullOrEmpty(contact.getLastName())) {
                    topicTitleName.setText(mContext.getString(R.string.unknown));

                    showInitials(mContext.getString(R.string.unknown));

                }
            }
        } else {
            // Clears the card so a reused holder shows nothing from an earlier message; the add
            // listener then returns early, and the card has no click listener.
            contact = null;
            itemView.setOnClickListener(null);
            intialsText.setText("");
            topicTitleName.setText("");
            mobileNumber.setText("");
        }

        // Accent colour for messages sent by the logged-in user, Green700 for others; when the
        // sender is null, the colour from the previous bind stays.
        if (chat.getFromUserId() != null) {
            if (chat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));
            } else {
                addContact.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.Green700));
            }
        }

    }

    @Override
    public void bindView(ModelChat object, int divider, boolean selected) {
        super.bindView(object, divider, selected);
        bindContact(object);
    }

    @Override
    public void clearView() {
        super.clearView();
    }
}
