/*
 * Form field for choosing group members, storing either one member (schema type "object") or a
 * list of them (type "array") as the field's value. Edit-mode rendering loads the form group's
 * members from the DAO into members and, for arrays, builds a SelectedFieldsAdapter whose callback
 * writes the selection back. Tapping arrowView opens a single- or multi-select dialog over that
 * list. Each selection path calls setValue and then restyles the header, while the update methods
 * redraw from getValue() and convert HashMap entries to GroupMembersIdentifierPojo.
 * commonInitializer must run before rendering, since it inflates the views and creates both lists.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import ui.contract.ListCallback;
import app.util.Checks;
import navigation.AppContainer;
import app.dialogs.SpinnerDialogFragment;
import app.formfields.FormFieldUtils;
import app.form.FormFragment;
import api.ItemClickListener;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class handles the rendering and updating of the group member field (e.g. the field that lets the user select a group member value).
 */

public class GroupMembersFormField extends BaseFormField
{
  /**
   * Set by commonInitializer; the update methods treat a non-null value as the sign that the views
   * exist.
   */
  View rootView;

  LayoutInflater inflater;

  RelativeLayout textViewLayout;
  LinearLayout.LayoutParams layoutParams;
  TextView syncTextView;
  TextView arrowView;
  /**
   * Becomes true after a single pick or after a non-empty list is rendered, and false when an
   * empty selection is rendered.
   */
  public boolean hasSelection;
  RelativeLayout selectRelativeLayout;

  ImageView deleteItemImage;

  /**
   * Every member of the form's group, rebuilt on each edit-mode render; it supplies the choices in
   * both dialogs and the total in the "selected" count.
   */
  ArrayList members;
  /**
   * Working array selection; it is reassigned from dialog or adapter results, and the multi-select
   * dialog starts from it when no adapter exists.
   */
  ArrayList selectedMembers;
  RecyclerView groupMemberRecycleView;

  /**
   * Always created in read-only mode, but in edit mode only for array fields whose group has at
   * least one member, so most uses check it for null.
   */
  SelectedFieldsAdapter memberAdapter;

  public GroupMembersFormField(ModelSchemaProperty modelSchemaProperty, Object furnishedValue, Object value, String propertyName, FormFragment fragment, Context context)
  {
    super(modelSchemaProperty, furnishedValue, value, propertyName, fragment, context);
  }

  /**
   * Only an empty value can fail, meaning null or a value whose toString() is empty. Whether the
   * field is required is resolved in order, each step overriding the last: isRequiredField(), then
   * the access matrix's isMandatory(), then FormValidator.applyAccessMatrix with the script
   * context when the property has predicates. For example, isRequiredField true with isMandatory
   * false gives not required, unless the predicates switch it back on.
   */
  public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, org.liquidplayer.javascript.JSContext scriptableContext)
  {
    ValidationObject returnStatus = new ValidationObject();
    if (value == null || value.toString().isEmpty())
    {
      boolean isRequiredField = false;
      if (property.isRequiredField() != null && property.isRequiredField())
      {
        isRequiredField = property.isRequiredField();
      }
      if(property.getAccessMatrix() != null && property.getAccessMatrix().isMandatory() != null)
      {
        isRequiredField = property.getAccessMatrix().isMandatory();
      }
      if (Checks.hasItems(property.getPredicates()))
      {
        isRequiredField = FormValidator.applyAccessMatrix(property, scriptableContext, isRequiredField);
      }
      if (isRequiredField)
      {
        returnStatus.setValid(false);
        returnStatus.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
      }
      else
      {
        returnStatus.setValid(true);
      }
    }
    else
    {
      returnStatus.setValid(true);
    }
    return returnStatus;
  }

  /**
   * Inflates the layout into this view, hides the selection views and wires both click handlers;
   * it must run before renderWithRespectToMode, which uses the views and lists created here.
   */
  @Override
  public void commonInitializer()
  {
    super.commonInitializer();
    layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, 0, 0);
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.tab_form_group_member_field, this);

    syncTextView = rootView.findViewById(R.id.syncTextView);
    arrowView = rootView.findViewById(R.id.arrowView);
    textViewLayout = rootView.findViewById(R.id.text_view_layout);
    selectRelativeLayout = rootView.findViewById(R.id.selectRelativeLayout);
    deleteItemImage = rootView.findViewById(R.id.deleteItemImage);
    groupMemberRecycleView = rootView.findViewById(R.id.groupMemberRecycleView);

    // Hidden until a value is selected
    groupMemberRecycleView.setVisibility(GONE);
    deleteItemImage.setVisibility(GONE);
    syncTextView.setVisibility(GONE);

    // Start empty; renderWithRespectToMode fills members, and the array adapter is built over
    // selectedMembers.
    members = new ArrayList();
    selectedMembers = new ArrayList();

    arrowView.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Clears focus from whichever input in the form container holds it, so no other field
        // keeps focus while the dialog is open.
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.addingContainer) && Checks.isNotNull(parentFieldFragment.addingContainer.findFocus()))
        {
          parentFieldFragment.addingContainer.findFocus().clearFocus();
        }
        // Single-member field: the chosen entry becomes the value directly and the header switches
        // to the selected style.
        if (modelSchemaProperty.getType().equals("object"))
        {

          groupMemberRecycleView.setVisibility(GONE);
          selectRelativeLayout.setVisibility(VISIBLE);
          SpinnerDialogFragment.showListWithSelection(members, "No tag", null, true, new ItemClickListener()
          {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment requester, Object item)
            {
              // position indexes members, so the dialog must list members in the same order.
              setValue(members.get(position), null);
              renderSingleSelection();
            }
          }, true);
        }
        // The two type checks are independent; for a type other than "object" or "array", a tap
        // only clears focus.
        if (modelSchemaProperty.getType().equals("array"))
        {
          selectRelativeLayout.setVisibility(GONE);
          // The dialog starts from the list the adapter currently shows. With no adapter (a group
          // with no members, or no form) it starts from selectedMembers.
          if (memberAdapter != null) selectedMembers = memberAdapter.getItems();
          SpinnerDialogFragment.showMultiSelect(members, selectedMembers, null, "No tag", true, new ListCallback()
          {
            @Override
            public void onItemsLoaded(ArrayList selectedItems)
            {
              // The result is cloned so that later changes to the dialog's list do not alter the
              // selection. An empty result stores null rather than an empty list: an empty
              // ArrayList's toString() is "[]", which getValidationStatus would count as filled.
              selectedMembers = (ArrayList) selectedItems.clone();
              if (selectedMembers.size() > 0)
              {
                setValue(selectedMembers.clone(), null);
              }
              else
              {
                setValue(null, null);
              }
              renderSelectedMembers(selectedMembers);
            }
          });
        }
      }
    });

    deleteItemImage.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Clears the value and the displayed name, hides the delete icon and restyles the header
        // as empty.
        setValue(null, null);
        syncTextView.setVisibility(GONE);
        syncTextView.setText("");
        deleteItemImage.setVisibility(GONE);
        renderEmptySelection();
      }
    });

  }

  /**
   * Styles the header from a list. A non-empty list fills options_selected with the chosen and
   * total counts (2 picked out of 5 members gives arguments 2 and 5) and uses the selected colours
   * and the edit icon. An empty list reverts to the tap-to-select prompt, matching
   * renderEmptySelection.
   */
  @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
  private void renderSelectedMembers(ArrayList items)
  {
    if (items.size() > 0)
    {
      hasSelection = true;
      int memberCount = members.size();
      arrowView.setText(getResources().getString(R.string.options_selected, items.size(), memberCount));
      textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.multi_selected_state_background));
      arrowView.setTextColor(getResources().getColor(R.color.Cyan600));
      arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
    }
    else
    {
      hasSelection = false;
      arrowView.setText(getResources().getText(R.string.tap_to_select_group_members));
      textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.non_section_form_field_background));
      arrowView.setTextColor(getResources().getColor(R.color.Ice500));
      arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
    }
  }

  /**
   * Selected-state header for a single member, with fixed member_selected text instead of counts.
   */
  private void renderSingleSelection()
  {
    hasSelection = true;
    arrowView.setText(getResources().getText(R.string.member_selected));
    textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.multi_selected_state_background));
    arrowView.setTextColor(getResources().getColor(R.color.Cyan600));
    arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
  }

  private void renderEmptySelection()
  {
    hasSelection = false;
    arrowView.setText(getResources().getText(R.string.tap_to_select_group_members));
    textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.non_section_form_field_background));
    arrowView.setTextColor(getResources().getColor(R.color.Ice500));
    arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
  }

  /**
   * Views must exist before rendering, so commonInitializer runs first; the read-only variant
   * below follows the same order.
   */
  @Override
  public void initializeFormFieldInEditMode()
  {
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode()
  {
    commonInitializer();
    renderWithRespectToMode(true);
  }

  /**
   * Two single members are compared with equals and two lists with Checks.listsEqual. Any other
   * pair, including two nulls or a HashMap against a pojo, counts as different.
   */
  @Override
  public boolean isSameValue(Object presentValue, Object newValue)
  {
    if (presentValue instanceof GroupMembersIdentifierPojo && newValue instanceof GroupMembersIdentifierPojo)
    {
      return presentValue.equals(newValue);
    }
    else if (presentValue instanceof ArrayList && newValue instanceof ArrayList)
    {
      return Checks.listsEqual((ArrayList) presentValue, (ArrayList) newValue);
    }
    return false;
  }

  /**
   * Read-only mode hides and disables the picker and shows selectedMembers in an adapter built
   * with the flag true. Edit mode reloads members from the form's group, builds an editable
   * adapter for array fields, and for self fields stores the logged-in user as the value. Both
   * modes end by attaching the adapter, which can be null in edit mode, to the list view.
   */
  @Override
  public void renderWithRespectToMode(boolean readOnly)
  {
    if (readOnly)
    {
      arrowView.setVisibility(View.GONE);
      arrowView.setEnabled(false);
      arrowView.setClickable(false);
      memberAdapter = new SelectedFieldsAdapter(UiUtils.unwrapContext(getContext()), selectedMembers, true);
      if(FormFieldUtils.isSideBySide(this.fieldDisplayConfiguration))
      {
        // In a side-by-side layout the name text gets a 5 dp left inset, converted to pixels for
        // the current screen density.
        int sideBySideMargin = UiUtils.dpToPixels(5.0F, UiUtils.unwrapContext(getContext()));
        syncTextView.setPadding(sideBySideMargin, 0, 0, 0);
      }
    }
    else
    {
      arrowView.setVisibility(View.VISIBLE);
      arrowView.setEnabled(true);
      arrowView.setClickable(true);
      // Cleared first so that a repeated render does not duplicate entries.
      members.clear();
      ArrayList<ModelGroupMember> groupMembers = new ArrayList<>();

      // Without a form there is no group id, so members stays empty and no adapter is built.
      if (parentFieldFragment.getParentFormFragment().getForm() != null)
      {
        groupMembers = (ArrayList) AppContainer.Companion.getInstance().getGroupMemberDao().getGroupMembers(parentFieldFragment.getParentFormFragment().getForm().getGroupId());
      }

      if (Checks.hasItems(groupMembers))
      {
        for (int index = 0; index < groupMembers.size(); index++)
        {
          ModelGroupMember groupMember = groupMembers.get(index);
          // The user id is stored as a string together with the name and phone; this is the shape
          // that dialog choices take.
          GroupMembersIdentifierPojo member = new GroupMembersIdentifierPojo(groupMember.getUserId().toString(), groupMember.getUserName(), groupMember.getUserPhone());
          members.add(member);
        }
        if (modelSchemaProperty.getType().equals("array"))
        {
          // The adapter's callback mirrors the dialog handler: it clones the list, stores a clone
          // or null when the list is empty, and restyles the header.
          memberAdapter = new SelectedFieldsAdapter(getContext(), selectedMembers, false, null, new MembersSelectionListener()
          {
            @Override
            public void onSelectionChanged(ArrayList<Object> selectedMembers)
            {
              GroupMembersFormField.this.selectedMembers = (ArrayList) selectedMembers.clone();
              if (GroupMembersFormField.this.selectedMembers.size() > 0)
              {
                setValue(GroupMembersFormField.this.selectedMembers.clone(), null);
              }
              else
              {
                setValue(null, null);
              }
              renderSelectedMembers(GroupMembersFormField.this.selectedMembers);
            }
          });
        }
      }

      // On each edit-mode render, self fields take the current user from preferences as their
      // value, replacing any earlier value.
      if (modelSchemaProperty.isSelf())
      {
        GroupMembersIdentifierPojo self =
            new GroupMembersIdentifierPojo(ApplicationFile.getInstance().getPreferences().getLoggedInUserIdString(), ApplicationFile.getInstance().getPreferences().getLoggedInUserName(), ApplicationFile.getInstance().getPreferences().getLoggedInUserPhone());
        setValue(self, null);
      }
    }
    groupMemberRecycleView.setAdapter(memberAdapter);
    groupMemberRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  /**
   * Redraws from getValue(). A stored value may be a GroupMembersIdentifierPojo, a list of them,
   * or HashMap data that is read by key or converted through the object mapper.
   */
  @Override
  public void updateFormFieldInEditMode()
  {
    // Only update once the field's views have been inflated
    if (rootView != null)
    {
      if (getValue() != null)
      {
        // Self member: only the name is shown, without select or delete controls
        if (modelSchemaProperty.isSelf())
        {
          arrowView.setVisibility(View.GONE);
          deleteItemImage.setVisibility(View.GONE);
          syncTextView.setVisibility(View.VISIBLE);
        }
        else
        {
          //Showing the views
          deleteItemImage.setVisibility(View.VISIBLE);
          arrowView.setVisibility(View.VISIBLE);
          syncTextView.setVisibility(View.VISIBLE);
        }
        // For a single member, a pojo shows its name directly; otherwise the value is cast to a
        // map and its "name" entry is shown.
        if (modelSchemaProperty.getType().equals("object"))
        {
          selectRelativeLayout.setVisibility(View.VISIBLE);
          groupMemberRecycleView.setVisibility(View.GONE);
          if (getValue() instanceof GroupMembersIdentifierPojo)
          {
            GroupMembersIdentifierPojo groupMember = (GroupMembersIdentifierPojo) getValue();
            syncTextView.setText(groupMember.getName());
          }
          else
          {
            HashMap<String, Object> value = (HashMap<String, Object>) getValue();
            syncTextView.setText(value.get("name").toString());
          }
          renderSingleSelection();
        }
        else if (modelSchemaProperty.getType().equals("array"))
        {
          selectRelativeLayout.setVisibility(GONE);
          // Copied into a local list so the conversion below leaves the stored value untouched.
          ArrayList members = new ArrayList();
          members.addAll((ArrayList) getValue());
          // Only the first element's type is checked. If it is a HashMap, every element is
          // converted, so a list of two maps becomes two pojos.
          if (members.size() > 0 && members.get(0) instanceof HashMap)
          {
            ArrayList tempMembers = new ArrayList();
            for (int i = 0; i < members.size(); i++)
            {
              HashMap<String, Object> member = (HashMap<String, Object>) members.get(i);
              tempMembers.add(ApplicationFile.getInstance().getObjectMapper().convertValue(member, GroupMembersIdentifierPojo.class));
            }
            members.clear();
            members.addAll(tempMembers);
          }
          if (members.size() > 0)
          {
            groupMemberRecycleView.setVisibility(View.VISIBLE);
          }
          else
          {
            groupMemberRecycleView.setVisibility(GONE);
          }
          // No adapter when the group has no members (or there is no form), as in the tap handler.
          if (memberAdapter != null)
          {
            memberAdapter.setItems(members);
            memberAdapter.refreshList();
          }
          // The header count compares the converted list with the size of the members field.
          renderSelectedMembers(members);
        }
      }
      else
      {
        // With no value, object fields clear the name and show the prompt. Array fields empty the
        // adapter and reset selectedMembers, so that nothing starts out chosen.
        if (deleteItemImage != null && syncTextView != null && modelSchemaProperty.getType().equals("object"))
        {
          syncTextView.setText("");
          syncTextView.setVisibility(View.GONE);
          deleteItemImage.setVisibility(View.GONE);
          renderEmptySelection();
        }
        else if (memberAdapter != null && modelSchemaProperty.getType().equals("array"))
        {
          ArrayList members = new ArrayList();
          selectedMembers = new ArrayList();
          groupMemberRecycleView.setVisibility(View.GONE);
          memberAdapter.setItems(members);
          memberAdapter.refreshList();
          renderSelectedMembers(members);
        }
      }

    }
  }

  /**
   * Read-only redraw from getValue(). An object value is converted to a pojo through the object
   * mapper and shown by its name. An array value is normalised the same way and pushed into the
   * adapter. The block after it handles a null value.
   */
  @Override
  public void updateFormFieldInReadOnlyMode()
  {
    // Only update once the field's views have been inflated
    if (rootView != null)
    {
      if (getValue() != null)
      {
        if (modelSchemaProperty.getType().equals("object"))
        {
          if (getValue() != null)
          {
            GroupMembersIdentifierPojo groupMember = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GroupMembersIdentifierPojo.class);
            arrowView.setVisibility(GONE);
            syncTextView.setVisibility(View.VISIBLE);
            syncTextView.setText(groupMember.getName());
          }
        }
        else if (modelSchemaProperty.getType().equals("array"))
        {
          arrowView.setVisibility(GONE);
          selectRelativeLayout.setVisibility(GONE);
          // Cloned so the loop reads a snapshot of the stored list.
          ArrayList<Object> objMembers = (ArrayList<Object>) ((ArrayList<Object>) getValue()).clone();
          ArrayList members = new ArrayList();
          if (objMembers != null && objMembers.size() > 0)
          {
            // The first element decides the element type; a list of any other type leaves members
            // empty, which hides the list view.
            if (objMembers.get(0) instanceof HashMap)
            {
              for (int i = 0; i < objMembers.size(); i++)
              {
                Object item = objMembers.get(i);
                GroupMembersIdentifierPojo member = ApplicationFile.getInstance().getObjectMapper().convertValue(item, GroupMembersIdentifierPojo.class);
                members.add(member);
              }
            }
            else if (objMembers.get(0) instanceof GroupMembersIdentifierPojo)
            {
              members.addAll(objMembers);
            }
            if (members.size() > 0)
            {
              groupMemberRecycleView.setVisibility(View.VISIBLE);
            }
            else
            {
              groupMemberRecycleView.setVisibility(GONE);
            }
            memberAdapter.setItems(members);
            memberAdapter.refreshList();
          }
        }
      }
    }
    // Runs after the branch above for any null value. When the parent fragment is read-only, it
    // restores the arrow as a visible prompt.
    if (rootView != null && getValue() == null)
    {
      if (parentFieldFragment.isReadOnly())
      {
        arrowView.setVisibility(View.VISIBLE);
        // Removing the listener keeps the prompt visible without letting it open a dialog.
        arrowView.setOnClickListener(null);
      }
      if (syncTextView != null && modelSchemaProperty.getType().equals("object"))
      {
        syncTextView.setText("");
        renderEmptySelection();
      }
      else if (memberAdapter != null && modelSchemaProperty.getType().equals("array"))
      {
        ArrayList members = new ArrayList();
        groupMemberRecycleView.setVisibility(View.GONE);
        memberAdapter.setItems(members);
        memberAdapter.refreshList();
      }
    }
  }

}
