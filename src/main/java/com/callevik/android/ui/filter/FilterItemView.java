/*
 * Holds display and selection state for one filter entry as plain fields on a LinearLayout,
 * without inflating or adding any child views. The constructor stores the context and id, then
 * initialize sets the title and starts mode at "not selected". Every other field keeps its Java
 * default until a setter changes it, and getters and setters read and write the fields directly.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import formfield.ArrayFormFieldInterface;

public class FilterItemView extends LinearLayout{

    /**
     * Read by the overridden getChildCount in place of the layout's real child count; only
     * setChildCount changes it.
     */
    private int childCount = 0;
    private String idAsTitle;
    private boolean open;
    private boolean arrowUp;
    private String beforeOpenedStatus;
    private String mode;


    String title;
    Context context;

    public FilterItemView(Context context, String title, String idAsTitle) {
        super(context);
        this.context = context;
        this.idAsTitle = idAsTitle;
        initialize(context, title);
    }

    private void initialize(Context context, String title) {
        this.title = title;
        mode = "not selected";
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Registers the listener with the base View first, then runs the hook, so the hook sees
        // the listener already in place.
        super.setOnClickListener(l);
        onClickListenerSet();
    }

    private void onClickListenerSet() {
    }

    // -------------------------------------------------------------------------
    // region [GETTERS]
    // -------------------------------------------------------------------------

    public boolean isArrowUp() {
        return this.arrowUp;
    }
    public String getBeforeOpenedStatus() {
        // Turns a never-set or null status into an empty string, so callers always get a non-null
        // value.
        if(this.beforeOpenedStatus == null) return "";
        else return this.beforeOpenedStatus;
    }
    @Override
    public int getChildCount() {
        // Returns the stored counter instead of counting attached views; because this overrides
        // the ViewGroup method, any caller of getChildCount on this view, framework code included,
        // gets this value.
        return this.childCount;
    }
    public ArrayFormFieldInterface getFlexClickListener() { return null; }
    public String getIdAsTitle() { return this.idAsTitle; }
    public String getMode() {
        return this.mode;
    }
    public String getTitle() {
        return this.title;
    }


    // -------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------


    // -------------------------------------------------------------------------
    // region [SETTERS]
    // -------------------------------------------------------------------------
    public void setArrowUp(boolean arrowUp) {
        this.arrowUp = arrowUp;
    }

    public void setBeforeOpenedStatus(String beforeOpenedStatus) {
        this.beforeOpenedStatus = beforeOpenedStatus;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setFlexClickListener(ArrayFormFieldInterface l) {}

    public void setIdAsTitle(String idAsTitle) {
        this.idAsTitle = idAsTitle;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // -------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------
}
