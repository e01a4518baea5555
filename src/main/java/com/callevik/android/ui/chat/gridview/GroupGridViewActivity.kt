/*
 * Shows one group's grid screen. It reads the group UUID from the launch intent and hosts a
 * GroupGridViewFragment, which reports the loaded group through onGroupLoaded so the toolbar title
 * and avatar can be filled in. Between onCreate and onDestroy it is registered on the greenrobot
 * EventBus. While registered, it rebinds the header on rename or photo events and shows coloured
 * snackbars for form draft, submit and retry events. groupUuid is shared by fragment creation,
 * search, refresh and the timeline switch. Toolbar menu items open search or filter screens, and
 * payment callbacks are handed to helper classes.
 */
package com.callevik.android.ui.chat.gridview

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import app.events.FormDraftedEvent
import app.events.FormSubmittedEvent
import app.events.GroupChangedEvent
import events.EventUpdateGroupName
import events.EventFormRetrySnackBar
import app.events.ToggleState
import app.events2.EventBus as AppEventBus
import app.formfields.DialogBuilder
import app.formfields.FormFieldUtils
import app.util.Checks
import app.util3.AppUtils
import app.util3.ChatTextUtils
import app.util3.ChatUtilities
import app.util3.UiUtils
import com.google.android.material.snackbar.Snackbar
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Interfaces.PaymentResultListenerImpl
import com.callevik.android.Interfaces.PaymentResultHandler
import com.callevik.android.R
import com.callevik.android.adapters.ChatTabPagerAdapter
import com.callevik.android.models.ModelGroup
import com.callevik.android.services.worker.NotificationSyncWorker
import com.callevik.android.types.ActivityNavigator
import com.callevik.android.ui.base.BaseScreenActivity
import com.callevik.android.ui.chat.ActivityChatScreen
import com.callevik.android.ui.chat.ChatTabsView
import com.callevik.android.ui.chat.PaymentFormHelper
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment
import com.callevik.android.ui.reports.fragment.ReportDataDialog
import com.callevik.android.SlidingTabLayout
import outline.RoundedOutlineProvider2
import java.util.UUID
import javax.inject.Inject

/**
 * Acts as a ChatTabsView that has no tabs: getTabAdapter and getTabLayout return null, and
 * setTabsEnabled ignores its argument.
 */
class GroupGridViewActivity : GroupGridViewBaseActivity(), ChatTabsView, GroupGridViewFragment.GroupGridViewFragmentListener,
		PaymentResultListenerImpl, ReportDataDialog.ReportDataDialogListener {
	@Inject
	lateinit var presenter: GroupGridViewActivityPresenter<Any?>
	@BindView(R.id.tool_bar)
	lateinit var toolBar: Toolbar
	@BindView(R.id.back_view)
	lateinit var backView: LinearLayout
	@BindView(R.id.group_holder_image)
	lateinit var imageView: ImageView
	@BindView(R.id.txt_group_holder_image)
	lateinit var txtView: TextView
	@BindView(R.id.conversationWithTxt) /* Reference to title TextView */
	lateinit var actionBarConversationWithTxt: TextView
	@BindView(R.id.profile_image_view) /* Reference to layout holding the profile photo */
	lateinit var profileImageView: LinearLayout
	@BindView(R.id.back_btn_image_view)
	lateinit var backBtnImageView: ImageView
	@BindView(R.id.chat_refresh_button)
	lateinit var refreshButton : ImageButton
	/**
	 * Created lazily in showGroupGridFragment and reused on later calls.
	 */
	private var groupGridViewFragment: GroupGridViewFragment? = null
	/**
	 * Null when the launch intent carries no extras, and passed on as is to the fragment, the
	 * repository lookup, the refresh event and the timeline switch.
	 */
	private var groupUuid: UUID? = null
	/**
	 * Set only by onGroupLoaded, so rename events are ignored until the fragment has reported a
	 * group.
	 */
	private var currentGroup : ModelGroup? = null

	companion object Launcher {
		/**
		 * Launch this activity.
		 *
		 * @param fromActivity the activity to launch from
		 */
		fun start(fromActivity: BaseScreenActivity, groupUUID: UUID) {
			val intent = Intent(fromActivity, GroupGridViewActivity::class.java)
			// The key "groupId" must match the key onCreate reads back with getSerializableExtra.
			intent.putExtra("groupId", groupUUID)
			ContextCompat.startActivity(fromActivity, intent, null)
		}
	}

	/**
	 * Tapping the title opens the member list for the group captured here, not for any group
	 * loaded later.
	 */
	private fun bindGroup(group: ModelGroup) {
		actionBarConversationWithTxt.run {
			text = group.localisedName
			setOnClickListener {
				ActivityNavigator.openGroupMembers(this@GroupGridViewActivity,
					group
				)
			}
		}

		// Both branches make the same bindAvatar call. A non-empty imageUrl also forces the photo
		// view visible and the text placeholder gone first; otherwise visibility is left to
		// bindAvatar.
		if (Checks.isNotEmpty(group.imageUrl)) {
			imageView.visibility = View.VISIBLE
			txtView.visibility = View.GONE
			ChatTextUtils.bindAvatar(
				imageView, txtView, group.localisedName, group.imageUrl, this@GroupGridViewActivity, false
			)
		} else {
			ChatTextUtils.bindAvatar(
				imageView, txtView, group.localisedName, group.imageUrl, this@GroupGridViewActivity, false
			)
		}
	}

	/**
	 * opens search activity
	 */
	private fun openSearch(isFilter: Boolean) {
		// The screen flag depends on settings and forms. If chats and forms are shown separately,
		// getSeparateFlag picks "FORMS" or "CHATS". Otherwise, a found group gets
		// "CHATS_AND_FORMS" when the logged-in user has member forms in it, else "CHATS". If the
		// lookup fails or the group has no id, the flag is empty.
		val group = databaseHelper.getGroupRepository().findGroup(groupUuid)
		val showSeparteCheck = ChatUtilities.getShowChatAndFormSeparately()
		       var screenFlag = "CHATS"
		if (showSeparteCheck) {
			val formFlag = ChatUtilities.getSeparateFlag()
			screenFlag = if (formFlag) "FORMS" else "CHATS"
		} else if (Checks.isNotNull(group?.groupId)) {
			val groupMemberForm = FormFieldUtils.getGroupMemberForms(databaseHelper, group?.groupId, preferences.loggedInUserId)
			screenFlag = when {
				Checks.hasItems(groupMemberForm) -> {
					"CHATS_AND_FORMS"
				}
				else -> {
					"CHATS"
				}
			}
		} else {
			// Reached when findGroup returns null or the group has no id, so an empty flag and a
			// null group id are passed on.
			screenFlag = ""
		}
		ActivityNavigator().openSearchFilters(this, group?.groupId, screenFlag, isFilter)
	}

	/**
	 * Yellow snackbar with white text and an OK action that dismisses it. Its 10dp margins on
	 * every side are applied by editing the view's layout params and assigning them back.
	 */
	private fun showDraftedSnackbar() {
		val mSnackBar =Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG)
		mSnackBar.view.setBackgroundColor(ContextCompat.getColor(mSnackBar.context, R.color.Yellow600))
		mSnackBar.setAction(
				mSnackBar.context.resources.getString(
						R.string.ok
				)) {
			mSnackBar.dismiss()
		}
		mSnackBar.setActionTextColor(ContextCompat.getColor(mSnackBar.context,R.color.white))
		// The cast assumes the snackbar_text view is a TextView.
		val textView = mSnackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
		textView.setTextColor(ContextCompat.getColor(mSnackBar.context, R.color.white))
		val params = mSnackBar.view.layoutParams as ViewGroup.MarginLayoutParams
		params.setMargins(UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context))
		mSnackBar.view.layoutParams = params
		mSnackBar.show()
	}

	/**
	 * Light-blue snackbar with dark-blue text and no action; the margins are set through
	 * UiUtils.setDpMargins rather than by hand.
	 */
	private fun showRetrySnackbar() {
		val mSnackBar =
				Snackbar.make(this.findViewById(android.R.id.content), getString(R.string.text_after_form_retry), Snackbar.LENGTH_LONG)
		mSnackBar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.blueLightShade))
		val textView = mSnackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
		textView.setTextColor(ContextCompat.getColor(this, R.color.blueDarkShade))
		UiUtils.setDpMargins(mSnackBar.view, this, 10f, 10f, 10f, 10f)
		mSnackBar.show()
	}

	/**
	 * Green snackbar with white text and no action, with the same hand-set 10dp margins as the
	 * drafted one.
	 */
	private fun showSubmittedSnackbar() {
		val mSnackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted),Snackbar.LENGTH_LONG)
		mSnackBar.view.setBackgroundColor(ContextCompat.getColor(mSnackBar.context, R.color.Green500))

		val textView = mSnackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
		textView.setTextColor(ContextCompat.getColor(mSnackBar.context, R.color.white))

		val params = mSnackBar.view.layoutParams as ViewGroup.MarginLayoutParams
		params.setMargins(UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context),
				UiUtils.dpToPixels(10f, mSnackBar.context))
		mSnackBar.view.layoutParams = params
		mSnackBar.show()
	}

	override fun getScreenName(): String {
		return "GroupGridViewActivity"
	}

	override fun getTabAdapter(): ChatTabPagerAdapter? {
		return null
	}

	override fun getTabLayout(): SlidingTabLayout? {
			return null
	}

	override fun setTabsEnabled(enabled: Boolean) {
	}

	/**
	 * Uses add rather than replace. It is called only when savedInstanceState is null, so after
	 * recreation the restored fragment is kept and a second copy is not stacked in
	 * layout_login_container.
	 */
	private fun showGroupGridFragment() {
		if (groupGridViewFragment == null) {
			groupGridViewFragment = GroupGridViewFragment.newInstance(groupUuid)
		}
		val fragment = groupGridViewFragment
		if (fragment != null) {
			supportFragmentManager.beginTransaction()
				.add(
					R.id.layout_login_container, fragment,
					GroupGridViewFragment.TAG
				).commit()
		}
	}

	/**
	 * Callback from the fragment once the group is available; it stores the group for the rename
	 * check and fills the header.
	 */
	override fun onGroupLoaded(modelGroup: ModelGroup) {
		this.currentGroup = modelGroup
		bindGroup(modelGroup)
	}

	override fun onErrorDialogAcknowledged() {
		TODO("Not yet implemented")
	}

	@OnClick(R.id.chat_refresh_button)
	fun fetchAllNotifications() {
		// The loading dialog is dismissed in the callback whether or not the fetch succeeded.
		AppUtils.showLoadingDialog("refreshing")
		NotificationSyncWorker.fetchNotifications {
			if (it) {
				// On success, ToggleState(true, groupUuid) is posted on the app's own event bus,
				// not the greenrobot one used for this screen's handlers.
				AppEventBus.getInstance().post(ToggleState(true, groupUuid))
			} else {
				UiUtils.showLongToast("Unable to refresh data")
			}
			AppUtils.dismissProgressDialog()
		}
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any result other than RESULT_OK returns right after the superclass call.
		if (Activity.RESULT_OK != resultCode) {
			return
		}
		if (2004 == requestCode && data != null) {
			try {
				val isSubmitted = data.getBooleanExtra("IS_SUBMITTED", false)
				val isDrafted = data.getBooleanExtra("IS_DRAFTED", false)
			} catch (e: Exception) {
			}
		}
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout must be set before ButterKnife.bind, or the @BindView fields would have
		// nothing to bind to.
		setContentView(R.layout.activity_group_grid_view)
		ButterKnife.bind(this)
		if (intent != null && intent.extras != null) {
			// The nullable cast gives null when the "groupId" extra is absent.
			groupUuid = intent.getSerializableExtra("groupId") as UUID?
		}

		/*Register EventBus */
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
			// The isRegistered check avoids registering twice. greenrobot then delivers events to
			// the onEventMainThread methods by parameter type.
			de.greenrobot.event.EventBus.getDefault().register(this)
		}

		setSupportActionBar(toolBar)
		// Clips the profile image holder to a rounded outline.
		profileImageView.outlineProvider = RoundedOutlineProvider2()
		profileImageView.clipToOutline = true
		backView.setOnClickListener {
			// The keyboard is hidden before going back so it does not stay open over the previous
			// screen.
			hideKeyboard()
			onBackPressed()
		}
		// On recreation the fragment manager restores the existing fragment by itself.
		if (savedInstanceState == null) {
			showGroupGridFragment()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.activity_group_grid_view, menu)
		// The timeline item is hidden here, so its handler in onOptionsItemSelected runs only if
		// something shows it again.
		val timeLineMenu: MenuItem? = menu?.findItem(R.id.button_timeline)
		timeLineMenu?.isVisible = false
		// The !! throws if the framework passes a null menu, even though the lines above treat it
		// as nullable.
		val searchItem = menu!!.findItem(R.id.chat_search_button)
		val filterItem = menu.findItem(R.id.chat_filter_button)
		searchItem.isVisible = true
		filterItem.isVisible = true
		val icon = searchItem.icon
		// mutate keeps the tint from spreading to other users of the same drawable resource.
		icon?.mutate()
		icon?.setColorFilter(
				ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP)

		return super.onCreateOptionsMenu(menu)
	}

	public override fun onDestroy() {
		super.onDestroy()
		if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
			de.greenrobot.event.EventBus.getDefault().unregister(this)
		}
	}

	/**
	 * Applies only when the event's group id matches currentGroup. It then uses the raw name, not
	 * localisedName, for both the title and the avatar initials.
	 */
	fun onEventMainThread(eventUpdateGroupName: EventUpdateGroupName) {
		if (Checks.isNotNull(eventUpdateGroupName) &&
				Checks.isNotNull(eventUpdateGroupName.group) && Checks.isNotNull(eventUpdateGroupName.group.name)
				&& Checks.isNotNull(currentGroup)) {
			val groupId = eventUpdateGroupName.group.groupId
			if (Checks.uuidsEqual(groupId, currentGroup?.groupId)) {
				actionBarConversationWithTxt.text = eventUpdateGroupName.group.name
				ChatTextUtils.bindAvatar(
						imageView, txtView, eventUpdateGroupName.group.name,
						eventUpdateGroupName.group.imageUrl, this@GroupGridViewActivity, false
				)
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
				return true
			}
			R.id.button_timeline -> {
				// Asks for confirmation first; on confirm it opens the chat screen for the same
				// groupUuid and finishes this screen, so back does not return here.
				ConfirmBoxDialogFragment.show(DialogBuilder()
						.setTitle(
								getString(R.string.text_title_switch_to_timeline_view)
						)
						.setMessageText(
								getString(R.string.text_title_switch_to_timeline_view_description)
						)
						.withPositiveText(getString(R.string.submit))
						.withNegativeText(getString(R.string.cancel))
						.withConfirmListener {
							ActivityChatScreen.start(
								this@GroupGridViewActivity,
								groupUuid
							)
							finish()
						}, supportFragmentManager, "")

				return true
			}
			R.id.chat_filter_button -> {
				// Filter and search share openSearch; only the boolean differs, true for filter.
				openSearch(true)
				return true
			}
			R.id.chat_search_button -> {
				openSearch(false)
				return true
			}
		}
		// Unhandled items fall through to the superclass.
		return super.onOptionsItemSelected(item)
	}

	fun onEventMainThread(eventProfilePhotoChanged: GroupChangedEvent) {
		// The group is reloaded from the database rather than taken from currentGroup, so this
		// works before onGroupLoaded has run.
		val group = databaseHelper.getGroupRepository().findGroup(groupUuid)
		if (Checks.isNotNull(group)) {
			// The UUID is compared as a string, ignoring case, against the event's string id.
			if (Checks.stringsEqualIgnoreCase(group?.groupId.toString(), eventProfilePhotoChanged.groupId)) {
				group?.run {
					// The new URL is written to the freshly loaded object only, not saved back to
					// the repository or to currentGroup.
					imageUrl = eventProfilePhotoChanged.imageUrl
					if (Checks.isNotEmpty(imageUrl)) {
						ChatTextUtils.bindAvatar(
							imageView, txtView, localisedName, imageUrl, this@GroupGridViewActivity, false
						)
					} else {
						ChatTextUtils.bindAvatar(
							imageView, txtView, localisedName, imageUrl, this@GroupGridViewActivity, false
						)
					}
				}
			}
		}

	}

	/**
	 * function call when form is drafted
	 *
	 * @param eventFormDraftedProfilePhotoChanged : event when form is drafted
	 */
	fun onEventMainThread(eventFormDraftedProfilePhotoChanged: FormDraftedEvent) {
		// Any drafted event triggers the snackbar, whichever group it concerns.
		showDraftedSnackbar()
	}

	/**
	 * function call when form is submitted
	 *
	 * @param eventFormDraftedProfilePhotoChanged : event when form is submitted
	 */
	fun onEventMainThread(eventFormDraftedProfilePhotoChanged: FormSubmittedEvent) {
		// Like the drafted handler, this does not check which group the event belongs to.
		showSubmittedSnackbar()
	}

	/**
	 * function call when form failed and want to show retry option
	 *
	 * @param eventFormRetrySnackBar : event when form failed
	 */
	fun onEventMainThread(eventFormRetrySnackBar: EventFormRetrySnackBar) {
		// Shows the retry snackbar, which only tells the user; it has no retry button.
		showRetrySnackbar()
	}

	override fun handlePaymentSuccess(orderId: String?) {
		// Hands the order id and this activity to PaymentFormHelper to finish the form submission.
		PaymentFormHelper.submitPayment(orderId, this)
	}

	override fun onPaymentSuccess(s: String?) {
		PaymentResultHandler.notifyPaymentSuccess(this, s)
	}

	/**
	 * Passes the error code and message unchanged to the shared error dialog.
	 */
	override fun onPaymentError(i: Int, s: String?) {
		PaymentResultHandler.showPaymentErrorDialog(this, i, s)
	}


}
