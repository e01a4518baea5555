/*
 * Contact picker: loads the locally stored contacts into a list after a header entry, and on each
 * submitted search replaces the list with local matches, extended by employees from a server
 * search when that is enabled. The requestType from the intent is passed to every adapter built
 * here and hides the search view when it is 2. The contacts field is shared by the submit handler
 * and the asynchronous server callback, which compares references to drop results from an outdated
 * query.
 */
package com.callevik.android.staging;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.ContactAdapter;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.CompanyApi;
import api.ResultCallback;

import app.databinding.SearchViewBinding;

import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class NewChatActivity extends NewChatBaseActivity implements MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

  /**
   * Raw list mixing String header entries with contact and profile objects; each search assigns a
   * new list rather than clearing this one.
   */
  ArrayList contacts;
  SearchViewBinding binding;
  ContactAdapter adapter;
  int requestType;
  CompanyApi service;
  boolean searchEnabled = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_new_chat);

    // Falls back to 1 when the launching intent carries no REQUEST_TYPE extra.
    requestType = getIntent().getIntExtra("REQUEST_TYPE", 1);

    setSupportActionBar(binding.toolbar);

    getSupportActionBar().setTitle(R.string.select_contacts);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    binding.toolbar.inflateMenu(R.menu.new_chat_menu);

    binding.searchView.setCursorDrawable(R.drawable.cursor_white);
    binding.searchView.setOnSearchViewListener(this);
    binding.searchView.setOnQueryTextListener(this);


    binding.searchView.setVoiceSearch(true);
    if(requestType == 2) {
      binding.toolbar.removeView(binding.searchView);
      binding.searchView.setVisibility(View.GONE);
    }

    service = ApiClient.getInstance().createService(CompanyApi.class);
    // The server search is allowed only if at least one company profile is stored locally.
    searchEnabled = CollectionUtils.isNotEmpty(databaseHelper.getCompanyProfileRepository().getAll());

    contacts = (ArrayList) databaseHelper.getContactDao().getAll();
    // Header string placed at index 0, ahead of all contacts.
    contacts.add(0, "Contacts");
    adapter = new ContactAdapter(this, contacts, requestType);
    binding.listView.setAdapter(adapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.new_chat_menu, menu);

    MenuItem item = menu.findItem(R.id.search);
    Drawable d = item.getIcon();
    if (d != null) {
      // Mutating first keeps the white tint from reaching other users of the same icon drawable.
      d.mutate();
      d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    binding.searchView.setMenuItem(item);
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Typing alone does not filter; the list changes only on submit.
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String newText) {

    // An empty query restores the full local contact list without the header entry.
    if (newText.isEmpty()) {
      contacts = (ArrayList) databaseHelper.getContactDao().getAll();
    } else {
      contacts = (ArrayList) databaseHelper.getContactDao().searchContacts(newText);

      // Also look up matching employees on the server and append the unknown ones
      if(searchEnabled && newText.isEmpty() == false) {
        // Reference to the list this query produced; a later submit assigns a new list to
        // contacts, which the callback detects.
        final ArrayList queryContacts = contacts;
        ApiClient.enqueueWithExecutor(service.searchEmployees(newText), null, new ResultCallback() {
          @Override
          public void execute(SPResult spResult) {
            // Example: submitting "an" and then "ann" before the first reply arrives leaves
            // contacts pointing at the "ann" list, so the "an" reply is discarded instead of
            // appending to the wrong results.
            if (contacts != queryContacts) {
              return;
            }

            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            ArrayList<Object> employeeList = objectMapper.convertValue(spResult.getResponse(), ArrayList.class);

            // Each company's profile is looked up only for its first employee in this reply, so
            // its name is added as a header at most once; for two unknown employees of one company
            // the list gains the company name, the first employee, then the second employee
            // through the else branch.
            HashSet<Object> companyIds = new HashSet<>();
            for(Object employee : CollectionUtils.nonNullIterable(employeeList)) {
              ModelCompanyUserProfile employeeProfile = objectMapper.convertValue(employee, ModelCompanyUserProfile.class);

              ModelCompanyUserProfile companyProfile = null;
              if(companyIds.contains(employeeProfile.getCompanyId()) == false) {
                companyIds.add(employeeProfile.getCompanyId());
                companyProfile = databaseHelper.getCompanyProfileRepository().findByCompanyId(employeeProfile.getCompanyId());
              }
              // Employees whose user ID already exists among local contacts are skipped in both
              // branches.
              if(companyProfile != null && databaseHelper.getContactDao().existsForUserId(employeeProfile.getUserId()) == false) {
                contacts.add(companyProfile.getCompanyName());
                contacts.add(employeeProfile);
              }
              else if (databaseHelper.getContactDao().existsForUserId(employeeProfile.getUserId()) == false) {
                contacts.add(employeeProfile);
              }
            }

            adapter = new ContactAdapter(NewChatActivity.this, contacts, requestType);
            binding.listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
          }
        });
      }
    }
    // The local matches are shown at once; any server employees arrive later through the callback,
    // which rebuilds the adapter.
    adapter = new ContactAdapter(this, contacts, requestType);
    binding.listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    return false;
  }

  @Override
  public void onSearchViewClosed() {

  }

  @Override
  public void onSearchViewShown() {

  }

  @Override
  public String getScreenName() {
    return "NewChatActivity";
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open search and stays on the screen; only a second press leaves.
    if (binding.searchView.isSearchOpen()) {
      binding.searchView.closeSearch();
      return;
    }
    super.onBackPressed();
    finish();
  }
}
