/*
 * Shows one store pick order as two linked lists: categories on the left, and on the right each
 * category's SKUs as a section with a header. Pick and stock-out marks arrive as SkuOperationEvent
 * posts and are stored per SKU through DBHelper. handlePickOrderState then rereads those rows to
 * set each SKU's state, the per-category finish map, the picked-quantity progress and whether
 * every SKU is marked. Long-click events add or remove a separate store-flag row, seeded from each
 * SKU's isMark. When every SKU is marked, the finish button optionally prints first, then sends
 * lack flags and changed marks to the server, and posts PickCompleteEvent on success.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.adapter.PickCategoryAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.entity.FinishPickSkuRequest;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto2;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.StorePickingOrderActivity;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StorePickOrderFragment extends BaseFragment {


    /**
     * Key under which newInstance stores the order, as a JSON string, in the arguments bundle.
     */
    public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";

    PinnedHeaderListView rightListView;
    ListView                  leftListView;
    PickCategoryAdapter rightAdapter;
    CategoryLeftAdapter       leftAdapter;
    Button                    finishedBtn;
    Button                    pickAddBtn;
    boolean                   operateAllFlag    = false; // 是否完成全部商品分拣操作

    boolean                   quehuoFlag        = false; // 是否有缺货
    PickOrder order = null;
    /**
     * Category index mapped to 2 when every SKU in it is picked, 1 when any SKU is out of stock,
     * and 0 otherwise. It is rebuilt by handlePickOrderState and handed to the left adapter in
     * initView.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * Sum of skuCount over SKUs in picked state 2, recomputed by handlePickOrderState and pushed
     * to the activity's progress display.
     */
    int progressValue = 0;

    /**
     * Set just before printing starts; pickDone clears it and runs finishAction only when it is
     * set, so the server call follows the print once.
     */
    public boolean isNeedPickDone = false;
    /***
     * 在点击左边的时候，不执行滑动监听事件
     */
    private boolean isScroll = false;

    /**
     * Keeps the order both in the field and as JSON in the arguments, so onCreate can rebuild it
     * when the field is null after recreation.
     */
    public static StorePickOrderFragment newInstance(PickOrder order) {
        StorePickOrderFragment fragment = new StorePickOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PICKORDER_FRAGMENT, GsonUtil.objectToJson(order));
        fragment.setArguments(bundle);
        fragment.order = order;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The field is null only when the fragment was not built through newInstance, so the order
        // is restored from the JSON argument.
        if (null != getArguments() && null == order) {
            order = GsonUtil.jsonToObject(PickOrder.class, (String) getArguments().getSerializable(PICKORDER_FRAGMENT));
        }
        // Reset on each creation so the stock-out notice appears at most once per fragment
        // instance.
        isshowned = false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        leftListView = rootView.findViewById(R.id.category_left_listview);
        rightListView = rootView.findViewById(R.id.category_right_listview);
        finishedBtn = rootView.findViewById(R.id.pick_finish_btn);
        pickAddBtn = rootView.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);


        // With no order or no categories, both adapters get empty lists so the views still bind
        // without data.
        if (order != null && order.skuCategorys != null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new PickCategoryAdapter(getActivity(), order.skuCategorys);
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<SkuCategory>());
            rightAdapter = new PickCategoryAdapter(getActivity(), new ArrayList<SkuCategory>());
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // State is computed first so the progress and finish map handed over next reflect the
        // stored marks.
        handlePickOrderState();
        ((StorePickingOrderActivity)getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);


        // The button label shows the print variant when the auto-print preference is on; the click
        // handler rereads the same preference.
        if( SharePreferencesUtils.readBooleanConfig("key_is_auto_print",false,getActivity()))
        {
            finishedBtn.setText(getResources().getString(R.string.all_picked_finished_print));
        }else{
            finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
        }

        finishedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(getActivity(),"cl_picking_finishedOrder_btn");
                // operateAllFlag is true only when the last handlePickOrderState found no SKU in
                // state 0; otherwise the user only sees the explanation dialog.
                if (operateAllFlag) {
                    if( SharePreferencesUtils.readBooleanConfig("key_is_auto_print",false,getActivity())){
                        //判断蓝牙打印机是否连接，未连接弹出连接界面
                        if(BluetoothUtils.isConnectedBluetoothDevice()){
                            // Flag is set before the print service starts so pickDone can finish
                            // the pick afterwards.
                            isNeedPickDone = true;
                            printOrder();
                        }else{
                            // With no printer connected, only the connect dialog is requested and
                            // finishAction does not run.
                            EventBus.getDefault().post(new ShowPrintConnectDialogEvent());
                        }
                    }else{
                        finishAction();
                    }
                    return;
                }
                showFinishDialog();
            }
        });

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Cleared so the scroll caused by setSelection below does not drive the left
                // selection back through onScroll.
                isScroll = false;
                leftAdapter.setSelectState(position);

                // Flat position of the target section's header: each earlier section adds its item
                // count plus one header row. With sections of 3 and 2 items, clicking position 2
                // gives (3+1)+(2+1)=7.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }

                rightListView.setSelection(rightSection);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // isScroll is true only while the list is touched or flinging, so only user
                // scrolling updates the left selection.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (isScroll) {
                    // Only indices below the left adapter's item count are matched.
                    // Otherwise the selection is left unchanged.
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            return;
                        }
                    }
                }
            }
        });

        initStoreFlagDB();

    }


    /**
     * Brings the store-flag table in line with the order: isMark 1 inserts a row if absent, and
     * any other value deletes the SKU's rows. Because it runs on every initView, local toggles are
     * replaced by the order's isMark values each time the view is built.
     */
    private void initStoreFlagDB() {
        if (order == null || order.skuCategorys == null) {
            return;
        }
        int skuCategoryCount = order.skuCategorys.size();
        for (int i=0;i<skuCategoryCount;i++){
            List<Sku> skuList = order.skuCategorys.get(i).skuList;
            if(skuList != null && skuList.size()>0){
                int skuListCount = skuList.size();
                for(int j=0;j<skuListCount;j++){
                    if(skuList.get(j).isMark == 1){
                        saveStoreFlagOperation(skuList.get(j).skuId);
                    }else{
                        removeStoreFlagDB(skuList.get(j).skuId);
                    }
                }
            }
        }
    }

    /**
     * findex picks the category and sindex the SKU in it; the dialog offered depends on whether a
     * store-flag row exists.
     */
    @Subscribe
    public void onEvent(final PickingLongClickEvent event) {
        Sku  currentSku = null;
        try {
            currentSku = order.skuCategorys.get(event.findex).skuList.get(event.sindex);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        int storeFlag = getStoreFlag(currentSku.skuId);
        if (storeFlag == 0){
            showAddStoreFlag(currentSku);
        }else if(storeFlag == 1){
            showRemoveStoreFlag(currentSku);
        }
    }

    /**
     * Returns 1 when any store-flag row exists for the SKU, else 0, matching the isMark encoding
     * so finishAction can compare them directly.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> list= DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if(list!=null && list.size()> 0)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Confirming deletes the SKU's store-flag rows and refreshes the right list; cancel does
     * nothing.
     */
    private void showRemoveStoreFlag(Sku sku) {
        commonTitleDialog = new  CommonTitleDialog(getActivity(),"提示",
                "将商品从前置仓移除","取消","移除",new DialogTwoBtnInterface(){

            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }

        });
        commonTitleDialog.show();

    }

    private void removeStoreFlagDB(String skuId) {
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }


    /**
     * Confirming inserts a store-flag row unless one exists, then refreshes the right list.
     */
    private void showAddStoreFlag(Sku sku) {
        commonTitleDialog = new  CommonTitleDialog(getActivity(),"提示",
                "将商品加入前置仓","取消","确定",new DialogTwoBtnInterface(){

            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }

        });
        commonTitleDialog.show();
    }

    CommonDialog commonDialog = null;
    private CommonTitleDialog commonTitleDialog = null;

    /**
     * Only the latest dialog of each kind is held, because every show method overwrites the field.
     */
    public void hideDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        if(commonTitleDialog != null){
            commonTitleDialog.dismiss();
        }
    }

    /**
     * A GoodsOperationT row with state 1 for the SKU marks it as out of stock.
     */
    private boolean isOutStore(String skuid) {
        long num = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuid);
        return num > 0;
    }

    public void pickDone(){
        if(isNeedPickDone){
            isNeedPickDone = false;
            finishAction();
        }
    }

    /**
     * Passes the order ids to PrinterBackgroundService; with an empty list no service starts and
     * isNeedPickDone stays set.
     */
    private void printOrder(){
        if(order.orderIdList.size() > 0){
            Intent intent = new Intent(getActivity(), PrinterBackgroundService.class);
            intent.putStringArrayListExtra("orderList", order.orderIdList);
            getActivity().startService(intent);
        }
    }

    /**
     * Sends every SKU of the order, with lackFlag 1 when a state-1 row exists and 0 otherwise.
     * markSkuList holds only SKUs whose local store flag differs from isMark. For example, isMark
     * 0 with a store-flag row present yields a dto with isMark 1.
     */
    private void finishAction(){
        FinishPickSkuRequest request = new FinishPickSkuRequest();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        request.pickId = order.pickId;
        // The current time in milliseconds, as a string, serves as the trace id.
        request.traceId = String.valueOf(System.currentTimeMillis());
        ArrayList<com.jd.sortationsystem.pickorderstore.entity.Sku> skuList = null;
        ArrayList<MarkSkuInfoDto2> markSkuList = null;
        skuList = new ArrayList<>();
        markSkuList = new ArrayList<>();
        for (int i = 0, size = order.skuCategorys.size(); i < size; i++) {
            for (int c = 0, csize = order.skuCategorys.get(i).skuList.size(); c < csize; c++) {
                com.jd.sortationsystem.pickorderstore.entity.Sku sku = new com.jd.sortationsystem.pickorderstore.entity.Sku();
                sku.skuId = order.skuCategorys.get(i).skuList.get(c).skuId;
                if (isOutStore(order.skuCategorys.get(i).skuList.get(c).skuId)) {
                    sku.lackFlag = 1;
                } else {
                    sku.lackFlag = 0;
                }
                skuList.add(sku);
                if (order.skuCategorys.get(i).skuList.get(c).isMark !=
                        getStoreFlag(order.skuCategorys.get(i).skuList.get(c).skuId)){
                    MarkSkuInfoDto2 dto = new MarkSkuInfoDto2();
                    dto.isMark = getStoreFlag(order.skuCategorys.get(i).skuList.get(c).skuId);
                    dto.skuId = order.skuCategorys.get(i).skuList.get(c).skuId;
                    markSkuList.add(dto);
                }
            }
        }

        // Step count comes from the hosting activity, which must be a StorePickingOrderActivity.
        request.pickingSteps = ((StorePickingOrderActivity)getActivity()).getStepCount();
        request.markSkuList = markSkuList;
        request.skuList = skuList;
        request.orderIdList = order.orderIdList;
        RequestEntity requestEntity = PlatformNetRequest.finishPickSku(request);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult entity) {

                hideProgressDialog();
                if (entity != null) {
                    // Code 0 with a non-empty msg shows a dialog whose button quits, and an empty
                    // msg quits at once. Any other code shows a non-empty msg as a toast and keeps
                    // the fragment open.
                    if (entity.code == 0) {
                        if (!entity.msg.equals("")) {
                            showAlreadyFinishedDialog(entity.msg);
                        } else {
                            quit();
                        }
                    } else {
                        // 网络返回错误信息作为提示的地方
                        if (!entity.msg.equals("")) {
                            AlertToast(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception, int errorNo, String strMsg) {
                // On transport failure the progress dialog closes and the library's message is
                // shown; nothing is retried.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Completion is signalled only as a PickCompleteEvent; what happens next is up to its
     * subscribers.
     */
    private void quit(){
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    /**
     * 未拣货完成 dialog 提示
     */
    private void showFinishDialog() {
        // Single-button dialog whose button only dismisses it.
        commonDialog = new CommonDialog(getActivity(),
                "所有商品标记后才能操作全部拣货完成",
                "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                commonDialog.dismiss();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonDialog.show();
    }


    /**
     * Back and outside touches are disabled, so the user can leave only through the button, which
     * calls quit.
     */
    private void showAlreadyFinishedDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(),
                msg,
                "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                quit();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Type 0 clears the SKU's mark, type 1 records stock-out, and any other type is stored as the
     * state itself, where 2 counts as picked. Type 1 also logs a statistics event and, the first
     * time in this fragment, shows the stock-out notice.
     */
    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        showOutTip = "";
        try {
            if (event.type == 1) {

                try {
                    HashMap<String, String> myHashMap = new HashMap<String, String>();
                    String userinfo = "";
                    // userInfo is built as orgCode_stationNo_stationName_phone; the store part is
                    // empty when no store is selected, and the phone is skipped when there is no
                    // user.
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        userinfo = CommonUtils.getSelectedStoreInfo().orgCode
                                + "_" + CommonUtils.getSelectedStoreInfo().stationNo
                                + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        userinfo = userinfo + "_" + CommonUtils.getUserInfo().phone;
                    }
                    myHashMap.put("userInfo", userinfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", myHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // fatherIndex selects the category and sonIndex the SKU; any exception here is caught,
            // and the state below is still recomputed.
            String skuId = order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).skuId;
            if (event.type == 0) {
                // Removing every row returns the SKU to state 0, so it counts as unmarked again.
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);

            } else {
                insertOperationDB(skuId, event.type, event.fatherIndex, event.sonIndex);
                if (event.type == 1 && !isshowned) {
                    isshowned = true;
                    quehuoDialog(getActivity().getResources().getString(R.string.maizeng_jian_quehuo));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each event is followed by a full recompute and a refresh of both lists, so the displays
        // always follow the stored rows.
        handlePickOrderState();
        ((StorePickingOrderActivity)getActivity()).setPickProgress(progressValue);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps saveOrderOperation so a database error is printed rather than thrown into the event
     * handler.
     */
    private void insertOperationDB(String skuId, int type, int fatherIndex, int sonIndex) {
        try {
            saveOrderOperation(skuId,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String showOutTip = "";
    private boolean isshowned = false;
    /**
     * The notice cannot be closed with back or by an outside touch.
     */
    private void quehuoDialog(String msg) {
        commonDialog = new CommonDialog(getActivity(),
                msg,
                getString(R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {

            }

            @Override
            public void leftBtnInterface() {
            }

        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * For each SKU a state-1 row is checked before a state-2 row, so stock-out wins. With neither,
     * the SKU is unmarked and operateAllFlag becomes false. Example: one category with a picked
     * SKU of count 3 and an unmarked SKU gets categoryState 0 and adds 3 to progress. An empty
     * category gets 2.
     */
    public void handlePickOrderState() {
        if(order == null){
            return;
        }
        // Flags, map and progress are reset first so the results reflect only the current rows.
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> categorys = order.skuCategorys;
            int categoryState = 0;
            for (int i = 0, size = categorys.size(); i < size; i++) {
                List<Sku> skulist = categorys.get(i).skuList;
                categoryState = 2;
                for (int c = 0, csize = skulist.size(); c < csize; c++) {

                    // Setting state 1 always sets categoryState 1; the unmarked branch lowers it
                    // to 0 only while it is still 2, so stock-out outranks unmarked.
                    if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skulist.get(c).skuId) > 0) {
                        skulist.get(c).state = 1;
                        quehuoFlag = true;
                        categoryState = 1;
                    } else if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skulist.get(c).skuId) > 0) {
                        skulist.get(c).state = 2;
                        progressValue += skulist.get(c).skuCount;
                    } else {
                        skulist.get(c).state = 0;
                        operateAllFlag = false;
                        if (categoryState == 2) {
                            categoryState = 0;
                        }
                    }
                }
                categoryfinishlist.put(i, categoryState);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rows are keyed by the order's pickId stored as orderId, together with the SKU id.
     */
    public void saveOrderOperation(String tempSkuId, int state) {

        GoodsOperationT model = new GoodsOperationT();
        model.skuId = tempSkuId;
        model.state = state;
        model.orderId = order.pickId;
        model.timeSpan = System.currentTimeMillis();
        model.suspend = 0;

        saveGoodsOperationT(model);
    }

    /**
     * Acts as an upsert: existing rows for the same pickId and SKU get the new state and
     * timestamp, and only when none exist is a new row inserted.
     */
    private void saveGoodsOperationT(GoodsOperationT model) {
        List<GoodsOperationT> list = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(model.orderId, model.skuId);
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).state = model.state;
                list.get(i).timeSpan = model.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(list.get(i));
            }
        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(model);
        }
    }

    /**
     * Store-flag rows always carry state 1; their presence alone is what getStoreFlag reads.
     */
    public void saveStoreFlagOperation(String tempSkuId) {

        StoreFlagOperationT model = new StoreFlagOperationT();
        model.skuId = tempSkuId;
        model.state = 1;

        saveStoreFlagOperationT(model);
    }

    /**
     * Inserts only when the SKU has no row yet, so repeated adds leave a single row.
     */
    private void saveStoreFlagOperationT(StoreFlagOperationT model) {
        List<StoreFlagOperationT> list =
                DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(model.skuId);
        if (list != null && list.size() > 0) {

        } else {
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(model);
        }
    }


    /**
     * Performs the same teardown as onDestroy: EventBus unregistration and dismissal of any held
     * dialogs.
     */
    public void destoryinitiative() {
        EventBus.getDefault().unregister(this);
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideDialog();
    }
}
