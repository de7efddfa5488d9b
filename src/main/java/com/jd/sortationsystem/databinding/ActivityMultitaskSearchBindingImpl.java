/*
 * Concrete binding for activity_multitask_search: construction maps the inflated tree into seven
 * slots, hands them to the parent constructor and marks the binding dirty. The layout declares no
 * variables or observed fields, so executeBindings only clears mDirtyFlags, which makes
 * hasPendingBindings report false until the next invalidateAll.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

public class ActivityMultitaskSearchBindingImpl extends ActivityMultitaskSearchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  public ActivityMultitaskSearchBindingImpl(DataBindingComponent _bindingComponent, View _root) {
    // mapBindings fills a 7-slot array: slot 0 holds the view later cast to searchFL, and each id
    // in sViewsWithIds lands in its mapped slot.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityMultitaskSearchBindingImpl(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // Casts follow the slot map, not the parameter order: searchBackIV is slot 1 yet the fourth
    // view argument.
    super(_bindingComponent, _root, 0
        , (android.widget.EditText) _bindings[2]
        , (android.widget.TextView) _bindings[3]
        , (com.chanven.lib.cptr.PtrClassicFrameLayout) _bindings[4]
        , (android.widget.ImageView) _bindings[1]
        , (android.widget.FrameLayout) _bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) _bindings[5]
        , (android.widget.ImageView) _bindings[6]
        );
    // Clears the tag of the slot-0 view once mapping has placed it.
    this.searchFL.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value counts as pending for hasPendingBindings.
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
      // Reading and resetting under one lock means an invalidateAll on another thread cannot slip
      // in between the two steps and be lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchBackIV, 1);
    sViewsWithIds.put(R.id.multitaskSearchET, 2);
    sViewsWithIds.put(R.id.multitaskSearchTV, 3);
    sViewsWithIds.put(R.id.ptrFrameLayout, 4);
    sViewsWithIds.put(R.id.searchRecyclerView, 5);
    sViewsWithIds.put(R.id.sweepCodeIV, 6);
  }
}
