/*
 * Hardware-scanner screen that the multitask search screen opens to read a picking-bag number.
 * handleScanResult plays a sound for each scan. A number that passes validBagNo is returned with
 * CODE_MULTITASK_SEARCH_SCAN_RESULT and the screen closes. An invalid number shows an error toast
 * and keeps the screen open for another scan.
 */
package com.jd.sortationsystem.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jd.appbase.utils.ToastUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.PdaScanBaseActivity;
import com.jd.sortationsystem.common.BindOrAddBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;

/**
 * 多任务搜索:pda扫描界面
 */
public class PdaPickingBagScanActivity extends PdaScanBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pda_picking_bag_scan);
        findViewById(R.id.pdaPickingBagScanBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void handleScanResult(String scanResult) {
        // Sound 3 plays before validation, so it sounds for valid and invalid scans alike.
        SoundPollHelper.getSingleInstanse().play(3);
        if (BindOrAddBagHelper.validBagNo(scanResult)) {
            Intent intent = new Intent();
            intent.putExtra("key_multitask_search_scan_bag_result", scanResult);
            setResult(MultitaskSearchActivity.CODE_MULTITASK_SEARCH_SCAN_RESULT, intent);
            finish();
        } else {
            ToastUtil.show(getString(R.string.bag_error), Toast.LENGTH_SHORT);
        }
    }
}
