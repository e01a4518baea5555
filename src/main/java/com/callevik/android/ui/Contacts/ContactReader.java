package com.callevik.android.ui.Contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.callevik.android.ui.Contacts.model.SharedContact;

/**
 * Reads one phone contact (by its ContactsContract contact id) into a SharedContact: name,
 * phone numbers, e-mail addresses and postal addresses.
 */
public final class ContactReader {

    private ContactReader() {
    }

    public static SharedContact readContact(Context context, String contactId) {
        SharedContact contact = new SharedContact();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor == null) {
            return contact;
        }
        try {
            int mimeIndex = cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE);
            while (cursor.moveToNext()) {
                String mime = cursor.getString(mimeIndex);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.setFirstName(string(cursor, StructuredName.GIVEN_NAME));
                    contact.setLastName(string(cursor, StructuredName.FAMILY_NAME));
                    if (contact.getFirstName() == null && contact.getLastName() == null) {
                        contact.setFirstName(string(cursor, StructuredName.DISPLAY_NAME));
                    }
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.getPhones().add(new SharedContact.Item(integer(cursor, Phone.TYPE), string(cursor, Phone.NUMBER)));
                } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.getEmails().add(new SharedContact.Item(integer(cursor, Email.TYPE), string(cursor, Email.ADDRESS)));
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    SharedContact.Address address = new SharedContact.Address();
                    address.setType(integer(cursor, StructuredPostal.TYPE));
                    address.setStreet(string(cursor, StructuredPostal.STREET));
                    address.setCity(string(cursor, StructuredPostal.CITY));
                    address.setRegion(string(cursor, StructuredPostal.REGION));
                    address.setCountry(string(cursor, StructuredPostal.COUNTRY));
                    contact.getAddresses().add(address);
                }
            }
        } finally {
            cursor.close();
        }
        return contact;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
