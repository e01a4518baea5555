package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.ui.poll.ShowResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The poll's voters list shows a vote whose answer is an empty list (its row used to fail while being built). */
@RunWith(RobolectricTestRunner.class)
public class PollVotersRulesTest {
    @Test
    public void aVoteWithNoOptionShowsItsVoter() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> answers = new HashMap<>(), vote = new HashMap<>();
        answers.put("poll", new ArrayList<>());
        vote.put("userName", "Asha Rao");
        vote.put("answers", answers);
        ArrayList<Object> voters = new ArrayList<>();
        voters.add(vote);
        Activity results = Robolectric.buildActivity(ShowResultActivity.class,
                new Intent(app, ShowResultActivity.class).putExtra("votersList", voters)).setup().get();
        ListView list = results.findViewById(R.id.recycler_view);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.textViewItem)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.numberTxtItem)).getText().toString());
    }
}
