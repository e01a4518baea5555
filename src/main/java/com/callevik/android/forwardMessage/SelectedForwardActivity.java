/*
 * Runs the forward-recipients screen. It receives the chosen members and a list of open modes
 * through the starting intent, splits the members into groups and contacts, and shows one pager
 * tab for each remaining mode. The pager's fragments hold the live selection. This activity finds
 * those fragments by pager tag, both to rebuild the toolbar title whenever one of them reports a
 * change and to gather the final selection. The forward button (once something is selected) and
 * back/up both end in checkStoragePermissionThenFinish, which returns the gathered members, a mode
 * list and a back-pressed flag to the activity that called start.
 */
package com.callevik.android.forwardMessage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util3.PermissionCallback;
import app.util3.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;

import java.util.ArrayList;

import app.util.Checks;

public class SelectedForwardActivity extends SelectedForwardActivityBase implements SelectionChangeListener {

    @BindView(R.id.forward_view_pager)
    ViewPager forwardViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.forward_button)
    Button forwardButton;

    /**
     * Every member handed in by the intent. setSelectedMembers fills it in place, so it must exist
     * before loadIntentData runs.
     */
    private ArrayList<SelectedMember> selectedMembers;
    /**
     * Partitions of selectedMembers by entity type. A member whose type matches neither
     * MODEL_GROUP nor MODEL_CONTACT lands in neither list.
     */
    private ArrayList<SelectedMember> groupMembers, contactMembers;
    /**
     * The lookups below treat index i here as the pager position, and expect that tab's fragment
     * under the tag android:switcher:<pager id>:i.
     */
    private ArrayList<String> openModes;
    private ForwardPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    /**
     * Order matters: the open modes must be set before classifyMembers, which prunes them
     * according to the member split.
     */
    private void loadIntentData() {
        setOpenModes(getIntent().getParcelableArrayListExtra("OPEN_MODE_LIST"));
        setSelectedMembers(getIntent().getParcelableArrayListExtra("SELECTED_MEMBER_LIST"));
        classifyMembers();
    }

    /**
     * The result code is RESULT_OK on both the forward path and the back path, so the caller tells
     * them apart by the BACK_PRESSED extra.
     */
    private void finishWithResult(ArrayList<SelectedMember> selectedMemberList, ArrayList<String> modeList, Boolean backPressed) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MEMBERS", selectedMemberList);
        intent.putExtra("OPEN_MODE_LIST", modeList);
        intent.putExtra("BACK_PRESSED", backPressed);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Below API 33 the screen finishes only from the onGranted callback, so no result is set until
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    private void checkStoragePermissionThenFinish(ArrayList<SelectedMember> selectedMemberList, ArrayList<String> modeList, Boolean backPressed) {
        // From API 33 on no storage permission is requested
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            finishWithResult(selectedMemberList, modeList, backPressed);
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                @Override
                public void onGranted() {
                    finishWithResult(selectedMemberList, modeList, backPressed);
                }
            });
        }
    }

    /**
     * Splits selectedMembers by entity type, then drops the open mode of any side left empty so
     * that no tab is built for it. Example: modes [MODEL_GROUP, MODEL_CONTACT] with only group
     * members become [MODEL_GROUP], which then hides the tab strip in onCreate.
     */
    private void classifyMembers() {
        for (SelectedMember selectedModel : getSelectedMembers()) {
            if (Checks.stringsEqualIgnoreCase(selectedModel.getEntityType(), "MODEL_GROUP")) {
                groupMembers.add(selectedModel);
            } else if (Checks.stringsEqualIgnoreCase(selectedModel.getEntityType(), "MODEL_CONTACT")) {
                contactMembers.add(selectedModel);
            }
        }

        // Remove the tab which is not needed
        if (Checks.isEmptyList(getGroupMembers())) {
            int groupIndex = getOpenModes().indexOf("MODEL_GROUP");
            getOpenModes().remove(groupIndex);
        }

        if (Checks.isEmptyList(getContactMembers())) {
            int contactIndex = getOpenModes().indexOf("MODEL_CONTACT");
            getOpenModes().remove(contactIndex);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forward_activity_title);
    }


    /**
     * The context must be an Activity, because the result is requested from it with request code
     * 920. Both lists travel as parcelable list extras that loadIntentData reads back.
     */
    public static void start(Context context, ArrayList openModes, ArrayList<SelectedMember> selectedMembers) {
        Intent intent = new Intent(context, SelectedForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModes);
        intent.putParcelableArrayListExtra("SELECTED_MEMBER_LIST", selectedMembers);
        ((Activity) context).startActivityForResult(intent, 920);
    }

    /**
     * Rebuilds the title from the live fragment selections, in tab order. Example: 2 selected
     * groups and 1 selected contact give "2 " + groups + " " + and + " " + "1 " + contact, taken
     * from the string resources. The joining word is added only when a group fragment seen earlier
     * in the loop still has selections. When nothing is selected, the default title comes back.
     */
    private void updateTitle() {
        String title = "";
        SelectedForwardGroupFragment groupFragment = null;
        for (int i = 0; i < openModes.size(); i++) {
            if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_GROUP")) {
                groupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (Checks.hasItems(groupFragment.getSelectedMembers())) {
                    if (groupFragment.getSelectedMembers().size() == 1) {
                        title += " 1 " + getString(R.string.group);
                    } else {
                        title += groupFragment.getSelectedMembers().size() + " " + getString(R.string.groups);
                    }
                }
            } else if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_CONTACT")) {
                // This branch is skipped when no fragment is registered under this position's tag.
                if (Checks.isNotNull(fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i))) {
                    SelectedForwardContactFragment contactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                    if (Checks.hasItems(contactFragment.getSelectedContacts())) {
                        if (Checks.isNotNull(groupFragment)) {
                            if (Checks.hasItems(groupFragment.getSelectedMembers())) {
                                title += " " + getString(R.string.and) + " ";
                            }
                        }
                        if (contactFragment.getSelectedContacts().size() == 1) {
                            title += "1 " + getString(R.string.contact);
                        } else {
                            title += contactFragment.getSelectedContacts().size() + " " + getString(R.string.contacts);
                        }
                    }
                }
            }
        }
        if (Checks.isNotEmpty(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(R.string.forward_activity_title);
        }
    }

    /**
     * Back and the up button both land here. The current selection of every tab is returned with
     * BACK_PRESSED true, even when it is empty. There is no super call, so the screen closes only
     * through finishWithResult.
     */
    @Override
    public void onBackPressed() {
        ArrayList<SelectedMember> listSelectedItems = new ArrayList<>();

        for (int i = 0; i < openModes.size(); i++) {
            if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_GROUP")) {
                SelectedForwardGroupFragment groupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (Checks.hasItems(groupFragment.getSelectedMembers())) {
                    listSelectedItems.addAll(groupFragment.getSelectedMembers());
                }
            } else if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_CONTACT")) {
                SelectedForwardContactFragment contactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (Checks.hasItems(contactFragment.getSelectedContacts())) {
                    listSelectedItems.addAll(contactFragment.getSelectedContacts());
                }
            }
        }
        // The returned mode list always holds both modes, whatever tabs were shown.
        ArrayList<String> modeList = new ArrayList<>();
        modeList.add("MODEL_GROUP");
        modeList.add("MODEL_CONTACT");
        checkStoragePermissionThenFinish(listSelectedItems, modeList, true);
    }

    /**
     * Steps run in a fixed order. The member lists are created before loadIntentData fills them.
     * The pager adapter is built only after classifyMembers has pruned the open modes, so tab
     * positions line up with openModes indices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_forward);
        ButterKnife.bind(this);

        selectedMembers = new ArrayList<>();
        groupMembers = new ArrayList<>();
        contactMembers = new ArrayList<>();

        loadIntentData();
        setupToolbar();

        fragmentManager = getSupportFragmentManager();

        pagerAdapter = new ForwardPagerAdapter(this, fragmentManager, getOpenModes(), getGroupMembers(), getContactMembers());
        forwardViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(forwardViewPager);

        setupForwardButton();

        if (getOpenModes().size() < 2) {
            hideTabLayout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_activity_menu, menu);
        menu.findItem(R.id.search);
        return true;
    }

    /**
     * The toolbar's up arrow is routed to onBackPressed so that it returns the same result as the
     * back key; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Replaces the contents rather than the reference. A null list leaves it empty.
     */
    public void setSelectedMembers(ArrayList<SelectedMember> selectedMemberList) {
        this.selectedMembers.clear();
        if (Checks.isNotNull(selectedMemberList)) {
            this.selectedMembers.addAll(selectedMemberList);
        }
    }

    /**
     * Collects the selection from every tab and finishes with the pruned open modes and
     * BACK_PRESSED false. With nothing selected it only shows a toast, and the screen stays open.
     */
    private void setupForwardButton() {
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<SelectedMember> listSelectedItems = new ArrayList<>();

                for (int i = 0; i < openModes.size(); i++) {

                    if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_GROUP")) {

                        SelectedForwardGroupFragment groupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                        if (Checks.hasItems(groupFragment.getSelectedMembers())) {
                            listSelectedItems.addAll(groupFragment.getSelectedMembers());
                        }

                    } else if (Checks.stringsEqualIgnoreCase(openModes.get(i).toString(), "MODEL_CONTACT")) {
                        SelectedForwardContactFragment contactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                        if (Checks.hasItems(contactFragment.getSelectedContacts())) {
                            listSelectedItems.addAll(contactFragment.getSelectedContacts());
                        }
                    }
                }
                if (Checks.hasItems(listSelectedItems)) {
                    checkStoragePermissionThenFinish(listSelectedItems, getOpenModes(), false);
                } else {
                    Toast.makeText(SelectedForwardActivity.this, R.string.please_select_atleast_1_recipient, Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    public ArrayList<String> getOpenModes() {
        return openModes;
    }

    /**
     * The fragments call this after each removal and on resume, which keeps the title in step with
     * their selections.
     */
    @Override
    public void onSelectionChanged() {
        updateTitle();
    }

    public ArrayList<SelectedMember> getContactMembers() {
        return contactMembers;
    }

    public ArrayList<SelectedMember> getGroupMembers() {
        return groupMembers;
    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    public void hideTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the given list itself, so classifyMembers edits the intent's list in place.
     */
    public void setOpenModes(ArrayList modeList) {
        openModes = modeList;
    }

    @Override
    public String getScreenName() {
        return "SelectedForwardActivity";
    }
}
