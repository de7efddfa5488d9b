/*
 * Displays sorting bills in a RecyclerView, one card per SortingBillVO, inflating
 * stock_layout_item_pick and keeping its views in MyViewHolder. The adapter stores the list it is
 * given and reads it on every count and bind, so the owner edits that list and then notifies the
 * adapter. A null list gives zero items and makes binding return early. Each bound card shows the
 * bill number with its last three characters coloured red, the quantity and time fields, and a
 * flag view that is visible only when isHeldUp is 1.
 */
package com.jd.stockmanager.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class SortBillAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor, read directly on every call; null is allowed and counts
     * as empty.
     */
    List<SortingBillVO> orderList;

    public SortBillAdapter(List<SortingBillVO> list) {
        this.orderList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied; MyViewHolder sets its own layout params instead.
        View menuItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_pick, null);
        MyViewHolder menuViewHolder = new MyViewHolder(menuItem);
        return menuViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        if (orderList == null) return;
        SortingBillVO orderVO = orderList.get(position);
        if (orderVO != null) {
            String orderNo = "";
            // Bills with fromSource 1 are identified by taskId and all others by sortingBillCode,
            // which is the same choice SortDetailActivity.refreshPage makes.
            if (orderVO.fromSource == 1) {
                orderNo = String.valueOf(orderVO.taskId);
            } else {
                orderNo = orderVO.sortingBillCode;
            }
            // The range start is length minus 3, or 0 for strings of three characters or fewer,
            // and the end is the length; for example, a 7-character number gives the range 4 to 7,
            // the last three characters, in red at 1.1f.
            viewHolder.orderNoTv.setText(CommonUtils.getTextColorSize(orderNo, orderNo.length() <= 3 ? 0 : orderNo.length() - 3, orderNo.length(), SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f));
            viewHolder.productTypeTv.setVisibility(View.GONE);
            viewHolder.typesCountTv.setText("商品种类:" + orderVO.skuNum);
            viewHolder.dueCountTv.setText("应出:" + orderVO.dueTotalQty);
            viewHolder.factCountTv.setText("已出:" + orderVO.factTotalQty);
            viewHolder.creteTimeTv.setText("创建时间:" + orderVO.createTime);
            viewHolder.orderTimeTv.setText("预约时间:" + orderVO.bespeakTime);
            // Both branches set visibility because holders are recycled, and a flag left visible
            // by an earlier bill would otherwise stay on this card.
            if (orderVO.isHeldUp == 1) {
                viewHolder.flagTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.flagTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTv;
        TextView flagTv;
        TextView productTypeTv;
        TextView typesCountTv;
        TextView dueCountTv;
        TextView factCountTv;
        ImageView maskImg;
        TextView creteTimeTv;
        TextView orderTimeTv;

        public MyViewHolder(View menuItem) {
            super(menuItem);
            orderNoTv = menuItem.findViewById(R.id.orderNoTv);
            flagTv = menuItem.findViewById(R.id.flagTv);
            productTypeTv = menuItem.findViewById(R.id.productTypeTv);
            typesCountTv = menuItem.findViewById(R.id.typesCountTv);
            dueCountTv = menuItem.findViewById(R.id.dueCountTv);
            factCountTv = menuItem.findViewById(R.id.factCountTv);
            creteTimeTv = menuItem.findViewById(R.id.createTimeTv);
            orderTimeTv = menuItem.findViewById(R.id.orderTimeTv);
            maskImg = menuItem.findViewById(R.id.img_mask);
            // The mask image is hidden once when the holder is created and no later bind shows it
            // again.
            maskImg.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width comes from ScreenUtils.getScreenWidth() while the height wraps its
            // content, and these params replace the ones lost by inflating without a parent.
            params.width = ScreenUtils.getScreenWidth();
            menuItem.setLayoutParams(params);
        }
    }
}
