/*
 * Base binding for the information detail layout: the five views are public final fields set once
 * by the constructor, and mInfoDetailVm holds the bound model, protected so the subclass's setter
 * can store it. The static inflate and bind overloads all end in DataBindingUtil, using the
 * default component when none is given, and cast the result to this type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.information.viewmodel.InformationDetailVm;

/**
 * Base binding for activity_information_detail: the toolbar and its title, the bound title and
 * time of the item, and the web view showing its content. InformationDetailVm is the only bound
 * variable.
 */
public abstract class ActivityInformationDetailBinding extends ViewDataBinding {
    protected InformationDetailVm mInfoDetailVm;
    public final WebView informationDetailContentWebView;
    public final Toolbar titleBar;
    public final TextView titleTV;
    public final TextView tvInformationDetailTime;
    public final TextView tvInformationDetailTitle;
    /**
     * The view arguments are stored as given; the subclass that maps the inflated layout supplies
     * them.
     */
    protected ActivityInformationDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, WebView informationDetailContentWebView,
        Toolbar titleBar, TextView titleTV, TextView tvInformationDetailTime, TextView tvInformationDetailTitle) {
        // _localFieldCount is the number of observable slots the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.informationDetailContentWebView = informationDetailContentWebView;
        this.titleBar = titleBar;
        this.titleTV = titleTV;
        this.tvInformationDetailTime = tvInformationDetailTime;
        this.tvInformationDetailTitle = tvInformationDetailTitle;
    }
    /**
     * Implemented by the subclass. getInfoDetailVm returns the last value set, or null before any.
     */
    public abstract void setInfoDetailVm(@Nullable InformationDetailVm infoDetailVm);
    @Nullable
    public InformationDetailVm getInfoDetailVm() {
        return mInfoDetailVm;
    }

    @NonNull
    public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent may be null when no app-wide component was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated root to the given parent; the cast holds because
        // this layout id maps to a subclass of this type.
        return (ActivityInformationDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_information_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach; no model is passed, so the caller sets it
        // afterwards with setInfoDetailVm.
        return (ActivityInformationDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_information_detail, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityInformationDetailBinding bind(@NonNull View view) {
        // Same as the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInformationDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_information_detail layout so the mapper picks
        // the matching subclass.
        return (ActivityInformationDetailBinding)bind(bindingComponent, view, R.layout.activity_information_detail);
    }
}
