/*
 * Counts stock for one inventory bill. The bill number comes from the launching intent and is
 * handed to an InventoryDetailHelper. The title bar's right button opens the scanner, and any UPC
 * it returns is passed to the helper's checkUpc. On destroy, the helper is torn down and its
 * result receiver unregistered.
 */
package com.jd.stockmanager.inventory;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.zxing.CaptureActivity;

public class CommodityInventoryDetailActivity extends BaseActivity {
    private long inventoryNo = 0;
    private InventoryDetailHelper helper;

    @Override
    public void init() {
        if (getIntent() != null) {
            // Without the extra, inventoryNo stays 0 and the helper is built with it anyway.
            inventoryNo = getIntent().getLongExtra("inventoryNo", 0);
        }
        helper = new InventoryDetailHelper(this, inventoryNo);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("商品盘点");
        setRightBG(R.mipmap.right_saomaio);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 99, the code used in goCaptureActivity, is
        // handled.
        if (resultCode == RESULT_OK && requestCode == 99) {
            //扫码回来的拿到UPC码，并查这个UPC码的信息
            String upcCode = data.getStringExtra("upcCode");
            if (!TextUtils.isEmpty(upcCode)) {
                //查询UPC对应的商品信息
                helper.checkUpc(upcCode);
            }
        }
    }

    /**
     * 跳到扫码的页面
     */
    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            //销毁页面数据
            helper.destroy();
            //注销广播
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so the failure is caught and only logged.
                unregisterReceiver(helper.mResultReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper = null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_inventory_detail;
    }
}
