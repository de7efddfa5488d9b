/*
 * Abstract typed binding for the layout activity_act_detail. It holds the six views the layout
 * exposes as final fields, plus two bound variables, an ActivityDetailVm and a ChooseActivity
 * item, whose setters are left to the subclass. The static inflate overloads inflate the layout
 * through DataBindingUtil, using the default binding component when none is given. bind attaches
 * to a view that is already inflated. Each result is cast to this type.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.makemoney.viewmodel.ActivityDetailVm;

public abstract class ActivityActDetailBinding extends ViewDataBinding {
    /**
     * Written by the subclass setter and read back through getActivityDetailVm; null until it is
     * set.
     */
    protected ActivityDetailVm mActivityDetailVm;
    /**
     * Item currently bound, set through setItem in the subclass.
     */
    protected ChooseActivityResult.ChooseActivity mItem;
    public final TextView activityActNameTv;
    public final TextView activityContentTv;
    public final TextView activityTimeTv;
    public final TextView activityTop2Tv;
    public final RelativeLayout activityTopRl;
    public final TextView moneyMainTaskButton;
    /**
     * Views are looked up by the subclass and passed in. _localFieldCount is the number of
     * observable fields the binding tracks.
     */
    protected ActivityActDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView activityActNameTv, TextView activityContentTv,
        TextView activityTimeTv, TextView activityTop2Tv, RelativeLayout activityTopRl, TextView moneyMainTaskButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityActNameTv = activityActNameTv;
        this.activityContentTv = activityContentTv;
        this.activityTimeTv = activityTimeTv;
        this.activityTop2Tv = activityTop2Tv;
        this.activityTopRl = activityTopRl;
        this.moneyMainTaskButton = moneyMainTaskButton;
    }
    public abstract void setActivityDetailVm(@Nullable ActivityDetailVm activityDetailVm);
    @Nullable
    public ActivityDetailVm getActivityDetailVm() {
        return mActivityDetailVm;
    }

    public abstract void setItem(@Nullable ChooseActivityResult.ChooseActivity item);
    @Nullable
    public ChooseActivityResult.ChooseActivity getItem() {
        return mItem;
    }

    @NonNull
    public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityActDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_act_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (ActivityActDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_act_detail, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityActDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityActDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds to an already inflated view of this layout instead of inflating a new one.
        return (ActivityActDetailBinding)bind(bindingComponent, view, R.layout.activity_act_detail);
    }
}
