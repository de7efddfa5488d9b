/*
 * Gives typed access to the seven views of the activity_multitask_search layout and creates
 * bindings for it. Every static factory ends in a DataBindingUtil.inflate call or in
 * ViewDataBinding.bind with this layout id. The overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent() and forward to the fuller form. The view references arrive
 * through the protected constructor from a subclass and cannot be reassigned afterwards.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public abstract class ActivityMultitaskSearchBinding extends ViewDataBinding {
  public final EditText multitaskSearchET;

  public final TextView multitaskSearchTV;

  public final PtrClassicFrameLayout ptrFrameLayout;

  public final ImageView searchBackIV;

  public final FrameLayout searchFL;

  public final RecyclerView searchRecyclerView;

  public final ImageView sweepCodeIV;

  /**
   * Arguments are positional, and searchBackIV and sweepCodeIV are both ImageView, so a caller
   * that swaps them still compiles but binds each field to the other view.
   */
  protected ActivityMultitaskSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText multitaskSearchET, TextView multitaskSearchTV,
      PtrClassicFrameLayout ptrFrameLayout, ImageView searchBackIV, FrameLayout searchFL,
      RecyclerView searchRecyclerView, ImageView sweepCodeIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multitaskSearchET = multitaskSearchET;
    this.multitaskSearchTV = multitaskSearchTV;
    this.ptrFrameLayout = ptrFrameLayout;
    this.searchBackIV = searchBackIV;
    this.searchFL = searchFL;
    this.searchRecyclerView = searchRecyclerView;
    this.sweepCodeIV = sweepCodeIV;
  }

  public static ActivityMultitaskSearchBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMultitaskSearchBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, DataBindingComponent component) {
    // Inflates the layout under root; with attachToRoot false, root only supplies layout
    // parameters and the caller must add the view itself.
    return DataBindingUtil.<ActivityMultitaskSearchBinding>inflate(inflater, com.jd.sortationsystem.R.layout.activity_multitask_search, root, attachToRoot, component);
  }

  public static ActivityMultitaskSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMultitaskSearchBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
    // Passes a null parent and false, so the inflated root gets no layout parameters from a parent
    // and is left detached.
    return DataBindingUtil.<ActivityMultitaskSearchBinding>inflate(inflater, com.jd.sortationsystem.R.layout.activity_multitask_search, null, false, component);
  }

  public static ActivityMultitaskSearchBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMultitaskSearchBinding bind(View view, DataBindingComponent component) {
    // Use on a view already inflated from this layout; the base bind returns a ViewDataBinding,
    // hence the cast.
    return (ActivityMultitaskSearchBinding)bind(component, view, com.jd.sortationsystem.R.layout.activity_multitask_search);
  }
}
