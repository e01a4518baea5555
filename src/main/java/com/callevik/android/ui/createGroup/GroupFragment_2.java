/*
 * Collects the new group's name, description and picture, and forwards each to the hosting
 * activity through activityCallback. onCreateView binds the views, shows a camera placeholder with
 * rounded clipping, and subscribes to debounced text changes of both edit fields. The
 * subscriptions are held in disposables and the bindings in unbinder, and onDestroyView releases
 * both. Tapping the picture opens an image picker; tapping the delete icon asks for confirmation
 * before restoring the placeholder and passing null to showPhone.
 */
package com.callevik.android.ui.createGroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ui.contract.ActionCallback;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.formfields.DialogBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.forms2.ImagePickerClickListener;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.types.MediaUrlBuilder;
import com.callevik.android.ActivityCreateGroup;

import functions.EventCallback;

import java.util.concurrent.TimeUnit;

import outline.RoundedOutlineProvider2;

import app.profile.ProfileView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import textevents.TextChangeEvent;
import textevents.TextChanges;

import app.util3.MediaImageLoader;

public class GroupFragment_2 extends Fragment {
    /**
     * Set in onAttach by casting the context to ActivityCreateGroup; the text and delete callbacks
     * read it.
     */
    ProfileView activityCallback;
    private Unbinder unbinder;
    /**
     * Holds both text subscriptions; onDestroyView calls clear rather than dispose, so the same
     * container accepts new subscriptions when the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.select_Group_Image)
    public ImageView groupImageView;

    @BindView(R.id.delete_image_view)
    public ImageView deleteImageView;

    @BindView(R.id.edit_text_group_name)
    public AppCompatEditText editTextEnterGroupName;
    @BindView(R.id.edit_text_group_info)
    public AppCompatEditText editTextGroupInfo;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        activityCallback = (ActivityCreateGroup) activity;
    }

    /**
     * Pictures are drawn only inside the outline from RoundedOutlineProvider2.
     */
    private void setupGroupImageView() {
        groupImageView.setOutlineProvider(new RoundedOutlineProvider2());
        groupImageView.setClipToOutline(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_group_2, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        setupGroupImageView();
        // Starts hidden while only the placeholder is shown.
        deleteImageView.setVisibility(View.GONE);

        MediaImageLoader.loadResourceImage(groupImageView, R.drawable.new_ic_camera);

        // Text changes reach the activity once typing has paused
        disposables.add(TextChanges.afterTextChangeEvents(editTextEnterGroupName)
                .debounce(350, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallback<TextChangeEvent>() {
                    @Override
                    public void call(TextChangeEvent s) {
                        // A field nulled by unbind ends the callback here. Because of the 350 ms
                        // debounce, typing "abc" quickly sends a single showName("abc") after the
                        // last key, not one call per letter.
                        if (editTextEnterGroupName == null) return;
                        String name = editTextEnterGroupName.getText().toString();
                        activityCallback.showName(name);
                    }
                }, new EventCallback<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));


        // Same pattern for the description field, whose text goes to showEmail. An error in either
        // stream is only printed, and under RxJava it also ends that subscription.
        disposables.add(TextChanges.afterTextChangeEvents(editTextGroupInfo)
                .debounce(350, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallback<TextChangeEvent>() {
                    @Override
                    public void call(TextChangeEvent s) {
                        if (editTextGroupInfo == null) return;
                        String info = editTextGroupInfo.getText().toString();
                        activityCallback.showEmail(info);
                    }
                }, new EventCallback<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));


        groupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new picker is built on each tap and started at once with onClick(null);
                // getContext() must be an Activity for the cast to hold.
                new ImagePickerClickListener((Activity) getContext(), false, false, false, false, true
                        , MediaUrlBuilder.codeLast, "FREESTYLE", null, new ValueHolder() {
                    @Override
                    public void setValue(Object o) {

                    }

                    @Override
                    public String getLabel() {
                        return ValueExtractor.extractValue(this);
                    }
                }).onClick(null);
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String messageRemoveImage = getString(R.string.are_you_want_to_remove_this_image);
                String positiveText = getString(R.string.yes);
                String negativeText = getString(R.string.no);

                // Confirming runs onAction, which reloads the placeholder, passes null to
                // showPhone and hides the delete icon again.
                ConfirmBoxDialogFragment.show(new DialogBuilder()
                        .setMessageText(messageRemoveImage)
                        .withPositiveText(positiveText)
                        .withNegativeText(negativeText)
                        .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                        .withConfirmListener(new ActionCallback() {
                            @Override
                            public void onAction() {
                                MediaImageLoader.loadResourceImage(groupImageView, R.drawable.new_ic_camera);
                                activityCallback.showPhone(null);
                                deleteImageView.setVisibility(View.GONE);
                            }
                        }), getFragmentManager(), "");

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Subscriptions stop before the views are unbound, so no pending debounced event reaches a
        // nulled field. unbinder is then set to null so a repeated call skips unbind, which would
        // otherwise throw.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

}
