package com.jd.sortationsystem.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.databinding.FragmentNoRoleBinding;
import com.jd.sortationsystem.homepage.viewmodel.NoRoleVm;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.privanex.arch.BaseFragment2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoRoleFragment extends BaseFragment2<NoRoleVm> {

    FragmentNoRoleBinding mNoRoleBinding;
    private int moduleTpye;

    @Override
    protected NoRoleVm initViewModel() {
        return ViewModelProviders.of(this).get(NoRoleVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mNoRoleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_no_role, container, false);
        mNoRoleBinding.setNoRoleVm(viewModel);
        if (getArguments() != null) {
            moduleTpye = getArguments().getInt("moduleType", -1);
        }
        viewModel.setModelData(moduleTpye);
        mNoRoleBinding.txtToCourse.setOnClickListener(v -> H5CommonActivity.startUniversityDetail(getActivity(),
                viewModel.newsId));
        mNoRoleBinding.layoutMessage.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(),InformationListActivity.class));
        });
        return mNoRoleBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onResume() {
        super.onResume();
        updateUnreadMark();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadInformationEvent(UnreadInformationEvent event) {
        updateUnreadMark();
    }

    private void updateUnreadMark() {
        if (SharePreferencesUtils.readBooleanConfig("key_is_has_unread_information", false, getActivity())) {
            mNoRoleBinding.redMarkGrpInformation.setVisibility(View.VISIBLE);
        } else {
            mNoRoleBinding.redMarkGrpInformation.setVisibility(View.GONE);
        }
    }

}
