/*
 * Gives typed access to the ListView and PtrClassicFrameLayout of the fragment_information_tab
 * layout and holds one layout variable, a TabVm. The variable lives in mTabVm, written by a
 * subclass's setTabVm and read back by getTabVm. Static inflate and bind methods resolve the
 * binding through DataBindingUtil or ViewDataBinding.bind with this layout id. They pass the
 * default component when none is given.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.sortationsystem.information.viewmodel.TabVm;

public abstract class FragmentInformationTabBinding extends ViewDataBinding {
  public final ListView informationTabListView;

  public final PtrClassicFrameLayout ptrFrameLayout;

  /**
   * Null until setTabVm is called; it is protected so the subclass can assign it.
   */
  protected TabVm mTabVm;

  protected FragmentInformationTabBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ListView informationTabListView,
      PtrClassicFrameLayout ptrFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationTabListView = informationTabListView;
    this.ptrFrameLayout = ptrFrameLayout;
  }

  /**
   * The subclass implementation stores the value in mTabVm, which getTabVm returns.
   */
  public abstract void setTabVm(TabVm tabVm);

  public TabVm getTabVm() {
    return mTabVm;
  }

  public static FragmentInformationTabBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInformationTabBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, DataBindingComponent component) {
    return DataBindingUtil.<FragmentInformationTabBinding>inflate(inflater, com.jd.sortationsystem.R.layout.fragment_information_tab, root, attachToRoot, component);
  }

  public static FragmentInformationTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInformationTabBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
    // Null parent and false: the view is created detached and without parent layout parameters.
    return DataBindingUtil.<FragmentInformationTabBinding>inflate(inflater, com.jd.sortationsystem.R.layout.fragment_information_tab, null, false, component);
  }

  public static FragmentInformationTabBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInformationTabBinding bind(View view, DataBindingComponent component) {
    // The view must come from fragment_information_tab; the cast narrows the base result.
    return (FragmentInformationTabBinding)bind(component, view, com.jd.sortationsystem.R.layout.fragment_information_tab);
  }
}
