/*
 * Binds a list of BundingOrder rows into a RecyclerView. Each row shows the order id, a
 * remaining-or-overdue time badge, flag badges, a checkbox and a nested list of its SKUs drawn by
 * the inner SonAdapter. Selection state lives in a static map keyed by row position. Constructing
 * an adapter fills that map with true for every row, and each checkbox click updates it and then
 * notifies the supplied OnCheckedChangeListener. Long-pressing a SKU posts a DeleteLongClickEvent
 * on the default EventBus rather than changing data here. When an empty view is set and the list
 * is empty, one placeholder row stands in for the order rows.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.DeleteLongClickEvent;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;
import com.jd.sortationsystem.pickorderstore.entity.BundingOrder;
import com.jd.sortationsystem.pickorderstore.entity.BundingOrderSku;
import com.jd.sortationsystem.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StorePrePickOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;

        LayoutInflater mInflater;
        List<BundingOrder> data;
        /**
         * Notified after each checkbox click; when null, a click only updates the selection map.
         */
        OnCheckedChangeListener onCheckedChangeListener;
        private int ITEM_TYPE_NORMAL = 0;
        private int ITEM_TYPE_HEADER = 1;
        private int ITEM_TYPE_FOOTER = 2;
        private int ITEM_TYPE_EMPTY = 3;

        private View mEmptyView;
        /**
         * Static, so a single map is shared by every instance of this adapter, and constructing a
         * new adapter replaces it for all of them. Keys are row positions, not order ids, so an
         * entry follows whatever order sits at that position.
         */
        private static  HashMap<Integer, Boolean> isSelected;
        /**
         * The inflater is taken from the application context, while SonAdapter and the image click
         * use the passed context. Construction selects every row at once, which calls data.size(),
         * so data must be non-null here.
         */
        public StorePrePickOrderAdapter(Context context, List<BundingOrder> data, OnCheckedChangeListener onCheckedChangeListener) {
            this.context = context;
            this.data = data;
            this.onCheckedChangeListener = onCheckedChangeListener;
            mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
            initDate();
        }
        /**
         * Rebuilds the shared map with one true entry for each position from 0 to data.size()-1;
         * for example, three orders yield {0=true, 1=true, 2=true}.
         */
        private void initDate() {
            isSelected = new HashMap<Integer, Boolean>();
            for (int i = 0; i < data.size(); i++) {
                getIsSelected().put(i, true);
            }
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Replaces the map for every adapter instance; the passed map is stored by reference, so
         * later changes by the caller show up here.
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            StorePrePickOrderAdapter.isSelected = isSelected;
        }
        /**
         * Returns false for a null or empty list. Otherwise it walks positions 0..size-1 and
         * returns false at the first entry that is not true; with {0=true, 1=false} it stops at
         * position 1.
         */
        public boolean isCkeckedAll() {
            if(data==null||data.size()==0){
                return false;
            }
            for (int i = 0; i < data.size(); i++) {
                Boolean isck = getIsSelected().get(i);
                if (!(isck)) {
                    return  false;
                }

            }
            return true;
        }


        @Override
        public int getItemViewType(int position) {
            if (mEmptyView != null && data.size() == 0) {
                return ITEM_TYPE_EMPTY;
            }
            return ITEM_TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup view;

            if (viewType == ITEM_TYPE_EMPTY && mEmptyView != null) {
                view = (ViewGroup) mEmptyView;
            }
            else {
                view = (ViewGroup) mInflater.inflate(R.layout.layout_store_pre_pickorder_header,parent, false);
            }
            return new ViewContentHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int itemViewType = getItemViewType(position);
            // The placeholder row has no order behind it, so binding stops before data.get would
            // run on an empty list.
            if (itemViewType == ITEM_TYPE_EMPTY) {
                return;
            }
            final BundingOrder entity = data.get(position);
            if(entity == null){
                return;
            }
            ArrayList<BundingOrderSku> skuList = entity.skuList;
            final  ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
            viewContentHolder.tOrderNum.setText("订单："+entity.sOrderId);
            // The text is built from the magnitude of persistTime, and its sign picks the style. A
            // positive value shows a "remaining" prefix on green; zero or a negative value shows
            // an "overdue" prefix on red. For example, 90 and -90 render the same time text with
            // different prefixes and colors.
            String time =  CommonUtils.getTimeText(Math.abs(entity.persistTime));
            if(entity.persistTime > 0){
                viewContentHolder.tTime.setBackgroundResource(R.drawable.bg_prepick_green);
                viewContentHolder.tTime.setText(Html.fromHtml("剩余"+time));
            }else{
                viewContentHolder.tTime.setBackgroundResource(R.drawable.bg_prepick_red);
                viewContentHolder.tTime.setText(Html.fromHtml("超时"+time));
            }
            // The map is read only for positions below its size; for any other position the
            // checkbox keeps its current state.
            if(position < getIsSelected().size()){
                viewContentHolder.mcb.setChecked(getIsSelected().get(position));
            }
            viewContentHolder.totalCount.setText("x"+entity.skuCount);
            // Records whether any of the four badges is visible. Any visible badge shows the
            // group, and the group is hidden only when none is, so a recycled row that showed the
            // group before hides it again.
            boolean flag = false;
            if(entity.fixedArrive == 0){
                viewContentHolder.tdsdFlag.setVisibility(View.GONE);
            }else{
                viewContentHolder.tdsdFlag.setVisibility(View.VISIBLE);
                viewContentHolder.viewGrpFlag.setVisibility(View.VISIBLE);
                flag = true;
            }
            if(entity.firstOrderFlag == 0){
                viewContentHolder.tsdFlag.setVisibility(View.GONE);
            }else{
                viewContentHolder.tsdFlag.setVisibility(View.VISIBLE);
                viewContentHolder.viewGrpFlag.setVisibility(View.VISIBLE);
                flag = true;
            }
            if(!entity.isGiftPromotion){
                viewContentHolder.tmzFlag.setVisibility(View.GONE);
            }else{
                viewContentHolder.tmzFlag.setVisibility(View.VISIBLE);
                viewContentHolder.viewGrpFlag.setVisibility(View.VISIBLE);
                flag = true;
            }
            if(!entity.isGroupon){
                viewContentHolder.assembleFlag.setVisibility(View.GONE);
            }else{
                viewContentHolder.assembleFlag.setVisibility(View.VISIBLE);
                viewContentHolder.viewGrpFlag.setVisibility(View.VISIBLE);
                flag = true;
            }
            if(!flag){
                viewContentHolder.viewGrpFlag.setVisibility(View.GONE);
            }

            // A new SonAdapter is built on every bind, so the nested list always shows this
            // order's current skuList.
            SonAdapter sonAdapter = new SonAdapter(context,skuList);
            viewContentHolder.lvSon.setAdapter(sonAdapter);
            // The long press only posts the row position and the pressed SKU position as an event.
            // Returning true consumes the press, so no item click follows it.
            viewContentHolder.lvSon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int skuPosition, long id) {
                    // 弹出自定义触发事件
                    EventBus.getDefault().post(new DeleteLongClickEvent(position,skuPosition));
                    return true;
                }
            });
            if(position < getIsSelected().size()){
                viewContentHolder.mcb.setChecked(getIsSelected().get(position));
            }
            // The listener captures this bind's position. It stores the checkbox state after the
            // click has toggled it, then notifies the host, which can, for example, call
            // isCkeckedAll to update a select-all control.
            viewContentHolder.mcb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIsSelected().put(position, viewContentHolder.mcb.isChecked());
                    if(onCheckedChangeListener != null){
                        onCheckedChangeListener.onCheckedChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero. With an empty view set, zero orders become one
            // placeholder row (0 → 1), while three orders stay three.
            int count = (data == null) ? 0 : data.size();
            if (mEmptyView != null && count == 0) {
                count++;
            }
            return count;
        }
        /**
         * Storing the view alone would not redraw the list, so the whole data set is invalidated
         * to add or remove the placeholder row.
         */
        public void setEmptyView(View v){
            this.mEmptyView = v;
            notifyDataSetChanged();
        }


        /**
         * ListView adapter for one order's SKUs; a null list shows no rows.
         */
        public class SonAdapter extends BaseAdapter {

            Context context;
            LayoutInflater layoutInflater;
            ArrayList<BundingOrderSku> mDatas;

            public SonAdapter(Context context, ArrayList<BundingOrderSku> mDatas) {
                super();
                this.context = context;
                this.mDatas = mDatas;
                layoutInflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                return mDatas ==null ? 0: mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas ==null ? null:mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MyHolder myHolder;
                 View parentView = convertView;
                if (null == parentView) {
                    myHolder = new MyHolder();
                    parentView = layoutInflater.inflate(
                            R.layout.layout_store_pre_pickorder_content, null);
                    myHolder.rootView = parentView;
                    myHolder.icon = parentView.findViewById(R.id.img_icon);
                    myHolder.name = parentView.findViewById(R.id.tv_name);
                    myHolder.count = parentView.findViewById(R.id.tv_count);
                        parentView.setTag(myHolder);
                } else {
                    myHolder = (MyHolder) parentView.getTag();
                }
                //子条目要显示的数据
                GlideImageLoader.getInstance().displayImage(mDatas.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, myHolder.icon, 10);
                // The listener is replaced on every call, so a recycled row opens the image of the
                // SKU it now shows, not the one it first showed.
                myHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LargeImgShowActivity.class);
                        intent.putExtra("url",mDatas.get(position).iconUrl);
                        context.startActivity(intent);
                    }
                });
                myHolder.name.setText(mDatas.get(position).skuName);
                myHolder.count.setText("x"+mDatas.get(position).skuCount);
                return parentView;
            }

            /**
             * Caches a row's child views, so the lookups run once per inflated row rather than on
             * every getView call.
             */
            class MyHolder{
                public ImageView icon;
                public TextView name;
                public TextView count;
                public View rootView;
            }
        }

        /**
         * Looks up the row widgets once per holder. As bound in onBindViewHolder, tdsdFlag follows
         * fixedArrive, tsdFlag follows firstOrderFlag, tmzFlag follows isGiftPromotion, and
         * assembleFlag follows isGroupon.
         */
        public class ViewContentHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public CheckBox mcb;

            public TextView tOrderNum;
            public TextView tTime;
            public TextView tdsdFlag;
            public TextView tsdFlag;
            public TextView tmzFlag;
            public TextView assembleFlag;
            public LinearLayout viewGrpFlag;
            public TextView totalCount;
            public MyListView lvSon;


            public ViewContentHolder(View view) {
                super(view);
                rootView = view;
                mcb = view.findViewById(R.id.checkbox);
                tOrderNum = view.findViewById(R.id.orderXhTv);
                tTime =  view.findViewById(R.id.timeTv);
                tdsdFlag =  view.findViewById(R.id.dsdFlagTv);
                tsdFlag =  view.findViewById(R.id.firstOrderFlag);
                tmzFlag =  view.findViewById(R.id.giftFlag);
                assembleFlag =  view.findViewById(R.id.assembleFlag);
                viewGrpFlag = view.findViewById(R.id.viewGrpFlag);
                lvSon = view.findViewById(R.id.lv_son);
                totalCount = view.findViewById(R.id.tv_order_count);
            }
        }

    }
