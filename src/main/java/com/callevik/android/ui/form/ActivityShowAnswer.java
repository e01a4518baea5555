/*
 * Shows one submitted form answer read-only, building one section per schema field and letting
 * members settle unpaid debit fields. onCreate reads the answer summary from the intent and finds
 * the stored answer or fetches it. renderForm then looks up the form schema, fetching and caching
 * it if absent, and appends a header view plus a field view per property to formLayout, followed
 * by optional priority and status rows. Debit fields lead to a ledger entry for super admins, a
 * cash payment, or an online payment that goes through the payment page and comes back in
 * onActivityResult. Each payment path writes "paid" into the field's answer map, updates the
 * stored answer, clears formLayout and calls renderForm again, because renderForm only appends.
 */
package com.callevik.android.ui.form;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.ItemQuantityAdapter;
import com.callevik.android.adapters.SelectedItemsAdapter;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.payment.PaymentActivity;

import app.dialogs.SpinnerDialogFragment;
import app.forms.FormCollector;
import app.forms2.TextActionClickListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import api.ApiClient;
import api.FormApi;
import api.LedgerService;
import api.PaymentApi;
import api.ResultCallback;
import api.ResultHandler;
import navigation.ActivityLauncher;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Read-only answer screen. The fields below are filled in onCreate and renderForm and shared with
 * the payment callbacks, which change formAnswer and rebuild the view tree.
 */
@Deprecated
public class ActivityShowAnswer extends ShowAnswerActivityBase {

    /**
     * Root container for every rendered section. renderForm only appends to it, so each re-render
     * must clear it first or the sections would appear twice.
     */
    LinearLayout formLayout;
    SPOrmliteHelper dbHelper;
    /**
     * Parsed from the "modelFormAnswerSummary" extra. Its group, form and answer ids drive each
     * database lookup and remote fetch on this screen.
     */
    ModelFormAnswerSummary formAnswerSummary;
    /**
     * The stored answer. The field builders read its answer map, and the payment paths change that
     * map in place before writing the answer back.
     */
    ModelFormAnswer formAnswer;
    /**
     * Loaded in renderForm from the form DAO, or fetched and cached there when absent. payByCash
     * and payOnline read the group id from it.
     */
    ModelForm form;
    ModelGroup group;
    /**
     * Membership of the logged-in user in the answer's group. addDebitField reads isSuperAdmin
     * from it, so it must be loaded before the form is rendered.
     */
    ModelGroupMember groupMember;
    /**
     * Parsed from receivedChat only when the leave button is tapped, then passed on by
     * onListItemSelected. It stays null until that tap.
     */
    UUID receivedChatId;
    String receivedChat;
    /**
     * Full width, wrap content, with a 5dp top margin. It is built at the start of each full
     * render, so it is null until the first render reaches the schema.
     */
    LinearLayout.LayoutParams fieldLayoutParams;
    /**
     * termsView, dialogBuilder and dialog are rebuilt on each tap of the online pay button, and
     * only the latest dialog is kept.
     */
    View termsView;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    androidx.appcompat.app.AlertDialog dialog;
    
    
    /**
     * Records a debit field as paid, using the amount the given edit text shows (for example
     * "250.0" from onActivityResult). It then persists the answer and redraws the whole form from
     * it.
     */
    private void markAsPaid(final EditText editTextPayment, String fieldName) {
        View v = View.inflate(this, R.layout.tab_form_payment_show, null);
        LinearLayout buttonLayout = (LinearLayout) v.findViewById(R.id.tab_form_payment_layout_pay_buttons);
        buttonLayout.setVisibility(View.GONE);
        editTextPayment.setEnabled(false);
        // The field's answer must already be a LinkedHashMap. Any other stored shape fails the
        // cast, and a missing answer gives null, which fails on put.
        LinkedHashMap<String, Object> paymentMap = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(fieldName);
        paymentMap.put("paid", true);
        // The amount is stored as text taken from the edit text at this moment, so whatever the
        // view shows replaces the amount stored earlier.
        paymentMap.put("amount", editTextPayment.getText().toString());
        formAnswer.addAnswer(fieldName, paymentMap);


        try {
            // The whole answer row is written, including the changed map, before the screen is
            // rebuilt, so the redraw reads the paid state.
            databaseManager.getFormAnswerRepository().getDao().update(formAnswer);

            // renderForm appends views, so the old sections are removed first; otherwise the form
            // would show twice.
            formLayout.removeAllViews();
            try {
                renderForm();
                // The toast appears only when the redraw ends without an IOException. A
                // SQLException from the update skips both the redraw and the toast.
                UiUtils.showLongToast("Payment done successfully");
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Create params for creating a ledger payment
     *
     * @param amount - String
     * @return the request parameters
     */
    HashMap<String, Object> buildPaymentParams(String amount) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", group.getGroupId().toString());
        params.put("amount", amount);
        // receivedChat is null when the extra was absent, and the map then holds a null chatId.
        params.put("chatId", receivedChat);
        // A new random UUID string is made on each call, so two submissions of the same amount
        // still carry different hash values.
        params.put("hash", UUID.randomUUID().toString());
        return params;
    }

    /**
     * Creates a ledger entry for the answer's group on behalf of the member whose userId is stored
     * in the payment map. Only the super admin branch of addDebitField calls this. The amount
     * comes from the edit text at call time, not from the first argument.
     */
    private void submitCashPayment( String velue,  EditText eTextPayment,  Button btPayCash, String fieldName,  String userId) {

        LedgerService ledgerService =
                ApiClient.getInstance().createService(LedgerService.class);
        HashMap<String, Object> params = buildPaymentParams(eTextPayment.getText().toString());
        params.put("userId", userId);
        // When the request yields its result, the field is locked, its button is hidden and the
        // stored answer is marked paid.
        ApiClient.enqueueWithExecutor(ledgerService.createLedgerEntry(params),
                getString(R.string.processing), new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        UiUtils.showLongToast(
                                getString(R.string.entry_submitted_successfully));
                        // These views belong to the section that the redraw below removes, so
                        // these changes last only until renderForm rebuilds it.
                        eTextPayment.setEnabled(false);
                        btPayCash.setVisibility(View.GONE);
                        LinkedHashMap<String, Object> paymentMap =
                                (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(fieldName);
                        // Unlike markAsPaid, only "paid" is written here. The "amount" key keeps
                        // the value loaded when the field was drawn.
                        paymentMap.put("paid", true);
                        formAnswer.addAnswer(fieldName, paymentMap);
                        try {
                            databaseManager.getFormAnswerRepository().getDao().update(formAnswer);

                            formLayout.removeAllViews();
                            try {
                                renderForm();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one onPaymentEntry launches the payment page with. Result code 11
        // means paid, 12 an error, 13 or RESULT_CANCELED a cancellation, and any other result is
        // ignored without a message.
        if (requestCode == 11) {
            if (resultCode == 11) {
                // Both extras must be present, or toString throws on null. AMOUNT_PAID must parse
                // as a number: "250" becomes 250.0 and is stored as "250.0".
                Double amountPaid = Double.parseDouble(data.getExtras().get("AMOUNT_PAID").toString());
                String fieldToUpdate = data.getExtras().get("FORM_ANSWER_KEY").toString();
                // A fresh, unattached payment view is built only to carry the paid amount into
                // markAsPaid, which reads its text. The redraw afterwards shows the stored value.
                View v = View.inflate(this, R.layout.tab_form_payment_show, null);

                EditText eTextPayment = (EditText) v.findViewById(R.id.billAmtEditTxt);
                eTextPayment.setText(amountPaid.toString());

                TextView billAmtTxt = (TextView) v.findViewById(R.id.billAmtTxt);
                billAmtTxt.setText(ChatTextUtils.getCurrencySymbol());

                markAsPaid(eTextPayment, fieldToUpdate);

            } else if (resultCode == 12) {
                UiUtils.showLongToast("Something went wrong. Please try again later");
            } else if (resultCode == 13) {
                UiUtils.showLongToast("You cancelled the payment!");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                UiUtils.showLongToast("You cancelled the payment!");
            }
        }
    }

    /**
     * An empty amount can't be paid: it is toasted and true is returned.
     */
    private boolean isAmountMissing(String textAmount) {
        // Whitespace-only text such as "  " also counts as missing, because the text is trimmed
        // before the check.
        if (textAmount == null || textAmount.trim().isEmpty()) {
            UiUtils.showLongToast("Please enter an amount");
            return true;
        }
        return false;
    }

    /**
     * Records a cash payment on the server, then marks the field paid locally with whatever the
     * edit text shows. The group id is set before validation, but an empty amount returns before
     * any request is made.
     */
    private void payByCash(final String textAmount, final EditText eTextPayment, final String fieldName) {
        PaymentEntry paymentEntry = new PaymentEntry();
        paymentEntry.setGroupId(form.getGroupId());
        if (isAmountMissing(textAmount)) {
            return;
        }
        // isAmountMissing checks only for emptiness, so non-numeric text such as "12a" makes
        // parseDouble throw NumberFormatException here.
        paymentEntry.setAmount(Double.parseDouble(textAmount));
        paymentEntry.setMode("CASH");
        paymentEntry.setCurrency(ChatTextUtils.getCurrencySymbol());
        paymentEntry.setCurrency(ChatTextUtils.getCurrencySymbol());
        paymentEntry.setStatus("INITIALIZED");

        final PaymentApi paymentApi = ApiClient.getInstance().createService(PaymentApi.class);
        // markAsPaid runs from the request's result callback, not right after the request is
        // queued.
        ApiClient.enqueueWithExecutor(paymentApi.createPayment(paymentEntry), "Processing", new ResultCallback() {
            @Override
            public void execute(SPResult result) {

                markAsPaid(eTextPayment, fieldName);

            }
        });
    }

    /**
     * Creates an online payment entry and hands it to the payment page. The field name is stored
     * in this activity's own launch intent under FORM_ANSWER_KEY, so onPaymentEntry can forward it
     * and onActivityResult can read it back from the result.
     */
    private void payOnline(final String textAmount, final String fieldName) {
        PaymentEntry paymentEntry = new PaymentEntry();
        paymentEntry.setGroupId(form.getGroupId());
        if (isAmountMissing(textAmount)) {
            return;
        }
        paymentEntry.setAmount(Double.parseDouble(textAmount));
        paymentEntry.setMode("ONLINE");
        paymentEntry.setStatus("INITIALIZED");
        paymentEntry.setPgName("PAYU");
        Intent currentIntent = getIntent();
        // getIntent returns this activity's intent, so the key written here is read again in
        // onPaymentEntry. A later payOnline call for another field overwrites it.
        currentIntent.putExtra("FORM_ANSWER_KEY", fieldName);
        paymentEntry.setCurrency(ChatTextUtils.getCurrencySymbol());

        final PaymentApi paymentApi = ApiClient.getInstance().createService(PaymentApi.class);
        ApiClient.enqueueWithExecutor(paymentApi.createPayment(paymentEntry), "Processing", new ResultCallback() {
            @Override
            public void execute(SPResult result) {

                // The response is converted back into a PaymentEntry, carrying whatever the server
                // filled in, and forwarded to the payment page.
                PaymentEntry entry = objectMapper.convertValue(result.getResponse(), PaymentEntry.class);
                onPaymentEntry(entry);

            }
        });
    }

    // The created payment goes to the payment page, whose answer comes back under request code 11.
    private void onPaymentEntry(PaymentEntry entry) {
        Bundle extras = new Bundle();
        // If either value fails to serialize, the stack trace is printed and the page is still
        // launched without that extra.
        try {
            extras.putString("modelForm", objectMapper.writeValueAsString(form));
            extras.putString("paymentEntry", objectMapper.writeValueAsString(entry));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Only the first configured portal is passed on. With no portals, both portal extras are
        // left out.
        HashMap<String, String>[] portals = group.getPaymentPortals();
        if (portals != null && portals.length > 0) {
            extras.putString("bundlePaymentPortalMerchantId", portals[0].get("merchantId"));
            extras.putString("bundlePaymentPortalName", portals[0].get("name"));
        }
        extras.putString("FORM_ANSWER_KEY", getIntent().getStringExtra("FORM_ANSWER_KEY"));
        ActivityLauncher.from(this, PaymentActivity.class).withRequestCode(11).withExtras(extras).launch();
    }

    /**
     * Treats the answer text as an image URL; a missing answer yields the "---------" placeholder
     * as the URL. Both loaders target the same view: loadImage adds a tap action when loading
     * completes, and MediaImageLoader applies its defaults.
     */
    private void addImageField(LinearLayout layout, String fieldName) {
        View v = View.inflate(this, R.layout.tab_form_image_show, null);
        ImageView ivThumbImage = (ImageView) v.findViewById(R.id.image_view_thumb_image);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        String url = getAnswerText(fieldName);
        loadImage(url, ivThumbImage, progressBar);

        String imageUri = url;
        MediaImageLoader.displayImageWithDefaults(imageUri, ivThumbImage, progressBar, this, true);

        v.setLayoutParams(fieldLayoutParams);
        layout.addView(v);
    }

    private void addItemQuantityField(LinearLayout layout, String fieldName) {
        // The answer is read as a map from item name to quantity and handed to
        // ItemQuantityAdapter. UiUtils then sizes the list to its children.
        LinkedHashMap<String, Integer> hashMapItemQuantity = (LinkedHashMap<String, Integer>) formAnswer.getAnswer().get(fieldName);
        View v = View.inflate(this, R.layout.tab_form_item_show, null);
        if (hashMapItemQuantity != null) {
            ListView listView = (ListView) v.findViewById(R.id.listViewItemQuantity);
            listView.setAdapter(new ItemQuantityAdapter(hashMapItemQuantity, this));
            UiUtils.setListViewHeightToChildren(listView, true);

        } else {
            // With no answer, the same dashed placeholder used by text fields is shown instead of
            // a list.
            TextView emptyListPlaceHolder = (TextView) v.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);
        }
        layout.addView(v);
    }

    private void addRatingField(LinearLayout layout, String fieldName, ModelSchemaProperty schemaProperty) {

        // Ratings add no view, so a rating field shows only the header that renderForm has already
        // appended.
        Log.d("formBuilder", "rating field added");
    }
    
    private void addLabelField(LinearLayout layout, String fieldName, ModelSchemaProperty schemaProperty) {
        // The title text is set but hidden, so the view adds only its own layout and the
        // fieldLayoutParams margin, while the header above carries the title.
        View vLabel = View.inflate(this, R.layout.tab_form_label, null);
        TextView labelTxt = (TextView) vLabel.findViewById(R.id.labelTxt);
        labelTxt.setText(schemaProperty.getLocalisedTitle());
        labelTxt.setVisibility(View.GONE);
        vLabel.setLayoutParams(fieldLayoutParams);
        layout.addView(vLabel);
    }

    /**
     * Shows a stored location as a static map image plus a text line, and opens the maps app on
     * tap when it is installed. The text starts as the raw field name and is replaced by the
     * address only when the app is installed.
     */
    private void addLocationField(LinearLayout layout, String fieldName, ModelSchemaProperty schemaProperty) {
        View view = View.inflate(this, R.layout.tab_location_field, null);
        TextView locationPlaceHolder = (TextView) view.findViewById(R.id
                .formAnswerTextView);
        locationPlaceHolder.setText(fieldName);

        ImageView locationImageHolder = (ImageView) view.findViewById(R.id
                .formAnswerImageView);
        ProgressBar locationImageProgressBar = (ProgressBar) view.findViewById(R.id
                .formAnswerImageViewProgressBar);

        view.setLayoutParams(fieldLayoutParams);
        LinkedHashMap<String, Object> hashMapLocation = (LinkedHashMap<String, Object>)
                formAnswer.getAnswer().get(fieldName);

        // The answer map must hold "lonlat" as either a double array or a list, in longitude,
        // latitude order.
        if (hashMapLocation != null) {
            Double lon, lat;
            if (!(hashMapLocation.get("lonlat") instanceof ArrayList)) {
                // lonlat stored as a double array
                lon = ((double[]) hashMapLocation.get("lonlat"))[0];
                lat = ((double[]) hashMapLocation.get("lonlat"))[1];
            } else {
                // lonlat stored as a list
                lon = ((ArrayList<Double>) hashMapLocation.get("lonlat")).get(0);
                lat = ((ArrayList<Double>) hashMapLocation.get("lonlat")).get(1);
            }

            // The coordinates are swapped into latitude, longitude order for the map request. For
            // example, lonlat [77.5, 12.9] gives center=12.9,77.5 and a marker at the same point,
            // with the key taken from the google_maps_key string resource.
            String url = "https://maps" +".googleapis"+".com/maps/api/staticmap?center=" +
                    "" + lat + "," +
                    "" + lon + "" +
                    "&zoom=16&size=300x200&markers==size:mid%7Ccolor:red%7Clabel:S%7C" + lat + "," +
                    "" + lon + "&prefixkey=" + getString(R.string.google_maps_key);

            MediaImageLoader.displayImageWithDefaults(url, locationImageHolder, locationImageProgressBar, this, false);

            // Without an "address" entry the coordinates are shown instead, for example "12.9 ,
            // 77.5".
            String address = hashMapLocation.get("address") != null ? (String) hashMapLocation.get
                    ("address")
                    : lat + " , " + lon;
            // The geo query puts the address in parentheses after the coordinates, for example
            // "q=loc:12.9,77.5 (Main St)".
            final String schemeData = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " " +
                    "(" + address + ")";

            // If the maps app is not installed, the view gets no click action and keeps showing
            // the field name.
            if (isMapsInstalled()) {
                locationPlaceHolder.setText(address);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeData));
                        // The intent names the maps activity explicitly, so it opens that app
                        // rather than any handler of the URL.
                        intent.setClassName("com.google.android" + "" + "" + ".apps.maps", "com.google.android" + "." +
                                "" + "maps" + ".MapsActivity");
                        startActivity(intent);
                    }
                });
            }

        } else {
            locationPlaceHolder.setText("---------");
        }
        layout.addView(view);

    }

    /**
     * Shows the progress bar while loading and a fallback image on failure. On success it sets the
     * bitmap and makes the image tappable through TextActionClickListener with the loaded URI.
     * Cancellation leaves the views as they are.
     */
    public void loadImage(final String url, final ImageView ivThumbImage, final ProgressBar progressBar) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                url, ivThumbImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ivThumbImage.setImageResource(R.drawable.no_image);
                        // On failure the bar becomes INVISIBLE and keeps its space, while success
                        // uses GONE and frees it.
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                        ivThumbImage.setImageBitmap(bitmap);

                        ivThumbImage.setOnClickListener(new TextActionClickListener(s, ActivityShowAnswer.this));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    public boolean isMapsInstalled() {
        boolean installed = false;

        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only way this method returns false.
            getPackageManager().getApplicationInfo("com.google.android" + "" + "" + ".apps.maps", 0);
            installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Shows a string or list-of-strings answer as a list. For schema type "array", a stored list
     * is used as is and a single value is wrapped; for any other type the value is wrapped as a
     * one-item list.
     */
    private void addStringListField(LinearLayout layout, String fieldName, ModelSchemaProperty schemaProperty) {

        View vDynamicList = View.inflate(this, R.layout.tab_form_multiselect, null);
        String listItem;
        ArrayList<String> listOfStrings;
        if ((formAnswer.getAnswer().get(fieldName)) != null) {

            listOfStrings = new ArrayList<>();
            if (schemaProperty.getType().equals("array")) {

                if (formAnswer.getAnswer().get(fieldName) instanceof ArrayList) {
                    listOfStrings = (ArrayList<String>) formAnswer.getAnswer().get(fieldName);
                } else {
                    // The cast requires a String, so any other non-list value, such as a number,
                    // throws ClassCastException.
                    listOfStrings.add((String) formAnswer.getAnswer().get(fieldName));
                }
            } else {
                listItem = (String) formAnswer.getAnswer().get(fieldName);
                listOfStrings.add(listItem);

            }
            vDynamicList.setLayoutParams(fieldLayoutParams);

            final ListView multiSelectListView = (ListView) vDynamicList.findViewById(R.id.multiSelectListView);

            multiSelectListView.setAdapter(new SelectedItemsAdapter(listOfStrings, this, multiSelectListView));
            UiUtils.setListViewHeightToChildren(multiSelectListView, true);

        } else {
            TextView emptyListPlaceHolder = (TextView) vDynamicList.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);
        }

        layout.addView(vDynamicList);

    }

    /**
     * Builds the payment section for a debit field: an amount box with the currency symbol, plus
     * pay buttons. Only answers stored as a LinkedHashMap get values and button actions; any other
     * shape leaves the view as inflated, with no listeners attached.
     */
    private void addDebitField(final LinearLayout layout, final String fieldName, ModelSchemaProperty schemaProperty) {

        final View v = View.inflate(this, R.layout.tab_form_payment_show, null);
        final EditText eTextPayment = (EditText) v.findViewById(R.id.billAmtEditTxt);
        // A one-element array, so the anonymous listeners below can share and update the current
        // amount text.
        final String[] amount = new String[1];
        eTextPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit lands here, including the setText of the stored amount below. The
                // watcher is added before that setText, so amount[0] starts out holding the stored
                // amount.
                amount[0] = s.toString();
            }
        });
        TextView billAmtTxt = (TextView) v.findViewById(R.id.billAmtTxt);
        billAmtTxt.setText(ChatTextUtils.getCurrencySymbol());

        final Button payCashButton = (Button) v.findViewById(R.id.form_payment_btn_pay_cash);
        final LinearLayout layoutAddToLedger = (LinearLayout) v.findViewById(R.id.tab_form_payment_layout_pay_buttons);

        final Button payOnlineButton = (Button) v.findViewById(R.id.form_payment_btn_pay_online);


        if ((formAnswer.getAnswer().get(fieldName) != null)
                && (formAnswer.getAnswer().get(fieldName)
                instanceof LinkedHashMap)) {
            LinkedHashMap<String, Object> paymentMap = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get
                    (fieldName);

            // Appending "" turns any stored type into text; for example, 250.0 becomes "250.0".
            String textAmount = paymentMap.get("amount") + "";
            String userId = (String) paymentMap.get("userId");
            eTextPayment.setText(textAmount);
            // The map must contain "paid", because a missing value unboxes null and throws.
            boolean isPaid = (Boolean) paymentMap.get("paid");

            // A paid field is locked and both its buttons are hidden.
            if (isPaid) {
                eTextPayment.setEnabled(false);
                layoutAddToLedger.setVisibility(View.GONE);
            } else {
                // Used only in the super admin branch, where the cash button takes the place of
                // the hidden online button.
                LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParam.weight = 2;
                // Super admins record the amount in the ledger for the member named by userId.
                // Other members pay for themselves, by cash or online.
                if (groupMember.isSuperAdmin()) {
                    payCashButton.setText(R.string.add_to_ledger);
                    payCashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitCashPayment(amount[0], eTextPayment, payCashButton, fieldName, userId);
                        }
                    });
                    payCashButton.setLayoutParams(buttonLayoutParam);
                    payOnlineButton.setVisibility(View.GONE);
                } else {
                    payCashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // payByCash is passed amount[0], so the text currently in the box is
                            // paid, not the stored amount.
                            payByCash(amount[0], eTextPayment, fieldName);
                        }
                    });
                    payOnlineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LayoutInflater inflater = LayoutInflater.from(ActivityShowAnswer.this);
                            // The terms dialog shows the group name and the amount, and only its
                            // positive button calls payOnline, so closing it any other way starts
                            // no payment.
                            termsView = inflater.inflate(R.layout.activity_payment_terms_and_condition, null);
                            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ActivityShowAnswer.this);
                            dialogBuilder.setView(termsView);
                            TextView textView = (TextView) termsView.findViewById(R.id.activity_payment_terms_condition_description);
                            TextView groupName = (TextView) termsView.findViewById(R.id.activity_payment_terms_condition_tv_group_name);
                            TextView amountNumber = (TextView) termsView.findViewById(R.id.activity_payment_terms_condition_tv_amount);

                            groupName.setText(group.getLocalisedName());
                            // The currency symbol is prefixed without a space, for example the
                            // symbol followed by "250".
                            amountNumber.setText(ChatTextUtils.getCurrencySymbol() + amount[0]);
                            String text = getString(R.string.terms_and_condition_tap_pay);
                            String link = "https://company.example/a/terms";
                            SpannableString spannableString = new SpannableString(text);

                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Uri webpage = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                    startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(true);
                                }
                            };

                            // Characters 42 to 46 of the terms string become the tappable link.
                            // The resource text must be at least 47 characters long, or setSpan
                            // throws.
                            spannableString.setSpan(clickableSpan, 42, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                            // LinkMovementMethod is what lets the ClickableSpan receive taps.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());

                            dialogBuilder.setPositiveButton(R.string.pay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    payOnline(amount[0], fieldName);
                                }
                            });

                            dialog = dialogBuilder.create();
                            dialog.show();
                        }
                    });
                }
                // An unpaid field stays editable and has no hint.
                eTextPayment.setEnabled(true);
                eTextPayment.setHint("");
            }

        }
        layout.addView(v);

    }

    /**
     * Shows group member answers by name. For schema type "array", each element may be a
     * GroupMembersIdentifierPojo or a HashMap with a "name" key, and other element types are
     * skipped. Any other type expects a single HashMap.
     */
    private void addGroupMemberField(LinearLayout layout, String fieldName, ModelSchemaProperty schemaProperty) {
        View vDynamicList = View.inflate(this, R.layout.tab_form_multiselect, null);
        String listItem;
        final ArrayList<String> listOfStrings;
        if ((formAnswer.getAnswer().get(fieldName)) != null) {
            listOfStrings = new ArrayList<>();
            if (schemaProperty.getType().equals("array")) {
                ArrayList<Object> groupMembersList = (ArrayList<Object>) formAnswer.getAnswer().get(fieldName);
                if (groupMembersList != null && groupMembersList.size() > 0) {
                    for (int i = 0; i < groupMembersList.size(); i++) {
                        if (groupMembersList.get(i) instanceof GroupMembersIdentifierPojo) {
                            listItem = ((GroupMembersIdentifierPojo) (groupMembersList.get(i))).getName();
                            listOfStrings.add(listItem);
                        } else if (groupMembersList.get(i) instanceof HashMap) {
                            // A map element without "name" throws here, because toString is called
                            // on null.
                            listItem = ((HashMap) (groupMembersList.get(i))).get("name").toString();
                            listOfStrings.add(listItem);
                        }
                    }
                }
            } else {
                HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) formAnswer.getAnswer().get(fieldName);
                listItem = (String) stringObjectHashMap.get("name");
                listOfStrings.add(listItem);

            }
            vDynamicList.setLayoutParams(fieldLayoutParams);
            final ListView multiSelectListView = (ListView) vDynamicList.findViewById(R.id.multiSelectListView);
            multiSelectListView.setAdapter(new SelectedItemsAdapter(listOfStrings, this, multiSelectListView));
            UiUtils.setListViewHeightToChildren(multiSelectListView, true);

        } else {
            TextView emptyListPlaceHolder = (TextView) vDynamicList.findViewById(R.id.emptyListPlaceHolder);
            emptyListPlaceHolder.setText("---------");
            emptyListPlaceHolder.setVisibility(View.VISIBLE);
        }
        layout.addView(vDynamicList);
    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog) {
        // Called when an item is picked from the linkable forms list. Only ModelForm items open a
        // form, linked to this answer's id and the chat id parsed from receivedChat. The local
        // group shadows the field and is looked up from the answer's group id.
        ModelGroup group = databaseManager.getGroupRepository().getGroup(formAnswer.getGroupId());
        ListView listView = (ListView) parent;
        if (listView.getAdapter().getItem(position) instanceof ModelForm) {
            ActivityChatScreen.openForm((ModelForm) listView.getAdapter().getItem(position), receivedChatId, formAnswer.getAnswerId
                    (), group, objectMapper, preferences);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_form);

        formLayout = (LinearLayout) findViewById(R.id.formLayout);
        ImageButton leaveButton = (ImageButton) findViewById(R.id.linkFormImageButton);
        // The leave button starts hidden and is shown again only when the summary lists linkable
        // forms.
        if (leaveButton != null) {
            leaveButton.setVisibility(View.GONE);
        }
        dbHelper = SPOrmliteHelper.getInstance(this);
        Bundle extras = getIntent().getExtras();
        try {
            // If the extra cannot be parsed, the IOException is only printed and formAnswerSummary
            // stays null.
            formAnswerSummary = objectMapper.readValue(extras.getString("modelFormAnswerSummary"), ModelFormAnswerSummary.class);

            receivedChat = extras.getString("receivedModelChat");
            if (CollectionUtils.isNotEmpty(formAnswerSummary.getLinkableFormDetails())) {
                if (leaveButton != null) {
                    leaveButton.setVisibility(View.VISIBLE);
                    leaveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a chat id the tap does nothing. Otherwise the linkable forms
                            // of the chat's group are collected and shown in a list dialog titled
                            // "Option list".
                            if (receivedChat != null) {
                                receivedChatId = UUID.fromString(receivedChat);
                                ModelChat model = databaseManager.getChatDao().findByChatId(receivedChatId);
                                ArrayList<Object> linkedForms = new ArrayList<>();
                                FormCollector.collectLinkableForms(model.getGroupId(), formAnswerSummary, linkedForms);
                                SpinnerDialogFragment.showListQuick(linkedForms, "Option list", null, true);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String title = formAnswerSummary.getName();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activitySubmitFormToolbar);

        // Hide the submit button and set the toolbar as action bar
        if (mToolbar != null) {

            ImageButton sendButton = (ImageButton) mToolbar.findViewById(R.id.button_submit_form);
            sendButton.setVisibility(View.GONE);

        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }


        // Without a summary, nothing is loaded or rendered.
        if (formAnswerSummary == null) {
            return;
        }
        Log.d("formAnswer", "Details of model form answer summary: " +
                formAnswerSummary.toString());

        // The stored answer, the group and the membership are all looked up from the summary. They
        // must be in place before renderForm, which reads groupMember for debit fields.
        formAnswer = databaseManager.getFormAnswerRepository().findBySummary(formAnswerSummary);

        group = databaseManager.getGroupRepository().getGroup(formAnswerSummary.getGroupId());

        groupMember = databaseManager.getGroupMemberDao().getMemberOf(formAnswerSummary.getGroupId(), preferences.getLoggedInUserId());

        // A stored answer with at least one entry renders at once. A missing or empty one is
        // fetched by group, form and answer id.
        if ((formAnswer != null) && (formAnswer.getAnswer().size() > 0)) {

            try {
                renderForm();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            Log.d("formAnswer", "Details of for chat: GroupId" + formAnswerSummary
                    .getGroupId() + " Form id:" + formAnswerSummary.getFormId() + " AnswerId:" + formAnswerSummary.getAnswerId());
            ApiClient.enqueueWithCallback(formApi.getAnswer(formAnswerSummary.getGroupId(),
                            formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId()),
                    R.string.downloading_form_details,
                    new ResultHandler() {
                        // On this call a success result shows the not-found toast and closes the
                        // screen, while the answer payload is handled in onError.
                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressDialog();
                            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString
                                    (R.string.formanswer_not_found));
                            finish();  // stops the current activity
                        }

                        @Override
                        public void onError(SPResult result) {
                            // The response is saved locally and rendered. The progress dialog is
                            // dismissed here only when the form is already cached; otherwise
                            // renderForm's own fetch callbacks dismiss it.
                            formAnswer = objectMapper.convertValue(result.getResponse(), ModelFormAnswer.class);
                            databaseManager.getFormAnswerRepository().save(formAnswer);

                            try {
                                if (databaseManager.getFormDao().findByFormId(formAnswer.getFormId()) != null) {
                                    AppUtils.dismissProgressDialog();
                                }
                                renderForm();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
        // Runs right after any fetch is started. When an answer row was found in the database,
        // this looks up its form, and for updatable forms shows an update label whose tap only
        // closes this screen.
        if (formAnswer != null) {
            form = databaseManager.getFormDao().findByFormId(formAnswer.getFormId());
            if (form != null) {
                if (form.isUpdatable()) {
                    final TextView tvFormUpdate = (TextView) mToolbar.findViewById(R.id.activity_tv_form_update);
                    tvFormUpdate.setVisibility(View.VISIBLE);
                    tvFormUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }

        }
    }


    /**
     * Appends a header-plus-label row directly to formLayout. answerText can be null when the
     * answer has no status or priority.
     */
    private void addSummaryRow(String answerText, String fieldName) {
        View vFieldSummary = View.inflate(this, R.layout.tab_form_show_base, null);
        LinearLayout fieldLayout = (LinearLayout) vFieldSummary.findViewById(R.id.fieldShowLayout);
        View v;
        v = View.inflate(this, R.layout.tab_form_label, null);
        TextView statusLabelTxt = (TextView) v.findViewById(R.id.labelTxt);
        View vLine = v.findViewById(R.id.lineView);
        // The separator line is hidden, so the row reads as one value under its header.
        vLine.setVisibility(View.GONE);
        statusLabelTxt.setText(answerText);
        v.setLayoutParams(fieldLayoutParams);

        TextView statusFieldName = (TextView) vFieldSummary.findViewById(R.id.fieldNameTxt);
        statusFieldName.setText(fieldName);



        fieldLayout.addView(v);
        formLayout.addView(vFieldSummary);
    }

    /**
     * Shows a plain answer text. Phone and email answers get a helper button, and network answers
     * show their raw map text. The "---------" placeholder skips all three, so an empty answer
     * never offers a call or an email.
     */
    public void addTextField(final LinearLayout layout, final String fieldName, String descriptionType) {
        View vText = View.inflate(this, R.layout.field_answer_show, null);
        TextView editTextText = (TextView) vText.findViewById(R.id.answerText);

        vText.invalidate();
        String answerText = getAnswerText(fieldName);
        if (!answerText.equals("---------")) {

            // for phone numbers set the visibility to be visible and onclick
            if (descriptionType.equals("phone")) {
                ImageButton imageButton = (ImageButton) vText.findViewById(R.id.helperImageButton);
                // Only phone swaps the helper icon; email keeps the layout's default image.
                imageButton.setImageResource(R.drawable.ic_phone_black_24dp);
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read again at tap time, from the current answer map.
                        ActivityNavigator.makePhoneCall(ActivityShowAnswer.this, getAnswerText(fieldName));

                    }
                });
            }

            //for email set the visibility to be visible and onclick
            if (descriptionType.equals("email")) {
                ImageButton imageButton = (ImageButton) vText.findViewById(R.id.helperImageButton);
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getAnswerText(fieldName)});
                        // ACTION_SEND through a chooser lets the user pick any app that handles
                        // text/plain, with the answer as the recipient.
                        startActivity(Intent.createChooser(intent, "Send editTextEmail..."));

                    }

                });
            }
            if (descriptionType.equals("network")) {
                // getAnswerText would render a map as "name : phone", so the raw toString is used
                // instead, with braces stripped; for example, {a=1, b=2} shows "a=1, b=2".
                String networkToShowOnUi = formAnswer.getAnswer().get(fieldName).toString();
                networkToShowOnUi = networkToShowOnUi.replace("}", "").replace("{", "");
                editTextText.setText(networkToShowOnUi);
                vText.setLayoutParams(fieldLayoutParams);
                layout.addView(vText);
                return;
            }

        }
        editTextText.setText(getAnswerText(fieldName));

        vText.setLayoutParams(fieldLayoutParams);
        layout.addView(vText);


    }

    /**
     * Returns the display text for a field. A LinkedHashMap answer becomes "name : phone" (name
     * "A" and phone "123" give "A : 123", with "null" for a missing key), and any other value uses
     * toString. Missing answers and values whose text is empty give "---------", the placeholder
     * that other methods compare against.
     */
    public String getAnswerText(String fieldName) {

        String ansString = "---------";
        String ans = null;
        if ((formAnswer.getAnswer().get(fieldName)) != null) {
            if (formAnswer.getAnswer().get(fieldName) instanceof LinkedHashMap) {
                LinkedHashMap<String, Object> mapGroupMember = (LinkedHashMap<String, Object>) formAnswer.getAnswer().get(fieldName);
                ans = (String) mapGroupMember.get("name") + " : " + (String) mapGroupMember.get("phone");

            } else {

                // A value whose text is "" is treated the same as a missing answer.
                if (!((formAnswer.getAnswer().get(fieldName))).toString().equals("")) {
                    ans = formAnswer.getAnswer().get(fieldName).toString();
                }
            }

        }
        if (ans != null) {

            ansString = ans;
        }
        return ansString;


    }
    @Override
    public String getScreenName() {
        return "ActivityShowAnswer";
    }

    public void renderForm() throws IOException {
        // Draws the whole form from the stored schema into formLayout, appending only. If the form
        // is not cached, it is fetched and cached first, and this method returns without drawing
        // anything until the callback calls it again.
        form = databaseManager.getFormDao().findByFormId(formAnswer.getFormId());
        if (form == null) {

            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            retrofit2.Call<SPResult> call = formApi.getForm(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId());

            if (form == null) {
                // As with the answer fetch, success shows not-found and closes the screen. The
                // form payload arrives in onError, where it is cached with createOrUpdate and
                // triggers the second render, which then finds the form locally.
                ApiClient.enqueueWithCallback(call,
                        R.string.downloading_form_details,
                        new ResultHandler() {
                            @Override
                            public void onSuccess(SPResult result) {
                                UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext()
                                        .getString(R.string.formanswer_not_found));
                                AppUtils.dismissProgressDialog();
                                finish();
                            }

                            @Override
                            public void onError(SPResult result) {
                                AppUtils.dismissProgressDialog();
                                form = objectMapper.convertValue(result.getResponse(), ModelForm.class);
                                try {
                                    databaseManager.getFormDao().getDao().createOrUpdate(form);
                                    renderForm();
                                } catch (SQLException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            // Returning here avoids drawing with a null form; the callback does the drawing later.
            return;

        }


        UiUtils uiUtils = new UiUtils(this);
        fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is nonzero: 5dp, converted to pixels for the screen's density.
        fieldLayoutParams.setMargins(uiUtils.dpToPx(0), uiUtils.dpToPx(5), uiUtils.dpToPx(0), uiUtils.dpToPx(0));
        ModelSchema schema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);

        if (schema == null) {
            return;
        }

        // Field order comes from the schema's order list when present, otherwise from the key
        // order of the properties map.
        ArrayList<String> orders = new ArrayList<>();
        if (schema.getOrder() != null) {
            orders = ((ArrayList<String>) schema.getOrder());
        } else {
            orders.addAll(schema.getProperties().keySet());
        }

        for (String fieldName : orders) {

            // Every ordered name must exist in properties; a name without a property gives null,
            // and the next line throws.
            final ModelSchemaProperty modelSchemaProperty = schema.getProperties().get(fieldName);
            String fieldNamePlaceHolder = modelSchemaProperty.getLocalisedTitle() != null ? modelSchemaProperty.getLocalisedTitle() : fieldName;


            // Each property gets the form id stamped onto it as it is drawn.
            modelSchemaProperty.setFormId(form.getFormId());


            View v;

            v = View.inflate(this, R.layout.tab_form_show_base, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.fieldShowLayout);
            TextView statusFieldName = (TextView) v.findViewById(R.id.fieldNameTxt);
            statusFieldName.setText(fieldNamePlaceHolder);
            // The header is added before the field content, so fields whose builder adds nothing,
            // such as rating or an unhandled description, still show their title.
            formLayout.addView(v);

            if (fieldNamePlaceHolder != null) {
                // Fields are dispatched by the property's description, not its type. Text-like
                // descriptions share addTextField, descriptions with no case get only the header,
                // and a null description makes the switch throw.
                switch (modelSchemaProperty.getDescription()) {

                    case "textfield":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "barcode":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "qrcode":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "location":
                        addLocationField(layout, fieldName, modelSchemaProperty);
                        break;
                    case "email":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "phone":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "group_member":
                        addGroupMemberField(layout, fieldName, modelSchemaProperty);
                        break;
                    case "string_list":

                        addStringListField(layout, fieldName, modelSchemaProperty);
                        break;
                    case "integer":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "number":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "image":
                        addImageField(layout, fieldName);
                        break;
                    case "debit":
                        addDebitField(layout, fieldName, modelSchemaProperty);
                        break;
                    case "item_quantity":
                        addItemQuantityField(layout, fieldName);
                        break;
                    case "date":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "progress":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "rating":
                        addRatingField(layout, fieldName, modelSchemaProperty);
                        break;
                    case "radio":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "network":
                        addTextField(layout, fieldName, modelSchemaProperty.getDescription());
                        break;
                    case "label":
                        addLabelField(layout, fieldName, modelSchemaProperty);
                        break;

                }
            }

        }
        String statusName, priorityName;
        if (formAnswer != null) {
            statusName = formAnswer.getStatus();
            priorityName = formAnswer.getPriority();
        } else {
            statusName = null;
            priorityName = null;
        }
        // Priority and status rows come after all fields, each only when the form defines a
        // non-empty list, and they show the answer's value even when it is null.
        if (form.getPriorities() != null && form.getPriorities().size() > 0) {
            addSummaryRow(priorityName, getString(R.string.priority_caps));

        }

        if (form.getStatuses() != null && form.getStatuses().size() > 0) {
            addSummaryRow(statusName, getString(R.string.status_caps));
        }
    }

}
