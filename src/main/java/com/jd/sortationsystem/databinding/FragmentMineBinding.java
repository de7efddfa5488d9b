/*
 * Gives typed access to the twenty-four views of the fragment_mine layout and holds one layout
 * variable, a MineVm. The views are stored by the protected constructor, which a subclass calls
 * with references resolved from the inflated tree. The variable lives in mMineVm, assigned by a
 * subclass's setMineVm and read by getMineVm. Static inflate and bind methods build or attach the
 * binding through DataBindingUtil and ViewDataBinding.bind with this layout id, filling in
 * DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.appbase.widget.CircleImageView;
import com.jd.sortationsystem.minepage.viewmodel.MineVm;

public abstract class FragmentMineBinding extends ViewDataBinding {
  public final FrameLayout accountManagerFL;

  public final CardView applyToolsCV;

  public final TextView applyToolsTV;

  public final CardView generalToolsCV;

  public final CircleImageView imageView;

  public final ImageView img2;

  public final ImageView keyboardSwitchIV;

  public final TextView logOutBtn;

  public final LinearLayout mineWalletTV;

  public final TextView pickingStoreTv;

  public final ImageView redMarkGrpInformation;

  public final LinearLayout storeUniversityTV;

  public final ImageView switchStoreIV;

  public final LinearLayout switchStoreLL;

  public final TextView topPickingStoreTv;

  public final TextView userAccountTv;

  public final TextView versionTv;

  public final ConstraintLayout viewGrpInformation;

  public final LinearLayout viewGrpPrintSetting;

  public final LinearLayout viewGrpShare;

  public final LinearLayout viewGrpStockMsgSet;

  public final LinearLayout viewQZCTV;

  public final LinearLayout viewSignTV;

  public final FrameLayout workStateFL;

  /**
   * Null until a subclass's setMineVm assigns it; getMineVm returns whatever was last stored.
   */
  protected MineVm mMineVm;

  /**
   * Parameters follow field names in alphabetical order, and many share a type: eight
   * LinearLayout, six TextView, four ImageView, two FrameLayout and two CardView. A caller that
   * swaps two same-typed arguments, such as switchStoreIV and keyboardSwitchIV, still compiles but
   * binds the wrong views.
   */
  protected FragmentMineBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout accountManagerFL, CardView applyToolsCV,
      TextView applyToolsTV, CardView generalToolsCV, CircleImageView imageView, ImageView img2,
      ImageView keyboardSwitchIV, TextView logOutBtn, LinearLayout mineWalletTV,
      TextView pickingStoreTv, ImageView redMarkGrpInformation, LinearLayout storeUniversityTV,
      ImageView switchStoreIV, LinearLayout switchStoreLL, TextView topPickingStoreTv,
      TextView userAccountTv, TextView versionTv, ConstraintLayout viewGrpInformation,
      LinearLayout viewGrpPrintSetting, LinearLayout viewGrpShare,
      LinearLayout viewGrpStockMsgSet, LinearLayout viewQZCTV, LinearLayout viewSignTV,
      FrameLayout workStateFL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountManagerFL = accountManagerFL;
    this.applyToolsCV = applyToolsCV;
    this.applyToolsTV = applyToolsTV;
    this.generalToolsCV = generalToolsCV;
    this.imageView = imageView;
    this.img2 = img2;
    this.keyboardSwitchIV = keyboardSwitchIV;
    this.logOutBtn = logOutBtn;
    this.mineWalletTV = mineWalletTV;
    this.pickingStoreTv = pickingStoreTv;
    this.redMarkGrpInformation = redMarkGrpInformation;
    this.storeUniversityTV = storeUniversityTV;
    this.switchStoreIV = switchStoreIV;
    this.switchStoreLL = switchStoreLL;
    this.topPickingStoreTv = topPickingStoreTv;
    this.userAccountTv = userAccountTv;
    this.versionTv = versionTv;
    this.viewGrpInformation = viewGrpInformation;
    this.viewGrpPrintSetting = viewGrpPrintSetting;
    this.viewGrpShare = viewGrpShare;
    this.viewGrpStockMsgSet = viewGrpStockMsgSet;
    this.viewQZCTV = viewQZCTV;
    this.viewSignTV = viewSignTV;
    this.workStateFL = workStateFL;
  }

  /**
   * getMineVm reads only mMineVm, so an implementation that does not assign that field leaves
   * getMineVm returning null.
   */
  public abstract void setMineVm(MineVm mineVm);

  public MineVm getMineVm() {
    return mMineVm;
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, DataBindingComponent component) {
    // Inflates under root; with attachToRoot true the view is added to root, and with false root
    // only supplies layout parameters.
    return DataBindingUtil.<FragmentMineBinding>inflate(inflater, com.jd.sortationsystem.R.layout.fragment_mine, root, attachToRoot, component);
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater) {
    // Forwards to the two-argument overload with the default component, which inflates with a null
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
    // With a null parent, the fragment_mine root gets no parent layout parameters and is not
    // attached.
    return DataBindingUtil.<FragmentMineBinding>inflate(inflater, com.jd.sortationsystem.R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMineBinding bind(View view, DataBindingComponent component) {
    // Use on a view already inflated from fragment_mine; the cast narrows the ViewDataBinding the
    // base bind returns.
    return (FragmentMineBinding)bind(component, view, com.jd.sortationsystem.R.layout.fragment_mine);
  }
}
