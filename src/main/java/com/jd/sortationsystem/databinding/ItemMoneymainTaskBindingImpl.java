/*
 * Concrete binding for a reward task row that fills the name, title, extra info, tip, image,
 * action button, extended reward text and a progress bar. Its data comes from a
 * MoneyMain.RewardTask and a MoneyMainVm. setItem marks bit 0x1, setMoneyMainVm marks 0x2 and
 * invalidateAll sets 0x4, each followed by a rebind request, and executeBindings later takes and
 * clears these flags under the object lock. Values read only from the item are recomputed when 0x1
 * or 0x4 is set (mask 0x5). Values from the view model are recomputed when any of the three bits
 * is set (mask 0x7), because those getters receive the item as an argument.
 */
package com.jd.sortationsystem.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;

public class ItemMoneymainTaskBindingImpl extends ItemMoneymainTaskBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.moneyMainTaskLl, 9);
        // Only the container and the divider have ids. Indexes 0 to 8 are the bound views the
        // constructor reads, which gives mapBindings 11 slots.
        sViewsWithIds.put(R.id.moneyMainTaskV, 10);
    }

    private final RelativeLayout mboundView0;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final ProgressBar mboundView7;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = -1L;


    public ItemMoneymainTaskBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 11, sIncludes, sViewsWithIds));
    }

    private ItemMoneymainTaskBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The button, image and name views come from indexes 8, 1 and 2. The base class exposes
        // them and this class writes them, so their tags are cleared below along with the private
        // views.
        super(_bindingComponent, _root, 0, (TextView) _bindings[8], (ImageView) _bindings[1], (LinearLayout) _bindings[9], (TextView) _bindings[2], (View) _bindings[10]);
        this.mboundView0 = (RelativeLayout) _bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) _bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) _bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) _bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) _bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ProgressBar) _bindings[7];
        this.mboundView7.setTag(null);
        this.moneyMainTaskButton.setTag(null);
        this.moneyMainTaskIv.setTag(null);
        this.moneyMainTaskNameTv.setTag(null);
        setRootTag(_root);

        // The first bind runs with whatever item and view model are set by then, possibly both
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The 0x4 bit matches both masks, so the pass that follows refreshes every view.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 goes to setItem and id 3 to setMoneyMainVm; other ids return false.
        if (1 == variableId) {
            setItem((MoneyMain.RewardTask) variable);
        } else if (3 == variableId) {
            setMoneyMainVm((MoneyMainVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(MoneyMain.RewardTask Item) {
        this.mItem = Item;
        synchronized (this) {
            // Marks the item bit. Through mask 0x5 it refreshes the item-only views, and through
            // mask 0x7 the view-model views as well.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setMoneyMainVm(MoneyMainVm MoneyMainVm) {
        this.mMoneyMainVm = MoneyMainVm;
        synchronized (this) {
            // The view model has its own bit, so changing it alone refreshes only the views fed
            // from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs during this pass leave its bit for
            // the next pass.
            mDirtyFlags = 0;
        }
        MoneyMain.RewardTask item = mItem;
        MoneyMainVm moneyMainVm = mMoneyMainVm;
        // These defaults are what the views receive when the item or view model is null.
        int javaLangStringItemTaskStatus = 0;
        String javaLangStringItemTaskTitle = null;
        boolean moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0 = false;
        boolean moneyMainVmExtendReward = false;
        String javaLangStringItemExtendInfo = null;
        boolean javaLangStringItemTaskTitleIsEmptyBooleanTrueBooleanFalse = false;
        int moneyMainVmExtendRewardViewVISIBLEViewGONE = 0;
        int javaLangStringItemExtendInfoIsEmptyViewGONEViewVISIBLE = 0;
        boolean javaLangStringItemExtendInfoIsEmptyBooleanTrueBooleanFalse = false;
        String moneyMainVmBtnNameMoneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0AndroidStringTaskFinishAndroidStringTaskOngoing = null;
        Drawable moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0MoneymainTaskButtonFinishSmallMoneymainTaskButtonOngoingSmall = null;
        boolean javaLangStringItemTaskNameIsEmptyBooleanTrueBooleanFalse = false;
        String javaLangStringItemTaskName = null;
        String moneyMainVmTip = null;
        Drawable moneyMainVmTaskImage = null;
        int taskPercent = 0;
        String extendRewardContent = null;


        // Example: after setMoneyMainVm alone the flags are 0x2, so this block runs but the
        // item-only block inside it is skipped; after setItem they are 0x1 and both run.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    // With a null item, taskName, extendInfo and taskTitle stay null and
                    // taskStatus stays 0, so the row shows empty texts and the ongoing button.
                    if (item != null) {
                        // read item.taskName
                        javaLangStringItemTaskName = item.taskName;
                        // read item.taskStatus
                        javaLangStringItemTaskStatus = item.taskStatus;
                        // read item.extendInfo
                        javaLangStringItemExtendInfo = item.extendInfo;
                        // read item.taskTitle
                        javaLangStringItemTaskTitle = item.taskTitle;
                    }


                    // read TextUtils.isEmpty(item.taskName)
                    javaLangStringItemTaskNameIsEmptyBooleanTrueBooleanFalse = TextUtils.isEmpty(javaLangStringItemTaskName);
                    // read item.taskStatus == 0
                    moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0 = (javaLangStringItemTaskStatus) == (0);
                    // read TextUtils.isEmpty(item.extendInfo)
                    javaLangStringItemExtendInfoIsEmptyBooleanTrueBooleanFalse = TextUtils.isEmpty(javaLangStringItemExtendInfo);
                    // read TextUtils.isEmpty(item.taskTitle)
                    javaLangStringItemTaskTitleIsEmptyBooleanTrueBooleanFalse = TextUtils.isEmpty(javaLangStringItemTaskTitle);
                // Each branch taken below is recorded as an extra bit in the local flags copy. The
                // copy is not written back, so these bits last only for this pass.
                if((dirtyFlags & 0x5L) != 0) {
                    if(javaLangStringItemTaskNameIsEmptyBooleanTrueBooleanFalse) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    // taskStatus 0 selects the task_ongoing text and the btn_blue_shadow
                    // background further down. Any other status, such as 2, selects task_finish
                    // and btn_orange_shadow.
                    if(moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    // A null or empty extendInfo later hides the extra-info view with GONE and
                    // gives it empty text; otherwise the view is VISIBLE.
                    if(javaLangStringItemExtendInfoIsEmptyBooleanTrueBooleanFalse) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(javaLangStringItemTaskTitleIsEmptyBooleanTrueBooleanFalse) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read item.taskStatus == 0 ? @string/task_ongoing : @string/task_finish
                    moneyMainVmBtnNameMoneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0AndroidStringTaskFinishAndroidStringTaskOngoing = moneyMainTaskButton.getResources().getString((moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0) ? (R.string.task_ongoing) : (R.string.task_finish));
                    // read item.taskStatus == 0 ? @drawable/btn_blue_shadow : @drawable/btn_orange_shadow
                    moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0MoneymainTaskButtonFinishSmallMoneymainTaskButtonOngoingSmall = ((moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0) ? (getDrawableFromResource(moneyMainTaskButton, R.drawable.btn_blue_shadow)) : (getDrawableFromResource(moneyMainTaskButton, R.drawable.btn_orange_shadow)));
                    // read TextUtils.isEmpty(item.extendInfo) ? View.GONE : View.VISIBLE
                    javaLangStringItemExtendInfoIsEmptyViewGONEViewVISIBLE = ((javaLangStringItemExtendInfoIsEmptyBooleanTrueBooleanFalse) ? (View.GONE) : (View.VISIBLE));
            }


                // This runs for any of the three bits, even with a null item, which is passed to
                // each getter as is. A null view model leaves the tip and image null, the progress
                // at 0 and the extended reward hidden.
                if (moneyMainVm != null) {
                    // read moneyMainVm.getTip(item)
                    moneyMainVmTip = moneyMainVm.getTip(item);
                    // read moneyMainVm.getTaskImage(item)
                    moneyMainVmTaskImage = moneyMainVm.getTaskImage(item);
                    // read moneyMainVm.getIsShowExtendRewardContent(item)
                    extendRewardContent = moneyMainVm.getIsShowExtendRewardContent(item);
                    // read moneyMainVm.getIsShowExtendReward(item)
                    moneyMainVmExtendReward = moneyMainVm.getIsShowExtendReward(item);
                    // read moneyMainVm.getIsShowExtendRewardPercent(item)
                    taskPercent = moneyMainVm.getIsShowExtendRewardPercent(item);
                }
            if((dirtyFlags & 0x7L) != 0) {
                // Example: getIsShowExtendReward returning true makes both the extended reward
                // text and the progress bar VISIBLE, and false makes both GONE.
                if(moneyMainVmExtendReward) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read moneyMainVm.getIsShowExtendReward(item) ? View.VISIBLE : View.GONE
                moneyMainVmExtendRewardViewVISIBLEViewGONE = ((moneyMainVmExtendReward) ? (View.VISIBLE) : (View.GONE));
        }

        // Text values for the item-only views. An empty string replaces a null or empty source, so
        // these views never receive null.
        String moneyMainVmTaskNameTv3 = null;
        String moneyMainVmTaskTitle3 = null;
        String moneyMainVmExtendInfoMoneyMainTaskExtendInfoEmpty1 = null;
        if ((dirtyFlags & 0x5L) != 0) {

                // read TextUtils.isEmpty(item.taskTitle) ? "" : item.taskTitle
                moneyMainVmTaskTitle3 = ((javaLangStringItemTaskTitleIsEmptyBooleanTrueBooleanFalse) ? ("") : (javaLangStringItemTaskTitle));
                // read TextUtils.isEmpty(item.taskName) ? "" : item.taskName
                moneyMainVmTaskNameTv3 = ((javaLangStringItemTaskNameIsEmptyBooleanTrueBooleanFalse) ? ("") : (javaLangStringItemTaskName));
                // read TextUtils.isEmpty(item.extendInfo) ? "" : item.extendInfo
                moneyMainVmExtendInfoMoneyMainTaskExtendInfoEmpty1 = ((javaLangStringItemExtendInfoIsEmptyBooleanTrueBooleanFalse) ? ("") : (javaLangStringItemExtendInfo));
        }
        // These views are fed by the view model. The extended reward text and the progress bar
        // share one visibility value, so they always show or hide together.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, moneyMainVmTip);
            TextViewBindingAdapter.setText(this.mboundView6, extendRewardContent);
            this.mboundView6.setVisibility(moneyMainVmExtendRewardViewVISIBLEViewGONE);
            this.mboundView7.setProgress(taskPercent);
            this.mboundView7.setVisibility(moneyMainVmExtendRewardViewVISIBLEViewGONE);
            ImageViewBindingAdapter.setImageDrawable(this.moneyMainTaskIv, moneyMainVmTaskImage);
        }
        // Item-only views are written only when 0x5 matched, which is also the only case in which
        // their values above were computed.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, moneyMainVmTaskTitle3);
            TextViewBindingAdapter.setText(this.mboundView5, moneyMainVmExtendInfoMoneyMainTaskExtendInfoEmpty1);
            this.mboundView5.setVisibility(javaLangStringItemExtendInfoIsEmptyViewGONEViewVISIBLE);
            ViewBindingAdapter.setBackground(this.moneyMainTaskButton, moneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0MoneymainTaskButtonFinishSmallMoneymainTaskButtonOngoingSmall);
            TextViewBindingAdapter.setText(this.moneyMainTaskButton, moneyMainVmBtnNameMoneyMainVmTaskButtonEnableBooleanTrueBooleanFalseItemTaskStatus0AndroidStringTaskFinishAndroidStringTaskOngoing);
            TextViewBindingAdapter.setText(this.moneyMainTaskNameTv, moneyMainVmTaskNameTv3);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever calls for a rebind.
        return false;
    }

}
