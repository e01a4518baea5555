/*
 * Base for chat list view holders: it offers three bindView overloads with empty bodies that
 * subclasses override as needed, and re-declares clearView as abstract so every concrete holder
 * must define its own reset.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;

import holders.BaseViewHolder;

import io.reactivex.subjects.PublishSubject;

public abstract class AbstractChatViewHolder<VH> extends BaseViewHolder<VH> {
	public AbstractChatViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindView(VH type, int position) {

	}

	public void bindView(VH type, int position, boolean isSelected) {

	}

	public void bindView(VH type, int position, boolean isSelected, PublishSubject<Integer> chatClickListener) {

	}


	@Override
	public abstract void clearView();


}
