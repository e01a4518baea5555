/*
 * Edits the form pop-up menu settings for one group: whether the menu is hidden for this group,
 * whether it is hidden for all groups, and the order of the group's forms. onCreate reads the
 * group and the form list from the intent. The presenter then loads the stored ModelFormSetting
 * for groupId or creates one, and the switches are filled from it before any listener is attached.
 * The all-groups switch writes to preferences and disables the per-group switch. The setting is
 * saved into the preferences form menu map under groupId on back navigation and on each
 * UuidHolderThree event.
 */
package com.callevik.android.ui.form.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import app.events.UuidHolderThree;
import app.swipe.ItemTouchCallback;
import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class FormSettingActivity
    extends FormSettingActivityBase
    implements FormSettingView, AdapterView.OnItemSelectedListener {

    /**
     * groupId is the key in the stored setting map, and groupUuid is used for the membership
     * lookup. Both are set from intent extras.
     */
    private String groupId;
    private UUID groupUuid;
    private ArrayList<UUID> formUuidList;
    private ItemTouchHelper itemTouchHelper;
    @BindView(R.id.hide_action_popup_switch)
    SwitchCompat hideFormPopSwitch;
    @BindView(R.id.orderLayout)
    RelativeLayout orderRelativeLayout;
    @BindView(R.id.order_text_view)
    TextView orderOfActionTextView;
    @BindView(R.id.drag_and_drop_text_view)
    TextView dragAndDropTextView;
    @BindView(R.id.hide_action_menu_popup_relative_layout)
    RelativeLayout hideActionMenuPopUpRelativeLayout;
    @BindView(R.id.listview_forms)
    RecyclerView recyclerView;
    @BindView(R.id.hidePopUp_particular_group_text_view)
    TextView hidePopUpTextview;

    @BindView(R.id.hide_action_menu_info)
    TextView hideActionMenuInfoTextView;

    @BindView(R.id.hide_action_menu_popup_group_relative_layout)
    RelativeLayout hideActionMenuPopUpForGroupRelativeLayout;
    @BindView(R.id.hide_action_menu_popup_groups_switch)
    SwitchCompat hidePopupForAllGroupsSwitch;
    FormSettingPresenter<FormSettingView> presenter;
    /**
     * Set to true only when the presenter held no setting at onCreate and the logged-in user's
     * membership in groupUuid exists but is not a user membership. In that case a newly created
     * setting starts out hidden.
     */
    boolean lockedForGroup = false;
    private ModelGroupMember groupMember;

    /*
     * Listeners for all components of the screen
     */
    private void setupListeners() {
        // These listeners are attached after loadSettingsState in onCreate, so setting the initial
        // switch states writes nothing back.
        hideActionMenuPopUpRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is disabled while the all-groups option is on, so taps on this row
                // are ignored.
                if (!hideFormPopSwitch.isEnabled()) {
                    // do nothing
                } else {
                    // setChecked also fires the checked-change listener registered below, which
                    // stores the same value in the setting.
                    hideFormPopSwitch.setChecked(!hideFormPopSwitch.isChecked());
                    presenter.getSetting()
                        .setHidePopFormMenuForParticularGroup(hideFormPopSwitch.isChecked());
                }
            }
        });

        // Toggling the switch here also fires its checked-change listener, which repeats the same
        // preference write and view update.
        hideActionMenuPopUpForGroupRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hides pop up for all groups

                // just change the selection
                hidePopupForAllGroupsSwitch.setChecked(!hidePopupForAllGroupsSwitch.isChecked());
                preferences.setHideFormPopUpMenuForAllGroups(
                    hidePopupForAllGroupsSwitch.isChecked());

                // now change the UI states accordingly
                setLockedState(FormSettingActivity.this, hidePopupForAllGroupsSwitch.isChecked());
            }
        });

        hidePopupForAllGroupsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferences.setHideFormPopUpMenuForAllGroups(isChecked);
                setLockedState(FormSettingActivity.this, isChecked);
            }
        });

        hideFormPopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                presenter.getSetting().setHidePopFormMenuForParticularGroup(isChecked);
            }
        });

    }

    /*
     * If the state is locked, disable the hide pop menu switch for this group.
     */

    private void updateLockedViews(boolean state) {
        // Example: when the all-groups option is on, state is true, so the per-group switch and
        // its info text are disabled and the label turns LightGrey. When it is off, the label is
        // black.
        hideFormPopSwitch.setEnabled(!state);
        hideActionMenuInfoTextView.setEnabled(!state);
        if (state) {
            hidePopUpTextview.setTextColor(getResources().getColor(R.color.LightGrey));
        } else {
            hidePopUpTextview.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    /*
     * Read all the intent extras passed by the caller.
     * Store them in local fields for further usage.
     */

    private void readIntentExtras() {
        // These are unchecked casts, so the caller must put an ArrayList<UUID> under
        // "formsUUIDList" and a UUID under "groupUuid". A missing extra leaves its field null.
        formUuidList = (ArrayList<UUID>) getIntent().getSerializableExtra(
            "formsUUIDList");

        groupId = getIntent().getStringExtra("groupId");

        groupUuid = (UUID) getIntent().getSerializableExtra("groupUuid");
    }

    /*
     * If the list has at most one item, disable dragging.
     * If the list is empty, hide the dragging view.
     */
    private void updateOrderViews(ArrayList<UUID> formUuidList) {
        if (Checks.hasItems(formUuidList)) {
            orderRelativeLayout.setVisibility(View.VISIBLE);
            // Example: with 1 form the row is shown but disabled and grey. With 3 forms it is
            // enabled and black. A list that Checks.hasItems rejects hides the row.
            if (formUuidList.size() <= 1) {
                orderRelativeLayout.setEnabled(false);
                orderOfActionTextView.
                    setTextColor(getResources().getColor(R.color.LightGrey));
                dragAndDropTextView.
                    setTextColor(getResources().getColor(R.color.LightGrey));
            } else {
                orderRelativeLayout.setEnabled(true);
                orderOfActionTextView.
                    setTextColor(getResources().getColor(R.color.Black));
                dragAndDropTextView.
                    setTextColor(getResources().getColor(R.color.Black));
            }
        } else {
            orderRelativeLayout.setVisibility(View.GONE);
        }
    }

    /*
     * Initializes the recycler view with its adapter and drag-and-drop reordering.
     */
    private void setupRecyclerView() {
        // The adapter gets the same list instance that onBackPressed returns to the caller and
        // that onCreate hands to setFormsList.
        RecyclerListAdapter adapter = new RecyclerListAdapter(this.databaseHelper,
            this.formUuidList, this.getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
            new DividerItemDecoration(this.getApplicationContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // formUuidList must be non-null here. Dragging is attached only when there are two or more
        // forms, which matches the disabled order row for a single form.
        if (formUuidList.size() > 1) {
            ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /*
     * Load the switch state from preferences.
     */
    private void loadSettingsState() {
        // first get the settings
        hidePopupForAllGroupsSwitch.setChecked(preferences.isHideFormPopUpMenuForAllGroups());
        // presenter.getSetting() must be non-null here. That holds because initSetting runs first
        // and creates a setting when none was loaded.
        hideFormPopSwitch.setChecked(presenter.getSetting().isHidePopFormMenuForParticularGroup());
        // The locked views follow the all-groups preference, not the per-group value.
        updateLockedViews(preferences.isHideFormPopUpMenuForAllGroups());
    }

    @Override
    public void onBackPressed() {
        // Saves the current setting under groupId in the shared map and writes the map back. It
        // then returns formsUUIDList to the caller with result code 1111. super.onBackPressed is
        // not called, and finish() closes the screen.
        HashMap<String, ModelFormSetting> formMenuInfo = this.preferences.getFormMenuInfo();
        formMenuInfo.put(groupId, presenter.getSetting());
        this.preferences.setFormMenuInfo(formMenuInfo);
        Intent myIntent = new Intent();
        myIntent.putExtra("formsUUIDList", formUuidList);
        setResult(1111, myIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_setting);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_form_setting));
        readIntentExtras();
        // Membership is looked up only while the presenter holds no setting. loadSetting below
        // then replaces that setting with the stored entry for groupId, or with null when no entry
        // was saved.
        if (Checks.isNull(presenter.getSetting())) {
            groupMember
                = databaseHelper.getGroupMemberDao().getMemberOf(
                    groupUuid, preferences.getLoggedInUserId());
            if (Checks.isNotNull(groupMember)) {
                if (!groupMember.isUser()) {
                    // lock the hide pop menu option
                    lockedForGroup = true;
                }
            }
        }
        // loadSetting must run before initSetting. initSetting creates a default setting only when
        // nothing was stored, hidden if lockedForGroup is true. Otherwise it pushes the stored
        // value to the switch through setLoading.
        presenter.loadSetting(groupId);
        if (lockedForGroup) {
            presenter.initSetting(true);
        } else {
            presenter.initSetting(false);
        }
        // Registering lets onEventMainThread receive UuidHolderThree events on the main thread.
        EventBus.getDefault().register(this);
        loadSettingsState();
        updateOrderViews(formUuidList);
        setupListeners();
        setupRecyclerView();
        // Runs last, so the setting holds the same list instance that the adapter displays.
        presenter.getSetting().setFormsList(formUuidList);
    }

    /**
     * Handles UuidHolderThree events from EventBus. An event with a null uuid is ignored.
     */
    public void onEventMainThread(UuidHolderThree event) {
        if (Checks.isNotNull(event.uuid)) {
            // A missing member or a non-user member turns hiding on, and a user membership turns
            // it off. The lookup uses event.uuid, but the result is saved under this screen's
            // groupId.
            ModelGroupMember member
                = databaseHelper.getGroupMemberDao().getMemberOf(
                    event.uuid, preferences.getLoggedInUserId());
            if (Checks.isNotNull(member) && member.isUser()) {
                // hide pop up menu for particular group is false now
                presenter.getSetting().setHidePopFormMenuForParticularGroup(false);
            } else {
                presenter.getSetting().setHidePopFormMenuForParticularGroup(true);
            }
            HashMap<String, ModelFormSetting> formMenuInfo = this.preferences.getFormMenuInfo();
            formMenuInfo.put(groupId, presenter.getSetting());
            this.preferences.setFormMenuInfo(formMenuInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, but only the up arrow does anything. It goes through
        // onBackPressed, so the setting is saved.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

     /**
      * Static entry point that the anonymous listeners use to reach updateLockedViews on the given
      * activity.
      */
     static void setLockedState(FormSettingActivity activity, boolean state) {
        activity.updateLockedViews(state);
    }

    @Override
    public String getScreenName() {
        return "FormSettingActivity";
    }

    @Override
    public void setLoading(boolean hidePopUpMenuForCurrentGroup) {
        hideFormPopSwitch.setChecked(hidePopUpMenuForCurrentGroup);
    }
}
