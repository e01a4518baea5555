/*
 * Shows the sign-up success screen with the company logo and branding, plus one action button that
 * stores empty sign-up data, opens the login screen and closes this activity.
 */
package com.callevik.android.ui.login.signUp

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.util3.ChatTextUtils

import com.callevik.android.R
import com.callevik.android.types.ActivityNavigator

class SignUpSuccessfulActivity : SignUpSuccessfulActivityBase() {

    //region variables
    @BindView(R.id.company_logo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.text_view_company_name)
    lateinit var companyName: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    @BindView(R.id.action_button)
    lateinit var actionButton: TextView
    //endregion

    //region init and binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_successful)
        // Binding comes before bindHomeLogo and the click listener so the lateinit views are set
        // when they are used.
        ButterKnife.bind(this)
        //region logo, company name and powered by from company
        ChatTextUtils.bindHomeLogo(
            companyLogo, companyImageLayout, companyImageText, companyName,
            this
        )
        //endregion
        //region powered by company
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)
        //endregion
        actionButton.setOnClickListener { onActionButtonClicked(it) }
    }

    override fun getScreenName(): String = "SignUpSuccessfulActivity"
    //endregion

    //region onclick
    private fun onActionButtonClicked(view: View) {
        // The stored sign-up data is overwritten with an empty string before moving to login.
        preferences.setSignUpData("")
        ActivityNavigator().openLoginScreenReverse(this@SignUpSuccessfulActivity)
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return to the success page.
        finish()
    }
    //endregion
}
