/*
 * Binding for OpenimageViewHolder. Its constructor makes a required lookup of image_view in source
 * as a TouchImageView, which throws if the id is absent or holds another type.
 */
package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.TouchImageView;

public class OpenimageViewHolder_ViewBinding implements Unbinder {
    public OpenimageViewHolder_ViewBinding(OpenimageViewHolder target, View source) {
        TouchImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
