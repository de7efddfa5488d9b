/*
 * Binds a list of GridNumInfo records into RecyclerView rows. Each row shows order numbers, a grid
 * number, a notice text, an out-of-stock label and colors supplied with the data. The constructor
 * keeps references to the list and the click listener, so the item count and row content follow
 * whatever the caller's list holds when binding runs. Tapping a row reports its bound position
 * back through ItemClickListener.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.pickorderstore.entity.GridNumInfo;

import java.util.List;

public class MultitaskInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GridNumInfo> gridNumInfoList;
    private ItemClickListener itemClickListener;

    public MultitaskInfoAdapter(List<GridNumInfo> gridNumInfoList, ItemClickListener itemClickListener) {
        this.gridNumInfoList = gridNumInfoList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for row taps; it receives the position that was captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_confluence_taskinfo, null);
        return new TaskInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        TaskInfoViewHolder holder = (TaskInfoViewHolder) viewHolder;
        GridNumInfo gridNumInfo = gridNumInfoList.get(position);
        holder.mTxtOrderNum.setText(gridNumInfo.orderNos);

        // An empty grid number and the literal "0" both render as "--"; any other value is shown
        // as it is.
        if (TextUtils.isEmpty(gridNumInfo.gridNum) || "0".equals(gridNumInfo.gridNum)) {
            holder.mTxtGridNum.setText("--");
        } else {
            holder.mTxtGridNum.setText(gridNumInfo.gridNum);
        }


        // The out-of-stock flag is recomputed on every bind and written back into the data object.
        // Only the pair type "4009" with expType "1" sets it; any other pair clears it.
        if (gridNumInfo.type.equals("4009") && gridNumInfo.expType.equals("1")) {
            gridNumInfo.isOutOfStock = true;
        } else {
            gridNumInfo.isOutOfStock = false;
        }

        holder.mTxtIsOutOfStock.setVisibility(gridNumInfo.isOutOfStock ? View.VISIBLE : View.GONE);
        holder.mTxtNoticeContent.setText(gridNumInfo.typeDesc);

        // Colors arrive as hex digits without '#'. A malformed or null value throws and is
        // swallowed, and the view keeps the layout's default colors. If bgColor fails, gridColor is
        // not applied either.
        holder.mRlTaskInfo.setBackground(holder.mDefaultBg.newDrawable());
        // Holders are recycled, so the text color is reset together with the background. Without
        // this reset, a row whose colors fail to parse would keep the colors of the row previously
        // bound to this holder.
        holder.mTxtGridNum.setTextColor(holder.mDefaultGridColors);
        try {
            holder.mRlTaskInfo.setBackgroundColor(Color.parseColor("#" + gridNumInfo.bgColor));
            holder.mTxtGridNum.setTextColor(Color.parseColor("#" + gridNumInfo.gridColor));
        } catch (Exception e) {
        }

        // The lambda captures the position passed to this bind and keeps it until the row is bound
        // again.
        holder.mRlTaskInfo.setOnClickListener(view -> itemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return gridNumInfoList.size();
    }


    /**
     * Caches the row's views along with the layout's original background state and grid text
     * colors. These are taken once at creation, before any bind alters them, so every bind starts
     * from the same defaults.
     */
    class TaskInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtOrderNum;
        private TextView mTxtNoticeContent;
        private TextView mTxtIsOutOfStock;
        private TextView mTxtGridNum;
        private RelativeLayout mRlTaskInfo;
        private Drawable.ConstantState mDefaultBg;
        private ColorStateList mDefaultGridColors;

        public TaskInfoViewHolder(View itemView) {
            super(itemView);
            mTxtOrderNum = itemView.findViewById(R.id.txt_order_num);
            mTxtNoticeContent = itemView.findViewById(R.id.txt_notice_content);
            mTxtIsOutOfStock = itemView.findViewById(R.id.txt_isoutofstock);
            mTxtGridNum = itemView.findViewById(R.id.txt_grid_num);
            mRlTaskInfo = itemView.findViewById(R.id.rl_task_info);
            // Keeping the ConstantState rather than the Drawable lets each bind build a new
            // drawable, instead of reusing one instance that setBackgroundColor may recolor.
            mDefaultBg = mRlTaskInfo.getBackground().getConstantState();
            mDefaultGridColors = mTxtGridNum.getTextColors();
        }
    }


}
