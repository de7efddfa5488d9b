/*
 * Feeds a ListView with inbound work orders, optionally followed by one footer row that asks the
 * LoadMoreListener for more data. The isShowLoadMore flag is read by getViewTypeCount,
 * getItemViewType and getCount, so those three always agree on whether the footer slot exists.
 * getView dispatches on the view type and reuses recycled rows through holders stored in each
 * view's tag. For order rows, the numeric status picks the number shown, the status color, the
 * count labels, and whether the supplier or the warehouse name is shown.
 */
package com.jd.stockmanager.rk_instorage.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.stockmanager.listener.LoadMoreListener;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInVO;

import java.util.List;

/**
 * 入库作业任务列表
 *
 */
public class RkOrderAdapter extends BaseAdapter {
    /**
     * View type ids; ListView requires them to lie in 0 to getViewTypeCount() minus one.
     */
    private static final int TYPE_ORDER = 0;
    private static final int TYPE_LOADMORE = 1;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show up when the list
     * view next asks this adapter.
     */
    List<WarehouseInVO> rkOrderList;
    LoadMoreListener loadMoreListener;
    /**
     * Defaults to true, so a footer follows any non-empty list until setIsShowLoadMore(false) is
     * called.
     */
    private boolean isShowLoadMore = true;

    public RkOrderAdapter(List<WarehouseInVO> rkOrderList, LoadMoreListener loadMoreListener) {
        this.rkOrderList = rkOrderList;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The flag is only stored here; counts and types read it on each call, so it takes effect when
     * the list next queries the adapter.
     */
    public void setIsShowLoadMore(boolean b) {
        this.isShowLoadMore = b;
    }

    @Override
    public int getViewTypeCount() {
        // With the footer hidden only order rows exist; otherwise two types are reported even for
        // an empty list, where getCount returns 0 anyway.
        if (!isShowLoadMore) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isShowLoadMore) {
            return TYPE_ORDER;
        } else {
            if (rkOrderList != null && rkOrderList.size() > 0) {
                if (position == rkOrderList.size()) {
                    return TYPE_LOADMORE;
                }
                return TYPE_ORDER;
            }
        }
        // A null or empty list lands here, but getCount is then 0, so no position is asked for.
        return TYPE_ORDER;
    }

    @Override
    public int getCount() {
        if (!isShowLoadMore) {
            return rkOrderList != null ? rkOrderList.size() : 0;
        } else {
            // Adds the footer slot only when at least one order exists, e.g. 5 orders gives 6 and
            // 0 orders gives 0, so a lone footer never appears.
            return rkOrderList != null && rkOrderList.size() > 0 ? rkOrderList.size() + 1 : 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // ListView hands back a recycled view of the same type as the position, so the tag cast in
        // each branch matches the holder that branch created.
        switch (getItemViewType(i)) {
            case TYPE_ORDER:
                MyViewHolder orderHolder;
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_layout_item_rk_order, null);
                    orderHolder = new MyViewHolder(view);
                    view.setTag(orderHolder);
                } else {
                    orderHolder = (MyViewHolder) view.getTag();
                }
                // Index i is always an order index here, because the only extra position, size(),
                // is routed to the footer branch.
                WarehouseInVO order = rkOrderList.get(i);
                if (order != null) {
                    // Stays empty for any status not matched below, which blanks the name text and
                    // hides the divider.
                    String supplierName = "";     // 供应商名称
                    // Status 3 shows the jdBoxCode when present and falls back to warehouseInId
                    // otherwise; each branch sets text color and skuNum visibility again because
                    // the row may be recycled from another status.
                    if (order.status == 3) {
                        if (TextUtils.isEmpty(order.jdBoxCode)) {
                            orderHolder.rkOrderNo.setText(String.valueOf(order.warehouseInId));     // 入库编号
                        } else {
                            orderHolder.rkOrderNo.setText(order.jdBoxCode);     // 标签箱号
                        }

                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, order.totalQty));
                        orderHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, order.factTotalQty));
                        supplierName = order.supplierName;
                    } else if (order.status == 31) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.warehouseInId));     // 入库编号
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, order.totalQty));
                        orderHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, order.factTotalQty));
                        supplierName = order.supplierName;
                    } else if (order.status == 2) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.allocationCode));
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, order.totalQty));
                        orderHolder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, order.factTotalQty));
                        supplierName = order.warehouseName;
                    } else if (order.status == 52) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.allocationCode));
                        orderHolder.skuNum.setVisibility(View.GONE);
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.dueInCount.setText("差异种类：" + order.skuNum);
                        orderHolder.realInCount.setText("差异数量：" + order.totalQty);
                        supplierName = order.warehouseName;
                    } else if (order.status == 51) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.allocationCode));
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.dueInCount.setText("差异种类：" + order.skuNum);
                        orderHolder.realInCount.setText("差异数量：" + order.totalQty);
                        supplierName = order.warehouseName;

                    } else if (order.status == 1) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.allocationCode));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.dueInCount.setText("应出：" + order.totalQty);
                        orderHolder.realInCount.setText("已出：" + order.factTotalQty);
                        supplierName = order.warehouseName;
                    } else if (order.status == 4) {
                        orderHolder.rkOrderNo.setText(String.valueOf(order.warehouseOutId));
                        orderHolder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                        orderHolder.orderStatusTv.setText(order.statusName);
                        orderHolder.skuNum.setVisibility(View.VISIBLE);
                        orderHolder.skuNum.setText("商品种类：" + order.skuNum);
                        orderHolder.dueInCount.setText("应出：" + order.totalQty);
                        orderHolder.realInCount.setText("已出：" + order.factTotalQty);
                        supplierName = order.supplierName;
                    }

                    // 是否设置标志
                    if (order.setFlag) {
                        orderHolder.setFlag.setVisibility(View.VISIBLE);
                    } else {
                        orderHolder.setFlag.setVisibility(View.GONE);
                    }

                    // 是否调拨
                    if (order.billType == 20) {
                        orderHolder.allocatebillType.setText(order.billTypeName);
                        orderHolder.allocatebillType.setVisibility(View.VISIBLE);
                    } else {
                        orderHolder.allocatebillType.setVisibility(View.GONE);
                    }

                    // The divider separates name and booking time, so it appears only when both
                    // are non-empty, e.g. a name with an empty bespeakTime hides it.
                    if (!TextUtils.isEmpty(supplierName) && !TextUtils.isEmpty(order.bespeakTime)) {
                        orderHolder.itemDivider.setVisibility(View.VISIBLE);
                    } else {
                        orderHolder.itemDivider.setVisibility(View.GONE);
                    }
                    orderHolder.gysName.setText(supplierName);
                    orderHolder.yyTime.setText(order.bespeakTime);
                }
                break;
            case TYPE_LOADMORE:
                LoadMoreViewHolder loadMoreHolder;
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_rk_loadmore, null);
                    loadMoreHolder = new LoadMoreViewHolder(view);
                    view.setTag(loadMoreHolder);
                } else {
                    loadMoreHolder = (LoadMoreViewHolder) view.getTag();
                }
                // Set on every bind, since a recycled footer view is reused; the listener is
                // looked up at click time and skipped when null.
                loadMoreHolder.loadMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                });
                break;
        }
        return view;
    }


    /**
     * Caches the footer's clickable text so findViewById runs once per inflated footer.
     */
    static class LoadMoreViewHolder {
        TextView loadMoreTv;

        public LoadMoreViewHolder(View view) {
            loadMoreTv = view.findViewById(R.id.loadMoreTv);
        }
    }

    /**
     * Caches the order row's views once per inflated row; getView writes them on every bind.
     */
    static class MyViewHolder {
        TextView rkOrderNo;
        TextView setFlag;
        TextView allocatebillType;
        TextView orderStatusTv;
        TextView dueInCount;
        TextView realInCount;

        TextView skuNum;    // 入库，差异商品品种数量
        /**
         * Holds supplierName or warehouseName, depending on the order status.
         */
        TextView gysName;// 供应商名字   或  目的地仓库
        TextView yyTime;       // 预约时间
        View itemDivider;       // 供应商/目的地仓库 - 预约时间线

        public MyViewHolder(View view) {
            rkOrderNo = view.findViewById(R.id.rkOrderNoTv);
            setFlag = view.findViewById(R.id.setFlag);
            allocatebillType = view.findViewById(R.id.allocatebillType);
            orderStatusTv = view.findViewById(R.id.orderStatusTv);
            skuNum = view.findViewById(R.id.goodsTypesTv);
            dueInCount = view.findViewById(R.id.dueInCountTv);
            realInCount = view.findViewById(R.id.realInCountTv);
            gysName = view.findViewById(R.id.gysNameTv);
            yyTime = view.findViewById(R.id.yyTimeTv);
            itemDivider = view.findViewById(R.id.itemDivider);
        }
    }
}
