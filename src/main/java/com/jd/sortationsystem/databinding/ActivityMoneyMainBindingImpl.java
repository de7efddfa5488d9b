/*
 * Binds the money-main screen's views to three inputs: a MoneyMain entity, a MoneyMainVm view
 * model and a MerchantUniversity item. Each setter stores its value, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes the flags and clears them under a
 * lock. It recomputes only the values that depend on the marked inputs and writes texts,
 * visibilities and one text color into the views. The constructors look up every view once from an
 * index-keyed bindings array, so the view fields stay fixed for the object's life. Values built
 * from both the entity and the view model are refreshed when either one changes.
 */
package com.jd.sortationsystem.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.sortationsystem.R;

/**
 * Holds direct references to the views that carry bound data and tracks which inputs changed since
 * the last pass. Every read and write of the flag word is made inside synchronized(this).
 */
public class ActivityMoneyMainBindingImpl extends ActivityMoneyMainBinding  {

    /**
     * No layouts are included, so this stays null and mapBindings has no included bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array for slots 42 to 84. The lower slots
     * the constructor reads are not listed in this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every slot stored here must be below the 85 passed to mapBindings in the public
        // constructor. The highest, 84 for moneyMainActivityLl, is the last index of an 85-slot
        // array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put pairs with one positional cast in the private constructor. Slot 42 comes back
        // as a RelativeLayout, so the cast type there must match the view declared for this id.
        sViewsWithIds.put(R.id.moneyMainTopRl, 42);
        sViewsWithIds.put(R.id.moneyMainTopRightLl, 43);
        sViewsWithIds.put(R.id.img2, 44);
        sViewsWithIds.put(R.id.redMarkGrpInformation, 45);
        sViewsWithIds.put(R.id.moneyMainTopDataLl, 46);
        // Slot 47 is read back as the SwipeRefreshLayout handed to the parent constructor.
        sViewsWithIds.put(R.id.swipeLayout, 47);
        sViewsWithIds.put(R.id.moneyMainNoActSv, 48);
        sViewsWithIds.put(R.id.moneyMainToActivityLl, 49);
        sViewsWithIds.put(R.id.activityBannerNoAct, 50);
        sViewsWithIds.put(R.id.moneyMainRightArrowIv1, 51);
        sViewsWithIds.put(R.id.moneyMainTitleTv7, 52);
        sViewsWithIds.put(R.id.moneyMainRightArrowIv2, 53);
        sViewsWithIds.put(R.id.moneyMainDictNoActRl1, 54);
        sViewsWithIds.put(R.id.moneyMainUniversityNoActIv, 55);
        sViewsWithIds.put(R.id.moneyMainHaveActSv, 56);
        sViewsWithIds.put(R.id.moneyMainStoreLl, 57);
        sViewsWithIds.put(R.id.moneyMainActivityStutasIv, 58);
        sViewsWithIds.put(R.id.spreadCodeNameTV, 59);
        sViewsWithIds.put(R.id.selectedBrandNameTV, 60);
        sViewsWithIds.put(R.id.activityBannerHaveAct, 61);
        sViewsWithIds.put(R.id.moneyMainTitleTv1, 62);
        sViewsWithIds.put(R.id.moneyMainQuestionIv, 63);
        sViewsWithIds.put(R.id.moneyMainScheduleLl, 64);
        sViewsWithIds.put(R.id.moneyMainScheduleTipTv, 65);
        sViewsWithIds.put(R.id.moneyMainLl, 66);
        sViewsWithIds.put(R.id.moneyMainTaskWeekLl, 67);
        sViewsWithIds.put(R.id.moneyMainSkipTechRl, 68);
        sViewsWithIds.put(R.id.moneyMainTitleTv2, 69);
        sViewsWithIds.put(R.id.moneyMainRightArrowIv4, 70);
        // Slot 71 is read back as the RecyclerView passed to the parent. Changing either the
        // number here or the cast there alone would pair the wrong view with the field.
        sViewsWithIds.put(R.id.moneyMainTaskRv, 71);
        sViewsWithIds.put(R.id.rl_recommend_goods, 72);
        sViewsWithIds.put(R.id.txt_recommend_content, 73);
        sViewsWithIds.put(R.id.txt_position_sum, 74);
        sViewsWithIds.put(R.id.txt_position, 75);
        sViewsWithIds.put(R.id.txt_recommend_notice, 76);
        sViewsWithIds.put(R.id.reconmmendGoodsBanner, 77);
        sViewsWithIds.put(R.id.moneyMainRightArrowIv15, 78);
        sViewsWithIds.put(R.id.moneyMainTitleTv4, 79);
        sViewsWithIds.put(R.id.moneyMainRightArrowIv6, 80);
        sViewsWithIds.put(R.id.moneyMainDictRl, 81);
        sViewsWithIds.put(R.id.moneyMainUniversityHaveActIv, 82);
        sViewsWithIds.put(R.id.moneyMainTitleTv5, 83);
        sViewsWithIds.put(R.id.moneyMainActivityLl, 84);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Fields named mboundView plus a number hold views that have no field in the parent, named by
     * their slot in the bindings array. mboundView0 takes slot 0 and is only tagged, never updated
     * by executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shows the rank-0 money text. mboundView33 receives the same value.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    /**
     * Video marker icon, visible only when the merchant university item has cvideo set.
     * mboundView38 gets the same visibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    /**
     * Station name from MoneyMain.userInfo. It is left null when either the entity or its userInfo
     * is null.
     */
    @NonNull
    private final android.widget.TextView mboundView18;
    /**
     * Visible when getActStutas returns false and gone when it returns true, the reverse of most
     * flags here.
     */
    @NonNull
    private final android.widget.ImageView mboundView22;
    /**
     * Visible only while the view model reports the top layout as shown.
     */
    @NonNull
    private final android.widget.TextView mboundView24;
    @NonNull
    private final android.widget.TextView mboundView26;
    /**
     * Shares one visibility with mboundView7 and both rank-list containers, taken from
     * getIsShowRankList.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView29;
    /**
     * Button title text. A null or empty title is shown as the empty string.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView30;
    @NonNull
    private final android.widget.TextView mboundView31;
    @NonNull
    private final android.widget.TextView mboundView32;
    @NonNull
    private final android.widget.TextView mboundView33;
    @NonNull
    private final android.widget.TextView mboundView34;
    @NonNull
    private final android.widget.TextView mboundView35;
    @NonNull
    private final android.widget.ImageView mboundView38;
    @NonNull
    private final android.widget.TextView mboundView39;
    /**
     * Remark text, with a null or empty remark mapped to the empty string before it is set.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView40;
    /**
     * Gets its visibility straight from the int returned by checkIsShowBottomActivityList, the
     * same as mboundView40.
     */
    @NonNull
    private final android.widget.HorizontalScrollView mboundView41;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Builds the bindings array from the root view with 85 slots and delegates to the private
     * constructor. Only indices 0 to 84 are valid.
     */
    public ActivityMoneyMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 85, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the views that have named fields in the parent and takes the rest into mboundView
     * fields. It then clears their lookup tags, links the root to this object and schedules a
     * first full bind.
     */
    private ActivityMoneyMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the parent's count of observed fields. None are tracked, which is why
        // onFieldChange returns false. Each following argument is positional, so the casts must
        // follow the parent constructor's parameter order exactly.
        super(bindingComponent, root, 0
            , (com.jd.sortationsystem.banner.Banner) bindings[61]
            , (com.jd.sortationsystem.banner.Banner) bindings[50]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[84]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[58]
            , (androidx.cardview.widget.CardView) bindings[37]
            , (android.widget.RelativeLayout) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[81]
            , (androidx.core.widget.NestedScrollView) bindings[56]
            , (android.widget.LinearLayout) bindings[66]
            , (androidx.core.widget.NestedScrollView) bindings[48]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[57]
            , (androidx.recyclerview.widget.RecyclerView) bindings[71]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[52]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[2]
            , (com.jd.sortationsystem.banner.Banner) bindings[77]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[23]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[47]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[76]
            );
        // Setting the tag to null on each bound view drops the marker that was used to find it in
        // the layout.
        this.makeMoneySwitchBrandLL.setTag(null);
        // Slot 0 holds the top-level RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView22 = (android.widget.ImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView29 = (android.widget.FrameLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (android.widget.TextView) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (android.widget.TextView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (android.widget.TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView38 = (android.widget.ImageView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView40 = (android.widget.RelativeLayout) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (android.widget.HorizontalScrollView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.moneyMainActivityEndIv.setTag(null);
        this.moneyMainActivityNameIv.setTag(null);
        this.moneyMainDictHaveActCv.setTag(null);
        this.moneyMainDictHaveActRl.setTag(null);
        this.moneyMainDictNoActCv.setTag(null);
        this.moneyMainDictNoActRl.setTag(null);
        this.moneyMainRanklistHaveActRl.setTag(null);
        this.moneyMainRanklistNoActRl.setTag(null);
        this.moneyMainTitleTv.setTag(null);
        this.moneyMainTitleTv3.setTag(null);
        this.moneyMainTitleTv6.setTag(null);
        this.moneyMainToChooseActLl.setTag(null);
        this.moneySecondTitleTv.setTag(null);
        this.spreadTypeSwitchTV.setTag(null);
        // Ties the root view to this binding object so the binding can be found from the view
        // later.
        setRootTag(root);
        // Comes last because the first bind reads every view field, so all of them have to be
        // assigned before a rebind is requested.
        invalidateAll();
    }

    /**
     * Replaces the flags with the invalidate-all bit alone. Every bind block tests a mask that
     * includes 0x8 (0x9, 0xa, 0xb or 0xc), so the next pass recomputes and writes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any input change or invalidation is waiting for executeBindings, which
     * resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 2 to MoneyMain, 3 to MoneyMainVm and 9 to
     * MerchantUniversity. Any other id returns false and changes nothing. A non-null value of the
     * wrong type for a known id fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setMoneyMain((com.jd.sortationsystem.entity.MoneyMain) variable);
        }
        else if (3 == variableId) {
            setMoneyMainVm((com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm) variable);
        }
        else if (9 == variableId) {
            setMerchantUniversity((com.jd.sortationsystem.entity.MerchantUniversityResult.MerchantUniversity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the entity, sets bit 0x1 and requests a rebind. Null is accepted and binds every
     * MoneyMain-derived text as null or empty. The rank texts, brand switch and activity status
     * also take moneyMain, so the 0xb mask recomputes them too.
     */
    @Override
    public void setMoneyMain(@Nullable com.jd.sortationsystem.entity.MoneyMain MoneyMain) {
        // The field is written before the flag is set under the lock, so a pass that sees the flag
        // also reads the new value.
        this.mMoneyMain = MoneyMain;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding with id 2, the same id setVariable uses for this
        // input.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets 0x2. The next pass recomputes the view-model-only values (top layout, activity end,
     * bottom list) and the shared rank and status values.
     */
    @Override
    public void setMoneyMainVm(@Nullable com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm MoneyMainVm) {
        this.mMoneyMainVm = MoneyMainVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Sets 0x4, which is tested only by the merchant university block and its view updates.
     */
    @Override
    public void setMerchantUniversity(@Nullable com.jd.sortationsystem.entity.MerchantUniversityResult.MerchantUniversity MerchantUniversity) {
        this.mMerchantUniversity = MerchantUniversity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a change inside any of the three inputs never
     * triggers a rebind. Such changes show only after the setter or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs in two phases. It first computes into locals every value the marked inputs affect, then
     * writes views in groups keyed by the same masks, so a view is touched only when one of its
     * inputs was marked.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock. A setter that runs during
        // this pass sets its bit again and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each input is read into a local once, so the whole pass uses one set of objects even if
        // a setter replaces a field midway.
        com.jd.sortationsystem.entity.MoneyMain moneyMain = mMoneyMain;
        com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm moneyMainVm = mMoneyMainVm;
        com.jd.sortationsystem.entity.MerchantUniversityResult.MerchantUniversity merchantUniversity = mMerchantUniversity;
        java.lang.String moneyMainUserInfoStationName = null;
        java.lang.String moneyMainTitle = null;
        java.lang.String moneyMainButtonTitle = null;
        java.lang.String moneyMainTutorialRemark = null;
        java.lang.String moneyMainSecondTitle = null;
        java.lang.String moneyMainRemark = null;
        java.lang.String moneyMainActivityInfoActName = null;
        java.lang.String moneyMainTitleTv3Text = null;
        java.lang.String moneyMainTitleTv6Text = null;
        // Defaults apply only to skipped work. Each value is computed and applied under the same
        // mask, so a default never reaches a view unless its block ran with a null input.
        boolean moneyMainTitleEmpty = false;
        boolean moneyMainButtonTitleEmpty = false;
        boolean moneyMainSecondTitleEmpty = false;
        boolean moneyMainRemarkEmpty = false;
        java.lang.String moneyMainVmIsShowRankNameMoneyMain0 = null;
        java.lang.String moneyMainVmIsShowRankNameMoneyMain1 = null;
        java.lang.String moneyMainVmIsShowRankNameMoneyMain2 = null;
        java.lang.String moneyMainVmIsShowRankMoneyMoneyMain0 = null;
        java.lang.String moneyMainVmIsShowRankMoneyMoneyMain1 = null;
        java.lang.String moneyMainVmIsShowRankMoneyMoneyMain2 = null;
        // 0 here equals View.VISIBLE, so a visibility left at this default shows its view.
        int moneyMainVmIsShowBottomActivityListViewVISIBLEViewGONE = 0;
        int moneyMainVmIsShowTopLayoutViewVISIBLEViewGONE = 0;
        int moneyMainVmIsShowTopLayoutViewGONEViewVISIBLE = 0;
        int moneyMainActivityEndIvViewVISIBLEViewGONE = 0;
        int moneyMainActivityEndTxtColor = 0;
        int moneyMainVmCheckIsBrandSpreadCodeViewVISIBLEViewGONE = 0;
        int rankListHaveActRlViewVISIBLEViewGONE = 0;
        int moneyMainActivityStutasViewGONEViewVISIBLE = 0;
        java.lang.String merchantUniversityTitle = null;
        int merchantUniversityViewVISIBLEViewGONE = 0;
        int merchantUniversityCvideoViewVISIBLEViewGONE = 0;

        // 0xb covers MoneyMain, the view model and invalidate-all, because the rank texts and
        // several visibilities take both objects.
        if ((dirtyFlags & 0xbL) != 0) {
            // Values that come only from MoneyMain. With a null entity every string stays null and
            // rankType counts as 0.
            if ((dirtyFlags & 0x9L) != 0) {
                com.jd.sortationsystem.entity.MoneyMain.UserInfo moneyMainUserInfo = null;
                com.jd.sortationsystem.entity.ChooseActivityResult.ChooseActivity moneyMainActivityInfo = null;
                int moneyMainRankType = 0;
                boolean moneyMainRankTypeEqual0 = false;

                if (moneyMain != null) {
                    moneyMainUserInfo = moneyMain.userInfo;
                    moneyMainTitle = moneyMain.mainTitle;
                    moneyMainActivityInfo = moneyMain.activityInfo;
                    moneyMainButtonTitle = moneyMain.buttonTitle;
                    moneyMainTutorialRemark = moneyMain.tutorialRemark;
                    moneyMainRankType = moneyMain.rankType;
                    moneyMainSecondTitle = moneyMain.secondTitle;
                    moneyMainRemark = moneyMain.remark;
                }

                if (moneyMainUserInfo != null) {
                    moneyMainUserInfoStationName = moneyMainUserInfo.stationName;
                }
                // TextUtils.isEmpty treats null and the empty string alike, so a missing title and
                // an empty one both end up as the empty string when applied.
                moneyMainTitleEmpty = TextUtils.isEmpty(moneyMainTitle);
                moneyMainButtonTitleEmpty = TextUtils.isEmpty(moneyMainButtonTitle);
                // A null MoneyMain leaves rankType at 0, so both ranking titles fall back to the
                // all_rankinglist string.
                moneyMainRankTypeEqual0 = moneyMainRankType == 0;
                moneyMainSecondTitleEmpty = TextUtils.isEmpty(moneyMainSecondTitle);
                moneyMainRemarkEmpty = TextUtils.isEmpty(moneyMainRemark);

                // branch markers in the high flag bits; later checks only look at the low bits
                if ((dirtyFlags & 0x9L) != 0) {
                    if (moneyMainTitleEmpty) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (moneyMainButtonTitleEmpty) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (moneyMainRankTypeEqual0) {
                        dirtyFlags |= 0x8000L | 0x200000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L | 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (moneyMainSecondTitleEmpty) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (moneyMainRemarkEmpty) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // actName stays null when activityInfo is missing, which clears the activity name
                // text.
                if (moneyMainActivityInfo != null) {
                    moneyMainActivityInfoActName = moneyMainActivityInfo.actName;
                }
                // rankType 0 shows the overall ranking, anything else the store ranking
                moneyMainTitleTv3Text = ((moneyMainRankTypeEqual0) ? (moneyMainTitleTv3.getResources().getString(R.string.all_rankinglist)) : (moneyMainTitleTv3.getResources().getString(R.string.store_rankinglist)));
                moneyMainTitleTv6Text = ((moneyMainRankTypeEqual0) ? (moneyMainTitleTv6.getResources().getString(R.string.all_rankinglist)) : (moneyMainTitleTv6.getResources().getString(R.string.store_rankinglist)));
            }
            // View-model-only values. 0xa covers the view model and invalidate-all.
            if ((dirtyFlags & 0xaL) != 0) {
                boolean moneyMainVmIsShowTopLayout = false;
                boolean moneyMainVmIsShowActivityEnd = false;

                // With a null view model the bottom-list value stays 0, which is View.VISIBLE, so
                // mboundView40 and mboundView41 show. The two booleans stay false.
                if (moneyMainVm != null) {
                    moneyMainVmIsShowBottomActivityListViewVISIBLEViewGONE = moneyMainVm.checkIsShowBottomActivityList();
                    moneyMainVmIsShowTopLayout = moneyMainVm.getIsShowTopLayout();
                    moneyMainVmIsShowActivityEnd = moneyMainVm.getIsShowActivityEnd();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (moneyMainVmIsShowTopLayout) {
                        dirtyFlags |= 0x80L | 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x40L | 0x10000L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (moneyMainVmIsShowActivityEnd) {
                        dirtyFlags |= 0x800L | 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x400L | 0x1000000L;
                    }
                }

                // The top-layout flag drives two opposite visibilities. True shows mboundView24
                // and hides the choose-activity row and spread type switch; false does the
                // reverse.
                moneyMainVmIsShowTopLayoutViewVISIBLEViewGONE = ((moneyMainVmIsShowTopLayout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                moneyMainVmIsShowTopLayoutViewGONEViewVISIBLE = ((moneyMainVmIsShowTopLayout) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // The color is resolved through moneyMainActivityNameIv. It is color_red_FEAE8C
                // when the activity has ended and color_orange_FE763A otherwise.
                moneyMainActivityEndTxtColor = ((moneyMainVmIsShowActivityEnd) ? (getColorFromResource(moneyMainActivityNameIv, R.color.color_red_FEAE8C)) : (getColorFromResource(moneyMainActivityNameIv, R.color.color_orange_FE763A)));
                moneyMainActivityEndIvViewVISIBLEViewGONE = ((moneyMainVmIsShowActivityEnd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // These three flags and the rank texts need both objects, so they are recomputed
            // whenever the 0xb block runs, even if only one input changed.
            boolean moneyMainVmCheckIsBrandSpreadCode = false;
            boolean moneyMainVmGetIsShowRankListMoneyMain = false;
            boolean moneyMainVmGetActStutasMoneyMain = false;
            // A null view model leaves all six rank texts null and all three flags false. A null
            // MoneyMain is still passed to the view model methods here.
            if (moneyMainVm != null) {
                // Positions 0, 1 and 2 each get a name text and a money text from the view model.
                moneyMainVmIsShowRankMoneyMoneyMain0 = moneyMainVm.getIsShowRankMoney(moneyMain, 0);
                moneyMainVmIsShowRankMoneyMoneyMain1 = moneyMainVm.getIsShowRankMoney(moneyMain, 1);
                moneyMainVmCheckIsBrandSpreadCode = moneyMainVm.checkIsBrandSpreadCode(moneyMain);
                moneyMainVmGetIsShowRankListMoneyMain = moneyMainVm.getIsShowRankList(moneyMain);
                moneyMainVmIsShowRankNameMoneyMain2 = moneyMainVm.getIsShowRankName(moneyMain, 2);
                moneyMainVmIsShowRankMoneyMoneyMain2 = moneyMainVm.getIsShowRankMoney(moneyMain, 2);
                moneyMainVmGetActStutasMoneyMain = moneyMainVm.getActStutas(moneyMain);
                moneyMainVmIsShowRankNameMoneyMain1 = moneyMainVm.getIsShowRankName(moneyMain, 1);
                moneyMainVmIsShowRankNameMoneyMain0 = moneyMainVm.getIsShowRankName(moneyMain, 0);
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (moneyMainVmCheckIsBrandSpreadCode) {
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (moneyMainVmGetIsShowRankListMoneyMain) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (moneyMainVmGetActStutasMoneyMain) {
                    dirtyFlags |= 0x20000000L;
                }
                else {
                    dirtyFlags |= 0x10000000L;
                }
            }

            // Example with a null view model: the brand switch is GONE, the rank lists are GONE,
            // and mboundView22 is VISIBLE because its flag is inverted.
            moneyMainVmCheckIsBrandSpreadCodeViewVISIBLEViewGONE = ((moneyMainVmCheckIsBrandSpreadCode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            rankListHaveActRlViewVISIBLEViewGONE = ((moneyMainVmGetIsShowRankListMoneyMain) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            moneyMainActivityStutasViewGONEViewVISIBLE = ((moneyMainVmGetActStutasMoneyMain) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xc covers the merchant university item and invalidate-all. This block reads nothing
        // from the other two inputs.
        if ((dirtyFlags & 0xcL) != 0) {
            // Presence alone decides the dictionary container visibility. Any non-null item shows
            // them, even one whose title is null.
            boolean merchantUniversityNotNull = merchantUniversity != null;
            boolean merchantUniversityCvideo = false;

            if ((dirtyFlags & 0xcL) != 0) {
                if (merchantUniversityNotNull) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }

            if (merchantUniversity != null) {
                // cvideo false, or a null item, hides both video icons.
                merchantUniversityCvideo = merchantUniversity.cvideo;
                merchantUniversityTitle = merchantUniversity.title;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (merchantUniversityCvideo) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            merchantUniversityViewVISIBLEViewGONE = ((merchantUniversityNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            merchantUniversityCvideoViewVISIBLEViewGONE = ((merchantUniversityCvideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The final title texts are declared outside the blocks because they are filled only when
        // 0x9 was set, and they are read only under the same mask.
        java.lang.String moneyMainTitleText = null;
        java.lang.String moneyMainSecondTitleText = null;
        java.lang.String moneyMainButtonTitleText = null;
        java.lang.String moneyMainRemarkText = null;
        if ((dirtyFlags & 0x9L) != 0) {
            // Maps empty input to the empty string, so these four views receive a non-null string.
            // A non-empty value passes through unchanged.
            moneyMainTitleText = ((moneyMainTitleEmpty) ? ("") : (moneyMainTitle));
            moneyMainSecondTitleText = ((moneyMainSecondTitleEmpty) ? ("") : (moneyMainSecondTitle));
            moneyMainButtonTitleText = ((moneyMainButtonTitleEmpty) ? ("") : (moneyMainButtonTitle));
            moneyMainRemarkText = ((moneyMainRemarkEmpty) ? ("") : (moneyMainRemark));
        }
        // Rank texts go to two groups of views in the order rank 1, 0, 2. mboundView8 to 13 and
        // mboundView30 to 35 receive identical values.
        if ((dirtyFlags & 0xbL) != 0) {
            this.makeMoneySwitchBrandLL.setVisibility(moneyMainVmCheckIsBrandSpreadCodeViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, moneyMainVmIsShowRankNameMoneyMain0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, moneyMainVmIsShowRankMoneyMoneyMain0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, moneyMainVmIsShowRankNameMoneyMain2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, moneyMainVmIsShowRankMoneyMoneyMain2);
            this.mboundView22.setVisibility(moneyMainActivityStutasViewGONEViewVISIBLE);
            // mboundView29, mboundView7, moneyMainRanklistHaveActRl and moneyMainRanklistNoActRl
            // share the rank-list visibility, so they show or hide together.
            this.mboundView29.setVisibility(rankListHaveActRlViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView30, moneyMainVmIsShowRankNameMoneyMain1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView31, moneyMainVmIsShowRankMoneyMoneyMain1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView32, moneyMainVmIsShowRankNameMoneyMain0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView33, moneyMainVmIsShowRankMoneyMoneyMain0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView34, moneyMainVmIsShowRankNameMoneyMain2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView35, moneyMainVmIsShowRankMoneyMoneyMain2);
            this.mboundView7.setVisibility(rankListHaveActRlViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, moneyMainVmIsShowRankNameMoneyMain1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, moneyMainVmIsShowRankMoneyMoneyMain1);
            this.moneyMainRanklistHaveActRl.setVisibility(rankListHaveActRlViewVISIBLEViewGONE);
            this.moneyMainRanklistNoActRl.setVisibility(rankListHaveActRlViewVISIBLEViewGONE);
        }
        // Both title views, both video icons and the four dictionary containers take the same
        // values, so the two copies stay in step.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView16.setVisibility(merchantUniversityCvideoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, merchantUniversityTitle);
            this.mboundView38.setVisibility(merchantUniversityCvideoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView39, merchantUniversityTitle);
            this.moneyMainDictHaveActCv.setVisibility(merchantUniversityViewVISIBLEViewGONE);
            this.moneyMainDictHaveActRl.setVisibility(merchantUniversityViewVISIBLEViewGONE);
            this.moneyMainDictNoActCv.setVisibility(merchantUniversityViewVISIBLEViewGONE);
            this.moneyMainDictNoActRl.setVisibility(merchantUniversityViewVISIBLEViewGONE);
        }
        // mboundView18, mboundView26 and the activity name take raw values rather than the
        // empty-mapped ones, so they receive null when their source is missing.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, moneyMainUserInfoStationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView26, moneyMainTutorialRemark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, moneyMainButtonTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, moneyMainRemarkText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyMainActivityNameIv, moneyMainActivityInfoActName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyMainTitleTv, moneyMainTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyMainTitleTv3, moneyMainTitleTv3Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyMainTitleTv6, moneyMainTitleTv6Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneySecondTitleTv, moneyMainSecondTitleText);
        }
        // The activity name text is set under 0x9 but its color under 0xa, so a view model change
        // alone recolors the name without rewriting it.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView24.setVisibility(moneyMainVmIsShowTopLayoutViewVISIBLEViewGONE);
            this.mboundView40.setVisibility(moneyMainVmIsShowBottomActivityListViewVISIBLEViewGONE);
            this.mboundView41.setVisibility(moneyMainVmIsShowBottomActivityListViewVISIBLEViewGONE);
            this.moneyMainActivityEndIv.setVisibility(moneyMainActivityEndIvViewVISIBLEViewGONE);
            this.moneyMainActivityNameIv.setTextColor(moneyMainActivityEndTxtColor);
            this.moneyMainToChooseActLl.setVisibility(moneyMainVmIsShowTopLayoutViewGONEViewVISIBLE);
            this.spreadTypeSwitchTV.setVisibility(moneyMainVmIsShowTopLayoutViewGONEViewVISIBLE);
        }
    }
    // dirty flag: 0x1 moneyMain, 0x2 moneyMainVm, 0x4 merchantUniversity, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;


}
