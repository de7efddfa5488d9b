/*
 * Collects two signatures in turn on one SignatureView, logistics first and then store, and
 * uploads each one as an image before moving on. Pressing OK builds an UploadFileRequest on a
 * worker thread, which posts message 999 to mHandler so that uploadFile runs on the thread that
 * owns the handler. After the first successful upload the URL and a resized 120x90 bitmap are
 * kept, the pad is cleared and flag becomes 2. After the second, both URLs and both bitmaps are
 * returned with RESULT_OK and the activity finishes.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.abnormal.UploadFileRequest;
import com.jd.stockmanager.entity.UploadFileResult;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.jd.stockmanager.widget.SignatureView;

public class SignatureActvity extends BaseActivity {
    SignatureView signatureView;
    Button resetBtn;
    Button okBtn;
    /**
     * Written by the worker thread and read by uploadFile after message 999; each OK press
     * replaces it.
     */
    UploadFileRequest request;
    private int flag = 1;//1：物流签名  2：门店签名
    private String deliverySignUrl;
    private String stationSignUrl;
    private Bitmap deliveryBitmap;
    private Bitmap stationBitmap;
    /**
     * Bound to the looper of the thread that constructs the activity, so message 999 moves the
     * upload off the worker thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    uploadFile();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_signature;
    }

    @Override
    public void init() {
        signatureView = findViewById(R.id.signatureView);
        resetBtn = findViewById(R.id.resetBtn);
        okBtn = findViewById(R.id.okBtn);
    }

    @Override
    public void setTopTitle() {
        // Re-run after the first upload so the title follows flag to the second step.
        if(flag == 1)
            setTopTitle("物流签名");
        else
            setTopTitle("门店签名");
    }

    @Override
    public void setListenerForWidget() {
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing OK with no touch on the pad shows a prompt and uploads nothing.
                if (!signatureView.getTouched()) {
                    AlertToast("请先签名");
                    return;
                }
                createUploadFileRequestEntity();
            }
        });
    }

    private void uploadFile() {
        // The progress dialog is already showing from createUploadFileRequestEntity, so onStart
        // does nothing and both outcomes hide it.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.uploadFile(request), UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UploadFileResult r) {
                hideProgressDialog();
                if (r.code == 0) {
                    if (flag == 1) {
                        deliverySignUrl = r.result;
                        // The bitmap is taken before clear() so that it holds the logistics
                        // signature.
                        deliveryBitmap = BluetoothPrintUtils.getIns().resizeBitmap(signatureView.getSignatureBitmap(),120,90);
                        signatureView.clear();
                        flag = 2;
                        setTopTitle();
                    } else {//两次签名完成，返回结果
                        stationSignUrl = r.result;
                        stationBitmap = BluetoothPrintUtils.getIns().resizeBitmap(signatureView.getSignatureBitmap(),120,90);

                        Intent intent = new Intent();
                        intent.putExtra("deliverySignUrl", deliverySignUrl);
                        intent.putExtra("stationSignUrl", stationSignUrl);
                        Bundle b = new Bundle();
                        b.putParcelable("deliveryBitmap", deliveryBitmap);
                        b.putParcelable("stationBitmap", stationBitmap);
                        intent.putExtras(b);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                } else {
                    // A rejected upload keeps both flag and the drawing, so pressing OK again
                    // repeats the same step.
                    AlertToast(r.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void createUploadFileRequestEntity() {
        showProgressDialog();
        new Thread(){
            @Override
            public void run() {
                super.run();
                request = new UploadFileRequest();
                // Compression runs off the main thread; fileSize is the compressed byte count, not
                // the raw bitmap size.
                byte[] bytes = BitmapUtils.compressImage(signatureView.getSignatureBitmap());
                request.bytes = bytes;
                request.dirName = "image";
                request.fileName = "signature.jpg";
                request.fileSize = bytes.length;
                StoreInfo mStore = CommonUtils.getSelectedStoreInfo();
                request.warehouseId = mStore.warehouseId;
                mHandler.sendEmptyMessage(999);
            }
        }.start();
    }
}
