/*
 * An emoji-capable chat input that lets the soft keyboard commit PNG and GIF images and passes
 * each one on to a media listener as a file path. It also makes the Back key close an open
 * attachment popup or emoji popup before anything else handles it. The three listeners are plain
 * setter-injected fields; each may be null and is checked where it is used, so unset listeners
 * only disable their feature.
 */
package com.callevik.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import app.util3.FileUtilities;
import app.util.Checks;

public class ChatEditText
        extends com.vanniktech.emoji.EmojiEditText {
    private AttachmentPopUpListener attachmentPopUpListener = null;

    /**
     * Until this is set, committed images are accepted and their permission released, but nothing
     * is forwarded.
     */
    private MediaSelectionListener mediaSelectionListener;

    private EmojiPopupListener emojiPopupListener = null;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {

        final InputConnection ic = super.onCreateInputConnection(editorInfo);

        // Tells the keyboard which content types this field takes; it is set on the EditorInfo the
        // super call has already filled, before the wrapper is built around the connection.
        androidx.core.view.inputmethod.EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/png", "image/gif"});

        final InputConnection finalIc = ic;

        // Images committed by the keyboard are passed on as file paths.
        final InputConnection finallyIc = androidx.core.view.inputmethod.InputConnectionCompat.createWrapper(finalIc, editorInfo, new androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener() {
            @Override
            public boolean onCommitContent(androidx.core.view.inputmethod.InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
                // Flag 1 asks for read permission on the content URI.
                if (androidx.core.os.BuildCompat.isAtLeastNMR1() && (flags & 1) != 0) {
                    // If the permission request throws, returning false reports the content as not
                    // accepted and nothing is forwarded.
                    try {
                        inputContentInfoCompat.requestPermission();
                    } catch (Exception exception) {
                        return false;
                    }
                }

                if (mediaSelectionListener != null) {
                    mediaSelectionListener.onMediaSelected(FileUtilities.getPathFromUri(getContext(), inputContentInfoCompat.getContentUri()));
                }
                // Released after the callback returns, and also when no listener is set, so the
                // URI is only readable during onMediaSelected.
                inputContentInfoCompat.releasePermission();
                return true;
            }
        });
        return finallyIc;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Only the key-up of Back is handled here; the key-down and every other key go straight to
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The attachment popup comes first: if it is showing it is dismissed and true consumes
            // the event; only if it is hidden is the emoji popup checked.
            if (Checks.isNotNull(this.attachmentPopUpListener) && Checks.isNotNull(this.attachmentPopUpListener.getPopupWindow())) {
                final PopupWindow mAttachButtonPopUp = this.attachmentPopUpListener.getPopupWindow();
                if (mAttachButtonPopUp.isShowing()) {
                    mAttachButtonPopUp.dismiss();
                    return true;
                } else if (Checks.isNotNull(this.emojiPopupListener) && Checks.isNotNull(this.emojiPopupListener.getEmojiPopup())) {
                    final com.vanniktech.emoji.EmojiPopup emojiPopup = this.emojiPopupListener.getEmojiPopup();
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                        return true;
                    }
                }
            } else if (Checks.isNotNull(this.emojiPopupListener) && Checks.isNotNull(this.emojiPopupListener.getEmojiPopup())) {
                final com.vanniktech.emoji.EmojiPopup emojiPopup = this.emojiPopupListener.getEmojiPopup();
                if (emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                    return true;
                }
            }
        }
        // Falls through when no popup was closed, so Back keeps its default behaviour.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setAttachmentPopUpListener(final AttachmentPopUpListener attachmentPopUpListener) {
        this.attachmentPopUpListener = attachmentPopUpListener;
    }

    public void setEmojiPopupListener(final EmojiPopupListener emojiPopupListener) {
        this.emojiPopupListener = emojiPopupListener;
    }

    public void setMediaSelectionListener(final MediaSelectionListener mediaSelectionListener) {
        this.mediaSelectionListener = mediaSelectionListener;
    }

    /**
     * Receives the path resolved from the content URI the keyboard committed.
     */
    public interface MediaSelectionListener {
        void onMediaSelected(String filePath);
    }

    public interface AttachmentPopUpListener {
        PopupWindow getPopupWindow();
    }

    public interface EmojiPopupListener {
        com.vanniktech.emoji.EmojiPopup getEmojiPopup();
    }
}
