/*
 * Concrete binding for activity_act_detail that pushes an ActivityDetailVm and a ChooseActivity
 * item into the views. Each setter stores its value, sets a dirty bit (item 0x1, view model 0x2;
 * invalidateAll uses 0x4), notifies listeners and asks for a rebind. executeBindings snapshots and
 * clears the bits under a lock, computes the display values, and writes only to the views whose
 * inputs changed. The activity name depends only on the item. The time text, tip text and color,
 * header background and button visibility come from view-model calls that take the item.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.makemoney.viewmodel.ActivityDetailVm;

public class ActivityActDetailBindingImpl extends ActivityActDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These two views are reached by ID rather than by tag, and land in slots 6 and 7 of the
        // bindings array.
        sViewsWithIds.put(R.id.activityTop2Tv, 6);
        sViewsWithIds.put(R.id.activityContentTv, 7);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public ActivityActDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's views into an array of 8 slots, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityActDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, which is why onFieldChange has nothing to track. The slot
        // order here must match the parameter order of the parent constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view's tag is cleared after mapping, and setRootTag then links the root view
        // to this binding.
        this.activityActNameTv.setTag(null);
        this.activityTimeTv.setTag(null);
        this.activityTopRl.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.moneyMainTaskButton.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is enough, since it passes both the 0x5 and
                // 0x7 checks in executeBindings.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the ids these setters pass to notifyPropertyChanged: 1 for the item and 10 for
        // the view model. Any other id returns false.
        if (1 == variableId) {
            setItem((ChooseActivityResult.ChooseActivity) variable);
        }
        else if (10 == variableId) {
            setActivityDetailVm((ActivityDetailVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ChooseActivityResult.ChooseActivity Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x1 passes both the 0x5 and the 0x7 checks, so a new item refreshes the name and all
            // view-model outputs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setActivityDetailVm(@Nullable ActivityDetailVm ActivityDetailVm) {
        this.mActivityDetailVm = ActivityDetailVm;
        synchronized(this) {
            // 0x2 passes only the 0x7 check. A new view model leaves the name text alone but
            // recomputes everything else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setter that runs during binding sets a fresh
        // bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemActNameGetActName = null;
        com.jd.sortationsystem.entity.ChooseActivityResult.ChooseActivity item = mItem;
        com.jd.sortationsystem.makemoney.viewmodel.ActivityDetailVm activityDetailVm = mActivityDetailVm;
        int tipTextColor = 0;
        boolean activityDetailVmGetTipColorItem = false;
        java.lang.String itemActName = null;
        int buttonVisibility = 0;
        java.lang.String activityDetailVmGetTimeTipItem = null;
        java.lang.String activityDetailVmGetTipItem = null;
        boolean TextUtilsIsEmptyItemActName = false;
        android.graphics.drawable.Drawable activityTopRlBackground = null;
        boolean activityDetailVmGetButtonIsShowItem = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    if (item != null) {
                        // read item.actName
                        itemActName = item.actName;
                    }


                    // read TextUtils.isEmpty(item.actName)
                    TextUtilsIsEmptyItemActName = android.text.TextUtils.isEmpty(itemActName);
                // For a null item or an empty actName, the name view gets "" instead of null.
                if((dirtyFlags & 0x5L) != 0) {
                    if(TextUtilsIsEmptyItemActName) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read TextUtils.isEmpty(item.actName) ? "" : item.actName
                    itemActNameGetActName = ((TextUtilsIsEmptyItemActName) ? ("") : (itemActName));
            }

                // With a null view model these values keep their defaults: false, false, null and
                // null. So the end background, the FF414A color, a GONE button and null texts are
                // applied.
                if (activityDetailVm != null) {
                    // read activityDetailVm.getTipColor(item)
                    activityDetailVmGetTipColorItem = activityDetailVm.getTipColor(item);
                    // read activityDetailVm.getButtonIsShow(item)
                    activityDetailVmGetButtonIsShowItem = activityDetailVm.getButtonIsShow(item);
                    // read activityDetailVm.getTimeTip(item)
                    activityDetailVmGetTimeTipItem = activityDetailVm.getTimeTip(item);
                    // read activityDetailVm.getTip(item)
                    activityDetailVmGetTipItem = activityDetailVm.getTip(item);
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if(activityDetailVmGetTipColorItem) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(activityDetailVmGetButtonIsShowItem) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read activityDetailVm.getTipColor(item) ? @drawable/icon_activity_ing : @drawable/icon_activity_end
                activityTopRlBackground = (activityDetailVmGetTipColorItem) ? (getDrawableFromResource(this.activityTopRl, R.drawable.icon_activity_ing)) : (getDrawableFromResource(this.activityTopRl, R.drawable.icon_activity_end));
                // read activityDetailVm.getTipColor(item) ? @color/color_red_F0510A : @color/color_red_FF414A
                tipTextColor = (activityDetailVmGetTipColorItem) ? (getColorFromResource(this.mboundView2, R.color.color_red_F0510A)) : (getColorFromResource(this.mboundView2, R.color.color_red_FF414A));
                // read activityDetailVm.getButtonIsShow(item) ? View.VISIBLE : View.GONE
                buttonVisibility = ((activityDetailVmGetButtonIsShowItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only item changes or a full refresh rewrite the name.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityActNameTv, itemActNameGetActName);
        }
        // Any change rewrites the view-model-driven views, because every one of those values takes
        // the item as an argument.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityTimeTv, activityDetailVmGetTimeTipItem);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.activityTopRl, activityTopRlBackground);
            this.mboundView2.setTextColor(tipTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, activityDetailVmGetTipItem);
            this.moneyMainTaskButton.setVisibility(buttonVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
