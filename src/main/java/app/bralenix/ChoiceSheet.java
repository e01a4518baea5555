/*
 * Shows a bottom sheet of string options as a single-choice list; tapping a row passes that string
 * to the host DashboardActivity's setSortField and dismisses the sheet. The list arrives through
 * the list constructor and is written to saved state under "options". After recreation through the
 * no-argument constructor, onCreate reads it back before onCreateView builds the adapter.
 */
package app.bralenix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.ui.dashboard.DashboardActivity;

import app.util3.UiUtils;

import java.util.ArrayList;

public class ChoiceSheet extends BottomSheetDialogFragment {

    DashboardActivity dashboard;
    ArrayList<String> options;
    ListView optionList;
    ArrayAdapter<String> optionAdapter;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves options
     * null until onCreate restores it.
     */
    public ChoiceSheet () {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever requireActivity() returns must be a DashboardActivity, or this cast throws
        // ClassCastException.
        dashboard = (DashboardActivity) requireActivity();
        View v = inflater.inflate (R.layout.fragment_bottom_sheet_dialog, container, false);
        optionList = (ListView) v.findViewById(R.id.bottom_sheet_list);
        // options is set by the list constructor, or restored from saved state in onCreate after recreation.
        optionAdapter = new ArrayAdapter<>(UiUtils.unwrapContext(getContext()) , android.R.layout.simple_list_item_single_choice , options);
        optionList.setAdapter (optionAdapter);
        optionList.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same options list that backs the adapter, so the tapped
                // row's text is what gets sent.
                dashboard.setSortField (options.get(position));
                dismiss();
            }
        });
        return v;
    }

    @SuppressLint("ValidFragment")
    public ChoiceSheet (ArrayList<String> options) {
        this.options = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list from the constructor takes precedence; with neither a list nor saved state,
        // options stays null.
        if (options == null && savedInstanceState != null) {
            options = savedInstanceState.getStringArrayList("options");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("options", options);
    }

}
