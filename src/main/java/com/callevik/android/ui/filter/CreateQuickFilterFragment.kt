/*
 * Runs the screen for creating a new saved quick filter or editing an existing one for a group.
 * onCreate reads the ids, filter type and search query from the arguments. onCreateView then loads
 * the group, the filter (or a blank one owned by USER) and the user's membership, fills the form
 * through bindFilter, and attaches the watchers and listeners. The pills, the roles selector and
 * the save handler all share ownership state through selectedOwner and selectedRoleId. The save
 * handler packs the form into a map for the presenter, which calls back through showMessage and
 * showValues; setFilterInterface must be called before onResume.
 */
package com.callevik.android.ui.filter

import api.ItemClickListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.R
import com.callevik.android.models.MarginConfiguration
import com.callevik.android.models.ModelCompanyUserProfile
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.search.FullSearchQueryDto
import com.callevik.android.ui.search.SearchRequestCallbacks
import app.dialogs.SpinnerDialogFragment
import app.events.UuidHolderThree
import app.formfields.DialogBuilder
import app.util.Checks
import de.greenrobot.event.EventBus
import java.util.UUID

/**
 * Implements CreateQuickFilterView so the presenter can call back into showMessage and showValues.
 */
class CreateQuickFilterFragment : HiltCreateQuickFilterFragment(), CreateQuickFilterView {

    /**
     * Receives the create, update and role-fetch requests; being lateinit, it must be set before
     * the save button or the roles selector is tapped.
     */
    lateinit var createQuickFilterPresenter: CreateQuickFilterPresenter<CreateQuickFilterView>

    @BindView(R.id.edit_text_filter_name)
    lateinit var editTextFilterName: EditText

    @BindView(R.id.error_filter_name)
    lateinit var errorFilterName: TextView

    @BindView(R.id.filter_name_text_count)
    lateinit var filterNameTextCount: TextView

    @BindView(R.id.edit_text_filter_description)
    lateinit var editTextFilterDescription: EditText

    @BindView(R.id.error_description_name)
    lateinit var errorDescriptionName: TextView

    @BindView(R.id.error_select_roles)
    lateinit var errorViewSelectRoles: TextView

    @BindView(R.id.description_name_text_count)
    lateinit var descriptionNameTextCount: TextView

    @BindView(R.id.show_this_filter_to_layout)
    lateinit var showThisFilterToLayout: RelativeLayout

    @BindView(R.id.select_roles_layout)
    lateinit var selectRolesLayout: RelativeLayout

    @BindView(R.id.select_roles_spinner)
    lateinit var selectRolesSpinner: TextView

    @BindView(R.id.task_display_order_toggle)
    lateinit var taskDisplayOrderToggle: SwitchCompat

    @BindView(R.id.task_display_order_layout)
    lateinit var taskDisplayOrderLayout: RelativeLayout

    @BindView(R.id.closed_group_non_admin_text)
    lateinit var closedGroupNonAdminText: TextView

    @BindView(R.id.pills_type_layout)
    lateinit var pillsTypeLayout: FlexboxLayout

    @BindView(R.id.save_this_filter_btn)
    lateinit var saveThisFilterButton: Button

    @BindView(R.id.reset_btn)
    lateinit var resetButton: Button

    /**
     * These localized labels double as ownership keys: selectedOwner is compared to them by
     * equality and pills are matched by their displayed text, so the three strings must differ.
     */
    @BindString(R.string.me)
    lateinit var ME: String

    @BindString(R.string.all_groups_members)
    lateinit var ALL_GROUP_MEMBERS: String

    @BindString(R.string.users_in_specific_role)
    lateinit var USERS_IN_SPECIFIC_ROLE: String

    /**
     * Read by bindFilter and the save handler; it stays uninitialized when groupId is absent or
     * getGroup throws, so a group id argument is a precondition.
     */
    private lateinit var modelGroup: ModelGroup
    private lateinit var modelQuickFilter: ModelQuickFilter
    /**
     * Null is treated as non-admin by updateOwnershipVisibility.
     */
    private var groupMember: ModelGroupMember? = null
    private var companyUserProfile: ModelCompanyUserProfile? = null

    private lateinit var filterInterface: SearchRequestCallbacks

    private var groupId: UUID? = null
    private var formId: UUID? = null
    private var quickFilterId: UUID? = null
    /**
     * Comes from the "quickFilterType" argument; it is sent as filterType and decides the FORMS
     * branch in onCreateView.
     */
    private var filterType: String = ""
    private var searchQuery: FullSearchQueryDto? = null
    /**
     * Reset to true on every save tap; only a role-ownership save without a chosen role sets it
     * false.
     */
    private var canSubmit = true
    private var taskDisplayOrderEnabled = false
    /**
     * Rebuilt on every valid save tap, so no keys carry over from an earlier attempt.
     */
    lateinit var hashMap: HashMap<String, Any?>
    /**
     * Holds one of the three owner labels, or empty before any choice is bound.
     */
    private var selectedOwner: String = ""
    /**
     * The chosen role identifier, sent as ownerId only for role ownership; cleared whenever
     * another owner is selected.
     */
    private var selectedRoleId: String = ""

    /**
     * Ownership can be chosen only while creating; admins get the pills and roles selector,
     * non-admins are pinned to ME, and editing hides both sections.
     */
    private fun updateOwnershipVisibility() {
        if (Checks.isNull(quickFilterId)) {
            // A missing membership record counts as non-admin.
            if (groupMember?.isAdmin ?: false) {
                showThisFilterToLayout.visibility = View.VISIBLE
                createOwnershipPills()
                // Runs after the pills are built so that the roles layout matches the current
                // selectedOwner.
                updateRolesSelector()
            } else {
                selectedOwner = ME
                selectedRoleId = ""
                selectRolesLayout.visibility = View.GONE
                showThisFilterToLayout.visibility = View.GONE
            }
        } else {
            selectRolesLayout.visibility = View.GONE
            showThisFilterToLayout.visibility = View.GONE
        }
    }

    private fun bindFilter(modelQuickFilter: ModelQuickFilter) {
        // Case-sensitive match; any other ownershipType leaves the previous selection unchanged.
        if (modelQuickFilter.ownershipType.equals("USER")) {
            selectedOwner = ME
            selectedRoleId = ""
        } else if (modelQuickFilter.ownershipType.equals("GROUP")) {
            selectedOwner = ALL_GROUP_MEMBERS
            selectedRoleId = ""
        } else if (modelQuickFilter.ownershipType.equals("ROLE")) {
            selectedOwner = USERS_IN_SPECIFIC_ROLE
            // For role ownership the stored ownerId is the role identifier, reused as
            // selectedRoleId.
            selectedRoleId = modelQuickFilter.ownerId
        }
        if (Checks.isNotNull(quickFilterId)) {
            saveThisFilterButton.text = getString(R.string.update_filter)
        } else {
            saveThisFilterButton.text = getString(R.string.save_filter)
        }
        editTextFilterName.setText(modelQuickFilter.name)
        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
        errorFilterName.visibility = View.GONE
        editTextFilterDescription.setText(modelQuickFilter.description)
        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_state)
        errorDescriptionName.visibility = View.GONE
        // Set explicitly because the text watchers are attached only after the first bind; the
        // limits 40 and 150 match the watcher thresholds, e.g. "12/40".
        filterNameTextCount.text = editTextFilterName.text.length.toString() + "/" + 40
        descriptionNameTextCount.text = editTextFilterDescription.text.length.toString() + "/" + 150
        errorViewSelectRoles.visibility = View.GONE
        // Called after selectedOwner is set so the pills highlight the bound owner.
        updateOwnershipVisibility()
        // The closed-group notice shows only when the group type equals CLOSED, ignoring case; an
        // empty type hides it.
        if (Checks.isNotEmpty(modelGroup.type)) {
            if (Checks.stringsEqualIgnoreCase(modelGroup.type, "CLOSED")) {
                closedGroupNonAdminText.visibility = View.VISIBLE
            } else {
                closedGroupNonAdminText.visibility = View.GONE
            }
        } else {
            closedGroupNonAdminText.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        // Blanks the name and description on the held model and rebinds, so ownership falls back
        // to the model's ownershipType; for a new filter that is ME, discarding any pill choice.
        resetButton.setOnClickListener(View.OnClickListener { v: View? ->
            modelQuickFilter.setName("")
            modelQuickFilter.setDescription("")
            bindFilter(modelQuickFilter)
        })
        saveThisFilterButton.setOnClickListener(View.OnClickListener { v: View? ->
            canSubmit = true
            // A whitespace-only name is rejected, but the description may be empty; trimming is
            // only for this check, and the raw text is sent.
            if (editTextFilterName.text.toString().trim().isEmpty()) {
                editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_error)
                editTextFilterName.requestFocus()
                errorFilterName.text = getString(R.string.filter_name_cant_be_empty)
                errorFilterName.visibility = View.VISIBLE
            } else {
                editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
                errorFilterName.visibility = View.GONE
                hashMap = HashMap()
                hashMap["companyId"] = modelGroup.companyId
                hashMap["groupId"] = groupId
                hashMap["filterType"] = filterType
                // formId is optional and is sent only when the arguments supplied it.
                if (Checks.isNotNull(formId)) {
                    hashMap["formId"] = formId
                }
                // Maps the chosen label to the ownershipType and ownerId pair; if selectedOwner
                // matches no label, neither key is added.
                if (selectedOwner == ME) {
                    hashMap["ownershipType"] = "USER"
                    hashMap["ownerId"] = preferences.loggedInUserId.toString()
                } else if (selectedOwner == ALL_GROUP_MEMBERS) {
                    hashMap["ownershipType"] = "GROUP"
                    // Group ownership uses the group id itself as the owner.
                    hashMap["ownerId"] = groupId
                } else if (selectedOwner == USERS_IN_SPECIFIC_ROLE) {
                    hashMap["ownershipType"] = "ROLE"
                    // Example: role ownership with no role picked shows the role error, sets
                    // canSubmit false and sends nothing; picking a role through showValues clears
                    // the error.
                    if (selectedRoleId.isNotEmpty()) {
                        canSubmit = true
                        errorViewSelectRoles.visibility = View.GONE
                        hashMap["ownerId"] = selectedRoleId
                    } else {
                        errorViewSelectRoles.visibility = View.VISIBLE
                        canSubmit = false
                    }
                }
                hashMap["name"] = editTextFilterName.text.toString()
                hashMap["description"] = editTextFilterDescription.text.toString()
                if (Checks.isNotNull(searchQuery)) {
                    hashMap["searchQuery"] = searchQuery
                }
                if (canSubmit) {
                    hideKeyboardForFocusedView()
                    // The presence of quickFilterId decides between update and create, and for an
                    // update it is also added to the payload.
                    if (Checks.isNotNull(quickFilterId)) {
                        hashMap["quickFilterId"] = quickFilterId
                        createQuickFilterPresenter.updateQuickFilter(context!!, hashMap)
                    } else {
                        createQuickFilterPresenter.createQuickFilter(context!!, hashMap)
                    }
                }
            }
        })
    }

    /**
     * Loads the first stored company profile once, because its companyId is what fetchRoles needs;
     * the spinner is shown only in role-ownership mode.
     */
    private fun updateRolesSelector() {
        if (Checks.isNull(companyUserProfile)) {
            val userProfiles = dataManager.getCompanyProfileRepository().getAll()
            if (Checks.hasItems(userProfiles)) {
                companyUserProfile = userProfiles[0]
            }
        }

        if (selectedOwner == USERS_IN_SPECIFIC_ROLE) {
            if (Checks.isNotEmpty(selectedRoleId)) {
                // Shows a count of 1 plus the role id, or 0 when no role is chosen.
                selectRolesSpinner.text = "Selected Roles (${1})  - $selectedRoleId"
            } else {
                selectRolesSpinner.text = "Selected Roles (${0})"
            }
            selectRolesLayout.visibility = View.VISIBLE
            // Replaces any earlier listener on each call; the roles come back through showValues.
            selectRolesSpinner.setOnClickListener {
                if (Checks.isNotNull(companyUserProfile)) {
                    if (Checks.isNotNull(companyUserProfile?.companyId)) {
                        createQuickFilterPresenter.fetchRoles(companyUserProfile?.companyId)
                    }
                }
            }
        } else {
            selectRolesSpinner.text = "Selected Roles (${0})"
            // Leaving role mode drops the role id so a stale role is never submitted.
            selectedRoleId = ""
            selectRolesLayout.visibility = View.GONE
        }
    }

    private fun setupTextWatchers() {
        editTextFilterName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // At length 0 neither branch runs, so any error already shown, such as the empty-name
            // message, stays visible.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                filterNameTextCount.text = charSequence.length.toString() + "/" + 40
                if (charSequence.length > 0) {
                    // Only a length of exactly 40 shows the limit message; any other non-empty
                    // length restores the normal background and hides it.
                    if (charSequence.length == 40) {
                        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_error)
                        errorFilterName.text = getString(R.string.maximum_character_limit_reached)
                        errorFilterName.visibility = View.VISIBLE
                    } else {
                        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
                        errorFilterName.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        editTextFilterDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                descriptionNameTextCount.text = charSequence.length.toString() + "/" + 150
                if (charSequence.length > 0) {
                    // The same rule as the name field, with 150 as the length that shows the limit
                    // message.
                    if (charSequence.length == 150) {
                        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_error)
                        errorDescriptionName.text = getString(R.string.maximum_character_limit_reached)
                        errorDescriptionName.visibility = View.VISIBLE
                    } else {
                        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_state)
                        errorDescriptionName.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Builds the ownership pills and highlights the selected one.
     */
    private fun createOwnershipPills() {
        // Only ME and ALL_GROUP_MEMBERS are offered here; role mode is reached only when
        // selectedOwner already holds USERS_IN_SPECIFIC_ROLE.
        val ownershipList = listOf(ME, ALL_GROUP_MEMBERS)
        // Clears earlier pills so that repeated calls from updateOwnershipVisibility do not
        // duplicate them.
        pillsTypeLayout.removeAllViews()

        (0 until ownershipList.size).forEach { i ->
            val owner: String = ownershipList[i]

            // Inflated without attaching, then added explicitly so the pill gets the flexbox
            // layout params.
            val pillChild = layoutInflater.inflate(R.layout.pill_design_item, pillsTypeLayout, false)
            val pillText = pillChild.findViewById<TextView>(R.id.buttonText)
            pillsTypeLayout.addView(pillChild)

            if ((owner == selectedOwner)) {
                pillText.setTextColor(ContextCompat.getColor(context!!, R.color.Green500))
                pillText.background = ContextCompat.getDrawable(context!!, R.drawable.round_pill_green_background)
            } else {
                pillText.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
                pillText.background = ContextCompat.getDrawable(context!!, R.drawable.round_pill_white_background)
            }
            pillText.text = owner

            // Stores the new owner, updates the roles selector, then recolors every pill by
            // comparing its text to the chosen owner.
            pillText.setOnClickListener {
                selectedOwner = owner
                updateRolesSelector()

                val pillsCount = pillsTypeLayout.childCount
                for (j in 0 until pillsCount) {
                    // Assumes each pill root is a ConstraintLayout whose first child is the label
                    // TextView.
                    val constraintLayout = pillsTypeLayout.getChildAt(j) as ConstraintLayout
                    val pillSelected = constraintLayout.getChildAt(0) as TextView

                    if (Checks.isNotNull(pillSelected)) {
                        if ((pillSelected.text.toString() == owner)) {
                            pillSelected.setTextColor(ContextCompat.getColor(context!!, R.color.Green500))
                            pillSelected.background = ContextCompat.getDrawable(context!!, R.drawable.round_pill_green_background)
                        } else {
                            pillSelected.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
                            pillSelected.background = ContextCompat.getDrawable(context!!, R.drawable.round_pill_white_background)
                        }
                    }
                }
            }
        }

        pillsTypeLayout.visibility = View.VISIBLE
    }

    /**
     * Must be called before onResume and before any success message, because filterInterface is
     * lateinit.
     */
    fun setFilterInterface(filterInterface: SearchRequestCallbacks) {
        this.filterInterface = filterInterface
    }

    /**
     * Called by the presenter after a save; shows the confirmation dialog, then after 1500 ms
     * dismisses it and tells the host to clear the search.
     */
    override fun showMessage(titleText: String) {
        val marginConfiguration = MarginConfiguration()
        marginConfiguration.left = (20)
        marginConfiguration.top = (0)
        marginConfiguration.right = (20)
        marginConfiguration.bottom = (60)

        val dialogFragment = ConfirmBoxDialogFragment.show(
                DialogBuilder().setTitle(titleText)
                        .withMargin(marginConfiguration)
                        .withCloseButton(false)
                        .withMaxLines(R.raw.sign_up_success_anim),
                fragmentManager, "")

        // Posted on the main looper so the dismissal and the host callback run on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            dialogFragment.dismiss()
            filterInterface.onSearchCleared()
        }, 1500)

    }

    /**
     * Shows the fetched roles in a selection dialog; the chosen string itself becomes
     * selectedRoleId and is later sent as ownerId.
     */
    override fun showValues(rolesList: ArrayList<String?>?) {
        SpinnerDialogFragment.showListWithSelection(rolesList,
                "No tag", "Select roles", true,
                ItemClickListener { _, _, _, _, _, data ->
                    errorViewSelectRoles.visibility = View.GONE
                    selectedRoleId = data as String
                    selectRolesSpinner.text = "Selected Roles (1) - $selectedRoleId"
                }, true)
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is optional; a missing key leaves the field at its default, such as a null
        // id or an empty filterType.
        if (arguments != null) {
            if (Checks.isNotNull(arguments?.getSerializable("formId"))) {
                formId = arguments?.getSerializable("formId") as UUID?
            }
            if (Checks.isNotNull(arguments?.getSerializable("groupId"))) {
                groupId = arguments?.getSerializable("groupId") as UUID?
            }
            if (Checks.isNotNull(arguments?.getSerializable("quickFilterId"))) {
                quickFilterId = arguments?.getSerializable("quickFilterId") as UUID?
            }
            if (Checks.isNotEmpty(arguments?.getString("quickFilterType"))) {
                filterType = arguments?.getString("quickFilterType") as String
            }

            if (Checks.isNotNull(arguments?.getSerializable("searchQuery"))) {
                // Cast to FullSearchQueryDto, so the argument must hold that type; it is forwarded
                // unchanged as searchQuery when saving.
                searchQuery = arguments?.getSerializable("searchQuery") as FullSearchQueryDto
            }
        }

    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Views must be bound before the group, filter and membership lookups below feed
        // bindFilter.
        val view = inflater.inflate(R.layout.fragment_create_quick_filters, container, false)
        ButterKnife.bind(this, view)
        if (Checks.isNotNull(groupId)) {
            try {
                modelGroup = dataManager.getGroupRepository().getGroup(groupId)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }

        // For the FORMS type the display-order toggle gets a listener that records its state; in
        // both branches the layout is hidden.
        if (Checks.stringsEqualIgnoreCase(filterType, "FORMS")) {
            taskDisplayOrderLayout.visibility = View.GONE
            taskDisplayOrderToggle.setOnCheckedChangeListener { compoundButton, isChecked -> taskDisplayOrderEnabled = isChecked }
        } else {
            taskDisplayOrderLayout.visibility = View.GONE
        }

        // With an id the filter is loaded from the repository; otherwise a blank filter owned by
        // USER is created, which binds to ME.
        if (Checks.isNotNull(quickFilterId)) {
            try {
                modelQuickFilter = dataManager.getQuickFilterRepository().findById(quickFilterId)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        } else {
            modelQuickFilter = ModelQuickFilter()
            modelQuickFilter.setName("")
            modelQuickFilter.setDescription("")
            modelQuickFilter.setFilterType(filterType)
            modelQuickFilter.setOwnershipType("USER")
        }

        // Membership is fetched only once here; later changes arrive through onEventMainThread.
        if (groupMember == null) {
            groupMember = dataManager.getGroupMemberDao().getMemberOf(groupId, preferences.loggedInUserId)
        }

        // Binds before the watchers are attached, so the initial setText calls do not run the
        // length checks.
        bindFilter(modelQuickFilter)
        setupTextWatchers()
        setupClickListeners()
        return view
    }

    /**
     * Delivered by EventBus on the main thread; only events for this group refresh the membership
     * and ownership controls.
     */
    fun onEventMainThread(eventMemberStatusChanged: UuidHolderThree) {
        if (Checks.isNotNull(eventMemberStatusChanged.uuid) && eventMemberStatusChanged.uuid == groupId) {
            groupMember = dataManager.getGroupMemberDao().getMemberOf(eventMemberStatusChanged.uuid, preferences.loggedInUserId)
            updateOwnershipVisibility()
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        // Sets the host's header title to update or save depending on quickFilterId, and clears
        // its empty and loading states.
        filterInterface.setEmptyState(false)
        filterInterface.onFilterChanged(getString(if (Checks.isNotNull(quickFilterId))
            R.string.update_filter
        else
            R.string.save_filter), "", false, false)
        filterInterface.setLoadingState(false, false)
    }

    /**
     * Registers for events while the fragment is started.
     */
    @Override
    override fun onStart() {
        super.onStart()
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops listening to events.
     */
    @Override
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
