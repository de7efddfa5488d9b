/*
 * Declares the item_choose_activity_list binding: the card, status text, title, rule message and
 * action button of one activity row as public final fields, plus the activity item and the
 * ChooseActVm that the subclass setters store. The static inflate and bind methods pass the layout
 * id to DataBindingUtil and cast the result. The overloads without a component fall back to the
 * default one.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm;

public abstract class ItemChooseActivityListBinding extends ViewDataBinding {

    public final TextView actiivtyStutasTv;
    public final TextView actiivtyTitleTv;
    public final CardView chooseActivityCv;
    public final TextView moneyMainTaskButton;
    public final TextView ruleMsgTv;
    /**
     * Written only by the subclass setters; the getters return null until a value has been set.
     */
    protected ChooseActivityResult.ChooseActivity mItem;
    protected ChooseActVm mChooseActVm;

    protected ItemChooseActivityListBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView actiivtyStutasTv, TextView actiivtyTitleTv, CardView chooseActivityCv, TextView moneyMainTaskButton, TextView ruleMsgTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actiivtyStutasTv = actiivtyStutasTv;
        this.actiivtyTitleTv = actiivtyTitleTv;
        this.chooseActivityCv = chooseActivityCv;
        this.moneyMainTaskButton = moneyMainTaskButton;
        this.ruleMsgTv = ruleMsgTv;
    }

    public abstract void setItem(ChooseActivityResult.ChooseActivity item);

    public ChooseActivityResult.ChooseActivity getItem() {
        return mItem;
    }

    public abstract void setChooseActVm(ChooseActVm chooseActVm);

    public ChooseActVm getChooseActVm() {
        return mChooseActVm;
    }

    /**
     * Inflates under root, and attaches only when attachToRoot is true.
     */
    public static ItemChooseActivityListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemChooseActivityListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemChooseActivityListBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_choose_activity_list, root, attachToRoot, bindingComponent));
    }

    public static ItemChooseActivityListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent and no attaching: the caller must place the returned root view itself.
     */
    public static ItemChooseActivityListBinding inflate(LayoutInflater inflater, androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemChooseActivityListBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_choose_activity_list, null, false, bindingComponent));
    }

    public static ItemChooseActivityListBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated item_choose_activity_list view rather than inflating a new one.
     */
    public static ItemChooseActivityListBinding bind(View view, androidx.databinding.DataBindingComponent bindingComponent) {
        return (ItemChooseActivityListBinding) bind(bindingComponent, view, R.layout.item_choose_activity_list);
    }
}
