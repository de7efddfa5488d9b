/*
 * Declares the item_brand_list binding: the five views of one brand row as public final fields,
 * plus the brand item and the choice view model that a subclass fills in through the abstract
 * setters. Callers get an instance through the static inflate or bind methods, which pass the
 * layout id to DataBindingUtil and cast the result. The overloads without a DataBindingComponent
 * use the default component.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jd.appbase.widget.CircleImageView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.BrandListResult;
import com.jd.sortationsystem.makemoney.viewmodel.BrandChooseVm;

public abstract class ItemBrandListBinding extends ViewDataBinding {

    public final CircleImageView brandLogoIV;
    public final TextView brandNameTV;
    public final LinearLayout brandParentLL;
    public final ImageView brandStatusIV;
    public final RelativeLayout parentRL;
    /**
     * Set only by the subclass setters; the getters return whatever was last stored, which is null
     * before any set.
     */
    protected BrandListResult.BrandInfo mItem;
    protected BrandChooseVm mBrandChooseVm;

    protected ItemBrandListBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView brandLogoIV, TextView brandNameTV, LinearLayout brandParentLL, ImageView brandStatusIV, RelativeLayout parentRL) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandLogoIV = brandLogoIV;
        this.brandNameTV = brandNameTV;
        this.brandParentLL = brandParentLL;
        this.brandStatusIV = brandStatusIV;
        this.parentRL = parentRL;
    }

    public abstract void setItem(BrandListResult.BrandInfo item);

    public BrandListResult.BrandInfo getItem() {
        return mItem;
    }

    public abstract void setBrandChooseVm(BrandChooseVm brandChooseVm);

    public BrandChooseVm getBrandChooseVm() {
        return mBrandChooseVm;
    }

    /**
     * Inflates under root, and adds the view to it only when attachToRoot is true.
     */
    public static ItemBrandListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemBrandListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemBrandListBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_brand_list, root, attachToRoot, bindingComponent));
    }

    public static ItemBrandListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and never attaches, so the caller must add the returned root view to
     * a container itself.
     */
    public static ItemBrandListBinding inflate(LayoutInflater inflater, androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemBrandListBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_brand_list, null, false, bindingComponent));
    }

    /**
     * Wraps a view already inflated from item_brand_list instead of inflating a new one.
     */
    public static ItemBrandListBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemBrandListBinding bind(View view, androidx.databinding.DataBindingComponent bindingComponent) {
        return (ItemBrandListBinding) bind(bindingComponent, view, R.layout.item_brand_list);
    }
}
