/*
 * Gathers static helpers that screens across the app call: a shared blocking progress dialog,
 * hashing, phone-number normalization to E.164, contact queries, connectivity, location and
 * package checks, crash-report tagging and SMS launch. Showing and dismissing the dialog both go
 * through isMainThread. Off the main thread the work is posted to the main looper, and both paths
 * end in two synchronized methods that share the static progressDialogRef. Phone formatting chains
 * formatPhoneNumber into toE164 over several country sources. Instance methods that read
 * contextRef return a fallback once that Context has been collected.
 */
package app.util3;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.PhoneCaller;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import navigation.AppContainer;
import flavor.AppFlavor;
import app.device.DeviceInfo;
import app.bridatro.AppLogger;
import app.params.KeyValueMap;
import app.util.Checks;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * Weak reference to the dialog most recently shown by showDialog, shared by showDialog and
     * dismissDialog. The dialog belongs to the current BaseActivity, so this reference does not
     * keep it or its activity alive.
     */
    private static WeakReference<ProgressDialog> progressDialogRef;
    /**
     * Held weakly so an AppUtils instance does not keep an Activity alive. Methods that read it
     * return "~NA~", 0, false or nothing once it has been cleared.
     */
    private final WeakReference<Context> contextRef;

    public AppUtils(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static boolean isBiometricAuthEnabled() {
        // Reads every stored company profile but consults only the first; when Checks.hasItems
        // rejects the list, entity stays null and the result is false.
        List<ModelCompanyUserProfile> modelCompanyUserProfiles = AppContainer.Companion.getInstance()
                .getCompanyProfileRepository().getAll();
        ModelCompanyUserProfile entity = null;
        boolean biometricAuth = false;
        if (Checks.hasItems(modelCompanyUserProfiles)) {
            entity = modelCompanyUserProfiles.get(0);
        }

        // True only when the first profile exists, its isBiometricAuthAllowed value is non-null
        // and Checks.isTrue accepts it; every other case keeps the default false.
        if (Checks.isNotNull(entity) && Checks.isNotNull(entity.isBiometricAuthAllowed()) && Checks.isTrue(entity.isBiometricAuthAllowed())) {
            biometricAuth = true;
        }
        return biometricAuth;
    }

    public static void showLoadingDialog(final String message) {
        // Dialogs are touched only on the UI thread. A call from the main thread shows the dialog
        // directly, and any other thread hands the work to ApplicationFile.runOnMainThread.
        if (isMainThread()) {
            showDialog(message);
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showDialogOnMainThread(message);
                }
            });
        }
    }

    /**
     * Hashes the default-charset bytes of input and wraps the 32-byte digest as a non-negative
     * BigInteger (signum 1), so the top bit is never read as a sign. Returns null only when the
     * platform has no SHA-256; a null input throws before hashing.
     */
    public static BigInteger sha256Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input.getBytes());
            BigInteger mdInt = new BigInteger(1, md.digest());
            return mdInt;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String stripFormatting(String phone) {
        // Deletes hyphens, dots, carets, colons, spaces, commas and ASCII letters, keeping digits,
        // '+' and parentheses; for example "+1 (555) 123-4567" becomes "+1(555)1234567".
        return phone.replaceAll("[-.^: ,A-Za-z]", "");
    }

    public static boolean isNetworkConnected() {
        // Uses the application context, so it needs no AppUtils instance. Returns false when there
        // is no active network or the active one is not connected.
        ConnectivityManager cm = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * getAppVersionName
     *
     * @return the name of this application's current version
     */
    public String getAppVersionName() {
        // A cleared context yields the marker "~NA~" but a failed package lookup yields null, so
        // callers must handle both.
        if (contextRef.get() == null) {
            return "~NA~";
        }
        PackageInfo pInfo = null;
        Context context = contextRef.get();
        try {
            Context context1 = context;
            pInfo = context1.getPackageManager().getPackageInfo(context1.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            return null;
        }
        return pInfo.versionName;
    }

    /**
     * getAppVersionCode
     *
     * @return the code of this application's current version
     */
    public int getAppVersionCode() {
        // A cleared context and a failed package lookup both give 0, so a result of 0 cannot tell
        // either failure apart.
        if (contextRef.get() == null) {
            return 0;
        }
        PackageInfo pInfo = null;
        try {
            Context context = contextRef.get();
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            return 0;
        }
        return pInfo.versionCode;
    }

    private static String toPaddedHex(final byte[] bytes) {
        // BigInteger drops leading zero digits, so the loop restores the fixed width of 32 hex
        // characters, the length of a 16-byte MD5 digest. For example, a digest starting with
        // bytes 0x00 0xab prints as 30 digits and gets two zeros prepended.
        String hex = new BigInteger(1, bytes).toString(16);

        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Hashes the default-charset bytes of s and returns the 32-character lowercase hex form.
     * Unlike sha256Hash, it lets NoSuchAlgorithmException reach the caller.
     */
    public static String md5Hash(String s) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        final byte[] bytes = digest.digest(s.getBytes());
        return toPaddedHex(bytes);
    }

    /**
     * Shares the class lock with showDialog, so a show and a dismiss cannot interleave. It
     * dismisses only a dialog that is still referenced and showing, and it swallows any exception
     * from the dismissal, so dismissing when nothing is shown does nothing.
     */
    private static synchronized void dismissDialog() {
        try {
            if (progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing()) {
                progressDialogRef.get().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        // Same thread rule as showLoadingDialog, but the off-thread path posts through a Handler
        // on the main Looper instead of through ApplicationFile.
        if (isMainThread()) {
            dismissDialog();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissDialogOnMainThread();
                }
            });
        }
    }

    /**
     * Matches by user id with equals and mutates deviceContacts. Each device contact whose id also
     * appears in local is removed from it, and each unmatched one is copied into the result, so
     * afterwards deviceContacts and the result hold the same contacts in the same order; local is
     * only read. Example: local ids {1,2} and device ids {2,3,4} give a result of {3,4} and a
     * device list of {3,4}.
     */
    public static ArrayList<ModelContact> excludeContacts(ArrayList<ModelContact> local, ArrayList<ModelContact> deviceContacts) {
        Iterator<ModelContact> iterator = deviceContacts.iterator();
        ArrayList<ModelContact> notUnivContactList = new ArrayList<>();
        while (iterator.hasNext()) {
            ModelContact univContact = iterator.next();
            boolean exists = false;
            Iterator<ModelContact> iterator2 = local.iterator();
            while (iterator2.hasNext()) {
                ModelContact localContact = iterator2.next();
                if (univContact.getUserId().equals(localContact.getUserId())) {
                    iterator.remove();
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                notUnivContactList.add(univContact);
            }
        }

        return notUnivContactList;
    }

    /**
     * Same filtering as excludeContacts, but matched against group members by user id: matches are
     * removed from local2 and the rest are returned, leaving local2 and the result with equal
     * contents. Every compared id and each keep-or-remove decision is logged under the "Callevik"
     * tag.
     */
    public ArrayList<ModelContact> excludeGroupMembers(ArrayList<ModelGroupMember> local, ArrayList<ModelContact> local2) {
        Iterator<ModelContact> iterator = local2.iterator();
        ArrayList<ModelContact> notUnivContactList = new ArrayList<>();
        while (iterator.hasNext()) {
            ModelContact localContact = iterator.next();
            Log.i("Callevik", String.valueOf(localContact.getUserId()));
            boolean exists = false;
            Iterator<ModelGroupMember> iterator2 = local.iterator();
            while (iterator2.hasNext()) {
                ModelGroupMember member = iterator2.next();
                Log.i("Callevik", String.valueOf(member.getUserId()));
                if (member.getUserId() == localContact.getUserId()) {
                    iterator.remove();
                    exists = true;
                    Log.i("Callevik", "item removed");
                    break;
                }
            }
            if (!exists) {
                Log.i("Callevik", "item added");
                notUnivContactList.add(localContact);
            }
            Log.i("Callevik", "----------------------------");
        }
        // Only logs the ids that survived the filter; the result is not changed here.
        for (ModelContact contact : notUnivContactList) {
            Log.i("Callevik", String.valueOf(contact.getUserId()));
        }
        return notUnivContactList;
    }

    public void collectPhoneNumbers(Uri uri) {
        // Walks every contact row of uri and, for each contact with a phone number, runs a second
        // query on the phone data table for that contact. Returns quietly when the context has
        // been collected or the contact query returns null.
        if (contextRef.get() == null) {
            return;
        }
        ContentResolver cr = contextRef.get().getContentResolver();
        Cursor phones = cr.query(uri, null, null, null, null);
        if (phones == null) {
            return;
        }
        if (phones.moveToFirst()) {
            ArrayList<String> pNumbers = new ArrayList<>();
            do {
                String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as text and parsed, so "1" leads to the phone lookup
                // below and "0" skips it.
                int hasPhoneNumber = Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    // The contact id is bound through the ? selection argument, so only that
                    // contact's phone rows come back.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (pCur != null) {
                        // only the first number of each contact is taken
                        if (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            pNumbers.add(phoneNo);
                        }
                        // Each per-contact cursor is closed before the next contact is read, so at
                        // most one phone cursor is open at a time.
                        pCur.close();
                    }
                }
            } while (phones.moveToNext());
        }
        phones.close();
    }

    /**
     * Parses phone against countryIso, upper-cased so "us" and "US" behave alike, and returns the
     * E.164 string only when libphonenumber judges the number valid; a parse failure or an invalid
     * number gives null. For example, a ten-digit US national number with region "us" comes back
     * as "+1" followed by those ten digits.
     */
    public static String toE164(String phone, String countryIso) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneNumberUtil.parse(phone, countryIso.toUpperCase());
        } catch (NumberParseException e) {
            return null;
        }
        if (phoneNumber == null || !phoneNumberUtil.isValidNumber(phoneNumber)) {
            return null;
        }

        return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * Tries up to four region sources in order and returns the first valid E.164 result: the
     * country code saved in Preferences (skipped when null), the SIM country, the network country
     * and finally the device locale country. Null means no source produced a valid number.
     */
    public static String formatPhoneNumber(String phone) {
        String result = null;
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        String countryIso = preferences.getCountryCode();
        if (countryIso != null) {
            result = AppUtils.toE164(phone, countryIso);
            if (result != null) {
                return result;
            }
        }

        // Looked up only after the stored country code is absent or fails; both telephony lookups
        // below reuse it.
        TelephonyManager tm = (TelephonyManager) ApplicationFile.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (result == null) {
            result = AppUtils.toE164(phone, tm.getSimCountryIso());
            if (result != null) {
                return result;
            }
        }
        if (result == null) {
            result = AppUtils.toE164(phone, tm.getNetworkCountryIso());
            if (result != null) {
                return result;
            }
        }

        if (result == null) {
            result = AppUtils.toE164(phone, ApplicationFile.getInstance().getResources().getConfiguration().locale.getCountry());
            return result;
        }

        return result;
    }

    /**
     * Unlike collectPhoneNumbers, this returns what it finds, as a set of raw number strings, so
     * identical strings collapse to one. Returns null when the contact query or any per-contact
     * phone query gives null, closing the contact cursor in the second case.
     */
    public static HashSet<String> getContactPhoneNumbers(Uri uri, Context context) {
        ContentResolver cr = context.getContentResolver();
        HashSet<String> phoneNumbers = new HashSet<>();
        Cursor phones = cr.query(uri, null, null, null, null);
        Uri ContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        if (phones == null) {
            return null;
        }
        if (phones.getCount() > 0) {
            while (phones.moveToNext()) {
                String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                int hasPhoneNumber = Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    Cursor pCur = cr.query(ContentUri, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (pCur == null) {
                        phones.close();
                        return null;
                    }
                    // Numbers are read only when the contact query matched exactly one row, and
                    // then every number of that contact is taken. With more rows, each phone
                    // cursor is opened and closed without being read.
                    if (phones.getCount() == 1) {
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumbers.add(phoneNo);
                        }
                    }
                    pCur.close();
                }
            }
        }
        if (!phones.isClosed()) {
            phones.close();
        }
        return phoneNumbers;
    }

    /**
     * Returns the same E.164 string as formatPhoneNumber, or null, not a spaced national layout.
     */
    public static String formatPhoneForDisplay(String phone) {
        String humanReadablePhone = formatPhoneNumber(phone);
        return humanReadablePhone;
    }

    /**
     * Compares the calling thread with the main Looper's thread; showLoadingDialog and
     * dismissProgressDialog use the answer to choose between running now and posting.
     */
    public static boolean isMainThread() {
        return Thread.currentThread().
                equals(Looper.getMainLooper().getThread());
    }

    /**
     * Package-private entry point that the posted Runnable calls once it runs on the main thread;
     * it only forwards.
     */
    static void dismissDialogOnMainThread() {
        dismissDialog();
    }

    /**
     * Forwarding target of the Runnable posted by showLoadingDialog.
     */
    static void showDialogOnMainThread(String message) {
        showDialog(message);
    }

    /**
     * Requires ApplicationFile's current context to be a BaseActivity that is not finishing and
     * already owns a progressDialog; otherwise nothing happens. The activity's own dialog is
     * reused, not created here. Its weak reference is stored for dismissDialog, and it is made
     * indeterminate and impossible to cancel by back or an outside touch. Calling again while it
     * shows only replaces the message.
     */
    private static synchronized void showDialog(String message) {
        if ((ApplicationFile.getInstance().getContext() == null)
                || (((BaseActivity) ApplicationFile.getInstance().getContext()).isFinishing())) {
            return;
        }

        if ((((BaseActivity) ApplicationFile.getInstance().getContext()).progressDialog == null) || ((BaseActivity) ApplicationFile.getInstance().getContext()).isFinishing()) {
            return;
        }

        progressDialogRef = new WeakReference<>(((BaseActivity) ApplicationFile.getInstance().getContext()).progressDialog);
        progressDialogRef.get().setIndeterminate(true);
        progressDialogRef.get().setMessage(message);
        progressDialogRef.get().setCancelable(false);
        progressDialogRef.get().setCanceledOnTouchOutside(false);
        if (!progressDialogRef.get().isShowing()) {
            progressDialogRef.get().show();
        }
    }

    public boolean hasActiveNetwork() {
        if (contextRef.get() == null) {
            return false;
        }
        // Unlike the static isNetworkConnected, this uses the held context, tolerates a missing
        // ConnectivityManager, and also requires the network to report itself available.
        ConnectivityManager cm = (ConnectivityManager) contextRef.get().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    public void notifyUser(Context context, String text) {
        // Builds a PhoneCaller around the given context and hands text to its callPhone; the
        // context held by this instance is not used.
        PhoneCaller phoneCaller = new PhoneCaller(context);
        phoneCaller.callPhone(text);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        // Any exception from the provider check is printed and treated as disabled, so false
        // covers both "off" and "could not tell".
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gps_enabled;
    }

    public static boolean isNetworkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = false;
        // Same contract as isGpsEnabled, applied to the network location provider.
        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return network_enabled;
    }

    public static boolean isDeviceCompromised() {
        // True when any one of the thirteen AppFlavor checks returns true; it reads no device
        // state itself.
        return AppFlavor.isFlavor1() || AppFlavor.isFlavor2() || AppFlavor.isFlavor3()
                || AppFlavor.isFlavor4() || AppFlavor.isFlavor5() || AppFlavor.isFlavor6() || AppFlavor.isFlavor7() ||
                AppFlavor.isFlavor8() || AppFlavor.isFlavor9() || AppFlavor.isFlavor10() || AppFlavor.isFlavor11() || AppFlavor.isFlavor12() || AppFlavor.isFlavor13();
    }

    public static void reportUserDetails() {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();

        // Does nothing when Preferences is null. Otherwise it collects the logged-in user's
        // details and DeviceInfo values into one map and attaches every entry as a Crashlytics
        // custom key. It then sets the Crashlytics user id to the logged-in user name and posts
        // the same map, wrapped in KeyValueMap, on the application event bus.
        if (Checks.isNotNull(preferences)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_email", preferences.getLoggedInUserEmail());
            params.put("user_name", preferences.getLoggedInUserName());
            params.put("user_phone", preferences.getLoggedInUserPhone());
            params.put("user_app_version", preferences.getVersionName());
            params.put("user_device_id", preferences.getDeviceId());

            params.put("user_device_performance_class", DeviceInfo.getPerformanceClass());
            params.put("user_device_sdk_version", Build.VERSION.RELEASE);
            params.put("user_device_manufacturer", DeviceInfo.getManufacturer());
            params.put("user_device_model", DeviceInfo.getModel());
            params.put("user_device_product", DeviceInfo.getProduct());
            params.put("user_device_root_status", DeviceInfo.getRootStatus());
            params.put("user_device_timezone", DeviceInfo.getTimezone());
            params.put("user_device_RAM", DeviceInfo.getRam());
            params.put("user_device_CPU_cores", DeviceInfo.getCpuCores());
            params.put("user_device_CPU_clock_speed", DeviceInfo.getCpuClockSpeed());
            params.put("user_device_system_storage", DeviceInfo.getSystemStorage());
            params.put("user_device_internal_storage", DeviceInfo.getInternalStorage());

            for (Map.Entry<String, String> entry : params.entrySet()) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), entry.getValue());
            }

            FirebaseCrashlytics.getInstance().setUserId(preferences.getLoggedInUserName());
            KeyValueMap mapEvent = new KeyValueMap(params);
            ApplicationFile.getInstance().eventBus.post(mapEvent);
        }

    }

    public static void logException(Exception e) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        // User details are reported first only when ChatTextUtils.isEmptyString returns true for
        // the stored login email; the exception is then always forwarded to AppLogger.
        if (preferences != null && ChatTextUtils.isEmptyString(preferences.getLoggedInUserEmail())) {
            reportUserDetails();
        }

        AppLogger.logException(e);
    }

    public static void sendSms(String phone, String message) {
        // Opens an SMS composer through an "sms:" URI, with the message in the "sms_body" extra.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an Activity. The resolveActivity check means that when no app can
        // handle the intent, nothing happens instead of an exception.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("sms:" + phone));
        intent.putExtra("sms_body", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ApplicationFile.getInstance().getPackageManager()) != null) {
            ApplicationFile.getInstance().startActivity(intent);
        }
    }
}
