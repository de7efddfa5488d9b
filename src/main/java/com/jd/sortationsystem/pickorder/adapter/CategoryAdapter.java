/*
 * Feeds a pinned-header sectioned list in which each section is a SkuCategory and each row is one
 * of its Sku items, binding name, price, UPC, count, image, gift items and status marks. The first
 * section is special: when its name is the 缺货商品 literal its rows can list gift sub-items, and in
 * modify mode its rows show a count editor instead of a fixed count. The edited counts live in a
 * map keyed by row position. initModifyCountList seeds that map at construction and in setmList.
 * Callers switch modes with setModifyFlag, read edits through getModifyCount and empty them with
 * clearModifyCount.
 */
package com.jd.sortationsystem.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.CountHandleEditTextListener;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import com.jd.sortationsystem.widget.CountHandleEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends SectionedBaseAdapter {
    Context mcontext;
    private LayoutInflater inflater;
    private ArrayList<SkuCategory> mList;
    /**
     * Read on every getItemView call, so the list must be refreshed after it changes before rows
     * switch between editor and fixed count.
     */
    private boolean modifyFlag = false;
    /**
     * Keys are row positions in the first section, not sku ids, and values are the counts the user
     * has edited. The map has to be reseeded whenever the first section's rows change, or
     * positions will point at the wrong items.
     */
    private HashMap<Integer, Integer> modifycount = new HashMap<Integer, Integer>();

    public CategoryAdapter(Context mcontext, ArrayList<SkuCategory> mList) {
        super();
        this.mcontext = mcontext;
        this.mList = mList;
        inflater = LayoutInflater.from(mcontext);
        // Seeding here gives every row of the out-of-stock section a starting value before its
        // editor reads one.
        initModifyCountList();
    }

    public void setModifyFlag(boolean modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    /**
     * Only empties the map and does not reseed it. The next construction or setmList call fills it
     * again.
     */
    public void clearModifyCount() {
        if (modifycount != null) {
            modifycount.clear();
        }
    }

    /**
     * Returns the live map, so the caller also sees any edits made later.
     */
    public HashMap<Integer, Integer> getModifyCount() {
        return modifycount;
    }

    /**
     * Fills the map only when the first category has the out-of-stock name, using each sku's
     * original count; for example, counts 3 and 1 give {0:3, 1:1}. The map is not cleared here, so
     * keys left over from a longer earlier list stay in it.
     */
    private void initModifyCountList() {
        if (mList != null && mList.size() > 0) {
            SkuCategory skuCategory = mList.get(0);
            if (skuCategory != null && skuCategory.categoryName.equals("缺货商品")) {
                int size = mList.get(0).skuList.size();
                for (int i = 0; i < size; i++) {
                    modifycount.put(i, mList.get(0).skuList.get(i).skuCount);
                }
            }
        }
    }

    @Override
    public Object getItem(int section, int position) {
        // A null list gives null; otherwise it indexes straight into the section and row lists,
        // and an out-of-range index throws.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The row position is used as the id, so ids repeat across sections.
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
        PickSonHolder holder = null;
        // A new row is inflated once and its child views are cached in a holder stored as the
        // view's tag. Recycled rows reuse that holder, so every view below must be reset on each
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_category_order_item, parent, false);
            holder = new PickSonHolder();
            holder.icon = convertView.findViewById(R.id.goods_icon);
            holder.skuName = convertView.findViewById(R.id.goods_name);
            holder.skuPrice = convertView.findViewById(R.id.goods_price);
            holder.skuNo = convertView.findViewById(R.id.upc_no);
            holder.skuCount = convertView.findViewById(R.id.goods_count);
            holder.state = (ImageView) convertView
                    .findViewById(R.id.goods_complete_flag);
            holder.quehuolb = convertView.findViewById(R.id.quehuoflag);
            holder.upcTip = convertView.findViewById(R.id.upc_tip);
            holder.giftGoodCount = convertView.findViewById(R.id.gift_goods_count);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);
            holder.et = (CountHandleEditText) convertView
                    .findViewById(R.id.modify_layout);

            holder.giftlistLayout= convertView.findViewById(R.id.giftgoodslist_layout);
            convertView.setTag(holder);
        } else
            holder = (PickSonHolder) convertView.getTag();
        holder.skuName.setText(mList.get(section).skuList.get(position).skuName);
        // skuPrice is in hundredths, so 1299 is shown as ¥12.99.
        holder.skuPrice.setText("¥"
                + String.format(
                "%.2f",
                Double.valueOf(mList.get(section).skuList.get(position).skuPrice)
                        / 100));


        String upcNo = mList.get(section).skuList.get(position).upcCode;
        if (!TextUtils.isEmpty(upcNo)) {
            // Gives the span helper a range covering the last four characters in red at a 1.2
            // factor; a code of four or fewer characters gets the whole code. For example, a
            // 13-character code gets the range 9 to 13.
            SpannableString upSpannableString = CommonUtils.getTextColorSize(upcNo,
                    upcNo.length() <= 4 ? 0 : upcNo.length() - 4, upcNo.length(),
                    mcontext.getResources().getColor(R.color.txt_color_red), 1.2f);
            holder.skuNo.setText(upSpannableString);
            holder.skuNo.setVisibility(View.VISIBLE);
            holder.upcTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not a UPC is
            // present.
            holder.skuNo.setVisibility(View.INVISIBLE);
            holder.upcTip.setVisibility(View.INVISIBLE);
        }

        String tempCount = String.format(mcontext.getString(R.string.count_tip_2),
                Integer.valueOf(mList.get(section).skuList.get(position).skuCount));
        SpannableString getCount = CommonUtils.getSpannableString(tempCount, 1.5f);
        holder.skuCount.setText(getCount);
        GlideImageLoader.getInstance().displayImage(
                mList.get(section).skuList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 10);
        // The listener is created again on each bind, so a recycled row opens the image of the
        // item it now shows.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent into = new Intent(mcontext, LargeImgShowActivity.class);
                into.putExtra("url", mList.get(section).skuList.get(position).iconUrl);
                mcontext.startActivity(into);
            }
        });

        //缺货商品列表中增加了赠品列表
        holder.giftlistLayout.removeAllViews();
        // The gift rows added for a previous item were removed just above. Hiding the container by
        // default means it only shows for out-of-stock first-section rows that have slave skus.
        holder.giftlistLayout.setVisibility(View.GONE);
        if (section==0){
            String categoryName = mList.get(section).categoryName;
            if (categoryName.equals("缺货商品")){
                Sku sku = mList.get(section).skuList.get(position);
                if (sku.slaveSkuList!=null && sku.slaveSkuList.size()>0){
                    holder.giftlistLayout.setVisibility(View.VISIBLE);
                    setGiftList(holder.giftlistLayout, sku.slaveSkuList);
                }else {
                    holder.giftlistLayout.setVisibility(View.GONE);
                }
            }

        }

        int state = mList.get(section).skuList.get(position).state;
        // Resets the complete flag, the out-of-stock label and the icon filter to match this
        // item's state code.
        setSkuState(holder, state);
        // tempSku stays null if the lookup throws, and it decides below whether the editor gets
        // its range and value.
        Sku tempSku = null;
        if (mList.get(section).skuList != null) {
            try {
                tempSku = mList.get(section).skuList.get(position);
            } catch (Exception e) {
            }
        }
        // The gift text must be set before normal() runs, because normal() shows or hides the gift
        // count depending on whether this text is empty.
        if (mList.get(section).skuList.get(position).giftSkuCount > 0){
            holder.giftGoodCount.setText("含赠"+ mList.get(section).skuList.get(position).giftSkuCount +"件");
        }else{
            holder.giftGoodCount.setText("");
        }

        // In modify mode, section 0 gets the editor whatever its name. Outside modify mode, an
        // out-of-stock first section keeps its fixed count but hides the gift count. Every other
        // row uses normal().
        if (modifyFlag) {
            if (section == 0) {
                modifyState(holder);
                if (tempSku != null) {
                    // The editor is bounded to 0 through the original skuCount and preset to the
                    // stored edit. For example, skuCount 5 with a stored 3 shows 3 and allows
                    // values from 0 to 5.
                    int val = modifycount.get(position);
                    holder.et.setRange(0, tempSku.skuCount);
                    holder.et.setCount(val);
                }
                // The listener captures this bind's position, so edits from a recycled editor are
                // stored under the row it was last bound to.
                holder.et.setListener(new CountHandleEditTextListener() {
                    @Override
                    public void countChangeInterface(int val) {
                        modifycount.put(position, val);
                    }
                });
            } else {
                normal(holder);
            }
        } else {
            if (section == 0) {
                //缺货商品不应有数量修改功能
                if (mList.get(section).categoryName.equals("缺货商品")){
                    normalOut(holder);
                }else {
                    normal(holder);
                }
            } else {
                normal(holder);
            }
        }
        // Runs a database query on every bind. A row is marked when any store-flag record exists
        // for its sku id.
        if (getStoreFlag(mList.get(section).skuList.get(position).skuId) == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns 1 for a non-empty result and 0 for null or an empty one.
     */
    private int getStoreFlag(String skuCode) {
        List<StoreFlagOperationT> temp = DBHelper.getInstance(mcontext)
                .getStoreFlagOperationTBySKUID(skuCode);
        if (temp != null && temp.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The editor replaces both the fixed count and the gift count.
     */
    private void modifyState(PickSonHolder holder) {
        holder.et.setVisibility(View.VISIBLE);
        holder.skuCount.setVisibility(View.GONE);
        holder.giftGoodCount.setVisibility(View.GONE);
    }

    //缺货商品列表
    private void normalOut(PickSonHolder holder) {
        holder.et.setVisibility(View.GONE);
        holder.skuCount.setVisibility(View.VISIBLE);
        holder.giftGoodCount.setVisibility(View.GONE);
    }

    /**
     * The gift count shows only when getItemView has just given it non-empty text.
     */
    private void normal(PickSonHolder holder) {
        holder.et.setVisibility(View.GONE);
        holder.skuCount.setVisibility(View.VISIBLE);
        if (holder.giftGoodCount.getText().toString().equals(""))
        holder.giftGoodCount.setVisibility(View.GONE);
        else
            holder.giftGoodCount.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one horizontal row per gift sku: a tag label, the name taking the remaining width,
     * then "x" and the count. A 1px divider with 10dp margins goes between rows, never before the
     * first. An empty list adds nothing.
     */
    private void setGiftList(LinearLayout giftlistLayout,
                             ArrayList<Sku> salveSkuList) {
        int len = salveSkuList.size();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                View dividerView = new View(mcontext);
                LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, 1);
                divider_params.setMargins(0, DPPXUtils.dip2px(mcontext, 10), 0,
                        DPPXUtils.dip2px(mcontext, 10));
                dividerView.setBackgroundColor(ContextCompat.getColor(mcontext,
                        R.color.txt_color_mid));
                dividerView.setLayoutParams(divider_params);
                giftlistLayout.addView(dividerView);
            }
            LinearLayout giftItem = new LinearLayout(mcontext);
            LinearLayout.LayoutParams paramaLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            giftItem.setOrientation(LinearLayout.HORIZONTAL);
            giftItem.setLayoutParams(paramaLayoutParams);
            giftlistLayout.addView(giftItem);

            TextView tag = new TextView(mcontext);
            LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(tag_params);
            tag.setText("买赠");
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            int padding_val = DPPXUtils.dip2px(mcontext, 5);
            tag.setPadding(padding_val, 0, padding_val, 0);
            tag.setBackgroundResource(R.drawable.bg_gift);

            giftItem.addView(tag);

            TextView name = new TextView(mcontext);
            // A weight of 1 lets the name fill the space between the tag and the count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(DPPXUtils.dip2px(mcontext, 10), 0, 0, 0);

            name.setLayoutParams(params);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            name.setText(salveSkuList.get(i).skuName);
            name.setLineSpacing(2, 1.2f);
            giftItem.addView(name);

            TextView num = new TextView(mcontext);
            LinearLayout.LayoutParams numparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            numparams.setMargins(DPPXUtils.dip2px(mcontext, 20), 0, 0, 0);

            num.setLayoutParams(numparams);
            num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            num.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            num.setText("x" + salveSkuList.get(i).skuCount);
            giftItem.addView(num);
        }
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView,
                                     ViewGroup parent) {
        PickFatherHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = (TextView) convertView
                    .findViewById(R.id.categoryName);
            holder.categoryCount = (TextView) convertView
                    .findViewById(R.id.categoryCount);
            convertView.setTag(holder);
        } else
            holder = (PickFatherHolder) convertView.getTag();
        holder.categoryName.setText(mList.get(section).categoryName);
        // The header count is the number of skus in the section, not the sum of their quantities.
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1),
                Integer.valueOf(mList.get(section).skuList.size())));
        return convertView;
    }

    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;
    }

    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;
        TextView giftGoodCount;
        ImageView state;
        TextView quehuolb;
        TextView upcTip;
        ImageView cangFlag;
        CountHandleEditText et;
        LinearLayout giftlistLayout;
    }

    /**
     * Every branch sets all three views, so a recycled row carries nothing over from its previous
     * item. Unknown codes are handled the same way as code 0.
     */
    private void setSkuState(PickSonHolder holder, int state) {
        switch (state) {
            case 0:// 正常0
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                break;
            case 1:// 缺货1
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));// 半透黑色
                break;
            case 2:// 出货完成2
                holder.state.setVisibility(View.VISIBLE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                break;
            default:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                break;
        }
    }

    /**
     * Replaces the data and reseeds the edit map without clearing it first. Entries for positions
     * beyond the new first section stay unless clearModifyCount is called.
     */
    public void setmList(ArrayList<SkuCategory> mList) {
        this.mList = mList;
        initModifyCountList();
    }

}
