/*
 * Binds a list of PickingBillVO to rows built from stock_layout_item_pick, keeping the caller's
 * list reference rather than a copy. Each row shows an order number with its last three characters
 * set apart, the product type, counts and times, a flag for held-up bills and a mask image once a
 * bill is fully stocked. MyViewHolder looks up the views once and stretches each row to the screen
 * width.
 */
package com.jd.stockmanager.stock;

import android.text.TextUtils;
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

public class PickBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PickingBillVO> orderList;

    public PickBillAdapter(List<PickingBillVO> orderList) {
        super();
        this.orderList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own layout params, and MyViewHolder
        // then assigns them in code.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_pick, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is caught and ignored, leaving the row with whatever the
        // recycled view showed before.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            if (orderList == null) {
                return;
            }

            PickingBillVO orderVO = orderList.get(position);
            if (orderVO != null) {
                String orderNo = "";
                // fromSource 1 shows taskId as the order number; any other value shows
                // sortingBillCode.
                if (orderVO.fromSource == 1) {
                    orderNo = String.valueOf(orderVO.taskId);
                } else {
                    orderNo = orderVO.sortingBillCode;
                }

                if (!TextUtils.isEmpty(orderNo)) {
                    // The last three characters get the red color and 1.1 factor: for a
                    // six-character number the range is 3 to 6, and a number of three or fewer
                    // characters is covered whole.
                    vh.orderNoTv.setText(CommonUtils.getTextColorSize(orderNo, orderNo.length() <= 3 ? 0 : orderNo.length() - 3, orderNo.length(), SSApplication.getInstance().getResources()
                            .getColor(R.color.txt_color_red), 1.1f));
                } else {
                    vh.orderNoTv.setText("");
                }

                vh.productTypeTv.setText(orderVO.sortingProductTypeName);
                vh.typesCountTv.setText("商品种类:" + orderVO.skuNum);
                vh.dueCountTv.setText("应备:" + orderVO.dueTotalQty);
                vh.factCountTv.setText("已备:" + orderVO.factTotalQty);
                vh.createTimeTv.setText("创建时间:" + orderVO.createTime);
                vh.orderTimeTv.setText("预约时间:" + orderVO.bespeakTime);
                // Only isHeldUp equal to 1 shows the flag; both branches set visibility so a
                // recycled row does not keep the previous bill's state.
                if (orderVO.isHeldUp == 1) {
                    vh.flagTv.setVisibility(View.VISIBLE);
                } else {
                    vh.flagTv.setVisibility(View.GONE);
                }

                // The mask appears only when something has been stocked and that amount equals the
                // due total: 5 of 5 shows it, while 3 of 5 and 0 of 0 hide it.
                if (orderVO.factTotalQty != 0 && orderVO.factTotalQty == orderVO.dueTotalQty) {
                    vh.maskImg.setVisibility(View.VISIBLE);
                } else {
                    vh.maskImg.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTv, flagTv, productTypeTv, typesCountTv, dueCountTv, factCountTv, orderTimeTv, createTimeTv;
        ImageView maskImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderNoTv = itemView.findViewById(R.id.orderNoTv);
            flagTv = itemView.findViewById(R.id.flagTv);
            productTypeTv = itemView.findViewById(R.id.productTypeTv);
            typesCountTv = itemView.findViewById(R.id.typesCountTv);
            dueCountTv = itemView.findViewById(R.id.dueCountTv);
            factCountTv = itemView.findViewById(R.id.factCountTv);
            orderTimeTv = itemView.findViewById(R.id.orderTimeTv);
            createTimeTv = itemView.findViewById(R.id.createTimeTv);
            maskImg = itemView.findViewById(R.id.img_mask);

            // Width is set to the full screen width and height wraps content, replacing the params
            // dropped by inflating without a parent.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(lp);
        }
    }
}
