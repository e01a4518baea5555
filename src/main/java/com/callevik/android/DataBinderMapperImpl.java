/*
 * Resolves an inflated layout to its data binding class in two lookups. INTERNAL_LAYOUT_ID_LOOKUP
 * turns an R.layout id into a local number from 1 to 18, then a switch on that number checks the
 * root view's tag and constructs the matching binding. TAG_TO_LAYOUT_ID runs the other way, from a
 * tag string back to the R.layout id, for getLayoutId. Layouts missing from these tables yield
 * null or 0, and collectDependencies supplies one library mapper. Both tables are filled in static
 * blocks when the class loads and are only read afterwards.
 */
package com.callevik.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AggregateBinding;
import app.databinding.ChatBubbleFormBinding;
import app.databinding.ContinueTextBindingImpl;
import app.databinding.ConversationHeaderBindingImpl;
import app.databinding.DashboardBindingImpl;
import app.databinding.EmployeeItemBindingImpl;
import app.databinding.FilterBindingImpl;
import app.databinding.FormInsightBinding;
import app.databinding.FormQueryBinding;
import app.databinding.FormSubmitBinding;
import app.databinding.GroupMemberBindingImpl;
import app.databinding.PasswordDialogBinding;
import app.databinding.SearchDialogBinding;
import app.databinding.SearchFilterBinding;
import app.databinding.ShareChartBinding;
import app.databinding.SubmitFormBinding;
import app.databinding.TagFormBindingImpl;
import app.databinding.UserSearchBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not handled here. The numbers serve as switch labels and need not match
   * resource ids.
   */
  private static final int LAYOUT_ACTIONBARDASHBOARD = 1;

  private static final int LAYOUT_ACTIVITYASSOCIATEDUSERANDGROUPLIST = 2;

  private static final int LAYOUT_ACTIVITYDASHBOARD = 3;

  private static final int LAYOUT_ACTIVITYFORM = 4;

  private static final int LAYOUT_ACTIVITYFORMINSIGHTLIST = 5;

  private static final int LAYOUT_ACTIVITYFORMQUERYCARDVIEW = 6;

  private static final int LAYOUT_ACTIVITYFORMSEARCHFILTER = 7;

  private static final int LAYOUT_ACTIVITYGROUPMEMBERS = 8;

  private static final int LAYOUT_ACTIVITYJOINTAG = 9;

  private static final int LAYOUT_ACTIVITYNEWCHAT = 10;

  private static final int LAYOUT_ACTIVITYSHARECHART = 11;

  private static final int LAYOUT_ACTIVITYSUBMITFORM = 12;

  private static final int LAYOUT_AGGREGATEOPTIONDIALOG = 13;

  private static final int LAYOUT_CHATBUBBLEFORM = 14;

  private static final int LAYOUT_COMPANYEMPLOYEE = 15;

  private static final int LAYOUT_FOOTERLAYOUT = 16;

  private static final int LAYOUT_SEARCHDIALOG = 17;

  private static final int LAYOUT_TAGLAYOUT = 18;

  /**
   * The initial capacity of 18 matches the eighteen put calls below. Keys are R.layout ids and
   * values are the LAYOUT_ constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Adding a layout needs a new constant, an entry here, a case in getDataBinder and a tag entry
    // in TAG_TO_LAYOUT_ID. Without all four, lookups for it return null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_bar_dashboard, LAYOUT_ACTIONBARDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_associated_user_and_group_list, LAYOUT_ACTIVITYASSOCIATEDUSERANDGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form, LAYOUT_ACTIVITYFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_insight_list, LAYOUT_ACTIVITYFORMINSIGHTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_query_card_view, LAYOUT_ACTIVITYFORMQUERYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_search_filter, LAYOUT_ACTIVITYFORMSEARCHFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_members, LAYOUT_ACTIVITYGROUPMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_tag, LAYOUT_ACTIVITYJOINTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_chat, LAYOUT_ACTIVITYNEWCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_chart, LAYOUT_ACTIVITYSHARECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_submit_form, LAYOUT_ACTIVITYSUBMITFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregate_option_dialog, LAYOUT_AGGREGATEOPTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_bubble_form, LAYOUT_CHATBUBBLEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.company_employee, LAYOUT_COMPANYEMPLOYEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_layout, LAYOUT_FOOTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_dialog, LAYOUT_SEARCHDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_layout, LAYOUT_TAGLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_form gives 4, which is LAYOUT_ACTIVITYFORM. An id not put in
    // the static block gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root view has no tag throws
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name written as "layout/<name>_0" and
      // compared with equals. A different suffix or different letter case is rejected.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONBARDASHBOARD: {
          // Tracing case 1, a view tagged "layout/action_bar_dashboard_0" yields a
          // ConversationHeaderBindingImpl. The class built for each layout is fixed by this
          // switch, not derived from the layout's name.
          if ("layout/action_bar_dashboard_0".equals(tag)) {
            return new ConversationHeaderBindingImpl(component, view);
          }
          // Any other tag for this layout throws IllegalArgumentException naming the layout and
          // the tag received.
          throw new IllegalArgumentException("The tag for action_bar_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASSOCIATEDUSERANDGROUPLIST: {
          if ("layout/activity_associated_user_and_group_list_0".equals(tag)) {
            return new DashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_associated_user_and_group_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASHBOARD: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new FilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORM: {
          if ("layout/activity_form_0".equals(tag)) {
            return new FormSubmitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORMINSIGHTLIST: {
          if ("layout/activity_form_insight_list_0".equals(tag)) {
            return new FormInsightBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_insight_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORMQUERYCARDVIEW: {
          if ("layout/activity_form_query_card_view_0".equals(tag)) {
            return new FormQueryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_query_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORMSEARCHFILTER: {
          if ("layout/activity_form_search_filter_0".equals(tag)) {
            return new SearchFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_form_search_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMEMBERS: {
          if ("layout/activity_group_members_0".equals(tag)) {
            return new GroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_members is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOINTAG: {
          if ("layout/activity_join_tag_0".equals(tag)) {
            return new TagFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWCHAT: {
          if ("layout/activity_new_chat_0".equals(tag)) {
            return new UserSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECHART: {
          if ("layout/activity_share_chart_0".equals(tag)) {
            return new ShareChartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBMITFORM: {
          if ("layout/activity_submit_form_0".equals(tag)) {
            return new SubmitFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_submit_form is invalid. Received: " + tag);
        }
        case  LAYOUT_AGGREGATEOPTIONDIALOG: {
          if ("layout/aggregate_option_dialog_0".equals(tag)) {
            return new AggregateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for aggregate_option_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATBUBBLEFORM: {
          if ("layout/chat_bubble_form_0".equals(tag)) {
            return new ChatBubbleFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_bubble_form is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPANYEMPLOYEE: {
          if ("layout/company_employee_0".equals(tag)) {
            return new EmployeeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for company_employee is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERLAYOUT: {
          if ("layout/footer_layout_0".equals(tag)) {
            return new ContinueTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHDIALOG: {
          if ("layout/search_dialog_0".equals(tag)) {
            return new SearchDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGLAYOUT: {
          if ("layout/tag_layout_0".equals(tag)) {
            return new PasswordDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_layout is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every
    // local number from 1 to 18 has a case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For known layouts only the first view's tag is checked, and a missing tag throws. No case
    // builds a binding from several roots, so every path that does not throw ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This reverse table is keyed by the exact tag strings the switch accepts, so the two must be
   * kept in step.
   */
  private static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(18);

  static {
    TAG_TO_LAYOUT_ID.put("layout/action_bar_dashboard_0", R.layout.action_bar_dashboard);
    TAG_TO_LAYOUT_ID.put("layout/activity_associated_user_and_group_list_0", R.layout.activity_associated_user_and_group_list);
    TAG_TO_LAYOUT_ID.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
    TAG_TO_LAYOUT_ID.put("layout/activity_form_0", R.layout.activity_form);
    TAG_TO_LAYOUT_ID.put("layout/activity_form_insight_list_0", R.layout.activity_form_insight_list);
    TAG_TO_LAYOUT_ID.put("layout/activity_form_query_card_view_0", R.layout.activity_form_query_card_view);
    TAG_TO_LAYOUT_ID.put("layout/activity_form_search_filter_0", R.layout.activity_form_search_filter);
    TAG_TO_LAYOUT_ID.put("layout/activity_group_members_0", R.layout.activity_group_members);
    TAG_TO_LAYOUT_ID.put("layout/activity_join_tag_0", R.layout.activity_join_tag);
    TAG_TO_LAYOUT_ID.put("layout/activity_new_chat_0", R.layout.activity_new_chat);
    TAG_TO_LAYOUT_ID.put("layout/activity_share_chart_0", R.layout.activity_share_chart);
    TAG_TO_LAYOUT_ID.put("layout/activity_submit_form_0", R.layout.activity_submit_form);
    TAG_TO_LAYOUT_ID.put("layout/aggregate_option_dialog_0", R.layout.aggregate_option_dialog);
    TAG_TO_LAYOUT_ID.put("layout/chat_bubble_form_0", R.layout.chat_bubble_form);
    TAG_TO_LAYOUT_ID.put("layout/company_employee_0", R.layout.company_employee);
    TAG_TO_LAYOUT_ID.put("layout/footer_layout_0", R.layout.footer_layout);
    TAG_TO_LAYOUT_ID.put("layout/search_dialog_0", R.layout.search_dialog);
    TAG_TO_LAYOUT_ID.put("layout/tag_layout_0", R.layout.tag_layout);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // An unknown tag such as "layout/other_0" gives null here, which becomes 0. A known tag
    // unboxes to its R.layout id.
    Integer tmpVal = TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Binding id names are resolved by the mappers from collectDependencies.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency, and a new library mapper instance is created
    // on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
