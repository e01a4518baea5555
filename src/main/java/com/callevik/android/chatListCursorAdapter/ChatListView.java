/*
 * ListView whose child layout can be switched off. While the block flag is true, layoutChildren
 * does nothing, and any Exception thrown during a normal layout pass is swallowed.
 */
package com.callevik.android.chatListCursorAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {

    private boolean blockLayoutChildren;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockLayoutChildren(boolean block) {
        blockLayoutChildren = block;
    }

    @Override
    protected void layoutChildren() {
        try {
            if (!blockLayoutChildren) {
                super.layoutChildren();
            }
        } catch (Exception e) {
            // Layout failures are ignored
        }
    }
}
