/*
 * Shows a list of grid entries, taken from the arguments bundle, as a vertical RecyclerView, and
 * tapping an entry turns the host activity's ViewPager to a matching page. onCreate reads the list
 * under "gridNumInfoList". initView finds the RecyclerView and wires the adapter with the click
 * listener. onActivityCreated then sets the LinearLayoutManager, so it needs initView to have
 * assigned recyclerView first.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseFragment;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskInfoAdapter;
import com.jd.sortationsystem.pickorderstore.entity.GridNumInfo;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailInfoActivity;

import java.util.List;

public class MultitaskInfoFragment extends BaseFragment {

    public RecyclerView recyclerView;

    private MultitaskInfoAdapter.ItemClickListener itemClickListener;

    public List<GridNumInfo> gridNumInfoList;
    public MultitaskInfoAdapter mMultitaskInfoAdapter;

    public static MultitaskInfoFragment newInstance() {
        MultitaskInfoFragment fragment = new MultitaskInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            gridNumInfoList = bundle.getParcelableArrayList("gridNumInfoList");
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.multitaskDetailRcv);

        // Row n selects pager page n + 1, so tapping the first row (position 0) shows page 1; the
        // cast needs the host to be MultitaskDetailInfoActivity, and a detached fragment ignores
        // the tap.
        itemClickListener = position -> {
            if(getActivity() != null){
                ((MultitaskDetailInfoActivity) getActivity()).mViewPager.setCurrentItem(position+1);
            }
        };

        // Without arguments, no adapter is set and the list stays blank.
        if(gridNumInfoList!=null){
            mMultitaskInfoAdapter = new MultitaskInfoAdapter(gridNumInfoList,itemClickListener);
            recyclerView.setAdapter(mMultitaskInfoAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_info_detail;
    }


}
