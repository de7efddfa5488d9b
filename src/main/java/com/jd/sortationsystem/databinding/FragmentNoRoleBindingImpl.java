/*
 * Binds a view model's four observable fields to the no-role screen: a drawable goes to imgNorole,
 * and three strings go to the title text at slot 1, txtContent and txtToCourse. setNoRoleVm, or a
 * change notification from one of the fields, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, reads only the fields
 * whose bits are set, re-registers their listeners and pushes the values into the views. Bits 0–3
 * track the four fields, bit 4 the view model itself and bit 5 a full invalidation, so a new view
 * model or invalidateAll refreshes every view.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

public class FragmentNoRoleBindingImpl extends FragmentNoRoleBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5–7 of the bindings array; slots 0–4 hold the views that have no
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_message, 5);
        sViewsWithIds.put(R.id.image_message, 6);
        sViewsWithIds.put(R.id.redMarkGrpInformation, 7);
    }
    /**
     * The root layout and the title text view are held privately because the base constructor
     * takes no parameters for them; both come from the bindings array in the constructor.
     */
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;

    public FragmentNoRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into an eight-slot array, which the private constructor then
        // splits between the base-class fields and the two private ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentNoRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can listen to, matching local ids
        // 0–3 in onFieldChange; the casts pick array slots in the order of the base constructor's
        // parameters.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags on the five views at slots 0–4, the ones not located through
        // sViewsWithIds.
        this.imgNorole.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtContent.setTag(null);
        this.txtToCourse.setTag(null);
        // Tags the root so the binding can later be found from the root view; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 5 alone matches every mask in executeBindings
                // (0x31, 0x32, 0x34, 0x38), so one rebind refreshes all four views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change or invalidation is still waiting for executeBindings, which is
            // what clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted, and it goes to setNoRoleVm; any other id returns false
        // so the caller knows the variable does not belong to this layout.
        if (13 == variableId) {
            setNoRoleVm((com.jd.sortationsystem.homepage.viewmodel.NoRoleVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoRoleVm(com.jd.sortationsystem.homepage.viewmodel.NoRoleVm NoRoleVm) {
        this.mNoRoleVm = NoRoleVm;
        // Bit 4 is part of every field mask, so the next executeBindings re-reads all four fields
        // from the new model and moves their listeners off the old model's fields.
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding under the same id 13 that setVariable uses, then
        // schedules a rebind rather than running one immediately.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 image, 1
        // button text, 2 title, 3 notice text. Returning true tells the library that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeNoRoleVmObservableBgImg((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeNoRoleVmObservableButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeNoRoleVmObservableTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeNoRoleVmObservableNoticeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableBgImg(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> NoRoleVmObservableBgImg, int fieldId) {
        // Field id 0 is the whole-value change that an ObservableField reports when set; only then
        // is bit 0 marked, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableButtonText(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableButtonText, int fieldId) {
        // Same rule as the image handler, marking bit 1 for the button text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableTitle(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableTitle, int fieldId) {
        // Same rule, marking bit 2 for the title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableNoticeText(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableNoticeText, int fieldId) {
        // Same rule, marking bit 3 for the notice text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the shared flags under the lock, so a change that arrives
        // while the views are being updated sets fresh bits and causes another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jd.sortationsystem.homepage.viewmodel.NoRoleVm NoRoleVm = mNoRoleVm;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> NoRoleVmObservableBgImg = null;
        androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableButtonText = null;
        androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableTitle = null;
        androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableNoticeText = null;
        java.lang.String NoRoleVmObservableButtonTextGet = null;
        java.lang.String NoRoleVmObservableTitleGet = null;
        java.lang.String NoRoleVmObservableNoticeTextGet = null;
        android.graphics.drawable.Drawable NoRoleVmObservableBgImgGet = null;

        // 0x3f covers all six bits, and each inner mask is one field bit plus bits 4 and 5.
        // Example: if only the title changed, the flags are 0x4, so just the 0x34 block runs and
        // only the title text is set.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                if (NoRoleVm != null) {
                    // read NoRoleVm.observableBgImg
                    NoRoleVmObservableBgImg = NoRoleVm.observableBgImg;
                }
                // Moves listener slot 0 to the current field; with a null view model the field is
                // null, the slot is left with no listener, and the image is set to null below.
                updateRegistration(0, NoRoleVmObservableBgImg);
                if (NoRoleVmObservableBgImg != null) {
                    // read NoRoleVm.observableBgImg.get()
                    NoRoleVmObservableBgImgGet = NoRoleVmObservableBgImg.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (NoRoleVm != null) {
                    // read NoRoleVm.observableButtonText
                    NoRoleVmObservableButtonText = NoRoleVm.observableButtonText;
                }
                updateRegistration(1, NoRoleVmObservableButtonText);
                if (NoRoleVmObservableButtonText != null) {
                    // read NoRoleVm.observableButtonText.get()
                    NoRoleVmObservableButtonTextGet = NoRoleVmObservableButtonText.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (NoRoleVm != null) {
                    // read NoRoleVm.observableTitle
                    NoRoleVmObservableTitle = NoRoleVm.observableTitle;
                }
                updateRegistration(2, NoRoleVmObservableTitle);
                if (NoRoleVmObservableTitle != null) {
                    // read NoRoleVm.observableTitle.get()
                    NoRoleVmObservableTitleGet = NoRoleVmObservableTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (NoRoleVm != null) {
                    // read NoRoleVm.observableNoticeText
                    NoRoleVmObservableNoticeText = NoRoleVm.observableNoticeText;
                }
                updateRegistration(3, NoRoleVmObservableNoticeText);
                if (NoRoleVmObservableNoticeText != null) {
                    // read NoRoleVm.observableNoticeText.get()
                    NoRoleVmObservableNoticeTextGet = NoRoleVmObservableNoticeText.get();
                }
            }
        }
        // A view is written only when its mask matched, so an unchanged view keeps its current
        // value; a null field or view model writes null into the view.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgNorole, NoRoleVmObservableBgImgGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, NoRoleVmObservableTitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtContent, NoRoleVmObservableNoticeTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtToCourse, NoRoleVmObservableButtonTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): NoRoleVm.observableBgImg
        flag 1 (0x2L): NoRoleVm.observableButtonText
        flag 2 (0x4L): NoRoleVm.observableTitle
        flag 3 (0x8L): NoRoleVm.observableNoticeText
        flag 4 (0x10L): noRoleVm
        flag 5 (0x20L): null
    flag mapping end*/
}
