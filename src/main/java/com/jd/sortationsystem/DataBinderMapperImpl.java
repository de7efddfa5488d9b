/*
 * Maps Android layout resource ids and root-view tags to the binding classes of the data binding
 * library, and maps binding variable ids to their names. getDataBinder turns a resource id into a
 * small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag against the
 * expected "layout/<name>_0" string and builds the matching binding. getLayoutId goes the other
 * way, from tag to resource id, through InnerLayoutIdLookup. convertBrIdToString reads
 * InnerBrLookup, and collectDependencies returns two further mappers. Every table is filled once
 * in a static initializer and only read afterwards.
 */
package com.jd.sortationsystem;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.databinding.ActivityActDetailBindingImpl;
import com.jd.sortationsystem.databinding.ActivityAppMainBindingImpl;
import com.jd.sortationsystem.databinding.ActivityBrandChooseBindingImpl;
import com.jd.sortationsystem.databinding.ActivityChooseActivityBindingImpl;
import com.jd.sortationsystem.databinding.ActivityChooseStoreBindingImpl;
import com.jd.sortationsystem.databinding.ActivityCommonDialogBindingImpl;
import com.jd.sortationsystem.databinding.ActivityInformationDetailBindingImpl;
import com.jd.sortationsystem.databinding.ActivityInformationListBindingImpl;
import com.jd.sortationsystem.databinding.ActivityMoneyMainBindingImpl;
import com.jd.sortationsystem.databinding.ActivityMultitaskSearchBindingImpl;
import com.jd.sortationsystem.databinding.ActivityRoleChooseBindingImpl;
import com.jd.sortationsystem.databinding.FragmentInformationTabBindingImpl;
import com.jd.sortationsystem.databinding.FragmentMineBindingImpl;
import com.jd.sortationsystem.databinding.FragmentNoRoleBindingImpl;
import com.jd.sortationsystem.databinding.ItemBrandListBindingImpl;
import com.jd.sortationsystem.databinding.ItemChooseActivityListBindingImpl;
import com.jd.sortationsystem.databinding.ItemChooseDepartmentBindingImpl;
import com.jd.sortationsystem.databinding.ItemChooseStoreBindingImpl;
import com.jd.sortationsystem.databinding.ItemMoneymainTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices run from 1 to 19 and act as the switch keys in getDataBinder. They start at 1
   * because SparseIntArray.get returns 0 for an absent key, so 0 means the layout does not belong
   * to this mapper.
   */
  private static final int LAYOUT_ACTIVITYACTDETAIL = 1;

  private static final int LAYOUT_ACTIVITYAPPMAIN = 2;

  private static final int LAYOUT_ACTIVITYBRANDCHOOSE = 3;

  private static final int LAYOUT_ACTIVITYCHOOSEACTIVITY = 4;

  private static final int LAYOUT_ACTIVITYCHOOSESTORE = 5;

  private static final int LAYOUT_ACTIVITYCOMMONDIALOG = 6;

  private static final int LAYOUT_ACTIVITYINFORMATIONDETAIL = 7;

  private static final int LAYOUT_ACTIVITYINFORMATIONLIST = 8;

  private static final int LAYOUT_ACTIVITYMONEYMAIN = 9;

  private static final int LAYOUT_ACTIVITYMULTITASKSEARCH = 10;

  private static final int LAYOUT_ACTIVITYROLECHOOSE = 11;

  private static final int LAYOUT_FRAGMENTINFORMATIONTAB = 12;

  private static final int LAYOUT_FRAGMENTMINE = 13;

  private static final int LAYOUT_FRAGMENTNOROLE = 14;

  private static final int LAYOUT_ITEMBRANDLIST = 15;

  private static final int LAYOUT_ITEMCHOOSEACTIVITYLIST = 16;

  private static final int LAYOUT_ITEMCHOOSEDEPARTMENT = 17;

  private static final int LAYOUT_ITEMCHOOSESTORE = 18;

  private static final int LAYOUT_ITEMMONEYMAINTASK = 19;

  /**
   * Maps R.layout id to local index, with capacity 19 for the 19 layouts listed below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs one layout resource with its local index. A layout left out here gets null
    // from getDataBinder even if a case exists for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_act_detail, LAYOUT_ACTIVITYACTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_main, LAYOUT_ACTIVITYAPPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_brand_choose, LAYOUT_ACTIVITYBRANDCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_activity, LAYOUT_ACTIVITYCHOOSEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_store, LAYOUT_ACTIVITYCHOOSESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_dialog, LAYOUT_ACTIVITYCOMMONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_information_detail, LAYOUT_ACTIVITYINFORMATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_information_list, LAYOUT_ACTIVITYINFORMATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_money_main, LAYOUT_ACTIVITYMONEYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multitask_search, LAYOUT_ACTIVITYMULTITASKSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_role_choose, LAYOUT_ACTIVITYROLECHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_information_tab, LAYOUT_FRAGMENTINFORMATIONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_no_role, LAYOUT_FRAGMENTNOROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_list, LAYOUT_ITEMBRANDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_activity_list, LAYOUT_ITEMCHOOSEACTIVITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_department, LAYOUT_ITEMCHOOSEDEPARTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_store, LAYOUT_ITEMCHOOSESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moneymain_task, LAYOUT_ITEMMONEYMAINTASK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of ours, so views of unknown
      // layouts never reach the null-tag error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no valid local index falls through
      // to the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTDETAIL: {
          // Calling equals on the literal means a tag that is not a String simply fails the match
          // and throws IllegalArgumentException rather than ClassCastException.
          if ("layout/activity_act_detail_0".equals(tag)) {
            return new ActivityActDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_act_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPMAIN: {
          if ("layout/activity_app_main_0".equals(tag)) {
            return new ActivityAppMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBRANDCHOOSE: {
          if ("layout/activity_brand_choose_0".equals(tag)) {
            return new ActivityBrandChooseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_brand_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEACTIVITY: {
          if ("layout/activity_choose_activity_0".equals(tag)) {
            return new ActivityChooseActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSESTORE: {
          if ("layout/activity_choose_store_0".equals(tag)) {
            return new ActivityChooseStoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONDIALOG: {
          if ("layout/activity_common_dialog_0".equals(tag)) {
            return new ActivityCommonDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORMATIONDETAIL: {
          if ("layout/activity_information_detail_0".equals(tag)) {
            return new ActivityInformationDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORMATIONLIST: {
          if ("layout/activity_information_list_0".equals(tag)) {
            return new ActivityInformationListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMONEYMAIN: {
          if ("layout/activity_money_main_0".equals(tag)) {
            return new ActivityMoneyMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_money_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTITASKSEARCH: {
          if ("layout/activity_multitask_search_0".equals(tag)) {
            return new ActivityMultitaskSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_multitask_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROLECHOOSE: {
          if ("layout/activity_role_choose_0".equals(tag)) {
            return new ActivityRoleChooseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_role_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFORMATIONTAB: {
          if ("layout/fragment_information_tab_0".equals(tag)) {
            return new FragmentInformationTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_information_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOROLE: {
          if ("layout/fragment_no_role_0".equals(tag)) {
            return new FragmentNoRoleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDLIST: {
          if ("layout/item_brand_list_0".equals(tag)) {
            return new ItemBrandListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSEACTIVITYLIST: {
          if ("layout/item_choose_activity_list_0".equals(tag)) {
            return new ItemChooseActivityListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_activity_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSEDEPARTMENT: {
          if ("layout/item_choose_department_0".equals(tag)) {
            return new ItemChooseDepartmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_department is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSESTORE: {
          if ("layout/item_choose_store_0".equals(tag)) {
            return new ItemChooseStoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMONEYMAINTASK: {
          if ("layout/item_moneymain_task_0".equals(tag)) {
            return new ItemMoneymainTaskBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_moneymain_task is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before indexing, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.privanex.BaseDataBinderMapper());
    return result;
  }

  /**
   * Binding variable ids 0 to 13 mapped to their names, with 0 reserved for "_all". The capacity
   * of 15 is one more than the 14 entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "moneyMain");
      sKeys.put(3, "moneyMainVm");
      sKeys.put(4, "infoDetailVm");
      sKeys.put(5, "appMainVm");
      sKeys.put(6, "chooseActVm");
      sKeys.put(7, "mineVm");
      sKeys.put(8, "chooseStoreVm");
      sKeys.put(9, "merchantUniversity");
      sKeys.put(10, "activityDetailVm");
      sKeys.put(11, "tabVm");
      sKeys.put(12, "brandChooseVm");
      sKeys.put(13, "noRoleVm");
    }
  }

  /**
   * Tag string to layout resource id. Each key must match the literal checked in the corresponding
   * getDataBinder case, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_act_detail_0", R.layout.activity_act_detail);
      sKeys.put("layout/activity_app_main_0", R.layout.activity_app_main);
      sKeys.put("layout/activity_brand_choose_0", R.layout.activity_brand_choose);
      sKeys.put("layout/activity_choose_activity_0", R.layout.activity_choose_activity);
      sKeys.put("layout/activity_choose_store_0", R.layout.activity_choose_store);
      sKeys.put("layout/activity_common_dialog_0", R.layout.activity_common_dialog);
      sKeys.put("layout/activity_information_detail_0", R.layout.activity_information_detail);
      sKeys.put("layout/activity_information_list_0", R.layout.activity_information_list);
      sKeys.put("layout/activity_money_main_0", R.layout.activity_money_main);
      sKeys.put("layout/activity_multitask_search_0", R.layout.activity_multitask_search);
      sKeys.put("layout/activity_role_choose_0", R.layout.activity_role_choose);
      sKeys.put("layout/fragment_information_tab_0", R.layout.fragment_information_tab);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_no_role_0", R.layout.fragment_no_role);
      sKeys.put("layout/item_brand_list_0", R.layout.item_brand_list);
      sKeys.put("layout/item_choose_activity_list_0", R.layout.item_choose_activity_list);
      sKeys.put("layout/item_choose_department_0", R.layout.item_choose_department);
      sKeys.put("layout/item_choose_store_0", R.layout.item_choose_store);
      sKeys.put("layout/item_moneymain_task_0", R.layout.item_moneymain_task);
    }
  }
}
