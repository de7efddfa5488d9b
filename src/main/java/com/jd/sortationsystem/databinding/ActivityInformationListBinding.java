/*
 * Declares typed references to the views of the activity_information_list layout, plus static
 * factories that inflate that layout or wrap a view already inflated from it. Every factory goes
 * through DataBindingUtil with R.layout.activity_information_list, which builds the concrete
 * subclass that finds the views and passes them to the protected constructor. No variable setters
 * are declared, so callers only get the view fields.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.sortationsystem.R;

public abstract class ActivityInformationListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyDataLinearLayout;
    @NonNull
    public final TabLayout informationTabLayout;
    @NonNull
    public final ViewPager informationTabViewPager;
    @NonNull
    public final Toolbar titleBar;
    @NonNull
    public final TextView titleTV;
    /**
     * Only subclasses call this. Each field is final and is set once here, in the order the
     * subclass passes the views.
     */
    protected ActivityInformationListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout emptyDataLinearLayout, TabLayout informationTabLayout, ViewPager informationTabViewPager
        , Toolbar titleBar, TextView titleTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyDataLinearLayout = emptyDataLinearLayout;
        this.informationTabLayout = informationTabLayout;
        this.informationTabViewPager = informationTabViewPager;
        this.titleBar = titleBar;
        this.titleTV = titleTV;
    }

    /**
     * Uses the app-wide default component, which may be null if none was set.
     */
    @NonNull
    public static ActivityInformationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInformationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return DataBindingUtil.<ActivityInformationListBinding>inflate(inflater, R.layout.activity_information_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityInformationListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInformationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attaching, so the caller must add getRoot() to a view hierarchy itself.
        return DataBindingUtil.<ActivityInformationListBinding>inflate(inflater, R.layout.activity_information_list, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from this layout, for example by the activity itself.
     */
    public static ActivityInformationListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityInformationListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view came from activity_information_list.
        return (ActivityInformationListBinding)bind(bindingComponent, view, R.layout.activity_information_list);
    }
}
