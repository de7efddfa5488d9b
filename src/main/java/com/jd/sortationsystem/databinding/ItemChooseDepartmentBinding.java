/*
 * Declares the typed binding for the department row layout. It exposes the layout's one view with
 * an id as a public field and holds the row's DepartMent item and ChooseStoreVm for a concrete
 * subclass to bind. Callers get an instance either by inflating item_choose_department through
 * DataBindingUtil or by binding a view already inflated from it. They then call the abstract
 * setters, whose implementations push values into the views.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.DepartMent;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

public abstract class ItemChooseDepartmentBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the view the subclass maps for this id.
     */
    public final LinearLayout departMentLl;
    protected DepartMent mItem;
    protected ChooseStoreVm mChooseStoreVm;

    protected ItemChooseDepartmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout departMentLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.departMentLl = departMentLl;
    }

    public abstract void setItem(DepartMent item);

    public DepartMent getItem() {
        return mItem;
    }

    public abstract void setChooseStoreVm(ChooseStoreVm chooseStoreVm);

    public ChooseStoreVm getChooseStoreVm() {
        return mChooseStoreVm;
    }

    /**
     * Overloads without a component fall back to DataBindingUtil's default component.
     */
    public static ItemChooseDepartmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemChooseDepartmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_choose_department, root, attachToRoot, component);
    }

    /**
     * With no parent the layout is inflated with a null root and not attached, so no parent layout
     * params are applied to the row.
     */
    public static ItemChooseDepartmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemChooseDepartmentBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_choose_department, null, false, component);
    }

    public static ItemChooseDepartmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for this layout id on an existing view, and the result is cast to this
     * type.
     */
    public static ItemChooseDepartmentBinding bind(View view, DataBindingComponent component) {
        return (ItemChooseDepartmentBinding) bind(component, view, R.layout.item_choose_department);
    }
}
