package com.jd.sortationsystem.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.FragmentInformationTabBinding;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.information.adapter.InformationListAdapter;
import com.jd.sortationsystem.information.model.InformationList;
import com.jd.sortationsystem.information.viewmodel.TabVm;
import com.privanex.arch.BaseFragment2;
import com.privanex.arch.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One notice type of the message centre: its notices page by page, pull to refresh and load more.
 * Tapping a notice opens its detail; coming back from a read notice reloads the list and the tab
 * titles with their unread counts.
 */
public class InformationTabFragment extends BaseFragment2<TabVm> {

    private static final String KEY_TYPE_ID = "key_information_type_id";
    private static final String KEY_STATION_NO = "key_make_money_station_no";
    private static final int PAGE_SIZE = 20;
    private static final int INFORMATION_DETAIL_REQUEST_CODE = 102;

    FragmentInformationTabBinding mTabBinding;
    private String mTypeId;
    private String mStationNo;
    /**
     * The page the next load asks for; a refresh starts again at 1.
     */
    private int mPageNo = 1;
    private boolean isRefresh = true;
    private List<InformationList.NlstBean> mInformationList = new ArrayList<>();
    private InformationListAdapter mAdapter;

    public static InformationTabFragment newInstance(String typeId, String stationNo) {
        InformationTabFragment fragment = new InformationTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_ID, typeId);
        bundle.putString(KEY_STATION_NO, stationNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TabVm initViewModel() {
        return ViewModelProviders.of(this).get(TabVm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTabBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_information_tab, container, false);
        mTabBinding.setTabVm(viewModel);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(KEY_TYPE_ID);
            mStationNo = getArguments().getString(KEY_STATION_NO);
        }

        mAdapter = new InformationListAdapter(getActivity(), mInformationList);
        mTabBinding.informationTabListView.setAdapter(mAdapter);
        mTabBinding.informationTabListView.setOnItemClickListener((parent, view, position, id) -> {
            InformationList.NlstBean information = mAdapter.getItem(position);
            if (information == null || TextUtils.isEmpty(information.nid)) {
                return;
            }
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            intent.putExtra("key_information_detail_page", information.nid);
            startActivityForResult(intent, INFORMATION_DETAIL_REQUEST_CODE);
        });

        mTabBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return checkContentCanBePulledDown(frame, mTabBinding.informationTabListView, header);
            }
        });
        mTabBinding.ptrFrameLayout.setLoadMoreEnable(true);
        mTabBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                viewModel.getInformationListDate(mStationNo, mTypeId, mPageNo, PAGE_SIZE);
            }
        });

        refreshData();
        return mTabBinding.getRoot();
    }

    private void refreshData() {
        isRefresh = true;
        mPageNo = 1;
        viewModel.getInformationListDate(mStationNo, mTypeId, mPageNo, PAGE_SIZE);
    }

    @Override
    protected void handleEvent(EventMessage event) {
        switch (event.what) {
            case TabVm.EVENT_TYPE_GET_INFORMATION_LIST_CODE_SUCCESS: {
                InformationList informationList = (InformationList) event.data;
                if (isRefresh) {
                    mInformationList.clear();
                }
                boolean hasMore = false;
                if (informationList != null) {
                    if (informationList.nlst != null) {
                        mInformationList.addAll(informationList.nlst);
                    }
                    hasMore = informationList.pg != null && informationList.pg.hasn;
                }
                mPageNo++;
                mAdapter.notifyDataSetChanged();
                completeLoading(hasMore);
            }
            break;
            case TabVm.EVENT_TYPE_GET_INFORMATION_LIST_CODE_FAIL: {
                completeLoading(true);
                if (event.data instanceof String && !TextUtils.isEmpty((String) event.data)) {
                    MyToast.getInstance().alertToast((String) event.data);
                }
            }
            break;
            default:
                break;
        }
    }

    private void completeLoading(boolean hasMore) {
        if (isRefresh) {
            mTabBinding.ptrFrameLayout.refreshComplete();
        } else {
            mTabBinding.ptrFrameLayout.loadMoreComplete(hasMore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002: the notice was read, so its mark and the unread counts change
        if (requestCode == INFORMATION_DETAIL_REQUEST_CODE && resultCode == InformationDetailActivity.RESULT_CODE_READ) {
            refreshData();
            if (getActivity() instanceof InformationListActivity) {
                ((InformationListActivity) getActivity()).refreshTabTitle();
            }
        }
    }
}
