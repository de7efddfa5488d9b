/*
 * Base binding for the brand chooser layout: it holds the toolbar, title text and brand list as
 * public fields, and its static inflate and bind overloads all end in DataBindingUtil, with the
 * default component when none is given, casting the result to this type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;

/**
 * Binding for activity_brand_choose: the screen's own toolbar with its title and the brand list.
 */
public abstract class ActivityBrandChooseBinding extends ViewDataBinding {
    public final Toolbar brandChooseTitleBar;
    public final TextView brandChooseTitleTV;
    public final RecyclerView brandListRV;
    /**
     * The subclass that maps the inflated layout supplies the views.
     */
    protected ActivityBrandChooseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Toolbar brandChooseTitleBar, TextView brandChooseTitleTV, RecyclerView brandListRV) {
        // _localFieldCount is the number of observable slots the subclass tracks; its subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.brandChooseTitleBar = brandChooseTitleBar;
        this.brandChooseTitleTV = brandChooseTitleTV;
        this.brandListRV = brandListRV;
    }

    @NonNull
    public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated root is added to the given parent; the cast holds
        // because this layout id maps to a subclass of this type.
        return (ActivityBrandChooseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_brand_choose, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach: the returned root is free for the caller to place.
        return (ActivityBrandChooseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_brand_choose, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityBrandChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandChooseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_brand_choose layout so the mapper picks the
        // matching subclass.
        return (ActivityBrandChooseBinding)bind(bindingComponent, view, R.layout.activity_brand_choose);
    }
}
