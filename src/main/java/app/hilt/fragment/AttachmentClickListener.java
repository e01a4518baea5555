/*
 * Callback receiving a tapped attachment's position, a count and view.
 */
package app.hilt.fragment;

import android.view.View;

public interface AttachmentClickListener {
    public void onAttachmentClicked(int position, int count, View v);
}
