/*
 * Feeds a pinned-header sectioned list used for picking. Each SkuCategory in mList becomes a
 * header showing its name and SKU count. Each Sku in its skuList becomes a row with an image,
 * name, price and stock, UPC, gift count, storage area, split-order amounts and a flag read from
 * the local database. The category list is held by reference, so rows reflect the caller's current
 * data, and autoChangeOperation edits it in place. Long presses on a row or on its image are
 * posted to the default EventBus as PickingLongClickEvent. A row with more than two split orders
 * opens one reused SorderDialog that lists them all.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.OrderBoughtAmount;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import com.jd.sortationsystem.widget.SorderDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultitaskSingleAdapter extends SectionedBaseAdapter {
    /**
     * context
     */
    Context mcontext;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * Source of the sections. When it is null, the count methods report an empty list and getItem
     * returns null.
     */
    private ArrayList<SkuCategory> mList = null;

    public MultitaskSingleAdapter(Context context, ArrayList<SkuCategory> list) {
        this.mcontext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns the Sku at the given index inside the section's skuList.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        PickSonHolder holder;
        // Rows are recycled. A view is inflated and its children cached in a PickSonHolder tag
        // only on first use; later binds reuse the tag, so each field below has to be set or
        // hidden on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_pick_item, parent, false);
            holder = new PickSonHolder();
            holder.icon = convertView.findViewById(R.id.goods_icon);
            holder.skuName = convertView.findViewById(R.id.goods_name);
            holder.skuPrice = convertView.findViewById(R.id.goods_price);
            holder.skuNo = convertView.findViewById(R.id.upc_no);
            holder.skuCount = convertView.findViewById(R.id.goods_count);
            holder.quehuo = convertView.findViewById(R.id.check_quehuo);
            holder.gouwulan = convertView.findViewById(R.id.btn_fangru);
            holder.state = convertView.findViewById(R.id.goods_complete_flag);
            holder.skuNoInfo = convertView.findViewById(R.id.upc_no_info);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);
            holder.giftGoodCount = convertView.findViewById(R.id.gift_goods_count);
            holder.sorder1 = convertView.findViewById(R.id.sorder1);// 分单1数量
            holder.sorder2 = convertView.findViewById(R.id.sorder2);// 分单2数量
            holder.showmore = convertView.findViewById(R.id.showmore_btn);// 更多按钮
            holder.showflag = convertView.findViewById(R.id.show_flag);// 展开/收缩图标
            holder.quehuolb = convertView.findViewById(R.id.quehuoflag);// 缺货标签部分
            holder.storeAreaIdTv = convertView.findViewById(R.id.storeAreaIdTv);
            holder.pickedNumTv = convertView.findViewById(R.id.pickedNumTv);
            holder.taskQuehuoCb = convertView.findViewById(R.id.taskQuehuoCb);
            convertView.setTag(holder);

        } else {
            holder = (PickSonHolder) convertView.getTag();
        }

        // In this adapter the completion icon is always hidden, and so are the basket button and
        // both stock-out checkboxes further down.
        holder.state.setVisibility(View.GONE);

        holder.skuName.setText(mList.get(section).skuList.get(position).skuName);
        // The price is divided by 100 and printed with two decimals, then joined with the stock
        // count. For example, skuPrice 1999 with stockCount 5 gives "¥ 19.99 | 库存 5".
        String skuText = "¥ " + String.format("%.2f", (Double.valueOf(mList.get(section).skuList.get(position).skuPrice) / 100)) + " | 库存 " + mList.get(section).skuList.get(position).stockCount;
        holder.skuPrice.setText(skuText);
        String storeAreaId = null;
        // The storage area id is read with a null check at each level. Its line is hidden when the
        // id is null or empty, and otherwise filled through the store_area_id string resource.
        if (mList != null && mList.get(section) != null && mList.get(section).skuList != null && mList.get(section).skuList.get(position) != null) {
            storeAreaId = mList.get(section).skuList.get(position).storeAreaId;
        }
        boolean isEmptyStoreAreaId = TextUtils.isEmpty(storeAreaId);
        holder.storeAreaIdTv.setVisibility(!isEmptyStoreAreaId ? View.VISIBLE : View.GONE);
        if (!isEmptyStoreAreaId) {
            holder.storeAreaIdTv.setText(mcontext.getResources().getString(R.string.store_area_id, storeAreaId));
        }
        String upcNo = mList.get(section).skuList.get(position).upcCode;
        if (!TextUtils.isEmpty(upcNo)) {
            // The start and end passed here cover the last four characters, or the whole code when
            // it has four or fewer. For "6901234567890" (13 characters) that is 9 to 13, which is
            // "7890", passed with the red color and a 1.2 factor. An empty code makes the line
            // INVISIBLE, so its space is kept.
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcNo, upcNo.length() <= 4 ? 0 : (upcNo.length() - 4), upcNo.length(),
                    mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.INVISIBLE);
        }
        // The gift line appears only for a positive giftSkuCount; for example, 2 shows "含赠2件".
        if (mList.get(section).skuList.get(position).giftSkuCount > 0) {
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + mList.get(section).skuList.get(position).giftSkuCount + "件");
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }
        // The count text is built from the count_tip_2 format and then handed to
        // getSpannableString with a 1.5 factor.
        String skuCountText = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(skuCountText, (float) 1.5));

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 10);
        // Tapping the image opens LargeImgShowActivity, passing the sku's iconUrl field as the
        // "url" extra.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, LargeImgShowActivity.class);
                intent.putExtra("url", mList.get(section).skuList.get(position).iconUrl);
                mcontext.startActivity(intent);
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // The event carries section and position so a subscriber can locate the Sku.
                // Returning true consumes the press.
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });

        holder.gouwulan.setVisibility(View.GONE);
        holder.quehuo.setVisibility(View.GONE);
        holder.taskQuehuoCb.setVisibility(View.GONE);
        // Split-order amounts: at most two entries are written to the row, and the expand area
        // gets a click listener only when there are more than two.
        final ArrayList<OrderBoughtAmount> orderBoughtAmountList = mList.get(section).skuList.get(position).orderBoughtList; // 分单数量
        String amountStr;
        int start;
        int end;
        int color;
        if (orderBoughtAmountList != null && orderBoughtAmountList.size() > 0) {
            // 复用的view可能之前被隐藏
            holder.showmore.setVisibility(View.VISIBLE);
            if (orderBoughtAmountList.size() == 1) {// 显示一个分单

                // Each entry reads "#sOrderId × skuCount", and the part from "×" to the end is
                // colored gray. For example, sOrderId 3 with skuCount 2 gives "#3 × 2" with the
                // range 3 to 6.
                amountStr = "#" + orderBoughtAmountList.get(0).sOrderId + " × " + orderBoughtAmountList.get(0).skuCount;
                start = amountStr.indexOf("×");
                end = amountStr.length();
                color = mcontext.getResources().getColor(R.color.txt_color_gray);
                holder.sorder1.setText(CommonUtils.getTextColor(amountStr, start, end, color));

                holder.sorder1.setVisibility(View.VISIBLE);
                holder.sorder2.setVisibility(View.GONE);
                holder.showflag.setVisibility(View.GONE);
                // The listener is cleared because a recycled view may still hold one from a row
                // that had more than two orders.
                holder.showmore.setOnClickListener(null);
            } else if (orderBoughtAmountList.size() == 2) { // 显示两个分单

                amountStr = "#" + orderBoughtAmountList.get(0).sOrderId + " × " + orderBoughtAmountList.get(0).skuCount;
                start = amountStr.indexOf("×");
                end = amountStr.length();
                color = mcontext.getResources().getColor(R.color.txt_color_gray);
                holder.sorder1.setText(CommonUtils.getTextColor(amountStr, start, end, color));
                // 第二个分单
                amountStr = "#" + orderBoughtAmountList.get(1).sOrderId + " × " + orderBoughtAmountList.get(1).skuCount;
                start = amountStr.indexOf("×");
                end = amountStr.length();
                color = mcontext.getResources().getColor(R.color.txt_color_gray);
                holder.sorder2.setText(CommonUtils.getTextColor(amountStr, start, end, color));
                holder.sorder1.setVisibility(View.VISIBLE);
                holder.sorder2.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.GONE);
                holder.showmore.setOnClickListener(null);
            } else if (orderBoughtAmountList.size() > 2) { // 显示两个分单
                amountStr = "#" + orderBoughtAmountList.get(0).sOrderId + " × " + orderBoughtAmountList.get(0).skuCount;
                start = amountStr.indexOf("×");
                end = amountStr.length();
                color = mcontext.getResources().getColor(R.color.txt_color_gray);
                holder.sorder1.setText(CommonUtils.getTextColor(amountStr, start, end, color));
                // 第二个分单
                amountStr = "#" + orderBoughtAmountList.get(1).sOrderId + " × " + orderBoughtAmountList.get(1).skuCount;
                start = amountStr.indexOf("×");
                end = amountStr.length();
                color = mcontext.getResources().getColor(R.color.txt_color_gray);
                holder.sorder2.setText(CommonUtils.getTextColor(amountStr, start, end, color));
                holder.sorder1.setVisibility(View.VISIBLE);
                holder.sorder2.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.VISIBLE);
                holder.showmore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示全部分单
                        showSorderDialog(mList.get(section).skuList.get(position));

                    }
                });
            }
        } else {
            // With no entries, both amount lines and the expand area are hidden.
            holder.sorder1.setVisibility(View.GONE);
            holder.sorder2.setVisibility(View.GONE);
            holder.showmore.setVisibility(View.GONE);
        }

        // 显示是否是参与仓
        if (getStoreFlag(mList.get(section).skuList.get(position).skuId) == 1) {
            // The flag appears when getStoreFlag finds at least one StoreFlagOperationT for the
            // skuId; this database lookup runs on every bind.
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // A long press on the whole row posts the same event as a long press on the image, so both
        // reach the same subscriber.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once for each inflated view.
     */
    class PickSonHolder {
        ImageView icon, state, cangFlag;
        TextView skuName, skuPrice, skuNo, skuCount, skuNoInfo, giftGoodCount, sorder1, sorder2, quehuolb, storeAreaIdTv, pickedNumTv;
        CheckBox quehuo;
        CheckBox taskQuehuoCb;
        Button gouwulan;// 放入购物篮
        LinearLayout showmore;// 显示更多分单
        ImageView showflag;
    }

    /**
     * Returns 1 when the database holds any StoreFlagOperationT for the sku, and 0 for a null or
     * empty result.
     */
    private int getStoreFlag(String skuid) {
        DBHelper dbHelper = DBHelper.getInstance(mcontext);
        List<StoreFlagOperationT> list = dbHelper.getStoreFlagOperationTBySKUID(skuid);
        if (list != null && list.size() > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 自动开启播种操作
     *
     * @param section  一个拣货分类
     * @param position 商品位置
     */
    public void autoChangeOperation(int section, int position) {
        // Sets the sku's state to 1 directly in the shared list, and does nothing if it is already
        // 1. No redraw is requested here, so refreshing the list is left to the caller.
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    class PickFatherHolder {
        TextView categoryName, categoryCount;
    }

    /**
     * A single dialog is reused across all rows and is created the first time it is needed.
     */
    private SorderDialog dialog;

    /**
     * The first call builds the dialog with this sku; later calls swap in the new sku through
     * setData, and then the dialog is shown.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the row's position within its section, so rows in different sections can share
        // an id.
        return position;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder;
        // Headers are recycled the same way as rows, with their two text views cached in a
        // PickFatherHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = convertView.findViewById(R.id.categoryName);
            holder.categoryCount = convertView.findViewById(R.id.categoryCount);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        holder.categoryName.setText(mList.get(section).categoryName);
        // The header count is the section's skuList size, inserted into the category_count_tip_1
        // format.
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        return convertView;
    }
}
