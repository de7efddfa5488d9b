/*
 * Backs the diff-audit list: it holds the bill rows, sorts them in setData, and builds each row
 * with a store-area label, name, barcode and quantities. The activity calls setEmptyHeight once
 * after its first layout, setData after each successful load, and getNotSave to decide whether a
 * pass may proceed. setData keeps the caller's list reference and sorts it in place, so the caller
 * sees the same order. Taps on rows with a non-zero skuId go to the registered
 * AdapterClickListener.
 */
package com.jd.stockmanager.inventory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.TextStyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InventoryDiffDetailAdapter extends BaseAdapter {

    private Context context;
    private List<InventoryBillDetailVO> datas;
    private AdapterClickListener mListener;
    /**
     * Placeholder height from setEmptyHeight. It is applied only when a row view is first
     * inflated, so views created before it was set keep the old value.
     */
    private int height;
    private boolean hide = false;
    private int range = 100;

    public InventoryDiffDetailAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getCount and getNotSave return 0 before any data arrives.
        this.datas = new ArrayList<InventoryBillDetailVO>();
    }

    public void setAdapterClickListener(AdapterClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(List<InventoryBillDetailVO> datas) {
        // A null list is ignored, and the current rows stay.
        if (datas == null) {
            return;
        }
        this.datas = datas;
        sort();
    }

    /**
     * Ascending by storeCode, then alreadyStatus (lower first, so 0 before saved), then cellCode.
     * A null storeCode or cellCode sorts before any non-null value.
     */
    public void sort() {
        if (datas.size() > 0) {
            Collections.sort(datas, new Comparator<InventoryBillDetailVO>() {
                @Override
                public int compare(InventoryBillDetailVO left,
                                   InventoryBillDetailVO right) {
                    // Example: (A, status 1, cell 2), (A, 0, 5), (B, 0, 1) sort to (A, 0, 5), (A,
                    // 1, 2), (B, 0, 1). An exception inside a comparison is printed and the pair
                    // is treated as equal.
                    try {
                        int comRack = InventoryDetailAdapter.compareCode(left.storeCode, right.storeCode);
                        if (comRack != 0) {
                            return comRack;
                        }
                        int comAlreadyStatus = left.alreadyStatus
                                - right.alreadyStatus;
                        if (comAlreadyStatus != 0) {
                            return comAlreadyStatus;
                        }
                        int comCellCode = InventoryDetailAdapter.compareCode(left.cellCode, right.cellCode);
                        if (comCellCode != 0) {
                            return comCellCode;
                        }
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Counts rows with a non-zero skuId whose alreadyStatus is 0; rows with skuId 0 never count.
     * For example, (skuId 5, status 0), (0, 0), (7, 1) gives 1.
     */
    public int getNotSave() {
        int notSave = 0;
        for (InventoryBillDetailVO vo : datas) {
            if (vo.skuId != 0l) {
                if (vo.alreadyStatus == 0) {
                    notSave++;
                }
            }
        }
        return notSave;
    }

    public void saveInventoryRange(int range) {
    }

    public void setEmptyHeight(int height) {
        this.height = height;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public InventoryBillDetailVO getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches each row's child views in the view tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public View empty;
        public View divider_top;
        public TextView position;

        public TextView goods_name;
        public TextView upc;

        public TextView skuProfitTv;
        public TextView doneNum;
    }

    // 空白点击事件点击事件
    public interface AdapterClickListener {
        public void onClick(InventoryBillDetailVO vo);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The placeholder height is set only here, when the view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.stock_item_inventory_diff_detail, null);
            holder.empty = convertView
                    .findViewById(R.id.empty);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.empty.getLayoutParams();
            params.height = height;
            holder.empty.setLayoutParams(params);

            holder.position = (TextView) convertView
                    .findViewById(R.id.position);
            holder.divider_top = convertView.findViewById(R.id.divider_top);

            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.upc = convertView.findViewById(R.id.upc);
            holder.skuProfitTv = convertView.findViewById(R.id.skuProfitTv);
            holder.doneNum = (TextView) convertView
                    .findViewById(R.id.doneNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (hide && range == 0) {
        } else {
            final InventoryBillDetailVO data = getItem(position);
            if (data != null) {
                // A fresh listener is set on every bind; taps do nothing when no listener is
                // registered or the row's skuId is 0.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener == null || data.skuId == 0) {
                            return;
                        }
                        mListener.onClick(data);
                    }
                });
                // 区号只在第一行或与上一行不同时显示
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
                    // Example: store codes A, A, B put "A区" on row 0 and "B区" on row 2; a row
                    // whose previous row has an empty code also gets its label.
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
                // A row with skuId 0 and no UPC is a blank spacer: its texts are cleared and its
                // divider hidden. Every other row ends with its top divider visible, whatever the
                // area check above set. Its barcode line is "UPC:"+upc, or "SKU:"+skuId when upc
                // is empty, with the last four characters in #ff5757; e.g. UPC:6901234567890
                // colours 7890.
                if (data.skuId == 0 && TextUtils.isEmpty(data.upc)) {
                    // 空白行
                    holder.divider_top.setVisibility(View.GONE);
                    holder.goods_name.setText("");
                    holder.upc.setText("");
                    holder.doneNum.setText("");
                    holder.skuProfitTv.setText("");
                } else {
                    // 商品信息列表
                    holder.divider_top.setVisibility(View.VISIBLE);
                    // 商品名称
                    if (data.skuType == 1) {
                        // skuType 1 wraps the name with StringUtil.getSpan; other types show the
                        // plain name, or empty text if it is missing.
                        holder.goods_name.setText(StringUtil.getSpan(TextUtils
                                .isEmpty(data.skuName) ? "" : data.skuName));
                    } else {
                        holder.goods_name.setText(TextUtils
                                .isEmpty(data.skuName) ? "" : data.skuName);
                    }
                    // 条码
                    holder.upc
                            .setText(TextUtils.isEmpty(data.upc) ? TextStyleUtils
                                    .setLastTextColor("SKU:"
                                                    + data.skuId, Color.parseColor("#ff5757"),
                                            ("SKU:" + data.skuId)
                                                    .length() - 4,
                                            ("SKU:" + data.skuId).length()) :
                                    TextStyleUtils.setLastTextColor("UPC:"
                                                    + data.upc, Color.parseColor("#ff5757"),
                                            ("UPC:" + data.upc)
                                                    .length() - 4,
                                            ("UPC:" + data.upc).length())
                            );

                    // 已盘
                    if (data.skuType == 1) {
                        // Shown as profit(checked): for other types, inventoryProfit 3 and
                        // goodCheckQty 10 give "3(10)", while type 1 passes both through
                        // Arith.div1000 first. skuProfit is shown as given in both cases.
                        holder.doneNum.setText(Arith.div1000(data.inventoryProfit)+ "(" + Arith.div1000(data.goodCheckQty) + ")");
                        holder.skuProfitTv.setText(data.skuProfit);
                    } else {
                        holder.doneNum.setText(data.inventoryProfit + "("
                                + data.goodCheckQty + ")");
                        holder.skuProfitTv.setText(data.skuProfit);
                    }
                }
            }
        }
        return convertView;
    }
}
