/*
 * Camera version of the bag scan screen used by the multitask search screen. initView sets the
 * title and the viewfinder tip and hides BaseScanActivity's other controls. handleDecode plays a
 * sound and checks the decoded text with validBagNo. A valid bag number goes back with
 * CODE_MULTITASK_SEARCH_SCAN_RESULT and the screen closes; otherwise an error toast is shown and
 * scanning goes on.
 */
package com.jd.sortationsystem.search.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.jd.appbase.utils.ToastUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.BindOrAddBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.zxing.BaseScanActivity;
import com.jd.sortationsystem.zxing.view.PackingViewfinderView;

/**
 * 多任务搜索:扫描界面
 */
public class PickingBagScanActivity extends BaseScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        captureTitle.setText("扫描条码");
        // middleTip is a static field, so this tip text applies to every PackingViewfinderView,
        // not only the one on this screen.
        PackingViewfinderView.middleTip = "请扫描拣货袋条码";
        capture_skip.setVisibility(View.GONE);

        layout_mission_detail.setVisibility(View.GONE);

        layout_packing_bottom.setVisibility(View.GONE);

        // Manual entry is hidden, so on this screen a bag number can come only from a decoded
        // barcode.
        manualInputLL.setVisibility(View.GONE);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // The superclass's decode handling runs first, before the sound and the bag-number check.
        super.handleDecode(rawResult, barcode);
        SoundPollHelper.getSingleInstanse().play(3);

        String bagNo = rawResult.getText();
        if (BindOrAddBagHelper.validBagNo(bagNo)) {
            Intent intent = new Intent();
            intent.putExtra("key_multitask_search_scan_bag_result", bagNo);
            setResult(MultitaskSearchActivity.CODE_MULTITASK_SEARCH_SCAN_RESULT, intent);
            finish();
        } else {
            ToastUtil.show(getString(R.string.bag_error), Toast.LENGTH_SHORT);
        }
    }
}
