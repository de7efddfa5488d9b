/*
 * Backs the ListView of stock-in and related orders, with an optional trailing load-more row that
 * calls the LoadMoreListener when tapped. isShowLoadMore drives getViewTypeCount, getItemViewType
 * and getCount together: when it is on and the list is non-empty, one extra row at index size
 * renders the footer. getView picks the holder type from getItemViewType. It fills order rows
 * according to rkOrder.status, choosing which identifier, counts, status colour and partner name
 * to show.
 */
package com.jd.stockmanager.adapter;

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

public class RkOrderAdapterNew extends BaseAdapter {

    List<WarehouseInVO> rkOrderList;
    LoadMoreListener loadMoreListener;
    /**
     * View type IDs must stay within 0 to getViewTypeCount()-1, so TYPE_LOADMORE is returned only
     * while two types are reported.
     */
    private static final int TYPE_ORDER = 0;
    private static final int TYPE_LOADMORE = 1;

    public void setIsShowLoadMore(boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
    }

    /**
     * The footer is shown by default. Changing this flag changes the row count and view types
     * together, but setting it does not redraw the list.
     */
    private boolean isShowLoadMore = true;

    public RkOrderAdapterNew(List<WarehouseInVO> rkOrderList, LoadMoreListener loadMoreListener) {
        this.rkOrderList = rkOrderList;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getViewTypeCount() {
        // With the footer off, every row is an order and one view type is enough.
        if (!isShowLoadMore) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isShowLoadMore) {
            return TYPE_ORDER;
        }
        if (rkOrderList != null && rkOrderList.size() > 0) {
            // Only the index just past the last order is the footer; for example, with 10 orders,
            // position 10 is load-more and positions 0 to 9 are orders.
            if (position == rkOrderList.size()) {
                return TYPE_LOADMORE;
            }
            return TYPE_ORDER;
        } else {
            return TYPE_ORDER;
        }
    }

    @Override
    public int getCount() {
        // Without the footer, the count is just the list size, or 0 for a null list.
        if (!isShowLoadMore) {
            return rkOrderList != null ? rkOrderList.size() : 0;
        }
        // One row is added for the footer only when there is at least one order, so an empty or
        // null list gives 0 rows and the footer never shows alone; for example, 10 orders give 11
        // rows.
        return rkOrderList != null && rkOrderList.size() > 0 ? rkOrderList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which layout and holder a convertView carries, and ListView hands back
        // a recycled view of the same type, so the getTag casts below match.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ORDER: {
                MyViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_rk_order, null);
                    holder = new MyViewHolder(convertView);

                    convertView.setTag(holder);
                } else {
                    holder = (MyViewHolder) convertView.getTag();
                }

                // Every position routed here is below the list size, because the extra index is
                // typed as the footer.
                WarehouseInVO rkOrder = rkOrderList.get(position);
                if (rkOrder != null) {

                    // Stays empty for unlisted statuses, which keeps the partner name blank and
                    // the divider hidden.
                    String supplier = "";


                        // Each branch sets the order number, status colour, count texts and skuNum
                        // visibility, because rows are reused and a recycled row would otherwise
                        // keep the previous order's red colour or hidden kinds line.
                        if (rkOrder.status == 3) {
                            // Status 3 shows the box code when it is present and falls back to
                            // warehouseInId.
                            if (TextUtils.isEmpty(rkOrder.jdBoxCode)) {
                                holder.rkOrderNo.setText(String.valueOf(rkOrder.warehouseInId));
                            } else {
                                holder.rkOrderNo.setText(rkOrder.jdBoxCode);
                            }
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            // Quantities are formatted into the dueInCount and realInCount string
                            // resources.
                            holder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, rkOrder.totalQty));
                            holder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, rkOrder.factTotalQty));
                            supplier = rkOrder.supplierName;
                        } else if (rkOrder.status == 31) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.warehouseInId));
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            holder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, rkOrder.totalQty));
                            holder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, rkOrder.factTotalQty));
                            supplier = rkOrder.supplierName;
                        } else if (rkOrder.status == 2) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.allocationCode));
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.orderStatusTv.setText(rkOrder.statusName);


                            holder.dueInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.dueInCount, rkOrder.totalQty));
                            holder.realInCount.setText(SSApplication.getInstance().getApplicationContext().getString(R.string.realInCount, rkOrder.factTotalQty));
                            supplier = rkOrder.warehouseName;
                        } else if (rkOrder.status == 52) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.allocationCode));
                            holder.skuNum.setVisibility(View.GONE);
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red)); // 红色显示
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.dueInCount.setText("差异种类：" + rkOrder.skuNum);
                            holder.realInCount.setText("差异数量：" + rkOrder.totalQty);
                            supplier = rkOrder.warehouseName;
                        } else if (rkOrder.status == 51) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.allocationCode));
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));// 红色显示
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.dueInCount.setText("差异种类：" + rkOrder.skuNum);
                            holder.realInCount.setText("差异数量：" + rkOrder.totalQty);
                            supplier = rkOrder.warehouseName;
                        } else if (rkOrder.status == 1) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.allocationCode));
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            holder.dueInCount.setText("应出：" + rkOrder.totalQty);
                            holder.realInCount.setText("已出：" + rkOrder.factTotalQty);
                            supplier = rkOrder.warehouseName;

                        } else if (rkOrder.status == 4) {
                            holder.rkOrderNo.setText(String.valueOf(rkOrder.warehouseOutId));
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.skuNum.setVisibility(View.VISIBLE);
                            holder.skuNum.setText("商品种类：" + rkOrder.skuNum);
                            holder.dueInCount.setText("应出：" + rkOrder.totalQty);
                            holder.realInCount.setText("已出：" + rkOrder.factTotalQty);
                            supplier = rkOrder.supplierName;
                        } else {
                            holder.rkOrderNo.setText("");
                            holder.orderStatusTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
                            holder.orderStatusTv.setText(rkOrder.statusName);
                            holder.skuNum.setVisibility(View.GONE);
                            holder.dueInCount.setText("");
                            holder.realInCount.setText("");
                        }


                    //设为关注
                    if (rkOrder.setFlag) {
                        holder.setFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.setFlag.setVisibility(View.GONE);
                    }

                    //配调单
                    if (rkOrder.billType == 20) {
                        // Only billType 20 shows its billTypeName label; other types hide it, so a
                        // reused row does not keep the label.
                        holder.allocatebillType.setText(rkOrder.billTypeName);
                        holder.allocatebillType.setVisibility(View.VISIBLE);
                    } else {
                        holder.allocatebillType.setVisibility(View.GONE);
                    }
                    // The divider between partner name and appointment time shows only when both
                    // are non-empty; for example, a status-52 order with a warehouseName but no
                    // bespeakTime hides it.
                    if (TextUtils.isEmpty(supplier) || TextUtils.isEmpty(rkOrder.bespeakTime)) {
                        holder.itemDivider.setVisibility(View.GONE);
                    } else {
                        holder.itemDivider.setVisibility(View.VISIBLE);
                    }
                    holder.gysName.setText(supplier);
                    holder.yyTime.setText(rkOrder.bespeakTime);
                }

                break;
            }
            case TYPE_LOADMORE: {
                LoadMoreViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rk_loadmore, null);
                    holder = new LoadMoreViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LoadMoreViewHolder) convertView.getTag();
                }
                // The click listener is reassigned on every bind and does nothing if no
                // LoadMoreListener was given.
                holder.loadMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                });
                break;
            }
        }

        return convertView;
    }

    static class LoadMoreViewHolder {
        TextView loadMoreTv;

        public LoadMoreViewHolder(View convertView) {
            loadMoreTv = convertView.findViewById(R.id.loadMoreTv);
        }
    }

    /**
     * Holds the order-row views; skuNum is bound to goodsTypesTv, while gysName and yyTime show
     * the partner name and bespeakTime.
     */
    static class MyViewHolder {
        TextView rkOrderNo;
        TextView setFlag; //设为关注
        TextView orderStatusTv;
        TextView skuNum;
        TextView dueInCount;
        TextView realInCount;

        TextView allocatebillType;  //配调单
        TextView gysName;
        TextView yyTime;
        View itemDivider;

        public MyViewHolder(View convertView) {
            rkOrderNo = convertView.findViewById(R.id.rkOrderNoTv);
            setFlag = convertView.findViewById(R.id.setFlag);
            allocatebillType = convertView.findViewById(R.id.allocatebillType);
            orderStatusTv = convertView.findViewById(R.id.orderStatusTv);
            skuNum = convertView.findViewById(R.id.goodsTypesTv);
            dueInCount = convertView.findViewById(R.id.dueInCountTv);
            realInCount = convertView.findViewById(R.id.realInCountTv);

            gysName = convertView.findViewById(R.id.gysNameTv);
            yyTime = convertView.findViewById(R.id.yyTimeTv);
            itemDivider = convertView.findViewById(R.id.itemDivider);

        }
    }

}
