/*
 * Shows one order's SKUs as two linked lists built from order.skuCategory. Categories sit on the
 * left and a pinned-header product list on the right. newInstance stores the order in the field
 * and also as JSON in the arguments. onCreate rebuilds it from that JSON only when the field is
 * empty, as it is after the system recreates the fragment. Clicking a category jumps the right
 * list to that section, and user scrolling of the right list moves the left highlight. The
 * isScroll flag keeps the jump itself from changing the highlight. Tapping the notes opens a tips
 * dialog, and tapping the contact view calls order.phoneNo.
 */
package com.jd.sortationsystem.pickorder.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.entity.PickingTip;
import com.jd.sortationsystem.pickorder.adapter.CategoryAdapter;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.widget.PickingTipsDialog;

import java.util.ArrayList;

/**
 * 单订单 fragment
 */
public class SingleOrderFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the order as JSON.
     */
    public static String SINGLEORDER_FRAGMENT = "single_order_fragment";

    public Order order = null;

    /**
     * 左边的商品分类列表
     */
    ListView leftListView;

    /**
     * 右边的商品列表
     */
    PinnedHeaderListView rightListView;

    /**
     * 左边adapter
     */
    CategoryLeftAdapter leftAdapter;
    /**
     * 右边adapter
     */
    CategoryAdapter rightAdapter;

    TextView notesTv;
    TextView lianxi;

    /**
     * True only while the right list is being dragged or flung. Only then does its scrolling
     * change the left highlight.
     */
    private boolean isScroll = false;
    /* 小贴士弹框*/
    PickingTipsDialog ptd = null;

    public static SingleOrderFragment newInstance(Order order) {
        SingleOrderFragment fragment = new SingleOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(SINGLEORDER_FRAGMENT, GsonUtil.objectToJson(order));
        fragment.setArguments(args);
        fragment.order = order;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when newInstance already set the field, so JSON is parsed only for a fragment
        // the system has recreated.
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(SINGLEORDER_FRAGMENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_order_new;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        leftListView = rootView.findViewById(R.id.category_left_listview);
        rightListView = rootView.findViewById(R.id.category_right_listview);

        notesTv = rootView.findViewById(R.id.notes_tv);

        // Without an order, both lists stay empty and the notes view keeps its layout visibility.
        if (order != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategory);
            rightAdapter = new CategoryAdapter(getActivity(), order.skuCategory);
            leftListView.setAdapter(leftAdapter);
            rightListView.setAdapter(rightAdapter);

            if (order.notes != null && !order.notes.isEmpty()) {
                //增加备注信息
                notesTv.setVisibility(View.VISIBLE);
                notesTv.setText("备注：" + order.notes);
            }
        }

        // The listener is set even when the notes view was not made visible above.
        notesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipsDialog();
            }
        });

        lianxi = rootView.findViewById(R.id.lianxi_tv);
        lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.callAction(getActivity(), order.phoneNo);
            }
        });

        // Sets isScroll to false first, so the scroll events from setSelection leave the clicked
        // category highlighted.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                int subindex = 0;
                // Each earlier section counts its items plus one header row, which gives the flat
                // index of the target section's header. If section 0 has 3 items and section 1 has
                // 2, clicking position 2 gives (3+1)+(2+1)=7.
                for (int i = 0; i < position; i++) {
                    subindex += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(subindex);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                // Highlights the left entry whose index equals the section of the first visible
                // right row. Nothing changes if that section is outside the left list's count.
                if (isScroll)
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            break;
                        }
                    }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog is built once with the tips from that first call and reused afterwards. It cannot
     * be dismissed by back or by an outside touch, and it is not shown while the activity is
     * finishing.
     */
    private void showTipsDialog() {
        if (ptd == null) {
            ptd = new PickingTipsDialog(getActivity(), getTipsDialogData());
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);
        }
        if (!getActivity().isFinishing()) {
            ptd.show();
        }
    }

    /**
     * Returns at most one tip: a title formatted with sOrderId and the notes in quotation marks.
     * Empty notes give an empty array.
     */
    private PickingTip[] getTipsDialogData() {
        ArrayList<PickingTip> pickingTips = new ArrayList<>();
        if (!order.notes.equals("")) {
            PickingTip pickingTip = new PickingTip();
            pickingTip.title = String.format(getResources().getString(R.string.pick_tipdialog_title2), order.sOrderId);
            pickingTip.msg = "“" + order.notes + "”";
            pickingTips.add(pickingTip);
        }
        return pickingTips.toArray(new PickingTip[pickingTips.size()]);
    }
}
