/*
 * Binds categories as list sections and their SKUs as rows for a sectioned list view. Taps on a
 * row change that SKU's state and picked count (realcount) in place and post a SkuOperationEvent
 * on the default EventBus. The adapter holds the caller's category list directly and edits its Sku
 * objects. It calls notifyDataSetChanged only after a shortage count is entered, so it does not
 * redraw the other changes itself. Type mode 4 adds a bag list and a count-asking shortage
 * checkbox. When the selected store's scanMode is 1 and the SKU has a UPC, marking a row picked
 * starts a scanner activity instead.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jd.sortationsystem.entity.OrderBoughtAmount;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.MultitaskBagClickEvent;
import com.jd.sortationsystem.listener.MultitaskQueDialogInterface;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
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
 * Sections are the SkuCategory entries and rows are each category's skuList. A row is addressed by
 * the (section, position) pair, which every posted event carries.
 */
public class MultitaskAllAdapter extends SectionedBaseAdapter {

    Context mcontext;
    /**
     * Caller's list, held by reference; a null list yields zero sections and rows, but every other
     * method assumes indexes are in range and each skuList is non-null.
     */
    ArrayList<SkuCategory> mList;
    /**
     * Created on the first multi-order tap and reused after that, so at most one order-detail
     * dialog exists per adapter.
     */
    private SorderDialog dialog;
    private LayoutInflater inflater;
    /**
     * Used only to build the shortage-count dialog in type mode 4.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    public MultitaskAllAdapter(Context context, ArrayList<SkuCategory> list, ArrayList<PickOrder.orderNosInfo> olist) {
        this.mcontext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
        this.orderNosInfoList = olist;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null only when the whole list is null; an out-of-range section or position
        // throws instead.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Row count of one section, taken from that category's skuList size.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    /**
     * Binds one SKU row. A recycled view keeps whatever the previous row set, so each bind sets
     * text, visibility and listeners again. The order is shared defaults from the state first,
     * then type-mode overrides, then listeners.
     */
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        View resView = convertView;
        final PickSonHolder holder;
        // Inflates once per recycled view and caches the child lookups in the view's tag; later
        // binds reuse the holder.
        if (resView == null) {
            resView = inflater.inflate(R.layout.layout_category_pick_item, parent, false);
            holder = new PickSonHolder();
            holder.icon = resView.findViewById(R.id.goods_icon);
            holder.skuName = resView.findViewById(R.id.goods_name);
            holder.skuPrice = resView.findViewById(R.id.goods_price);
            holder.skuNo = resView.findViewById(R.id.upc_no);
            holder.skuCount = resView.findViewById(R.id.goods_count);
            holder.quehuo = resView.findViewById(R.id.check_quehuo);
            holder.gouwulan = resView.findViewById(R.id.btn_fangru);
            holder.state = resView.findViewById(R.id.goods_complete_flag);
            holder.skuNoInfo = resView.findViewById(R.id.upc_no_info);
            holder.cangFlag = resView.findViewById(R.id.fs_flag);
            holder.giftGoodCount = resView.findViewById(R.id.gift_goods_count);
            holder.sorder1 = resView.findViewById(R.id.sorder1);
            holder.sorder2 = resView.findViewById(R.id.sorder2);
            holder.showmore = resView.findViewById(R.id.showmore_btn);
            holder.showflag = resView.findViewById(R.id.show_flag);
            holder.quehuolb = resView.findViewById(R.id.quehuoflag);
            holder.storeAreaIdTv = resView.findViewById(R.id.storeAreaIdTv);
            holder.pickedNumTv = resView.findViewById(R.id.pickedNumTv);
            holder.taskQuehuoCb = resView.findViewById(R.id.taskQuehuoCb);
            holder.itemcontainer = resView.findViewById(R.id.itemcontainer);
            resView.setTag(holder);
        } else {
            holder = (PickSonHolder) resView.getTag();
        }

        holder.skuName.setText(mList.get(section).skuList.get(position).skuName);
        // skuPrice is treated as hundredths and shown with two decimals, so 1250 becomes "¥
        // 12.50", followed by the stock count.
        String skuprice = "\u00a5" + " " + String.format("%.2f", Double.valueOf(mList.get(section).skuList.get(position).skuPrice) / 100.00) + " | " + "库存" + " " + mList.get(section).skuList.get(position).stockCount;
        holder.skuPrice.setText(skuprice);

        // Null-guarded lookup; the area line is hidden when the value is null or empty, so a
        // recycled row does not keep an old area.
        String storeAreaId = (mList != null && mList.get(section) != null && mList.get(section).skuList != null && mList.get(section).skuList.get(position) != null) ? mList.get(section).skuList.get(position).storeAreaId : null;
        boolean hasStoreArea = !TextUtils.isEmpty(storeAreaId);
        holder.storeAreaIdTv.setVisibility(hasStoreArea ? View.VISIBLE : View.GONE);
        if (hasStoreArea) {
            holder.storeAreaIdTv.setText(mcontext.getResources().getString(R.string.store_area_id, storeAreaId));
        }

        // The last four characters of the UPC are drawn red at 1.2 times size. For "6901234567892"
        // (13 characters) the span is 9 to 13, "7892". A UPC of four or fewer characters is
        // highlighted whole. skuNoInfo gets the same text, but its visibility is not changed here.
        if (!TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
            String upcCode = mList.get(section).skuList.get(position).upcCode;
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode.length() - 4, upcCode.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNoInfo.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode.length() - 4, upcCode.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the UPC line, so the row layout does
            // not shift.
            holder.skuNo.setVisibility(View.INVISIBLE);
        }

        // The gift count appears only when above zero; otherwise it is hidden, which also clears a
        // recycled row.
        if (mList.get(section).skuList.get(position).giftSkuCount > 0) {
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + mList.get(section).skuList.get(position).giftSkuCount + "件");
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }
        String skucount = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(skucount, 1.5f));

        // While the image loads, or if it fails, the default goods image stands in.
        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 10);
        // The listener reads the list at click time, so it opens the large image for whatever SKU
        // sits at this section and position then.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, LargeImgShowActivity.class);
                intent.putExtra("url", mList.get(section).skuList.get(position).iconUrl);
                mcontext.startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the icon's click listener does not also fire.
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });

        // The shared state look is applied first; the type-mode 4 block below then overrides the
        // button, the picked count and the checkbox.
        int skustate = mList.get(section).skuList.get(position).state;
        setCheckState(holder, skustate);
        setSkuState(holder, skustate);

        // Visible in every mode; its label and enabled state come from setSkuState and the mode-4
        // block.
        holder.gouwulan.setVisibility(View.VISIBLE);

        // Mode 4 has three cases. State 1 shows a checked red box and the picked count. A nonzero
        // realcount is shown either as complete (equal to skuCount) or short (gray button). Zero
        // realcount is shown as picked in full for state 2, or as untouched otherwise.
        if (CommonUtils.getTypeMode() == 4) {
            holder.itemcontainer.setVisibility(View.VISIBLE);
            addBagContent(mList.get(section).skuList.get(position).bagInfoList, holder.itemcontainer);
            holder.quehuo.setVisibility(View.GONE);
            if (skustate == 1) {
                holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                holder.gouwulan.setText("标记完成");
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.taskQuehuoCb.setChecked(true);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                // setSkuState disabled the button for state 1; it is enabled again here so a tap
                // can clear the shortage through the state-1 branch of the button listener.
                holder.gouwulan.setEnabled(true);
            } else {
                if (mList.get(section).skuList.get(position).realcount != 0) {
                    // Example: skuCount 5 and realcount 5 shows "已拣5" with the blue unchecked box;
                    // realcount 3 instead takes the gray button branch below.
                    if (mList.get(section).skuList.get(position).realcount == mList.get(section).skuList.get(position).skuCount) {    //正常捡齐了的
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                        holder.taskQuehuoCb.setChecked(false);
                        holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                        holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                    } else {       //少了点货的
                        holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                        holder.gouwulan.setText("标记完成");
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.GONE);
                        holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                    }
                } else {    //一件货都没拣的
                    holder.taskQuehuoCb.setChecked(false);
                    holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                    if (skustate == 2) {        //已标记拣完，按应拣数量计
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        // Binding writes into the model: with skuCount 5, state 2 and realcount 0,
                        // realcount becomes 5 before "已拣5" is shown.
                        mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                        holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                        holder.gouwulan.setEnabled(true);
                    } else {      //完全没拣
                        holder.pickedNumTv.setVisibility(View.GONE);
                        holder.pickedNumTv.setText("");
                        holder.gouwulan.setEnabled(true);
                    }
                }
            }

            holder.taskQuehuoCb.setVisibility(View.VISIBLE);

        } else {
            // Other modes show the plain shortage checkbox and hide the bag list and the mode-4
            // checkbox, which a recycled mode-4 row might still show.
            holder.itemcontainer.setVisibility(View.GONE);
            holder.quehuo.setVisibility(View.VISIBLE);
            holder.taskQuehuoCb.setVisibility(View.GONE);
        }

        // Every bind replaces the listeners below, so a recycled row view always acts on the
        // section and position it currently shows.
        // A CheckBox toggles itself before onClick runs, so isChecked() here is the new state.
        // Checking asks for a count through the dialog; unchecking resets the row to state 0 with
        // realcount 0 at once.
        holder.taskQuehuoCb.setOnClickListener(view -> {
            if (holder.taskQuehuoCb.isChecked()) {
                // The dialog gets the order numbers and this SKU's bags; the count it returns
                // becomes realcount.
                MultitaskInputDialog dialog = new MultitaskInputDialog(orderNosInfoList, mList.get(section).skuList.get(position).bagInfoList, mcontext, mcontext.getString(R.string.goods_num_quehuo), "取消", "确定", new MultitaskQueDialogInterface() {
                    @Override
                    public void rightBtnInterface(int quehuoNum) {
                        holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                        holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                        mList.get(section).skuList.get(position).realcount = quehuoNum;
                        notifyDataSetChanged();
                        mList.get(section).skuList.get(position).state = 1;
                        // The event carries state 1 and the entered count, so a receiver sees the
                        // same values the model now holds.
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, quehuoNum));
                    }

                    @Override
                    public void leftBtnInterface() {
                        // The box had already checked itself when tapped, so cancelling unchecks
                        // it; the model is unchanged. Back and outside touches are disabled below
                        // so this and the confirm button are the only exits.
                        holder.taskQuehuoCb.setChecked(false);
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                holder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }
        });

        holder.quehuo.setOnClickListener(view -> {
            // Unchecking goes straight to state 0. The box is disabled in state 2 by setSkuState,
            // so this path does not leave state 2. realcount is left as it was and the event count
            // is 0.
            int newState = holder.quehuo.isChecked() ? 1 : 0;
            mList.get(section).skuList.get(position).state = newState;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, newState, 0));
        });

        // The button's effect depends on the stored state, not on the label shown. From 0 it marks
        // the row picked or starts a scan. From 2 it resets to 0. From 1 it resets only in type
        // mode 4, where the shortage checkbox shows, and does nothing in any other mode.
        holder.gouwulan.setOnClickListener(view -> {

            // State is read at click time, not captured at bind time, so a change made since the
            // last redraw is respected.
            int skuState = mList.get(section).skuList.get(position).state;
            if (skuState == 0) {  //点击标记捡完
                // In type mode 3 the row is marked with the full count. The scan intent also
                // carries skuCount, and a direct mark sets realcount to skuCount and posts it.
                // With skuCount 3 the event is (section, position, 2, 3). Other modes post count 0
                // and leave realcount alone.
                if (CommonUtils.getTypeMode() == 3) {
                    if ((CommonUtils.getSelectedStoreInfo().scanMode == 1) && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                        Intent intent;
                        // PDA devices get the PDA scan screen and others the camera capture
                        // screen. The extras name this row by section and position, and state is
                        // not changed until something else acts on the scan.
                        if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                            intent = new Intent(mcontext, PickPdaScanActivity.class);
                        } else {
                            intent = new Intent(mcontext, CaptureActivity.class);
                        }
                        intent.putExtra("originFlag", 3);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                        intent.putExtra("skuCount", mList.get(section).skuList.get(position).skuCount);
                        mcontext.startActivity(intent);
                    } else {
                        mList.get(section).skuList.get(position).state = 2;
                        mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, mList.get(section).skuList.get(position).skuCount));
                    }
                } else {
                    if ((CommonUtils.getSelectedStoreInfo().scanMode == 1) && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                        Intent intent;
                        if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                            intent = new Intent(mcontext, PickPdaScanActivity.class);
                        } else {
                            intent = new Intent(mcontext, CaptureActivity.class);
                        }
                        intent.putExtra("originFlag", 3);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                        mcontext.startActivity(intent);
                    } else {
                        // realcount is not set here, unlike mode 3; the event count is 0.
                        mList.get(section).skuList.get(position).state = 2;

                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0));
                    }
                }

            } else if (skuState == 2) {   //已经捡好的点击后可以取消掉
                // Cancelling a picked row clears both the count and the state before the event is
                // posted.
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;

                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            } else if (skuState == 1) {
                // Outside mode 4 a tap in state 1 does nothing, since setSkuState keeps the button
                // disabled there. Here it repeats the checkbox's uncheck path. setChecked does not
                // fire the click listener, so only this one event is posted.
                if (CommonUtils.getTypeMode() == 4) {
                    holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                    holder.gouwulan.setEnabled(true);
                    holder.taskQuehuoCb.setChecked(false);
                    mList.get(section).skuList.get(position).realcount = 0;
                    mList.get(section).skuList.get(position).state = 0;

                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
                }
            }


        });

        // Order lines take the form "#<sOrderId> × <count>", with the part from "×" onward in
        // gray. For "#1001 × 2" that is index 6 to 9, "× 2".
        ArrayList<OrderBoughtAmount> list = mList.get(section).skuList.get(position).orderBoughtList;
        // A recycled row may have had the order lines hidden by an empty list.
        holder.showmore.setVisibility(View.VISIBLE);
        // A null or empty list hides both lines and the expand area.
        if ((list == null) || (list != null && list.size() <= 0)) {//为空
            holder.sorder1.setVisibility(View.GONE);
            holder.sorder2.setVisibility(View.GONE);
            holder.showmore.setVisibility(View.GONE);
        } else if (list != null && list.size() == 1) {//只有一条
            String content = "#" + list.get(0).sOrderId + " " + "×" + " " + list.get(0).skuCount;
            int idx = content.indexOf("×");
            holder.sorder1.setText(CommonUtils.getTextColor(content, idx, content.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
            holder.sorder1.setVisibility(View.VISIBLE);

            holder.sorder2.setVisibility(View.GONE);
            holder.showflag.setVisibility(View.GONE);
            // With one or two orders everything is already on screen, so the expand area's
            // listener is cleared and its flag is hidden.
            holder.showmore.setOnClickListener(null);
        } else if (list != null && list.size() == 2) {//有两条信息
            String content = "#" + list.get(0).sOrderId + " " + "×" + " " + list.get(0).skuCount;
            int idx = content.indexOf("×");
            holder.sorder1.setText(CommonUtils.getTextColor(content, idx, content.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

            String content2 = "#" + list.get(1).sOrderId + " " + "×" + " " + list.get(1).skuCount;
            int idx2 = content2.indexOf("×");
            holder.sorder2.setText(CommonUtils.getTextColor(content2, idx2, content2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

            holder.sorder1.setVisibility(View.VISIBLE);
            holder.sorder2.setVisibility(View.VISIBLE);
            holder.showflag.setVisibility(View.GONE);
            holder.showmore.setOnClickListener(null);
        } else {//超过2个sorder信息
            String content = "#" + list.get(0).sOrderId + " " + "×" + " " + list.get(0).skuCount;
            int idx = content.indexOf("×");
            holder.sorder1.setText(CommonUtils.getTextColor(content, idx, content.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

            String content2 = "#" + list.get(1).sOrderId + " " + "×" + " " + list.get(1).skuCount;
            int idx2 = content2.indexOf("×");
            holder.sorder2.setText(CommonUtils.getTextColor(content2, idx2, content2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

            holder.sorder1.setVisibility(View.VISIBLE);
            holder.sorder2.setVisibility(View.VISIBLE);
            holder.showflag.setVisibility(View.VISIBLE);
            holder.showmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSorderDialog(mList.get(section).skuList.get(position));
                }
            });
        }

        // Queried from the local database on every bind. getStoreFlag returns only 0 or 1, so the
        // two branches cover every result.
        int storeFlageStatus = getStoreFlag(mList.get(section).skuList.get(position).skuId);
        if (storeFlageStatus == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else if (storeFlageStatus == 0) {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // A long press anywhere on the row posts the same event as a long press on the icon.
        resView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickingLongClickEvent(section, position));
                return true;
            }
        });

        return resView;
    }

    /**
     * Returns 1 when the database has at least one StoreFlagOperationT for this SKU id; null or
     * empty results give 0.
     */
    private int getStoreFlag(String sku_id) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(sku_id);
        if (list == null || (list != null && list.size() <= 0)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Forces the row to state 1 if it is not already. realcount is untouched and nothing here
     * redraws the row or posts an event.
     */
    public void autoChangeOperation(int section, int position) {
        int state = mList.get(section).skuList.get(position).state;
        if (state != 1) {//不为缺货
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    /**
     * 显示小条码信息
     */
    private void showSorderDialog(Sku item) {
        // The first SKU is passed at construction; later calls swap in the new SKU with setData
        // and show the same dialog.
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, item);
        } else {
            dialog.setData(item);
        }
        dialog.show();
    }


    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so ids repeat across sections.
        return position;
    }


    /**
     * Category header: shows the name and the number of SKUs in that section, reusing a recycled
     * header view through its tag.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View resView = convertView;
        PickFatherHolder holder;
        if (resView == null) {
            resView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = resView.findViewById(R.id.categoryName);
            holder.categoryCount = resView.findViewById(R.id.categoryCount);
            resView.setTag(holder);
        } else {
            holder = (PickFatherHolder) resView.getTag();
        }
        holder.categoryName.setText(mList.get(section).categoryName);
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        return resView;
    }

    /**
     * View cache for a section header, stored in the header view's tag.
     */
    class PickFatherHolder {

        TextView categoryName;
        TextView categoryCount;
    }

    /**
     * View cache for one SKU row, stored in the row view's tag so recycled views skip
     * findViewById.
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
        TextView skuNoInfo;
        ImageView cangFlag;
        TextView giftGoodCount;
        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;

        TextView storeAreaIdTv;

        TextView pickedNumTv;
        CheckBox taskQuehuoCb;

        ItemContainer itemcontainer;
    }

    /**
     * 选择状态，1表示缺货，2购物篮,0刚刚加入帮区
     */
    private void setCheckState(PickSonHolder holder, int skustate) {
        // Only state 1 checks the plain shortage box; 0, 2 and any unknown value leave it
        // unchecked.
        switch (skustate) {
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
     * 设置左侧商品图片的状态
     *
     * @param skustate 选择状态，1表示缺货，2购物篮,0刚刚加入帮区
     */
    private void setSkuState(PickSonHolder holder, int skustate) {
        // State 1 dims the icon with a translucent black filter, shows the shortage label and
        // disables the button. State 2 shows the done flag, switches the button to the cancel
        // label in green and disables the shortage box, so a picked row cannot also be marked
        // short there. Unknown values render as state 0.
        switch (skustate) {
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

    /**
     * Clears the container first because a recycled row still holds the previous SKU's bags. Each
     * bag becomes one view reading "<bagNo> ×<skuCount> > ". The view is tagged with its taskId,
     * and a tap posts that id as a string in a MultitaskBagClickEvent.
     */
    private void addBagContent(ArrayList<BagInfo> bagInfoList, ItemContainer itemcontainer) {
        itemcontainer.removeAllViews();
        if (bagInfoList == null || (bagInfoList != null && bagInfoList.size() <= 0)) {
            return;
        } else {
            for (int i = 0; i < bagInfoList.size(); i++) {
                View item = LayoutInflater.from(mcontext).inflate(R.layout.item_multitask_bag, null);
                TextView bagNumTv = item.findViewById(R.id.bagNumTv);
                bagNumTv.setText(String.valueOf(bagInfoList.get(i).bagNo) + " ×" + bagInfoList.get(i).skuCount + " > ");
                item.setTag(bagInfoList.get(i).taskId);
                item.setOnClickListener(view -> {
                    EventBus.getDefault().post(new MultitaskBagClickEvent(view.getTag().toString()));
                });
                itemcontainer.addView(item);
            }
        }
    }
}
