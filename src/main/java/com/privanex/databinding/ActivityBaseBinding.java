/*
 * Gives typed access to the activity_base layout: three public fields that the implementation
 * subclass sets once through the protected constructor. Each inflate overload either passes the
 * given DataBindingComponent or supplies the default one, calls DataBindingUtil.inflate with
 * R.layout.activity_base, and casts the result to this type. BaseDataBinderMapper maps this layout
 * id to ActivityBaseBindingImpl, a subclass of this type. bind does the same for a view tree that
 * is already inflated.
 */
package com.privanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.privanex.R;

/**
 * Binding for activity_base, the root of every BaseActivity: the status bar view, the title bar
 * stub and the container the screen's content goes in.
 */
public abstract class ActivityBaseBinding extends ViewDataBinding {
    public final FrameLayout rootContainer;
    public final View statusBarInsideV;
    /**
     * The title bar sits behind a ViewStub, so this proxy is what callers hold until the stub is
     * inflated.
     */
    public final ViewStubProxy titleBarVs;
    /**
     * The subclass that maps the inflated layout supplies the views.
     */
    protected ActivityBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout rootContainer, View statusBarInsideV, ViewStubProxy titleBarVs) {
        // _localFieldCount is the number of observable fields the binding watches;
        // ActivityBaseBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.statusBarInsideV = statusBarInsideV;
        this.titleBarVs = titleBarVs;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return (ActivityBaseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_base, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the inflated view unattached, so the caller must add
        // binding.getRoot() itself.
        return (ActivityBaseBinding)DataBindingUtil.inflate(inflater, R.layout.activity_base, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding's bind looks up the binding by layout id; the view must carry the
        // layout's tag, or BaseDataBinderMapper throws.
        return (ActivityBaseBinding)bind(bindingComponent, view, R.layout.activity_base);
    }
}
