/*
 * Base binding for the activity chooser layout: it holds the list as a public field, and every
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
 * Binding for activity_choose_activity: the list of activities to choose from.
 */
public abstract class ActivityChooseActivityBinding extends ViewDataBinding {
    public final RecyclerView contentRcv;
    /**
     * The subclass that maps the inflated layout supplies the view.
     */
    protected ActivityChooseActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView contentRcv) {
        // _localFieldCount is the number of observable slots the subclass tracks; its subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentRcv = contentRcv;
    }

    @NonNull
    public static ActivityChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent may be null when no app-wide component was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated root to the given parent; the cast holds because
        // this layout id maps to a subclass of this type.
        return (ActivityChooseActivityBinding)DataBindingUtil.inflate(inflater, R.layout.activity_choose_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChooseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, leaving the caller to place the returned root.
        return (ActivityChooseActivityBinding)DataBindingUtil.inflate(inflater, R.layout.activity_choose_activity, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityChooseActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChooseActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_choose_activity layout.
        return (ActivityChooseActivityBinding)bind(bindingComponent, view, R.layout.activity_choose_activity);
    }
}
