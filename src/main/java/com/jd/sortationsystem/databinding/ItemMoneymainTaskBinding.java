/*
 * Declares the typed binding for the reward task row. Five views of item_moneymain_task are
 * exposed as public final fields, and the row's MoneyMain.RewardTask and MoneyMainVm are held for
 * a concrete subclass. An instance comes from inflating the layout or from binding an existing
 * view through DataBindingUtil. The abstract setters then let the subclass mark what changed and
 * refresh the views.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;

public abstract class ItemMoneymainTaskBinding extends ViewDataBinding {

    public final TextView moneyMainTaskButton;
    public final ImageView moneyMainTaskIv;
    public final LinearLayout moneyMainTaskLl;
    public final TextView moneyMainTaskNameTv;
    /**
     * Declared as a plain View, so callers get no widget-specific methods from it.
     */
    public final View moneyMainTaskV;
    protected MoneyMain.RewardTask mItem;
    protected MoneyMainVm mMoneyMainVm;

    /**
     * The subclass supplies each view from its mapped bindings, and the order it passes them must
     * match the order of these parameters.
     */
    protected ItemMoneymainTaskBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView moneyMainTaskButton, ImageView moneyMainTaskIv, LinearLayout moneyMainTaskLl, TextView moneyMainTaskNameTv, View moneyMainTaskV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moneyMainTaskButton = moneyMainTaskButton;
        this.moneyMainTaskIv = moneyMainTaskIv;
        this.moneyMainTaskLl = moneyMainTaskLl;
        this.moneyMainTaskNameTv = moneyMainTaskNameTv;
        this.moneyMainTaskV = moneyMainTaskV;
    }

    public abstract void setItem(MoneyMain.RewardTask item);

    public MoneyMain.RewardTask getItem() {
        return mItem;
    }

    /**
     * The view model feeds several views, so the subclass's implementation marks its own dirty bit
     * and requests a rebind.
     */
    public abstract void setMoneyMainVm(MoneyMainVm moneyMainVm);

    public MoneyMainVm getMoneyMainVm() {
        return mMoneyMainVm;
    }

    public static ItemMoneymainTaskBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoneymainTaskBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_moneymain_task, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, leaving the caller to attach the root view.
     */
    public static ItemMoneymainTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoneymainTaskBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_moneymain_task, null, false, component);
    }

    public static ItemMoneymainTaskBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from this layout, and the result is cast to this type.
     */
    public static ItemMoneymainTaskBinding bind(View view, DataBindingComponent component) {
        return (ItemMoneymainTaskBinding) bind(component, view, R.layout.item_moneymain_task);
    }
}
