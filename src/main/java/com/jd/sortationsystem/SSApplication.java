/*
 * Application subclass that, on startup, brings up the thread pool, logging and sound playback for
 * every process, and crash reporting, the printer connection, analytics and push only in the main
 * process. It counts started activities so it can tell when the app returns to the foreground. At
 * that point, if a store is selected, it may switch the pick mode and starts BackgroundService to
 * check role changes and unread information. logOut wipes stored session data, stops polling and
 * exits without killing the process.
 */
package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ApplicationTools;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.activity.FilterActivity;
import com.jd.sortationsystem.activity.FilterActivityNew;
import com.jd.sortationsystem.common.ChangePickModeHelper;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.service.BackgroundService;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class SSApplication extends BaseApplication{
	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static SSApplication instance;
	/**
	 * Started minus stopped activities. A value of 0 when an activity starts means the app is
	 * coming back from the background.
	 */
	public int count = 0;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		setIstest(false);
		// Must run in attachBaseContext, before any class from a secondary dex file is loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ThreadPool.startup();

		instance = this;

		// 初始化日志相关配置
		if(istest()){
			LogUtils.SetLogType(0);
		}else{
			LogUtils.SetLogType(3);
		}

		//初始化拣货播报
		SoundPollHelper.getSingleInstanse().initSoundPool();

		LogUtils.setIsDebug(istest());
		
		// onCreate runs in every process of the app, so this guard keeps the one-time SDK setup in
		// the main process.
		if(ApplicationTools.isMainProcess(this)){
			initBugly();
			BluetoothPrintUtils.getIns().connection();
			//添加umeng
			CommonUtils.wirteChannelValue();
			// 打开或者关闭activity页面时间统计
			DataStatisticsHelper.getInstance().openActivityDurationTrack(false);
			MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), IConstant.Umeng_AppKey, CommonUtils.getChannelValue()));
			//推送
			JPushInterface.setDebugMode(false);// 设置开启日志,发布时请关闭日志
			JPushInterface.init(this);
		}
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
				count --;
			}
			@Override
			public void onActivityStarted(Activity activity) {
				// Foreground entry: the data point is sent on every return, and the service starts
				// only when a store is selected.
				if (count == 0) {
					DataPointUtils.getInstance().sendDJPointClick("click_start_front", true, "open");
					if (CommonUtils.getSelectedStoreInfo() != null) {
						// Pick mode is switched only when no picking is in progress and the
						// starting activity is not the splash screen. getLocalClassName is
						// relative to the package, hence "activity.SplashActivity".
						if (!(SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false,activity)) && !activity.getLocalClassName().equals("activity.SplashActivity")) {
							ChangePickModeHelper.changePickMode(activity, CommonUtils.getSelectedStoreInfo().stationNo);
						}


						if (CommonUtils.getUserInfo() != null) {
							Intent roleIntent = new Intent(SSApplication.this, BackgroundService.class);
							roleIntent.setAction("chek_role_change");
							// From Android O, background starts need startForegroundService, and
							// the started service must then call startForeground.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								startForegroundService(roleIntent);
							} else {
								startService(new Intent(roleIntent));
							}
						}

						Intent unreadIntent = new Intent(SSApplication.this, BackgroundService.class);
						unreadIntent.setAction("check_unread_information");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							startForegroundService(unreadIntent);
						} else {
							startService(new Intent(unreadIntent));
						}
					}
				}
				// Incremented after the check, so only the first start from 0 triggers the work
				// above.
				count ++;
			}
			@Override
			public void onActivityResumed(Activity activity) {
			}
			@Override
			public void onActivityPaused(Activity activity) {
			}
			@Override
			public void onActivityDestroyed(Activity activity) {
			}
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});

		// Written on every launch: PDA devices get key_softinput false, all others true.
		if (CommonUtils.isPda()){
			SharePreferencesUtils.writeBooleanConfig("key_softinput", false, getInstance().getApplicationContext());
		} else {
			SharePreferencesUtils.writeBooleanConfig("key_softinput", true, getInstance().getApplicationContext());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// An empty builder enables no checks, so this replaces any VM policy, including the
			// file-URI exposure check enforced from Android N.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
	}
	
	public static SSApplication getInstance() {
		return instance;
	}
	
	private void initBugly() {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		strategy.setAppChannel(CommonUtils.getChannelValue());  
		CrashReport.initCrashReport(getApplicationContext(), IConstant.Bugly_AppID, false, strategy);
		//设置用户信息
		if (CommonUtils.getUserInfo()!=null) {
			// The user id is attached to crash reports only if user info already exists at
			// startup.
			CrashReport.setUserId(String.valueOf(CommonUtils.getUserInfo().getUserPin()));
		}
	}
	
	@Override
	public void logOut() {
		// Any failure is printed and swallowed, so logOut never throws to its caller.
		try {
			clearSharePreferencesData();
			PollingUtils.stopPollingService(getApplicationContext(), PollingService.class, "com.jd.sa.service.PollingService");
			getInstance().exitWithOutKillProcess();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 清除本地缓存信息
	 */
	public void clearSharePreferencesData() {
		CommonUtils.cleanStoreInfo();
		CommonUtils.clearAlreadyLook();
		SharePreferencesUtils.removeConfig("KEY_COOKIE_STORE_NEW", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_is_working", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_is_in_picking", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_is_in_packing", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_picking_order", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_picking_order", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_start_picking_time", getApplicationContext());
		SharePreferencesUtils.removeConfig("key_role_update_time", getApplicationContext());
		// Static filter selections outlive activities, so they are reset here with the stored
		// keys.
		FilterActivity.selectIDs = "";
		FilterActivityNew.selectIDs = "";
		CommonUtils.setJpushTag();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		releaseMemory();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseMemory();
	}

	private void releaseMemory() {
		// Exceptions are ignored so that low-memory or terminate handling never crashes the app.
		try {
			if (SoundPollHelper.getSingleInstanse() != null) {
				SoundPollHelper.getSingleInstanse().release();
			}
		} catch (Exception e) {
		}
	}
}
