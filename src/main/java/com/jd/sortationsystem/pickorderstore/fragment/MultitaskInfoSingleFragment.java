/*
 * Shows one grid's pick tasks as a category list on the left and a sectioned SKU list on the
 * right, with one action picked from the grid's type and expType. onCreate reads a GridNumInfo
 * under "gridNumInfos". initView finds the views, hides both buttons and, if a grid is present,
 * posts a detail request; when that succeeds, the order is stored and setData runs. setData builds
 * both adapters, derives each category's state from the local database, links left taps to right
 * scrolling, colours the grid header and sets orderType, which the finish button's switch reads
 * when tapped. Each action that completes ends in backAndRemoveTag, which passes this grid to the
 * host MultitaskDetailInfoActivity.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskSingleNewAdapter;
import com.jd.sortationsystem.pickorderstore.entity.GridNumInfo;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailInfoActivity;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拣选单 Fragment
 */

public class MultitaskInfoSingleFragment extends BaseFragment {

    /**
     * Request code for the order-modify page; onActivityResult unbinds the grid only when it comes
     * back paired with RESULT_CODE_PRINT_ORDER_FINISH.
     */
    public static final int REQUEST_CODE_MODIFY_ORDER = 10001;
    public static final int RESULT_CODE_PRINT_ORDER_FINISH = 10002;

    private MultitaskSingleNewAdapter rightAdapter;
    private CategoryLeftAdapter leftAdapter;

    private PinnedHeaderListView rightListView;
    private ListView leftListView;
    private TextView taskTopOrderIdTv;
    private TextView txt_grid_num;
    private TextView txt_notice_content;
    private LinearLayout taskToplayout;
    private Button pickAddBtn, finishedBtn;
    private RelativeLayout toplayout;
    private LinearLayout taskTopContainLl;
    private LinearLayout layout_grid_info;
    private LinearLayout botton_btn;
    private ConstraintLayout remarksRL;

    private PickOrder order = null;
    private GridNumInfo gridNumInfo;

    /**
     * This flag, quehuoFlag, categoryfinishlist and progressValue are reset and fully recomputed
     * on each handlePickOrderState call.
     */
    private boolean operateAllFlag = false;//是否所有商品都已处理
    private boolean quehuoFlag = false;//是否存在没货商品
    /**
     * Filled by handlePickOrderState and handed to the left adapter through setFinishindex.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap();//key=品类位置-value=处理状态(0=未处理；1=缺货；2=已处理) => 拣货完成
    private int progressValue = 0;

    public boolean isNeedPickDone = false;//是否需要POST拣选单完成状态

    /**
     * True only while the right list is being dragged or flung, so that onScroll moves the left
     * selection for user scrolls but not for the jump made after a left tap.
     */
    private boolean isScroll = false;

    /**调整订单类型*/
    private int orderType;
    /**上墙*/
    private static final int MULTITASK_TYPE_UPWALL = 300001;
    /**打包完成*/
    private static final int MULTITASK_TYPE_PACK_FINISH = 300002;
    /**订单调整*/
    private static final int MULTITASK_TYPE_ORDER_MODIFY = 300003;
    /**订单报空*/
    private static final int MULTITASK_TYPE_ORDER_CANCEL = 300004;


    /**
     * Takes no arguments; the caller must put a GridNumInfo under "gridNumInfos" in the arguments,
     * or no request is made and the screen stays empty.
     */
    public static MultitaskInfoSingleFragment newInstance() {
        MultitaskInfoSingleFragment fragment = new MultitaskInfoSingleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            gridNumInfo = bundle.getParcelable("gridNumInfos");
        }
    }

    @Override
    protected void initView(View mRootView,Bundle savedInstanceState){
        taskTopContainLl = mRootView.findViewById(R.id.taskTopContainLl);
        taskToplayout = mRootView.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = mRootView.findViewById(R.id.taskTopOrderIdTv);
        toplayout = mRootView.findViewById(R.id.toplayout);
        remarksRL = mRootView.findViewById(R.id.remarksRL);

        toplayout.setVisibility(View.GONE); //一键开门
        taskToplayout.setVisibility(View.GONE); //已拣选数量抬头
        taskTopOrderIdTv.setText("拣货袋");

        leftListView = mRootView.findViewById(R.id.category_left_listview);
        rightListView = mRootView.findViewById(R.id.category_right_listview);
        finishedBtn = mRootView.findViewById(R.id.pick_finish_btn);
        pickAddBtn = mRootView.findViewById(R.id.pick_add_btn);

        botton_btn = mRootView.findViewById(R.id.botton_btn);
        // Both buttons start hidden; setData shows only the ones the grid's type calls for, once
        // the detail has loaded.
        pickAddBtn.setVisibility(View.GONE);
        finishedBtn.setVisibility(View.GONE);

        layout_grid_info = mRootView.findViewById(R.id.layout_grid_info);
        txt_grid_num = mRootView.findViewById(R.id.txt_grid_num);
        txt_notice_content = mRootView.findViewById(R.id.txt_notice_content);

        // With no grid, nothing is loaded and setData never runs.
        if(gridNumInfo != null){
            getOrerDetail(gridNumInfo.pickTaskIds);
        }
    }

    /**
     * Called only from a successful detail response after order is set; the null check guards any
     * other caller.
     */
    private void setData(){
        if (order == null){
            return;
        }

        // A null category list is replaced by empty lists, so both adapters and the tap and scroll
        // handlers work with zero categories.
        if (order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new MultitaskSingleNewAdapter(getActivity(), order.skuCategorys,0);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<SkuCategory>());
            rightAdapter = new MultitaskSingleNewAdapter(getActivity(), new ArrayList<SkuCategory>(), 0);
        }

        remarksRL.setVisibility(View.GONE);

        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // Fills categoryfinishlist with this order's states before the map is given to the left
        // adapter.
        handlePickOrderState();
        leftAdapter.setFinishindex(categoryfinishlist);

        finishedBtn.setText(getResources().getString(R.string.all_picked_finished));

        // The add button acts only for ORDER_MODIFY, the one case in which setData makes it
        // visible.
        pickAddBtn.setOnClickListener(view -> {
            if (orderType == MULTITASK_TYPE_ORDER_MODIFY){
                //暂不调整操作，货袋解除绑定
                backAndRemoveTag();
            }
        });

        // orderType is set further down in setData, after this listener is made; it is read at tap
        // time, so the switch sees the final value. Values not listed do nothing, and in that case
        // the button is hidden anyway.
        finishedBtn.setOnClickListener(view -> {

            switch (orderType){

                case MULTITASK_TYPE_UPWALL:
                    //货袋解除绑定
                    backAndRemoveTag();
                    break;
                case MULTITASK_TYPE_PACK_FINISH:
                    //打包完成
                    packTaskFinish();
                    break;
                case MULTITASK_TYPE_ORDER_MODIFY:

                    //调整订单
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds the page fragment from the merged task id and the adjusted task ids;
                    // for combineTaskId "M1" and ids ["a","b"] the text is
                    // "&mergeTaskId=M1&taskIds=a,b#orderModify".
                    stringBuilder.append("&mergeTaskId=");
                    stringBuilder.append(gridNumInfo.combineTaskId);
                    stringBuilder.append("&taskIds=");
                    for (int i = 0;i < gridNumInfo.adjustPickTaskIdList.size();i ++){
                        // A comma goes only before the second and later ids, so an empty list
                        // leaves "&taskIds=" followed directly by "#orderModify".
                        if (i == 0){
                            stringBuilder.append(gridNumInfo.adjustPickTaskIdList.get(i));
                        }else {
                            stringBuilder.append(",");
                            stringBuilder.append(gridNumInfo.adjustPickTaskIdList.get(i));
                        }
                    }
                    stringBuilder.append("#orderModify");
                    // The outcome comes back through onActivityResult with
                    // REQUEST_CODE_MODIFY_ORDER.
                    H5CommonActivity.startMultitaskOrderModifyForResult(getContext(), stringBuilder.toString(), REQUEST_CODE_MODIFY_ORDER);
                    break;
                case MULTITASK_TYPE_ORDER_CANCEL:
                    //报空
                    forceReleaseGrid();
                    break;
            }
        });

        /**
         * 品类选择
         */
        leftListView.setOnItemClickListener((parent, view, position, id) -> {
            // Clearing the flag keeps onScroll from overriding the tapped row while the right list
            // jumps.
            isScroll = false;
            leftAdapter.setSelectState(position);
            int i = 0;
            int categoryIndex = 0;
            // A section's flat position is the sum of the earlier sections' item counts plus one
            // header row for each; with counts 3 and 2, tapping category 2 gives (3+1)+(2+1)=7.
            for (categoryIndex = 0; categoryIndex < position; categoryIndex++) {
                i += rightAdapter.getCountForSection(categoryIndex) + 1;//item
            }
            rightListView.setSelection(i);
        });

        /**
         * 监听右边ListView的滑动事件
         */
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle counts as user scrolling.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                // Scrolls made while isScroll is false, such as the jump after a left tap, leave
                // the left selection unchanged.
                if (isScroll) {
                    // The section is selected only if its index is below the left adapter's item
                    // count.
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        // The first visible row decides the section, so a header pinned at the top
                        // selects its own category.
                        int sectionIndex = rightAdapter.getSectionForPosition(firstVisibleItem);
                        if (i == sectionIndex) {
                            leftAdapter.setSelectState(i);
                            break;
                        }
                    }
                }
            }
        });

        // Colours come without a leading '#'; an unparsable or missing value makes parseColor
        // throw, and the empty catch keeps the layout's current colours.
        try {
            layout_grid_info.setBackgroundColor(Color.parseColor("#"+gridNumInfo.bgColor));
            txt_grid_num.setTextColor(Color.parseColor("#"+gridNumInfo.gridColor));
        }catch (Exception e){

        }

        layout_grid_info.setVisibility(View.VISIBLE);
        // An empty grid number or "0" is shown as "--".
        if (TextUtils.isEmpty(gridNumInfo.gridNum) || TextUtils.equals("0",gridNumInfo.gridNum)){
            txt_grid_num.setText("--");
        }else {
            txt_grid_num.setText(gridNumInfo.gridNum);
        }

        txt_notice_content.setText(gridNumInfo.typeDesc);

        // The bottom bar is shown by default and hidden again only in the final else branch.
        botton_btn.setVisibility(View.VISIBLE);

        // Branches are tried in order. Because && binds tighter than ||, the last condition
        // matches type "5009" whatever its expType, and matches "4001" or "4009" only with expType
        // "2". For example, "4009" with expType "1" gives ORDER_MODIFY with both buttons, and
        // "4001" with expType "2" gives ORDER_CANCEL.
        if (gridNumInfo.type.equals("4001") &&
                (gridNumInfo.expType.equals("0") || gridNumInfo.expType.equals("1"))){
            //上墙完成
            orderType = MULTITASK_TYPE_UPWALL;
            pickAddBtn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.VISIBLE);
            finishedBtn.setText("上墙完成");
        }else if (gridNumInfo.type.equals("4009")
                && gridNumInfo.expType.equals("0")){
            //打包完成
            orderType = MULTITASK_TYPE_PACK_FINISH;
            pickAddBtn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.VISIBLE);
            finishedBtn.setText("已打包，释放格子");
        }else if(gridNumInfo.type.equals("4009")
                && gridNumInfo.expType.equals("1")){

            //订单调整
            orderType = MULTITASK_TYPE_ORDER_MODIFY;
            pickAddBtn.setText("暂不调整");
            finishedBtn.setText("调整订单");
            pickAddBtn.setVisibility(View.VISIBLE);
            finishedBtn.setVisibility(View.VISIBLE);

        }else if ((gridNumInfo.type.equals("4001") || gridNumInfo.type.equals("4009"))
                && gridNumInfo.expType.equals("2")
                || gridNumInfo.type.equals("5009")){
            //订单报空
            orderType = MULTITASK_TYPE_ORDER_CANCEL;
            // Report-empty shows only the finish button, which calls forceReleaseGrid.
            pickAddBtn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.VISIBLE);
            finishedBtn.setText("释放格子");

        }else {
            //其它类型不显示操作按钮

            pickAddBtn.setVisibility(View.GONE);
            finishedBtn.setVisibility(View.GONE);
            botton_btn.setVisibility(View.GONE);

        }
    }

    /**
     * The cast needs the host to be MultitaskDetailInfoActivity; if the fragment is detached,
     * nothing happens.
     */
    private void backAndRemoveTag(){
        if (getActivity() != null){
            ((MultitaskDetailInfoActivity) getActivity()).removeOrderTag(gridNumInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_detail_all;
    }

    /**
     * Checks each SKU in the database, first for state 1 and then for state 2, so state 1 wins
     * when both match. A category starts at 2; any state-1 SKU sets it to 1, and an unhandled SKU
     * lowers it to 0 only while it is still 2, so 1 outranks 0. SKUs in states [2,0,1] give 2→0→1
     * = 1, and [1,0] stays 1. progressValue adds skuCount for state-2 SKUs only.
     */
    public void handlePickOrderState() {
        if (order == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        // If skuCategorys or a skuList is null, the thrown exception is caught and logged, and the
        // states computed before that point are kept.
        try {
            List<SkuCategory> temlist = order.skuCategorys;
            for (int itemF = 0, listSizeF = temlist.size(); itemF < listSizeF; itemF++) {
                int skumaxstate = 2;
                List<Sku> list = temlist.get(itemF).skuList;
                for (int itemS = 0, listSizeS = list.size(); itemS < listSizeS; itemS++) {
                    if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, list.get(itemS).skuId) > 0) {
                        // The state is written onto the SKU objects themselves, so later readers
                        // of order.skuCategorys see it.
                        list.get(itemS).state = 1;
                        skumaxstate = 1;
                        quehuoFlag = true;
                    } else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, list.get(itemS).skuId) > 0) {
                        list.get(itemS).state = 2;
                        progressValue += list.get(itemS).skuCount;
                    } else {
                        list.get(itemS).state = 0;
                        operateAllFlag = false;
                        if (skumaxstate == 2) {
                            skumaxstate = 0;
                        }
                    }
                }

                categoryfinishlist.put(itemF, skumaxstate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("printWithMergeTaskId", "requestCode=" + requestCode + " resultCode=" + resultCode);
        //订单调整后，订单详情页返回，当前处于选单页 移除tag
        if (requestCode == REQUEST_CODE_MODIFY_ORDER && resultCode == RESULT_CODE_PRINT_ORDER_FINISH) {
            Log.e("printWithMergeTaskId", "移除Tag");
            backAndRemoveTag();
        }
    }

    /**
     * 拣选单详情
     * @param pickTaskIds
     */
    private void getOrerDetail(ArrayList<String> pickTaskIds) {

        // With no selected store, a toast is shown and no request is sent, so the screen stays
        // empty.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        String stationId = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.multitaskDetail(stationId,pickTaskIds);
        // The progress dialog opens in onStart and is closed in both onSuccess and onFailure.
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {
                hideProgressDialog();

                // A null result only closes the dialog; a code-0 result whose order is null also
                // leaves the lists unset.
                if (result != null) {
                    if (result.code == 0) {
                        order = result.result;
                        if (order != null) {
                            setData();
                        }
                    } else {
                        AlertToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 报空
     */
    private void forceReleaseGrid() {

        // The grid is unbound only on code 0; other codes show the server message and keep the
        // grid.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        // The release request is keyed by the grid number and the merged task id.
        RequestEntity requestEntity = PlatformNetRequest.forceReleaseGrid(gridNumInfo.gridNum,gridNumInfo.combineTaskId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();

                if (result != null) {

                    if (result.code == 0) {
                        backAndRemoveTag();
                    } else {
                        AlertToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 打包完成，成功后打印合单标签并移除tag
     */
    private void packTaskFinish() {
        // Result codes: 0 prints and then unbinds; 40003 unbinds without printing; 1 only shows
        // the message and keeps the grid; 11 shows the message and unbinds. Any other code only
        // closes the dialog.
        RequestEntity requestEntity = PlatformNetRequest.packAutoTask(gridNumInfo.combineTaskId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                if (result.code == 0) {

                    // Printing is started before the grid is handed to the host activity.
                    printTask();
                    backAndRemoveTag();
                } else if(result.code == 40003) {
                    backAndRemoveTag();
                } else if(result.code == 1){
                    ToastUtil.show(result.msg , Toast.LENGTH_SHORT);
                }else if (result.code == 11){
                    ToastUtil.show(result.msg,Toast.LENGTH_SHORT);
                    backAndRemoveTag();
                }
            }
            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                ToastUtil.show(msg, Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * 打包完成后打印合单标签
     */
    private void printTask() {
        // Starts PrinterBackgroundService with the task-detail print type and the merged task id;
        // the fragment does not wait for printing to finish.
        showProgressDialog();
        Intent mIntentService = new Intent(mContext, PrinterBackgroundService.class);
        mIntentService.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE, PrinterBackgroundService.PRINT_TYPE_TASK_DETAIL);
        mIntentService.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TASK_ID, gridNumInfo.combineTaskId);
        mContext.startService(mIntentService);
    }

}
