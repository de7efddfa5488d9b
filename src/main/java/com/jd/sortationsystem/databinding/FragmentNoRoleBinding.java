/*
 * Declares the typed binding for the fragment_no_role layout: six view fields and one NoRoleVm
 * variable, with static inflate and bind helpers that return this type. Each helper without a
 * DataBindingComponent forwards to its overload using DataBindingUtil.getDefaultComponent(). All
 * of them end in DataBindingUtil, which builds the concrete subclass for this layout.
 */
package com.jd.sortationsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.homepage.viewmodel.NoRoleVm;

public abstract class FragmentNoRoleBinding extends ViewDataBinding {
    public final ImageView imageMessage;
    public final ImageView imgNorole;
    public final RelativeLayout layoutMessage;
    public final ImageView redMarkGrpInformation;
    public final TextView txtContent;
    public final TextView txtToCourse;

    /**
     * Returned as is by getNoRoleVm; only subclasses can assign it, so it stays null until
     * setNoRoleVm has been called.
     */
    protected NoRoleVm mNoRoleVm;

    protected FragmentNoRoleBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, ImageView imageMessage, ImageView imgNorole,
        RelativeLayout layoutMessage, ImageView redMarkGrpInformation,
        TextView txtContent, TextView txtToCourse) {
        // _localFieldCount is passed up unchanged and gives the number of observable slots the
        // concrete subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageMessage = imageMessage;
        this.imgNorole = imgNorole;
        this.layoutMessage = layoutMessage;
        this.redMarkGrpInformation = redMarkGrpInformation;
        this.txtContent = txtContent;
        this.txtToCourse = txtToCourse;
    }

    public abstract void setNoRoleVm(NoRoleVm noRoleVm);

    public NoRoleVm getNoRoleVm() {
        return mNoRoleVm;
    }

    public static FragmentNoRoleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNoRoleBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, DataBindingComponent _bindingComponent) {
        // With attachToRoot true, the inflated views are added to root; with false, root only
        // supplies layout parameters.
        return ((FragmentNoRoleBinding) DataBindingUtil.inflate (inflater, R.layout.fragment_no_role, root, attachToRoot, _bindingComponent));
    }

    public static FragmentNoRoleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNoRoleBinding inflate(LayoutInflater inflater, DataBindingComponent _bindingComponent) {
        // Passes a null parent and false, so the view is inflated with no parent and the caller
        // must attach it.
        return ((FragmentNoRoleBinding) DataBindingUtil.inflate (inflater, R.layout.fragment_no_role, null, false, _bindingComponent));
    }

    public static FragmentNoRoleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNoRoleBinding bind(View view, DataBindingComponent _bindingComponent) {
        // Looks up the binding for a view already inflated from fragment_no_role, giving the
        // layout id for the check.
        return (FragmentNoRoleBinding)bind(_bindingComponent, view, R.layout.fragment_no_role);
    }
}
