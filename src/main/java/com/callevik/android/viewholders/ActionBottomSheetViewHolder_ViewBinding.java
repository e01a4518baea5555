/*
 * Wires ActionBottomSheetViewHolder's annotated fields to the views in its item layout and loads
 * the color palette from resources. unbind later drops the view references and can run only once.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ActionBottomSheetViewHolder_ViewBinding implements Unbinder {
    private ActionBottomSheetViewHolder target;

    public ActionBottomSheetViewHolder_ViewBinding(ActionBottomSheetViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when an id is missing or the
        // view has another type, so layout ids and field types must stay in step.
        target.formName = Utils.findRequiredViewAsType(source, R.id.formName, "field 'formName'", TextView.class);
        target.formNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.formNameLinearLayout, "field 'formNameLinearLayout'", RelativeLayout.class);
        target.formImageBackGround = Utils.findRequiredViewAsType(source, R.id.formImageBackground, "field 'formImageBackGround'", LinearLayout.class);
        target.formImage = Utils.findRequiredViewAsType(source, R.id.formImage, "field 'formImage'", ImageView.class);
        // The palette comes from the source view's context, not from the context stored in the
        // holder.
        target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }

    @Override
    public void unbind() {
        // Clearing target on the first call makes a second unbind throw; only the view fields are
        // nulled, and the palette array stays on the holder.
        ActionBottomSheetViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.formName = null;
        target.formNameLinearLayout = null;
        target.formImageBackGround = null;
        target.formImage = null;
    }
}
