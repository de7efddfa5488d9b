/*
 * Walks the user through binding one picking bag to each selected task, one task at a time. The
 * task list arrives in the intent under "taskList", and position points at the current task. A bag
 * number from the scanner or the manual-entry dialog goes to BindOrAddBagHelper.handleBagNo, with
 * mCb as the callback. mCb and errorDialog then use a non-cancelable dialog to advance position,
 * stay on the same task, or finish. Successfully bound tasks collect in mSuccessTaskList and,
 * after the last task, go to MultitaskDetailActivity under "any_taskId".
 */
package com.jd.sortationsystem.pdamultitask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.PdaScanBaseActivity;
import com.jd.sortationsystem.common.BindOrAddBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;

import java.util.ArrayList;

public class PdaMultitaskPickingBindingBagActivity extends PdaScanBaseActivity {
    /**
     * onCreate replaces this with the "taskList" extra, which may be absent and leave it null, so
     * the entry points check for null or empty before using it.
     */
    private ArrayList<WaitingOrder> mSelectedOrderList = new ArrayList<>();
    /**
     * Holds the tasks whose bag binding succeeded, in binding order; only this list is passed on
     * to the detail screen.
     */
    private ArrayList<WaitingOrder> mSuccessTaskList = new ArrayList<>();

    /**
     * Index of the task currently being bound. It only ever moves forward by one, through the
     * dialogs in mCb and errorDialog, and the response callback reads it when the reply arrives.
     */
    private int position = 0;

    private TextView pdaMultitaskOrderNumTV;
    private TextView pdaMultitaskOrderGoodsTypeTV;
    private TextView pdaMultitaskOrderPTV;

    private CommonDialog mCommonDialog;

    /**
     * Last bag number scanned or typed; the success dialog quotes it.
     */
    private String mBagNo;

    private InputUpcBagNoDialog mUPCDialog;

    // 来源界面，传给 BindOrAddBagHelper.handleBagNo
    private int mFrom = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pda_multitask_picking_binding_bag);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        mFrom = intent.getIntExtra("from", 0);
        mSelectedOrderList = (ArrayList<WaitingOrder>) intent.getSerializableExtra("taskList");
        initView();
    }

    private void initView() {
        findViewById(R.id.pdaMultitaskBindingBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PdaMultitaskPickingBindingBagActivity.this.finish();
            }
        });

        findViewById(R.id.pdaMultitaskUPCLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUPCDialog();
            }
        });

        pdaMultitaskOrderNumTV = findViewById(R.id.pdaMultitaskOrderNumTV);
        pdaMultitaskOrderGoodsTypeTV = findViewById(R.id.pdaMultitaskOrderGoodsTypeTV);
        pdaMultitaskOrderPTV = findViewById(R.id.pdaMultitaskOrderPTV);

        updateBindingView(position);

    }

    private void showUPCDialog() {
        mUPCDialog = new InputUpcBagNoDialog(this, getString(R.string.pda_scan_bag_input),
                getString(R.string.cancel), getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void rightBtnInterface(String bagNo) {

                // The typed number goes straight to handleBagNo, without the validBagNo check that
                // the scan path applies.
                if (mSelectedOrderList != null && mSelectedOrderList.size() > 0) {
                    mBagNo = bagNo;
                    //绑定拣货袋，结果由 mCb 处理
                    BindOrAddBagHelper.handleBagNo(mFrom, mBagNo, mSelectedOrderList.get(position).taskId, mCb);
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        }, true);
        mUPCDialog.setCancelable(false);
        mUPCDialog.setCanceledOnTouchOutside(false);
        mUPCDialog.show();
    }

    @Override
    protected void handleScanResult(String bagNo) {
        SoundPollHelper.getSingleInstanse().play(3);

        this.mBagNo = bagNo;

        // An invalid bag number only shows a toast and sends no request, and the current task
        // stays selected.
        if (BindOrAddBagHelper.validBagNo(mBagNo)) {
            if (mSelectedOrderList != null && mSelectedOrderList.size() > 0) {
                BindOrAddBagHelper.handleBagNo(mFrom, mBagNo, mSelectedOrderList.get(position).taskId, mCb);
            }
        } else {
            ToastUtil.show(getString(R.string.bag_error), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Shows the order number with a # prefix, the goods-type and item counts, and the picking area
     * of the task at the given index. It does nothing for a null or empty list or a null entry.
     */
    private void updateBindingView(int position) {
        if (mSelectedOrderList != null && mSelectedOrderList.size() > 0) {
            WaitingOrder order = mSelectedOrderList.get(position);
            if (order != null) {
                pdaMultitaskOrderNumTV.setText("#" + order.orderNos);
                pdaMultitaskOrderGoodsTypeTV.setText(getString(R.string.store_total_tip, order.typeNum) + getString(R.string.store_goods_tip, order.count));
                pdaMultitaskOrderPTV.setText(order.pickingAreaName);
            }
        }
    }

    /**
     * Shared by both input paths. A non-zero server code is rerouted to onFailure, so the user
     * sees the same error dialog as for a transport failure.
     */
    private HttpRequestCallBack<BaseResult> mCb = new HttpRequestCallBack<BaseResult>() {

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onSuccess(BaseResult result) {
            if (result.code != 0) {
                onFailure(null, result.code, result.msg);
                return;
            }
            hideProgressDialog();
            MyToast.getInstance().alertToast(result.msg);

            // Records the task at the current position before the dialog can advance it.
            mSuccessTaskList.add(mSelectedOrderList.get(position));
            String ttip = "任务 #" + (mSelectedOrderList.get(position).orderNos) + " 已绑定拣货袋 " + mBagNo + " 请注意区分拣货袋避免拣错";
            // Confirming moves to the next task. On the last task it instead opens the detail
            // screen with all successful tasks and closes this one. Example: with 3 tasks,
            // confirming at position 2 leaves the screen, while at 0 or 1 it moves on.
            mCommonDialog = new CommonDialog(PdaMultitaskPickingBindingBagActivity.this, ttip, getString(R.string.iknow), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    if (position == mSelectedOrderList.size() - 1) {    // 已经是最后一个了
                        Intent intent = new Intent(PdaMultitaskPickingBindingBagActivity.this, MultitaskDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("any_taskId", getChooseList());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        position = position + 1;
                        updateBindingView(position);
                    }
                }

                @Override
                public void leftBtnInterface() {

                }
            });
            // The dialog cannot be cancelled, so the flow continues only through its button.
            mCommonDialog.setCancelable(false);
            mCommonDialog.setCanceledOnTouchOutside(false);
            mCommonDialog.show();
        }

        @Override
        public void onFailure(Throwable error, int code, String msg) {
            hideProgressDialog();
            errorDialog(msg, code);
        }
    };

    /**
     * Decides the next step after a failed bind. On the last task, any earlier success opens the
     * detail screen; otherwise the screen closes only for codes 41001 or 41002. Before the last
     * task, only those two codes skip to the next task. Any other code leaves position unchanged,
     * so the same task can be bound again.
     */
    private void errorDialog(String tip, final int errorNo) {
        mCommonDialog = new CommonDialog(this, tip, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (position == mSelectedOrderList.size() - 1) {    // 已经是最后一个了
                    if (mSuccessTaskList.size() > 0) {
                        Intent intent = new Intent(PdaMultitaskPickingBindingBagActivity.this, MultitaskDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("any_taskId", getChooseList());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        if (errorNo == 41001 || errorNo == 41002) {
                            finish();
                        }
                    }
                } else {
                    if (errorNo == 41001 || errorNo == 41002) {
                        position = position + 1;
                        updateBindingView(position);
                    }
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
    }

    /**
     * Copies count, taskId and orderNos of each successful task into a new MultitaskTask, in
     * binding order; for example, two successful tasks give a list of two entries.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> getChooseList() {
        ArrayList<MultitaskListResult.MultitaskTask> selectList = new ArrayList<>();
        StringBuilder chooseTaskIds = new StringBuilder();
        for (int i = 0; i < mSuccessTaskList.size(); i++) {
            WaitingOrder task = mSuccessTaskList.get(i);
            chooseTaskIds.append(task.taskId).append(",");
            int chooseCount = task.count;
            MultitaskListResult.MultitaskTask tmp = new MultitaskListResult.MultitaskTask();
            tmp.count = task.count;
            tmp.taskId = task.taskId;
            tmp.orderNos = task.orderNos;
            selectList.add(tmp);
        }
        return selectList;
    }

    /**
     * Dismisses any dialog that is showing and clears the references when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    private void hideDialog() {
        if (mCommonDialog != null) {
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }

        if (mUPCDialog != null) {
            if (mUPCDialog.isShowing()) {
                mUPCDialog.dismiss();
            }
            mUPCDialog = null;
        }
    }
}
