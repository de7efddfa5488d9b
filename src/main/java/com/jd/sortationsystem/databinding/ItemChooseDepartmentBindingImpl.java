/*
 * Concrete binding for the department row, showing the bound DepartMent's departmentName in the
 * layout's TextView. Setters record changes as bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the object lock and writes the text only when
 * the item bit 0x1 or the full-refresh bit 0x4 is set. The ChooseStoreVm is kept for its getter
 * and plays no part in binding.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.DepartMent;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

public class ItemChooseDepartmentBindingImpl extends ItemChooseDepartmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only departMentLl has an id; mapBindings places it at index 2, and the constructor reads
        // the root and the text view from indexes 0 and 1.
        sViewsWithIds.put(R.id.departMentLl, 2);
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = -1L;


    public ItemChooseDepartmentBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private ItemChooseDepartmentBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (LinearLayout) _bindings[2]);
        this.mboundView0 = (LinearLayout) _bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) _bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(_root);

        // Forces a first bind, so if no item has been set yet the text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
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
        // Id 1 goes to setItem and id 8 to setChooseStoreVm; any other id returns false and
        // changes nothing.
        if (1 == variableId) {
            setItem((DepartMent) variable);
        } else if (8 == variableId) {
            setChooseStoreVm((ChooseStoreVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(DepartMent Item) {
        this.mItem = Item;
        synchronized (this) {
            // Example: flags at 0 become 0x1, and because 0x1 & 0x5 is nonzero the next pass
            // rewrites the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setChooseStoreVm(ChooseStoreVm ChooseStoreVm) {
        // Only stores the reference; with no dirty bit and no rebind, setting it changes nothing
        // on screen.
        this.mChooseStoreVm = ChooseStoreVm;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // A setter that runs after this clear keeps its bit for the next pass instead of
            // losing it.
            mDirtyFlags = 0;
        }
        DepartMent item = mItem;
        String javaLangStringItemDepartmentName = null;

        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.departmentName
                    javaLangStringItemDepartmentName = item.departmentName;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, javaLangStringItemDepartmentName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
