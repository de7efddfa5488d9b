/*
 * Shows the details of one picked order and prints it on a Bluetooth printer. The order detail
 * arrives as JSON in the "pickOrder" extra; init inflates a header, adds it above a list of the
 * order's SKU lines and fills it in setData. The "打印" right-hand text prints when a Bluetooth
 * device is connected, by sending the order id to PrinterBackgroundService; otherwise it opens a
 * dialog that leads to Bluetooth settings. The service reports back through EventBus as
 * PrintTaskStateEvent: the handler hides the spinner and, on any result other than success, opens
 * a PrintDialog, most types offering retry. EventBus registration in init pairs with unregistering
 * in onDestroy.
 */
package com.jd.sortationsystem.pickorder.window;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.widget.StarBar;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickedOrderDetail;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.pickorder.adapter.CommentAdapter;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrintStatusConstant;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.widget.PrintDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickingInfomationActivityNew extends BaseActivity {

    TextView orderid;
    TextView badcomment;
    TextView outtime;
    TextView firstOrderFlag;
    TextView orderStatus;
    TextView complaintReason;
    StarBar starBar;
    LinearLayout lluserrate;
    TextView orderdelivertime, orderfinishtime, ordertime, orderdeliver, orderdelivertel;
    TextView userRate;
    TextView giftflag;
    ListView listView;
    CommentAdapter madapter;

    //原始订单数据
    private PickedOrderDetail poDetail = null;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        poDetail = GsonUtil.jsonToObject(PickedOrderDetail.class, intent.getStringExtra("pickOrder"));
    }

    @Override
    public void init() {
        listView = findViewById(R.id.order_lv);
        // The header is inflated without a parent and added to the list before setData sets the
        // adapter.
        View ctView = LayoutInflater.from(this).inflate(R.layout.layout_order_infomation_top, null);
        orderid = ctView.findViewById(R.id.tv_orderid);
        badcomment = ctView.findViewById(R.id.img_bad_comment);
        outtime = ctView.findViewById(R.id.img_out_time);
        firstOrderFlag = ctView.findViewById(R.id.firstOrderFlag);
        orderStatus = ctView.findViewById(R.id.orderStatusFlag);
        complaintReason = ctView.findViewById(R.id.complaintReason);
        orderdelivertime = ctView.findViewById(R.id.tv_order_deliver_time);
        orderfinishtime = ctView.findViewById(R.id.tv_order_finish_time);
        ordertime = ctView.findViewById(R.id.tv_order_time);
        orderdeliver = ctView.findViewById(R.id.tv_order_deliver);
        orderdelivertel = ctView.findViewById(R.id.tv_order_deliver_tel);
        lluserrate = ctView.findViewById(R.id.ll_user_rate);
        giftflag = ctView.findViewById(R.id.gift_flag);

        starBar = ctView.findViewById(R.id.starBar);
        // Disabled, so the stars only display the order's score.
        starBar.setEnable(false);
        userRate = ctView.findViewById(R.id.tv_user_rate);
        listView.addHeaderView(ctView);
        // Registered here and unregistered in onDestroy; without it no print results reach
        // onEvent.
        EventBus.getDefault().register(this);
        setData();
        setRightText("打印");
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        // Only the connection is checked here; printer status problems come back later as events.
        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
        }
    }

    /**
     * Only a non-empty orderId from poDetail is sent. With no poDetail or no orderId, no spinner
     * shows and no service starts.
     */
    private void printOrder() {
        List<String> orders = new ArrayList<>();
        String orderId;
        if (poDetail != null && !TextUtils.isEmpty(poDetail.orderId)) {
            orderId = poDetail.orderId;
            orders.add(orderId);
        }
        if (orders.size() > 0) {
            showProgressDialog();
            Intent intent = new Intent(PickingInfomationActivityNew.this, PrinterBackgroundService.class);
            // The list is built as an ArrayList, so the cast holds; the service receives the ids
            // under the key "orderList".
            intent.putStringArrayListExtra("orderList", (ArrayList<String>) orders);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default EventBus thread mode this runs on the thread that posted the event, so the
     * dialog is opened through ThreadPool.runOnUi.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // Events that arrive while the activity is finishing are ignored, so no dialog opens on a
        // closing screen.
        if (!isFinishing()) {
            hideProgressDialog();
            // On success only the spinner is hidden; every other code opens the matching print
            // dialog.
            if (event.code != PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                ThreadPool.runOnUi(() -> openDialog(event.code, event.errorMsg, false));
            }
        }
    }

    private void openDialog(int dialogType, String errorMsg, boolean showPickDoneBtn) {
        // A new dialog is built on each call; nothing keeps earlier ones.
        PrintDialog dialog = new PrintDialog(PickingInfomationActivityNew.this, R.style.CustomDialog, dialogType);
        dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        // The window flags and soft input mode are changed after show, once the dialog's window is
        // in use.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                .LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTv = dialog.findViewById(R.id.titleTv);
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = dialog.findViewById(R.id.pickDoneBtn);
        TextView toPrintSettingBtn = dialog.findViewById(R.id.toPrintSettingBtn);

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        // Each call in this class passes false, so the pick-done button stays hidden here.
        if (showPickDoneBtn) {
            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }
        // A type that matches no case keeps the layout's default texts, and the action button gets
        // no click handler.
        switch (dialogType) {
            // no bluetooth printer connected
            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:
                titleTv.setVisibility(View.GONE);
                contentTv.setText(getResources().getString(R.string.print_status_tip_1));
                toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
                contentTv.setGravity(Gravity.CENTER);
                // Padding values are in pixels, applied only to the no-printer message.
                contentTv.setPadding(0, 40, 0, 40);
                toPrintSettingBtn.setOnClickListener(v -> {
                    dialog.dismiss();
                    startActivity(new Intent(PickingInfomationActivityNew.this, BluetoothPrintSettingActivity.class));
                });
                break;
            // Retry closes the dialog and calls printOrder directly, without the connection check
            // in rightTextAction.
            case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(v -> {
                    dialog.dismiss();
                    printOrder();
                });
                break;
            case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                // Only the interface-failure type shows the errorMsg carried by the event; the
                // other types show fixed strings.
                contentTv.setText(errorMsg);
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(v -> {
                    dialog.dismiss();
                    printOrder();
                });
                break;
            case PrintStatusConstant.TYPE_PRINTER_UNNORMAL:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(v -> {
                    dialog.dismiss();
                    printOrder();
                });
                break;
        }
    }

    /**
     * With no order detail, the header keeps its layout defaults and the list gets no adapter.
     */
    private void setData() {
        if (poDetail != null) {
            orderid.setText(poDetail.orderId);
            orderdelivertime.setText(poDetail.planDeliveryTime);
            orderfinishtime.setText(poDetail.pickGoodsEndTime);
            ordertime.setText(CommonUtils.formatPickTime(poDetail.pickInterval));
            orderdeliver.setText(poDetail.deliverName);
            orderdelivertel.setText(poDetail.deliverPhone);

            // A score of 0 hides the whole rating row; any other score fills the stars and the
            // comment text.
            if (poDetail.orderScore == 0) {
                lluserrate.setVisibility(View.GONE);
            } else {
                lluserrate.setVisibility(View.VISIBLE);
                starBar.setStarMark(poDetail.orderScore);
                userRate.setText(poDetail.orderComment);
            }

            // badjudge 1 and 2 show different labels on the same view; any other value hides it.
            if (poDetail.badjudge == 1) {
                badcomment.setVisibility(View.VISIBLE);
                badcomment.setText(getString(R.string.badcomment));
            } else if (poDetail.badjudge == 2) {
                badcomment.setVisibility(View.VISIBLE);
                badcomment.setText(getString(R.string.badcomment2good));
            } else {
                badcomment.setVisibility(View.GONE);
            }

            if (poDetail.timeoutIdentification == 1) {
                outtime.setVisibility(View.VISIBLE);
                // The absolute value is shown, e.g. a duration of -15 gives "超时15分"; for 0 the
                // view is visible but keeps its layout text.
                long pickTimeOut = Math.abs(poDetail.timeOutDuration);
                if (pickTimeOut > 0) {
                    outtime.setText("超时" + pickTimeOut + "分");
                }
            } else {
                outtime.setVisibility(View.GONE);
            }

            if (poDetail.isFirstOrder == 1) {
                firstOrderFlag.setVisibility(View.VISIBLE);
            } else {
                firstOrderFlag.setVisibility(View.GONE);
            }

            if (poDetail.isGiftPromotion) {
                giftflag.setVisibility(View.VISIBLE);
            } else {
                giftflag.setVisibility(View.GONE);
            }

            // Only status 3 and 6 get a label, each with its own background and text color; other
            // statuses hide it.
            if (poDetail.orderStatus == 3) {
                orderStatus.setVisibility(View.VISIBLE);
                orderStatus.setText("取消");
                orderStatus.setBackgroundResource(R.drawable.bg_order_cancel);
                orderStatus.setTextColor(getResources().getColor(R.color.txt_color_mid));
            } else if (poDetail.orderStatus == 6) {
                orderStatus.setVisibility(View.VISIBLE);
                orderStatus.setText("妥投");
                orderStatus.setBackgroundResource(R.drawable.bg_order_tuotou);
                orderStatus.setTextColor(getResources().getColor(R.color.white));
            } else {
                orderStatus.setVisibility(View.GONE);
            }

            // SKU lines come from skuList; the header added in init sits above them.
            madapter = new CommentAdapter(this, poDetail.skuList);
            listView.setAdapter(madapter);
        }
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void setTopTitle() {
        if (poDetail != null) {
            // E.g. sOrderId 12 gives the title "#12 订单".
            setTopTitle("#" + poDetail.sOrderId + " 订单");
        } else {
            setTopTitle("订单详情");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_picking_infomation_new;
    }
}
