/*
 * Base binding for the common dialog layout: it holds the message, both buttons and the divider as
 * public fields, and every static inflate and bind overload ends in DataBindingUtil, using the
 * default component when none is given and casting the result to this type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;

/**
 * Binding for activity_common_dialog: a message above a left and a right button split by vDivider.
 */
public abstract class ActivityCommonDialogBinding extends ViewDataBinding {
    public final TextView alertMsgTv;
    public final TextView leftBtn;
    public final TextView rightBtn;
    /**
     * Typed as a plain View, so only View methods such as setVisibility are available on it.
     */
    public final View vDivider;
    /**
     * The subclass that maps the inflated layout supplies the views.
     */
    protected ActivityCommonDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView alertMsgTv, TextView leftBtn, TextView rightBtn, View vDivider) {
        // _localFieldCount is the number of observable slots the subclass tracks; its subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.alertMsgTv = alertMsgTv;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.vDivider = vDivider;
    }

    @NonNull
    public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated root to the given parent; the cast holds because
        // this layout id maps to a subclass of this type.
        return (ActivityCommonDialogBinding)DataBindingUtil.inflate(inflater, R.layout.activity_common_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the caller places the returned root.
        return (ActivityCommonDialogBinding)DataBindingUtil.inflate(inflater, R.layout.activity_common_dialog, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityCommonDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an activity_common_dialog layout.
        return (ActivityCommonDialogBinding)bind(bindingComponent, view, R.layout.activity_common_dialog);
    }
}
