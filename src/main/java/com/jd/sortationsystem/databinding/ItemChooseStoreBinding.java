/*
 * Declares the typed binding for the store row layout. Four views from it are public final fields,
 * and the row's ChooseStoreResult.ChooseStore item and ChooseStoreVm are held for a concrete
 * subclass to bind. Callers obtain an instance by inflating item_choose_store through
 * DataBindingUtil or by binding a view already inflated from it. They then hand over data through
 * the abstract setters.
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
import com.jd.sortationsystem.entity.ChooseStoreResult;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

public abstract class ItemChooseStoreBinding extends ViewDataBinding {

    public final TextView chooseStoreCloseTv;
    public final LinearLayout chooseStoreLl;
    public final ImageView chooseStoreLocationIv;
    public final TextView chooseStoreNameTv;
    protected ChooseStoreResult.ChooseStore mItem;
    protected ChooseStoreVm mChooseStoreVm;

    /**
     * The local field count goes straight to ViewDataBinding; the subclass passes 0 because it
     * registers no observable fields.
     */
    protected ItemChooseStoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView chooseStoreCloseTv, LinearLayout chooseStoreLl, ImageView chooseStoreLocationIv, TextView chooseStoreNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chooseStoreCloseTv = chooseStoreCloseTv;
        this.chooseStoreLl = chooseStoreLl;
        this.chooseStoreLocationIv = chooseStoreLocationIv;
        this.chooseStoreNameTv = chooseStoreNameTv;
    }

    public abstract void setItem(ChooseStoreResult.ChooseStore item);

    /**
     * Returns whatever the last setItem stored, or null before any call.
     */
    public ChooseStoreResult.ChooseStore getItem() {
        return mItem;
    }

    public abstract void setChooseStoreVm(ChooseStoreVm chooseStoreVm);

    public ChooseStoreVm getChooseStoreVm() {
        return mChooseStoreVm;
    }

    public static ItemChooseStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing attachToRoot true adds the inflated row to root; with false, root only supplies
     * layout params.
     */
    public static ItemChooseStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_choose_store, root, attachToRoot, component);
    }

    public static ItemChooseStoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the caller must add the root view to a container itself.
     */
    public static ItemChooseStoreBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.item_choose_store, null, false, component);
    }

    public static ItemChooseStoreBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Attaches a binding to an existing view from this layout instead of inflating a new one.
     */
    public static ItemChooseStoreBinding bind(View view, DataBindingComponent component) {
        return (ItemChooseStoreBinding) bind(component, view, R.layout.item_choose_store);
    }
}
