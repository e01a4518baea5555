/*
 * Fills FeedPostViewHolder's DELETE string from R.string.delete using the given context; it holds
 * no views or listeners, so unbind has nothing to release.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.callevik.android.R;

public class FeedPostViewHolder_ViewBinding implements Unbinder {

    @Deprecated
    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder holder, View source) {
        this(holder, source.getContext());
    }

    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder holder, Context context) {
        holder.DELETE = context.getResources().getString(R.string.delete);
    }

    @Override
    public void unbind() {

    }
}
