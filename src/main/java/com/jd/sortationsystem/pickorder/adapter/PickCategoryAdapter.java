/*
 * Binds a two-level list into a pinned-header list: each SkuCategory is a section with a header,
 * and each Sku in its skuList is a row. The adapter shares the caller's ArrayList and changes Sku
 * state and realcount in place from click handlers. It then posts a SkuOperationEvent or
 * PickingLongClickEvent on the default EventBus carrying the section and position, so subscribers
 * act on the same indices. A row's look comes from its Sku state (0, 1 or 2), realcount and
 * skuCount together with mode checks in CommonUtils. setCheckState and setSkuState set the base
 * look, and the task-type branch then overrides parts of it.
 */
package com.jd.sortationsystem.pickorder.adapter;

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
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import com.jd.sortationsystem.widget.InputGoodsNumDialog;
import com.jd.sortationsystem.widget.ItemContainer;
import com.jd.sortationsystem.widget.SorderDialog;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.sortationsystem.zxing.PickPdaScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Sections come from mList entries and rows from each entry's skuList. The section and position
 * passed to every event and intent index into this same list, so reordering the list changes which
 * Sku a later event points at.
 */
public class PickCategoryAdapter extends SectionedBaseAdapter {
    /**
     * Held by reference, not copied. Click handlers write state and realcount straight into these
     * Sku objects, so the owner sees the changes without any callback.
     */
    ArrayList<SkuCategory> mList;
    Context mcontext;
    private LayoutInflater inflater;
    /**
     * Built on the first call to showSorderDialog and reused afterward; later calls only replace
     * its data.
     */
    private SorderDialog dialog;

    public PickCategoryAdapter(Context context, ArrayList<SkuCategory> list) {
        super();
        this.mcontext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mcontext);
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null only when mList itself is null; an out-of-range section or position throws
        // from ArrayList.get.
        return mList == null ? null : mList.get(section).skuList
            .get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section only, so rows in different sections share ids;
        // for example (0,2) and (1,2) both give 2.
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
     * Caches a row's child views and is stored as the row view's tag, so a recycled view skips the
     * findViewById lookups.
     */
    class PickSonHolder {
        ImageView icon, state;
        ItemContainer itemcontainer;
        TextView skuName, skuNo;
        TextView skuPrice, skuNoInfo;
        TextView skuCount, giftGoodCount;
        CheckBox quehuo;
        Button gouwulan;
        TextView sorder1, sorder2;
        LinearLayout showmore;
        ImageView showflag, cangFlag;
        TextView quehuolb, storeAreaIdTv;
        TextView pickedNumTv;
        CheckBox taskQuehuoCb;
    }

    /**
     * Caches the two header text views in the same way for recycled header views.
     */
    class PickFatherHolder {
        TextView categoryName, categoryCount;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
        ViewGroup parent) {
        // Every listener below is attached again on each bind, so it captures this call's section,
        // position and holder rather than those of the row the recycled view showed before.
        final PickSonHolder holder;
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
            holder.sorder1 = convertView.findViewById(R.id.sorder1);
            holder.sorder2 = convertView.findViewById(R.id.sorder2);
            holder.showmore = convertView.findViewById(R.id.showmore_btn);
            holder.showflag = convertView.findViewById(R.id.show_flag);
            holder.quehuolb = convertView.findViewById(R.id.quehuoflag);
            holder.storeAreaIdTv = convertView.findViewById(R.id.storeAreaIdTv);
            holder.pickedNumTv = convertView.findViewById(R.id.pickedNumTv);
            holder.taskQuehuoCb = convertView.findViewById(R.id.taskQuehuoCb);
            holder.itemcontainer = convertView.findViewById(R.id.itemcontainer);
            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }
        holder.skuName.setText(mList.get(section).skuList.get(position).skuName);

        String priceSub = "¥";
        // skuPrice is divided by 100 and printed with two decimals. For example, 1999 gives
        // "19.99" and the label "¥ 19.99 | 库存 " followed by stockCount.
        String price = String.format("%.2f", Double.valueOf(mList.get(section).skuList.get(position).skuPrice) / 100);

        String tempStock = " | " + "库存 " + mList.get(section).skuList.get(position).stockCount;
        price = priceSub + " " + price + tempStock;
        holder.skuPrice.setText(price);

        // Checks each level for null before reading storeAreaId, so a null Sku at this position
        // yields null here, which hides the area text below.
        final String storeAreaId = (null != mList
                && null != mList.get(section)
                && null != mList.get(section).skuList
                && null != mList.get(section).skuList.get(position) ? mList
                .get(section).skuList.get(position).storeAreaId : null);

        // TextUtils.isEmpty treats null and "" alike; both hide the view with GONE, which also
        // removes its space.
        final boolean isStoreNumVisible = !TextUtils.isEmpty(storeAreaId);
        holder.storeAreaIdTv.setVisibility(isStoreNumVisible ? View.VISIBLE : View.GONE);

        if (isStoreNumVisible) {
            holder.storeAreaIdTv.setText(mcontext.getResources().getString(R.string.store_area_id, storeAreaId));
        }

        final String skuNo = mList.get(section).skuList.get(position).upcCode;
        if (!TextUtils.isEmpty(skuNo)) {
            // Colours the last four characters of upcCode red at 1.2 times size, and colours the
            // whole code if it has four characters or fewer. For example, "6901234567892" (13
            // characters) gets the span from 9 to 13, which is "7892". The same styled text goes
            // to both skuNo and skuNoInfo.
            holder.skuNo.setText(CommonUtils.getTextColorSize(skuNo, skuNo.length() <= 4 ? 0 : skuNo.length() - 4,
                skuNo.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNoInfo.setText(CommonUtils.getTextColorSize(skuNo, skuNo.length() <= 4 ? 0 : skuNo.length() - 4,
                skuNo.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the row layout does not shift
            // when a SKU has no code.
            holder.skuNo.setVisibility(View.INVISIBLE);
        }

        // The gift count shows only when it is above zero; zero or a negative value hides it.
        if (mList.get(section).skuList.get(position).giftSkuCount > 0) {
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + mList.get(section).skuList.get(position).giftSkuCount + "件");
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }

        // count_tip_2 is filled with skuCount, and the result is enlarged 1.5 times by
        // getSpannableString.
        String count = String.format(mcontext.getString(R.string.count_tip_2),
            mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(count, 1.5f));

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),
            R.mipmap.ic_default_goods_img,
            holder.icon, 10);

        // Opens LargeImgShowActivity with the iconUrl field as the "url" extra, while the
        // thumbnail above loads from getIconUrl().
        holder.icon.setOnClickListener(v -> {//展示大图
            Intent intent = new Intent(mcontext, LargeImgShowActivity.class);
            intent.putExtra("url", mList.get(section).skuList.get(position).iconUrl);
            mcontext.startActivity(intent);
        });

        // Returning true consumes the long press so it is not also handled as a click. The row's
        // own long-click listener further down posts the same event.
        holder.icon.setOnLongClickListener(v -> {
            EventBus.getDefault().post(new PickingLongClickEvent(section, position));
            return true;
        });

        // 每个控件单独设置背景
        final int state = mList.get(section).skuList.get(position).state;
        // These two calls set the base look for the state. The task-type branch runs after them
        // and overrides the button background, text and enabled flag, so this order must be kept.
        setCheckState(holder, state);
        setSkuState(holder, state);
        // Reset on every bind because a recycled view may still carry an earlier visibility.
        holder.gouwulan.setVisibility(View.VISIBLE);

        // In task type the quehuo box is hidden and taskQuehuoCb is used instead. The branches are
        // checked in this order: state 1, then any nonzero realcount, then state 2, then the reset
        // case. For example, state 2 with realcount 3 and skuCount 5 takes the realcount branch,
        // not the state 2 branch.
        if (CommonUtils.isTaskType()) {
            holder.quehuo.setVisibility(View.GONE);

            // For state 1 the button is gray with "标记完成", "已拣" plus realcount is shown, and the
            // box is checked in red. The button is enabled again even though setSkuState disabled
            // it for state 1, so a tap can reset the row.
            if (state == 1) {
                holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                holder.gouwulan.setText("标记完成");
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.taskQuehuoCb.setChecked(true);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                holder.gouwulan.setEnabled(true);
            } else if (mList.get(section).skuList.get(position).realcount != 0) {
                // Here realcount differs from skuCount. For example, 3 of 5 picked shows a gray
                // "标记完成" button and "已拣3".
                if (mList.get(section).skuList.get(position).realcount !=
                    mList.get(section).skuList.get(position).skuCount) {
                    // 部分缺货
                    holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                    holder.gouwulan.setText("标记完成");
                    holder.pickedNumTv.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.GONE);
                    holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                } else {
                    // Here realcount equals skuCount, so the full count is shown with an unchecked
                    // blue box.
                    holder.pickedNumTv.setVisibility(View.VISIBLE);
                    holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                    holder.taskQuehuoCb.setChecked(false);
                    holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                }
            } else if (state == 2) {
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                // State 2 with realcount still 0 writes skuCount into realcount during binding, so
                // the row shows the full amount; for example, skuCount 4 shows "已拣4". This changes
                // the model, not just the view. It covers, for example, a row marked by the button
                // outside type mode 3 while its realcount was 0.
                mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                holder.pickedNumTv.setText("已拣" + String.valueOf(mList.get(section).skuList.get(position).realcount));
                holder.gouwulan.setEnabled(true);
                holder.taskQuehuoCb.setChecked(false);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            } else {
                // Any other state with realcount 0 clears the picked text, so a recycled view does
                // not show another row's count.
                holder.pickedNumTv.setVisibility(View.GONE);
                holder.pickedNumTv.setText("");
                holder.gouwulan.setEnabled(true);
                holder.taskQuehuoCb.setChecked(false);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            }
            holder.taskQuehuoCb.setVisibility(View.VISIBLE);
        } else {
            // Outside task type only the quehuo box is used, and the task box is removed from the
            // layout.
            holder.quehuo.setVisibility(View.VISIBLE);
            holder.taskQuehuoCb.setVisibility(View.GONE);
        }

        // Registered in every mode, even when the box is hidden, and replaced on each bind.
        holder.taskQuehuoCb.setOnClickListener(view -> {
            if (holder.taskQuehuoCb.isChecked()) {
                // A checked box opens a count dialog. The row changes only on the right button,
                // and only if the input is numeric. The left button only unchecks the box.
                final InputGoodsNumDialog dialog = new InputGoodsNumDialog(false,
                    mList.get(section).skuList.get(position).skuCount, mcontext,
                    mcontext.getString(R.string.goods_num_quehuo), "取消", "确定",
                    new InputUpcBagNoDialogInterface() {
                        @Override
                        public void rightBtnInterface(String inputValue) {
                            // Non-numeric input changes nothing and posts no event. With skuCount
                            // 5, input "3" sets realcount 3 and state 1 and posts (section,
                            // position, 1, 3). Input "5" sets state 2 and posts (section,
                            // position, 2, 5).
                            if (StringUtil.isNumeric(inputValue)) {
                                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                                mList.get(section).skuList.get(position).realcount = Integer.parseInt(inputValue);
                                notifyDataSetChanged();
                                if (mList.get(section).skuList.get(position).realcount !=
                                    mList.get(section).skuList.get(position).skuCount) {
                                    mList.get(section).skuList.get(position).state = 1;
                                    EventBus.getDefault().post(new SkuOperationEvent(section, position,
                                        1, Integer.parseInt(inputValue)));
                                } else {
                                    mList.get(section).skuList.get(position).state = 2;
                                    EventBus.getDefault().post(new SkuOperationEvent(section, position,
                                        2, Integer.parseInt(inputValue)));
                                }
                            }
                        }

                        @Override
                        public void leftBtnInterface() {
                            // Only the box is unchecked; realcount and state keep their values.
                            holder.taskQuehuoCb.setChecked(false);
                        }
                    });
                // The back key and outside touches do not cancel the dialog, so its buttons decide
                // the outcome.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Unchecking needs no count: realcount and state both go back to 0, and the
                // handler posts (section, position, 0, 0).
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                holder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }
        });

        // The box maps straight to state 1 when checked or 0 when unchecked, and the event count
        // is always 0. The handler does not redraw, so the button look from setSkuState changes
        // only on a later bind.
        holder.quehuo.setOnClickListener(v -> {
            int state1;
            if (holder.quehuo.isChecked()) {
                state1 = 1;
            } else {
                state1 = 0;
            }
            mList.get(section).skuList.get(position).state = state1;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, state1,
                0));
        });

        holder.gouwulan.setOnClickListener(view -> {
            // Reads state at click time rather than the value captured at bind, so it sees changes
            // made by other handlers since then.
            final int tempState = mList.get(section).skuList.get(position).state;
            if (tempState == 0) {
                // 入单模式
                if (CommonUtils.getTypeMode() == 3) {
                    // In type mode 3, with scanMode 1 and a non-empty upcCode, a scanner activity
                    // is started instead of marking the row. PickPdaScanActivity is used on the
                    // PDA devices checked here and CaptureActivity otherwise. The extras carry
                    // originFlag 3, the row's indices, its upcCode and its skuCount.
                    if (CommonUtils.getSelectedStoreInfo().scanMode.intValue() == 1 &&
                        !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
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
                        intent.putExtra("skuCount", mList.get(section).skuList.get(position).skuCount);
                        mcontext.startActivity(intent);
                    } else {
                        // Without a scan, the row is marked at once: state 2, realcount set to
                        // skuCount, and the event carries skuCount as its count.
                        mList.get(section).skuList.get(position).state = 2;
                        mList.get(section).skuList.get(position).realcount =
                            mList.get(section).skuList.get(position).skuCount;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position,
                            2, mList.get(section).skuList.get(position).skuCount));
                    }

                } else {
                    // 拣货单模式
                    if (CommonUtils.getSelectedStoreInfo().scanMode.intValue() == 1 &&
                        !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                        // The device choice is the same as above, but this path sends no skuCount
                        // extra.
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
                        // Direct marking here sets state 2 with an event count of 0 and leaves
                        // realcount unchanged.
                        mList.get(section).skuList.get(position).state = 2;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position,
                            2, 0));
                    }
                }
            } else if (tempState == 2) {
                // A tap on a state 2 row undoes the mark in every mode, setting realcount and
                // state back to 0.
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position,
                    0, 0));
            } else if (tempState == 1 && CommonUtils.getTypeMode() == 3) {
                // A state 1 row is reset only in type mode 3, where the task box is also unchecked
                // and turned blue here. In other modes a tap on a state 1 row does nothing.
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                holder.gouwulan.setEnabled(true);
                holder.taskQuehuoCb.setChecked(false);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position,
                    0, 0));
            }
        });

        // A null or empty orderBoughtList hides both order lines and the expander.
        if (mList.get(section).skuList.get(position).orderBoughtList != null &&
            mList.get(section).skuList.get(position).orderBoughtList.size() > 0) {
            // 是否可伸缩并添加事件
            holder.showmore.setVisibility(View.VISIBLE);
            if (mList.get(section).skuList.get(position).orderBoughtList.size() == 1) {
                // Each line reads "#" + sOrderId + " × " + skuCount and is gray from "×" to the
                // end. For example, in "#1001 × 2" indexOf("×") is 6, so "× 2" is gray.
                String count1 = "#"
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).sOrderId
                    + " × "
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).skuCount;
                int index1 = count1.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(count1, index1, count1.length(),
                    mcontext.getResources().getColor(R.color.txt_color_gray)));
                holder.sorder1.setVisibility(View.VISIBLE);
                holder.sorder2.setVisibility(View.GONE);
                holder.showflag.setVisibility(View.GONE);
                // The listener is cleared because a recycled view may still hold the dialog
                // listener from a row with more orders.
                holder.showmore.setOnClickListener(null);
            } else if (mList.get(section).skuList.get(position).orderBoughtList.size() == 2) {
                String count1 = "#"
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).sOrderId
                    + " × "
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).skuCount;
                int index1 = count1.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(count1, index1, count1.length(),
                    mcontext.getResources().getColor(R.color.txt_color_gray)));
                String count2 = "#"
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(1).sOrderId
                    + " × "
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(1).skuCount;
                int index2 = count2.indexOf("×");
                holder.sorder2.setText(CommonUtils.getTextColor(count2, index2, count2.length(),
                    mcontext.getResources().getColor(R.color.txt_color_gray)));
                holder.sorder1.setVisibility(View.VISIBLE);
                holder.sorder2.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.GONE);
                holder.showmore.setOnClickListener(null);
            } else {
                // With three or more orders, only the first two appear inline, showflag is shown,
                // and tapping showmore opens SorderDialog with the whole Sku.
                String count1 = "#"
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).sOrderId
                    + " × "
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(0).skuCount;
                int index1 = count1.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(count1, index1, count1.length(),
                    mcontext.getResources().getColor(R.color.txt_color_gray)));
                String count2 = "#"
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(1).sOrderId
                    + " × "
                    + mList.get(section).skuList.get(position).orderBoughtList
                    .get(1).skuCount;
                int index2 = count2.indexOf("×");
                holder.sorder2.setText(CommonUtils.getTextColor(count2, index2, count2.length(),
                    mcontext.getResources().getColor(R.color.txt_color_gray)));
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
        } else {
            holder.sorder1.setVisibility(View.GONE);
            holder.sorder2.setVisibility(View.GONE);
            holder.showmore.setVisibility(View.GONE);
        }

        // Runs a database query each time this row is bound.
        if (getStoreFlag(mList.get(section).skuList.get(position).skuId) == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

        // Long-pressing anywhere on the row posts the same event as long-pressing the icon.
        convertView.setOnLongClickListener(v -> {
            EventBus.getDefault().post(new PickingLongClickEvent(section, position));
            return true;
        });


        return convertView;
    }

    /**
     * Returns 1 when DBHelper finds at least one StoreFlagOperationT for skuId, and 0 otherwise,
     * including when the lookup returns null.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> storeFlagOTList = DBHelper.getInstance(
            mcontext).getStoreFlagOperationTBySKUID(skuId);
        return storeFlagOTList != null && storeFlagOTList.size() > 0 ? 1 : 0;
    }

    /**
     * Sets state to 1 if it is not already 1. It neither redraws nor posts an event, so the list
     * shows the change only after notifyDataSetChanged or a rebind of the row.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList.get(position).state
            != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    /**
     * The first call builds the dialog with sku; later calls swap in the new Sku through setData
     * before showing it.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    /**
     * Shows the category name and a count formatted from skuList size, which counts rows, not
     * quantities.
     */
    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_right_header,
                parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = convertView.findViewById(R.id.categoryName);
            holder.categoryCount = convertView.findViewById(R.id.categoryCount);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }

        holder.categoryName.setText((mList.get(section)).categoryName);
        holder.categoryCount.setText(String.format(
            mcontext.getString(R.string.category_count_tip_1),
            mList.get(section).skuList.size()));

        return convertView;
    }

    /**
     * Only state 1 checks the box; 0, 2 and any other value uncheck it, so a recycled row never
     * keeps a stale check.
     */
    private void setCheckState(PickSonHolder holder, int state) {
        switch (state) {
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
     * State 0 and unknown values look the same: a blue, enabled button with biaojijianwan text.
     * State 1 shows quehuolb and disables the button, so only the quehuo box can change the row.
     * State 2 shows the completion flag and a green button with quxiaobiaoji text, and disables
     * the quehuo box while the row is picked.
     */
    private void setSkuState(PickSonHolder holder, int state) {
        switch (state) {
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
                // The ARGB value "#77000000" lays a partly transparent black over the image,
                // dimming it.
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
}
