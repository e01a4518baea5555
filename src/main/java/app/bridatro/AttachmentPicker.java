/*
 * Shows a bottom-sheet grid of attachment options and sends the chosen one to a picker for gallery
 * images, video, audio, documents or the camera. The options come from the caller's array, but the
 * click handler compares the tapped item with labels read from string resources. So an entry acts
 * only if it equals one of those localized labels.
 */
package app.bridatro;

import android.view.Gravity;
import android.view.View;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.R;
import com.callevik.android.adapters.AttachmentOptionAdapter;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.media.ImageSelectionActivity;

import ui.contract.ValueHolder;

import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import app.forms2.ImagePickerClickListener;

public class AttachmentPicker {

    public static void showPicker(final ImageSelectionActivity activity, String[] attachment, ValueHolder responseListener) {
        final String VIDEO = activity.getString(R.string.video);
        final String GALLERY = activity.getString(R.string.gallery);
        final String AUDIO = activity.getString(R.string.audio);
        final String CAMERA = activity.getString(R.string.camera);
        final String DOCUMENT = activity.getString(R.string.document);

        // Each attachment string becomes one cell, which the grid holder below lays out in three
        // columns.
        AttachmentOptionAdapter arrayAdapter = new AttachmentOptionAdapter(activity, R.layout.image_text_layout, attachment);
        DialogPlus.newDialog(activity)
                .setAdapter(arrayAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object o, View view, int position) {
                        // The dialog closes before any picker launches, and an item that matches
                        // no label only closes it.
                        dialog.dismiss();
                        if (o.equals(GALLERY)) {
                            EasyImage.pickImages(activity, 0, false);
                        } else if (o.equals(VIDEO)) {
                            EasyImage.pickVideo(activity, null, 7466);
                        } else if (o.equals(AUDIO)) {
                            EasyImage.pickAudio(activity, null, 7467);
                        } else if (o.equals(CAMERA)) {
                            // The camera path builds a listener and calls onClick with a null view
                            // at once, passing along the caller's responseListener for the result.
                            new ImagePickerClickListener(activity, true, false, false, false,
                                    true, ChatListFragment.groupChatType, "FREESTYLE", null, responseListener)
                                    .onClick(null);
                        } else if (o.equals(DOCUMENT)) {
                            EasyImage.pickDocument(activity, null);
                        }
                    }
                })
                .setContentHolder(new GridHolder(3))
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }
}
