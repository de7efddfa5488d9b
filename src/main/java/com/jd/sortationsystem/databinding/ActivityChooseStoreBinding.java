/*
 * Base binding for the store chooser layout: it holds both lists as public fields, and every
 * static inflate and bind overload ends in DataBindingUtil, using the default component when none
 * is given and casting the result to this type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;

/**
 * Binding for activity_choose_store: the store list and, in its place, the department list.
 */
public abstract class ActivityChooseStoreBinding extends ViewDataBinding {
    public final RecyclerView contentRcv;
    public final RecyclerView departmentRcv;
    /**
     * The subclass that maps the inflated layout supplies the views.
     */
    protected ActivityChooseStoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView contentRcv, RecyclerView departmentRcv) {
        // _localFieldCount is the number of observable slots the subclass tracks; its subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentRcv = contentRcv;
        this.departmentRcv = departmentRcv;
    }

    @NonNull
    public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent may be null when no app-wide component was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated root to the given parent; the cast holds because
        // this layout id maps to a subclass of this type.
        return (ActivityChooseStoreBinding)DataBindingUtil.inflate(inflater, R.layout.activity_choose_store, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the caller places the returned root.
        return (ActivityChooseStoreBinding)DataBindingUtil.inflate(inflater, R.layout.activity_choose_store, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityChooseStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseStoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_choose_store layout.
        return (ActivityChooseStoreBinding)bind(bindingComponent, view, R.layout.activity_choose_store);
    }
}
