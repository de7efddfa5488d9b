/*
 * Binds the information detail layout to an InformationDetailVm by copying its observable time and
 * title strings into two TextViews. A bit mask in mDirtyFlags records what changed.
 * setInfoDetailVm, invalidateAll and the field callbacks routed through onFieldChange set bits and
 * then request a rebind. executeBindings later takes and clears the mask under the object lock,
 * moves its listeners to whichever ObservableField objects the current view model holds, and
 * writes only the texts whose bits are set. The toolbar, title text and web view are only located
 * here and never written.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.information.viewmodel.InformationDetailVm;

public class ActivityInformationDetailBindingImpl extends ActivityInformationDetailBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expression to their slot in the bindings array, here
     * slots 3 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.titleTV, 4);
        sViewsWithIds.put(R.id.informationDetailContentWebView, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityInformationDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the two bound text views at 1 and 2, and the three id-only
        // views at 3 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityInformationDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, one each for the time and title fields used by
        // updateRegistration(0, ...) and updateRegistration(1, ...). The views follow the parent
        // constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.webkit.WebView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.tvInformationDetailTime.setTag(null);
        this.tvInformationDetailTitle.setTag(null);
        // Ties this binding to the root so later lookups on the root view return this instance.
        setRootTag(root);
        // Forces a first full bind, because no variable has set a flag yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 lies in both masks, 0xd and 0xe, that
                // executeBindings tests, so this alone makes both text views refresh.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row fold
        // into one pass.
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
        // 4 is the id of the infoDetailVm variable
        if (4 == variableId) {
            // A value that is not an InformationDetailVm throws ClassCastException here. Null is
            // accepted and makes both texts null on the next pass.
            setInfoDetailVm((InformationDetailVm) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfoDetailVm(@Nullable InformationDetailVm InfoDetailVm) {
        this.mInfoDetailVm = InfoDetailVm;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model re-reads both fields and moves
            // the listeners to its ObservableField objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the time field and 1 for the
        // title field. A true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInfoDetailVmInformationDetailTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeInfoDetailVmInformationDetailTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoDetailVmInformationDetailTime(androidx.databinding.ObservableField<java.lang.String> InfoDetailVmInformationDetailTime, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is set, which matches 0xd but not 0xe, so only the time text is
                    // rewritten.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoDetailVmInformationDetailTitle(androidx.databinding.ObservableField<java.lang.String> InfoDetailVmInformationDetailTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, calling title.set gives flags 0x2. Then 0x2 & 0xd is 0 and 0x2
                    // & 0xe is 2, so only the title text changes.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and zero happen together under the lock, so a change that arrives while views
            // are being written sets new bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String infoDetailVmInformationDetailTimeGet = null;
        java.lang.String infoDetailVmInformationDetailTitleGet = null;
        // Read once into a local so both branches use the same view model even if setInfoDetailVm
        // runs meanwhile.
        com.jd.sortationsystem.information.viewmodel.InformationDetailVm infoDetailVm = mInfoDetailVm;
        androidx.databinding.ObservableField<java.lang.String> infoDetailVmInformationDetailTime = null;
        androidx.databinding.ObservableField<java.lang.String> infoDetailVmInformationDetailTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {
                    if (infoDetailVm != null) {
                        // read infoDetailVm.informationDetailTime
                        infoDetailVmInformationDetailTime = infoDetailVm.informationDetailTime;
                    }
                    // Called even when the field is null. It moves slot 0's listener to the
                    // current field, or drops it, so a replaced view model's field stops causing
                    // rebinds.
                    updateRegistration(0, infoDetailVmInformationDetailTime);
                    if (infoDetailVmInformationDetailTime != null) {
                        // read infoDetailVm.informationDetailTime.get()
                        infoDetailVmInformationDetailTimeGet = infoDetailVmInformationDetailTime.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (infoDetailVm != null) {
                        // read infoDetailVm.informationDetailTitle
                        infoDetailVmInformationDetailTitle = infoDetailVm.informationDetailTitle;
                    }
                    updateRegistration(1, infoDetailVmInformationDetailTitle);
                    if (infoDetailVmInformationDetailTitle != null) {
                        // read infoDetailVm.informationDetailTitle.get()
                        infoDetailVmInformationDetailTitleGet = infoDetailVmInformationDetailTitle.get();
                    }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs for bit 0x1, 0x4 or 0x8; a null view model or field leaves the text null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInformationDetailTime, infoDetailVmInformationDetailTimeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs for bit 0x2, 0x4 or 0x8.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInformationDetailTitle, infoDetailVmInformationDetailTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoDetailVm.informationDetailTime
        flag 1 (0x2L): infoDetailVm.informationDetailTitle
        flag 2 (0x4L): infoDetailVm
        flag 3 (0x8L): null
    flag mapping end*/
}
