/*
 * Builds the timeline tab list for the chat screen and keeps, on the presenter, the group's
 * feature-visibility settings and whether the form tab is on. buildTimeLineTabs first parses the
 * group settings, then picks a tab kind from two ChatUtilities flags. Tab titles are read through
 * the view, so the view passed to the constructor must also be an Android Context.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.R;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import app.util3.ChatUtilities;
import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class ActivityChatScreenPresenter<V> extends BasePresenter<V> {

    /**
     * Set only when chat and form are shown separately; otherwise it keeps whatever value it had
     * before.
     */
    public boolean formTabEnabled;
    public FeatureVisibilityConfiguration featureVisibilityConfiguration;

    public ArrayList<TimeLineTab> buildTimeLineTabs(ModelGroup group, ModelGroupMember groupMember) {
            ArrayList<TimeLineTab> pagerFragments = new ArrayList<>();

            // The settings entry is converted with the application's shared object mapper; a null
            // group, null settings or a missing entry gives a default configuration instead.
            if (group != null && group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                featureVisibilityConfiguration = ApplicationFile.getInstance()
                        .getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
            } else {
                featureVisibilityConfiguration = new FeatureVisibilityConfiguration();
            }

        // Each branch adds one tab with the same title, so the returned list always holds exactly
        // one entry; only its kind differs: FORM_TAB, CHAT_ONLY_TAB or CHAT_TAB.
        if (ChatUtilities.getShowChatAndFormSeparately()){
            formTabEnabled = ChatUtilities.getSeparateFlag();
            if (formTabEnabled){
                pagerFragments.add(new TimeLineTab(((Context) getView()).getString(R.string.time_line),
                        TimeLineTab.FORM_TAB, group));

            }  else {
                pagerFragments.add(new TimeLineTab(((Context) getView()).getString(R.string.time_line),
                        TimeLineTab.CHAT_ONLY_TAB, group));
            }
        } else {
            pagerFragments.add(new TimeLineTab(((Context) getView()).getString(R.string.time_line),
                    TimeLineTab.CHAT_TAB, group));
        }

        return pagerFragments;
    }

    public ActivityChatScreenPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
        super(view, schedulerProvider, disposable);
    }
}
