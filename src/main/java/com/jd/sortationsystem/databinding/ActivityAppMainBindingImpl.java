/*
 * Drives the filter button's visibility from the view model's observable flag through a dirty-bit
 * cycle. setAppMainVm and changes to isFilterBtnVisible set bits in mDirtyFlags and ask for a
 * rebind; executeBindings later takes and clears those bits, re-reads the field, moves the slot-0
 * listener onto it and sets VISIBLE or GONE. mDirtyFlags is the state these methods share, touched
 * inside synchronized(this) wherever they use it.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.homepage.viewmodel.AppMainVm;

/**
 * Binds the filter button's visibility to AppMainVm.isFilterBtnVisible. The tab bar and the
 * fragment container are only looked up by id.
 */
public class ActivityAppMainBindingImpl extends ActivityAppMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // mapBindings puts each view with one of these ids at the paired index of the bindings
        // array.
        sViewsWithIds = new SparseIntArray();
        // Index 0 is the root and 1 the bound filter button; 2 to 10 are views with ids only.
        sViewsWithIds.put(R.id.main_pane, 2);
        sViewsWithIds.put(R.id.tabGroupView, 3);
        sViewsWithIds.put(R.id.itemTabLinearLayout0, 4);
        sViewsWithIds.put(R.id.ivItemTabHomeImg, 5);
        sViewsWithIds.put(R.id.itemTabLinearLayoutStock, 6);
        sViewsWithIds.put(R.id.itemTabLinearLayout1, 7);
        sViewsWithIds.put(R.id.ivItemTabOrderImg, 8);
        sViewsWithIds.put(R.id.itemTabLinearLayout2, 9);
        sViewsWithIds.put(R.id.ivItemTabCartImg, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityAppMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: room for indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAppMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: 0 for appMainVm.isFilterBtnVisible.
        super(bindingComponent, root, 1
            , (com.jd.sortationsystem.widget.SuspendView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (com.jd.appbase.widget.TabGroupView) bindings[3]
            );
        // The bound views carried layout tags so mapBindings could place them at indexes 1 and 0;
        // the tags are cleared once mapped.
        this.filterBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so binding lookups on that root return this
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 is inside the 0x7 mask, so the next pass re-reads isFilterBtnVisible.
                mDirtyFlags = 0x4L;
        }
        // Only schedules executeBindings, so several changes before the next frame are applied in
        // one pass.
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
        // Unknown ids return false so the caller can tell the variable does not belong here; id 5
        // with a non-AppMainVm value fails the cast.
        boolean variableSet = true;
        // 5 is the id of the appMainVm variable
        if (5 == variableId) {
            setAppMainVm((AppMainVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppMainVm(@Nullable AppMainVm AppMainVm) {
        // The listener on the old vm's field is not moved here; the next executeBindings reads
        // this vm and re-registers slot 0.
        this.mAppMainVm = AppMainVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the base class when the observable in a slot changes; returning true makes it
        // schedule a rebind. Only slot 0 exists.
        switch (localFieldId) {
            case 0 :
                return onChangeAppMainVmIsFilterBtnVisible((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set reports field id 0, so each set of the flag lands here and marks flag 0;
     * other ids change nothing.
     */
    private boolean onChangeAppMainVmIsFilterBtnVisible(ObservableField<Boolean> AppMainVmIsFilterBtnVisible, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change arriving mid-pass sets
            // fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> appMainVmIsFilterBtnVisible = null;
        Boolean appMainVmIsFilterBtnVisibleGet = null;
        boolean safeUnboxAppMainVmIsFilterBtnVisibleGet = false;
        int appMainVmIsFilterBtnVisibleViewVISIBLEViewGONE = 0;
        AppMainVm appMainVm = mAppMainVm;

        // 0x7 is flags 0, 1 and 2 (the field, the vm, all).
        if ((dirtyFlags & 0x7L) != 0) {

                if (appMainVm != null) {
                    // read appMainVm.isFilterBtnVisible
                    appMainVmIsFilterBtnVisible = appMainVm.isFilterBtnVisible;
                }
                // Registers on the field now found and drops any listener on an earlier one; with
                // a null vm the slot is just unregistered.
                updateRegistration(0, appMainVmIsFilterBtnVisible);

                if (appMainVmIsFilterBtnVisible != null) {
                    // read appMainVm.isFilterBtnVisible.get()
                    appMainVmIsFilterBtnVisibleGet = appMainVmIsFilterBtnVisible.get();
                }
                // A null vm, field or value reads false, which hides the button.
                safeUnboxAppMainVmIsFilterBtnVisibleGet = ViewDataBinding.safeUnbox(appMainVmIsFilterBtnVisibleGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(safeUnboxAppMainVmIsFilterBtnVisibleGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read appMainVm.isFilterBtnVisible.get() ? VISIBLE : GONE
                appMainVmIsFilterBtnVisibleViewVISIBLEViewGONE = ((safeUnboxAppMainVmIsFilterBtnVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // E.g. the field holding true gives VISIBLE (0); false, null or no vm gives GONE (8).
            this.filterBtn.setVisibility(appMainVmIsFilterBtnVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appMainVm.isFilterBtnVisible
        flag 1 (0x2L): appMainVm
        flag 2 (0x4L): null
        flag 3 (0x8L): appMainVm.isFilterBtnVisible.get() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): appMainVm.isFilterBtnVisible.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
