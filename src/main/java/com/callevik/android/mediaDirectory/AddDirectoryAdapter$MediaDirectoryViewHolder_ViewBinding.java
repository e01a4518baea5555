/*
 * Binds the three row views of one directory list item into a MediaDirectoryViewHolder and clears
 * them in unbind. The constructor runs once per holder, and a second unbind throws.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding implements Unbinder {
    private AddDirectoryAdapter.MediaDirectoryViewHolder target;

    public AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding(AddDirectoryAdapter.MediaDirectoryViewHolder target,
            View source) {
        this.target = target;

        // Both text views and the clickable row layout are required, so the item layout must
        // define all three ids.
        target.dirName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mediaDirectoryName, "field 'dirName'", TextView.class);
        target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.mediaNameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mediaNameLayout, "field 'mediaNameLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddDirectoryAdapter.MediaDirectoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dirName = null;
        target.textView = null;
        target.mediaNameLayout = null;
    }
}
