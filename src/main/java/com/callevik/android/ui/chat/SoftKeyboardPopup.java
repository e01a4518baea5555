package com.callevik.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.callevik.android.ui.menu.MenuRecyclerView;
import com.vanniktech.emoji.EmojiPopup;

import app.menu.MenuActions;

/**
 * The chat composer's attachment menu: a grid of the given option labels shown in a popup just
 * above the bottom bar, in place of the soft keyboard. A tapped option goes to the MenuActions
 * handler and then closes the popup. ChatEditText closes it on back.
 */
public class SoftKeyboardPopup extends PopupWindow {

    private EmojiPopup emojiPopup;
    private Activity activity;
    private View anchorView;
    private EditText inputView;
    private EditText focusView;
    private View toggleView;
    private final MenuRecyclerView menuView;

    public SoftKeyboardPopup(EmojiPopup emojiPopup, Activity activity, View anchorView, EditText inputView,
                             EditText focusView, View toggleView, String[] attachmentItems, MenuActions menuActions) {
        super(activity);
        this.emojiPopup = emojiPopup;
        this.activity = activity;
        this.anchorView = anchorView;
        this.inputView = inputView;
        this.focusView = focusView;
        this.toggleView = toggleView;

        menuView = new MenuRecyclerView(activity, null);
        menuView.setAttachmentItemsListener(menuActions);
        menuView.setMenuItemListener(this::dismiss);
        setAttachmentItems(attachmentItems);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // The toggle view shows as selected while the menu is open; the input field gets the
        // focus back when it closes.
        setOnDismissListener(() -> {
            if (this.toggleView != null) {
                this.toggleView.setSelected(false);
            }
            if (this.focusView != null) {
                this.focusView.requestFocus();
            }
        });
    }

    /**
     * A null array shows an empty menu.
     */
    public void setAttachmentItems(String[] attachmentItems) {
        menuView.setOptionsList(attachmentItems != null ? attachmentItems : new String[0]);
    }

    /**
     * Opens the menu, closing the keyboard and the emoji popup first, or closes it when it is
     * already open.
     */
    public void toggle() {
        if (isShowing()) {
            dismiss();
            return;
        }
        if (activity == null || anchorView == null || activity.isFinishing()) {
            return;
        }
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, 0, anchorView.getHeight());
        if (toggleView != null) {
            toggleView.setSelected(true);
        }
    }

    /**
     * Closes the menu and drops the views and activity it held; the popup is not opened again.
     */
    public void release() {
        dismiss();
        emojiPopup = null;
        activity = null;
        anchorView = null;
        inputView = null;
        focusView = null;
        toggleView = null;
    }
}
