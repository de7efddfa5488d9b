/*
 * Lists the SKUs of a front-store order, one check box per row, and keeps the shared static
 * FrontStoreActivity.cancelList in step with those boxes. A checked box means the SKU id is absent
 * from that list, and an unchecked box means it is present. getView reads the list to set each box
 * and flag icon, and the box listener writes changes back, so other readers of cancelList see the
 * user's choices at once. Each row also shows the name, the price, the UPC with its tail
 * highlighted, and an icon that opens a large-image screen.
 */
package com.jd.sortationsystem.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.FrontStoreActivity;
import com.jd.sortationsystem.activity.LargeImgShowActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto;

import java.util.ArrayList;

public class StoreFlagRightAdapter extends BaseAdapter {
	
	Context mcontext;
	/**
	 * Backing rows; a null list is reported by getCount as empty.
	 */
	private ArrayList<MarkSkuInfoDto> mList;
	private LayoutInflater inflater;
	

	

	/**
	 * Swaps the backing list without notifying observers, so the rows change only after the
	 * adapter is told its data changed.
	 */
	public void setmList(ArrayList<MarkSkuInfoDto> mList) {
		this.mList = mList;
	}

	public StoreFlagRightAdapter(Context context, ArrayList<MarkSkuInfoDto> mList) {
		this.mcontext = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types that match getItemViewType: 0 for SKUs in cancelList, 1 for all others.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (FrontStoreActivity.cancelList.contains(mList.get(position).skuId)){
			return 0;
		}else {
			return 1;
		}
	}
	

	public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = inflater.inflate(R.layout.layout_storeflag_right_listitem, parent, false);
            viewHolder.icon = convertView.findViewById(R.id.goods_icon);
            viewHolder.cficon= convertView.findViewById(R.id.fs_flag);
            viewHolder.name = convertView.findViewById(R.id.goods_name);
            viewHolder.upctip = convertView.findViewById(R.id.upc_tip);
            viewHolder.upcno = convertView.findViewById(R.id.upc_no);
            viewHolder.price = convertView.findViewById(R.id.goods_price);
            viewHolder.storeflag=convertView.findViewById(R.id.check_store);
            viewHolder.contentlayout = convertView.findViewById(R.id.contentLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        // Rebound on every call so it acts on the current position, since a recycled row would
        // otherwise update the SKU it showed before. Checking the box removes the id from
        // cancelList and shows the normal flag icon; unchecking adds the id and shows the other
        // icon.
        viewHolder.storeflag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					FrontStoreActivity.cancelList.remove(mList.get(position).skuId);
					viewHolder.cficon.setBackgroundResource(R.mipmap.ic_front_store_flag);
				}else {
					FrontStoreActivity.cancelList.add(mList.get(position).skuId);
					viewHolder.cficon.setBackgroundResource(R.mipmap.ic_front_store_flag_enable);
				}
            }
        });


		// The listener is set before setChecked, so if the recycled box changes state the listener
		// fires for this SKU and writes back the same membership the state was read from.
		if(FrontStoreActivity.cancelList.contains(mList.get(position).skuId)){
			viewHolder.storeflag.setChecked(false);
			viewHolder.cficon.setBackgroundResource(R.mipmap.ic_front_store_flag_enable);
		}else {
			viewHolder.storeflag.setChecked(true);
			viewHolder.cficon.setBackgroundResource(R.mipmap.ic_front_store_flag);
		}

        viewHolder.name.setText(mList.get(position).skuName);
        // skuPrice is in hundredths, so 1999 becomes 19.99 and is shown as ¥19.99.
        viewHolder.price.setText("¥" + String.format("%.2f",Double.valueOf(mList.get(position).skuPrice) / 100.0));
        final String upcCode = mList.get(position).upcCode;
        if (!TextUtils.isEmpty(upcCode)){
            // Highlights the tail in red at 1.2 size. The start is the length minus 4, so a
            // 13-character code gets range 9 to 13. A code of four or fewer characters starts at 0
            // and is highlighted whole.
            viewHolder.upcno.setText(CommonUtils.getTextColorSize(upcCode,upcCode.length() <= 4 ? 0 : upcCode.length() - 4,upcCode.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            viewHolder.upcno.setVisibility(View.VISIBLE);
            viewHolder.upctip.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not a UPC
            // exists.
            viewHolder.upcno.setVisibility(View.INVISIBLE);
            viewHolder.upctip.setVisibility(View.INVISIBLE);
        }
        GlideImageLoader.getInstance().displayImage(mList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, viewHolder.icon,10);
        // Tapping the image opens LargeImgShowActivity and passes iconUrl under the extra key
        // "url".
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mcontext, LargeImgShowActivity.class);
                intent.putExtra("url",mList.get(position).iconUrl);
                mcontext.startActivity(intent);
            }
        });

        return convertView;
    }
	
	/**
	 * Holds the row's views in the convertView tag so that recycled rows skip findViewById.
	 */
	class Holder {
		ImageView icon;
		ImageView cficon;
		TextView name;
		TextView upcno;
		TextView upctip;
		TextView price;
		CheckBox storeflag;
		LinearLayout contentlayout;
	}
	
}
