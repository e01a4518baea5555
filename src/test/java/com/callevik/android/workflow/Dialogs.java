package com.callevik.android.workflow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;

/** The app's confirmation box, answered as the user answers it. */
final class Dialogs {
    private Dialogs() {
    }

    /** Waits for the confirmation box shown over the activity and taps its positive button. */
    static void confirm(FragmentActivity activity) throws InterruptedException {
        AppHarness.waitFor(() -> box(activity) != null, "the confirmation box");
        ConfirmBoxDialogFragment box = box(activity);
        (box.getView() != null ? box.getView() : box.getDialog().getWindow().getDecorView()).findViewById(R.id.positive_btn).performClick();
    }

    static ConfirmBoxDialogFragment box(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmBoxDialogFragment && (f.getView() != null || ((ConfirmBoxDialogFragment) f).getDialog() != null)) return (ConfirmBoxDialogFragment) f;
        return null;
    }
}
