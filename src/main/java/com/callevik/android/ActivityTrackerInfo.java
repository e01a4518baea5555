/*
 * Shows one tracker of a group and lets the user view its recorded locations for a chosen day on a
 * map. onCreate decodes the group from the launching intent, loads the group's first tracker from
 * the local repository, and fills in its frequency, times, weekdays and on/off switch. A picked
 * date and, for admins, a picked member together trigger fetchTrackerData. Non-admins never get
 * the member picker, so their fetch uses their own id. A successful fetch replaces the tracker
 * layout with a MapFragment and sets reportShown. Choosing a form and then a scope in later list
 * dialogs fetches that day's form answers and adds their locations as markers on the same
 * fragment. Back and the up button close the map first, then leave the screen.
 */
package com.callevik.android;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.Fragments.MapFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.enums.AccessRoleType;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelOverlay;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.types.WeekDays;

import app.util3.UiUtils;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;

import app.dialogs.DatePickerFragment;
import app.dialogs.SpinnerDialogFragment;

import lettericon.LetterIconBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Depends on objectMapper, sessionManager and preferences from its base class. The overridden
 * callbacks below are where date and list selections arrive.
 */
public class ActivityTrackerInfo extends ActivityTrackerInfoHiltBase {
    Toolbar toolbar;
    Switch trackerSwitch;
    public ModelGroup group;
    TextView dataFrequencyView;
    /**
     * Set to the group's first tracker in onCreate. The switch listener, the weekday loops, the
     * time parsing and fetchTrackerData all read it, so onCreate must have loaded it.
     */
    public ModelTracker tracker;
    LinearLayout groupMemberLayout;
    TextView selectedGroupMemberTextView;
    /**
     * Day picked in onDateSet, carrying the current time of day. The form overlay branch of
     * onListItemSelected derives its day bounds from it, so a date must be picked before that
     * branch runs.
     */
    Date selectedDate;
    Spinner daysSpinner;
    TextView selectedDateTextView;
    LinearLayout datePickerLayout;
    TextView submitFrequencyView;
    /**
     * Values 1 to 7 offered by daysSpinner through dayAdapter.
     */
    Integer[] dayNumbers = new Integer[] {1,2,3,4,5,6,7};
    ArrayAdapter<Integer> dayAdapter;
    /**
     * Member picked in the dialog. It stays null when no member was picked, and fetchTrackerData
     * and the user-scoped form query then use the logged-in user's id.
     */
    UUID selectedUserId;
    public String selectedUserName;
    /**
     * Captured once in onCreate from the current calendar.
     */
    private Calendar today;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Epoch milliseconds bounding the picked day, kept as decimal strings because fetchTrackerData
     * passes them straight into the tracker-data request.
     */
    private String startMillis;
    private String endMillis;

    ModelForm selectedForm;
    Date overlayStart;
    Date overlayEnd;

    MapFragment mapFragment;
    public SpinnerDialogFragment memberPickerDialog;
    /**
     * A fetch needs both dateSelected and fetchOnSelect. onDateSet checks fetchOnSelect and
     * onListItemSelected checks dateSelected, so whichever selection comes second starts the
     * request. reportShown is true while the map fragment is showing.
     */
    Boolean dateSelected = false;
    Boolean fetchOnSelect = false;
    Boolean reportShown =false;
    /**
     * Picked day formatted by dateKeyFormat in onDateSet as a year-month-day digit string.
     */
    String selectedDateKey;
    SimpleDateFormat dateKeyFormat;



    @Override
    public String getScreenName() {
        return "ActivityTrackerInfo";
    }

    /**
     * Wires the views, loads the group and tracker, then fills in the schedule. The tracker must
     * load here because the switch listener, the weekday loops and the time parsing below all read
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_tracker_info);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        LinearLayout startTimeTextViewLayout = (LinearLayout)findViewById(R.id.startTimeTextLayout);
        TextView startTimeTextView = (TextView)findViewById(R.id.startTimeTextView);
        TextView tv_onDemand = (TextView) findViewById(R.id.tracker_txt_on_demand);
        TextView startTimeAMPM = (TextView)findViewById(R.id.startTimeAMPM);
        TextView endTimeAMPM = (TextView)findViewById(R.id.endTimeAMPM);
        TextView endTimeTextView = (TextView)findViewById(R.id.endTimeTextView);
        selectedDateTextView = (TextView)findViewById(R.id.selectedDateTextView);
        datePickerLayout = (LinearLayout) findViewById(R.id.datePickerLayout);
        daysSpinner = (Spinner) findViewById(R.id.daysSpinner);
        groupMemberLayout = (LinearLayout) findViewById(R.id.selectedGroupMemberLayout);
        trackerSwitch = (Switch)findViewById(R.id.trackerSwitch);
        selectedDateTextView = (TextView) findViewById(R.id.selectedDateTextView);
        selectedGroupMemberTextView = (TextView)findViewById(R.id.selectedGroupMemberTextView);
        LinearLayout layout = (LinearLayout)findViewById(R.id.weeksLayout);
        datePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the picker reads its day limits from its arguments (none here)
                DatePickerFragment picker = new DatePickerFragment();
                picker.setArguments(new Bundle());
                picker.show(getFragmentManager(), "datePicker");
            }
        });
        RelativeLayout trackerSwitchLayout = (RelativeLayout)findViewById(R.id.trackerSwitchLayout);
        dataFrequencyView = (TextView)findViewById(R.id.dataCollectedFrequencyBtn);
        submitFrequencyView = (TextView)findViewById(R.id.submitFrequencyBtn);
        setSupportActionBar(toolbar);
        this.today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH);
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
        dayAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, dayNumbers);
        daysSpinner.setAdapter(dayAdapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // The group arrives as a JSON string under the bundleModelGroup extra. A parse failure
            // lands in the IOException catch and leaves group and tracker unset for the code after
            // it. Only the first tracker stored for the group is used.
            group = objectMapper.readValue(getIntent().getExtras().getString("bundleModelGroup"), ModelGroup.class);
            tracker = sessionManager.getTrackerRepository().findByGroup(group.getGroupId()).get(0);
            dataFrequencyView.setText("Location tracked every " + tracker.getFrequency() + " minutes");
            // A submit frequency of 0 is shown as immediate submission; any other value is shown
            // in minutes.
            if (tracker.getSubmitFrequency() == 0) {
                submitFrequencyView.setText(R.string.submitted_immediately);
            } else {
                submitFrequencyView.setText("submitted every " + tracker.getSubmitFrequency() + " minutes");
            }

            // The switch starts checked only when the stored state string equals TrackerState.ON.
            // This runs before the change listener is attached, so setting the switch here saves
            // and schedules nothing.
            if (tracker.getTrackerState().equals(TrackerState.ON.toString())) {
                trackerSwitch.setChecked(true);
                trackerSwitch.setText(R.string.tracker_state_on);
            } else {
                trackerSwitch.setChecked(false);
                trackerSwitch.setText(R.string.tracker_state_off);
            }
            if (tracker.getEnableManualSwitch()) {
                trackerSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                trackerSwitchLayout.setVisibility(View.GONE);
            }
            // On-demand trackers hide the switch whatever enableManualSwitch says, because this
            // block runs after that one. They also hide the weekday row and start-time row, and
            // move the frequency text below the on-demand label.
            if (tracker.isOnDemand()) {
                trackerSwitchLayout.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                startTimeTextViewLayout.setVisibility(View.GONE);
                tv_onDemand.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp;
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, tv_onDemand.getId());

                dataFrequencyView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                dataFrequencyView.setLayoutParams(lp);
            }
            getSupportActionBar().setTitle(tracker.getName());

        } catch (IOException e) {
            e.printStackTrace();
        }



        trackerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isAllowed = true;
                // The role check applies only when the tracker targets exactly one role. An admin
                // member is refused a USER-only tracker and a non-admin an ADMIN-only one; with no
                // target list or several targets, any member may switch it.
                if (tracker.getTarget() != null && tracker.getTarget().size() == 1) {
                    String target = tracker.getTarget().get(0);
                    ModelGroupMember modelGroupMember = sessionManager.getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
                    if ((modelGroupMember.isAdmin() && target.equals(AccessRoleType.USER.toString()))
                    || (!modelGroupMember.isAdmin() && target.equals(AccessRoleType.ADMIN.toString())))  {
                        UiUtils.showLongToast("This tracker only targets " + target.toLowerCase() + " and cannot be switched on for " + modelGroupMember.getRole().toLowerCase());
                        isAllowed = false;
                        // toggle flips the switch back; isAllowed stays false, so this call saves
                        // nothing.
                        trackerSwitch.toggle();
                    }
                }

                if (isAllowed) {
                    // Both branches save the new state string, but only switching on schedules the
                    // tracker's alarm through TrackerUtilities.
                    if (isChecked) {
                        tracker.setTrackerStateAndDontCancelAlarm(TrackerState.ON.toString());
                        tracker.save();

                        trackerSwitch.setText(R.string.tracker_state_on);
                        TrackerUtilities.scheduleAlarm(tracker);
                    } else {
                        tracker.setTrackerStateAndDontCancelAlarm(TrackerState.OFF.toString());
                        tracker.save();
                        trackerSwitch.setText(R.string.tracker_state_off);
                    }
                }
            }
        });

        // Every weekday icon is first drawn grey with its initial, then the tracker's own days are
        // redrawn in the accent colour, so the grey loop must run first.
        ArrayList trackerWeeks = tracker.getDayofweek();
        HashMap<Integer,String> weeks = WeekDays.dayToWeekMap();
        for (int i = 1; i <= 7; i++) {

            // Child i-1 of weeksLayout holds the icon for day number i from WeekDays.dayToWeekMap.
            // The cast requires each of the first seven children to be an ImageView.
            View getItem = layout.getChildAt(i-1);
            String weekInitial = weeks.get(i).substring(0,1).toUpperCase();
            LetterIconBuilder lb = LetterIconBuilder.builder().create(weekInitial, Color.LTGRAY);
            ((ImageView)getItem).setImageDrawable(lb);

        }
        if (trackerWeeks != null && trackerWeeks.size() > 0) {
            for (int i = 0; i < trackerWeeks.size(); i++) {
                String weekDay = (String) trackerWeeks.get(i);
                // Stored day names must match WeekDays constants for valueOf to succeed; a day
                // whose getWeekDayInt is 3 recolours child 2.
                View getItem = layout.getChildAt(WeekDays.valueOf(weekDay).getWeekDayInt()-1);
                String weekInitial = weekDay.substring(0,1).toUpperCase();
                LetterIconBuilder lb = LetterIconBuilder.builder().create(weekInitial, ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView)getItem).setImageDrawable(lb);

            }
        }

        // The start time is optional but the end time is always read. Both are rewritten as hh:mm
        // in the try block below.
        if (tracker.getStarttime() != null) {
            startTimeTextView.setText(tracker.getStarttime());
        }
        endTimeTextView.setText(tracker.getEndtime());

        // The caller's role decides the reporting mode. SUPERADMIN and ADMIN get the member
        // picker; other roles skip it and set fetchOnSelect, so picking a date alone fetches their
        // own data. With no membership record the screen closes.
        ModelGroupMember modelGroupMember = sessionManager.getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
        if (modelGroupMember != null) {
            if (modelGroupMember.getRole().equals("SUPERADMIN") || modelGroupMember.getRole().equals("ADMIN")) {
                showMemberPicker();
            } else {
                groupMemberLayout.setVisibility(View.GONE);
                fetchOnSelect = true;
            }
        } else {
            UiUtils.showShortToastResource(R.string.no_longer_part_group);
            finish();
        }
        //Check the AM PM of timings
        try {
            // Times are stored as four-digit strings. For example, 0930 is parsed with hhmm, shown
            // as 09:30 and, since 930 is below 1200, labelled AM, while 1315 is labelled PM.
            final SimpleDateFormat sdf24 = new SimpleDateFormat("hhmm");
            final SimpleDateFormat sdfhhmm = new SimpleDateFormat("hh:mm");

            if (tracker.getStarttime() != null) {
                Date dStart = sdf24.parse(tracker.getStarttime());
                startTimeTextView.setText(sdfhhmm.format(dStart));
                int startTimeInt = Integer.parseInt(tracker.getStarttime());
                if (startTimeInt < 1200) {
                    startTimeAMPM.setText("AM");
                } else {
                    startTimeAMPM.setText("PM");

                }
            }
            Date dEnd = sdf24.parse(tracker.getEndtime());
            endTimeTextView.setText(sdfhhmm.format(dEnd));

            int endTimeInt = Integer.parseInt(tracker.getEndtime());
            if (endTimeInt < 1200) {
                endTimeAMPM.setText("AM");
            } else {
                endTimeAMPM.setText("PM");

            }



        } catch (ParseException e) {
            e.printStackTrace();
        }




    }

    /**
     * Shows the member row. Each tap reloads the group's members from the DAO into a searchable
     * dialog, so the list reflects what is stored at tap time.
     */
    private void showMemberPicker() {
        groupMemberLayout.setVisibility(View.VISIBLE);
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) sessionManager.getGroupMemberDao().getGroupMembers(group.getGroupId());
        groupMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) sessionManager.getGroupMemberDao().getGroupMembers(group.getGroupId());
                ArrayAdapter<ModelGroupMember> adapter = new ArrayAdapter<ModelGroupMember>(ActivityTrackerInfo.this, android.R.layout.simple_list_item_1, groupMembers);
                FragmentManager fm = getFragmentManager();
                memberPickerDialog = new SpinnerDialogFragment();
                memberPickerDialog.setSearchEnabled(true);
                memberPickerDialog.setAdapter(adapter);
                memberPickerDialog.setTitle("Select Group Member");
                memberPickerDialog.show(fm, "spinnerFragment");
            }
        });
    }

    @Override
    public void onSpinnerItemSelected(String query, ArrayAdapter adapter) {
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) sessionManager.getGroupMemberDao().getGroupMembers(group.getGroupId());
        ArrayList<ModelGroupMember> filteredMembers = new ArrayList<>();
        for(ModelGroupMember groupMember : groupMembers) {
            if (groupMember.getUserName().toLowerCase().contains(query.toLowerCase())) {
                filteredMembers.add(groupMember);
            }
        }
        if (filteredMembers.size() > 0) {
            adapter.clear();
            adapter.addAll(filteredMembers);
            adapter.notifyDataSetChanged();
        } else {
            onAdapterReady(adapter);
        }
    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment fragment) {
        fragment.dismiss();
        ListView llist = (ListView) parent;
        if (llist.getAdapter().getItem(position) instanceof ModelGroupMember && !reportShown) {
            ModelGroupMember modelGroupMember = (ModelGroupMember) llist.getAdapter().getItem(position);
            selectedGroupMemberTextView.setText(modelGroupMember.getUserName());
            selectedUserId = modelGroupMember.getUserId();
            selectedUserName = modelGroupMember.getUserName();
            // Setting fetchOnSelect here makes a date picked later also fetch. If a date is
            // already chosen, the fetch runs now for this member.
            fetchOnSelect = true;
            if (fetchOnSelect && dateSelected) {
                fetchTrackerData(modelGroupMember.getUserId(), startMillis, endMillis);
            }
        } else if (llist.getAdapter().getItem(position) instanceof ModelForm) {
            selectedForm = (ModelForm) llist.getAdapter().getItem(position);
            SpinnerDialogFragment dialogFragment = new SpinnerDialogFragment();
            ArrayList<String> formOptions = new ArrayList<>();
            formOptions.add("All user's form data");
            formOptions.add("Selected user form data");
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, formOptions);
            dialogFragment.setAdapter(adapter);
            dialogFragment.setSearchEnabled(false);
            dialogFragment.setTitle("Select form data to overlay");
            dialogFragment.show(getFragmentManager(), "selectFormFragment");
            dialogFragment.setAdapter(adapter);
        }  else {
            // Scope options are matched by their exact text, so these strings must stay equal to
            // those added in the form branch above.
            final String selectedItem = llist.getAdapter().getItem(position).toString();
            overlayStart = selectedDate;
            // The overlay window runs from 00:00:00.000 to 23:59:59.000 of selectedDate in the
            // device's time zone and is sent as epoch milliseconds.
            Calendar c = Calendar.getInstance();
            c.setTime(overlayStart);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            overlayStart = c.getTime();

            overlayEnd = selectedDate;
            c = Calendar.getInstance();
            c.setTime(overlayEnd);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 0);
            overlayEnd = c.getTime();
            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            if (selectedItem.equals("All user's form data")) {
                // The all-users scope queries by group and form only. The result list is converted
                // to ModelFormAnswer and drawn with position as the starting schema index.
                ApiClient.enqueueWithExecutor(formApi.getFormAnswers(group.getGroupId(), selectedForm.getFormId(), overlayStart.getTime(), overlayEnd.getTime()), getString(R.string.fetching_form_data), new ResultCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        ArrayList<ModelFormAnswer> modelForms = objectMapper.convertValue((ArrayList) spResult.getResponse(), objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ModelFormAnswer.class));
                        showFormOverlays(position, modelForms);
                    }
                });
            } else {
                // This scope sends selectedUserId, or the signed-in user's id when no member was picked.
                UUID overlayUserId = selectedUserId != null ? selectedUserId : preferences.getLoggedInUserId();
                ApiClient.enqueueWithExecutor(formApi.getFormAnswersForUser(group.getGroupId(), selectedForm.getFormId(), overlayStart.getTime(), overlayEnd.getTime(), overlayUserId.toString()), getString(R.string.fetching_form_data), new ResultCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        ArrayList<ModelFormAnswer> modelForms = objectMapper.convertValue((ArrayList) spResult.getResponse(), objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ModelFormAnswer.class));
                        showFormOverlays(position, modelForms);
                    }
                });

            }
        }
    }

    @Override
    public void onAdapterReady(ArrayAdapter adapter) {

        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) sessionManager.getGroupMemberDao().getGroupMembers(group.getGroupId());
        adapter.clear();
        adapter.addAll(groupMembers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the form's location field from its schema, then turns each answer holding that field
     * into a map marker. Schema properties are numbered from position + 1 in declaration order, so
     * with position 2 and three properties they get 3, 4 and 5. If several properties are
     * described as location, the last one wins. Requires mapFragment from an earlier successful
     * fetchTrackerData.
     */
    public void showFormOverlays(int position, ArrayList<ModelFormAnswer> modelFormAnswers) {
        String locationField = null;
        int pos = position;
        LinkedHashMap<String, ModelSchemaProperty> properties = objectMapper.convertValue(selectedForm.getSchema(), ModelSchema.class).getProperties();
        for (Map.Entry<String, ModelSchemaProperty> entry: properties.entrySet()) {
            pos  += 1;
            String field = entry.getKey();
            ModelSchemaProperty schemaProperty = entry.getValue();
            schemaProperty.setPosition(pos);
            schemaProperty.setFieldName(field);
            schemaProperty.setFormId(selectedForm.getFormId());
            if (field != null && schemaProperty.getDescription().equals("location")) {
                locationField = field;
            }

        }
        ArrayList<ModelOverlay> overlays = new ArrayList<>();
        for (ModelFormAnswer answers : modelFormAnswers) {
            LinkedHashMap answerMap = (LinkedHashMap) answers.getAnswer().get(locationField);
            // Answers with no value under the location field add no marker.
            if (answerMap != null) {
                Double lat = null;
                Double lng = null;
                // lonlat holds longitude first and latitude second. It may arrive as a List after
                // JSON conversion or as a double array, and both forms are read the same way.
                if (answerMap.get("lonlat") instanceof ArrayList) {
                    lat = (Double) ((ArrayList) answerMap.get("lonlat")).get(1);
                    lng = (Double) ((ArrayList) answerMap.get("lonlat")).get(0);
                } else {
                    lat = ((double[]) answerMap.get("lonlat"))[1];
                    lng = ((double[]) answerMap.get("lonlat"))[0];

                }
                LatLng ll = new LatLng(lat, lng);
                ModelOverlay overlay = new ModelOverlay();
                overlay.latLng = ll;
                overlay.modelFormAnswer = answers;
                overlays.add(overlay);
            }

        }

        mapFragment.showFormMarkers(overlays);

    }
    @Override
    public void onBackPressed() {
        if (reportShown) {
            closeReport();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.YEAR, year);
        selectedDate = c.getTime();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        startMillis = String.valueOf(c.getTimeInMillis());
        c.add(Calendar.HOUR_OF_DAY, 23);
        c.add(Calendar.MINUTE, 59);
        c.add(Calendar.SECOND, 59);
        endMillis = String.valueOf(c.getTimeInMillis());
        selectedDateKey = dateKeyFormat.format(selectedDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        selectedDateTextView.setText(sdf.format(selectedDate));
        dateSelected = true;
        if (fetchOnSelect) {
            fetchTrackerData(selectedUserId, startMillis, endMillis);
        }
    }

    /**
     * Requests the tracker's recorded points for one user and time window, using the logged-in
     * user when userId is null. If any points come back, they are sorted and shown in a new
     * MapFragment that replaces the tracker layout, with selectedUserName as the toolbar title. An
     * empty result only shows a toast and leaves the screen unchanged.
     */
    private void fetchTrackerData(UUID userId, String startMillis, String endMillis) {
        final FormApi api = ApiClient.getInstance().createService(FormApi.class);
        if (userId == null) {
            userId = preferences.getLoggedInUserId();
        }
        ApiClient.enqueueWithExecutor(api.getTrackerData(group.getGroupId(), tracker.getTrackerId(), userId, startMillis, endMillis), getString(R.string.fetching_tracker_report), new ResultCallback() {
            @Override
            public void execute(SPResult spResult) {
                ArrayList trackerData = (ArrayList) spResult.getResponse();
                List<TrackerData> trackerDataList = objectMapper.convertValue(trackerData, objectMapper.getTypeFactory().constructCollectionType(List.class, TrackerData.class));
                // Device times are numeric strings compared as longs, so 900 sorts before 1700
                // even though the text 1700 would come first. Points end up oldest first.
                Collections.sort(trackerDataList, new Comparator<TrackerData>() {
                    @Override
                    public int compare(TrackerData o1, TrackerData o2) {
                        if (Long.parseLong(o1.getDeviceTime()) > Long.parseLong(o2.getDeviceTime())) {
                            return 1;
                        }

                        if (Long.parseLong(o2.getDeviceTime()) > Long.parseLong(o1.getDeviceTime())) {
                            return -1;
                        }
                        return 0;
                    }
                });
                if (trackerDataList.size() > 0) {
                    mapFragment = new MapFragment();
                    mapFragment.setFragmentManager(getSupportFragmentManager());
                    mapFragment.setTrackerData((ArrayList)trackerDataList);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    toolbar.setTitle(selectedUserName);
                    transaction.replace(R.id.trackerLayout, mapFragment);
                    // reportShown is set before the commit, so back and up handling close the map
                    // from now on.
                    reportShown = true;
                    transaction.commit();
                } else {
                    UiUtils.showLongToast("No Tracker Data Found");
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            if (reportShown) {
                closeReport();
            } else {
                finish();
            }
            return true;
        }
    }

    /**
     * Hides the map fragment rather than removing it, clears reportShown and restores the tracker
     * name as title. The next successful fetch replaces the layout with a fresh fragment.
     */
    private void closeReport() {
        getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
        reportShown = false;
        toolbar.setTitle(tracker.getName());
    }


}
