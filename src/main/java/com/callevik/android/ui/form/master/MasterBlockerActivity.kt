/*
 * Hosts the master-data sync screen. It takes its toolbar title from the launching intent's
 * extras, shows an up arrow, and hands the same extras bundle unchanged to a MasterBlockerFragment
 * placed in fragment_view.
 */
package com.callevik.android.ui.form.master

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.callevik.android.R
import com.callevik.android.ui.base.BaseActivity

class MasterBlockerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_blocker)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val extras = intent.extras
        // The activity must be started with extras, because the !! throws on a missing bundle.
        this.title = extras!!.getString("toolbarTitle")
        supportActionBar!!.setTitle(title)

        extras.getSerializable("intentBuilder")
        val fragment: Fragment = MasterBlockerFragment()
        // The fragment reads "formId" and an optional "intentBuilder" from these arguments.
        fragment.arguments = extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_view, fragment)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no selection is passed on to the superclass; the up
        // arrow acts exactly like back.
        return true
    }

    override fun getScreenName(): String {
        return "MasterBlockerActivity"
    }
}
