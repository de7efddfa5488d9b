/*
 * Backs the inventory detail list. It holds the bill rows, keeps them sorted by zone, check status
 * and cell, and draws each one as a SKU row under a zone header that appears where storeCode
 * changes. Callers load rows with setData, replace one with refreshOne after a save, look up a
 * scanned code with getDetail, and count rows with getCheckedSkuNum and getNotSave. setType picks
 * which quantities a row shows, and row taps reach the AdapterClickListener only for rows with a
 * non-zero skuId.
 */
package com.jd.stockmanager.inventory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.stockmanager.common.StockFuctionId;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.TextStyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 盘点详细Adapter
 */
public class InventoryDetailAdapter extends BaseAdapter {

    /**
     * setData keeps the caller's list object itself, and sort reorders it in place, so the caller
     * sees the same order the list shows.
     */
    private List<InventoryBillDetailVO> datas;
    private Context context;
    private AdapterClickListener mListener;

    public interface AdapterClickListener {
        void onClick(InventoryBillDetailVO vo);
    }

    public void setAdapterClickListener(AdapterClickListener mListener) {
        this.mListener = mListener;
    }


    /**
     * A StockFuctionId value picking the branch in getView: CHECK, DIFF, or any other value.
     */
    private int type;

    public InventoryDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<InventoryBillDetailVO>();
    }

    public void setData(List<InventoryBillDetailVO> datas) {
        // A null list is ignored and the current rows stay.
        if (datas == null) {
            return;
        }
        this.datas = datas;
        sort();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces every row whose skuId equals vo's, not just the first, then re-sorts because the
     * new alreadyStatus can move the row. vo must be non-null; an unknown skuId only re-sorts.
     */
    public void refreshOne(InventoryBillDetailVO vo) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (datas.get(i).skuId == vo.skuId) {
                datas.set(i, vo);
            }
        }
        sort();
    }

    /** Compares two codes, a null code before any non-null one. */
    static int compareCode(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /**
     * Orders rows by storeCode, then by alreadyStatus ascending so unchecked rows (0) come before
     * checked ones, then by cellCode. getView draws a zone header only where storeCode changes, so
     * rows of one zone must stay adjacent. A null code sorts before any non-null code.
     */
    public void sort() {
        if (datas.size() > 0) {
            // Example: rows (storeCode, status, cell) B/0/c1, A/1/c2, A/0/c3 sort to A/0/c3,
            // A/1/c2, B/0/c1.
            Collections.sort(datas, new Comparator<InventoryBillDetailVO>() {
                @Override
                public int compare(InventoryBillDetailVO o1, InventoryBillDetailVO o2) {
                    // Any exception, such as a null element, makes the pair compare as equal
                    // instead of aborting the sort.
                    try {
                        int storeOrder = compareCode(o1.storeCode, o2.storeCode);
                        if (storeOrder != 0) {
                            return storeOrder;
                        }

                        int statusOrder = o1.alreadyStatus - o2.alreadyStatus;
                        if (statusOrder != 0) {
                            return statusOrder;
                        }
                        return compareCode(o1.cellCode, o2.cellCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        }
    }

    public List<InventoryBillDetailVO> getDatas() {
        return datas;
    }

    /**
     * keyWord must be non-null because equals is called on it; null rows are skipped and a miss
     * returns null. A skuId of 123 matches the keyword "123" exactly.
     */
    public InventoryBillDetailVO getDetail(String keyWord) {
        int size = datas.size();
        InventoryBillDetailVO vo;
        for (int i = 0; i < size; i++) {
            vo = datas.get(i);
            if (vo != null) {
                if (keyWord.equals(String.valueOf(vo.skuId)) || (vo.upcList != null && vo.upcList.contains(keyWord))) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Counts only real SKU rows (skuId not 0) with alreadyStatus 1. A row whose status is neither
     * 0 nor 1 counts here and in getNotSave in neither.
     */
    public int getCheckedSkuNum() {
        int n = 0;
        for (InventoryBillDetailVO vo : datas) {
            if (vo.skuId != 0 && vo.alreadyStatus == 1) {
                n++;
            }
        }
        return n;
    }

    /**
     * InventoryCheckHelper refuses to submit while this is above 0; rows with skuId 0 are never
     * counted.
     */
    public int getNotSave() {
        int n = 0;
        for (InventoryBillDetailVO vo : datas) {
            if (vo.skuId != 0 && vo.alreadyStatus == 0) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public InventoryBillDetailVO getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever sort reorders the rows.
        return i;
    }

    /**
     * Stored as the row view's tag so that a recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        public View empty;
        public View skuRootView;
        public View divider_top;
        public TextView position;//库位

        //SKU信息
        public TextView goods_name;//商品名称
        public TextView upc;//upc
        public TextView location;//储位
        public TextView done_num;//已盘SKU数量
        public ImageView img_mask;
    }

    private boolean hide = false;
    private int range = 100;

    public void hide(boolean hide) {

    }


    public void saveInventoryRange(int range) {

    }

    private int height;

    /**
     * Applied only when a row view is first inflated; recycled views keep the height they were
     * built with, so set this before the list first draws.
     */
    public void setEmptyHeight(int height) {
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_item_inventory_detail, null);
            holder.empty = convertView.findViewById(R.id.empty);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.empty.getLayoutParams();
            params.height = height;
            holder.empty.setLayoutParams(params);
            holder.skuRootView = convertView.findViewById(R.id.skuRootView);
            holder.position = convertView.findViewById(R.id.position);
            holder.divider_top = convertView.findViewById(R.id.divider_top);
            holder.goods_name = convertView.findViewById(R.id.goods_name);
            holder.upc = convertView.findViewById(R.id.upc);
            holder.location = convertView.findViewById(R.id.location);
            holder.done_num = convertView.findViewById(R.id.done_num);
            holder.img_mask = convertView.findViewById(R.id.img_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (hide && range == 0) {
            return convertView;
        }

        final InventoryBillDetailVO data = getItem(position);
        if (data != null) {
            // SKU
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && data.skuId != 0) {
                        mListener.onClick(data);
                    }
                }
            });

            // The zone header shows on the first row, and after that wherever storeCode differs
            // from the previous row's; a row without a storeCode never shows one. For storeCodes
            // A, A, B the headers appear on rows 0 and 2, which is why sort keeps each zone
            // together.
            if (position == 0) {
                if (TextUtils.isEmpty(data.storeCode)) {
                    holder.position.setVisibility(View.GONE);
                    holder.divider_top.setVisibility(View.GONE);
                } else {
                    holder.position.setVisibility(View.VISIBLE);
                    holder.position.setText(data.storeCode + "区");
                    holder.divider_top.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(data.storeCode)) {
                    holder.position.setVisibility(View.GONE);
                    holder.divider_top.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(getItem(position - 1).storeCode)) {
                        holder.position.setVisibility(View.VISIBLE);
                        holder.position.setText(data.storeCode + "区");
                        holder.divider_top.setVisibility(View.VISIBLE);
                    } else {
                        if (data.storeCode.equals(getItem(position - 1).storeCode)) {
                            holder.position.setVisibility(View.GONE);
                            holder.divider_top.setVisibility(View.GONE);
                        } else {
                            holder.position.setText(data.storeCode + "区");
                            holder.position.setVisibility(View.VISIBLE);
                            holder.divider_top.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A row with skuId 0 and no upc shows only its zone header. The divider visibility set
            // here overrides the header branch above, so the divider is hidden on such rows and
            // shown on every SKU row.
            if (data.skuId == 0 && TextUtils.isEmpty(data.upc)) {
                holder.skuRootView.setVisibility(View.GONE);
                holder.divider_top.setVisibility(View.GONE);
            } else {
                holder.skuRootView.setVisibility(View.VISIBLE);
                holder.divider_top.setVisibility(View.VISIBLE);

                if (data.skuType == 1) {
                    holder.goods_name.setText(StringUtil.getSpan(TextUtils.isEmpty(data.skuName) ? "" : data.skuName));
                } else {
                    holder.goods_name.setText(TextUtils.isEmpty(data.skuName) ? "" : data.skuName);
                }
                if (TextUtils.isEmpty(data.upc)) {
                    // The last four characters are colored, e.g. "UPC:6901234567890" colors
                    // "7890". The four-character prefix plus at least one more character keeps the
                    // start index at 1 or more.
                    holder.upc.setText(TextStyleUtils.setLastTextColor("SKU:" + data.skuId, Color.parseColor("#ff5757"), ("SKU:" + data.skuId).length() - 4, ("SKU:" + data.skuId).length()));
                } else {
                    holder.upc.setText(TextStyleUtils.setLastTextColor("UPC:" + data.upc, Color.parseColor("#ff5757"), ("UPC:" + data.upc).length() - 4, ("UPC:" + data.upc).length()));
                }
                // CHECK shows the cell and stock/checked quantities; for weight rows (skuType 1)
                // both go through Arith.div1000, with a line break after the slash. DIFF shows
                // inventoryProfit with the checked quantity in brackets, plus skuProfit. Any other
                // type shows the cell and the checked quantity only.
                if (type == StockFuctionId.CHECK) {
                    holder.location.setText(TextUtils.isEmpty(data.cellCode) ? "" : data.cellCode);
                    if (data.skuType == 1) {//重量
                        holder.done_num.setText(Arith.div1000(data.goodStockQty) + "/\n" + Arith.div1000(data.goodCheckQty));
                    } else {
                        holder.done_num.setText(data.goodStockQty + "/" + data.goodCheckQty);
                    }
                } else if (type == StockFuctionId.DIFF) {
                    if (data.skuType == 1) {//重量
                        holder.location.setText(Arith.div1000(data.inventoryProfit) + "\n(" + Arith.div1000(data.goodCheckQty) + ")");
                        holder.done_num.setText(data.skuProfit);
                    } else {
                        holder.location.setText(data.inventoryProfit + "\n(" + data.goodCheckQty + ")");
                        holder.done_num.setText(data.skuProfit);
                    }
                } else {
                    holder.location.setText(TextUtils.isEmpty(data.cellCode) ? "" : data.cellCode);
                    if (data.skuType == 1) {//重量
                        holder.done_num.setText(Arith.div1000(data.goodCheckQty));
                    } else {
                        holder.done_num.setText(String.valueOf(data.goodCheckQty));
                    }
                }

                // The mask shows for any alreadyStatus other than 0, so a status above 1 also
                // looks checked.
                if (data.alreadyStatus == 0) {
                    holder.img_mask.setVisibility(View.GONE);
                } else {
                    holder.img_mask.setVisibility(View.VISIBLE);
                }

            }
        }
        return convertView;
    }
}
