/*
 * Lets the user pick the company a new group belongs to and whether the group is open or closed,
 * and reports each choice to the hosting activity through activityCallback. onAttach must run
 * before onCreateView, because the listeners set up there call activityCallback. onCreateView
 * loads the companies from the repository held by AppContainer, sorts them by name and builds a
 * name list in the same order, so a position in the picker dialog indexes the same company in
 * companies. A lone company is chosen at once; otherwise SpinnerDialogFragment offers the names
 * and the pick is stored in selectedCompany.
 */
package com.callevik.android.ui.createGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.ItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ActivityCreateGroup;

import navigation.AppContainer;

import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.profile.ProfileView;

import app.util.Checks;

public class GroupFragment_1 extends Fragment {
    /**
     * Set in onAttach by casting the context to ActivityCreateGroup; the cast throws
     * ClassCastException if any other context is attached.
     */
    ProfileView activityCallback;
    /**
     * Stays null until one of the two radio buttons is clicked, then holds false for open or true
     * for closed, the same value passed to activityCallback.setEnabled.
     */
    public Boolean closeGroupChoice = null;
    @BindView(R.id.text_View_Select_Company)
    TextView textViewSelectCompany;
    @BindView(R.id.select_form_textView)
    public TextView mTextViewSelect;
    @BindView(R.id.open_info_text_View_activity_group_members)
    RadioButton mOpenGroup;
    @BindView(R.id.close_info_text_View_activity_group_members)
    RadioButton mCloseGroup;
    /**
     * Dialog positions index into this list, so after sorting its order must stay the same as
     * companyNames.
     */
    List<ModelCompanyUserProfile> companies = new ArrayList<>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        activityCallback = (ActivityCreateGroup) activity;
    }

    /**
     * Kept on the fragment rather than on the view, so onCreateView can show it again when the
     * view is rebuilt; null until a company is chosen.
     */
    ModelCompanyUserProfile selectedCompany;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_1, container, false);
        ButterKnife.bind(this, rootView);

        companies = AppContainer.Companion.getInstance().getCompanyProfileRepository().getAll();
        // A null or empty result becomes an empty list, so the sort and loop below still run, and
        // the user sees a generic error toast.
        if (companies == null || Checks.isEmptyList(companies)) {
            companies = new ArrayList<>();
            Toast.makeText(getContext(), getString(R.string.some_error_occured_please_try_later), Toast.LENGTH_LONG).show();
        }
        // Sorts in place by String.compareTo on the names, which is case-sensitive: "Zeta" sorts
        // before "alpha" because uppercase letters come first.
        Collections.sort(companies, new Comparator<ModelCompanyUserProfile>() {
            @Override
            public int compare(ModelCompanyUserProfile modelCompany, ModelCompanyUserProfile t1) {
                return modelCompany.getCompanyName().compareTo(t1.getCompanyName());

            }
        });
        // Built after the sort, so companyNames.get(i) is always the name of companies.get(i).
        List<String> companyNames = new ArrayList<>();
        for (ModelCompanyUserProfile company : companies) {
            companyNames.add(company.getCompanyName());
        }

        mOpenGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeGroupChoice = false;
                activityCallback.setEnabled(closeGroupChoice);
            }
        });

        mCloseGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeGroupChoice = true;
                activityCallback.setEnabled(closeGroupChoice);

            }
        });

        // Restores the label for a company chosen earlier in this fragment's life, for example
        // after the view was destroyed and created again.
        if (getSelectedCompany() != null && getSelectedCompany().getCompanyName() != null) {
            mTextViewSelect.setText(getSelectedCompany().getCompanyName());
            mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
        }

        // With no companies the label says so and its drawables are cleared (0 means none), and
        // the click listener below won't open the dialog.
        if (companyNames.size() == 0) {
            mTextViewSelect.setText(R.string.you_dont_belong_to_any_company);
            mTextViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // With a single company it is selected right away
        if (companyNames.size() == 1) {
            if (companies.get(0) != null) {
                setSelectedCompany(companies.get(0));
                mTextViewSelect.setText(companies.get(0).getCompanyName());
                mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
                // The activity gets the automatic choice through the same showUserProfile call as
                // a manual pick.
                activityCallback.showUserProfile(companies.get(0));
            }
        }

        mTextViewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (companyNames.size() > 0) {

                    // companyNames was created as an ArrayList, so the cast holds; pos maps back
                    // into companies because both lists share the sorted order.
                    SpinnerDialogFragment.showListWithCallback((ArrayList<String>) companyNames, "No tag", null, true, new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id, SpinnerDialogFragment spinnerDialogFragment, Object o) {
                            ModelCompanyUserProfile selectedCompany = companies.get(pos);
                            // Picking the company that is already selected changes nothing
                            if (!Checks.isNull(getSelectedCompany()) && !Checks.stringsDiffer(getSelectedCompany().getCompanyId().toString(), selectedCompany.getCompanyId().toString())) {
                                // Ids are compared by their string form; a repeat pick still sends
                                // setEditable(false) to the activity.
                                activityCallback.setEditable(false);
                            } else {
                                // A first pick, or a different company, enables editing before the
                                // new company is stored, shown in black and passed to
                                // showUserProfile.
                                activityCallback.setEditable(true);
                                setSelectedCompany(selectedCompany);
                                mTextViewSelect.setText(selectedCompany.getCompanyName());
                                mTextViewSelect.setTextColor(getResources().getColor(R.color.black_text));
                                activityCallback.showUserProfile(selectedCompany);
                            }

                        }
                    });
                }
            }
        });
        return rootView;
    }

    public ModelCompanyUserProfile getSelectedCompany() {
        return selectedCompany;
    }

    public void setSelectedCompany(ModelCompanyUserProfile selectedCompany) {
        this.selectedCompany = selectedCompany;
    }
}
