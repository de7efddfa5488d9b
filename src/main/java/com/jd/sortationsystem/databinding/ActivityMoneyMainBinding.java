/*
 * An abstract binding for the activity_money_main layout. It exposes a public final reference to
 * each view with an id, plus three binding variables: a MoneyMainVm, a MoneyMain and a
 * MerchantUniversityResult.MerchantUniversity. The protected constructor receives the views from a
 * concrete subclass and stores them. The variable setters are abstract, so storing a value and
 * refreshing views falls to that subclass, while the getters here only return the protected
 * fields. Every static inflate and bind method goes through DataBindingUtil with
 * R.layout.activity_money_main, which picks the matching subclass.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.banner.Banner;
import com.jd.sortationsystem.entity.MerchantUniversityResult;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;

/**
 * Callers reach views through these fields, e.g. binding.swipeLayout, instead of looking them up
 * by id.
 */
public abstract class ActivityMoneyMainBinding extends ViewDataBinding {
    /**
     * Each view field is annotated non-null and is final, so it is set once in the constructor and
     * cannot be swapped later. Banner is the project's own type from
     * com.jd.sortationsystem.banner, not a platform widget.
     */
    @NonNull
    public final Banner activityBannerHaveAct;
    @NonNull
    public final Banner activityBannerNoAct;
    @NonNull
    public final ImageView img2;
    @NonNull
    public final LinearLayout makeMoneySwitchBrandLL;
    @NonNull
    public final TextView moneyMainActivityEndIv;
    @NonNull
    public final LinearLayout moneyMainActivityLl;
    @NonNull
    public final TextView moneyMainActivityNameIv;
    @NonNull
    public final ImageView moneyMainActivityStutasIv;
    @NonNull
    public final CardView moneyMainDictHaveActCv;
    @NonNull
    public final RelativeLayout moneyMainDictHaveActRl;
    @NonNull
    public final CardView moneyMainDictNoActCv;
    @NonNull
    public final RelativeLayout moneyMainDictNoActRl;
    @NonNull
    public final RelativeLayout moneyMainDictNoActRl1;
    @NonNull
    public final RelativeLayout moneyMainDictRl;
    @NonNull
    public final NestedScrollView moneyMainHaveActSv;
    @NonNull
    public final LinearLayout moneyMainLl;
    @NonNull
    public final NestedScrollView moneyMainNoActSv;
    @NonNull
    public final ImageView moneyMainQuestionIv;
    @NonNull
    public final RelativeLayout moneyMainRanklistHaveActRl;
    @NonNull
    public final RelativeLayout moneyMainRanklistNoActRl;
    @NonNull
    public final ImageView moneyMainRightArrowIv1;
    @NonNull
    public final ImageView moneyMainRightArrowIv15;
    @NonNull
    public final ImageView moneyMainRightArrowIv2;
    @NonNull
    public final ImageView moneyMainRightArrowIv4;
    @NonNull
    public final ImageView moneyMainRightArrowIv6;
    @NonNull
    public final LinearLayout moneyMainScheduleLl;
    @NonNull
    public final TextView moneyMainScheduleTipTv;
    @NonNull
    public final RelativeLayout moneyMainSkipTechRl;
    @NonNull
    public final LinearLayout moneyMainStoreLl;
    /**
     * A RecyclerView shows nothing until a layout manager and an adapter are set on it.
     */
    @NonNull
    public final RecyclerView moneyMainTaskRv;
    @NonNull
    public final LinearLayout moneyMainTaskWeekLl;
    @NonNull
    public final TextView moneyMainTitleTv;
    @NonNull
    public final TextView moneyMainTitleTv1;
    @NonNull
    public final TextView moneyMainTitleTv2;
    @NonNull
    public final TextView moneyMainTitleTv3;
    @NonNull
    public final TextView moneyMainTitleTv4;
    @NonNull
    public final TextView moneyMainTitleTv5;
    @NonNull
    public final TextView moneyMainTitleTv6;
    @NonNull
    public final TextView moneyMainTitleTv7;
    @NonNull
    public final RelativeLayout moneyMainToActivityLl;
    @NonNull
    public final LinearLayout moneyMainToChooseActLl;
    @NonNull
    public final LinearLayout moneyMainTopDataLl;
    @NonNull
    public final ConstraintLayout moneyMainTopRightLl;
    @NonNull
    public final RelativeLayout moneyMainTopRl;
    @NonNull
    public final ImageView moneyMainUniversityHaveActIv;
    @NonNull
    public final ImageView moneyMainUniversityNoActIv;
    @NonNull
    public final TextView moneySecondTitleTv;
    @NonNull
    public final Banner reconmmendGoodsBanner;
    @NonNull
    public final ImageView redMarkGrpInformation;
    @NonNull
    public final RelativeLayout rlRecommendGoods;
    @NonNull
    public final TextView selectedBrandNameTV;
    @NonNull
    public final TextView spreadCodeNameTV;
    @NonNull
    public final TextView spreadTypeSwitchTV;
    /**
     * A SwipeRefreshLayout keeps showing its refresh indicator until setRefreshing(false) is
     * called.
     */
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final TextView txtPosition;
    @NonNull
    public final TextView txtPositionSum;
    @NonNull
    public final TextView txtRecommendContent;
    @NonNull
    public final TextView txtRecommendNotice;
    /**
     * Backing field read by getMoneyMainVm. It is protected so a subclass's setter can write it,
     * and it stays null until written.
     */
    protected MoneyMainVm mMoneyMainVm;
    /**
     * Backing field for getMoneyMain, null until a subclass writes it.
     */
    protected MoneyMain mMoneyMain;
    /**
     * Backing field for getMerchantUniversity, null until a subclass writes it.
     */
    protected MerchantUniversityResult.MerchantUniversity mMerchantUniversity;
    /**
     * The parameter order is a contract with the subclass's super call. Adjacent parameters of the
     * same type, such as the runs of TextView or RelativeLayout, would be swapped without any
     * compile error if the order changed. _localFieldCount tells the base class how many
     * observable slots to allocate.
     */
    protected ActivityMoneyMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Banner activityBannerHaveAct, Banner activityBannerNoAct, ImageView img2
        , LinearLayout makeMoneySwitchBrandLL, TextView moneyMainActivityEndIv, LinearLayout moneyMainActivityLl
        , TextView moneyMainActivityNameIv, ImageView moneyMainActivityStutasIv, CardView moneyMainDictHaveActCv
        , RelativeLayout moneyMainDictHaveActRl, CardView moneyMainDictNoActCv, RelativeLayout moneyMainDictNoActRl
        , RelativeLayout moneyMainDictNoActRl1, RelativeLayout moneyMainDictRl, NestedScrollView moneyMainHaveActSv
        , LinearLayout moneyMainLl, NestedScrollView moneyMainNoActSv, ImageView moneyMainQuestionIv
        , RelativeLayout moneyMainRanklistHaveActRl, RelativeLayout moneyMainRanklistNoActRl
        , ImageView moneyMainRightArrowIv1, ImageView moneyMainRightArrowIv15, ImageView moneyMainRightArrowIv2
        , ImageView moneyMainRightArrowIv4, ImageView moneyMainRightArrowIv6, LinearLayout moneyMainScheduleLl
        , TextView moneyMainScheduleTipTv, RelativeLayout moneyMainSkipTechRl, LinearLayout moneyMainStoreLl
        , RecyclerView moneyMainTaskRv, LinearLayout moneyMainTaskWeekLl, TextView moneyMainTitleTv
        , TextView moneyMainTitleTv1, TextView moneyMainTitleTv2, TextView moneyMainTitleTv3
        , TextView moneyMainTitleTv4, TextView moneyMainTitleTv5, TextView moneyMainTitleTv6
        , TextView moneyMainTitleTv7, RelativeLayout moneyMainToActivityLl, LinearLayout moneyMainToChooseActLl
        , LinearLayout moneyMainTopDataLl, ConstraintLayout moneyMainTopRightLl, RelativeLayout moneyMainTopRl
        , ImageView moneyMainUniversityHaveActIv, ImageView moneyMainUniversityNoActIv, TextView moneySecondTitleTv
        , Banner reconmmendGoodsBanner, ImageView redMarkGrpInformation, RelativeLayout rlRecommendGoods
        , TextView selectedBrandNameTV, TextView spreadCodeNameTV, TextView spreadTypeSwitchTV
        , SwipeRefreshLayout swipeLayout, TextView txtPosition, TextView txtPositionSum
        , TextView txtRecommendContent, TextView txtRecommendNotice) {
        // Java requires this call to come before the field writes below.
        super(_bindingComponent, _root, _localFieldCount);
        // Plain reference copies; no view is checked for null here.
        this.activityBannerHaveAct = activityBannerHaveAct;
        this.activityBannerNoAct = activityBannerNoAct;
        this.img2 = img2;
        this.makeMoneySwitchBrandLL = makeMoneySwitchBrandLL;
        this.moneyMainActivityEndIv = moneyMainActivityEndIv;
        this.moneyMainActivityLl = moneyMainActivityLl;
        this.moneyMainActivityNameIv = moneyMainActivityNameIv;
        this.moneyMainActivityStutasIv = moneyMainActivityStutasIv;
        this.moneyMainDictHaveActCv = moneyMainDictHaveActCv;
        this.moneyMainDictHaveActRl = moneyMainDictHaveActRl;
        this.moneyMainDictNoActCv = moneyMainDictNoActCv;
        this.moneyMainDictNoActRl = moneyMainDictNoActRl;
        this.moneyMainDictNoActRl1 = moneyMainDictNoActRl1;
        this.moneyMainDictRl = moneyMainDictRl;
        this.moneyMainHaveActSv = moneyMainHaveActSv;
        this.moneyMainLl = moneyMainLl;
        this.moneyMainNoActSv = moneyMainNoActSv;
        this.moneyMainQuestionIv = moneyMainQuestionIv;
        this.moneyMainRanklistHaveActRl = moneyMainRanklistHaveActRl;
        this.moneyMainRanklistNoActRl = moneyMainRanklistNoActRl;
        this.moneyMainRightArrowIv1 = moneyMainRightArrowIv1;
        this.moneyMainRightArrowIv15 = moneyMainRightArrowIv15;
        this.moneyMainRightArrowIv2 = moneyMainRightArrowIv2;
        this.moneyMainRightArrowIv4 = moneyMainRightArrowIv4;
        this.moneyMainRightArrowIv6 = moneyMainRightArrowIv6;
        this.moneyMainScheduleLl = moneyMainScheduleLl;
        this.moneyMainScheduleTipTv = moneyMainScheduleTipTv;
        this.moneyMainSkipTechRl = moneyMainSkipTechRl;
        this.moneyMainStoreLl = moneyMainStoreLl;
        this.moneyMainTaskRv = moneyMainTaskRv;
        this.moneyMainTaskWeekLl = moneyMainTaskWeekLl;
        this.moneyMainTitleTv = moneyMainTitleTv;
        this.moneyMainTitleTv1 = moneyMainTitleTv1;
        this.moneyMainTitleTv2 = moneyMainTitleTv2;
        this.moneyMainTitleTv3 = moneyMainTitleTv3;
        this.moneyMainTitleTv4 = moneyMainTitleTv4;
        this.moneyMainTitleTv5 = moneyMainTitleTv5;
        this.moneyMainTitleTv6 = moneyMainTitleTv6;
        this.moneyMainTitleTv7 = moneyMainTitleTv7;
        this.moneyMainToActivityLl = moneyMainToActivityLl;
        this.moneyMainToChooseActLl = moneyMainToChooseActLl;
        this.moneyMainTopDataLl = moneyMainTopDataLl;
        this.moneyMainTopRightLl = moneyMainTopRightLl;
        this.moneyMainTopRl = moneyMainTopRl;
        this.moneyMainUniversityHaveActIv = moneyMainUniversityHaveActIv;
        this.moneyMainUniversityNoActIv = moneyMainUniversityNoActIv;
        this.moneySecondTitleTv = moneySecondTitleTv;
        this.reconmmendGoodsBanner = reconmmendGoodsBanner;
        this.redMarkGrpInformation = redMarkGrpInformation;
        this.rlRecommendGoods = rlRecommendGoods;
        this.selectedBrandNameTV = selectedBrandNameTV;
        this.spreadCodeNameTV = spreadCodeNameTV;
        this.spreadTypeSwitchTV = spreadTypeSwitchTV;
        this.swipeLayout = swipeLayout;
        this.txtPosition = txtPosition;
        this.txtPositionSum = txtPositionSum;
        this.txtRecommendContent = txtRecommendContent;
        this.txtRecommendNotice = txtRecommendNotice;
    }
    /**
     * Abstract, so whether the value lands in mMoneyMainVm and which views refresh is up to the
     * subclass.
     */
    public abstract void setMoneyMainVm(@Nullable MoneyMainVm MoneyMainVm);
    /**
     * Returns whatever mMoneyMainVm holds, so the value is null until something stores one there.
     */
    @Nullable public MoneyMainVm getMoneyMainVm() {
        return mMoneyMainVm;
    }
    /**
     * Abstract like the other setters; getMoneyMain only sees what the subclass puts in
     * mMoneyMain.
     */
    public abstract void setMoneyMain(@Nullable MoneyMain MoneyMain);
    @Nullable public MoneyMain getMoneyMain() {
        return mMoneyMain;
    }
    /**
     * Takes the nested MerchantUniversity type, not MerchantUniversityResult itself.
     */
    public abstract void setMerchantUniversity(@Nullable MerchantUniversityResult.MerchantUniversity MerchantUniversity);
    @Nullable public MerchantUniversityResult.MerchantUniversity getMerchantUniversity() {
        return mMerchantUniversity;
    }

    /**
     * The default component comes from DataBindingUtil.getDefaultComponent() and may be null.
     */
    @NonNull
    public static ActivityMoneyMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMoneyMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the new view is added to root. With false, root only supplies
        // layout parameters and the caller attaches getRoot() later.
        return DataBindingUtil.<ActivityMoneyMainBinding>inflate(inflater, R.layout.activity_money_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMoneyMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload below, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMoneyMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root view gets no parent layout parameters until the caller
        // adds it somewhere.
        return DataBindingUtil.<ActivityMoneyMainBinding>inflate(inflater, R.layout.activity_money_main, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from activity_money_main.
     */
    public static ActivityMoneyMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMoneyMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from this layout.
        return (ActivityMoneyMainBinding)bind(bindingComponent, view, R.layout.activity_money_main);
    }
}
