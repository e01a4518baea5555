/*
 * Shows the list of drafts for one form. onCreate reads the group id, form id and form name from
 * the intent, sets the toolbar title and hosts a DraftedFormsFragment built from those values. The
 * discard-all text opens a confirmation dialog. On confirm, the dialog deletes chats from the
 * fragment presenter's chat list through the chat DAO. loadIntentExtras must run before the
 * fragment is created, because newInstance reads the lateinit ids.
 */
package com.callevik.android.ui.form.drafts

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.R
import com.callevik.android.models.ModelChat
import navigation.AppContainer
import app.formfields.DialogBuilder
import java.sql.SQLException
import java.util.UUID
import app.util.Checks

class DraftedFormsListActivity : DraftedFormsListBaseActivity() {

    @BindView(R.id.discard_all_text_view)
    lateinit var discardAllTextView : TextView

    private lateinit var mGroupId: UUID
    private lateinit var formId: UUID
    private lateinit var formName: String

    private lateinit var draftedFormsListFragment: DraftedFormsFragment

    @SuppressLint("ResourceType")
    private fun confirmDiscardAll(){
        // With an empty chat list no dialog is shown and nothing is deleted.
        if(Checks.isNotNull(draftedFormsListFragment)
                && Checks.isNotNull(draftedFormsListFragment.draftedFormsListPresenter)
                && Checks.hasItems(draftedFormsListFragment.draftedFormsListPresenter.chatList)){
            // The confirm listener iterates the list held at this moment, not one read again at
            // confirm time.
            val chats : List<ModelChat?> = draftedFormsListFragment.draftedFormsListPresenter.chatList
            val message = getString(R.string.do_you_want_to_discard_all_drafts)
            val positive = getString(R.string.discard_all)
            val negetive = getString(R.string.cancel)
            val textConfiguration = DialogBuilder.createTextConfiguration(getString(R.color.colorTextPrimary),"Small_Medium","","")
            val dialogBuilder = DialogBuilder().withMessage(message,textConfiguration)
                    .withPositiveText(positive)
                    .withNegativeText(negetive)
                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                    .withConfirmListener {
                        for(chat in chats){
                            Log.d("deleting","deleting")
                            val isInSubmissionFailedState = ModelChat.isInSubmissionFailedState(chat)
                            val isInDraftState = ModelChat.isInDraftState(chat)
                            val isNotSent = !ModelChat.isInSentState(chat)
                            // A chat is deleted if it is submission-failed, a draft, or not in the
                            // sent state. A sent chat that is neither of the first two is kept.
                            if(isInSubmissionFailedState || isInDraftState || isNotSent){
                                try {
                                    Log.d("deleting","deleting without job queue")
                                    // Deletion goes straight to the DAO on the listener's thread.
                                    // An SQLException for one chat is printed, and the loop moves
                                    // on to the next chat.
                                    AppContainer.getInstance().getChatDao().deleteChat(chat)
                                } catch (e: SQLException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
            ConfirmBoxDialogFragment.show(dialogBuilder,supportFragmentManager,"")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drafted_forms_list)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        // The bar is non-null here because a toolbar was set as the action bar on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        loadIntentExtras()


        // A missing extra becomes an empty name, so the plain title is shown.
        if(Checks.isNotEmpty(formName)){
            supportActionBar!!.title = getString(R.string.drafts) + " - "+formName
        }
        else{
            supportActionBar!!.title = getString(R.string.drafts)
        }

        discardAllTextView.setOnClickListener{
            confirmDiscardAll()
        }

        draftedFormsListFragment = DraftedFormsFragment.newInstance(mGroupId, formId, formName)
        // Each creation uses a fresh random tag, so the fragment is never looked up by tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.drafts_frameLayout, draftedFormsListFragment, UUID.randomUUID().toString())
                .commit()

    }

    override fun getScreenName(): String? = "DraftedFormsListActivity"

    private fun loadIntentExtras() {
        var groupIdString = intent.getStringExtra("groupId")
        var formIdString = intent.getStringExtra("formId")
        // Both ids must be present as valid UUID strings; a missing or malformed extra throws here
        // and onCreate does not complete.
        mGroupId = UUID.fromString(groupIdString)
        formId = UUID.fromString(formIdString)
        // A missing form name becomes an empty string, which leaves the title without a suffix.
        formName = intent.getStringExtra("formName") ?: ""
    }
}
