/*
 * Downloads an APK on a pool thread and then opens the system installer for it on the UI thread.
 * The URL can come from onBind or onStartCommand. A synchronized start guarded by mDownloading
 * allows one download at a time, whether the start came from the binder or from a start command.
 * Cancellation is a volatile flag that the read loop checks. After each attempt the service calls
 * stopSelf.
 */
package com.jd.sortationsystem.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本安装包下载服务，下载完成后打开安装界面。
 * startService 传入 "updateURL"：带 "intent_extra_key_from"（用户已确认更新）时立即下载，
 * 否则只记录地址，等绑定方通过 DownloadBinder.start() 开始；DownloadBinder 也可取消下载。
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String APK_NAME = "update.apk";

    /**
     * Holds the last non-empty URL received; startDownload copies it so later changes do not
     * affect a running download.
     */
    private String mUpdateURL;
    /**
     * Both flags are volatile because the pool thread writes them while the main thread and binder
     * callers read them.
     */
    private volatile boolean mDownloading = false;
    private volatile boolean mCancelled = false;
    private final DownloadBinder mBinder = new DownloadBinder();

    public class DownloadBinder extends Binder {

        /**
         * 开始下载，正在下载时不重复开始
         */
        public void start() {
            startDownload();
        }

        /**
         * 取消下载
         */
        public void cancel() {
            // Only sets the flag. The read loop checks it after each read, and startDownload
            // clears it when the next download begins.
            mCancelled = true;
        }

        public boolean isCancelled() {
            return mCancelled;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding only records the URL; nothing starts until DownloadBinder.start().
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("updateURL"))) {
            mUpdateURL = intent.getStringExtra("updateURL");
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("updateURL"))) {
            mUpdateURL = intent.getStringExtra("updateURL");
            // Only the presence of this extra matters; its value is never read.
            if (intent.hasExtra("intent_extra_key_from")) {
                startDownload();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * synchronized together with the mDownloading check stops two callers from both starting a
     * download.
     */
    private synchronized void startDownload() {
        if (mDownloading || TextUtils.isEmpty(mUpdateURL)) {
            return;
        }
        mDownloading = true;
        // Cleared here so a cancel from an earlier download does not stop this one.
        mCancelled = false;
        final String url = mUpdateURL;
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                // Cleared before the install or toast is posted, so a new start() can run again
                // right away.
                mDownloading = false;
                if (apk != null) {
                    ThreadPool.runOnUi(() -> install(apk));
                } else if (!mCancelled) {
                    ThreadPool.runOnUi(() -> MyToast.getInstance().alertToast("下载失败，请稍后重试"));
                }
                // A bound client still keeps the service alive after this call.
                stopSelf();
            }
        });
    }

    /**
     * 下载到应用的外部文件目录，失败或取消时返回null
     */
    private File download(String url) {
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The file name is fixed, so each download overwrites the previous file.
        File file = new File(dir, APK_NAME);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200, including a redirect, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked after each read and before the write, so no further data is written
                    // once cancel is seen; the finally block still closes both streams.
                    if (mCancelled) {
                        return null;
                    }
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            LogUtils.e(TAG, "download error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 打开系统安装界面
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getFileForUri supplies the URI, and FLAG_GRANT_READ_URI_PERMISSION lets the installer
        // read it.
        intent.setDataAndType(CommonUtils.getFileForUri(this, apk), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
