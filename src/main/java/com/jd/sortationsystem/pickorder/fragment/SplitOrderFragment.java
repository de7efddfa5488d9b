/*
 * Shows one split order's SKUs in the same linked category and product lists as the single-order
 * view, plus a bottom scan button for binding the order. The order comes through newInstance or is
 * rebuilt from its JSON argument. The pick id comes from the host, which must be a
 * BasePickingActivity. Order state decides the bottom bar: a cancelled order hides it, a finished
 * pick disables the button, and otherwise the button opens CaptureActivity for a result. A result
 * code of 100 disables the button and posts a SaomaEvent on EventBus, so other screens can refresh
 * the order.
 */
package com.jd.sortationsystem.pickorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.entity.PickingTip;
import com.jd.sortationsystem.listener.SaomaEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryAdapter;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorder.window.BasePickingActivity;
import com.jd.sortationsystem.widget.PickingTipsDialog;
import com.jd.sortationsystem.zxing.CaptureActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 拆分订单fragment
 */
public class SplitOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the order as JSON.
     */
    public static String SPLITORDER_FRAGMENT = "split_order_fragment";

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
    Button saohuBtn;

    private String pickId;

    private RelativeLayout sBottomLayout;

    /**
     * 扫码请求码
     */
    int saomaRequestCode = 1002;

    private boolean isFinished = false;
    /**
     * True only while the right list is being dragged or flung. Only then does its scrolling
     * change the left highlight.
     */
    private boolean isScroll = false;
    /* 小贴士弹框*/
    PickingTipsDialog ptd = null;

    public static SplitOrderFragment newInstance(Order order) {
        SplitOrderFragment fragment = new SplitOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(SPLITORDER_FRAGMENT, GsonUtil.objectToJson(order));
        fragment.setArguments(args);
        fragment.order = order;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFinished = false;
        // Skipped when newInstance already set the field, so JSON is parsed only for a fragment
        // the system has recreated.
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(SPLITORDER_FRAGMENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_split_order_new;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        leftListView = rootView.findViewById(R.id.category_left_listview);
        rightListView = rootView.findViewById(R.id.category_right_listview);

        notesTv = rootView.findViewById(R.id.notes_tv);

        sBottomLayout = rootView.findViewById(R.id.saoma_bottom_layout);
        saohuBtn = rootView.findViewById(R.id.saoma_btn);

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

        lianxi = rootView.findViewById(R.id.lianxi_tv);
        // The cast fails unless the host activity is a BasePickingActivity. The id is read once
        // here and sent with every scan request.
        pickId = ((BasePickingActivity) getActivity()).getPickId();

        // Without an order, no click, item or scroll listener is attached below.
        if (order == null) {
            return;
        }

        // yn 1 hides the whole bottom bar, and pickStatus 4 shows the button disabled. Neither of
        // those branches gives the scan button a click listener; only the remaining orders get
        // one.
        if (order.yn == 1) { // 取消订单
            isFinished = true;
            sBottomLayout.setVisibility(View.GONE);
        } else {
            if (order.pickStatus == 4) { // 如果订单分拣完成
                isFinished = true;
                setButtonEnable();
            } else {
                saohuBtn.setOnClickListener(this);
            }
        }
        lianxi.setOnClickListener(this);
        notesTv.setOnClickListener(this);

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

    /**
     * Changes only the button, not the bottom bar. saohuBtn is assigned in initView, so this must
     * run after the view is created.
     */
    public void setButtonVisible(boolean flag) {
        if (flag) {
            saohuBtn.setVisibility(View.VISIBLE);
        } else {
            saohuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lianxi_tv:
                CommonUtils.callAction(getActivity(), order.phoneNo);
                break;
            case R.id.notes_tv:
                showTipsDialog();
                break;
            // The scan screen gets originFlag 1, this fragment's pick id and the order id, and its
            // result comes back to onActivityResult under saomaRequestCode.
            case R.id.saoma_btn: {
                // 跳到二维码扫描界面
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("originFlag", 1);
                intent.putExtra("pickNo", pickId);
                intent.putExtra("orderNo", order.orderId);
                startActivityForResult(intent, saomaRequestCode);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for the scan request counts as a successful binding. Any other
        // result leaves the button and state unchanged.
        if (requestCode == saomaRequestCode && resultCode == 100) {
            //扫码绑定周转箱回调成功
            isFinished = true;
            // The button is disabled before the event is posted. The event carries the order id
            // and true.
            setButtonEnable();
            //Order返回刷新状态
            EventBus.getDefault().post(new SaomaEvent(order.orderId, true));
        }
    }

    /**
     * Disables and restyles the scan button and changes its text to already_saoma_bangding. It is
     * used both for orders that were already finished and after a successful scan.
     */
    private void setButtonEnable() {
        saohuBtn.setEnabled(false);
        saohuBtn.setBackgroundResource(R.drawable.bg_common_btn_darkgray_no_corner);
        saohuBtn.setTextColor(getResources().getColor(R.color.txt_color_gray));
        saohuBtn.setText(getString(R.string.already_saoma_bangding));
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

    private PickingTip[] getTipsDialogData() {
        // Returns null without an order. The notes click that leads here is only attached when an
        // order exists.
        if (order == null) return null;
        ArrayList<PickingTip> pickingTips = new ArrayList<>();
        // Returns at most one tip: a title formatted with sOrderId and the notes in quotation
        // marks. Empty notes give an empty array.
        if (!order.notes.equals("")) {
            PickingTip pickingTip = new PickingTip();
            pickingTip.title = String.format(getResources().getString(R.string.pick_tipdialog_title2), order.sOrderId);
            pickingTip.msg = "“" + order.notes + "”";
            pickingTips.add(pickingTip);
        }
        return pickingTips.toArray(new PickingTip[pickingTips.size()]);
    }
}
