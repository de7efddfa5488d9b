/*
 * Styles one activity row from two inputs: the item's state drives the action button's background
 * and text colour, and the ChooseActVm, queried with the item, supplies the status text, its blue
 * or gray look, and the button's label and visibility. Each setter sets a bit in mDirtyFlags (bit
 * 0 item, bit 1 view model, bit 2 full invalidation) and schedules a rebind, and executeBindings
 * then works from a snapshot of those bits. The state-based button styling runs for mask 0x5, so
 * replacing only the view model leaves it as it is, while the view-model-based values run for mask
 * 0x7.
 */
package com.jd.sortationsystem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

public class ItemChooseActivityListBindingImpl extends ItemChooseActivityListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 and 4 are found by id; slots 0–2 (card, status text, button) are the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actiivtyTitleTv, 3);
        sViewsWithIds.put(R.id.ruleMsgTv, 4);
    }

    public ItemChooseActivityListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemChooseActivityListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: no listeners are registered, so only the setters and
        // invalidateAll cause rebinds.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.actiivtyStutasTv.setTag(null);
        this.chooseActivityCv.setTag(null);
        this.moneyMainTaskButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 lies inside both masks 0x5 and 0x7, so an invalidation restyles every
                // bound view.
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
        // Id 1 goes to setItem and id 6 goes to setChooseActVm; anything else returns false.
        if (1 == variableId) {
            setItem((com.jd.sortationsystem.entity.ChooseActivityResult.ChooseActivity) variable);
        }
        else if (6 == variableId) {
            setChooseActVm((com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.jd.sortationsystem.entity.ChooseActivityResult.ChooseActivity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setChooseActVm(com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm ChooseActVm) {
        this.mChooseActVm = ChooseActVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so setter calls made during the pass leave new bits
        // for another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jd.sortationsystem.entity.ChooseActivityResult.ChooseActivity Item = mItem;
        com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm ChooseActVm = mChooseActVm;
        android.graphics.drawable.Drawable moneyMainTaskButtonAndroidDrawableMonMoneyMainTaskButtonJavaLangObjectNullableMonDrawableBtnBlueCornerMon = null;
        android.graphics.drawable.Drawable actiivtyStutasTvAndroidDrawableMonMostatusPcommentDrawableActiivtyStutasTvAndroidDrawableBgChooseActivityBlueMonDrawableBgChooseActivityGray = null;
        java.lang.String buttonTip = null;
        int moneyMainTaskButtonAndroidVisibilityVisibleMoneyMainTaskButtonAndroidVisibilityGoneMovisibility = 0;
        int actiivtyStutasTvAndroidColorColorBlueFF1D81FCActiivtyStutasTvAndroidColorTxtColorGray = 0;
        java.lang.String tip = null;
        int moneyMainTaskButtonAndroidColorWhiteMoneyMainTaskButtonAndroidColorColorBlueFF1D81FC = 0;
        boolean javaLangStringIsEmptyButtonTip = false;
        boolean itemStateNotChosen = false;
        boolean tipJavaLangBooleanValueIsChosen = false;

        if ((dirtyFlags & 0x7L) != 0) {


            // Runs when the item changed or on invalidation. State 0, or a null item counted as 0,
            // picks the btn_blue_shadow background with white text; any other state picks
            // btn_blue_corner with the blue colour.
            if ((dirtyFlags & 0x5L) != 0) {
                // read (Item.state) == 0
                itemStateNotChosen = (Item != null ? Item.state : 0) == 0;
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemStateNotChosen) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                }


                // read (Item.state) == 0 ? @drawable/btn_blue_shadow : @drawable/btn_blue_corner
                moneyMainTaskButtonAndroidDrawableMonMoneyMainTaskButtonJavaLangObjectNullableMonDrawableBtnBlueCornerMon = ((itemStateNotChosen) ? (getDrawableFromResource(moneyMainTaskButton, R.drawable.btn_blue_shadow)) : (getDrawableFromResource(moneyMainTaskButton, R.drawable.btn_blue_corner)));
                // read (Item.state) == 0 ? @color/white : @color/color_blue_FF1D81FC
                moneyMainTaskButtonAndroidColorWhiteMoneyMainTaskButtonAndroidColorColorBlueFF1D81FC = ((itemStateNotChosen) ? (getColorFromResource(moneyMainTaskButton, R.color.white)) : (getColorFromResource(moneyMainTaskButton, R.color.color_blue_FF1D81FC)));
            }

                    // Runs for any of the three bits. With a null view model, tip and buttonTip
                    // stay null and the colour flag stays false, which gives the gray status
                    // background and text and makes the button invisible.
                    if (ChooseActVm != null) {
                        // read ChooseActVm.getTip(Item)
                        tip = ChooseActVm.getTip(Item);
                        // read ChooseActVm.getButtonTip(Item)
                        buttonTip = ChooseActVm.getButtonTip(Item);
                        // read ChooseActVm.getTipColor(Item)
                        tipJavaLangBooleanValueIsChosen = ChooseActVm.getTipColor(Item);
                    }


                if ((dirtyFlags & 0x7L) != 0) {
                    if(tipJavaLangBooleanValueIsChosen) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                    }
                }

                // read TextUtils.isEmpty(ChooseActVm.getButtonTip(Item))
                javaLangStringIsEmptyButtonTip = android.text.TextUtils.isEmpty(buttonTip);
                // read ChooseActVm.getTipColor(Item) ? @drawable/bg_choose_activity_blue : @drawable/bg_choose_activity_gray
                actiivtyStutasTvAndroidDrawableMonMostatusPcommentDrawableActiivtyStutasTvAndroidDrawableBgChooseActivityBlueMonDrawableBgChooseActivityGray = ((tipJavaLangBooleanValueIsChosen) ? (getDrawableFromResource(actiivtyStutasTv, R.drawable.bg_choose_activity_blue)) : (getDrawableFromResource(actiivtyStutasTv, R.drawable.bg_choose_activity_gray)));
                // read ChooseActVm.getTipColor(Item) ? @color/color_blue_FF1D81FC : @color/txt_color_gray
                actiivtyStutasTvAndroidColorColorBlueFF1D81FCActiivtyStutasTvAndroidColorTxtColorGray = ((tipJavaLangBooleanValueIsChosen) ? (getColorFromResource(actiivtyStutasTv, R.color.color_blue_FF1D81FC)) : (getColorFromResource(actiivtyStutasTv, R.color.txt_color_gray)));
                // An empty or null buttonTip makes the button INVISIBLE, which keeps its space in
                // the row. Example: getButtonTip returning an empty string gives INVISIBLE, and
                // any non-empty label gives VISIBLE.
                if((dirtyFlags & 0x7L) != 0) {
                    if(javaLangStringIsEmptyButtonTip) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read TextUtils.isEmpty(ChooseActVm.getButtonTip(Item)) ? View.INVISIBLE : View.VISIBLE
                moneyMainTaskButtonAndroidVisibilityVisibleMoneyMainTaskButtonAndroidVisibilityGoneMovisibility = ((javaLangStringIsEmptyButtonTip) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Example: setChooseActVm alone gives flags 0x2. 0x2 & 0x5 is zero, so the button keeps
        // its state-based background and colour, but 0x2 & 0x7 is non-zero, so the status text,
        // its colours, and the button's label and visibility are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.moneyMainTaskButton, moneyMainTaskButtonAndroidDrawableMonMoneyMainTaskButtonJavaLangObjectNullableMonDrawableBtnBlueCornerMon);
            this.moneyMainTaskButton.setTextColor(moneyMainTaskButtonAndroidColorWhiteMoneyMainTaskButtonAndroidColorColorBlueFF1D81FC);
        }
        // The status background and text colour both follow getTipColor: true gives
        // bg_choose_activity_blue with the blue colour, and false gives the gray pair.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actiivtyStutasTv, actiivtyStutasTvAndroidDrawableMonMostatusPcommentDrawableActiivtyStutasTvAndroidDrawableBgChooseActivityBlueMonDrawableBgChooseActivityGray);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actiivtyStutasTv, tip);
            this.actiivtyStutasTv.setTextColor(actiivtyStutasTvAndroidColorColorBlueFF1D81FCActiivtyStutasTvAndroidColorTxtColorGray);
            this.moneyMainTaskButton.setVisibility(moneyMainTaskButtonAndroidVisibilityVisibleMoneyMainTaskButtonAndroidVisibilityGoneMovisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyMainTaskButton, buttonTip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): chooseActVm
        flag 2 (0x4L): null
    flag mapping end*/
}
