/*
 * Gives typed access to ten views of the activity_role_choose layout: a Toolbar, its title
 * TextView, and a RelativeLayout with title and two subtitle TextViews for each of the
 * brandPromotion and conventionalPromotion prefixes. Static inflate and bind methods resolve the
 * binding through DataBindingUtil or ViewDataBinding.bind with this layout id. Each overload
 * lacking a DataBindingComponent forwards with DataBindingUtil.getDefaultComponent(). A subclass
 * supplies the view references through the protected constructor.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityRoleChooseBinding extends ViewDataBinding {
  public final RelativeLayout brandPromotionRL;

  public final TextView brandPromotionSubTitle1TV;

  public final TextView brandPromotionSubTitle2TV;

  public final TextView brandPromotionTitleTV;

  public final RelativeLayout conventionalPromotionRL;

  public final TextView conventionalPromotionSubTitle1TV;

  public final TextView conventionalPromotionSubTitle2TV;

  public final TextView conventionalPromotionTitleTV;

  public final Toolbar roleChooseTitleBar;

  public final TextView roleChooseTitleTV;

  /**
   * Nine of the ten parameters are TextView or RelativeLayout, so a caller that swaps two of the
   * same type still compiles but binds the wrong views; the order is alphabetical by field name.
   */
  protected ActivityRoleChooseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout brandPromotionRL, TextView brandPromotionSubTitle1TV,
      TextView brandPromotionSubTitle2TV, TextView brandPromotionTitleTV,
      RelativeLayout conventionalPromotionRL, TextView conventionalPromotionSubTitle1TV,
      TextView conventionalPromotionSubTitle2TV, TextView conventionalPromotionTitleTV,
      Toolbar roleChooseTitleBar, TextView roleChooseTitleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandPromotionRL = brandPromotionRL;
    this.brandPromotionSubTitle1TV = brandPromotionSubTitle1TV;
    this.brandPromotionSubTitle2TV = brandPromotionSubTitle2TV;
    this.brandPromotionTitleTV = brandPromotionTitleTV;
    this.conventionalPromotionRL = conventionalPromotionRL;
    this.conventionalPromotionSubTitle1TV = conventionalPromotionSubTitle1TV;
    this.conventionalPromotionSubTitle2TV = conventionalPromotionSubTitle2TV;
    this.conventionalPromotionTitleTV = conventionalPromotionTitleTV;
    this.roleChooseTitleBar = roleChooseTitleBar;
    this.roleChooseTitleTV = roleChooseTitleTV;
  }

  public static ActivityRoleChooseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRoleChooseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // Inflates under root; when attachToRoot is false, root only lends layout parameters and the
    // caller must add the view.
    return DataBindingUtil.<ActivityRoleChooseBinding>inflate(inflater, com.jd.sortationsystem.R.layout.activity_role_choose, root, attachToRoot, component);
  }

  public static ActivityRoleChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRoleChooseBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // The parent is null, so the layout root keeps no parent layout parameters and stays
    // unattached until the caller adds it.
    return DataBindingUtil.<ActivityRoleChooseBinding>inflate(inflater, com.jd.sortationsystem.R.layout.activity_role_choose, null, false, component);
  }

  public static ActivityRoleChooseBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRoleChooseBinding bind(View view, DataBindingComponent component) {
    // Binds a view already inflated from activity_role_choose; the cast narrows the
    // ViewDataBinding the base method returns.
    return (ActivityRoleChooseBinding)bind(component, view, com.jd.sortationsystem.R.layout.activity_role_choose);
  }
}
