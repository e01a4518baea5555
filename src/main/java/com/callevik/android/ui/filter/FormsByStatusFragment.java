/*
 * Page showing the form answers whose "status" entry equals this page's status, headed by the
 * status text, a status colour strip and the number of matches. All input comes through the
 * constructor. onCreateView binds the views, loads the form by schema and form id, converts its
 * schema, filters the answers and hands the filtered list to a DashboardFormAnswerAdapter in a
 * vertical list.
 */
package com.callevik.android.ui.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridatro.ColorResolver;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.dashboard.DashboardFormAnswerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import navigation.AppContainer;

public class FormsByStatusFragment extends Fragment {

    RecyclerView recyclerView;
    TextView statusText;
    TextView countText;
    RelativeLayout statusStrip;

    DashboardFormAnswerAdapter adapter;
    ArrayList<HashMap> forms;
    ArrayList<String> labels;
    ArrayList<String> labelKeys;
    ArrayList<String> selectedValues;
    ArrayList<String> selectedIds;
    ArrayList<ModelSchemaProperty> schemaProperties;
    UUID formId;
    UUID              schemaId;
    ModelSchema       schema;
    String            status;
    String[]          nameColors;

    /**
     * Every value is kept only in fields, so an instance made with the no-argument constructor has
     * them all null. The system makes such an instance when it recreates the screen; it stays an
     * empty page until DashboardActivity's next refresh of the answers replaces the pages.
     */
    @SuppressLint("ValidFragment")
    public FormsByStatusFragment(String formId, String schemaId, ArrayList<HashMap> forms, ArrayList<String> labels, ArrayList<String> labelKeys, String status, ArrayList<String> selectedIds, ArrayList<String> selectedValues, ArrayList<ModelSchemaProperty> schemaProperties) {
        // Both ids must be valid UUID strings; a malformed one throws IllegalArgumentException
        // while the page is built.
        this.formId=UUID.fromString(formId);
        this.schemaId=UUID.fromString(schemaId);
        this.forms=forms;
        this.labels=labels;
        this.labelKeys=labelKeys;
        this.status=status;
        this.selectedIds=selectedIds;
        this.selectedValues=selectedValues;
        this.schemaProperties=schemaProperties;
    }

    public FormsByStatusFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.forms_filtering_by_status,container,false);
        recyclerView =view.findViewById(R.id.filteredFormRecyclerView);
        statusText=view.findViewById(R.id.statusOfForms);
        countText=view.findViewById(R.id.textViewCount);
        statusStrip=view.findViewById(R.id.statusCountStrip);
        // Without a status the layout is returned with its default text, no colour and no adapter.
        if (status == null) {
            return view;
        }
        statusText.setText(status);
        nameColors = UiUtils.unwrapContext(getContext()).getResources().getStringArray(R.array.name_colors_array);
        // The strip colour is the resource that ColorResolver picks for this status.
        statusStrip.setBackgroundColor(UiUtils.unwrapContext(getContext()).getResources().getColor(ColorResolver.getStatusColor(UiUtils.unwrapContext(getContext()),status)));
        // The form must be stored locally: the next line reads its schema without a null check.
        ModelForm modelForm= AppContainer.Companion.getInstance().getFormDao().findByGroupAndForm(schemaId,formId);
        // Turns the stored schema object into a ModelSchema through the app's object mapper.
        schema= ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(),ModelSchema.class);
        // With null selectedIds the adapter stays null, so the list is empty and the count text is
        // left unset.
        if(selectedIds!=null)
        {
            ArrayList<HashMap> formAnswers=new ArrayList<>();
            int count=0;
            // Calling status.equals means a missing or non-text status entry never matches. For
            // answers with statuses open, closed, open, the open page gets two rows and a count of
            // 2.
            for(int i=0;i<forms.size();i++)
            {
                if(status.equals(forms.get(i).get("status")))
                {
                    formAnswers.add(forms.get(i));
                    ++count;
                }
            }
            // Only the filtered answers are passed; the other lists go to the adapter unchanged.
            adapter = new DashboardFormAnswerAdapter(UiUtils.unwrapContext(getContext()), formAnswers,  labels,  labelKeys,  status,  selectedValues,  schemaProperties,modelForm.isUpdatable());
            countText.setText(String.valueOf(count));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.unwrapContext(getContext())));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
