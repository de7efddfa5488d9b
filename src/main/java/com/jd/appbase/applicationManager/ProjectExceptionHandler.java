/*
 * Installs one process-wide handler for uncaught exceptions that prints and logs the stack trace,
 * shows a toast, waits, then closes the app and ends the process. init must be called first. It
 * stores the context used for the toast and the handler that was installed before. Only when that
 * saved handler is non-null does uncaughtException do more than print the trace. getInstance
 * creates the single shared object on first use.
 */
package com.jd.appbase.applicationManager;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**	程序异常捕捉  */
public class ProjectExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static ProjectExceptionHandler instance;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private Context mContext;
	
	private ProjectExceptionHandler(){}
	
	/**
	 * Lazily creates the instance on the first call; later calls return the same object.
	 */
	public static ProjectExceptionHandler getInstance(){
		if(instance==null){
			instance = new ProjectExceptionHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		if(defaultExceptionHandler != null){
			String errorInfo = getErrorInfo(throwable);
		   	LogUtils.i("jmjhzs_system_error", errorInfo);
			// The match runs on the whole printed trace text, so an OutOfMemoryError anywhere in
			// it, including as a nested cause, selects the memory message.
			if(errorInfo!=null&&errorInfo.contains("java.lang.OutOfMemoryError")){//内存不足，造成程序异常终止
				new Thread() {//由于此线程中需要显示一个Toast,所以需要新开一个线程
					@Override
					public void run() {
						Looper.prepare();
						Toast.makeText(mContext, mContext.getResources().getString(R.string.out_of_memory_error), Toast.LENGTH_LONG).show();
						Looper.loop();// 进入loop中的循环, 查看消息队列
					};
				}.start();
			}else{
				new Thread() {//由于此线程中需要显示一个Toast,所以需要新开一个线程
					@Override
					public void run() {
						Looper.prepare();
						Toast.makeText(mContext, mContext.getResources().getString(R.string.application_exception_running), Toast.LENGTH_LONG).show();
						Looper.loop();// 进入loop中的循环, 查看消息队列
					};
				}.start();
			}
			try {
		   		// The four-second pause gives the toast thread time to show its message before the
		   		// app and process are ended.
		   		Thread.sleep(4000);
		   	} catch (InterruptedException e) {
		   	}
			BaseApplication.getInstance().exit();//退出应用
		   	System.exit(0);//退出整个系统
		}
	}

	public void init(Context mContext) {
		this.mContext = mContext;
		// The previous handler is kept only as the condition that enables the toast-and-exit path;
		// it is not called from here.
		this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的异常处理
		Thread.setDefaultUncaughtExceptionHandler(this);//将当前的类设为 系统默认的异常处理类
	}
	
	private String getErrorInfo(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		printWriter.close();
		return writer.toString();
	}
}
