/*
 * Shows the merged task id as a QR code, a barcode and plain text, with a clock of the time left
 * or over, and polls the server until the task is ready. init draws the codes, sets the clock from
 * persistTime, starts it and sends the first status request. Code 2001 schedules another request
 * through handler after 2 seconds. Code 0 opens MultitaskDetailInfoActivity with the current clock
 * value and closes this page.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.print.BitImageEncoder;

public class MultitaskScanActivity extends BaseActivity {
    TextView timeTv;
    TextView codeTv;
    ImageView qrCodeImg;
    ImageView barCodeImg;
    TextView okBtn;
    TextView seeBtn;

    /**
     * Starts empty so that the code encoders and the request receive a string even before
     * handleIntent runs.
     */
    String mergePickTaskId = "";
    /**
     * Milliseconds left, positive while time remains; zero or less is shown as overtime.
     */
    long persistTime;
    PickOrder order = null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_scan;
    }

    /**
     * 获取跳转数据
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        persistTime = intent.getLongExtra("persistTime", 0);
        mergePickTaskId = intent.getStringExtra("mergePickTaskId");
    }

    @Override
    public void init() {
        timeTv = findViewById(R.id.timeTv);
        codeTv = findViewById(R.id.codeTv);
        qrCodeImg = findViewById(R.id.qrCodeImg);
        barCodeImg = findViewById(R.id.barCodeImg);
        okBtn = findViewById(R.id.okBtn);
        seeBtn = findViewById(R.id.seeBtn);
        // On WriterException only the stack trace is printed. The images and code text stay empty,
        // while the clock and polling still start.
        try {
            Bitmap bitmap = BitImageEncoder.getInstance().encodeQRCode2(mergePickTaskId, ErrorCorrectionLevel.M, 480, 480);
            qrCodeImg.setImageBitmap(bitmap);
            Bitmap barBit = BitImageEncoder.getInstance().encodeBarcode(mergePickTaskId, 420, 100);
            barCodeImg.setImageBitmap(barBit);
            codeTv.setText(mergePickTaskId);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        showTime();
        startTimer();
        // The first status request is sent right away; later ones come from handler messages.
        taskBatchUpWallOrPackingDetail();
        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
    }

    @Override
    public void setListenerForWidget() {
        // Removes any pending poll and sends one request 100 ms later, so repeated taps and a
        // scheduled 2001 retry merge into a single request.
        okBtn.setOnClickListener(view -> {
            showProgressDialog();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 100);
        });
        seeBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MultitaskScanActivity.this, MultitaskDetailNewActivity.class);
            intent.putExtra("mergePickTaskId", mergePickTaskId);
            // Here overtime is sent as a positive value and time left as a negative one; for
            // example, 4 min 40 s left becomes -280000.
            intent.putExtra("pageType", 1);
            long surplusTime = mMinute * 60 * 1000 + mSecond * 1000;
            if (isOutTimeFlag) {
                intent.putExtra("persistTime", surplusTime);
            } else {
                intent.putExtra("persistTime", -surplusTime);
            }
            startActivity(intent);
        });
    }

    /**
     * Created as a field, so it is bound to the activity's main looper. Every message, whatever
     * its what, sends one status request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            taskBatchUpWallOrPackingDetail();
        }
    };

    /**
     * 查询合单任务状态，成功后进入详情页，code 2001时延迟重试
     */
    private void taskBatchUpWallOrPackingDetail() {
        // With no store selected, no request is made and no retry is scheduled.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            hideProgressDialog();
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.taskBatchUpWallOrPackingDetail(mergePickTaskId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        // The time is rebuilt from the ticking clock fields (4 min 40 s gives
                        // 280000) and sent negative when over time, matching the persistTime sign
                        // MultitaskDetailInfoActivity expects.
                        Intent intent = new Intent(MultitaskScanActivity.this, MultitaskDetailInfoActivity.class);
                        intent.putExtra("mergePickTaskId", mergePickTaskId);
                        long surplusTime = mMinute * 60 * 1000 + mSecond * 1000;
                        if (isOutTimeFlag) {
                            intent.putExtra("persistTime", -surplusTime);
                        } else {
                            intent.putExtra("persistTime", surplusTime);
                        }
                        startActivity(intent);
                        finish();
                    } else if (result.code == 2001) {
                        handler.sendEmptyMessageDelayed(1, 2000);
                    } else if (result.code == 2000) {
                        // This code closes the page without a message.
                        finish();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure shows the message and schedules no retry; the ok button sends
                // a new request.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void showTime() {
        // The four-character label is the range 0 to 4 passed to getTextColorSize. getTimeText
        // also sets mMinute and mSecond, which the timer ticks continue from.
        if (persistTime > 0) {
            isOutTimeFlag = false;
            String persistTimeFormat = "剩余时间" + "  " + getTimeText(Math.abs(persistTime));
            timeTv.setText(CommonUtils.getTextColorSize(persistTimeFormat, 0, 4, getResources().getColor(R.color.txt_color_dark), 1));
        } else {
            isOutTimeFlag = true;
            String persistTimeFormat = "超时时间" + "  " + getTimeText(Math.abs(persistTime));
            timeTv.setText(CommonUtils.getTextColorSize(persistTimeFormat, 0, 4, getResources().getColor(R.color.txt_color_red), 1));
        }
        setTopTitle2(getTimeText(Math.abs(persistTime)));
    }

    private String getTimeText(long persistTime) {
        mMinute = (int) (persistTime / (1000 * 60));
        mSecond = (int) (persistTime % (1000 * 60) / 1000);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    int mSecond = 0;
    int mMinute = 0;
    private CountUpTimer timer = null;
    private boolean isOutTimeFlag = false;

    /**
     * Same stepping as the detail page's clock: down to 0:00, then overtime from 0:01 upward. The
     * label switch is made by the tick handler, which checks isOutTimeFlag after each step.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            if (mSecond - 1 < 0) {
                if (mMinute - 1 < 0) {
                    isOutTimeFlag = true;
                    mSecond = 1;
                    mMinute = 0;
                } else {
                    mSecond = 59;
                    mMinute = --mMinute;
                }
            } else {
                mSecond = --mSecond;
            }
        } else {
            if (mSecond + 1 == 60) {
                mSecond = 0;
                mMinute = ++mMinute;
            } else {
                mSecond = ++mSecond;
            }
        }
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }

        timer = new CountUpTimer() {

            @Override
            public void onETick() {
                if (isOutTimeFlag) {
                    String persistTimeFormat = "超时时间" + "  " + CountDown();
                    // Index 6 is just past the four-character label and the two spaces, so the
                    // range passed covers only the time.
                    timeTv.setText(CommonUtils.getTextColorSize(persistTimeFormat, 6, persistTimeFormat.length(), getResources().getColor(R.color.txt_color_red), 1));
                } else {
                    String persistTimeFormat = "剩余时间" + "  " + CountDown();
                    timeTv.setText(CommonUtils.getTextColorSize(persistTimeFormat, 6, persistTimeFormat.length(), getResources().getColor(R.color.color_green), 1));
                }
            }

            @Override
            public void onEFinish() {
            }
        };

        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the clock and drops every pending poll message, so no new request is scheduled
        // after the page is gone.
        super.onDestroy();
        stopTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setTopTitle() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. The page closes only through finish on a status result of 0 or
        // 2000.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
