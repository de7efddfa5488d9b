/*
 * Fills the brand row by writing the item's brandName into brandNameTV whenever the item is set or
 * the binding is invalidated. mDirtyFlags uses bit 0 for the item, bit 1 for the view model and
 * bit 2 for a full invalidation, and executeBindings acts on the mask 0x5. No observable fields
 * are registered, so only setItem and invalidateAll trigger a rebind.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

public class ItemBrandListBindingImpl extends ItemBrandListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2–4 come from view ids; slots 0 and 1 are the row root and the brand name, whose tags
     * the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brandParentLL, 2);
        sViewsWithIds.put(R.id.brandLogoIV, 3);
        sViewsWithIds.put(R.id.brandStatusIV, 4);
    }

    public ItemBrandListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBrandListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.jd.appbase.widget.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.brandNameTV.setTag(null);
        this.parentRL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 lies inside the mask 0x5, so an invalidation rewrites the brand name.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 goes to setItem and id 12 goes to setBrandChooseVm; any other id returns false.
        if (1 == variableId) {
            setItem((com.jd.sortationsystem.entity.BrandListResult.BrandInfo) variable);
        }
        else if (12 == variableId) {
            setBrandChooseVm((com.jd.sortationsystem.makemoney.viewmodel.BrandChooseVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.jd.sortationsystem.entity.BrandListResult.BrandInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setBrandChooseVm(com.jd.sortationsystem.makemoney.viewmodel.BrandChooseVm BrandChooseVm) {
        this.mBrandChooseVm = BrandChooseVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setItem call made during the pass leaves a bit
        // for another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBrandName = null;
        com.jd.sortationsystem.entity.BrandListResult.BrandInfo Item = mItem;

        // Example: setItem sets 0x1, and 0x1 & 0x5 is non-zero, so the name is read; a null item
        // leaves itemBrandName null and the text view is set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (Item != null) {
                    // read Item.brandName
                    itemBrandName = Item.brandName;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brandNameTV, itemBrandName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): brandChooseVm
        flag 2 (0x4L): null
    flag mapping end*/
}
