/*
 * Binds an editable list of poll options to RecyclerView rows, each row being an EditText with a
 * delete icon. Typing in a row writes its text back into the shared options list at the row's
 * bound position. The delete icon blanks the text, and through the same watcher this stores an
 * empty string in the list. It then hands the list to the listener. In read-only mode the delete
 * icon is hidden.
 */
package com.callevik.android.ui.poll;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.ui.form.fields.MembersSelectionListener;

import java.util.ArrayList;

public class PollOptionsAdapter extends RecyclerView.Adapter<PollOptionsAdapter.OptionViewHolder> {
  RecyclerView recyclerView;
  private final LayoutInflater inflater;
  Context context;
  ArrayList options;
  Boolean readOnly;
  MembersSelectionListener listener;

  public PollOptionsAdapter(Context context, ArrayList options, boolean readOnly,
      MembersSelectionListener listener) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    this.options = options;
    this.readOnly = readOnly;
    this.listener = listener;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onBindViewHolder(final OptionViewHolder holder, final int position) {

    final Object optionName = options.get(position);
    // The watcher from an earlier bind is detached first, so setting this row's text does not
    // write it into the list at the old position.
    if (holder.watcher != null) {
      holder.optionText.removeTextChangedListener(holder.watcher);
    }
    holder.optionText.setText(optionName.toString());
    if (readOnly) {
      holder.deleteImage.setVisibility(View.GONE);
    } else {
      holder.deleteImage.setVisibility(View.VISIBLE);
    }

    holder.deleteImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text does not remove the entry; the watcher replaces it with an empty
        // string at this position.
        holder.optionText.setText("");

        if (!readOnly && listener != null)
          listener.onSelectionChanged(options);
      }
    });
    // A new watcher replaces the previous one on every bind.
    holder.watcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        // Warns once the text passes 81 characters. At 82 characters, 80 - 82 = -2 is below -1; at
        // 81 the result is -1 and no toast appears.
        if (80 - editable.length() < -1) {
          Toast.makeText(context, "Max character length reached", Toast.LENGTH_SHORT)
              .show();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // position is the value captured at bind time; the size check skips the write if the list
        // has since shrunk to that size or below.
        if (options.size() > position) {
          options.set(position, charSequence.toString());
        }
      }
    };
    holder.optionText.addTextChangedListener(holder.watcher);
  }

  @Override
  public OptionViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
    View itemView = inflater.inflate(R.layout.add_options_row, parent, false);
    return new OptionViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  public class OptionViewHolder extends RecyclerView.ViewHolder {
    EditText optionText;
    ImageView deleteImage;
    TextWatcher watcher;

    public OptionViewHolder(final View itemView) {
      super(itemView);

      optionText = (EditText) itemView.findViewById(R.id.selectedFieldName);
      deleteImage = (ImageView) itemView.findViewById(R.id.deleteItemImage);
    }
  }
}
