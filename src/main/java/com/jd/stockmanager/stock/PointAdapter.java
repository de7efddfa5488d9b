/*
 * Shows a list of strings as radio buttons, each with its own selected flag that can be switched
 * on and off. The flags live in isSelect, which lines up with pointList by index and is sized once
 * in the constructor. selectState flips one flag and redraws, and onBindViewHolder copies the flag
 * into the button. Because each flag is independent, any number of rows can be selected at once.
 */
package com.jd.stockmanager.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter {
    List<String> pointList;
    /**
     * Stays null when the list passed in is null. Its length is fixed at construction.
     */
    private boolean[] isSelect;

    public PointAdapter(List<String> pointList) {
        this.pointList = pointList;
        if (this.pointList != null) {
            isSelect = new boolean[this.pointList.size()];
            // Sets every row to unselected, which is also the default value of a new Java boolean
            // array.
            for (int i = 0; i < this.pointList.size(); i++) {
                isSelect[i] = false;
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioBtn);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_layout_item_point, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        String pointStr = pointList.get(i);
        // Only non-empty entries get their text and checked state set.
        if (!TextUtils.isEmpty(pointStr)) {
            myViewHolder.radioButton.setText(pointStr);
            // The checked state always comes from isSelect, so what the button shows follows
            // selectState rather than the button's own clicks.
            if (isSelect[i]) {
                myViewHolder.radioButton.setChecked(true);
            } else {
                myViewHolder.radioButton.setChecked(false);
            }
        }
    }

    public void selectState(int position) {
        // A second tap on the same row clears it again. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        isSelect[position] = !isSelect[position];
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pointList == null ? 0 : pointList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
