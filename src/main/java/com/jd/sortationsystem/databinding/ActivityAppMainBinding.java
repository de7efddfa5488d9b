/*
 * Abstract typed binding for the layout activity_app_main. It exposes the floating filter button,
 * the four tab containers, three tab icons, the main content pane and the tab group as final
 * fields, and holds one bound variable, an AppMainVm, whose setter is left to the subclass. The
 * static inflate overloads inflate the layout through DataBindingUtil, using the default component
 * when none is supplied. bind wraps a view that is already inflated. Each result is cast to this
 * type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.homepage.viewmodel.AppMainVm;
import com.jd.sortationsystem.widget.SuspendView;

public abstract class ActivityAppMainBinding extends ViewDataBinding {
    /**
     * Bound view model; set through the subclass setter and read back by getAppMainVm, null until
     * set.
     */
    protected AppMainVm mAppMainVm;
    public final SuspendView filterBtn;
    public final LinearLayout itemTabLinearLayout0;
    public final LinearLayout itemTabLinearLayout1;
    public final LinearLayout itemTabLinearLayout2;
    public final LinearLayout itemTabLinearLayoutStock;
    public final ImageView ivItemTabCartImg;
    public final ImageView ivItemTabHomeImg;
    public final ImageView ivItemTabOrderImg;
    public final FrameLayout mainPane;
    public final TabGroupView tabGroupView;
    /**
     * The subclass looks the views up from the inflated layout and passes them in; the order must
     * match its argument list.
     */
    protected ActivityAppMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuspendView filterBtn, LinearLayout itemTabLinearLayout0,
        LinearLayout itemTabLinearLayout1, LinearLayout itemTabLinearLayout2, LinearLayout itemTabLinearLayoutStock, ImageView ivItemTabCartImg,
        ImageView ivItemTabHomeImg, ImageView ivItemTabOrderImg, FrameLayout mainPane, TabGroupView tabGroupView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterBtn = filterBtn;
        this.itemTabLinearLayout0 = itemTabLinearLayout0;
        this.itemTabLinearLayout1 = itemTabLinearLayout1;
        this.itemTabLinearLayout2 = itemTabLinearLayout2;
        this.itemTabLinearLayoutStock = itemTabLinearLayoutStock;
        this.ivItemTabCartImg = ivItemTabCartImg;
        this.ivItemTabHomeImg = ivItemTabHomeImg;
        this.ivItemTabOrderImg = ivItemTabOrderImg;
        this.mainPane = mainPane;
        this.tabGroupView = tabGroupView;
    }
    /**
     * The implementing subclass stores the value and schedules the view updates.
     */
    public abstract void setAppMainVm(@Nullable AppMainVm appMainVm);
    @Nullable
    public AppMainVm getAppMainVm() {
        return mAppMainVm;
    }

    @NonNull
    public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout, optionally attaching it to root, and casts the library's result to
        // this type.
        return (ActivityAppMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_app_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAppMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and not attached; the caller places the returned root view itself.
        return (ActivityAppMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_app_main, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityAppMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAppMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up or creates the binding for an existing view of this layout instead of inflating
        // a new one.
        return (ActivityAppMainBinding)bind(bindingComponent, view, R.layout.activity_app_main);
    }
}
