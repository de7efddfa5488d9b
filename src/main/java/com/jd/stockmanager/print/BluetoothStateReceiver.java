/*
 * Turns connection-status broadcasts into the app-wide CommonParameter.bluetoothConnectState, then
 * posts a sticky ModifyRefreshEvent so subscribers redraw. Because the event is sticky, a
 * subscriber that registers later still receives the latest one.
 */
package com.jd.stockmanager.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if("action.connect.status".equals(intent.getAction())){
            // A broadcast without the extra yields 0, which maps to not connected.
            int connectStatus=intent.getIntExtra("connect.status",0);
            // 映射为本地连接状态：0 未连接，1 已连接，2 连接中
            if(connectStatus== 2){
                CommonParameter.bluetoothConnectState=2;
            }else if(connectStatus== 0){
                CommonParameter.bluetoothConnectState=0;
            }else if(connectStatus== 5){
                CommonParameter.bluetoothConnectState=1;
            }else if(connectStatus== 4){
                CommonParameter.bluetoothConnectState=0;
            }else if(connectStatus== 3){
                CommonParameter.bluetoothConnectState=1;
            }
            // Unmapped codes such as 1 leave the state unchanged, but the refresh is still posted.
            EventBus.getDefault().postSticky(new ModifyRefreshEvent());
        }
    }
}
