/*
 * Shows the marked SKUs of the selected store's front warehouse: a left list of categories and a
 * right, paged list of SKUs for the chosen category. getMarkSkuCategories fills the categories,
 * selects the first one and schedules an auto refresh. That refresh's onRefreshBegin resets paging
 * and calls getMarkSkuList; load-more calls the same method with isRefresh false. The static
 * cancelList holds SKU ids waiting to be cancelled. The save button, the back key and the title
 * back action send them through save (the back paths ask first), and only close without a request
 * when the list is empty.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.pickorderstore.adapter.StoreFlagLeftAdapter;
import com.jd.sortationsystem.pickorderstore.adapter.StoreFlagRightAdapter;
import com.jd.sortationsystem.pickorderstore.entity.CancelMarkSkuRequest;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuCategoriesResult;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuListResult;
import com.jd.sortationsystem.pickorderstore.entity.SkuCategoryResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import java.util.ArrayList;
import java.util.List;

public class FrontStoreActivity extends BaseActivity {

    /**
     * Static, so it outlives this instance and can be reached from other classes; init and
     * onDestroy both clear it, so each visit starts with no pending cancellations.
     */
    public static List<String> cancelList = new ArrayList<String>();
    PtrFrameLayout ptrFrameLayout;
    ListView leftListView;
    ListView skuListView;
    View emptyLayout;
    TextView emptytext;
    LinearLayout contentlayout;
    StoreFlagLeftAdapter leftAdapter;
    StoreFlagRightAdapter rightAdapter;
    Button saveBtn;


    private final int pagesize = 10;
    private String currentCategoryId = "";
    /**
     * Next page to request; reset to 1 on refresh or category change, and incremented only after a
     * response shows that more data remains.
     */
    private int pageno = 1;
    /**
     * Tells the response handlers whether the latest request was a refresh, which replaces rows,
     * or a load-more, which appends them.
     */
    boolean isRefresh = true;
    /**
     * Bumped at each refresh start; a load-more captures it, so its response is discarded if a
     * newer refresh began while it was in flight.
     */
    private int refreshGeneration;
    public ArrayList<SkuCategoryResult> categorys = new ArrayList<>();
    ArrayList<MarkSkuInfoDto> skuInfoList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_front_store;
    }

    @Override
    public void init() {
        leftListView = findViewById(R.id.category_left_listview);
        saveBtn = findViewById(R.id.save_btn);
        leftAdapter = new StoreFlagLeftAdapter(this, categorys);
        leftListView.setAdapter(leftAdapter);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptytext = emptyLayout.findViewById(R.id.alertMsgTv);
        emptytext.setText("前置仓无标记商品！");

        contentlayout = findViewById(R.id.content_layout);

        skuListView = findViewById(R.id.recyclerView);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        initRefresh();

        rightAdapter = new StoreFlagRightAdapter(this, skuInfoList);
        skuListView.setAdapter(rightAdapter);

        // Clears ids left behind by an earlier instance, since the list is static.
        cancelList.clear();

        // Type 0: once categories arrive, the first SKU refresh runs 300 ms later.
        getMarkSkuCategories(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the redraw when the adapter has not been created yet.
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
    }

    private void getMarkSkuList() {
        String stationNo=CommonUtils.getSelectedStoreInfo().stationNo;
        // Snapshot the mode and generation at send time, so the callbacks can tell whether a
        // refresh started after this request went out.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMarkSkuList(stationNo,currentCategoryId, pageno, pagesize), MarkSkuListResult.class, new HttpRequestCallBack<MarkSkuListResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MarkSkuListResult result) {
                // A stale load-more only closes the footer spinner; its rows belong to the old
                // list and are not added.
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                // Uses the current flag, not the snapshot, to decide which indicator to close.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null && result.result.resultList != null && result.result.resultList.size() > 0) {
                                // A refresh replaces the rows; a load-more appends to them.
                                if (isRefresh && skuInfoList.size() > 0) {
                                    skuInfoList.clear();
                                }

                                skuInfoList.addAll(result.result.resultList);
                                rightAdapter.notifyDataSetChanged();

                                // Example: pageNo 2, pageSize 10, totalCount 25 gives 20 < 25, so
                                // pageno becomes 3 and load-more stays on; on page 3, 30 < 25
                                // fails and loading stops.
                                if (result.result.pageNo * result.result.pageSize < result.result.totalCount) {
                                    pageno++;
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setHasMoreData();
                                } else {
                                    ptrFrameLayout.setLoadMoreEnable(false);
                                    // A result that fits on one page hides the footer; after
                                    // several pages the footer shows the no-more-data state
                                    // instead.
                                    if (pageno <= 1) {
                                        ptrFrameLayout.hideLoadMoreFooter();
                                    } else {
                                        ptrFrameLayout.setNoMoreData();
                                    }
                                }

                        } else { //空
                            if (isRefresh) {
                                // An empty refresh reloads the categories with type 1. That resets
                                // to the first category and refreshes again after 1000 ms, or
                                // shows the empty layout if no categories remain.
                                getMarkSkuCategories(1);
                            } else {
                                // A load-more that returns nothing marks the end of the data.
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On a non-zero code the existing rows stay as they are; a toast appears
                        // only when a message is present.
                        if (result.msg != null && !result.msg.isEmpty()) {
                            AlertToast(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!refresh && generation != refreshGeneration) {
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // On failure, pageno is unchanged, so the next load-more asks for the same page
                // again.
                AlertToast(strMsg);

            }
        });
    }

    /**
     * Type 1 delays the follow-up refresh by 1000 ms; any other value delays it by 300 ms.
     */
    private void getMarkSkuCategories(final int type) {
        String stationNo=CommonUtils.getSelectedStoreInfo().stationNo;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMarkSkuCategories(stationNo), MarkSkuCategoriesResult.class, new HttpRequestCallBack<MarkSkuCategoriesResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MarkSkuCategoriesResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    if (result.result != null && result.result.size() > 0) {
                        // Clears and refills in place, so the list object handed to leftAdapter in
                        // init is the one that gets filled.
                        if (categorys != null) {
                            categorys.clear();
                        } else {
                            categorys = new ArrayList<SkuCategoryResult>();
                        }
                        categorys.addAll(result.result);
                        // Highlights the first category, matching the currentCategoryId set just
                        // below.
                        leftAdapter.setSelectState(0);
                        leftAdapter.notifyDataSetChanged();
                        if (categorys != null && categorys.size() > 0) {
                            currentCategoryId = categorys.get(0).skuCategoryId;
                            if (type == 1) {
                                autoRefresh1000();
                            } else {
                                autoRefresh300();
                            }
                        }
                        showlist();
                    } else {
                        // Code 0 with no categories switches the screen to the empty layout.
                        showempty();
                    }

                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });

    }

    public void autoRefresh300() {
        // Delays the refresh trigger; autoRefresh leads to onRefreshBegin, which resets paging and
        // loads page 1.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    public void autoRefresh1000() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 1000);
    }

    private void initRefresh() {
        // Load-more stays off until a response shows that more pages exist.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                refreshGeneration++;
                pageno = 1;
                getMarkSkuList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes skuListView instead of the given content view, so a pull-down counts only
                // when the SKU list is scrolled to its top.
                return super.checkCanDoRefresh(frame, skuListView, header);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Leaves pageno and refreshGeneration untouched, because pageno already points at
                // the next page.
                isRefresh = false;
                getMarkSkuList();
            }
        });

    }

    @Override
    public void setTopTitle() {
        setRightBG(R.mipmap.icon_search_btn);
        setTopTitle("前置仓");

    }

    @Override
    public void setListenerForWidget() {
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.setSelectState(position);
                pageno = 1;
                // The bounds check ignores a tapped position beyond the current category list.
                if (position < categorys.size()) {
                    currentCategoryId = categorys.get(position).skuCategoryId;
                    // The refresh this triggers replaces the previous category's rows with page 1
                    // of the new category.
                    autoRefresh300();
                }

            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pending cancellations the button sends them and the screen closes only on
                // success; otherwise it simply closes.
                if (cancelList.size() > 0) {
                    save();
                } else {
                    finish();
                }

            }
        });
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        // When this screen comes back to the front, onResume redraws the SKU rows.
        Intent intent = new Intent(this, SearchFrontStoreSKUActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelList.clear();
    }

    @Override
    protected void goBack() {
        confirmSave();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen closes only through confirmSave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            confirmSave();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void confirmSave() {
        if (cancelList.size() > 0) {
            showDialog();
        } else {
            finish();
        }
    }

    private void showDialog() {
        // The left button discards pending cancellations and closes; the right button saves, and
        // the screen closes only if the server returns code 0.
        CommonTitleDialog dialog = new CommonTitleDialog(FrontStoreActivity.this, "提示", "前置仓商品是否保存", "取消", "保存", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                //取消
                cancelList.clear();
                finish();
            }

            @Override
            public void rightBtnInterface() {
                //保存
                save();
            }
        });
        dialog.show();
    }

    private void save() {
        final CancelMarkSkuRequest request = new CancelMarkSkuRequest();
        String stationNo=CommonUtils.getSelectedStoreInfo().stationNo;
        request.stationNo = stationNo;
        // Assigns the shared list itself, not a copy.
        request.skuIdList = cancelList;
        // The current time in milliseconds, as text, serves as the trace id.
        request.traceId = System.currentTimeMillis() + "";
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.cancelMarkSku(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                    finish();
                } else {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();

                // A failed request also keeps the screen open and the pending ids intact.
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Hides the category and SKU panes in favour of the empty message set in init.
     */
    private void showempty() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentlayout.setVisibility(View.GONE);
    }

    private void showlist() {
        emptyLayout.setVisibility(View.GONE);
        contentlayout.setVisibility(View.VISIBLE);
    }
}
