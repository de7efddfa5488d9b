/*
 * Concrete binding for activity_role_choose: construction maps the view tree into eleven slots and
 * passes ten of them to the parent constructor. It keeps slot 0 as the LinearLayout mboundView0
 * and marks the binding dirty. Nothing is bound from variables, so executeBindings only resets
 * mDirtyFlags, after which hasPendingBindings reports false until invalidateAll runs again.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

public class ActivityRoleChooseBindingImpl extends ActivityRoleChooseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  // views
  private final LinearLayout mboundView0;

  public ActivityRoleChooseBindingImpl(DataBindingComponent _bindingComponent, View _root) {
    // Eleven slots: slot 0 for the view kept as mboundView0, and slots 1 to 10 for the ids in
    // sViewsWithIds.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityRoleChooseBindingImpl(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // Slot numbers follow the map, not the parameter order: brandPromotionRL is slot 7 but the
    // first view argument, and roleChooseTitleBar is slot 1 but the ninth.
    super(_bindingComponent, _root, 0
        , (android.widget.RelativeLayout) _bindings[7]
        , (android.widget.TextView) _bindings[9]
        , (android.widget.TextView) _bindings[10]
        , (android.widget.TextView) _bindings[8]
        , (android.widget.RelativeLayout) _bindings[3]
        , (android.widget.TextView) _bindings[5]
        , (android.widget.TextView) _bindings[6]
        , (android.widget.TextView) _bindings[4]
        , (androidx.appcompat.widget.Toolbar) _bindings[1]
        , (android.widget.TextView) _bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) _bindings[0];
    // Clears the tag of the slot-0 view once mapping has placed it.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so that bind and DataBindingUtil.getBinding can find it
    // later.
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and resetting under one lock means a concurrent invalidateAll cannot be lost
      // between the two steps.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.roleChooseTitleBar, 1);
    sViewsWithIds.put(R.id.roleChooseTitleTV, 2);
    sViewsWithIds.put(R.id.conventionalPromotionRL, 3);
    sViewsWithIds.put(R.id.conventionalPromotionTitleTV, 4);
    sViewsWithIds.put(R.id.conventionalPromotionSubTitle1TV, 5);
    sViewsWithIds.put(R.id.conventionalPromotionSubTitle2TV, 6);
    sViewsWithIds.put(R.id.brandPromotionRL, 7);
    sViewsWithIds.put(R.id.brandPromotionTitleTV, 8);
    sViewsWithIds.put(R.id.brandPromotionSubTitle1TV, 9);
    sViewsWithIds.put(R.id.brandPromotionSubTitle2TV, 10);
  }
}
