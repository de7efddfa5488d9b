/*
 * Binds each account to a recycled row. getView inflates the row layout only when no convertView
 * is given, keeps the looked-up TextViews in a ViewHolder stored as the view's tag, and fills them
 * from the account at that position. A null list counts as zero rows. The adapter keeps the
 * caller's list reference, so changes to that list show once the owner notifies the adapter.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.BindingAccountContentResult;

import java.util.List;

/**
 * 提现账户列表，显示账户描述、用户名、脱敏账号和默认标记
 */
public class AcountListAdapter extends BaseAdapter {
    Context mContext;
    List<BindingAccountContentResult> mList;

    public AcountListAdapter(Context context, List<BindingAccountContentResult> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_acount_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set when it was inflated, so findViewById runs once
            // per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        BindingAccountContentResult account = mList.get(position);
        holder.accountDescTv.setText(account.accountDesc);
        holder.accountNameTv.setText(account.accountName);
        // A null or empty account number shows blank instead of being passed to
        // CommonUtils.replaceString.
        holder.accountNoTv.setText(TextUtils.isEmpty(account.accountNo) ? "" : CommonUtils.replaceString(account.accountNo));
        // isDefault 1 为默认账户
        holder.defaultTv.setVisibility(account.isDefault == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView accountDescTv;
        TextView accountNameTv;
        TextView accountNoTv;
        TextView defaultTv;

        ViewHolder(View view) {
            accountDescTv = view.findViewById(R.id.accountDescTv);
            accountNameTv = view.findViewById(R.id.accountNameTv);
            accountNoTv = view.findViewById(R.id.accountNoTv);
            defaultTv = view.findViewById(R.id.accountDefaultTv);
        }
    }
}
