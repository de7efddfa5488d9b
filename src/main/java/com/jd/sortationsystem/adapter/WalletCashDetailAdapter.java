/*
 * Shows one row per PickerAccountFlowSummary in the wallet cash-detail list: the date plus up to
 * eleven money lines, each inside its own container view. A line's container is shown only when
 * its amount is above zero. Income and refunded amounts get a + prefix, while deductions,
 * withdrawals and fees get a -. Amounts arrive as long values and are divided by 100 for display.
 * Rows are recycled through a holder stored in the view tag, so each bind sets every container's
 * visibility.
 */
package com.jd.sortationsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.appbase.app.BaseApplication;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickerAccountFlowSummary;

import java.util.List;

/**
 * 钱包主页-提现明细页，列表信息适配器类
 * */
public class WalletCashDetailAdapter extends BaseAdapter {

    List<PickerAccountFlowSummary> orderList;
    LayoutInflater mInflater;

    /**
     * Leaves orderList null, so getCount returns 0 until the field is assigned.
     */
    public WalletCashDetailAdapter(Context context) {
        // Rows are inflated with the application context obtained from BaseApplication.
        this.mInflater = LayoutInflater.from(BaseApplication.getInstance()
                .getApplicationContext());
    }

    public WalletCashDetailAdapter(Context context, List<PickerAccountFlowSummary> orderList) {
        this.orderList = orderList;
        this.mInflater = LayoutInflater.from(BaseApplication.getInstance()
                .getApplicationContext());
    }

    @Override
    public int getCount() {
        // Because getView does not check the list for null, it runs only after getCount has
        // reported rows.
        if (orderList == null) {
            return 0;
        }
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WalletCashDetailHolder hd = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_walletcashdetail_item, null);
            hd = new WalletCashDetailHolder(convertView);
            convertView.setTag(hd);
        } else {
            hd = (WalletCashDetailHolder) convertView.getTag();
        }

        // A null entry skips all binding and returns the row as it was inflated or recycled.
        PickerAccountFlowSummary mPickerAccountFlowSummaryData = orderList.get(position);
        if (mPickerAccountFlowSummaryData != null) {
            hd.date.setText(mPickerAccountFlowSummaryData.flowDate);
            // Each of the eleven lines follows the same rule: a value above 0 shows its container
            // and text, while zero or a negative value hides the container. Both branches set
            // visibility because a recycled row may have shown this line for another date.
            if (mPickerAccountFlowSummaryData.pickedAllowance > 0) {//拣货补贴
                hd.viewGrpJhbt.setVisibility(View.VISIBLE);
                hd.jianhuobutie.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.pickedAllowance));
            } else {
                hd.viewGrpJhbt.setVisibility(View.GONE);
            }

            if (mPickerAccountFlowSummaryData.crowdPushAllowance > 0) {//地推收入
                hd.viewGrpDtsr.setVisibility(View.VISIBLE);
                hd.dituishouru.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.crowdPushAllowance));
            } else {
                hd.viewGrpDtsr.setVisibility(View.GONE);
            }

            if (mPickerAccountFlowSummaryData.ladderAllowance > 0) {//阶梯补贴
                hd.viewGrpJtbt.setVisibility(View.VISIBLE);
                hd.jietibutie.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.ladderAllowance));
            } else {
                hd.viewGrpJtbt.setVisibility(View.GONE);
            }
            // Deductions get a - prefix; the amount itself is positive, because only values above
            // zero reach this branch.
            if (mPickerAccountFlowSummaryData.timeOutDeduction > 0) {//超时扣款
                hd.viewGrpCskk.setVisibility(View.VISIBLE);
                hd.chaoshikoukuan.setText("- " + formatMoney(mPickerAccountFlowSummaryData.timeOutDeduction));
            } else {
                hd.viewGrpCskk.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.badCommentDeduction > 0) {//差评扣款
                hd.viewGrpCpkk.setVisibility(View.VISIBLE);
                hd.chapingkoukuan.setText("- " + formatMoney(mPickerAccountFlowSummaryData.badCommentDeduction));
            } else {
                hd.viewGrpCpkk.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.complaintDeduction > 0) {//投诉扣款
                hd.viewGrpTskk.setVisibility(View.VISIBLE);
                hd.tousukoukuan.setText("- " + formatMoney(mPickerAccountFlowSummaryData.complaintDeduction));
            } else {
                hd.viewGrpTskk.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.withdrawDeposit > 0) {//提现
                hd.viewGrpTx.setVisibility(View.VISIBLE);
                hd.tixian.setText("- " + formatMoney(mPickerAccountFlowSummaryData.withdrawDeposit));
            } else {
                hd.viewGrpTx.setVisibility(View.GONE);
            }
            // A failed withdrawal is money coming back, so it gets +, while the withdrawal line
            // above gets -. The fee refund and 差转好 lines below follow the same pattern.
            if (mPickerAccountFlowSummaryData.withdrawDepositFail > 0) {//提现失败
                hd.viewGrpTxFailure.setVisibility(View.VISIBLE);
                hd.tixianfailure.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.withdrawDepositFail));
            } else {
                hd.viewGrpTxFailure.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.withdrawSuccessFee > 0) {//手续费
                hd.viewGrpSxf.setVisibility(View.VISIBLE);
                hd.shouxufei.setText("- " + formatMoney(mPickerAccountFlowSummaryData.withdrawSuccessFee));
            } else {
                hd.viewGrpSxf.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.withdrawFailFee > 0) {//手续费返还
                hd.viewGrpSxffh.setVisibility(View.VISIBLE);
                hd.shouxufeifanhuan.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.withdrawFailFee));
            } else {
                hd.viewGrpSxffh.setVisibility(View.GONE);
            }
            if (mPickerAccountFlowSummaryData.updateCommentAllowance > 0) {//差转好
                hd.viewGrpCzh.setVisibility(View.VISIBLE);
                hd.chazhuanhao.setText("+ " + formatMoney(mPickerAccountFlowSummaryData.updateCommentAllowance));
            } else {
                hd.viewGrpCzh.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Divides the long by 100 as a double, so 1234 becomes 12.34 before
     * CommonUtils.formatNumber2Point formats it.
     */
    private String formatMoney(long mount){
        return CommonUtils.formatNumber2Point(Double.valueOf(mount)/100);
    }

    /**
     * Each amount TextView pairs with a container view, and getView toggles the container rather
     * than the text view, so a hidden line takes its label with it.
     */
    class WalletCashDetailHolder {
        TextView date;//日期
        TextView jianhuobutie;//拣货补贴
        TextView dituishouru;//地推收入
        TextView jietibutie;//阶梯补贴
        TextView chaoshikoukuan;//超时扣款
        TextView chapingkoukuan;//差评扣款
        TextView tousukoukuan;//投诉扣款
        TextView tixian;//提现
        TextView tixianfailure;//提现失败
        TextView shouxufei;//手续费
        TextView shouxufeifanhuan;//手续费返还
        TextView chazhuanhao;//差转好
        View viewGrpJhbt;
        View viewGrpDtsr;
        View viewGrpJtbt;
        View viewGrpCskk;
        View viewGrpCpkk;
        View viewGrpTskk;
        View viewGrpTx;
        View viewGrpTxFailure;
        View viewGrpSxf;
        View viewGrpSxffh;
        View viewGrpCzh;

        /**
         * Every lookup happens once per inflated row; later binds read the fields from the tag.
         */
        public WalletCashDetailHolder(View view) {
            date = view.findViewById(R.id.tv_item_date);
            jianhuobutie = view.findViewById(R.id.tv_item_jianhuobutie);
            dituishouru = view.findViewById(R.id.tv_item_dituishouru);
            jietibutie = view.findViewById(R.id.tv_item_jietibutie);
            chaoshikoukuan = view.findViewById(R.id.tv_item_chaoshikoukuan);
            chapingkoukuan = view.findViewById(R.id.tv_item_chapingkoukuan);
            tousukoukuan = view.findViewById(R.id.tv_item_tousukoukuan);
            tixian = view.findViewById(R.id.tv_item_tixian);
            tixianfailure = view.findViewById(R.id.tv_item_tixianfailure);
            shouxufei = view.findViewById(R.id.tv_item_shouxufei);
            shouxufeifanhuan = view.findViewById(R.id.tv_item_shouxufeifanhuan);
            chazhuanhao = view.findViewById(R.id.tv_item_chazhuanhao);
            viewGrpJhbt = view.findViewById(R.id.viewGrpJhbt);
            viewGrpDtsr = view.findViewById(R.id.viewGrpDtbt);
            viewGrpJtbt = view.findViewById(R.id.viewGrpJtbt);
            viewGrpCskk = view.findViewById(R.id.viewGrpCskk);
            viewGrpCpkk = view.findViewById(R.id.viewGrpCpkk);
            viewGrpTskk = view.findViewById(R.id.viewGrpTskk);
            viewGrpTx = view.findViewById(R.id.viewGrpTx);
            viewGrpTxFailure = view.findViewById(R.id.viewGrpTxFailure);
            viewGrpSxf = view.findViewById(R.id.viewGrpSxf);
            viewGrpSxffh = view.findViewById(R.id.viewGrpSxffh);
            viewGrpCzh = view.findViewById(R.id.viewGrpczh);
        }
    }
}
