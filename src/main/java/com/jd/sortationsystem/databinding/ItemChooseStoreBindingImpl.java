/*
 * Concrete binding for the store row, writing the bound store's stationName into
 * chooseStoreNameTv. setItem marks bit 0x1 in mDirtyFlags and requests a rebind, and invalidateAll
 * sets 0x4. executeBindings takes and clears the flags under the object lock and updates the text
 * when either bit is present. The ChooseStoreVm is kept only for its getter and is never read
 * while binding.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.ChooseStoreResult;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

public class ItemChooseStoreBindingImpl extends ItemChooseStoreBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chooseStoreLl, 2);
        sViewsWithIds.put(R.id.chooseStoreLocationIv, 3);
        // These are indexes for views with ids. The name text view sits at index 1 and the root at
        // 0, which is why mapBindings is asked for 5 slots.
        sViewsWithIds.put(R.id.chooseStoreCloseTv, 4);
    }

    private final LinearLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll replaces that value with 0x4.
     */
    private long mDirtyFlags = -1L;


    public ItemChooseStoreBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 5, sIncludes, sViewsWithIds));
    }

    private ItemChooseStoreBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (TextView) _bindings[4], (LinearLayout) _bindings[2], (ImageView) _bindings[3], (TextView) _bindings[1]);
        // Only the views this class writes, the name text and the root, have their tags cleared.
        this.chooseStoreNameTv.setTag(null);
        this.mboundView0 = (LinearLayout) _bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(_root);

        // Schedules the first bind, so the name is set without waiting for setItem, to null if no
        // item has been given.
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
        // Id 1 goes to setItem and id 8 to setChooseStoreVm; other ids return false and change
        // nothing.
        if (1 == variableId) {
            setItem((ChooseStoreResult.ChooseStore) variable);
        } else if (8 == variableId) {
            setChooseStoreVm((ChooseStoreVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(ChooseStoreResult.ChooseStore Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setChooseStoreVm(ChooseStoreVm ChooseStoreVm) {
        // No flag and no rebind here, because nothing shown on screen depends on the view model.
        this.mChooseStoreVm = ChooseStoreVm;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChooseStoreResult.ChooseStore item = mItem;
        String javaLangStringItemStationName = null;

        // Example: a store with stationName set and flags 0x1 passes because 0x1 & 0x5 is 0x1. A
        // null item leaves the name null, which is then written to the text view.
        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.stationName
                    javaLangStringItemStationName = item.stationName;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.chooseStoreNameTv, javaLangStringItemStationName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
