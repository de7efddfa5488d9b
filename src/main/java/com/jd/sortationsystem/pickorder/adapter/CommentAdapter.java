/*
 * Binds a list of PickedOrderSku items to rows of a review list, using a view holder kept in each
 * row's tag so recycled rows skip the view lookups. Each bind fills the name, count and icon. It
 * also shows the UPC with its last four characters in red, and the pick time when joinFlag is 1. A
 * review badge and the review text appear when present. Buy-and-gift items in slaveList are drawn
 * as rows built in code by setGiftList. Tapping the icon opens LargeImgShowActivity with the
 * item's image URL.
 */
package com.jd.sortationsystem.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickedOrderSku;
import com.jd.sortationsystem.entity.Sku;

import java.util.ArrayList;

/**此adapter用于评价商品列表
 */
public class CommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Read again on every bind and never copied; a null list gives zero rows and a null item from
     * getItem.
     */
    ArrayList<PickedOrderSku> skulist;
    /**
     * Used for resource lookups, for building gift views in code and for starting the
     * enlarged-image screen.
     */
    private Context mcontext;

    public CommentAdapter(Context context, ArrayList<PickedOrderSku> list) {
        this.skulist = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return skulist == null ? 0 : skulist.size();
    }

    @Override
    public Object getItem(int position) {
        return skulist == null ? null : skulist.get(position);
    }

    /**
     * The id is just the row position.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Holds the row's child views once they are found, so a recycled row only needs its tag read.
     */
    class CommentViewHolder {
        public TextView name;
        public TextView upc;
        public TextView upcTip;
        public TextView count;
        public TextView badicon;
        public ImageView icon;
        public TextView comment;

        LinearLayout giftlistLayout;
        LinearLayout gifttotalLayout;

        public TextView gstate;
        public TextView picktime;
    }

    /**
     * A recycled row still shows the previous item's state, so each field below is set in both
     * branches of its condition. The gift area is emptied and rebuilt on every bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_comment_item, null);
            viewHolder = new CommentViewHolder();
            viewHolder.name = convertView.findViewById(R.id.goods_name);
            viewHolder.icon = convertView.findViewById(R.id.goods_icon);
            viewHolder.upc = convertView.findViewById(R.id.upc_no);
            viewHolder.upcTip = convertView.findViewById(R.id.upc_tip);
            viewHolder.count = convertView.findViewById(R.id.goods_count);
            viewHolder.badicon = convertView.findViewById(R.id.img_bad_comment);
            viewHolder.comment = convertView.findViewById(R.id.tv_comment);
            viewHolder.giftlistLayout = convertView.findViewById(R.id.giftgoodslist_layout);
            viewHolder.gifttotalLayout = convertView.findViewById(R.id.gift_total_layout);

            viewHolder.gstate = convertView.findViewById(R.id.goods_state);
            viewHolder.picktime = convertView.findViewById(R.id.goods_pick_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(skulist.get(position).skuName);
        String upc = skulist.get(position).upcCode;
        if (!TextUtils.isEmpty(upc)) {
            // Highlights at most the last four characters. For a 13-character code, start is 9 and
            // characters 9 to 12 turn red. For a code of four characters or fewer, start is 0 and
            // the whole code is red.
            int start = upc.length() <= 4 ? 0 : upc.length() - 4;
            viewHolder.upc.setText(CommonUtils.getTextColor(upc, start, upc.length(), mcontext.getResources().getColor(R.color.txt_color_red)));
            viewHolder.upc.setVisibility(View.VISIBLE);
            viewHolder.upcTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps the space of the UPC line even when
            // there is no code.
            viewHolder.upc.setVisibility(View.INVISIBLE);
            viewHolder.upcTip.setVisibility(View.INVISIBLE);
        }

        // Only joinFlag 1 shows the state label and the pick time, which formatPickTime builds
        // from pickInterval. Any other value removes both from the layout.
        if (skulist.get(position).joinFlag == 1) {
            viewHolder.gstate.setVisibility(View.VISIBLE);
            viewHolder.picktime.setVisibility(View.VISIBLE);
            viewHolder.picktime.setText("用时：" + CommonUtils.formatPickTime(skulist.get(position).pickInterval));
        } else {
            viewHolder.gstate.setVisibility(View.GONE);
            viewHolder.picktime.setVisibility(View.GONE);
        }

        // count_tip_2 is a format string filled with skuCount.
        String countString = String.format(mcontext.getString(R.string.count_tip_2), skulist.get(position).skuCount);
        viewHolder.count.setText(countString);

        /**load image*/
        GlideImageLoader.getInstance().displayImage(skulist.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.icon, 10);

        /** 点击图片放大 */
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and captures that bind's position, so a
                // recycled row opens the image of the item it now shows. It passes the iconUrl
                // field under the key "url".
                Intent largeImg = new Intent(mcontext, LargeImgShowActivity.class);
                largeImg.putExtra("url", skulist.get(position).iconUrl);
                mcontext.startActivity(largeImg);
            }
        });

        // 标注差评和好评
        if (skulist.get(position).badjudge == 1) {
            // badjudge 1 shows the badcomment text and 2 shows the badcomment2good text. Any other
            // value hides the badge.
            viewHolder.badicon.setVisibility(View.VISIBLE);
            viewHolder.badicon.setText(mcontext.getString(R.string.badcomment));
        } else if (skulist.get(position).badjudge == 2) {
            viewHolder.badicon.setVisibility(View.VISIBLE);
            viewHolder.badicon.setText(mcontext.getString(R.string.badcomment2good));
        } else {
            viewHolder.badicon.setVisibility(View.GONE);
        }
        // A null or empty review hides the review line.
        if (skulist.get(position).comment != null && !skulist.get(position).comment.equals("")) {
            viewHolder.comment.setVisibility(View.VISIBLE);
            viewHolder.comment.setText(skulist.get(position).comment);
        } else {
            viewHolder.comment.setVisibility(View.GONE);
        }

        // Without this clearing, gift rows from earlier binds of a recycled row would pile up
        // under the new item.
        viewHolder.giftlistLayout.removeAllViews();
        viewHolder.gifttotalLayout.setVisibility(View.GONE);

        //配货赠品信息展示
        PickedOrderSku psku = null;

        // psku is set only when the item has at least one gift. Rows without gifts keep the gift
        // area hidden by the reset above.
        if (skulist.get(position).slaveList != null && skulist.get(position).slaveList.size() > 0) {
            psku = skulist.get(position);
        }

        if (psku != null) {
            if (psku.slaveList != null && psku.slaveList.size() > 0) {
                viewHolder.gifttotalLayout.setVisibility(View.VISIBLE);
                setGiftList(viewHolder.giftlistLayout, psku.slaveList);
            } else {
                viewHolder.gifttotalLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Appends one horizontal row per gift to the given layout, with a "买赠" label, the gift name
     * and "x" plus its count. A divider goes between rows: three gifts add three rows and two
     * dividers, five children in all. An empty list adds nothing.
     */
    private void setGiftList(LinearLayout list, ArrayList<Sku> glist) {
        // 赠品信息填充
        int size = glist.size();

        for (int i = 0; i < size; i++) {
            // A divider goes before every row but the first, so none sits above the first gift or
            // below the last. Each is 1 px high with 10 dp of margin above and below.
            if (i > 0) {
                // 增加分割线
                View divider = new View(mcontext);
                LinearLayout.LayoutParams divlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divlp.setMargins(0, DPPXUtils.dip2px(mcontext, 10), 0, DPPXUtils.dip2px(mcontext, 10));
                divider.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
                divider.setLayoutParams(divlp);
                list.addView(divider);
            }

            // 增加子节点
            LinearLayout subItem = new LinearLayout(mcontext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subItem.setOrientation(LinearLayout.HORIZONTAL);
            subItem.setLayoutParams(lp);
            list.addView(subItem);

            // 买赠标签
            TextView bz = new TextView(mcontext);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bz.setLayoutParams(lp1);
            bz.setText("买赠");
            bz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bz.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            int pad = DPPXUtils.dip2px(mcontext, 5);
            bz.setPadding(pad, 0, pad, 0);
            bz.setBackgroundResource(R.drawable.bg_gift);
            subItem.addView(bz);

            // 标签
            TextView tag = new TextView(mcontext);
            // Weight 1 lets the name take the width left between the label and the count, so a
            // long name wraps instead of pushing the count off the row.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp2.setMargins(DPPXUtils.dip2px(mcontext, 10), 0, 0, 0);
            tag.setLayoutParams(lp2);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            tag.setText(glist.get(i).skuName);
            // Adds 2 px to each line and scales it by 1.2, spacing out names that wrap.
            tag.setLineSpacing((float) 2.0, (float) 1.2);
            subItem.addView(tag);

            TextView count = new TextView(mcontext);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.setMargins(DPPXUtils.dip2px(mcontext, 20), 0, 0, 0);
            count.setLayoutParams(lp3);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            count.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_mid));
            count.setText("x" + glist.get(i).skuCount);
            subItem.addView(count);
        }
    }
}
