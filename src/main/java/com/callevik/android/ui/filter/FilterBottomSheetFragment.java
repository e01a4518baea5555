/*
 * Shows a bottom sheet where the user picks one of the current chat group's forms and browses that
 * form's filter columns in a horizontal, snapping list. onCreateDialog creates an expanded sheet
 * and reads the initial filter models and column width from the arguments. onCreateView, which the
 * dialog fragment calls afterwards, binds views, fills and opens the form spinner, sets up the
 * column list and adds the first column from those models. Choosing a form rebuilds the models
 * through the chat screen and replaces all columns with one new column.
 */
package com.callevik.android.ui.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.callevik.android.R;
import com.callevik.android.adapters.InitialsSelectionAdapter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.customsnaphelper.SnapGravity;

import snap.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet dialog that shows the filter columns of the form picked in the parent spinner.
 */
public class FilterBottomSheetFragment extends HiltFilterBottomSheetFragment
{
    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                              VIEWS                                                       */
    /*<---------------------------------------------------------------------------------------------------------->*/

    @BindView(R.id.spinner_parent)
    AppCompatSpinner mSpinnerParent;
    @BindView(R.id.recycler_view_filter_column)
    EmptyRecyclerView mRecyclerViewFilterColumn;
    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                              DEPENDENCIES                                                       */
    /*<---------------------------------------------------------------------------------------------------------->*/
    FilterColumnAdapter filterAdapter;
    FilterPresenter<Object> presenter;

    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                                 VARIABLES                                                      */
    /*<---------------------------------------------------------------------------------------------------------->*/
    private GravitySnapHelper snapHelper = null;
    private List<Object> spinnerItems = new ArrayList<>();
    private Object selectedParent = null;
    private int selectedPosition = 0;
    /**
     * Column width for the filter adapter; stays 0 if the argument key is absent.
     */
    private int activityWidth;
    /**
     * Working list of filter models: onCreateDialog sets it, and a spinner selection clears and
     * refills this same object instead of replacing it.
     */
    ArrayList<BaseFilterModel> filterModels;

    public FilterBottomSheetFragment()
    {

    }

    /**
     * Disables change animations on the RecyclerView.
     */
    private void disableItemAnimations(RecyclerView recyclerView)
    {
        try {
            // A null animator throws NullPointerException and any other animator type throws
            // ClassCastException; either is printed, and change animations are left as they were.
            Object itemAnimator = recyclerView.getItemAnimator();
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup the Parent Spinner (Project)
     */
    private void setupParentSpinner()
    {
        // Requires the context held by ApplicationFile to be an ActivityChatScreen with a group;
        // only the forms visible for that group are listed.
        ActivityChatScreen context = (ActivityChatScreen) ApplicationFile.getInstance().getContext();
        List<ModelForm> forms = dataManager.getFormDao().listVisibleByGroup(context.group.getGroupId());
        InitialsSelectionAdapter projectForms = new InitialsSelectionAdapter((ArrayList<ModelForm>) forms, context, true);
        projectForms.setShowInitials(false);

        mSpinnerParent.setAdapter(projectForms);
        mSpinnerParent.setSelected(true);
        mSpinnerParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedPosition = position;
                // The chat list fragment builds the filter models for the chosen form; they are
                // copied into filterModels and wrapped in a state for column 0.
                ArrayList<BaseFilterModel> filterModelsLocal = context.getChatListFragment().buildFormFilterModels(forms.get(position));
               filterModels.clear();
               filterModels.addAll(filterModelsLocal);
                FilterListState filterListState = new FilterListState(0, filterModels);

                // All existing columns are cleared before the new first column is written, so no
                // columns from the previous form remain.
                filterAdapter.clearColumns();
                filterAdapter.replaceColumn(filterListState.getPosition(), filterListState);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Opens the form dropdown straight away by simulating a click, posted through
        // runOnMainThread instead of running inline during view creation.
        ApplicationFile.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                mSpinnerParent.performClick();
            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material container of the sheet content; its
                // behaviour is needed to change the sheet state.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                /* Open the sheet expanded */
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Starts empty so onCreateView has a list even without arguments; the dialog fragment
        // calls onCreateDialog before onCreateView, so these values are ready in time.
        filterModels = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // A null list keeps the empty one, while a failing cast is printed and also skips
                // the width read, which leaves activityWidth at 0.
                ArrayList<BaseFilterModel> argumentModels = (ArrayList<BaseFilterModel>) bundle.getSerializable("base_filter_model_key");
                if (argumentModels != null) filterModels = argumentModels;
                activityWidth = bundle.getInt("activity_width_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_filter, container, false);
        ButterKnife.bind(this, view);

        /* Setup Parents */
        setupParentSpinner();

        /* Attaching with snap helper */
        snapHelper = createSnapHelper(getContext());
        if (snapHelper != null)
        {
            snapHelper.attachToRecyclerView(mRecyclerViewFilterColumn);
        }
        mRecyclerViewFilterColumn.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        filterAdapter.setColumnWidth(activityWidth);
        mRecyclerViewFilterColumn.setAdapter(filterAdapter);

        /* Disabling the animation for  recycler view list */
        disableItemAnimations(mRecyclerViewFilterColumn);

        FilterListState filterListState = new FilterListState(0, filterModels);
        // The first column shows the models from the arguments until a spinner selection replaces
        // it.
        filterAdapter.addColumn(filterListState.getPosition(), filterListState);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including leaving the screen, closes the sheet, so it is not restored
        // afterwards.
        dismiss();
    }

    @OnClick(R.id.button_apply)
    public void onApplyButtonClick(View view)
    {

    }

    @OnClick(R.id.button_clear)
    public void onClearButtonClick(View view)
    {

    }

    /**
     * Snaps each column to the start edge; the custom scroller moves the target view straight to
     * its snap position.
     */
    private GravitySnapHelper createSnapHelper(Context context)
    {
        return new GravitySnapHelper(SnapGravity.START, 1, new LinearSmoothScroller(context)
        {

            /* Scroll by the distance the snap helper computes for the target view */
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action)
            {
                // snapHelper is assigned only after createSnapHelper returns, so the scroller
                // checks for null before using it.
                if (snapHelper == null)
                {
                    return;
                }
                try
                {
                    // The snap helper's distance replaces the scroller's own, so the target ends
                    // aligned to the start; for example, a distance of 120 by 0 pixels gets the
                    // deceleration time for 120 pixels.
                    int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), targetView);
                    final int dx = snapDistance[0];
                    final int dy = snapDistance[1];
                    final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                    // A zero distance gives a time of 0, and the action is then left as it was.
                    if (time > 0)
                    {
                        action.update(dx, dy, time, mDecelerateInterpolator);
                    }

                } catch (Exception ignored)
                {
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // At 480 dpi this gives about 0.21 ms per pixel, four times the library default of
                // 25 divided by densityDpi, so snapping scrolls more slowly.
                return 100f / displayMetrics.densityDpi;
            }
        });
    }

}
