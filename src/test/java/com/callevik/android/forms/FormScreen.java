package com.callevik.android.forms;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Small steps the form tests share: let time pass on the main looper, find fields, answer dialogs. */
final class FormScreen {
    private static final java.util.List<ActivityController<?>> OPEN = new java.util.ArrayList<>();

    private FormScreen() {
    }

    /** Keeps the screen's controller so that closeAll can end it: the app's statics outlive a test. */
    static <T extends android.app.Activity> T keep(ActivityController<T> c) {
        OPEN.add(c);
        return c.get();
    }

    /** The system ends a screen that called finish(): so does this, for a screen kept by keep(). */
    static void ended(android.app.Activity a) {
        if (!a.isFinishing()) throw new AssertionError(a.getClass().getSimpleName() + " did not finish");
        for (java.util.Iterator<ActivityController<?>> it = OPEN.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (c.get() == a) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Ends every screen a test opened, so none of them keeps working into the next test. */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        OPEN.clear();
    }

    /** The public link the app itself builds (PublicFormUrls), on the replacement server's host. */
    static ActivityController<SubmitFormActivity> openPublicLink(Application app, String query) {
        String url = AppHarness.serverUrl();
        Uri link = Uri.parse(url.substring(0, url.length() - 1) + "/publicForm#/?" + query);
        Intent i = new Intent(Intent.ACTION_VIEW, link).setClass(app, SubmitFormActivity.class);
        ActivityController<SubmitFormActivity> c = Robolectric.buildActivity(SubmitFormActivity.class, i).setup();
        OPEN.add(c);
        return c;
    }

    /**
     * Waits, as a user's pause does, until the form's debounced draft save of the last change is done (it ends by storing
     * the synced answer on the chat): one that landed after the sent chat was stored would store the unsent chat again.
     */
    static void draftSaved(SubmitFormActivity a, String key) throws InterruptedException {
        String hash = a.getAnswer().getAnswerId().toString();
        AppHarness.until(() -> {
            com.callevik.android.models.ModelChat chat = navigation.AppContainer.Companion.getInstance().getChatDao().findByHash(hash);
            return chat != null && chat.getSyncedLogAnswer() != null && chat.getSyncedLogAnswer().containsKey(key);
        }, "the draft of the last change");
    }

    /** Fills and sends an Expense Claim the way SubmitFormTest does; returns the answer id the server gave once the chat is sent. */
    static java.util.UUID sendExpenseClaim(Application app, android.app.Activity home, String title) throws Exception {
        com.callevik.android.models.ModelForm form = navigation.AppContainer.Companion.getInstance().getFormDao()
                .findByFormId(java.util.UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home);
        SubmitFormActivity a = (SubmitFormActivity) keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && field(a, "amount") != null, "the form's fields");
        type(a, "title", title);
        choose(a, "category", "Food");
        type(a, "amount", "300");
        draftSaved(a, "amount");
        a.findViewById(R.id.button_submit_form).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null, "the submit confirmation");
        confirm(a, "confirmDialog");
        String hash = a.getAnswer().getAnswerId().toString();
        ended(a);
        AppHarness.until(() -> {
            com.callevik.android.models.ModelChat chat = navigation.AppContainer.Companion.getInstance().getChatDao().findByHash(hash);
            return chat != null && "SENT".equals(chat.getStatus());
        }, "the form chat sent");
        return navigation.AppContainer.Companion.getInstance().getChatDao().findByHash(hash).getChatId();
    }

    /** The next started activity of the given class, passing over others started before it (Dexter's permission screen). */
    static <T extends android.app.Activity> T next(Application app, Class<T> type) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            AppHarness.settle(100);
            Intent i;
            while ((i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                    return keep(Robolectric.buildActivity(type, i).setup());
            }
        }
        throw new AssertionError("the app did not start " + type.getSimpleName());
    }

    static View field(SubmitFormActivity a, String key) {
        return a.getFormFragment().addingContainer.findViewWithTag(key);
    }

    static void type(SubmitFormActivity a, String key, String text) {
        ((EditText) field(a, key).findViewById(R.id.edit_text_edit_mode)).setText(text);
    }

    /** Taps the select field's option: opens its option list and taps the row with the text. */
    static void choose(SubmitFormActivity a, String key, String option) throws InterruptedException {
        field(a, key).findViewById(R.id.select_form_textView).performClick();
        AppHarness.until(() -> a.getFragmentManager().findFragmentByTag("spinnerFragment") != null, "the options of " + key);
        android.app.DialogFragment f = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("spinnerFragment");
        if (f != null) {
            android.widget.ListView list = find(f.getDialog().getWindow().getDecorView(), android.widget.ListView.class);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).equals(option)) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    AppHarness.settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no option " + option + " for " + key);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the positive button of the dialog fragment shown under the tag. */
    static void confirm(FragmentActivity a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (d == null) throw new AssertionError("no dialog " + tag);
        View button = d.getDialog() != null ? d.getDialog().findViewById(R.id.positive_btn) : d.requireView().findViewById(R.id.positive_btn);
        button.performClick();
    }
}
