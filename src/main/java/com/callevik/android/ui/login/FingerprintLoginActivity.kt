/*
 * Hosts the fingerprint login screen by inflating its layout, binding the container view and
 * placing a new FingerprintFragment inside it.
 */
package com.callevik.android.ui.login

import android.os.Bundle
import android.widget.FrameLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.FingerprintFragment
import com.callevik.android.R

class FingerprintLoginActivity : FingerprintLoginActivityBase() {

    //region init and binding
    @BindView(R.id.fragmentFingerprint)
    lateinit var frameLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_login)
        ButterKnife.bind(this)
        // Runs after ButterKnife.bind because frameLayout is lateinit and reading its id earlier
        // would throw; commitAllowingStateLoss lets the replace go through even after state is
        // saved.
        supportFragmentManager
            .beginTransaction()
            .replace(frameLayout.id, FingerprintFragment())
            .commitAllowingStateLoss()
    }

    override fun getScreenName(): String = "FingerprintLoginActivity"
    //endregion
}
