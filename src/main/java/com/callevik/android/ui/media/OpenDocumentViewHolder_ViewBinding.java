/*
 * Binding for OpenDocumentViewHolder. Its constructor makes a required lookup of image_view_pdf in
 * source as an ImageView, which throws if the id is absent or holds another type.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class OpenDocumentViewHolder_ViewBinding implements Unbinder {
    public OpenDocumentViewHolder_ViewBinding(OpenDocumentViewHolder target, View source) {
        ImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
