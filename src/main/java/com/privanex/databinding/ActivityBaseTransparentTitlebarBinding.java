/*
 * Gives typed access to the activity_base_transparent_titlebar layout: the content container, the
 * status bar view and the title bar, which the implementation subclass sets once through the
 * protected constructor. Unlike activity_base, the title bar is a CommonTitlebar in the layout
 * itself rather than behind a stub, so titleBar can be used as soon as the binding exists. The
 * inflate and bind overloads pass the given or the default DataBindingComponent to DataBindingUtil
 * and cast the result to this type.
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

import com.privanex.R;
import com.privanex.arch.CommonTitlebar;

/**
 * Binding for activity_base_transparent_titlebar: the content container with the status bar view
 * and the title bar laid over it.
 */
public abstract class ActivityBaseTransparentTitlebarBinding extends ViewDataBinding {
    public final FrameLayout rootContainer;
    public final View statusBarInsideV;
    /**
     * Holds the title bar view directly, whereas ActivityBaseBinding holds a ViewStubProxy in
     * titleBarVs.
     */
    public final CommonTitlebar titleBar;
    /**
     * The subclass that maps the inflated layout supplies the views.
     */
    protected ActivityBaseTransparentTitlebarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout rootContainer, View statusBarInsideV, CommonTitlebar titleBar) {
        // The implementation passes 0 here because the layout has no observable fields to watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.statusBarInsideV = statusBarInsideV;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityBaseTransparentTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseTransparentTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return (ActivityBaseTransparentTitlebarBinding)DataBindingUtil.inflate(inflater, R.layout.activity_base_transparent_titlebar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBaseTransparentTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseTransparentTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the caller has to add binding.getRoot() to a view or window itself.
        return (ActivityBaseTransparentTitlebarBinding)DataBindingUtil.inflate(inflater, R.layout.activity_base_transparent_titlebar, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityBaseTransparentTitlebarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseTransparentTitlebarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view passed in must carry this layout's tag, or BaseDataBinderMapper rejects it with
        // IllegalArgumentException.
        return (ActivityBaseTransparentTitlebarBinding)bind(bindingComponent, view, R.layout.activity_base_transparent_titlebar);
    }
}
