/*
 * Concrete binding for fragment_information_tab: construction maps two views, passes them to the
 * parent constructor and marks the binding dirty. setVariable routes the tabVm id to setTabVm,
 * which only stores the value. executeBindings clears mDirtyFlags without touching any view.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.information.viewmodel.TabVm;

public class FragmentInformationTabBindingImpl extends FragmentInformationTabBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  public FragmentInformationTabBindingImpl(DataBindingComponent _bindingComponent, View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentInformationTabBindingImpl(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    super(_bindingComponent, _root, 0
        , (android.widget.ListView) _bindings[1]
        , (com.chanven.lib.cptr.PtrClassicFrameLayout) _bindings[0]
        );
    this.ptrFrameLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings true until executeBindings resets it.
        mDirtyFlags = 0x2L;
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
      // 11 is the generated id of the tabVm variable
      if (11 == variableId) {
          // A variable that is not a TabVm throws ClassCastException here; null passes the cast
          // and clears mTabVm.
          setTabVm((TabVm) variable);
      }
      else {
          // Any other id is rejected and mTabVm is left unchanged; for example, setVariable(5, x)
          // returns false.
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setTabVm(TabVm tabVm) {
    this.mTabVm = tabVm;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.informationTabListView, 1);
  }
}
