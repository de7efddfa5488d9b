/*
 * Feeds an ExpandableListView with one header row per pick-date group and one row per order
 * beneath it. It reads the caller's list directly, so the owner changes that list and calls
 * notifyDataSetChanged to show new data. Recycled rows are reused through ViewHolder tags, and
 * child rows rebuild their area tag chips on each bind. Tapping an order row hands that OrderInfo
 * to the supplied MyListener.
 */
package com.jd.sortationsystem.datanew;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.stockmanager.listener.MyListener;

import java.util.List;

public class DataOrderAdapter extends BaseExpandableListAdapter {
    LayoutInflater layoutInflater;
    List<DataOrder.GroupInfo> list;
    /**
     * Scratch fields that are overwritten on every getChildView call and hold no state between
     * rows.
     */
    DataOrder.OrderInfo item;
    GradientDrawable drawable;

    LinearLayout.LayoutParams layoutParams;
    /**
     * When false, group headers hide their date text.
     */
    boolean isShowDate;
    Activity mcontext;
    MyListener myListener;

    public DataOrderAdapter(Activity mcontext, boolean isShowDate, List<DataOrder.GroupInfo> list, MyListener myListener1) {
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.list = list;
        this.isShowDate = isShowDate;
        this.mcontext = mcontext;
        this.myListener = myListener1;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null orderList shows no children instead of failing.
        return list.get(groupPosition).orderList == null ? 0 : list.get(groupPosition).orderList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).orderList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final FatherViewHolder fatherViewHolder;
        // The row is inflated and its holder cached only for a new row. A recycled row brings its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_data_list_item_father, parent, false);
            fatherViewHolder = new FatherViewHolder(convertView);
            convertView.setTag(fatherViewHolder);
        } else {
            fatherViewHolder = (FatherViewHolder) convertView.getTag();
        }
        // isShowDate is fixed at construction, so every header in this adapter either shows its
        // date or hides it.
        if (isShowDate) {
            fatherViewHolder.titleTime.setVisibility(View.VISIBLE);
            fatherViewHolder.titleTime.setText(list.get(groupPosition).pickDate);
        } else {
            fatherViewHolder.titleTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(groupPosition).orderList.get(childPosition);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50);
        holder.sOrderNo.setText("#" + item.orderNo);
        if (item.timeOut) {
            holder.orderStatus.setVisibility(View.VISIBLE);
        } else {
            holder.orderStatus.setVisibility(View.GONE);
        }
        holder.pickingNo.setText("合流任务号：" + item.combineTaskId);
        holder.allPickTime.setText("总拣货时长：" + item.storeExecutionTime);
        holder.productData.setText(getSpan(item.categoryCount, item.skuCount));
        // Recycled rows still hold the previous order's chips, so those chips are removed before
        // the new ones are added.
        holder.areall.removeAllViews();
        // Adds one chip per picking area, with 12sp text, 2px padding and a 5px left margin. Each
        // chip gets a rounded fill in backgroundColor, and a 1px border plus text in textColor.
        // Color.parseColor throws on a string it can't parse, so both values must be valid color
        // strings such as #RRGGBB.
        for (int i = 0, size = item.pickingArea.size(); i < size; i++) {
            DataOrder.Title title = item.pickingArea.get(i);
            areaTvSum = new TextView(parent.getContext());
            areaTvSum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            areaTvSum.setPadding(2, 2, 2, 2);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            areaTvSum.setLayoutParams(layoutParams);
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor(title.backgroundColor));
            drawable.setCornerRadius(2f);
            drawable.setStroke(1, Color.parseColor(title.textColor));
            areaTvSum.setTextColor(Color.parseColor(title.textColor));
            areaTvSum.setBackground(drawable);
            areaTvSum.setText(title.title);
            holder.areall.addView(areaTvSum);
        }
        // The listener is set on each bind, so a recycled row reports the order at its current
        // position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onHandle(list.get(groupPosition).orderList.get(childPosition));
            }
        });
        return convertView;
    }

    TextView areaTvSum;

    /**
     * Builds "共{categories}种{items}件商品" and colors both numbers red. Example: 3 and 12 give
     * 共3种12件商品. The first span covers index 1 to 2 ("3") and the second covers 3 to 5 ("12"), both
     * end-exclusive.
     */
    public SpannableString getSpan(int dealCateNum, int dealNum) {
        String sNumber = "共" + dealCateNum + "种" + dealNum + "件商品";
        SpannableString spanString = new SpannableString(sNumber);
        ForegroundColorSpan span = new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        spanString.setSpan(span, 1, ("共" + dealCateNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red));
        spanString.setSpan(span2, ("共" + dealCateNum + "种").length(), ("共" + dealCateNum + "种" + dealNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable. Order taps go through the contentLayout click
        // listener instead.
        return false;
    }

    /**
     * Caches the child row's views so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        public ViewHolder(View view) {
            this.contentLayout = view.findViewById(R.id.contentLayout);
            this.areall = view.findViewById(R.id.areall);
            this.productData = view.findViewById(R.id.productData);
            this.sOrderNo = view.findViewById(R.id.sOrderNo);
            this.orderStatus = view.findViewById(R.id.orderStatus);
            this.pickingNo = view.findViewById(R.id.pickingNo);
            this.allPickTime = view.findViewById(R.id.allPickTime);
        }

        public ConstraintLayout contentLayout;
        public LinearLayout areall;
        TextView productData, sOrderNo, orderStatus, pickingNo, allPickTime;
    }

    /**
     * Caches the date label of a group header row.
     */
    static final class FatherViewHolder {
        public FatherViewHolder(View view) {
            this.titleTime = view.findViewById(R.id.titleTime);
        }

        public TextView titleTime;
    }
}
