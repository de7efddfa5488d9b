/*
 * Shows SKUs grouped by category in a list with pinned section headers: each SkuCategory in the
 * list is one section, and each Sku in its skuList is one row. The base adapter asks for section
 * and row counts, then calls getSectionHeaderView and getItemView to build the views. Both view
 * methods reuse recycled views through holder objects stored as view tags. Binding a row can also
 * change the Sku itself: it may overwrite realcount, and it looks up a per-SKU flag in the local
 * database. autoChangeOperation changes a row's state, and the next bind shows that change.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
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
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import com.jd.sortationsystem.widget.SorderDialog;

import java.util.ArrayList;
import java.util.List;

public class MultitaskSingleNewAdapter extends SectionedBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference rather than copied, so edits the caller makes to these categories or SKUs
     * are what the next bind shows.
     */
    private ArrayList<SkuCategory> mList;
    Context mcontext;
    /**
     * Created on the first showSorderDialog call and then reused, so only one dialog instance
     * exists per adapter.
     */
    private SorderDialog dialog;


    public MultitaskSingleNewAdapter(Context context, ArrayList<SkuCategory> list,
                                     int pageType) {
        super();
        mcontext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        this.pageType = pageType;
    }

    int pageType;

    @Override
    public Object getItem(int section, int position) {
        // Returns null when no list was given; otherwise section and position must both be in
        // range.
        return mList == null ? null : mList.get(section).skuList
                .get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section only, so rows in different sections share ids.
        return position;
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
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {

        final PickSonHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its views are
        // looked up once and cached in the tag; recycled rows skip this work.
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.item_multitask_detail_all, parent, false);
            holder = new PickSonHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.goods_icon);
            holder.skuName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.skuPrice = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.skuNo = convertView.findViewById(R.id.upc_no);
            holder.skuCount = (TextView) convertView
                    .findViewById(R.id.goods_count);
            holder.quehuo = (CheckBox) convertView
                    .findViewById(R.id.check_quehuo);
            holder.gouwulan = (Button) convertView
                    .findViewById(R.id.btn_fangru);
            holder.state = (ImageView) convertView
                    .findViewById(R.id.goods_complete_flag);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);
            holder.giftGoodCount = convertView.findViewById(R.id.gift_goods_count);
            holder.sorder1 = convertView.findViewById(R.id.sorder1);
            holder.sorder2 = convertView.findViewById(R.id.sorder2);
            holder.showmore = convertView.findViewById(R.id.showmore_btn);
            holder.showflag = convertView.findViewById(R.id.show_flag);
            holder.quehuolb = convertView.findViewById(R.id.quehuoflag);

            holder.storeAreaIdTv = convertView.findViewById(R.id.storeAreaIdTv);
            holder.pickedNumTv = convertView.findViewById(R.id.pickedNumTv);
            holder.taskQuehuoCb = convertView.findViewById(R.id.taskQuehuoCb);
            holder.stockNum = convertView.findViewById(R.id.stockNum);

            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();

        }
        holder.skuName.setText(mList.get(section).skuList.get(position).skuName);
        // skuPrice is read as hundredths of the currency unit, so 1999 shows as "¥ 19.99".
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        String priceStr = "¥ " + String.format("%.2f", (Double.valueOf(mList.get(section).skuList
                .get(position).skuPrice) / 100));
        holder.skuPrice.setText(priceStr);
        // 有库区编号时显示，否则隐藏
        Sku sku = mList.get(section).skuList.get(position);
        // Unlike the lines above it, this lookup checks each step for null, so a missing entry
        // hides the area label instead of throwing.
        String storeAreaId = mList != null && mList.get(section) != null && mList.get(section).skuList != null
                && mList.get(section).skuList.get(position) != null ? mList.get(section).skuList.get(position)
                .storeAreaId : null;
        boolean flag = !TextUtils.isEmpty(storeAreaId);
        holder.storeAreaIdTv.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            holder.storeAreaIdTv.setText(mcontext.getResources().getString(R.string.store_area_id, storeAreaId));
        }

        String text = mList.get(section).skuList.get(position).upcCode;
        if (!TextUtils.isEmpty(text)) {
            // Puts a line break before the last four characters of the UPC, for example
            // "6901234567890" becomes "690123456\n7890". Codes of four characters or fewer get the
            // break at index 0.
            StringBuilder sb = new StringBuilder(text);
            text = sb.insert((sb.length() <= 4 ? 0 : sb.length() - 4), "\n").toString();
            // The red, enlarged span starts four characters from the end of the text after the
            // break is inserted, which marks the last four digits. For example, "1234" becomes
            // "\n1234" with length 5, so the span starts at index 1. "123" becomes "\n123" with
            // length 4, so the span starts at index 0.
            SpannableString ss = CommonUtils.getTextColorSize(text, text.length() <= 4 ? 0 : text.length() - 4, text.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f);
            holder.skuNo.setText(ss);
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
        }

        // The view is made visible again first because a recycled row may still be hidden from an
        // earlier bind.
        holder.stockNum.setVisibility(View.VISIBLE);
        // 1 取消展示库存
        if (sku.pickingAreaStockCount == -1 && sku.storeStockCount == -1) {
            holder.stockNum.setVisibility(View.GONE);
            // 2 取消商品库存加红显示
        } else if (sku.pickingAreaStockCount == -1 && sku.storeStockCount != -1) {
            holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != -1 && sku.storeStockCount == -1) {
            if (sku.pickingAreaStockCount < 3) {
                String pickStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                // Offset 8 is the length of the "库存: 拣货区 " prefix, so only the picking-area number
                // is shown red when it is below 3.
                SpannableString ss = CommonUtils.getTextColorSize(pickStr, 8, pickStr.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f);
                holder.stockNum.setText(ss);
            } else {
                holder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != -1 && sku.storeStockCount != -1) {
            if (sku.pickingAreaStockCount < 3) {
                String pickCountStr = String.valueOf(sku.pickingAreaStockCount);
                int length = pickCountStr.length();
                String pickStr = "库存: 卖场 " + sku.storeStockCount + " | " + "拣货区 " + sku.pickingAreaStockCount;
                // The span covers only the trailing picking-area digits. For example, a store
                // count of 10 and a picking count of 2 give "库存: 卖场 10 | 拣货区 2", and only the
                // final "2" is highlighted.
                SpannableString ss = CommonUtils.getTextColorSize(pickStr, pickStr.length() - length, pickStr.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f);
                holder.stockNum.setText(ss);
            } else {
                holder.stockNum.setText(("库存: 卖场 " + sku.storeStockCount + " | " + "拣货区 " + sku.pickingAreaStockCount));
            }
        }

        if (mList.get(section).skuList.get(position).giftSkuCount > 0) {
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + mList.get(section).skuList.get(position).giftSkuCount + "件");  //显示赠送商品数量
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }

        // The required quantity fills the count_tip_2 template, and getSpannableString applies a
        // 1.5 size factor to it.
        String countStr = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        SpannableString ss = CommonUtils.getSpannableString(countStr, 1.5f);
        holder.skuCount.setText(ss);

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList
                .get(position).getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 10);

        // A new listener is set on every bind so that it captures this row's section and position.
        // At click time it reads the iconUrl field directly, while the image shown above comes
        // from getIconUrl().
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击商品图标跳到大图
                final Intent intent = new Intent(mcontext, LargeImgShowActivity.class);
                intent.putExtra("url", mList.get(section).skuList
                        .get(position).iconUrl);
                mcontext.startActivity(intent);
            }
        });
        // These controls stay hidden on every bind, so recycled rows never show them even if their
        // layout left them visible.
        holder.gouwulan.setVisibility(View.GONE);
        holder.quehuo.setVisibility(View.GONE);
        holder.taskQuehuoCb.setVisibility(View.GONE);
        holder.showmore.setVisibility(View.GONE);

        // A state of 1 shows realcount as it is. In any other state, a nonzero realcount is
        // overwritten with skuCount. For example, state 0 with skuCount 5 and realcount 3 sets
        // realcount to 5 and shows "已拣5". With realcount 0, state 2 also takes skuCount, and any
        // other state hides the label.
        int skuState = sku.state;
        holder.quehuo.setVisibility(View.GONE);
        if (skuState == 1) {
            holder.pickedNumTv.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.pickedNumTv.setText("已拣" + String.valueOf(sku.realcount));
        } else if (sku.realcount != 0) {
            if (sku.realcount != sku.skuCount) {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                sku.realcount = sku.skuCount;
                holder.pickedNumTv.setText("已拣" + String.valueOf(sku.realcount));
            } else {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.pickedNumTv.setText("已拣" + String.valueOf(sku.realcount));
            }
        } else {
            if (skuState == 2) {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                sku.realcount = sku.skuCount;
                holder.pickedNumTv.setText("已拣" + String.valueOf(sku.realcount));
            } else {
                holder.pickedNumTv.setVisibility(View.GONE);
                holder.pickedNumTv.setText("");
            }
        }
        // 是否是仓配任务
        final int storeFlag = getStoreFlag(mList.get(section).skuList.get(position).skuId);
        if (storeFlag == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The lookup goes through the singleton DBHelper for the adapter's context. A null result and
     * an empty result both give 0.
     */
    private int getStoreFlag(String skuID) {
        // 数据库中存在该skuId的仓配记录时返回1，否则返回0
        int flag = 0;
        List<StoreFlagOperationT> storeFlagTs = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuID);
        if (storeFlagTs != null && storeFlagTs.size() > 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        return flag;
    }

    /**
     * Only sets the state to 1; the view does not change until the list is rebound. After that,
     * the row shows realcount unchanged instead of forcing it to skuCount. Section and position
     * must be valid indexes.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList
                .get(position).state != 1) {
            mList.get(section).skuList
                    .get(position).state = 1;
        }
    }

    /**
     * Passing a new sku to the existing dialog through setData replaces the data it showed before,
     * rather than opening a second dialog.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null)
            dialog = new SorderDialog(mcontext, sku);
        else
            dialog.setData(sku);
        dialog.show();
    }

    /**
     * Headers recycle views the same way rows do. The count shown is the number of SKU entries in
     * the section, not the sum of their quantities.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        PickFatherHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = (TextView) convertView
                    .findViewById(R.id.categoryName);
            holder.categoryCount = (TextView) convertView
                    .findViewById(R.id.categoryCount);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        holder.categoryName.setText(mList.get(section).categoryName);
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));

        return convertView;
    }

    /**
     * Caches one row's child views. Fields are filled once, when the row is inflated, and are
     * reused for every later bind of that view.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;
        CheckBox quehuo;
        Button gouwulan;
        ImageView state;
        ImageView cangFlag;
        TextView giftGoodCount;
        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;

        TextView storeAreaIdTv;//清场周转
        TextView pickedNumTv;//任务详情已拣xx件
        CheckBox taskQuehuoCb;//关单暂停 缺货
        TextView stockNum;//库存信息
    }

    /**
     * Caches a section header's name and count views.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;
    }

}
