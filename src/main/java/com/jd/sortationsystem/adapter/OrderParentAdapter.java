/*
 * Shows groups of picked orders, one outer row per group, each with a nested list of that group's
 * orders and an optional pick date. Every bind gives the inner MyListView a new OrderChildAdapter
 * for the group. It also installs a click handler that reports the group index together with the
 * clicked inner index to the OnOrderDetailListener. setShowDate switches the date line for rows
 * bound after the call. A helper sizes a ListView to the summed height of all its rows.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.DateUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.PickedOrders;
import com.jd.sortationsystem.listener.OnOrderDetailListener;
import com.jd.sortationsystem.widget.MyListView;

import java.util.Date;
import java.util.List;

public class OrderParentAdapter extends BaseAdapter{

    Context context;
    List<PickedOrders> orderList;
    LayoutInflater mInflater;
    /**
     * Starts false, so dates stay hidden until setShowDate(true) is called and the rows are bound
     * again.
     */
    boolean isShowDate = false;
    OnOrderDetailListener orderDetailListener;

    public OrderParentAdapter(Context context, List<PickedOrders> orderList, OnOrderDetailListener orderDetailListener){
        this.context = context;
        this.orderList = orderList;
        this.orderDetailListener = orderDetailListener;
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }

    public void setShowDate(boolean isShow){
        this.isShowDate = isShow;
    }

    @Override
    public int getCount() {
        return orderList==null?0:orderList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_order_parent_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        if (orderList != null && orderList.size() > 0){
            // A new child adapter is created on every bind, so a recycled row always shows the
            // current group's orders.
            OrderChildAdapter orderChildAdapter = new OrderChildAdapter(context, orderList.get(i).orderList);
            myViewHolder.innerListView.setAdapter(orderChildAdapter);

            myViewHolder.innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    if(orderDetailListener != null){
                        // Reports the group as i and the order inside it as j, so the listener can
                        // find the order as orderList.get(i).orderList.get(j).
                        orderDetailListener.onClick(i, j);
                    }
                }
            });

            if (isShowDate){
                myViewHolder.dateTxt.setVisibility(View.VISIBLE);
                // pickDate is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown again as month
                // and day only, with Chinese 月 and 日 suffixes.
                Date pickDate = DateUtils.stringToDate(orderList.get(i).pickDate, "yyyy-MM-dd HH:mm:ss");
                String dateStr = DateUtils.dateToString(pickDate, "MM月dd日");
                myViewHolder.dateTxt.setText(dateStr);
            }else {
                myViewHolder.dateTxt.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled row keeps no date from an
                // earlier group.
                myViewHolder.dateTxt.setText("");
            }
        }
        return convertView;
    }

    class MyViewHolder{

        MyListView innerListView;
        TextView dateTxt;

        public MyViewHolder(View view){
            innerListView = view.findViewById(R.id.list_inner);
            dateTxt = view.findViewById(R.id.dateTxt);
        }
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // With no adapter there is nothing to measure, so the height is left unchanged.
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len ; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px; an
        // empty list gets 0 because Math.max keeps the divider count from going negative.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
