package com.jd.sortationsystem.information.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityInformationListBinding;
import com.jd.sortationsystem.information.fragment.InformationTabFragment;
import com.jd.sortationsystem.information.model.InformationList;
import com.jd.sortationsystem.information.model.InformationListResult;
import com.jd.sortationsystem.information.viewmodel.InformationListVm;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: one tab per notice type, titled with the type's unread count, each tab a list of its
 * notices. The store comes from the selected store, or from "key_make_money_station_no" when none
 * is selected. The unread total also sets the red mark the main page's tabs show.
 */
public class InformationListActivity extends BaseActivity<InformationListVm> {

    private static final int PAGE_SIZE = 20;

    private ActivityInformationListBinding mListBinding;
    private String mStationNo;
    private List<InformationList.TypesBean> mTypes = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_information_list, contentContainerFl, true);
        initView();

        mStationNo = getIntent().getStringExtra("key_make_money_station_no");
        refreshTabTitle();
    }

    private void initView() {
        titleBar.setVisibility(View.GONE);
        mListBinding.titleTV.setText(R.string.home_information_title);
        mListBinding.titleBar.setNavigationIcon(R.mipmap.ic_information_back);
        mListBinding.titleBar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected InformationListVm getViewModel() {
        return ViewModelProviders.of(this).get(InformationListVm.class);
    }

    /**
     * Asks again for the notice types and their unread counts; the first page of all types
     * carries them.
     */
    public void refreshTabTitle() {
        viewModel.getInformationListDate(mStationNo, "", 1, PAGE_SIZE);
    }

    @Override
    protected void handleEvent(EventMessage event) {
        switch (event.what) {
            case InformationListVm.EVENT_TYPE_GET_TAB_TITLE_CODE_SUCCESS: {
                InformationListResult result = (InformationListResult) event.data;
                List<InformationList.TypesBean> types = null;
                if (result != null && result.result != null) {
                    types = result.result.types;
                }
                int unreadCount = 0;
                if (types != null) {
                    for (InformationList.TypesBean type : types) {
                        unreadCount += type.unreadcnt;
                    }
                }
                updateUnreadMark(unreadCount);
                showTabs(types);
            }
            break;
            case InformationListVm.EVENT_TYPE_GET_TAB_TITLE_CODE_FAIL: {
                if (mTypes.isEmpty()) {
                    showTabs(null);
                }
                if (event.data instanceof String) {
                    MyToast.getInstance().alertToast((String) event.data);
                }
            }
            break;
            default:
                break;
        }
    }

    private void showTabs(List<InformationList.TypesBean> types) {
        if (types == null || types.isEmpty()) {
            mListBinding.emptyDataLinearLayout.setVisibility(View.VISIBLE);
            mListBinding.informationTabLayout.setVisibility(View.GONE);
            mListBinding.informationTabViewPager.setVisibility(View.GONE);
            return;
        }
        mListBinding.emptyDataLinearLayout.setVisibility(View.GONE);
        mListBinding.informationTabLayout.setVisibility(View.VISIBLE);
        mListBinding.informationTabViewPager.setVisibility(View.VISIBLE);

        if (mPagerAdapter != null && mTypes.size() == types.size()) {
            // Same tabs: only the titles and their counts change.
            mTypes.clear();
            mTypes.addAll(types);
            mPagerAdapter.notifyDataSetChanged();
            return;
        }

        mTypes.clear();
        mTypes.addAll(types);
        mFragments.clear();
        for (InformationList.TypesBean type : mTypes) {
            mFragments.add(InformationTabFragment.newInstance(type.typeid, mStationNo));
        }
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                InformationList.TypesBean type = mTypes.get(position);
                if (type.unreadcnt > 0) {
                    return type.name + "(" + type.unreadcnt + ")";
                }
                return type.name;
            }
        };
        mListBinding.informationTabViewPager.setOffscreenPageLimit(mFragments.size());
        mListBinding.informationTabViewPager.setAdapter(mPagerAdapter);
        mListBinding.informationTabLayout.setupWithViewPager(mListBinding.informationTabViewPager);
    }

    /**
     * Keeps the main page's red mark in step with what the notice list reports.
     */
    private void updateUnreadMark(int unreadCount) {
        SharePreferencesUtils.writeBooleanConfig("key_is_has_unread_information", unreadCount > 0, this);
        EventBus.getDefault().post(new UnreadInformationEvent());
    }
}
