/*
 * Shows the voters passed in the starting intent as a read-only list, under a toolbar with an up
 * button and a title taken from a string resource.
 */
package com.callevik.android.ui.poll;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.R;

import java.util.ArrayList;

public class ShowResultActivity extends ShowResultBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_result);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    // getSupportActionBar is non-null here because the toolbar was just installed as the action
    // bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.all_votes);
    final ArrayList<String> votersList = getIntent().getStringArrayListExtra("votersList");

    ListView listView = ((ListView) this.findViewById(R.id.recycler_view));
    // Passing true makes the adapter read-only.
    VotersAdapter adapter = new VotersAdapter(votersList, this, true);
    listView.setAdapter(adapter);
  }

  @Override
  public String getScreenName() {
    return "ShowResultActivity";
  }
}
