/*
 * Shows StoreInfo station names as RecyclerView rows that span the full screen width. The state
 * icon in each row is hidden whenever the row is bound.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.StoreInfo;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {
    List<StoreInfo> storeList;
    LayoutInflater mInflater;

    public StoreAdapter(Context context, List<StoreInfo> storeList) {
        this.storeList = storeList;
        // Inflation uses the application context; the constructor's context argument is not used.
        mInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_store, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final MyViewHolder holder = (MyViewHolder) holder1;
        StoreInfo storeInfo = storeList.get(position);
        if (storeInfo != null) {
            holder.storeName.setText(storeInfo.stationName);
            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            holder.storeState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the size of storeList. A null entry still takes a row, but binding
        // leaves that row as it was recycled.
        return storeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView storeName;
        ImageView storeState;

        public MyViewHolder(View view) {
            super(view);
            storeName = view.findViewById(R.id.storeNameTv);
            storeState = view.findViewById(R.id.storeStateIv);
            // The row is inflated without a parent, so it is given new params: screen width and
            // wrap-content height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(layoutParams);

        }
    }

}
