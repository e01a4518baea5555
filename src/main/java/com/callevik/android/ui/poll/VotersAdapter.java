/*
 * ListView adapter that renders each voter entry as a row showing a name, a date and the chosen
 * answers. getView converts the raw entry to a ModelVote through the application's ObjectMapper
 * and fills the three text views from it. formatAnswers turns the vote's answer stored under the
 * key poll into display text.
 */
package com.callevik.android.ui.poll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.adapters.InitialsSelectionAdapter;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.ModelVote;
import com.callevik.android.ApplicationFile;

import app.util.Checks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VotersAdapter extends InitialsSelectionAdapter {

  List<ModelPoll> voters = new ArrayList<>();

  public VotersAdapter(ArrayList voters, Context context, boolean readOnly) {
    super(voters, context, readOnly);
    // The same list handed to the superclass replaces the empty initial list, so counts and items
    // come from it.
    this.voters = voters;
    setShowInitials(false);
  }

  @Override public int getCount() {
    return voters.size();
  }

  @Override public Object getItem(int i) {
    return voters.get(i);
  }

  @Override public long getItemId(int i) {
    return 0;
  }

  /**
   * A list is joined with ", " and then its last comma is dropped. For example, ["A","B"] becomes
   * "A, B, ", and deleting index 4 gives "A, B ". An empty list gives an empty string.
   * Any other value is cast to String.
   */
  private String formatAnswers(Object answer) {
    String text = "";
    if (answer instanceof ArrayList) {
      ArrayList answers = (ArrayList) answer;
      for (Object optionText : answers) {
        text = text + optionText + ", ";
      }
      if (!answers.isEmpty()) {
        text = String.valueOf(new StringBuilder(text).deleteCharAt(text.length() - 2));
      }
    } else {
      text = (String) answer;
    }
    return text;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    TextView poll;
    TextView time;
    // An existing row view is reused, and fields without data are cleared.
    if (view == null) {
      view = View.inflate(getContext(), R.layout.poll_info_tab, null);
    }
    poll = (TextView) view.findViewById(R.id.textViewItem);
    TextView numberTxtItem = (TextView) view.findViewById(R.id.numberTxtItem);
    time = (TextView) view.findViewById(R.id.textViewTime);
    Object o = voters.get(i);
    // convertValue maps the stored entry, whatever its type, onto a new ModelVote each time the
    // row is drawn.
    ModelVote modelVote =
        ApplicationFile.getInstance().getObjectMapper().convertValue(o, ModelVote.class);
    if (Checks.isNotEmpty(modelVote.getUserName())) {
      poll.setText(modelVote.getUserName());
    } else {
      poll.setText("");
    }
    if (Checks.isNotNull(modelVote.getTillTimestamp())) {
      time.setText(
          new SimpleDateFormat("dd MMM yyyy", Locale.US).format(modelVote.getTillTimestamp()));
    } else {
      time.setText("");
    }

    // Both the answers map and its poll entry must be non-null before formatting; otherwise the
    // answers view is emptied.
    if (Checks.isNotNull(modelVote.getAnswers()) && Checks.isNotNull(modelVote.getAnswers().get("poll"))) {
      Object answer = modelVote.getAnswers().get("poll");
      numberTxtItem.setText(formatAnswers(answer));
    } else {
      numberTxtItem.setText("");
    }
    return view;
  }
}
