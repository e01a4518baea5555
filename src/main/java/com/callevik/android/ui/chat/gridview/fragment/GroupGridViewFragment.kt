/*
 * Shows one group's navigation tiles in a recycler list and reloads them through the presenter
 * whenever the screen resumes or an event names this group. The group UUID comes from the
 * "groupId" argument set by newInstance, and every reload path except onResume's presenter call
 * checks that it was initialized. The presenter reports back through the GroupGridView callbacks:
 * diffed node lists, progress, empty state, group settings and errors. Events arrive from two
 * buses: the greenrobot bus, registered in onStart and unregistered in onStop, and an Rx bus whose
 * subscription forwards only ToggleState. The host activity must implement
 * GroupGridViewFragmentListener or attaching fails.
 */
package com.callevik.android.ui.chat.gridview.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import app.events2.EventBus as RxBus
import app.connectivity.ConnectivityMonitor
import app.events.EventDataChanged
import app.events.EventRefreshFormPopUpMenu
import app.events.GroupHolder
import app.events.ToggleState
import app.util.hasItems
import app.util.isFalse
import app.util.isNotNull
import app.util.isNotNullOrEmpty
import app.util.isNull
import app.util.uuidsEqual
import app.util3.AppUtils
import app.util3.UiUtils
import com.callevik.android.ui.base.BaseFragment
import base.GroupGridView
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.shimmer.ShimmerFrameLayout
import com.callevik.android.R
import com.callevik.android.adapters.NodeTileAdapter
import com.callevik.android.models.GroupDisplayConfiguration
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.NewsFeedModel
import com.callevik.android.services.worker.NotificationSyncWorker
import com.callevik.android.ActivityAssociatedUserAndGroupList
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.base.BaseActivity
import com.callevik.android.ui.base.BaseFragment.NetworkStatusListener
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity
import com.callevik.android.widgets.CustomLinearLayoutManager
import com.callevik.android.widgets.EmptyRecyclerView
import java.util.ArrayList
import java.util.UUID
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.contract.MessageView
import de.greenrobot.event.EventBus

class GroupGridViewFragment : GroupGridViewFragmentBase(), GroupGridView, NodeTileAdapter.NodeTileListener, MessageView {
    /**
     * Set only in onCreate when the argument is present and the cast succeeds, so otherwise it
     * stays uninitialized and the isInitialized checks skip reloads.
     */
    private lateinit var groupId: UUID
    private lateinit var tilesAdapter: NodeTileAdapter
    /**
     * Holds the monitor returned by addCheck: started in onResume, stopped in onPause and cleared
     * in onDestroyView, so the safe calls do nothing before the view exists or after it is gone.
     */
    private var loadingIndicator: ConnectivityMonitor? = null
    /**
     * True while a non-empty message is shown; it blocks reloads from onResume and GroupHolder
     * events, but not from popup-menu refresh or ToggleState events.
     */
    private var isSearching = false

    @BindView(R.id.constraintLayout)
    lateinit var constraintLayout: ConstraintLayout

    @BindView(R.id.linearLayoutShimmerEffect)
    lateinit var linearLayoutShimmerEffect: LinearLayout

    @BindView(R.id.linearNoResource)
    lateinit var linearNoResource: LinearLayout

    @BindView(R.id.mainLayout)
    lateinit var mainLayout: LinearLayout

    @BindView(R.id.navigationNodeRecyclerView)
    lateinit var navigationNodeRecyclerView: EmptyRecyclerView

    @BindView(R.id.parentLayout)
    lateinit var parentLayout: RelativeLayout

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.shimmerFrameLayoutActionBar)
    lateinit var shimmerFrameLayoutActionBar: ShimmerFrameLayout

    @BindView(R.id.shimmerFrameLayoutBottomBar)
    lateinit var shimmerFrameLayoutBottomBar: ShimmerFrameLayout

    @BindView(R.id.shimmerFrameLayoutBottomGridView)
    lateinit var shimmerFrameLayoutBottomGridView: ShimmerFrameLayout

    @BindView(R.id.shimmerFrameLayoutTopBar)
    lateinit var shimmerFrameLayoutTopBar: ShimmerFrameLayout

    @BindView(R.id.shimmerFrameLayoutTopGridView)
    lateinit var shimmerFrameLayoutTopGridView: ShimmerFrameLayout

    lateinit var mGroupGridViewFragmentPresenter: GroupGridViewFragmentPresenter<GroupGridView>

    private lateinit var listener: GroupGridViewFragmentListener
    /**
     * Kept between calls, so if a later group has no display settings and the company config has
     * none either, the previous value and its colour remain.
     */
    private var groupDisplayConfiguration: GroupDisplayConfiguration? = null

    override fun provideFragmentManager(): FragmentManager = childFragmentManager

    override fun showEmptyState(titleRes: Int, subtextRes: Int, iconRes: Int) {
        navigationNodeRecyclerView.showEmptyViewWithSubtext(titleRes, subtextRes, iconRes)
    }

    override fun setEmptyViewVisibility(visibility: Int) {
        linearNoResource.visibility = visibility
    }

    override fun updateNavigationNodes(
        navigationNodeList: ArrayList<NavigationNode>,
        diffResult: DiffUtil.DiffResult,
    ) {
        // The adapter takes the new list and diff together, then the empty view is toggled from
        // the same list, so an empty result shows linearNoResource.
        tilesAdapter.applyDiffResult(navigationNodeList, diffResult)
        setEmptyViewVisibility(if (navigationNodeList.hasItems()) View.GONE else View.VISIBLE)
    }

    override fun getNavigationNodes(): ArrayList<NavigationNode> = tilesAdapter.displayedNodes

    override fun isFragmentAdded(): Boolean = isAdded

    override fun getNewsFeedItems(): ArrayList<NewsFeedModel> = arrayListOf()

    override fun showMessage(message: String?) {
        // A null or empty message ends search mode, letting resume and group events reload the
        // tiles again.
        isSearching = message.isNotNullOrEmpty()
        tilesAdapter.showMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing or null argument falls through to the toast; a value that is not a UUID is
        // caught and logged, then the return skips the toast and leaves groupId uninitialized.
        if (args != null && !args.getSerializable("groupId").isNull()) {
            try {
                groupId = args.getSerializable("groupId") as UUID
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        showLongToast(getString(R.string.text_group_id_missing))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_group_grid_view, container, false)
        ButterKnife.bind(this, view)
        setupViews()

        // The network listener is bound to parentLayout, so connectivity feedback appears in this
        // fragment's root layout.
        loadingIndicator = ConnectivityMonitor.getInstance(context)
            .addCheck(NetworkStatusListener(activity, parentLayout))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingIndicator = null
    }

    /**
     * Posting to the recycler's queue runs the reload after pending layout work; events during a
     * search or before groupId is set are dropped.
     */
    fun onEventMainThread(event: GroupHolder?) {
        if (event != null && isSearching.isFalse() && ::groupId.isInitialized) {
            val fragment = this
            navigationNodeRecyclerView.post { refreshOnGroupEvent(event, fragment) }
        }
    }

    override fun onPause() {
        super.onPause()
        loadingIndicator?.stopChecks()
    }

    override fun onResume() {
        super.onResume()

        loadingIndicator?.startChecks()

        if (isSearching.isFalse() && ::groupId.isInitialized) mGroupGridViewFragmentPresenter.loadGroupData(groupId)

        // The unwrapped context must be a BaseActivity or this cast throws; only
        // GroupGridViewActivity schedules a notification sync, and every other activity does
        // nothing here.
        when (val screen = UiUtils.unwrapContext(context) as BaseActivity) {
            is GroupGridViewActivity -> NotificationSyncWorker.scheduleSync(true)
            is ActivityAssociatedUserAndGroupList -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering the same subscriber twice when onStart runs again without a
        // matching onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val fragment = this
        // Events are observed on the main thread and tied to this fragment's disposables, which
        // onStop releases through unregister(this).
        RxBus.getInstance().disposableFor(this)
            .add(
                RxBus.getInstance().observe().observeOn(AndroidSchedulers.mainThread())
                    .subscribe { o -> dispatchGroupIdEvent(fragment, o) },
            )
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        RxBus.getInstance().unregister(this)
    }

    fun onEventMainThread(eventRefreshFormPopUpMenu: EventRefreshFormPopUpMenu) {
        // Only a popup-menu refresh for this exact group reloads the tiles; a search in progress
        // does not block it.
        if (eventRefreshFormPopUpMenu.groupId != null && ::groupId.isInitialized) {
            if (groupId == eventRefreshFormPopUpMenu.groupId) {
                val fragment = this
                navigationNodeRecyclerView.post { refreshGroupTiles(fragment) }
            }
        }
    }

    private fun setupViews() {
        setupTilesRecycler()
    }

    private fun setupTilesRecycler() {
        val layoutManager = CustomLinearLayoutManager(activity, 1, false)
        // Lets the layout manager prefetch up to ten items when this list is laid out inside
        // another scrolling view.
        layoutManager.setInitialPrefetchItemCount(10)
        // A pool size of zero keeps no tile views for reuse, so every tile view scrolled in is
        // inflated fresh.
        navigationNodeRecyclerView.recycledViewPool.setMaxRecycledViews(
            NodeTileAdapter.VIEW_TYPE_TILE,
            0,
        )
        navigationNodeRecyclerView.layoutManager = layoutManager
        val list = ArrayList<NavigationNode>()
        tilesAdapter = NodeTileAdapter(
            this,
            objectMapper,
            preferences,
            null,
            true,
            "",
            "",
            false,
            list,
            list.isNull(),
            appContainer,
        )
        navigationNodeRecyclerView.adapter = tilesAdapter
        // Turning off change animations stops tiles from cross-fading each time a diff rebinds
        // them.
        if (navigationNodeRecyclerView.itemAnimator.isNotNull()) {
            (navigationNodeRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
                false,
            )
        }
    }

    override fun onFormAnswered(modelForm: ModelForm, answer: ModelFormAnswer?) {
        // Same precondition as onResume: the context must unwrap to a BaseActivity, which the
        // presenter needs for submitting the form.
        val screen = UiUtils.unwrapContext(context) as BaseActivity
        mGroupGridViewFragmentPresenter.submitForm(screen, modelForm, answer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context is GroupGridViewFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement GroupGridViewFragmentListener")
        }
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
        // The empty view shows only when the adapter has no items once loading ends.
        linearNoResource.visibility = if (tilesAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun applyGroupSettings(modelGroup: ModelGroup) {
        // The host hears about the group before any display configuration is read or applied.
        listener.onGroupLoaded(modelGroup)
        if (modelGroup.isNotNull() && modelGroup.settings.isNotNull() && modelGroup.settings.get(
                "groupDisplayConfiguration",
            ).isNotNull()
        ) {
            // Group-level settings take priority; the map entry is converted to
            // GroupDisplayConfiguration, and the company-wide config is used only when the group
            // has none.
            groupDisplayConfiguration = ApplicationFile.getInstance().objectMapper.convertValue(
                modelGroup.settings.get("groupDisplayConfiguration"),
                GroupDisplayConfiguration::class.java,
            )
        } else if (preferences.isNotNull() && preferences.modelCompanyConfig.isNotNull() && preferences.modelCompanyConfig?.groupSettings.isNotNull() && preferences.modelCompanyConfig?.groupSettings?.groupDisplayConfiguration.isNotNull()
        ) {
            groupDisplayConfiguration =
                preferences.modelCompanyConfig?.groupSettings?.groupDisplayConfiguration
        }

        // Color.parseColor accepts values such as "#FFFFFF" and throws IllegalArgumentException
        // for strings it cannot parse.
        groupDisplayConfiguration?.backgroundColor?.let { backgroundColor ->
            mainLayout.setBackgroundColor(
                Color.parseColor(
                    backgroundColor,
                ),
            )
        }
    }

    override fun setSubtitle(subtitle: String?) {
        // Despite its name, this sets no subtitle; it retries failed submissions with the given
        // text and posts EventDataChanged on the greenrobot bus.
        mGroupGridViewFragmentPresenter.retryFailedSubmissions(subtitle)
        EventBus.getDefault().post(EventDataChanged())
    }

    override fun onError(e: Throwable?) {
        try {
            // A null throwable or null message falls back to the generic error string.
            val message = e?.message ?: getString(R.string.some_error_occured)
            showToast(message)
        } catch (e1: Exception) {
            // Any failure while showing the first toast falls back to the resource toast and logs
            // the exception.
            showToastRes(R.string.some_error_occured)
            AppUtils.logException(e1)
            e1.printStackTrace()
        }
    }

    interface GroupGridViewFragmentListener {
        fun onGroupLoaded(group: ModelGroup)
    }

    companion object {
        val TAG: String = "GroupGridViewFragment"

        /**
         * A null groupId is stored as is, and onCreate then shows the missing-group toast.
         */
        fun newInstance(groupId: UUID?): GroupGridViewFragment {
            val fragment = GroupGridViewFragment()
            val args = Bundle().apply {
                putSerializable("groupId", groupId)
            }
            fragment.arguments = args
            return fragment
        }

        // Reloads the tiles when the event concerns this fragment's group
        private fun refreshOnGroupEvent(event: GroupHolder, fragment: GroupGridViewFragment) {
            val group: ModelGroup? = event.group
            // Pinned events never reload; a matching group object wins and returns early, so at
            // most one reload runs per event.
            if (group != null && event.pinned.isFalse() && group.groupId.uuidsEqual(fragment.groupId)
            ) {
                fragment.mGroupGridViewFragmentPresenter.loadGroupData(fragment.groupId)
                return
            }

            // The bare groupId is checked only when the event carries no group or the group's id
            // does not match.
            if (event.groupId != null && event.pinned.isFalse() && event.groupId.uuidsEqual(
                    fragment.groupId,
                )
            ) {
                fragment.mGroupGridViewFragmentPresenter.loadGroupData(fragment.groupId)
            }
        }

        private fun refreshGroupTiles(fragment: GroupGridViewFragment) {
            // No isInitialized check here; its only caller checks before posting.
            fragment.mGroupGridViewFragmentPresenter.loadGroupData(fragment.groupId)
        }

        private fun dispatchGroupIdEvent(fragment: GroupGridViewFragment, o: Any?) {
            // Every other object on the Rx bus is ignored.
            if (o is ToggleState) {
                fragment.handleGroupIdEvent(o)
            }
        }
    }

    private fun handleGroupIdEvent(toggleState: ToggleState?) {
        // Unlike the GroupHolder path, this reload is neither posted nor blocked by an active
        // search.
        if (toggleState != null && ::groupId.isInitialized && toggleState.uuid.uuidsEqual(
                groupId,
            )
        ) {
            mGroupGridViewFragmentPresenter.loadGroupData(groupId)
        }
    }
}
