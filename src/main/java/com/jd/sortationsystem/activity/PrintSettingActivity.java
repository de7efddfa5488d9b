/*
 * Lets the user choose printing options and see which Bluetooth printer is connected. Three check
 * boxes mirror stored settings: "key_is_auto_print" and "key_is_pc_print" as booleans, and
 * "key_yitiji_print" as the string "true" or "false". Each setting is written back when its box is
 * toggled. Which rows show depends on the selected store's isAllInOnePrint and pickMode. Tapping
 * the printer row opens BluetoothPrintSettingActivity for a result, and result code 12223 for
 * request 12222 refreshes the printer name label.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.printer.BluetoothUtils;

public class PrintSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout printSettingLl, PCprintLl, sunmiPrintLl, autoLl;
    private TextView printSettingTv;
    private CheckBox selectSorterCb, selectPCprint, sunmiprintCb;
    private View sunmiPrintLine, autoLine;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_print_setting;
    }

    @Override
    public void init() {
        printSettingLl = findViewById(R.id.printSettingLl);
        PCprintLl = findViewById(R.id.PCprintLl);
        sunmiPrintLl = findViewById(R.id.sunmiPrintLl);
        autoLl = findViewById(R.id.autoLl);
        sunmiPrintLine = findViewById(R.id.sunmiPrintLine);
        autoLine = findViewById(R.id.autoLine);
        sunmiprintCb = findViewById(R.id.sunmiprintCb);

        // 门店支持一体机打印且 pickMode 为 5 时显示一体机打印选项
        if (CommonUtils.getSelectedStoreInfo().isAllInOnePrint && CommonUtils.getSelectedStoreInfo().pickMode == 5) {
            sunmiPrintLine.setVisibility(View.VISIBLE);
            sunmiPrintLl.setVisibility(View.VISIBLE);
        }

        // pickMode 为 5 时隐藏自动打印和 PC 打印选项
        if (CommonUtils.getSelectedStoreInfo().pickMode == 5) {
            autoLl.setVisibility(View.GONE);
            autoLine.setVisibility(View.GONE);

            PCprintLl.setVisibility(View.GONE);
        }

        printSettingTv = findViewById(R.id.printSettingTv);
        selectSorterCb = findViewById(R.id.selectSorterCb);
        selectPCprint = findViewById(R.id.selectPCprint);
        printSettingLl.setOnClickListener(this);
        blueStatusUpdate();
        // An empty stored value means the option was never set, so it defaults to checked and
        // "true" is saved at once. Otherwise the stored string is parsed, and anything other than
        // "true" (ignoring case) reads as unchecked.
        if (TextUtils.isEmpty(SharePreferencesUtils.readStrConfig("key_yitiji_print", this, ""))) {
            SharePreferencesUtils.writeStrConfig("key_yitiji_print", "true", BaseApplication.getInstance());
            sunmiprintCb.setChecked(true);
        } else {
            sunmiprintCb.setChecked(Boolean.valueOf(SharePreferencesUtils.readStrConfig("key_yitiji_print", this, "")));
        }
        // The checked states are loaded before the listeners are attached, so restoring saved
        // values does not trigger a write back.
        selectSorterCb.setChecked(SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, this));
        selectPCprint.setChecked(SharePreferencesUtils.readBooleanConfig("key_is_pc_print", false, this));
        selectSorterCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferencesUtils.writeBooleanConfig("key_is_auto_print", selectSorterCb.isChecked(), BaseApplication.getInstance());
            }
        });
        selectPCprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferencesUtils.writeBooleanConfig("key_is_pc_print", selectPCprint.isChecked(), BaseApplication.getInstance());
            }
        });
        sunmiprintCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as a string rather than a boolean so that the empty value can mark "never
                // set" for the check in init.
                SharePreferencesUtils.writeStrConfig("key_yitiji_print", String.valueOf(sunmiprintCb.isChecked()), BaseApplication.getInstance());
            }
        });
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("打印设置");
    }

    @Override
    public void setListenerForWidget() {

    }

    public void blueStatusUpdate() {
        // With no device recorded, the label shows the no_setting string without any connection
        // check.
        if (BluetoothUtils.bluetoothDevice == null) {
            if (printSettingTv == null) {
                return;
            }
            printSettingTv.setText(R.string.no_setting);
        } else {
            // The connection is checked asynchronously and the callback may arrive off the main
            // thread, so the label update is posted through ThreadPool.runOnUi. Only status 2
            // shows the device name; any other status falls back to the no_setting string.
            BluetoothUtils.isConPrintcheck(status -> ThreadPool.runOnUi(() -> {
                if (status == 2) {
                    printSettingTv.setText(BluetoothUtils.bluetoothDevice.getName());
                } else {
                    printSettingTv.setText(R.string.no_setting);
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printSettingLl:
                // Request code 12222 pairs with the check in onActivityResult.
                startActivityForResult(new Intent(this, BluetoothPrintSettingActivity.class), 12222);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12223 refreshes the label; a cancel or any other result leaves it as it
        // was.
        if (requestCode == 12222 && resultCode == 12223) {
            blueStatusUpdate();
        }
    }
}
