/*
 * Measures the steps walked during a picking session through a bound step-counting service.
 * startPickingSteps starts and binds the service, and once the connection arrives, the current
 * step total is stored as the start value. getPickingSteps reads the total again and returns the
 * difference, clamped at 0. releasePickingSteps unbinds and drops the context, so it relies on
 * startPickingSteps having run first.
 */
package com.jd.sortationsystem.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dj.lib.ISportStepInterface;
import com.dj.lib.TodayStepService;

/**
 * desc： 捡货统计走路步数条件
 */
public class PickingStepUtils {

    private Context mContext;
    private ISportStepInterface iSportStepInterface;
    private int mStartStepSum;  //捡货前的走路步数
    private int mEndStepSum;    //捡货结束后的走路步数
    //定义服务链接
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iSportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
            try {
                // The start total is read on connect, so it reflects the count when the service
                // becomes available, not when startPickingSteps was called.
                mStartStepSum = iSportStepInterface.getCurrentTimeSportStep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("StepCounter","jobScheduler 失败");
        }
    };

    /**
     * 开始捡货时开启计步
     * @param context
     */
    public void startPickingSteps(Context context){
        mContext = context;
        //启动服务
        Intent intent = new Intent(mContext, TodayStepService.class);
        // startService keeps the service running apart from the binding, and BIND_AUTO_CREATE
        // creates it if needed.
        mContext.startService(intent);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 结束捡货
     */
    public void endPickingSteps(){
        //获取当前步数
        try {
            // Requires the connection to have arrived; before that, the interface field is null.
            mEndStepSum = iSportStepInterface.getCurrentTimeSportStep();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取走路步数
     */
    public int getPickingSteps(){
        endPickingSteps();
        // Example: a start of 1200 and a current total of 1350 give 150; any current total at or
        // below the start gives 0.
        return mEndStepSum> mStartStepSum?mEndStepSum- mStartStepSum :0;
    }

    /**
     * 在销毁时调用
     */
    public void releasePickingSteps(){
        if(connection != null){
            // mContext is set only in startPickingSteps, so that call must have come first.
            mContext.unbindService(connection);
        }
        mContext = null;
    }
}
