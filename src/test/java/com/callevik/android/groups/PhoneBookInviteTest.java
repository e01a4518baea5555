package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.callevik.android.ActivityContactsList;
import com.callevik.android.AppHarness;
import com.callevik.android.models.ModelContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import navigation.AppContainer;

/** Picking a phone-book contact invites that number and keeps the invite among the app's contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookInviteTest {
    /** The device phone book as the host's contacts provider answers it: one contact with one number. */
    public static class PhoneBook extends ContentProvider {
        private static final Map<String, Object> ROW = new HashMap<>();
        static {
            ROW.put(ContactsContract.Contacts._ID, 7L);
            ROW.put(ContactsContract.Contacts.LOOKUP_KEY, "esha");
            ROW.put(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, "Esha Kapoor");
            ROW.put(ContactsContract.Contacts.DISPLAY_NAME, "Esha Kapoor");
            ROW.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, "Esha Kapoor");
            ROW.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, "1");
            ROW.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+919900000005");
            ROW.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 7L);
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : ROW.keySet().toArray(new String[0]);
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = ROW.get(columns[i]);
            c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickingAPhoneBookContactSendsTheInvite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ActivityContactsList contacts = Robolectric.buildActivity(ActivityContactsList.class).setup().get();
        ListView list = contacts.findViewById(android.R.id.list);
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the phone book listed");
        AppHarness.screen(contacts);
        list.performItemClick(list.getChildAt(0), 0, 7L);
        AppHarness.waitFor(() -> {
            try {
                for (ModelContact c : AppContainer.Companion.getInstance().getContactDao().getDao().queryForAll())
                    if ("SENT_INVITE".equals(c.getType()) && UUID.fromString("a0000000-0000-4000-8000-000000000005").equals(c.getUserId())) return true;
                return false;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        }, "the invite kept among the contacts");
    }
}
