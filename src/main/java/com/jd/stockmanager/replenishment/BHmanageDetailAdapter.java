/*
 * Feeds a ListView with one row per ProductInforVO, showing the product name, an identifier label,
 * and the expected and actual received quantities. getView reuses recycled rows through the holder
 * kept in each row's tag, then fills the row from the list entry at that position. The identifier
 * is the UPC when one is present and the skuId otherwise. The last four characters of the
 * formatted label go, with the red color and a 1.1 factor, to CommonUtils.getTextColorSize for
 * highlighting.
 */
package com.jd.stockmanager.replenishment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class BHmanageDetailAdapter  extends BaseAdapter{
    
    /**
     * Held by reference as passed in; a null list yields zero rows.
     */
    List<ProductInforVO> detailList;
    
    public BHmanageDetailAdapter(Context context,List<ProductInforVO> list){
        detailList = list;
    }

    @Override
    public int getCount() {
        return detailList != null ? detailList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reassigned on every getView call, so it only reflects the row bound most recently.
     */
    ProductInforVO myBean;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder stored as the tag. Otherwise the stored holder is read back, which avoids
        // repeated findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_item_rkorder_detail_sku,null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder)convertView.getTag();
        }
        myBean = detailList.get(position);
        if(myBean != null){
            if(!TextUtils.isEmpty(myBean.upc)){
                String upcLabel = SSApplication.getInstance().getApplicationContext().getString(R.string.upcCode,myBean.upc);
                
                // Start of the highlighted span, which covers the last four characters. A
                // 12-character label gives 8, so characters 8 to 12 are styled; a label of four
                // characters or fewer gets 0 and is styled whole.
                int startSize = upcLabel.length() > 4 ? upcLabel.length() - 4 : 0;
                holder.upcCode.setText(CommonUtils.getTextColorSize(
                        upcLabel,
                        startSize, upcLabel.length(),
                        SSApplication.getInstance().getApplicationContext().getResources()
                                .getColor(R.color.txt_color_red),1.1f));
            }else{
                // Without a UPC the skuId is formatted into the label instead, with the same tail
                // highlighting.
                String skuidLabel = SSApplication.getInstance().getApplicationContext().getString(R.string.skuCode,myBean.skuId);
                
                int startSize = skuidLabel.length() > 4 ? skuidLabel.length() - 4 : 0;
                holder.upcCode.setText(CommonUtils.getTextColorSize(
                        skuidLabel,
                        startSize, skuidLabel.length(),
                        SSApplication.getInstance().getApplicationContext().getResources()
                                .getColor(R.color.txt_color_red),1.1f));
            }
            holder.skuName.setText(myBean.skuName);
            holder.dueInCount.setText(String.valueOf(myBean.dueInQty));
            holder.realInCount.setText(String.valueOf(myBean.factInQty));
        }
        return convertView;
    }

    /**
     * Caches the four row TextViews, looked up once per inflated row.
     */
    static class MyViewHolder{
        TextView skuName;
        TextView upcCode;
        TextView dueInCount;
        TextView realInCount;
        
        public MyViewHolder(View view){
            skuName = view.findViewById(R.id.skuNameTv);
            upcCode = view.findViewById(R.id.upcCodeTv);
            dueInCount = view.findViewById(R.id.dueInCountTv);
            realInCount = view.findViewById(R.id.realInCountTv);
        }
    }
}
