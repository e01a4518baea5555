// Stand-in for the GIPHY SDK's GiphyDialogFragment, not the real one: there is no GIPHY host here, so
// the dialog only says so; nothing can be picked, and closing it reports a dismissal to the listener.
package com.giphy.sdk.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    private GPHSettings settings = new GPHSettings();
    private GifSelectionListener gifSelectionListener;

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public static final class Companion {
        private Companion() {
        }

        public GiphyDialogFragment newInstance(GPHSettings settings, String apiKey, Boolean verificationMode) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            if (settings != null) fragment.settings = settings;
            return fragment;
        }
    }

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.gifSelectionListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("GIPHY is not available")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) gifSelectionListener.onDismissed(settings.getSelectedContentType());
    }
}
