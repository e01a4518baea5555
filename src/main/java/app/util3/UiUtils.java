/*
 * Gathers Android UI helpers. Instance methods work through a weakly held Context for keyboard,
 * soft-input mode and density tasks, and return early or fall back to density 1.0 once that
 * context is collected. Static methods cover toasts, orientation, screen and visible-frame
 * geometry, keyboard-height estimation, list and recycler sizing, margins and status-bar color.
 * The toast helpers take the application context from ApplicationFile and post to the main thread
 * when called from another thread. Keyboard height is read first through a hidden
 * InputMethodManager method; otherwise it is estimated from reflected stable insets and the
 * visible display frame.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Contains various utilities to assist with UI configuration.
 */
public class UiUtils {

    /**
     * Held weakly so a longer-lived UiUtils does not keep its Activity from being collected. Each
     * instance method checks it, directly or through getDensity, before use.
     */
    private final WeakReference<Context> contextRef;

    public UiUtils(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * The held context must be an Activity, or the cast throws ClassCastException; ALWAYS_HIDDEN
     * keeps the soft keyboard hidden when the window gains focus.
     */
    public void setKeyboardAlwaysHidden() {
        if (contextRef.get() == null) return;
        ((Activity) contextRef.get()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The window resizes for the soft keyboard. The context must be an Activity.
     */
    public void setAdjustResize() {
        if (contextRef.get() == null) return;
        ((Activity) contextRef.get()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public float getDensity() {
        // With no context the density is 1.0, so dpToPx then returns dp unchanged.
        if (contextRef.get() == null)
            return (float) 1.0;
        return contextRef.get().getResources().getDisplayMetrics().density;
    }

    public void hideKeyboardForView(final View view) {
        if (contextRef.get() == null) return;
        // Hiding is keyed on the view's window token rather than on focus, so any view attached to
        // the same window can be passed.
        InputMethodManager in = (InputMethodManager) contextRef.get().getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 10 dp gives
        // 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dp * this.getDensity() + 0.5f);
    }

    /**
     * Flips soft-keyboard visibility with SHOW_FORCED, so a keyboard shown this way stays up until
     * it is hidden explicitly.
     */
    public void toggleKeyboard() {
        if (contextRef.get() == null) return;
        ((InputMethodManager) contextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleKeyboardForView(final View view) {
        if (contextRef.get() == null) return;
        InputMethodManager imm = (InputMethodManager) contextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns the orientation of the current configuration.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Returns the visible frame of the screen that is safe to show content on. For example,
     * does not include the system status or navigation bars.
     */
    public static Rect getVisibleFrame(Activity act) {
        Rect visibleFrame = new Rect();
        // Fills the rect with the part of the display left visible to this window once system bars
        // and an open keyboard are taken away.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame;
    }

    /** Returns the bottom edge of the visible frame, in pixels. */
    public static int getVisibleFrameBottom(Activity act) {
        return getVisibleFrame(act).bottom;
    }

    public static void showShortToast(final String text) {
        // Returns silently when the application has no context yet.
        if (ApplicationFile.getInstance().getContext() == null) return;

        // Held weakly so a toast queued for the main thread does not keep the context alive while
        // it waits.
        final WeakReference<Context> activityRef = new WeakReference<>(ApplicationFile.getInstance().getContext());

        // Toast.makeText needs a thread with a Looper, so the toast is shown directly on the main
        // thread and posted as a Runnable from any other thread.
        if (AppUtils.isMainThread()) {
            Context context = activityRef.get();
            if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Re-read inside the Runnable because the reference may have been cleared
                    // while the task was queued.
                    Context context = activityRef.get();
                    if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same flow as showShortToast, except resid is resolved with getString on the thread that
     * shows the toast, so an unknown id throws Resources.NotFoundException there.
     */
    public static void showShortToastResource(final int resid) {
        if (ApplicationFile.getInstance().getContext() == null) return;

        final WeakReference<Context> activityRef = new WeakReference<>(ApplicationFile.getInstance().getContext());

        if (AppUtils.isMainThread()) {
            Context context = activityRef.get();
            if (context != null) Toast.makeText(context, context.getString(resid), Toast.LENGTH_SHORT).show();
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = activityRef.get();
                    if (context != null) Toast.makeText(context, context.getString(resid), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same flow as showShortToast, using LENGTH_LONG.
     */
    public static void showLongToast(final String text) {
        if (ApplicationFile.getInstance().getContext() == null) return;

        final WeakReference<Context> activityRef = new WeakReference<>(ApplicationFile.getInstance().getContext());

        if (AppUtils.isMainThread()) {
            Context context = activityRef.get();
            if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = activityRef.get();
                    if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /** Returns the context itself if it is a {@link BaseActivity}, otherwise its base context. */
    public static Context unwrapContext(Context context) {
        if (context != null) {
            if (context instanceof BaseActivity) {
                return context;
            }
            // A context that is not a BaseActivity must be a ContextWrapper, or the cast throws
            // ClassCastException; only one wrapper layer is removed.
            return ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Gets the width that is visible on screen, in pixels. In portrait this is the right edge
     * of the visible frame, otherwise {@link #getScreenWidthPx(Activity)}.
     *
     * @param activity the activity to use to determine.
     * @return an integral number of pixels representing the visible width.
     */
    public static int getSafeWidth(Activity activity) {
        Rect visibleFrame = getVisibleFrame(activity);
        // In portrait the frame's right edge is used, for example 1080 on a 1080-pixel-wide
        // screen; in other orientations the configuration width is converted from dp to pixels.
        return getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT
                ? visibleFrame.right : getScreenWidthPx(activity);
    }

    /**
     * Walks up from child towards container, adding each view's left and top to offset, so offset
     * ends as the child's position inside the container. Each parent on the way must be a
     * ViewGroup, and container must be an ancestor. For example, a child at top 40 inside a layout
     * at top 200 within the scroll view gives y = 240.
     */
    private static void accumulateOffset(ViewGroup container, ViewParent parent, View child, Point offset) {
        ViewGroup pV = (ViewGroup) parent;

        offset.x += child.getLeft();
        offset.y += child.getTop();

        // Recursion stops once the parent is the container, so the container's own left and top
        // are never added.
        if (pV.equals(container)) return;

        accumulateOffset(container, pV.getParent(), pV, offset);
    }

    public static void scrollToView(NestedScrollView scrollView, View child) {
        Point offset = new Point();
        accumulateOffset(scrollView, child.getParent(), child, offset);
        // NestedScrollView handles requestChildFocus by scrolling so the focused child comes into
        // view.
        child.getParent().requestChildFocus(child, child);
    }

    /**
     * Reads the keyboard height through a hidden {@link InputMethodManager} method and falls back
     * to {@link #getKeyboardHeight(View)} when it is not accessible.
     */
    public static int getImeHeight(Context context, View root) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getInputMethodWindowVisibleHeight is a hidden framework method found by name; if it
            // is missing or cannot be invoked, the exception is logged and the estimate below is
            // returned instead.
            Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");

            method.setAccessible(true);
            return (Integer) method.invoke(imm);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            logError(e);
        }
        return getKeyboardHeight(root);
    }

    private static void logError(Exception e) {
        if (e.getLocalizedMessage() != null) Log.w("UtilitiesView", e.getLocalizedMessage());
    }

    /**
     * Computes the height of the keyboard from the view's height, its stable bottom inset and
     * the visible display frame. May not always work correctly.
     *
     * @param rootView a fullscreen decorview used to compute height.
     */
    public static int getKeyboardHeight(View rootView) {
        // The stable bottom inset is the navigation-bar space reserved whether or not the bars are
        // shown; it is 0 when reflection fails or the view is detached.
        int systemNavigationBarHeight = getStableBottomInset(rootView);
        int sofNavigationBarHeight = rootView.getHeight() - systemNavigationBarHeight;
        int imeHeight;

        Rect windowVisibleDisplayFrame = new Rect();

        rootView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

        // Reduces to height − stable inset − visible bottom. For example, height 2400, inset 126
        // and a frame from 80 to 1400 give 2274 − 80 − 1320 = 874.
        imeHeight = sofNavigationBarHeight - windowVisibleDisplayFrame.top -
                (windowVisibleDisplayFrame.bottom - windowVisibleDisplayFrame.top);

        return imeHeight;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStableBottomInset(View view) {
        try {
            // mAttachInfo is a hidden View field read by reflection; it is null while the view is
            // not attached to a window, which leads to the 0 result.
            Field infoField = View.class.getDeclaredField("mAttachInfo");

            infoField.setAccessible(true);
            Object info = infoField.get(view);

            if (info != null) {
                // The field is looked up on the runtime class of the attach-info object; if it is
                // missing, the catch runs and 0 is returned.
                Field stableInsetsField = info.getClass().getDeclaredField("mStableInsets");

                stableInsetsField.setAccessible(true);
                Rect stableInsets = (Rect) stableInsetsField.get(info);

                return stableInsets.bottom;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        }
        return 0;
    }

    public static void hideKeyboard(Context context, View accesoryView) {
        // Needs no held context: the caller passes one, and the view supplies the window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accesoryView.getWindowToken(), 0);
    }

    public static int dpToPixels(float dp, Context context) {
        if (context != null) {
            // Scales by densityDpi / 160 (DENSITY_DEFAULT) and rounds, so 16 dp at 420 dpi gives
            // 16 × 2.625 = 42 px; a null context yields 0.
            float density = context.getResources().getDisplayMetrics().densityDpi;

            return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
        }
        return 0;
    }

    public static int[] getScreenSize(final Context context) {
        // The default display reports its size in pixels for the current rotation, so width and
        // height swap when the device turns.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    public static int getScreenWidth(final Context context) {
        return getScreenSize(context)[0];
    }

    /** Returns the width of the screen in pixels. */
    public static int getScreenWidthPx(final Activity activity) {
        // screenWidthDp is converted with dpToPixels, so 411 dp at 420 dpi gives round(411 ×
        // 2.625) = round(1078.875) = 1079 px.
        return dpToPixels(
                activity.getResources().getConfiguration().screenWidthDp,
                activity);
    }

    public static int getScreenHeight(final Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * Returns false and leaves the list untouched when it has no adapter; otherwise it sets the
     * list height to the summed row heights plus dividers.
     */
    public static boolean setListViewHeightToChildren(final ListView listView, final Boolean useFirstItemHeight) {
        Adapter listViewAdapter = listView.getAdapter();

        if (listViewAdapter != null) {
            // An UNSPECIFIED spec with size 0 lets each row measure at its natural size.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            int count;

            // useFirstItemHeight is a boxed Boolean, so a null value throws NullPointerException
            // when unboxed here.
            if (useFirstItemHeight && listViewAdapter.getCount() > 0) {
                // all items are assumed to be as high as the first one
                View listItem = listViewAdapter.getView(0, null, listView);

                listItem.measure(desiredWidth, desiredWidth);
                // Every row is taken to match the first: a 120 px first row and 10 items give 1200
                // px before dividers.
                totalHeight = listItem.getMeasuredHeight() * listViewAdapter.getCount();
                count = listViewAdapter.getCount();
            } else {
                for (int i = 0, len = listViewAdapter.getCount(); i < len; i++) {
                    // A null convertView makes the adapter build a fresh row view for each
                    // position.
                    View listItem = listViewAdapter.getView(i, null, listView);

                    // Passing 0 for both specs equals makeMeasureSpec(0, UNSPECIFIED), the same
                    // spec as desiredWidth.
                    listItem.measure(0, 0);
                    totalHeight +=
                            listItem.getMeasuredHeight();
                }
                count = listViewAdapter.getCount();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // Dividers sit only between rows: 10 rows of 120 px with a 2 px divider give 1200 + 2
            // × 9 = 1218, and max keeps an empty adapter from adding a negative amount.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(count - 1, 0));
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        }
        return false;
    }

    /**
     * Sets a fixed recycler height plus, above Lollipop, the card's elevation, whatever the item
     * count; returns false without an adapter.
     */
    public static boolean setRecyclerHeight(final RecyclerView recycler, LinearLayout linearLayout, CardView cardView, int multiplyFactor) {
        RecyclerView.Adapter recyclerAdapter = recycler.getAdapter();

        if (recyclerAdapter != null) {
            recyclerAdapter.getItemCount();
            int measuredHeight = 580;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                measuredHeight = measuredHeight + (int) cardView.getElevation();

            ViewGroup.LayoutParams params = recycler.getLayoutParams();

            params.height = measuredHeight;
            recycler.setLayoutParams(params);
            // Layout is requested on the enclosing LinearLayout so the container measures again
            // around the new recycler height.
            linearLayout.requestLayout();

            return true;
        }
        return false;
    }

    public static void setDpMargins(View view, Context context, float LEFT, float TOP, float RIGHT, float BOTTOM) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            // Zero margins skip conversion; every nonzero dp value goes through dpToPixels, so a
            // null context turns them all into 0.
            int left = LEFT == 0 ? 0 : dpToPixels(LEFT, context);
            int top = TOP == 0 ? 0 : dpToPixels(TOP, context);
            int right = RIGHT == 0 ? 0 : dpToPixels(RIGHT, context);
            int bottom = BOTTOM == 0 ? 0 : dpToPixels(BOTTOM, context);

            mlp.setMargins(left, top, right, bottom);
            // Start and end take the left and right values, and are resolved against layout
            // direction, so in right-to-left layouts the left value lands on the right edge.
            mlp.setMarginStart(left);
            mlp.setMarginEnd(right);
            view.requestLayout();
        }
    }

    public static void setStatusBarColor(Context context, int statusbarColor) {
        // The context must be an Activity; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // setStatusBarColor to take effect, and statusbarColor is a color resource id that
        // getColor resolves.
        Window window = ((Activity) context).getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(statusbarColor));
    }

}
