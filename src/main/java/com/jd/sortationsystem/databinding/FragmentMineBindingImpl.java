/*
 * Connects a MineVm view model to an inflated layout: four string fields fill text views and seven
 * boolean fields show or hide views. Changes are tracked in the mDirtyFlags bit set. setMineVm,
 * invalidateAll and the field handlers reached through onFieldChange only set bits and request a
 * rebind. executeBindings later takes and clears those bits, re-reads only the affected fields and
 * writes them to the views. Each observable field owns a fixed listener slot from 0 to 10, which
 * is also its dirty bit; bit 11 stands for the view model itself and bit 12 for a full refresh.
 * The constructor locates the views first and ends with invalidateAll, so the first pass writes
 * every view.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jd.sortationsystem.R;

public class FragmentMineBindingImpl extends FragmentMineBinding {

    /**
     * Set to null in the static block, so mapBindings is given no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that has no binding expression to a fixed slot, 16 to 29, in the bindings
     * array, so the constructor can cast bindings[n] by position. Slot 0 holds the root, and slots
     * 1 to 15 hold the views that carry expressions.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Every slot number written here must match the index the constructor reads for that view,
        // or the wrong view reaches the parent class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewGrpInformation, 16);
        sViewsWithIds.put(R.id.img2, 17);
        sViewsWithIds.put(R.id.redMarkGrpInformation, 18);
        sViewsWithIds.put(R.id.accountManagerFL, 19);
        sViewsWithIds.put(R.id.workStateFL, 20);
        sViewsWithIds.put(R.id.imageView, 21);
        sViewsWithIds.put(R.id.applyToolsCV, 22);
        sViewsWithIds.put(R.id.applyToolsTV, 23);
        sViewsWithIds.put(R.id.mineWalletTV, 24);
        sViewsWithIds.put(R.id.storeUniversityTV, 25);
        sViewsWithIds.put(R.id.generalToolsCV, 26);
        sViewsWithIds.put(R.id.keyboardSwitchIV, 27);
        sViewsWithIds.put(R.id.viewGrpShare, 28);
        sViewsWithIds.put(R.id.logOutBtn, 29);
    }

    /**
     * These bound views have no id, so these fields are the only way to reach them. Four receive
     * visibility values, mboundView9 does too, and mboundView0 only has its tag cleared.
     */
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View mboundView10;
    private final android.view.View mboundView12;
    private final android.view.View mboundView14;
    private final android.view.View mboundView8;
    private final android.widget.LinearLayout mboundView9;

    /**
     * Public entry: mapBindings walks the tree under root once and fills a 30-slot array, indexes
     * 0 to 29, which the private constructor then unpacks by index.
     */
    public FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 11 as the number of observable slots, followed by the views with ids in the
        // parent's parameter order. That count must stay equal to the slots 0 to 10 used in
        // updateRegistration and handled in onFieldChange.
        super(bindingComponent, root, 11
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (com.jd.appbase.widget.CircleImageView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[20]
            );
        // Views without ids come from the same array by index. Each is cast from Object, so a
        // wrong index still compiles and only fails at run time, or binds the wrong view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag only served to find the view during mapBindings, so it is cleared here and on
        // each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.pickingStoreTv.setTag(null);
        this.switchStoreIV.setTag(null);
        this.switchStoreLL.setTag(null);
        this.topPickingStoreTv.setTag(null);
        this.userAccountTv.setTag(null);
        this.versionTv.setTag(null);
        this.viewGrpPrintSetting.setTag(null);
        this.viewGrpStockMsgSet.setTag(null);
        this.viewQZCTV.setTag(null);
        this.viewSignTV.setTag(null);
        // Links the root view back to this binding so that later lookups on the same root return
        // this object.
        setRootTag(root);
        // Must come last: it replaces the all-ones start value of mDirtyFlags with the
        // full-refresh bit and schedules the first executeBindings, which reads the view fields
        // assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending field bits are dropped. This loses nothing,
                // because 0x1000 is part of every mask in executeBindings and forces all views to
                // be recomputed and written.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use. It returns true from any setter call or field
        // change until executeBindings copies the flags and zeroes them.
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
        // Variable id 7 is the only id accepted, and it is routed to setMineVm. Any other id
        // leaves the state unchanged and returns false, so the caller learns that the variable
        // does not belong to this layout.
        if (7 == variableId) {
            setMineVm((com.jd.sortationsystem.minepage.viewmodel.MineVm) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMineVm(com.jd.sortationsystem.minepage.viewmodel.MineVm MineVm) {
        // Bit 0x800, set next, appears in every mask in executeBindings, so all eleven fields are
        // read again from the new view model. If the view model is null, the text is cleared and
        // the boolean-driven views are hidden.
        this.mMineVm = MineVm;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells observers of this binding that variable 7 changed, before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration; for example,
        // a change to pickerPin arrives as slot 5. A true result from a handler makes the caller
        // schedule a rebind, and an unknown slot falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeMineVmRegisterPickingVisibility((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeMineVmPickingMarkVisibility((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeMineVmVersionInfo((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeMineVmKeyboardVisibility((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeMineVmPickingStoreInfo((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeMineVmPickerPin((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeMineVmStoreInfoVisibility((ObservableField<Boolean>) object, fieldId);
            case 7 :
                return onChangeMineVmStockMsgSetVisibility((ObservableField<Boolean>) object, fieldId);
            case 8 :
                return onChangeMineVmUserPhone((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeMineVmStoreVisibility((ObservableField<Boolean>) object, fieldId);
            case 10 :
                return onChangeMineVmPrintingVisibility((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows one pattern. For field id 0, the id an ObservableField reports
     * when its value is set, it ORs the slot's own bit (slot n gives 1 << n, here 0x1) into
     * mDirtyFlags and returns true. Any other id returns false and leaves the flags alone.
     */
    private boolean onChangeMineVmRegisterPickingVisibility(ObservableField<Boolean> MineVmRegisterPickingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmPickingMarkVisibility(ObservableField<Boolean> MineVmPickingMarkVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * versionInfo uses slot 2 and bit 0x4, and is read again only by the 0x1804 block.
     */
    private boolean onChangeMineVmVersionInfo(ObservableField<String> MineVmVersionInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmKeyboardVisibility(ObservableField<Boolean> MineVmKeyboardVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmPickingStoreInfo(ObservableField<String> MineVmPickingStoreInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * pickerPin uses slot 5 and bit 0x20, which is 1 << 5.
     */
    private boolean onChangeMineVmPickerPin(ObservableField<String> MineVmPickerPin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmStoreInfoVisibility(ObservableField<Boolean> MineVmStoreInfoVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmStockMsgSetVisibility(ObservableField<Boolean> MineVmStockMsgSetVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * userPhone uses slot 8 and bit 0x100, which is 1 << 8.
     */
    private boolean onChangeMineVmUserPhone(ObservableField<String> MineVmUserPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmStoreVisibility(ObservableField<Boolean> MineVmStoreVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets 0x400, the highest per-field bit. Bit 11 belongs to setMineVm and bit 12 to
     * invalidateAll, so no two sources share a bit.
     */
    private boolean onChangeMineVmPrintingVisibility(ObservableField<Boolean> MineVmPrintingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing happen in one locked step. A change that arrives while views are
            // being written therefore sets fresh bits and leads to another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 从 db mMineVm.registerPickingVisibility
        boolean mineVmRegisterPickingVisibilityBoolean = false;
        // Visibility results start at 0, which equals View.VISIBLE, and strings start at null. A
        // read block that is skipped keeps its default, but the matching write below is skipped
        // under the same mask.
        int viewSignTVViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.pickingMarkVisibility
        boolean mineVmPickingMarkVisibilityBoolean = false;
        int viewQZCTVViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.versionInfo
        java.lang.String mineVmVersionInfo = null;
        // 从 db mMineVm
        com.jd.sortationsystem.minepage.viewmodel.MineVm mMineVm = this.mMineVm;
        // 从 db mMineVm.keyboardVisibility
        boolean mineVmKeyboardVisibilityBoolean = false;
        int mboundView9ViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.pickingStoreInfo
        java.lang.String mineVmPickingStoreInfo = null;
        // 从 db mMineVm.pickerPin
        java.lang.String mineVmPickerPin = null;
        // 从 db mMineVm.storeInfoVisibility
        boolean mineVmStoreInfoVisibilityBoolean = false;
        int switchStoreLLViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.StockMsgSetVisibility
        boolean mineVmStockMsgSetVisibilityBoolean = false;
        int mboundView14ViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.userPhone
        java.lang.String mineVmUserPhone = null;
        // 从 db mMineVm.storeVisibility
        boolean mineVmStoreVisibilityBoolean = false;
        int switchStoreIVViewVISIBLEViewGONE = 0;
        // 从 db mMineVm.printingVisibility
        boolean mineVmPrintingVisibilityBoolean = false;
        int viewGrpPrintSettingViewVISIBLEViewGONE = 0;

        // 0x1fff covers bits 0 to 12. When none of them is set, nothing is read, and every write
        // below is skipped too, because each write mask lies inside 0x1fff.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each mask is 0x1800 plus one field bit. Here 0x1801 matches after invalidateAll
            // (0x1000), a new view model (0x800) or a change in slot 0 (0x1). Trace: if only
            // pickerPin changed, dirtyFlags is 0x20, 0x20 & 0x1801 is 0, and this block is
            // skipped.
            if ((dirtyFlags & 0x1801L) != 0) {
                ObservableField<Boolean> mineVmRegisterPickingVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.registerPickingVisibility
                    mineVmRegisterPickingVisibility = mMineVm.registerPickingVisibility;
                }
                // Registers slot 0 again on each run, so that after a view model swap the listener
                // follows the field object the current model holds.
                updateRegistration(0, mineVmRegisterPickingVisibility);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value yields View.GONE rather than an exception.
                mineVmRegisterPickingVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmRegisterPickingVisibility != null ? mineVmRegisterPickingVisibility.get() : null);
                if((dirtyFlags & 0x1801L) != 0) {
                    if(mineVmRegisterPickingVisibilityBoolean) {
                            // Bits 21 and 22 record the chosen branch in the local copy only; they
                            // are never stored back into mDirtyFlags.
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read mMineVm.registerPickingVisibility ? VISIBLE : GONE
                    viewSignTVViewVISIBLEViewGONE = ((mineVmRegisterPickingVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1802L) != 0) {
                ObservableField<Boolean> mineVmPickingMarkVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.pickingMarkVisibility
                    mineVmPickingMarkVisibility = mMineVm.pickingMarkVisibility;
                }
                updateRegistration(1, mineVmPickingMarkVisibility);
                mineVmPickingMarkVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmPickingMarkVisibility != null ? mineVmPickingMarkVisibility.get() : null);
                if((dirtyFlags & 0x1802L) != 0) {
                    if(mineVmPickingMarkVisibilityBoolean) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read mMineVm.pickingMarkVisibility ? VISIBLE : GONE
                    viewQZCTVViewVISIBLEViewGONE = ((mineVmPickingMarkVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1804L) != 0) {
                ObservableField<String> versionInfoField = null;
                if (mMineVm != null) {
                    versionInfoField = mMineVm.versionInfo;
                }
                // String fields skip unboxing: with no view model or no field object the text
                // stays null and is passed on as null to setText below.
                updateRegistration(2, versionInfoField);
                if (versionInfoField != null) {
                    // read mMineVm.versionInfo
                    mineVmVersionInfo = versionInfoField.get();
                }
            }

            // Same steps as slot 0, for keyboardVisibility with slot 3 and mask 0x1808; one result
            // drives two views below.
            if ((dirtyFlags & 0x1808L) != 0) {
                ObservableField<Boolean> mineVmKeyboardVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.keyboardVisibility
                    mineVmKeyboardVisibility = mMineVm.keyboardVisibility;
                }
                updateRegistration(3, mineVmKeyboardVisibility);
                mineVmKeyboardVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmKeyboardVisibility != null ? mineVmKeyboardVisibility.get() : null);
                if((dirtyFlags & 0x1808L) != 0) {
                    if(mineVmKeyboardVisibilityBoolean) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read mMineVm.keyboardVisibility ? VISIBLE : GONE
                    mboundView9ViewVISIBLEViewGONE = ((mineVmKeyboardVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // pickingStoreInfo, slot 4, mask 0x1810, supplies the text for pickingStoreTv.
            if ((dirtyFlags & 0x1810L) != 0) {
                ObservableField<String> pickingStoreInfoField = null;
                if (mMineVm != null) {
                    pickingStoreInfoField = mMineVm.pickingStoreInfo;
                }
                updateRegistration(4, pickingStoreInfoField);
                if (pickingStoreInfoField != null) {
                    // read mMineVm.pickingStoreInfo
                    mineVmPickingStoreInfo = pickingStoreInfoField.get();
                }
            }

            if ((dirtyFlags & 0x1820L) != 0) {
                ObservableField<String> pickerPinField = null;
                if (mMineVm != null) {
                    pickerPinField = mMineVm.pickerPin;
                }
                updateRegistration(5, pickerPinField);
                if (pickerPinField != null) {
                    // read mMineVm.pickerPin
                    mineVmPickerPin = pickerPinField.get();
                }
            }

            // storeInfoVisibility, slot 6, mask 0x1840, gives one value shared by mboundView8 and
            // switchStoreLL.
            if ((dirtyFlags & 0x1840L) != 0) {
                ObservableField<Boolean> mineVmStoreInfoVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.storeInfoVisibility
                    mineVmStoreInfoVisibility = mMineVm.storeInfoVisibility;
                }
                updateRegistration(6, mineVmStoreInfoVisibility);
                mineVmStoreInfoVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmStoreInfoVisibility != null ? mineVmStoreInfoVisibility.get() : null);
                if((dirtyFlags & 0x1840L) != 0) {
                    if(mineVmStoreInfoVisibilityBoolean) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read mMineVm.storeInfoVisibility ? VISIBLE : GONE
                    switchStoreLLViewVISIBLEViewGONE = ((mineVmStoreInfoVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // StockMsgSetVisibility, slot 7, mask 0x1880 (0x1800 | 0x80), drives mboundView14 and
            // viewGrpStockMsgSet.
            if ((dirtyFlags & 0x1880L) != 0) {
                ObservableField<Boolean> mineVmStockMsgSetVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.StockMsgSetVisibility
                    mineVmStockMsgSetVisibility = mMineVm.StockMsgSetVisibility;
                }
                updateRegistration(7, mineVmStockMsgSetVisibility);
                mineVmStockMsgSetVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmStockMsgSetVisibility != null ? mineVmStockMsgSetVisibility.get() : null);
                if((dirtyFlags & 0x1880L) != 0) {
                    if(mineVmStockMsgSetVisibilityBoolean) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read mMineVm.StockMsgSetVisibility ? VISIBLE : GONE
                    mboundView14ViewVISIBLEViewGONE = ((mineVmStockMsgSetVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // userPhone, slot 8, mask 0x1900, becomes the text of topPickingStoreTv below.
            if ((dirtyFlags & 0x1900L) != 0) {
                ObservableField<String> userPhoneField = null;
                if (mMineVm != null) {
                    userPhoneField = mMineVm.userPhone;
                }
                updateRegistration(8, userPhoneField);
                if (userPhoneField != null) {
                    // read mMineVm.userPhone
                    mineVmUserPhone = userPhoneField.get();
                }
            }

            // storeVisibility, slot 9, mask 0x1a00, controls switchStoreIV on its own.
            if ((dirtyFlags & 0x1a00L) != 0) {
                ObservableField<Boolean> mineVmStoreVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.storeVisibility
                    mineVmStoreVisibility = mMineVm.storeVisibility;
                }
                updateRegistration(9, mineVmStoreVisibility);
                mineVmStoreVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmStoreVisibility != null ? mineVmStoreVisibility.get() : null);
                if((dirtyFlags & 0x1a00L) != 0) {
                    if(mineVmStoreVisibilityBoolean) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read mMineVm.storeVisibility ? VISIBLE : GONE
                    switchStoreIVViewVISIBLEViewGONE = ((mineVmStoreVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // printingVisibility, slot 10, mask 0x1800 | 0x400 = 0x1c00, drives mboundView12 and
            // viewGrpPrintSetting.
            if ((dirtyFlags & 0x1c00L) != 0) {
                ObservableField<Boolean> mineVmPrintingVisibility = null;
                if (mMineVm != null) {
                    // read mMineVm.printingVisibility
                    mineVmPrintingVisibility = mMineVm.printingVisibility;
                }
                updateRegistration(10, mineVmPrintingVisibility);
                mineVmPrintingVisibilityBoolean = ViewDataBinding.safeUnbox(mineVmPrintingVisibility != null ? mineVmPrintingVisibility.get() : null);
                if((dirtyFlags & 0x1c00L) != 0) {
                    if(mineVmPrintingVisibilityBoolean) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read mMineVm.printingVisibility ? VISIBLE : GONE
                    viewGrpPrintSettingViewVISIBLEViewGONE = ((mineVmPrintingVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1808L) != 0) {
            // Views are written only after all reads finish, each under the same mask as its read,
            // so a view is touched only when its source or the whole binding changed. These two
            // views share one value and always show or hide together.
            this.mboundView10.setVisibility(mboundView9ViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(mboundView9ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // Pairs a plain view with the print-setting group under one visibility value, the same
            // pattern used for the next two pairs.
            this.mboundView12.setVisibility(viewGrpPrintSettingViewVISIBLEViewGONE);
            this.viewGrpPrintSetting.setVisibility(viewGrpPrintSettingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.mboundView14.setVisibility(mboundView14ViewVISIBLEViewGONE);
            this.viewGrpStockMsgSet.setVisibility(mboundView14ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            this.mboundView8.setVisibility(switchStoreLLViewVISIBLEViewGONE);
            this.switchStoreLL.setVisibility(switchStoreLLViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // Goes through TextViewBindingAdapter.setText, which skips the write when the new text
            // matches the current text, so an unchanged value does not reset the view.
            TextViewBindingAdapter.setText(this.pickingStoreTv, mineVmPickingStoreInfo);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // switchStoreIV is the only view driven by storeVisibility, separate from the
            // switchStoreLL pair above.
            this.switchStoreIV.setVisibility(switchStoreIVViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            TextViewBindingAdapter.setText(this.topPickingStoreTv, mineVmUserPhone);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            TextViewBindingAdapter.setText(this.userAccountTv, mineVmPickerPin);
        }
        // A null mineVmVersionInfo, from a missing view model or an unset field, is passed on as
        // is.
        if ((dirtyFlags & 0x1804L) != 0) {
            TextViewBindingAdapter.setText(this.versionTv, mineVmVersionInfo);
        }
        // Single-view visibility writes for pickingMarkVisibility and registerPickingVisibility
        // end the pass. Each write touches different views, so the order of these last writes
        // carries no dependency.
        if ((dirtyFlags & 0x1802L) != 0) {
            this.viewQZCTV.setVisibility(viewQZCTVViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.viewSignTV.setVisibility(viewSignTVViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mineVm.registerPickingVisibility
        flag 1 (0x2L): mineVm.pickingMarkVisibility
        flag 2 (0x4L): mineVm.versionInfo
        flag 3 (0x8L): mineVm.keyboardVisibility
        flag 4 (0x10L): mineVm.pickingStoreInfo
        flag 5 (0x20L): mineVm.pickerPin
        flag 6 (0x40L): mineVm.storeInfoVisibility
        flag 7 (0x80L): mineVm.StockMsgSetVisibility
        flag 8 (0x100L): mineVm.userPhone
        flag 9 (0x200L): mineVm.storeVisibility
        flag 10 (0x400L): mineVm.printingVisibility
        flag 11 (0x800L): mineVm
        flag 12 (0x1000L): null
        flag 13 (0x2000L): mineVmPickingMarkVisibility ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): mineVmPickingMarkVisibility ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): mineVmKeyboardVisibility ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): mineVmKeyboardVisibility ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): mineVmStockMsgSetVisibility ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): mineVmStockMsgSetVisibility ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): mineVmStoreInfoVisibility ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): mineVmStoreInfoVisibility ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): mineVmRegisterPickingVisibility ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): mineVmRegisterPickingVisibility ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): mineVmPrintingVisibility ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): mineVmPrintingVisibility ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): mineVmStoreVisibility ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): mineVmStoreVisibility ? View.VISIBLE : View.GONE
    flag mapping end*/
}
