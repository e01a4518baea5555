package com.callevik.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.UiUtils;

/**
 * Toasts (shown over the current activity, see UiUtils) and small view helpers. The instance form
 * works on the soft keyboard of the context it was made with.
 */
public class ToastUtils {

    private final Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public static void showToast(String text) {
        UiUtils.showShortToast(text);
    }

    public static void showToast(int resId) {
        UiUtils.showShortToastResource(resId);
    }

    public static void show(int resId) {
        UiUtils.showShortToastResource(resId);
    }

    public static void showToastRes(int resId) {
        UiUtils.showShortToastResource(resId);
    }

    public static void showResource(int resId) {
        UiUtils.showShortToastResource(resId);
    }

    public static void showMessage(int resId) {
        UiUtils.showShortToastResource(resId);
    }

    public static void showText(String text) {
        UiUtils.showShortToast(text);
    }

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }

    public static int dpToPx(float dp, Context context) {
        return UiUtils.dpToPixels(dp, context);
    }

    /** Margins in pixels; views whose layout params carry no margins are left as they are. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** Padding in pixels. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static boolean setListHeight(RecyclerView recycler, LinearLayout linearLayout, CardView cardView, int cellHeight) {
        return UiUtils.setRecyclerHeight(recycler, linearLayout, cardView, cellHeight);
    }

    public static void setStatusBarColor(Context context, int colorResId) {
        UiUtils.setStatusBarColor(context, colorResId);
    }

    public static void hideKeyboard(Context context, View view) {
        UiUtils.hideKeyboard(context, view);
    }

    public void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
