/*
 * Feeds a list of forms into a RecyclerView shown in a bottom sheet, one row per form. Every row
 * is an ActionBottomSheetViewHolder inflated from the same layout, so onBindViewHolder casts
 * without checking the view type. Each bind first clears the recycled holder, then passes it the
 * form, the conversation id and the action listener given to the constructor. setForms swaps in a
 * new list and redraws all rows.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.chat.ChatActionsBottomSheet.ActionListener;
import com.callevik.android.viewholders.ActionBottomSheetViewHolder;

import java.util.ArrayList;
import java.util.UUID;

public class FormBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<ModelForm> forms;
    private UUID conversationId;
    private Context context;
    private ActionListener actionListener;

    public FormBottomSheetAdapter(Context context, ArrayList<ModelForm> forms, UUID conversationId, ActionListener actionListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.forms = forms;
        this.conversationId = conversationId;
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this one holder type.
        ActionBottomSheetViewHolder actionBottomSheetViewHolder = (ActionBottomSheetViewHolder) holder;
        // Clearing before binding removes what a recycled holder showed for an earlier form.
        actionBottomSheetViewHolder.clearView();
        actionBottomSheetViewHolder.bind(forms.get(position), conversationId, actionListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_form_bottom_sheet, parent, false);
        return new ActionBottomSheetViewHolder(view, context);
    }

    /**
     * The list reference is replaced, not copied. notifyDataSetChanged then rebinds every visible
     * row against it.
     */
    public void setForms(ArrayList<ModelForm> forms) {
        this.forms = forms;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // forms must not be null, since its size is read directly.
        return forms.size();
    }
}
