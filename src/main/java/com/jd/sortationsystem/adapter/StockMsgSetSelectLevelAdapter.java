/*
 * Lists SkuLevelVO names in a RecyclerView and marks one of them as chosen. The caller records the
 * chosen row with setClickPosition and must refresh the adapter itself, because the setter does
 * not notify. Binding then shows the check image and blue text for that position only.
 */
package com.jd.sortationsystem.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.entity.SkuLevelVO;

import java.util.List;

public class StockMsgSetSelectLevelAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the last item bound; each bind overwrites it.
     */
    SkuLevelVO product;
    private List<SkuLevelVO> allLevel;
    /**
     * -1 means nothing is chosen, so no row matches.
     */
    private int clickPosition = -1;

    public StockMsgSetSelectLevelAdapter(List<SkuLevelVO> allLevel) {
        this.allLevel = allLevel;
    }

    public void setClickPosition(int position){
        clickPosition = position;
    }

    public int getClickPosition(){
        return clickPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stockmsgset_selectlevel, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        product = allLevel.get(position);
        if (product != null) {
            myHolder.name.setText(product.name);
            if (clickPosition == position) {
                myHolder.selectIv.setVisibility(View.VISIBLE);
                myHolder.name.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_blue_FF1D81FC));
            } else {
                myHolder.selectIv.setVisibility(View.INVISIBLE);
                // Restores the layout's original colors saved in the holder, so a recycled row
                // that was once chosen goes back to normal.
                myHolder.name.setTextColor(myHolder.defaultNameColors);
            }
        }
    }

    @Override
    public int getItemCount() {
        return allLevel == null ? 0 : allLevel.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView selectIv;
        ColorStateList defaultNameColors;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.nameTv);
            selectIv = view.findViewById(R.id.selectIv);
            // Taken before any bind changes the color, so it holds the layout's default colors.
            defaultNameColors = name.getTextColors();

        }
    }

}
