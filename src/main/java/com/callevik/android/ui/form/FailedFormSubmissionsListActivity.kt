/*
 * Hosts the list of failed form submissions for one group and lets the user resubmit them all at
 * once. onCreate reads the group id from the launching intent, creates the list fragment for that
 * group and places it in the frame layout. The retry-all text opens a confirmation dialog, and its
 * positive action calls resubmitAll on that fragment's presenter. The dialog builder sits in the
 * companion object, so it can be shown with any context and fragment manager.
 */
package com.callevik.android.ui.form

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.R
import ui.contract.ActionCallback
import app.formfields.DialogBuilder
import java.sql.SQLException
import java.util.UUID

class FailedFormSubmissionsListActivity : FailedFormSubmissionsListActivityBase() {

    private lateinit var mGroupId: UUID
    private lateinit var failedFormSubmissionsListFragment: FailedFormSubmissionsListFragment

    @BindView(R.id.retry_all_textView)
    lateinit var retryAllTextView: TextView

    /**
     * The intent must carry a groupId extra holding a UUID string. A missing or malformed value
     * makes UUID.fromString throw, and mGroupId then stays unset.
     */
    private fun loadGroupId() {
        val groupIdString = intent.getStringExtra("groupId")
        mGroupId = (UUID.fromString(groupIdString))
    }

    private fun onRetryAllClicked(view: View) {
        Companion.showRetryAllDialog(
                this,
                this.supportFragmentManager,
                ActionCallback { retryAllFailedSubmissions() }
        )
    }

    /**
     * An SQLException from the resubmission is caught and printed only, so the user sees no
     * message about it.
     */
    private fun retryAllFailedSubmissions() {
        try {
            failedFormSubmissionsListFragment.failedFormSubmissionsListPresenter.resubmitAll()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_failed_form_submissions_list)
        // Binding must happen before retryAllTextView is used below, because ButterKnife fills
        // that lateinit field.
        ButterKnife.bind(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // This must run before the fragment is created, because newInstance reads mGroupId.
        loadGroupId()

        supportActionBar!!.title = getString(R.string.failed_submissions)
        retryAllTextView.setOnClickListener { view -> onRetryAllClicked(view) }
        // The field is assigned here, before any click can reach retryAllFailedSubmissions, which
        // reads it.
        failedFormSubmissionsListFragment = FailedFormSubmissionsListFragment.Factory.newInstance(mGroupId)

        // The tag is a fresh random UUID on every onCreate, so it is not a stable key for finding
        // this fragment later.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.failed_submissions_frameLayout,
                        failedFormSubmissionsListFragment,
                        UUID.randomUUID().toString()
                )
                .commit()
    }

    override fun getScreenName(): String? {
        return "FailedFormSubmissionsListActivity"
    }

    companion object {
        /**
         * Only the positive button is wired to dialogPositiveCallBack, and the dialog is shown
         * under the tag retry_all.
         */
        fun showRetryAllDialog(context: Context, fragmentManager: FragmentManager, dialogPositiveCallBack: ActionCallback) {
            val message = context.getString(R.string.do_you_want_to_retry_all_failed_submission)
            val positiveText = context.getString(R.string.retry_all)
            val negativeText = context.getString(R.string.cancel)

            val alertDialogTextConfiguration = DialogBuilder.createTextConfiguration(
                    context.getString(R.color.colorTextPrimary),
                    "Small_Medium",
                    "",
                    ""
            )

            ConfirmBoxDialogFragment.show(
                    DialogBuilder()
                            .withMessage(message, alertDialogTextConfiguration)
                            .withPositiveText(positiveText)
                            .withNegativeText(negativeText)
                            .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                            .withConfirmListener(dialogPositiveCallBack),
                    fragmentManager,
                    "retry_all"
            )
        }
    }
}
