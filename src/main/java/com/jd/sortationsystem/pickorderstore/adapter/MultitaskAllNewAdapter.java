/*
 * Binds a list of SKU categories to a sectioned list. Each category is a header showing its name
 * and SKU count, and each SKU is a row with name, price, UPC, stock, gift count, bag entries and
 * picking controls. Row status lives in each Sku's state and realcount fields inside mList. Click
 * handlers change those fields in place and post EventBus events for other code to act on.
 * getItemView first styles a row by state through setCheckState and setSkuState, then overrides
 * that styling for type modes 4 and 5 and again for pageType 1, so the order of those steps
 * matters.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jd.appbase.utils.DevicesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.BagInfo;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.MultitaskBagClickEvent;
import com.jd.sortationsystem.listener.MultitaskQueDialogInterface;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEventMode5;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.widget.ItemContainer;
import com.jd.sortationsystem.widget.MultitaskInputDialog;
import com.jd.sortationsystem.widget.SorderDialog;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.sortationsystem.zxing.PickPdaScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Section indexes are positions in mList and row indexes are positions in that category's skuList;
 * every listener captures this pair and re-reads the Sku through it when clicked.
 */
public class MultitaskAllNewAdapter extends SectionedBaseAdapter {
    Context mcontext;
    /**
     * Held by reference, not copied: the click handlers below write state and realcount straight
     * into the caller's Sku objects.
     */
    ArrayList<SkuCategory> mList;
    private LayoutInflater inflater;
    /**
     * Only read when building the MultitaskInputDialog for the task checkbox.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    //0 为正常页 1为巡检关闭功能
    int pageType = 0;

    /**
     * pageType 1 hides the marking button, both checkboxes and the bag list, and silences long
     * clicks; any other value renders the normal page.
     */
    public MultitaskAllNewAdapter(Context mcontext, ArrayList<SkuCategory> mList, ArrayList<PickOrder.orderNosInfo> orderNosInfoList, int pageType) {
        this.mcontext = mcontext;
        this.mList = mList;
        inflater = LayoutInflater.from(mcontext);
        this.orderNosInfoList = orderNosInfoList;
        this.pageType=pageType;
    }

    @Override
    public Object getItem(int section, int position) {
        // A null mList yields null, but indexes past the end of either list throw
        // IndexOutOfBoundsException rather than returning null.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the row position inside its section, so rows in different sections share
        // ids.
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

    /**
     * Overwritten on every bind, so at click time it holds whichever row was bound last; the
     * listeners therefore never read it and look the Sku up again by section and position.
     */
    Sku sku;

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        PickSonHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_multitask_detail_all, parent, false);
            holder = new PickSonHolder();
            holder.icon = convertView.findViewById(R.id.goods_icon);
            holder.skuName = convertView.findViewById(R.id.goods_name);
            holder.skuPrice = convertView.findViewById(R.id.goods_price);
            holder.skuNo = convertView.findViewById(R.id.upc_no);
            holder.skuCount = convertView.findViewById(R.id.goods_count);
            holder.quehuo = convertView.findViewById(R.id.check_quehuo);
            holder.gouwulan = convertView.findViewById(R.id.btn_fangru);
            holder.state = convertView.findViewById(R.id.goods_complete_flag);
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
            holder.itemcontainer = convertView.findViewById(R.id.itemcontainer);
            holder.stockNum = convertView.findViewById(R.id.stockNum);
            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }
        sku = mList.get(section).skuList.get(position);
        holder.skuName.setText(sku.skuName);
        // Divides skuPrice by 100 and keeps two decimals, so a skuPrice of 1999 shows as "¥
        // 19.99".
        String skuPrice = "¥ " + String.format("%.2f",(Double.valueOf(sku.skuPrice).doubleValue() / 100));
        holder.skuPrice.setText(skuPrice);
        String storeAreaId = null;
        if (mList != null && mList.get(section) != null && mList.get(section).skuList != null && sku != null) {
            storeAreaId = sku.storeAreaId;
        }
        boolean visible = !TextUtils.isEmpty(storeAreaId);
        holder.storeAreaIdTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            holder.storeAreaIdTv.setText(mcontext.getResources().getString(R.string.store_area_id, storeAreaId));
        }
        String skuNo = sku.upcCode;
        if (!TextUtils.isEmpty(skuNo)) {
            StringBuilder sb = new StringBuilder(skuNo);
            // Breaks the UPC before its last four characters and enlarges them in red. For
            // "6901234567892" the text becomes "690123456\n7892" and the span covers "7892". A
            // code of four characters or fewer gets the break at the front and is coloured whole.
            sb.insert(sb.length()<=4 ? 0 : sb.length()-4, "\n");
            skuNo = sb.toString();
            SpannableString span = CommonUtils.getTextColorSize(skuNo,skuNo.length() <=4 ? 0 :skuNo.length()-4,skuNo.length(), mcontext.getResources().getColor(R.color.txt_color_red),1.2f);
            holder.skuNo.setText(span);
            holder.skuNo.setVisibility(View.VISIBLE);
        }else{
            holder.skuNo.setVisibility(View.INVISIBLE);
        }

        // -1 表示该库存未知，不显示
        holder.stockNum.setVisibility(View.VISIBLE);
        // The four branches cover every combination of known and unknown (-1) counts. A
        // picking-area count below 3 is drawn in red at 1.1x size.
        if (sku.pickingAreaStockCount == -1 && sku.storeStockCount == -1) {
            holder.stockNum.setVisibility(View.GONE);
        }else if (sku.pickingAreaStockCount == -1 && sku.storeStockCount != -1){
            holder.stockNum.setText("库存: 卖场 "+String.valueOf(sku.storeStockCount));
        }else if (sku.pickingAreaStockCount != -1 && sku.storeStockCount == -1){
            if (sku.pickingAreaStockCount < 3){
                String total = "库存: 拣货区 "+sku.pickingAreaStockCount;
                // Index 8 is the length of the "库存: 拣货区 " prefix, so only the number is coloured.
                // A count of 2 gives "库存: 拣货区 2" with the span over "2".
                SpannableString span = CommonUtils.getTextColorSize(total, 8,total.length(), mcontext.getResources().getColor(R.color.txt_color_red),1.1f);
                holder.stockNum.setText(span);
            }else {
                holder.stockNum.setText("库存: 拣货区 "+sku.pickingAreaStockCount);
            }
        }else if (sku.pickingAreaStockCount != -1 && sku.storeStockCount != -1){
            if (sku.pickingAreaStockCount < 3){
                // The span covers as many trailing characters as the picking count has digits.
                // Store 12 and picking 2 gives "库存: 卖场 12 | 拣货区 2" with only the final "2" red.
                int disLength = String.valueOf(sku.pickingAreaStockCount).length();
                String total = "库存: 卖场 "+sku.storeStockCount+" | 拣货区 "+sku.pickingAreaStockCount;
                SpannableString span = CommonUtils.getTextColorSize(total, total.length() - disLength,total.length(), mcontext.getResources().getColor(R.color.txt_color_red),1.1f);
                holder.stockNum.setText(span);
            }else {
                holder.stockNum.setText("库存: 卖场 "+sku.storeStockCount+" | 拣货区 "+sku.pickingAreaStockCount);
            }
        }
        if (sku.giftSkuCount > 0) {
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + sku.giftSkuCount + "件");
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }
        // The count_tip_2 string is filled with skuCount and shown at 1.5x through
        // getSpannableString.
        String count =  String.format(mcontext.getString(R.string.count_tip_2), sku.skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(count, 1.5f));

        GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon,10);

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the icon URL at click time through the captured indices, not from the
                // shared sku field.
                Intent intent = new Intent(mcontext, LargeImgShowActivity.class);
                String url = mList.get(section).skuList.get(position).iconUrl;
                intent.putExtra("url", url);
                mcontext.startActivity(intent);
            }
        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The long click is consumed in both cases; pageType 1 only stops the
                // PickingLongClickEvent from being posted.
                if (pageType==1) {//巡检关闭
                    return true;
                }
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });


        int skuState = sku.state;
        // Both helpers reset quehuo, the state icon, the icon filter and gouwulan for every state
        // value, so they must run before the mode-specific overrides below.
        setCheckState(holder, skuState);
        setSkuState(holder, skuState);


        if(pageType==1){//巡检关闭
            holder.gouwulan.setVisibility(View.GONE);
        }else {
            holder.gouwulan.setVisibility(View.VISIBLE);
        }



        // In modes 4 and 5 the row shows its bag list and swaps the quehuo checkbox for
        // taskQuehuoCb, which is first reset to unchecked blue before the state decides otherwise.
        if (CommonUtils.getTypeMode() == 4
                || CommonUtils.getTypeMode() == 5) {
            holder.itemcontainer.setVisibility(View.VISIBLE);
            addBagContent(sku.bagInfoList, holder.itemcontainer);
            holder.quehuo.setVisibility(View.GONE);
            holder.taskQuehuoCb.setChecked(false);
            holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);

            // State 1 turns taskQuehuoCb checked and red and shows the picked count. It also
            // enables gouwulan again, even though setSkuState disabled it for this state.
            if (skuState == 1) {
                holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                holder.gouwulan.setText("标记完成");
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.taskQuehuoCb.setChecked(true);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                holder.pickedNumTv.setText("已拣"+String.valueOf(sku.realcount));
                holder.gouwulan.setEnabled(true);

            } else if (sku.realcount != 0) {
                if (sku.realcount != sku.skuCount) {
                    holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                    holder.gouwulan.setText("标记完成");
                    holder.pickedNumTv.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.GONE);
                    holder.pickedNumTv.setText("已拣"+String.valueOf(sku.realcount));
                }else {
                    holder.pickedNumTv.setVisibility(View.VISIBLE);
                    holder.pickedNumTv.setText("已拣"+String.valueOf(sku.realcount));
                    holder.taskQuehuoCb.setChecked(false);
                    holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                }
            }else if (skuState == 2){
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                sku.realcount = sku.skuCount;
                holder.pickedNumTv.setText("已拣"+String.valueOf(sku.realcount));
                holder.gouwulan.setEnabled(true);
            }else {
                // Text is cleared as well as hidden so a recycled row cannot show another SKU's
                // count if it becomes visible later.
                holder.pickedNumTv.setVisibility(View.GONE);
                holder.pickedNumTv.setText("");
                holder.gouwulan.setEnabled(true);
            }
            holder.taskQuehuoCb.setVisibility(View.VISIBLE);
        } else {
            holder.itemcontainer.setVisibility(View.GONE);
            holder.quehuo.setVisibility(View.VISIBLE);
            holder.taskQuehuoCb.setVisibility(View.GONE);

        }

        // Runs after the mode block so it wins over it: all three controls stay hidden in pageType
        // 1 whatever the mode.
        if (pageType==1){//巡检关闭

            holder.itemcontainer.setVisibility(View.GONE);
            holder.quehuo.setVisibility(View.GONE);
            holder.taskQuehuoCb.setVisibility(View.GONE);
        }



        final PickSonHolder finalHolder = holder;
        // The click toggles the box before this runs, so isChecked is the new value. Checking asks
        // for a quantity; unchecking resets the Sku to state 0 and realcount 0 and posts mode 0
        // with quantity 0.
        finalHolder.taskQuehuoCb.setOnClickListener(v -> {
            if (finalHolder.taskQuehuoCb.isChecked()) {
                MultitaskInputDialog dialog = new MultitaskInputDialog(orderNosInfoList, mList.get(section).skuList.get(position).bagInfoList, mcontext, mcontext.getString(R.string.goods_num_quehuo), "取消", "确定",
                        new MultitaskQueDialogInterface() {
                            @Override
                            public void rightBtnInterface(int num) {
                                finalHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                                finalHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                                // notifyDataSetChanged only schedules a rebind that runs after
                                // this callback returns, so setting state 1 on the next lines
                                // still takes effect in the redrawn row.
                                mList.get(section).skuList.get(position).realcount = num;
                                notifyDataSetChanged();
                                mList.get(section).skuList.get(position).state = 1;
                                // This path passes bagInfoList in the event; the other posts in
                                // this file use the five-argument form without it.
                                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 1, num,mList.get(section).skuList.get(position).bagInfoList));  //推送标记完成
                            }

                            @Override
                            public void leftBtnInterface() {
                                // Cancelling undoes the tick, so the box stays unchecked unless a
                                // quantity was confirmed.
                                finalHolder.taskQuehuoCb.setChecked(false);
                            }
                        });
                // With back and outside taps disabled, only the two buttons close the dialog, so
                // one of the two callbacks always runs.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            } else {
                finalHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                finalHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                finalHolder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 0,0));
            }
        });

        finalHolder.quehuo.setOnClickListener(v -> {
            // Maps the toggled box to state 1 or 0 and posts quantity 0. This handler neither
            // restyles the row nor calls notifyDataSetChanged.
            int checkState = finalHolder.quehuo.isChecked() ? 1 : 0;
            mList.get(section).skuList.get(position).state = checkState;
            EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, checkState,0));
        });

        finalHolder.gouwulan.setOnClickListener(v -> {
            int state = mList.get(section).skuList.get(position).state;
            // From state 0 the button either opens a scanner or marks the SKU directly as state 2
            // with its full skuCount. From state 2 it clears back to 0. Any other state, including
            // 1, does nothing here.
            if (state == 0) {
                // Scanning applies only when the selected store's scanMode is 1 and the SKU has a
                // UPC. The scan screen gets originFlag 3, the row indices and the expected UPC,
                // and the state is left unchanged here.
                if (CommonUtils.getSelectedStoreInfo().scanMode == 1 && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                    Intent intent;
                    // PDA-type devices get PickPdaScanActivity; other devices get the camera-based
                    // CaptureActivity.
                    if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {//适配巴枪
                        intent = new Intent(mcontext, PickPdaScanActivity.class);
                    }else {
                        intent = new Intent(mcontext, CaptureActivity.class);
                    }
                    intent.putExtra("originFlag", 3);
                    intent.putExtra("section", section);
                    intent.putExtra("position", position);
                    intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                    mcontext.startActivity(intent);

                } else {
                    mList.get(section).skuList.get(position).state = 2;
                    EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 2, mList.get(section).skuList.get(position).skuCount));
                }

            } else if (state == 2) {
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEventMode5(mList.get(section).skuList.get(position).skuId, section, position, 0,0));
            }
        });

        // The sorder and show-more views are hidden for every row.
        holder.sorder1.setVisibility(View.GONE);
        holder.sorder2.setVisibility(View.GONE);
        holder.showmore.setVisibility(View.GONE);
        // Runs one database query per bound row to decide the flag icon.
        if (getStoreFlag(sku.skuId) == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pageType==1) {//巡检关闭
                    return true;
                }
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });

        return convertView;
    }


    /**
     * Caches the two header text views in the header view's tag.
     */
    static class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;
    }

    /**
     * Created once per inflated row view and stored in its tag; getItemView fills every field from
     * findViewById.
     */
    static class PickSonHolder {
        ImageView icon;
        ImageView state;
        ImageView cangFlag;
        ImageView showflag;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;
        TextView quehuolb;
        CheckBox quehuo;
        CheckBox taskQuehuoCb;
        Button gouwulan;
        TextView giftGoodCount;
        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        TextView storeAreaIdTv;
        TextView pickedNumTv;
        TextView stockNum;
        ItemContainer itemcontainer;


    }


    /**
     * Returns 1 when at least one StoreFlagOperationT record exists for skuId, and 0 for a null or
     * empty result.
     */
    private int getStoreFlag(String skuId) {
        int ret = 0;
        List<StoreFlagOperationT> stagList = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuId);
        //有仓库标记录即返回1
        if (stagList != null && stagList.size() > 0) {
            ret = 1;
        }
        return ret;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder = null;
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
        // Shows the number of SKU rows in the category, not the sum of their quantities.
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));

        return convertView;
    }

    /**
     * Only changes the model: nothing is posted and nothing is notified, so the row keeps its old
     * look until it is next bound.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList.get(position).state != 1) {//如果已是缺货状态，则不需要变化
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    /**
     * @param skuState 0：默认状态； 1：缺货状态； 2：已经放入购物篮
     * @Title: setCheckState
     * @Description: 设置缺货勾选框状态
     */
    private void setCheckState(PickSonHolder holder, int skuState) {
        // Only state 1 ticks the box; 0, 2 and any unknown value all leave it unticked.
        switch (skuState) {
            case 0:
                holder.quehuo.setChecked(false);
                break;
            case 1:
                holder.quehuo.setChecked(true);
                break;
            case 2:
                holder.quehuo.setChecked(false);
                break;
            default:
                holder.quehuo.setChecked(false);
                break;
        }
    }

    /**
     * @param skuState 0：默认状态； 1：缺货状态； 2：已经放入购物篮
     * @Title: setSkuState
     * @Description: 按商品状态设置标记按钮、缺货标识及图标显示
     */
    private void setSkuState(PickSonHolder holder, int skuState) {
        // The icon's colour filter is cleared in every state except 1, because a recycled row may
        // still carry the dark filter. State 1 disables gouwulan and state 2 disables quehuo.
        // Unknown values are styled like state 0.
        switch (skuState) {
            case 0:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_common_btn_blue);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(true);
                break;
            case 1:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
                holder.gouwulan.setBackgroundResource(R.drawable.bg_common_btn_gray);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(false);
                holder.quehuo.setEnabled(true);
                break;
            case 2:
                holder.state.setVisibility(View.VISIBLE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_common_btn_green);
                holder.gouwulan.setText(mcontext.getString(R.string.quxiaobiaoji));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(false);
                break;

            default:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_common_btn_blue);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(true);
                break;
        }
    }

    private void addBagContent(ArrayList<BagInfo> bagInfos, ItemContainer itemContainer) {
        // Cleared first because recycled rows still hold the previous SKU's bag views.
        itemContainer.removeAllViews();
        if (bagInfos != null && bagInfos.size() > 0) {
            for (int i = 0; i < bagInfos.size(); i++) {
                View view = LayoutInflater.from(mcontext).inflate(R.layout.item_multitask_bag, null);
                TextView tv = view.findViewById(R.id.bagNumTv);
                // One view per BagInfo, labelled with order number and quantity. orderNum 3 with
                // skuCount 2 reads "3 ×2 > ".
                tv.setText(bagInfos.get(i).orderNum + " ×" + bagInfos.get(i).skuCount + " > ");
                // The taskId stored in the tag is what the click posts, as a string, in a
                // MultitaskBagClickEvent.
                view.setTag(bagInfos.get(i).taskId);
                view.setOnClickListener(view1 -> {
                    EventBus.getDefault().post(new MultitaskBagClickEvent(view1.getTag().toString()));
                });
                itemContainer.addView(view);
            }
        }
    }

    private SorderDialog dialog;
}
