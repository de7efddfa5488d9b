/*
 * Binds each product row of an order's pick list into a reusable list row, showing image, name,
 * price in yuan, count, gift items and a status or accept-order control chosen by the row's
 * skuFlag. A position-keyed map of editable pickup counts is seeded from each row's skuCount and
 * kept in step with the data by setSkuCategories and resetModifyCount. When edit mode is on via
 * setModifyFlag, rows with skuFlag 4 show an edit box whose changes write back into that map, and
 * getModifyCount hands the map to the caller. Button taps go out through the listener with the row
 * position.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.listener.CountHandleEditTextListener;
import com.jd.sortationsystem.listener.OnWaitingOrderClickListener;
import com.jd.sortationsystem.pickorderstore.entity.GrabOrderSku;
import com.jd.sortationsystem.widget.CountHandleEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单拣货信息adapter
 */
public class PickInfomationAdapter extends BaseAdapter {

    Context context;

    ArrayList<GrabOrderSku> mDatas;
    /**
     * Read on every getView call, so a change only shows once the list is redrawn; setModifyFlag
     * itself does not call notifyDataSetChanged.
     */
    private boolean modifyFlag = false;
    /**
     * Keys are list positions, not SKU ids, so the map only matches the rows while mDatas keeps
     * the order it had when the map was seeded.
     */
    private HashMap<Integer, Integer> modifycount = new HashMap<Integer, Integer>();//缺品时修改的提货数量
    LayoutInflater layoutInflater;
    OnWaitingOrderClickListener mListener;

    /**
     * The counts map is seeded here, so edited values start at each row's skuCount; a null or
     * empty list leaves the map empty.
     */
    public PickInfomationAdapter(Context context, ArrayList<GrabOrderSku> mDatas, OnWaitingOrderClickListener listener) {
        this.context = context;
        this.mDatas = mDatas;
        layoutInflater = LayoutInflater.from(context);
        this.mListener = listener;
        initModifyCountList();
    }


    public void setModifyFlag(boolean modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    private void clearModifyCount() {
        if (modifycount != null) {
            modifycount.clear();
        }
    }

    /**
     * Returns the map held by the adapter itself, so later edits and resets show through the
     * returned reference.
     */
    public HashMap<Integer, Integer> getModifyCount() {
        return modifycount;
    }

    /**
     * Puts position i to the skuCount of row i for every row, so three rows with counts 2, 5 and 1
     * give {0=2, 1=5, 2=1}. It does not clear first, so callers clear before calling to drop keys
     * of rows that no longer exist.
     */
    private void initModifyCountList() {
        if (mDatas != null && mDatas.size() > 0) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                modifycount.put(i, mDatas.get(i).skuCount);
            }
        }
    }


    /**
     * Throws away every count the user typed and goes back to the row counts, without redrawing
     * the list.
     */
    public void resetModifyCount() {
        clearModifyCount();
        initModifyCountList();
    }

    /**
     * Replaces the rows and reseeds the counts in the same step so map positions match the new
     * list, then redraws.
     */
    public void setSkuCategories(ArrayList<GrabOrderSku> mList) {
        this.mDatas = mList;
        clearModifyCount();
        initModifyCountList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = layoutInflater.inflate(R.layout.layout_store_pickinfomation_item, null);
            holder.rootView = convertView;
            holder.p_icon = convertView.findViewById(R.id.p_icon);
            holder.p_name = convertView.findViewById(R.id.goods_name);
            holder.p_state = convertView.findViewById(R.id.goods_state);
            holder.p_outflag = convertView.findViewById(R.id.outStoreFlag);
            holder.p_price = convertView.findViewById(R.id.goods_price);
            holder.p_count = convertView.findViewById(R.id.goods_count);
            holder.p_grab = convertView.findViewById(R.id.grabOrder);
            holder.et = convertView.findViewById(R.id.modify_et_layout);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);
            holder.contactUser = convertView.findViewById(R.id.contact_user);
            holder.jiedanLayout = convertView.findViewById(R.id.layout_graborder);
            holder.giftGoodCount = convertView.findViewById(R.id.gift_goods_count);
            holder.giftlistLayout = convertView.findViewById(R.id.giftgoodslist_layout);
            holder.giftupLayout = convertView.findViewById(R.id.giftgoodslist_up_layout);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // getCount reports zero for a null list, so this line is only reached with mDatas set.
        final GrabOrderSku sku = mDatas.get(position);
        if (sku != null) {
            GlideImageLoader.getInstance().displayImage(sku.getIconUrl(),R.mipmap.ic_default_goods_img,holder.p_icon,10);
            // The click listener is replaced on each bind so the captured sku is the one now shown
            // in this row; tapping opens the large image screen with the icon URL passed as "url".
            holder.p_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, LargeImgShowActivity.class);
                    mIntent.putExtra("url", sku.iconUrl);
                    context.startActivity(mIntent);
                }
            });
            holder.p_name.setText(sku.skuName);
            // skuPrice is in fen, so dividing by 100 and keeping two decimals turns 1299 into
            // "¥12.99".
            holder.p_price.setText("\u00A5" + String.format("%.2f", (Double.valueOf(sku.skuPrice) / 100)));//单位（分）
            if(sku.gitSkuCount >0){
                holder.giftGoodCount.setVisibility(View.VISIBLE);
                holder.giftGoodCount.setText("(含赠"+sku.gitSkuCount+"件)");
            }else{
                holder.giftGoodCount.setVisibility(View.GONE);
            }
            // The shown count includes gifts: skuCount 3 with gitSkuCount 1 shows "x4", while the
            // gift note reads 1.
            holder.p_count.setText("x" + (sku.skuCount+sku.gitSkuCount));
            // Only rows with skuFlag 4 can be edited, and only in edit mode; every other case
            // falls back to normal(), which hides the edit box.
            if (sku.skuFlag == 4) {
                holder.p_outflag.setVisibility(View.VISIBLE);
                if (modifyFlag) {
                    modifyState(holder);

                    if (sku != null) {
                        int count = modifycount.get(position);
                        // The edit box can only go from 0 to the ordered skuCount and starts from
                        // the stored value, so a value typed earlier survives scrolling the row
                        // out and back.
                        holder.et.setRange(0, sku.skuCount);
                        holder.et.setCount(count);
                    }
                    // Each edit is saved by position straight into the map; nothing is redrawn, so
                    // the change lives only in the map and the edit box.
                    holder.et.setListener(new CountHandleEditTextListener() {
                        @Override
                        public void countChangeInterface(int count) {

                            modifycount.put(position, count);
                        }
                    });
                } else {
                    normal(holder);
                }
            } else {
                holder.p_outflag.setVisibility(View.INVISIBLE);
                normal(holder);
            }

            // Both buttons report the row position rather than the item, so the listener must read
            // the item from the same list this adapter shows.
            holder.p_grab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.grabOrder(position);
                    }
                }
            });

            holder.contactUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.grabOrderImmediately(position);
                    }
                }
            });
            // skuFlag 0 shows the accept-order controls; every other flag hides them and shows a
            // status text from showState.
            if (sku.skuFlag == 0) {
                showGrab(holder);
            } else {
                showState(holder, sku.skuFlag);
            }


            if (sku.isMark == 1) {
                holder.cangFlag.setVisibility(View.VISIBLE);
            } else {
                holder.cangFlag.setVisibility(View.GONE);
            }
            // Gift rows are plain views added to this layout, so they are removed first; a
            // recycled row would otherwise keep the previous row's gifts and add more on top.
            holder.giftlistLayout.removeAllViews();
            holder.giftlistLayout.setVisibility(View.GONE);
            holder.giftupLayout.setVisibility(View.GONE);
            if(sku.slaveList != null && sku.slaveList.size()>0){
                holder.giftlistLayout.setVisibility(View.VISIBLE);
                holder.giftupLayout.setVisibility(View.VISIBLE);
                setGiftList(holder.giftlistLayout,sku.slaveList);
            }else{
                holder.giftlistLayout.setVisibility(View.GONE);
                holder.giftupLayout.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Adds a "赠品:" label, then a weighted vertical column with one horizontal line per gift: an
     * out-of-stock badge when the gift's skuFlag is 4, the name taking the spare width, the count,
     * and a 50dp right-aligned status text from getState. Sizes are given in dp and turned into
     * pixels with DPPXUtils.
     */
    private void setGiftList(LinearLayout layout, ArrayList<GrabOrderSku> slaveList) {

        TextView giftTip = new TextView(context);
        LinearLayout.LayoutParams tipparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tipparams.setMargins(DPPXUtils.dip2px(context,5),0,DPPXUtils.dip2px(context,10),0);
        giftTip.setLayoutParams(tipparams);
        giftTip.setText("赠品:");
        giftTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        giftTip.setTextColor(ContextCompat.getColor(context,R.color.txt_color_mid));
        layout.addView(giftTip);


        LinearLayout g_children = new LinearLayout(context);
        LinearLayout.LayoutParams childrenParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        childrenParams.setMargins(0,0,DPPXUtils.dip2px(context,5),0);
        g_children.setOrientation(LinearLayout.VERTICAL);
        g_children.setGravity(Gravity.CENTER_VERTICAL);
        g_children.setLayoutParams(childrenParams);
        layout.addView(g_children);


        int giftLength = slaveList.size();
        for (int k = 0; k < giftLength; k++) {
            // A 1-pixel divider with 10dp above and below goes before every gift except the first,
            // so n gifts get n-1 dividers.
            if(k>0){
                View view = new View(context);
                LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                paramsview.setMargins(0,DPPXUtils.dip2px(context,10),0,DPPXUtils.dip2px(context,10));
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.txt_color_mid));
                view.setLayoutParams(paramsview);
                g_children.addView(view);
            }


            LinearLayout mChild = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mChild.setOrientation(LinearLayout.HORIZONTAL);
            mChild.setGravity(Gravity.CENTER_VERTICAL);
            mChild.setLayoutParams(params);
            g_children.addView(mChild);


            if (slaveList.get(k).skuFlag == 4) {
                TextView text = new TextView(context);
                LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textparams.setMargins(0,0,DPPXUtils.dip2px(context,5),0);
                text.setLayoutParams(textparams);
                text.setText("缺货");
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                text.setTextColor(ContextCompat.getColor(context,R.color.white));
                int itemLeftPadding = DPPXUtils.dip2px(context,5);
                text.setPadding(itemLeftPadding, 0, itemLeftPadding, 0);
                text.setBackgroundResource(R.drawable.bg_out_store);
                mChild.addView(text);
            }
            TextView titleText = new TextView(context);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
            titleText.setLayoutParams(p);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            titleText.setTextColor( ContextCompat.getColor(context,R.color.txt_color_mid));
            titleText.setText(slaveList.get(k).skuName);
            titleText.setLineSpacing(2,1.2f);
            mChild.addView(titleText);

            TextView countText = new TextView(context);
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cp.setMargins(DPPXUtils.dip2px(context,20),0,0,0);
            countText.setLayoutParams(cp);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            countText.setTextColor( ContextCompat.getColor(context,R.color.txt_color_mid));
            countText.setText("x"+slaveList.get(k).skuCount);
            mChild.addView(countText);

            TextView mStatusView = new TextView(context);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(DPPXUtils.dip2px(context,50), ViewGroup.LayoutParams.WRAP_CONTENT);
            mStatusView.setLayoutParams(textLp);
            mStatusView.setGravity(Gravity.RIGHT);
            mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mStatusView.setTextColor(ContextCompat.getColor(context,R.color.txt_color_red));

            String pickStatus = getState(slaveList.get(k).skuFlag);
            mStatusView.setText(pickStatus);
            mChild.addView(mStatusView);
        }

    }

    /**
     * Flag 3 shows the picked text, flags 1 and 2 the accepted text, and any other flag, including
     * 4, an empty but visible label.
     */
    private void showState(MyHolder holder,int skuFlag) {
        holder.jiedanLayout.setVisibility(View.GONE);
        holder.p_state.setVisibility(View.VISIBLE);
        if (skuFlag == 3){
            holder.p_state.setText("已拣货");
        } else if (skuFlag == 1 || skuFlag == 2){
            holder.p_state.setText("已接单");
        } else {
            holder.p_state.setText("");
        }
    }

    private void showGrab(MyHolder holder) {
        holder.jiedanLayout.setVisibility(View.VISIBLE);
        holder.p_state.setVisibility(View.GONE);
    }

    private void modifyState(MyHolder holder) {
        holder.et.setVisibility(View.VISIBLE);
        holder.p_count.setVisibility(View.GONE);
    }

    private void normal(MyHolder holder) {
        holder.et.setVisibility(View.GONE);
        holder.p_count.setVisibility(View.VISIBLE);
    }

    /**
     * Same mapping as showState but returns the text, so gift rows and main rows label flags
     * alike; any other flag gives an empty string.
     */
    private String getState(int state) {
        String name = "";
        if (state == 3) {
            name = "已拣货";
        } else if (state == 1 || state == 2) {
            name = "已接单";
        }

        return name;
    }


    /**
     * Caches the row's child views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class MyHolder {
        View rootView;
        ImageView p_icon;
        TextView p_name;
        TextView p_price;
        LinearLayout jiedanLayout;
        TextView p_count;
        TextView p_grab;
        TextView p_outflag;
        CountHandleEditText et;
        ImageView cangFlag;
        TextView p_state;
        Button contactUser;

        TextView giftGoodCount ;
        LinearLayout giftlistLayout;
        LinearLayout giftupLayout;
    }

}
