/*
 * Shows one pick order's SKUs in two panes: a category list on the left and a pinned-header SKU
 * list on the right, both backed by the shared categoryList. initData rebuilds categoryList from
 * order.skuCategory and reads each SKU's operation rows through DBHelper. SKUs recorded in state 1
 * move into a leading 缺货商品 category, and that category is what enables the modify flow. The modify
 * button puts the right adapter into edit mode; confirm sends the edited counts with
 * modifyPickOrder and, on success, writes state 2 rows and passes the result to
 * PickingActivityNew. The guaqi button posts suspendOrder, flags the order's stored rows with
 * suspend 1 and reports the outcome on EventBus, which is registered from onCreate to onDestroy.
 */
package com.jd.sortationsystem.pickorder.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.ModifyOrderRequest;
import com.jd.sortationsystem.entity.ModifyOrderResult;
import com.jd.sortationsystem.entity.ModifyRequestEntity;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.entity.PickingTip;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.ModifyCompleteEvent;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;
import com.jd.sortationsystem.listener.SuspendOrderCompleteEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryAdapter;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorder.window.BasePickingActivity;
import com.jd.sortationsystem.pickorder.window.PickingActivityNew;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.PickingTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the order as a JSON string. onCreate reads it
     * back only when the order field is still null, as it is after the fragment is recreated.
     */
    public static String ORDER_FRAGMENT = "order_fragment";

    /**
     * Set directly by newInstance, or rebuilt from the argument JSON in onCreate. Its skuCategory
     * is the source each rebuild copies from, and handleSingleOrderState writes state values
     * straight into its Sku objects.
     */
    public Order order = null;
    /**
     * The one category object used for out-of-stock SKUs. setOutCategory refills its skuList in
     * place rather than creating a new category, so each rebuild re-inserts this same object at
     * index 0 of categoryList.
     */
    SkuCategory outCategory = new SkuCategory();
    /**
     * Gift SKUs that clearGiftGoods takes out of the out-of-stock list because their whole count
     * is gift quantity. After a successful modify they are appended back to category 0, so
     * dbconfirmAction records them too.
     */
    ArrayList<Sku> giftOutList = new ArrayList<Sku>();

    // skucategory 包含商品所有信息
    public ArrayList<SkuCategory> categoryList = new ArrayList<SkuCategory>();
    /**
     * Maps category index to a finish value of 0 or 2. handleFinishState builds it and
     * setFinishindex hands it to the left adapter. The indices follow categoryList, so they shift
     * by one once the out-of-stock category sits at 0.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();

    ListView leftListView;
    PinnedHeaderListView rightListView;

    CategoryLeftAdapter leftAdapter;
    CategoryAdapter rightAdapter;

    private boolean isFinishedFlag = false;
    private boolean isSuspandFlag = false;
    RelativeLayout allBottonLayout;
    Button modifyBtn;
    LinearLayout bottomLayout;
    LinearLayout bottomActionLayout;
    Button cancel, confirm;
    Button guaqiBtn;
    TextView lianxi;
    LinearLayout memoLl;
    TextView notesTv;

    /**
     * Starts true so the first initData call builds the lists. initData clears it, and a
     * ModifyRefreshEvent sets it again.
     */
    boolean needRefreshFlag = true;
    /**
     * True only while the right list is in a non-idle scroll state. A tap on a left item clears
     * it, so the setSelection that follows does not feed back into the left selection through
     * onScroll.
     */
    private boolean isScroll = false;

    /**
     * Also writes the flag into the arguments bundle, so a recreated fragment restores it in
     * onCreate. The flag hides the guaqi button in initView and sets suspend 1 on the operation
     * rows that saveOrderOperation writes.
     */
    public void setSuspandFlag(boolean isSuspandFlag) {
        this.isSuspandFlag = isSuspandFlag;
        if (getArguments() != null) {
            getArguments().putBoolean("is_suspand_flag", isSuspandFlag);
        }
    }

    /**
     * Keeps the order both as a field and as JSON in the arguments. Only the JSON copy survives
     * fragment recreation, when the field starts out null again.
     */
    public static OrderFragment newInstance(Order order, boolean isFinishedFlag) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_FRAGMENT, GsonUtil.objectToJson(order));
        bundle.putBoolean("is_finished_flag", isFinishedFlag);
        fragment.setArguments(bundle);
        fragment.order = order;
        fragment.isFinishedFlag = isFinishedFlag;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. onEvent(ModifyRefreshEvent) is delivered only
        // between the two calls.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // The current field values serve as defaults, so a key missing from the bundle keeps
            // whatever newInstance or setSuspandFlag assigned.
            isFinishedFlag = getArguments().getBoolean("is_finished_flag", isFinishedFlag);
            isSuspandFlag = getArguments().getBoolean("is_suspand_flag", isSuspandFlag);
            if (order == null) {
                String orderStr = (String) getArguments().getSerializable(ORDER_FRAGMENT);
                order = GsonUtil.jsonToObject(Order.class, orderStr);
            }
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        leftListView = rootView.findViewById(R.id.category_left_listview);
        rightListView = rootView.findViewById(R.id.category_right_listview);
        notesTv = rootView.findViewById(R.id.notes_tv);
        memoLl = rootView.findViewById(R.id.memoLl);

        // Names the out-of-stock category before any rebuild can insert it into categoryList.
        initOutCategory();

        // Both adapters start on the same categoryList instance. Later rebuilds replace that
        // reference, which is why the refresh helpers pass the new list in through setmList.
        leftAdapter = new CategoryLeftAdapter(getActivity(), categoryList);
        rightAdapter = new CategoryAdapter(getActivity(), categoryList);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        modifyBtn = rootView.findViewById(R.id.modify_btn);
        guaqiBtn = rootView.findViewById(R.id.guaqi_btn);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        bottomActionLayout = rootView.findViewById(R.id.bottom_action_layout);
        cancel = rootView.findViewById(R.id.cancel_btn);
        confirm = rootView.findViewById(R.id.confirm_btn);
        lianxi = rootView.findViewById(R.id.lianxi_tv);
        // A suspended order hides the guaqi button, so it cannot be suspended a second time from
        // here.
        if (isSuspandFlag) {
            guaqiBtn.setVisibility(View.GONE);
        } else {
            guaqiBtn.setVisibility(View.VISIBLE);
        }

        allBottonLayout = rootView.findViewById(R.id.botton_all_layout);

        // The notes view is shown only for non-empty notes, with each '#|' separator replaced by a
        // full-width comma; for example, 'a#|b' is shown as 备注：a，b.
        if ((order.notes != null) && !order.notes.isEmpty()) {
            notesTv.setVisibility(View.VISIBLE);
            String notes = order.notes.replace("#|", "，");
            notesTv.setText("备注：" + notes);
        }

        notesTv.setOnClickListener(this);

        modifyBtn.setOnClickListener(this);
        guaqiBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        lianxi.setOnClickListener(this);

        // A finished order hides the whole bottom bar, so neither the modify flow nor guaqi can be
        // started from it.
        if (isFinishedFlag) {
            hideBottomAll();
        }

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                // Each earlier section contributes its rows plus one header row. For example, with
                // sections of 3 and 2 items, tapping position 2 selects flat row (3+1)+(2+1)=7,
                // which is the header of the third section.
                int ind = 0;
                for (int i = 0; i < position; i++) {
                    ind += rightAdapter.getCountForSection(i) + 1;
                }
                rightListView.setSelection(ind);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, including a fling, counts as user scrolling.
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
                // Only scrolling the user drives moves the left selection. The loop stops at the
                // left index equal to the section of the first visible right row.
                if (isScroll) {
                    // The search runs over every category in the left list (getCount), not only
                    // the rows currently laid out.
                    for (int i = 0; i < leftListView.getCount(); i++) {
                        if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftAdapter.setSelectState(i);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * skuList stays null until setOutCategory assigns the first out-of-stock list.
     */
    private void initOutCategory() {
        outCategory.skuCount = 0;
        outCategory.categoryName = "缺货商品";
        outCategory.skuList = null;
    }

    /**
     * Removes index 0 only when hasOutList confirms it is the out-of-stock category, so a list
     * without that category is left untouched.
     */
    private void resetOutCategory() {
        if (hasOutList()) {
            categoryList.remove(0);
        }
    }

    private void removeOutCategory() {
        if (categoryList != null && categoryList.get(0).categoryName.equals("缺货商品")) {
            categoryList.remove(0);
        }
    }

    /**
     * The first call adopts the given list as skuList; later calls copy its contents into the
     * existing list. The category is inserted at index 0 only when index 0 is not already the
     * out-of-stock category, so it never appears twice.
     */
    private void setOutCategory(ArrayList<Sku> data) {
        if (outCategory != null) {
            if (outCategory.skuList == null) {
                outCategory.skuList = data;
            } else {
                outCategory.skuList.clear();
                outCategory.skuList.addAll(data);
            }
        }
        if (!hasOutList()) {
            categoryList.add(0, outCategory);
        }
    }

    /**
     * Only raises the flag. The rebuild itself waits for the next initData call.
     */
    @Subscribe
    public void onEvent(ModifyRefreshEvent event) {
        needRefreshFlag = true;
    }

    /**
     * Rebuilds all list state on the calling thread. If at least one SKU is in state 1, it shows
     * the bottom bar, copies the order's categories and takes those SKUs out of them. It then sets
     * whole-gift SKUs aside, reduces the other gift-promotion counts and puts what remains at
     * index 0. Otherwise it restores the plain categories, drops any out-of-stock category and
     * hides the bottom bar.
     */
    private void workThread() {
        ArrayList<Sku> dbSkuList = handleSingleOrderState();
        if ((dbSkuList != null) && (dbSkuList.size() > 0)) {
            if (allBottonLayout.getVisibility() == View.GONE) {
                showBottomAll();
            }

            ArrayList<Sku> outList = new ArrayList<Sku>();
            outList.clear();
            try {
                // If CommonUtils.deepCopy throws, the exception is swallowed and outList stays the
                // empty list created above. No SKU is then moved, and the out-of-stock category is
                // inserted with no items.
                outList = CommonUtils.deepCopy(dbSkuList);
            } catch (Exception e) {

            }

            if (categoryList != null) {
                categoryList.clear();
                try {
                    // categoryList is replaced with the list CommonUtils.deepCopy returns for
                    // order.skuCategory. The removals below act on that returned list.
                    categoryList = CommonUtils
                            .deepCopy(order.skuCategory);
                } catch (Exception e) {

                }
            }

            if (outList != null) {
                for (int j = 0; j < outList.size(); j++) {
                    String outSkuID = outList.get(j).skuId;
                    if (categoryList != null) {
                        try {
                            // Categories and SKUs are walked backwards so that remove(i) and
                            // remove(m) do not shift indices still to be visited. For example, a
                            // category with skuCount 5 that holds an out SKU of count 2 drops to
                            // 3. A category whose last SKU is removed is itself removed.
                            for (int i = categoryList.size() - 1; i >= 0; i--) {
                                for (int m = categoryList.get(i).skuList.size() - 1; m >= 0; m--) {
                                    if (outSkuID.equals(categoryList.get(i).skuList.get(m).skuId)) {
                                        categoryList.get(i).skuCount = categoryList.get(i).skuCount
                                                - categoryList.get(i).skuList.get(m).skuCount;
                                        categoryList.get(i).skuList.remove(m);
                                    }
                                }

                                if ((categoryList.get(i).skuList != null) && (categoryList.get(i).skuList.size() <= 0)) {
                                    categoryList.remove(i);
                                    categoryfinishlist.remove(i + 1);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The order of these calls matters. Whole-gift SKUs leave outList first, the
                // remaining gift-promotion counts are reduced next, and only then does the list
                // become the out-of-stock category.
                clearGiftGoods(outList);
                clearMainCount(outList);
                setOutCategory(outList);
            }

            // Passing true makes handleFinishState put 0 for index 0, the out-of-stock category
            // just inserted, instead of checking its SKUs against the database.
            handleFinishState(true);
            leftAdapter.setFinishindex(categoryfinishlist);
            listRefresh();
            leftlistRefresh();

        } else {
            if (categoryList != null) {
                categoryList.clear();
                try {
                    categoryList = CommonUtils.deepCopy(order.skuCategory);
                } catch (Exception e) {
                }
            }
            // categoryList has just been rebuilt from the order without the out-of-stock category,
            // so every index, including 0, is checked against the database.
            handleFinishState(false);
            leftAdapter.setFinishindex(categoryfinishlist);
            resetOutCategory();
            hideBottomAll();
            // Turns the right adapter's modify mode off, since there is nothing to adjust.
            listCommonRefresh();
            leftlistRefresh();
        }
    }

    /**
     * For gift-promotion SKUs, the gift share is subtracted only when the count is larger than it.
     * For example, skuCount 5 with giftSkuCount 2 becomes 3, while 2 with 2 is left as is.
     * clearGiftGoods has already removed that equal case when the SKU lists master SKU ids.
     */
    private void clearMainCount(ArrayList<Sku> skuList) {
        for (int i = 0, len = skuList.size(); i < len; i++) {
            Sku curSku = skuList.get(i);
            if (curSku == null) {
                continue;
            }
            if (curSku.isGiftPromotion) {
                if (skuList.get(i).skuCount > skuList.get(i).giftSkuCount) {
                    skuList.get(i).skuCount -= skuList.get(i).giftSkuCount;
                }
            }
        }
    }

    private void remainMainCount() {
        try {
            for (int i = 0, len = categoryList.get(0).skuList.size(); i < len; i++) {
                categoryList.get(0).skuList.get(i).skuCount += categoryList.get(0).skuList.get(i).giftSkuCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks backwards so that remove(i) keeps the unvisited indices valid. A gift-promotion SKU
     * with at least one master SKU id and a count equal to its gift count moves to giftOutList.
     * giftOutList is cleared first, so it holds only what the latest rebuild set aside.
     */
    private void clearGiftGoods(ArrayList<Sku> outList) {
        giftOutList.clear();
        for (int i = outList.size() - 1; i >= 0; i--) {
            Sku curSku = outList.get(i);
            if (curSku == null) {
                continue;
            }
            if (curSku.isGiftPromotion) {
                ArrayList<String> masterSkuIds = curSku.masterSkuIds;
                if (masterSkuIds != null && masterSkuIds.size() > 0) {
                    if (curSku.skuCount == curSku.giftSkuCount) {
                        giftOutList.add(outList.get(i));
                        outList.remove(i);
                    }
                }
            }
        }
    }

    /**
     * The out-of-stock category is recognised only by the name 缺货商品 at index 0. A null list, an
     * empty list, a null first entry or a null name each gives false.
     */
    private boolean hasOutList() {
        if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null
                && categoryList.get(0).categoryName != null
                && categoryList.get(0).categoryName.equals("缺货商品")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the current categoryList reference again because each rebuild replaces it. Unlike
     * listCommonRefresh, this leaves the adapter's modify flag as it was.
     */
    private void listRefresh() {
        if (rightAdapter != null) {
            rightAdapter.setmList(categoryList);
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void leftlistRefresh() {
        if (leftAdapter != null) {
            leftAdapter.setmList(categoryList);
            leftAdapter.notifyDataSetChanged();
        }
    }

    private void listCommonRefresh() {
        if (rightAdapter != null) {
            rightAdapter.setmList(categoryList);
            rightAdapter.setModifyFlag(false);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the right adapter to edit mode on the current list. It is reached from the modify
     * button, either directly or through the gift warning dialog.
     */
    private void listModifyRefresh() {
        if (rightAdapter != null) {
            rightAdapter.setmList(categoryList);
            rightAdapter.setModifyFlag(true);
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void seeAll() {
        if (categoryList != null) {
            categoryList.clear();
            try {
                categoryList = CommonUtils.deepCopy(order.skuCategory);
            } catch (Exception e) {
            }
        }
        removeOutCategory();
        handleFinishState(false);
        leftAdapter.setFinishindex(categoryfinishlist);
        listCommonRefresh();
        leftlistRefresh();
    }

    /**
     * Rebuilds only when a refresh is pending, so repeated calls with no ModifyRefreshEvent in
     * between do nothing. The flag is cleared before the rebuild runs.
     */
    public void initData() {
        if (needRefreshFlag) {
            needRefreshFlag = false;
            workThread();
        }
    }

    /**
     * 拖货异常处理，根据商品状态、商品orderid和数据库一致，来改变商品状态
     */
    public ArrayList<Sku> handleSingleOrderState() {
        // Writes a state into each Sku of order.skuCategory itself. The state is 1 when an
        // operation row for this order and SKU has state 1, else 2 when one has state 2, else 0.
        // Only state-1 SKUs are returned, in category then SKU order. A null order or a null
        // category list gives an empty list.
        ArrayList<Sku> skuList = new ArrayList<Sku>();
        if (order == null) {
            return skuList;
        }
        List<SkuCategory> skuCategory = order.skuCategory;
        if (skuCategory != null) {
            for (int i = 0, categorySize = skuCategory.size(); i < categorySize; i++) {
                List<Sku> childSkuList =
                        skuCategory.get(i).skuList;
                if (childSkuList != null) {
                    for (int j = 0, childSkuSize = childSkuList.size(); j < childSkuSize; j++) {
                        // State 1 is checked first, so a SKU with rows in both states counts as
                        // state 1 and is returned.
                        if (DBHelper.getInstance(getActivity())
                                .getGoodsOperationTByStateAndSKUIDAndOrderID(1,
                                        childSkuList.get(j).skuId, order.orderId) > 0) {
                            childSkuList.get(j).state = 1;
                            skuList.add(childSkuList.get(j));
                        } else if (DBHelper.getInstance(getActivity())
                                .getGoodsOperationTByStateAndSKUIDAndOrderID(2,
                                        childSkuList.get(j).skuId, order.orderId) > 0) {
                            childSkuList.get(j).state = 2;
                        } else {
                            childSkuList.get(j).state = 0;
                        }
                    }
                }
            }
        }
        return skuList;
    }

    /**
     * 初始化分类筛选中记录：所有分类是否拖货完成的标记列表
     */
    public void handleFinishState(boolean outCategoryExist) {
        // Recomputes the map from scratch on every call, reusing the existing map object when
        // there is one.
        if (categoryfinishlist != null) {
            categoryfinishlist.clear();
        } else {
            categoryfinishlist = new HashMap<Integer, Integer>();
        }
        // An exception, for example from a category with a null skuList, ends the whole pass. The
        // map then keeps only the entries already put.
        try {
            for (int i = 0, categorySize = categoryList.size(); i < categorySize; i++) {
                // 如果缺货商品存在过滤index = 0 的情况判断是否完成
                if ((i == 0) && outCategoryExist) {
                    categoryfinishlist.put(i, 0);
                    continue;
                }
                List<Sku> childSkuList = categoryList.get(i).skuList;
                // 有任一商品未处理，则分类未完成
                int finishState = 2;
                for (int j = 0, childSkuSize = childSkuList.size(); j < childSkuSize; j++) {
                    // Any SKU with no operation row in state 1 or state 2 sets the category to 0.
                    // For example, SKUs whose rows are [state 1, none] give 0, and [state 2, state
                    // 1] give 2.
                    if (DBHelper.getInstance(getActivity())
                            .getGoodsOperationTByStateAndSKUIDAndOrderID(1,
                                    childSkuList.get(j).skuId, order.orderId) <= 0 &&
                            DBHelper.getInstance(getActivity())
                                    .getGoodsOperationTByStateAndSKUIDAndOrderID(2,
                                            childSkuList.get(j).skuId, order.orderId) <= 0) {
                        finishState = 0;
                    }
                    // The put is inside the SKU loop, so a category with an empty skuList gets no
                    // entry. Once finishState is 0 it stays 0 for that category.
                    categoryfinishlist.put(i, finishState);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warns that gift items follow adjustments to main items. Only the right button enters edit
     * mode, the left one does nothing, and the dialog cannot be dismissed with back or an outside
     * touch.
     */
    private void showCommonDialogTip() {
        CommonDialog cd = new CommonDialog(getActivity(), "调整主商品后，赠品也将根据情况自动调整，请先跟用户沟通！",
                getString(R.string.iknow), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                // 底部按钮处理
                hideModifyBtn();
                listModifyRefresh();
            }
        });
        cd.setCancelable(false);
        cd.setCanceledOnTouchOutside(false);
        cd.show();
    }

    /**
     * True when any SKU in the out-of-stock category is a gift-promotion SKU. A null or empty list
     * gives false.
     */
    private boolean hasGiftOut() {
        if ((outCategory != null) && (outCategory.skuList != null) && (outCategory.skuList.size() > 0)) {
            for (int i = 0, len = outCategory.skuList.size(); i < len; i++) {
                if (outCategory.skuList.get(i).isGiftPromotion) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Modify is offered only when the out-of-stock category exists. If that category
            // contains a gift-promotion SKU, the warning dialog must be acknowledged first.
            case R.id.modify_btn:
                if (hasOutList()) {
                    if (hasGiftOut()) {
                        showCommonDialogTip();
                    } else {
                        hideModifyBtn();
                        listModifyRefresh();
                    }
                } else {
                    AlertToast("没有缺货订单");
                }

                break;
            case R.id.guaqi_btn:
                showGuaqiDialog();
                break;
            case R.id.cancel_btn:
                cancelModify();

                break;
            case R.id.confirm_btn:
                // The statistics value is orgCode_stationNo_stationName, with _phone appended when
                // user info exists. Any exception here is caught, so modifyNetWork still runs.
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String userInfo = "";
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        userInfo = CommonUtils.getSelectedStoreInfo().orgCode + "_"
                                + CommonUtils.getSelectedStoreInfo().stationNo + "_"
                                + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    if (CommonUtils.getUserInfo() != null) {
                        userInfo += "_" + CommonUtils.getUserInfo().phone;
                    }
                    map.put("userInfo", userInfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_modifyOrder", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                modifyNetWork();
                break;
            case R.id.lianxi_tv:
                CommonUtils.callAction(getActivity(), order.phoneNo);
                break;
            case R.id.notes_tv:
                showTipsDialog();
                break;
        }
    }

    /**
     * Only the right button records the click statistic and starts guaqiAction.
     */
    private void showGuaqiDialog() {
        CommonDialog cd = new CommonDialog(getActivity(), getString(R.string.guaqi_order_dialog_tips),
                getString(R.string.modify_order_cancel), getString(R.string.confirm_guaqi_order),
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_suspendOrder");
                        guaqiAction();
                    }
                });
        cd.setCancelable(false);
        cd.setCanceledOnTouchOutside(false);
        cd.show();
    }

    /**
     * Posts suspendOrder for the current pick id and order. On code 0 the stored rows are flagged
     * as suspended. A non-null result is then saved to preferences as the picking order, with a
     * new start time, and event code 4 is posted; a null result clears picking state and posts
     * code 3. Code 20 flags the rows, clears picking state and posts code 5. Any other code only
     * shows the message.
     */
    private void guaqiAction() {
        // Casts the host activity, so the fragment must be attached to a BasePickingActivity.
        String pickId = ((BasePickingActivity) getActivity()).getPickId();
        String stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.suspendOrder(
                stationNo, pickId, order.orderId), PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }

                    @Override
                    public void onSuccess(PickOrderResult info) {
                        hideProgressDialog();
                        if (info.code == 0) {
                            updateGuqi();

                            if (info.result != null) {
                                SharePreferencesUtils.writeStrConfig("key_picking_order",
                                        GsonUtil.objectToJson(info.result), getActivity());
                                SharePreferencesUtils.writeLongConfig("key_start_picking_time",
                                        System.currentTimeMillis(), getActivity());
                                SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true,
                                        getActivity());
                                EventBus.getDefault().post(new SuspendOrderCompleteEvent("", 4));
                            } else {
                                removeData();
                                EventBus.getDefault().post(new SuspendOrderCompleteEvent(info.msg, 3));
                            }
                        } else if (info.code == 20) {
                            updateGuqi();
                            removeData();
                            EventBus.getDefault().post(new SuspendOrderCompleteEvent(info.msg, 5));
                        } else {
                            AlertToast(info.msg);
                        }
                    }
                });
    }

    /**
     * Starts PollingService with the interval and action shown, then deletes the saved picking
     * order and marks picking as not in progress.
     */
    private void removeData() {
        PollingUtils.startPollingService(getActivity(), 300, PollingService.class,
                "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", getActivity());
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, getActivity());
    }

    /**
     * Sets suspend to 1 on every stored operation row for each SKU of order.skuCategory and writes
     * each row back. An exception stops the pass at the point where it occurred.
     */
    private void updateGuqi() {
        try {
            List<SkuCategory> skuCategory = order.skuCategory;
            if (skuCategory != null) {
                for (int i = 0, mastercategoryCount = skuCategory.size(); i < mastercategoryCount; i++) {
                    List<Sku> childSkuList = skuCategory
                            .get(i).skuList;
                    for (int j = 0, mastersCount = childSkuList
                            .size(); j < mastersCount; j++) {
                        List<GoodsOperationT> Goodsoperations = DBHelper
                                .getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(order.orderId,
                                        childSkuList.get(j).skuId);
                        if (Goodsoperations != null && Goodsoperations.size() > 0) {
                            for (int k = 0, goCount = Goodsoperations.size(); k < goCount; k++) {
                                Goodsoperations.get(k).suspend = 1;
                                DBHelper.getInstance(getActivity())
                                        .updateGoodOperationTInfo(
                                                Goodsoperations.get(k));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves edit mode without sending anything. The adapter returns to normal display, and
     * bottomLayout is swapped back for bottomActionLayout.
     */
    private void cancelModify() {
        listCommonRefresh();
        hideBottomLayout();
    }

    /*
     * 调整交货数
     */
    private void modifyNetWork() {
        ArrayList<ModifyRequestEntity> request = null;
        ModifyOrderRequest modifyOrderRequest = new ModifyOrderRequest();

        request = new ArrayList<ModifyRequestEntity>();

        // The edited counts are keyed by row position in category 0. If the adapter returns no
        // map, the edit is simply cancelled.
        HashMap<Integer, Integer> modifyCount = rightAdapter.getModifyCount();
        if (modifyCount == null) {
            cancelModify();
            return;
        }

        // Each row's SKU is looked up in order.skuCategory, which still holds the counts from
        // before editing. The first match, walking backwards, supplies the original count and the
        // slave SKU ids. isModifySkuNumber is true only when the count changed, for example from 4
        // to 3. A row whose SKU is not found adds no entry.
        for (int i = 0, len = categoryList.get(0).skuList.size(); i < len; i++) {
            String modifySkuID = categoryList.get(0).skuList.get(i).skuId;
            int modifyNumber = modifyCount.get(i);
            boolean markFlag = false;
            for (int j = order.skuCategory.size() - 1; j >= 0; j--) {
                for (int k = order.skuCategory.get(j).skuList.size() - 1; k >= 0; k--) {
                    Sku originalSku = order.skuCategory.get(j).skuList.get(k);
                    if (modifySkuID.equals(originalSku.skuId)) {
                        ModifyRequestEntity modifyRequest = new ModifyRequestEntity();
                        modifyRequest.isOutStock = true;
                        modifyRequest.skuCount = String.valueOf(modifyNumber);
                        modifyRequest.skuId = categoryList.get(0).skuList.get(i).skuId;
                        modifyRequest.skuJdPrice = String.valueOf(categoryList
                                .get(0).skuList.get(i).skuPrice);
                        if (originalSku.skuCount != modifyNumber) {
                            modifyRequest.isModifySkuNumber = true;
                        } else {
                            modifyRequest.isModifySkuNumber = false;
                        }
                        ArrayList<String> slaveSkuIds = new ArrayList<String>();
                        if (originalSku.slaveSkuList != null && originalSku.slaveSkuList.size() > 0) {
                            for (int n = 0, slen = originalSku.slaveSkuList.size(); n < slen; n++) {
                                slaveSkuIds.add(originalSku.slaveSkuList.get(n).skuId);
                            }
                        }
                        modifyRequest.slaveSkuIds = slaveSkuIds;
                        modifyRequest.prt = categoryList.get(0).skuList.get(i).promotionType;
                        modifyRequest.skuName = categoryList.get(0).skuList.get(i).skuName;
                        request.add(modifyRequest);
                        markFlag = true;
                        break;
                    }
                }
                if (markFlag) {
                    break;
                }
            }
        }
        modifyOrderRequest.platForm = order.platformTypeKeyword;
        modifyOrderRequest.oaList = request;
        modifyOrderRequest.orderId = order.orderId;
        modifyOrderRequest.orgCode = CommonUtils.getSelectedStoreInfo().orgCode;
        modifyOrderRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // traceId is the current time in milliseconds, as a string.
        modifyOrderRequest.traceId = String.valueOf(System.currentTimeMillis());
        modifyOrderRequest.remarks = "拣货APP操作缺货调整订单";
        // Casts to PickingActivityNew, a narrower type than the BasePickingActivity that
        // guaqiAction uses. The success path also calls handlerPickOrderData on this activity.
        modifyOrderRequest.pickId = ((PickingActivityNew) getActivity()).getPickId();

        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.modifyPickOrder(modifyOrderRequest),
                PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }

                    @Override
                    public void onSuccess(PickOrderResult info) {
                        hideProgressDialog();
                        // For a null info, or a non-zero code, only a non-empty message is shown.
                        // Nothing else changes, so the list stays in edit mode.
                        if ((info != null) && (info.code == 0)) {

                            // The gift SKUs set aside by clearGiftGoods are appended to category 0
                            // first, so dbconfirmAction saves a state 2 row for them as well.
                            categoryList.get(0).skuList.addAll(giftOutList);
                            dbconfirmAction();
                            if (info.result != null) {
                                AlertToast(getString(R.string.modify_order_tips));
                            }
                            ((PickingActivityNew) getActivity()).handlerPickOrderData(info);
                        } else if ((info != null) && (info.msg != null) && (!info.msg.isEmpty())) {
                            AlertToast(info.msg);
                        }
                    }
                });
    }

    /*
     * 调整参数后，删除原来赠品数据，改成新数据
     */
    private void changeModifyCountInFact(ArrayList<ModifyOrderResult> list) {
        ModifyOrderResult entity = null;
        try {
            HashMap<Integer, Integer> modifyCount = rightAdapter.getModifyCount();
            for (int i = 0, len = categoryList.get(0).skuList.size(); i < len; i++) {
                categoryList.get(0).skuList.get(i).skuCount = modifyCount.get(i);
            }

            if ((list != null) && (list.size() > 0)) {
                for (int j = 0, msize = categoryList.get(0).skuList.size(); j < msize; j++) {
                    if (categoryList.get(0).skuList.get(j).isGiftPromotion) {
                        // 所有赠品
                        ArrayList<Sku> oldList = categoryList.get(0).skuList.get(j).slaveSkuList;
                        if ((oldList != null) && (oldList.size() > 0)) {
                            for (int k = 0, ssize = oldList.size(); k < ssize; k++) {
                                // 主商品中的赠品在原来接口数据中找到
                                boolean markFlag = false;
                                for (int m = 0, lsize = list.size(); m < lsize; m++) {
                                    if (list.get(m).masterSkuId.equals(categoryList.get(0).skuList
                                            .get(j).skuId)
                                            && (list.get(m).skuId.equals(oldList.get(k).skuId))) {
                                        entity = list.get(m);
                                        // 接口通过后赋予实物
                                        oldList.get(k).skuCount = entity.remainNum;

                                        int count = oldList.get(k).skuCount;
                                        // 赠品总数和实物数相减
                                        oldList.get(k).skuCount = 0;
                                        changeSkuCountBySkuID(oldList.get(k).skuId, count);
                                        markFlag = true;
                                        break;
                                    }
                                }

                                if (!markFlag) {
                                    int count = oldList.get(k).skuCount;
                                    oldList.get(k).skuCount = 0;
                                    changeSkuCountBySkuID(oldList.get(k).skuId, count);
                                }

                            }
                        }
                    }
                }
            }
            rightAdapter.clearModifyCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeSkuCountBySkuID(String skuId, int count) {
        for (int s = 0, size = categoryList.get(0).skuList.size(); s < size; s++) {
            if (categoryList.get(0).skuList.get(s).skuId.equals(skuId)) {
                categoryList.get(0).skuList.get(s).skuCount = categoryList.get(0).skuList
                        .get(s).skuCount - count;
                categoryList.get(0).skuList.get(s).giftSkuCount -= count;
            }
        }
    }

    /**
     * Writes a state 2 operation row for every SKU now in category 0, which at this point includes
     * the appended giftOutList.
     */
    private void dbconfirmAction() {
        for (int i = 0, len = categoryList.get(0).skuList.size(); i < len; i++) {
            saveOrderOperation(categoryList.get(0).skuList.get(i).skuId);
        }
    }

    private void confirmAction() {
        HashMap<Integer, Integer> modifyCount = new HashMap<Integer, Integer>();
        for (int i = 0, len = categoryList.get(0).skuList.size(); i < len; i++) {
            String modifySkuID = categoryList.get(0).skuList.get(i).skuId;
            boolean markFlag = false;
            for (int j = order.skuCategory.size() - 1; j >= 0; j--) {
                for (int k = order.skuCategory.get(j).skuList.size() - 1; k >= 0; k--) {
                    Sku originalSku = order.skuCategory.get(j).skuList.get(k);
                    if (modifySkuID.equals(originalSku.skuId)) {
                        // 和原来num数据进行判断
                        int lessNum = originalSku.skuCount
                                - categoryList.get(0).skuList.get(i).skuCount;
                        modifyCount.put(i, lessNum);
                        if (categoryList.get(0).skuList.get(i).skuCount == 0) {
                            order.skuCategory.get(j).skuCount = order.skuCategory
                                    .get(j).skuCount - lessNum;
                            order.skuCount -= lessNum;
                            order.skuCategory.get(j).skuList.remove(k);
                        } else {
                            originalSku.skuCount = categoryList.get(0).skuList
                                    .get(i).skuCount;
                            originalSku.state = 2;
                            originalSku.orderBoughtList.get(0).skuCount = categoryList
                                    .get(0).skuList.get(i).skuCount;
                            order.skuCategory.get(j).skuCount -= lessNum;
                            order.skuCount -= lessNum;
                        }
                        markFlag = true;
                        break;
                    }
                }
                if ((order.skuCategory.get(j).skuList != null)
                        && (order.skuCategory.get(j).skuList.size() <= 0)) {
                    order.skuCategory.remove(j);
                }
                if (markFlag) {
                    break;
                }

            }
        }
        EventBus.getDefault().post(
                new ModifyCompleteEvent(categoryList.get(0).skuList, order.sOrderId,
                        modifyCount));
        seeAll();
    }

    private void removeSlaveSkuList(Sku sku) {
        ArrayList<Sku> slaveList = sku.slaveSkuList;
        if ((slaveList != null) && (slaveList.size() > 0)) {
            for (int i = slaveList.size() - 1; i >= 0; i--) {
                if (slaveList.get(i).skuCount == 0) {
                    slaveList.remove(i);
                }
            }
        }
    }

    /**
     * Builds a state 2 row stamped with the current time, with suspend taken from isSuspandFlag,
     * and leaves the merge to saveGoodsOperationT.
     */
    public void saveOrderOperation(String skuID) {
        GoodsOperationT mGoodsOperationT = new GoodsOperationT();
        mGoodsOperationT.skuId = skuID;
        mGoodsOperationT.state = 2;
        mGoodsOperationT.orderId = order.orderId;
        if (isSuspandFlag) {
            mGoodsOperationT.suspend = 1;
        } else {
            mGoodsOperationT.suspend = 0;
        }
        mGoodsOperationT.timeSpan = System.currentTimeMillis();
        saveGoodsOperationT(mGoodsOperationT);
    }

    /**
     * Existing rows for the same order and SKU receive the new state and timestamp, and their
     * other fields, such as suspend, are kept. A new row is inserted only when none exist.
     */
    private void saveGoodsOperationT(GoodsOperationT goodsOperationT) {
        List<GoodsOperationT> goodsOperationTs = DBHelper.getInstance(getActivity())
                .getGoodsOperationTByOrderIDAndSKUID(goodsOperationT.orderId,
                        goodsOperationT.skuId);
        if ((goodsOperationTs != null) && (goodsOperationTs.size() > 0)) {
            for (int i = 0, len = goodsOperationTs.size(); i < len; i++) {
                goodsOperationTs.get(i).state = goodsOperationT.state;
                goodsOperationTs.get(i).timeSpan = goodsOperationT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(
                        goodsOperationTs.get(i));
            }
        } else {
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodsOperationT);
        }
    }

    /**
     * Shows bottomLayout and hides bottomActionLayout to enter edit mode; hideBottomLayout does
     * the reverse.
     */
    private void hideModifyBtn() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        if (bottomActionLayout != null) {
            bottomActionLayout.setVisibility(View.GONE);
        }
    }

    private void hideBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (bottomActionLayout != null) {
            bottomActionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the outer bar and also resets the inner pair, so a later showBottomAll starts with
     * bottomActionLayout visible.
     */
    private void hideBottomAll() {
        if (allBottonLayout != null) {
            allBottonLayout.setVisibility(View.GONE);
        }
        hideBottomLayout();
    }

    /**
     * Has no null check, so it relies on initView having assigned allBottonLayout.
     */
    private void showBottomAll() {
        allBottonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns at most one tip, built from the notes with '#|' replaced and the text wrapped in
     * quotes. Empty notes give an empty array, and a null order gives null.
     */
    private PickingTip[] getTipsDialogData() {
        if (order == null) {
            return null;
        }

        ArrayList<PickingTip> list = new ArrayList<PickingTip>();
        if (!order.notes.equals("")) {
            PickingTip tip = new PickingTip();
            tip.title = String.format(getResources().getString(R.string.pick_tipdialog_title2),
                    order.sOrderId);
            String notes = order.notes.replace("#|", "，");
            tip.msg = "“" + notes + "”";
            list.add(tip);
        }

        return list.toArray(new PickingTip[0]);
    }

    PickingTipsDialog ptd = null;

    /**
     * The dialog and its tips are built once, on the first tap, so a later call shows the same
     * tips. The dialog is shown only while the activity is not finishing.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_section;
    }
}
