/*
 * Reviews stock counts for one inventory bill. It reads the bill number from the launching intent
 * and builds an InventoryCheckHelper around it. The title bar's right button opens the scanner,
 * and a scanned UPC is passed to the helper's checkUpc. The back key first closes the helper's
 * check overlay. On destroy, the helper is torn down and its result receiver unregistered.
 */
package com.jd.stockmanager.inventory;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.zxing.CaptureActivity;

public class CommodityInventoryCheckActivity extends BaseActivity {
    private long inventoryNo = 0;
    private InventoryCheckHelper helper;

    @Override
    public void init() {
        if (getIntent() != null) {
            // A missing extra leaves inventoryNo at 0, and the helper is still created with that
            // value.
            inventoryNo = getIntent().getLongExtra("inventoryNo", 0);
        }
        helper = new InventoryCheckHelper(this, inventoryNo);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("商品复核");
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
        // 99 is the request code sent by goCaptureActivity, so canceled scans and results for any
        // other request are ignored.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the first back press only hides the overlay and a
        // later press reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && helper.checkDialog.rl_check_dialog.getVisibility() == View.VISIBLE) {
            //隐藏
            helper.checkDialog.rl_check_dialog.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            //销毁页面数据
            helper.destroy();
            //注销广播
            try {
                // Guarded because unregisterReceiver throws IllegalArgumentException when the
                // receiver is not currently registered.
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
