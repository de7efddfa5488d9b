package com.jd.sortationsystem;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.common.QiniuCloudUtils;
import com.jd.sortationsystem.common.WechatShareManager;
import com.jd.sortationsystem.retrofit.RetrofitWebApiImpl;
import com.jd.sortationsystem.update.DownloadService;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;

import org.greenrobot.eventbus.EventBus;
import com.qiniu.android.common.FixedZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person would under Robolectric: the server replacement on a loopback port,
 * the launcher activity, and every activity the app starts after it, with the main looper idled
 * while the server's answers come in.
 */
public class AppRunner {
    public final StubServer server;
    public final Application app;
    public Activity current;
    /** The intents the app sent to other apps (the installer, a browser), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private final ServiceController<DownloadService> download;
    /** The activities this run opened, in order, by their controllers. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Set<Intent> servicesSeen = Collections.newSetFromMap(new IdentityHashMap<>());

    public AppRunner(String dataFile) {
        server = StubServer.start(dataFile);
        IConstant.BASE_URL = server.baseUrl();
        IConstant.H5_BASE_URL = server.h5BaseUrl();
        IConstant.DATA_POINT_URL = server.baseUrl() + "/logging/";
        IConstant.UPLOAD_ZONE = new FixedZone(new String[]{"127.0.0.1:" + server.port()});
        app = RuntimeEnvironment.getApplication();
        // The app caches the user and store in static fields, which outlive a test's preferences.
        CommonUtils.userInfo = null;
        CommonUtils.cleanStoreInfo();
        // ... and keeps its web client, built on the first test's application, in singletons.
        clearStatic(WebApiFactory.class, "webApi");
        clearStatic(RetrofitWebApiImpl.class, "instance");
        clearStatic(DataPointUtils.class, "handle");
        clearStatic(WechatShareManager.class, "mInstance");
        clearStatic(QiniuCloudUtils.class, "instanse");
        // ... and the file provider's folders, read once from the first test's storage.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // ... and an earlier run's subscribers on the default EventBus, and its open databases,
        // which it keeps at absolute paths on this machine's disk: a new run starts with none.
        clearStatic(EventBus.class, "defaultInstance");
        closeDatabase(com.jd.sortationsystem.db.DBHelper.class, com.jd.sortationsystem.db.DBHelper.DATABASEPATH);
        closeDatabase(com.jd.stockmanager.db.DBHelper.class, com.jd.stockmanager.db.DBHelper.DATABASEPATH);
        // a phone has its external storage mounted (the printer and step counter are bound by
        // TestSSApplication before the app binds them)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ... whose folder this test has (the app keeps the path from its first start in a static)
        IConstant.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sortation" + File.separator;
        // the one download service: the app's bindService gets its binder, startService feeds it
        download = Robolectric.buildService(DownloadService.class).create();
        bind(DownloadService.class, download.get().onBind(null));
    }

    private static void closeDatabase(Class<? extends SQLiteOpenHelper> helper, String path) {
        try {
            Field f = helper.getDeclaredField("mInstance");
            f.setAccessible(true);
            SQLiteOpenHelper open = (SQLiteOpenHelper) f.get(null);
            if (open != null) open.close();
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase.deleteDatabase(new File(path));
    }

    private static void clearStatic(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The binder a bindService call for this service gets (Robolectric hands over none by itself). */
    private void bind(Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Starts the launcher activity and follows the app until it shows another one, or 5 s pass. */
    public Activity launch() {
        current = build(SplashActivity.class, null);
        waitFor(() -> !(current instanceof SplashActivity), 5000);
        return current;
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        current = build(cls, intent);
        return cls.cast(current);
    }

    /**
     * Runs the main looper, its clock moving with the wall clock so that delayed posts come due,
     * and opens each activity the app starts, until done() or timeout.
     */
    public boolean waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric hands the newest start first; they open in the order the app started them.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) started.add(0, next);
                else outside.add(next);
            }
            if (!started.isEmpty()) {
                for (Intent next : started) open(next);
                continue;
            }
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Like waitFor, moving the main looper's clock on too so that delayed posts come due, until done() or 10 s. */
    public boolean until(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (waitFor(done, 50)) return true;
        }
        return false;
    }

    /** Follows the app for a while without a goal (answers arriving, screens opening). */
    public void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** Feeds each start the app makes of the download service to its one instance. */
    private void startServices() {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && DownloadService.class.getName().equals(intent.getComponent().getClassName())
                    && servicesSeen.add(intent)) {
                download.withIntent(intent).startCommand(0, servicesSeen.size());
            }
        }
    }

    /**
     * Opens a started activity as the manifest's launch mode says: a singleTop one on top, or a
     * singleTask/singleInstance one anywhere, that is running takes the intent in onNewIntent and
     * comes forward (the screens above it closing) instead of a second instance opening.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            int found = -1;
            for (int i = 0; i < opened.size(); i++) {
                Activity a = opened.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) continue;
                if (a.getClass() == cls && mode != ActivityInfo.LAUNCH_MULTIPLE) found = i;
                else if (found >= 0 && mode == ActivityInfo.LAUNCH_SINGLE_TOP) found = -1; // not on top
            }
            if (found >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) {
                for (int i = opened.size() - 1; i > found; i--) {
                    Activity above = opened.get(i).get();
                    if (!above.isFinishing() && !above.isDestroyed()) {
                        above.finish();
                        opened.get(i).pause().stop().destroy();
                    }
                }
                current = opened.get(found).newIntent(intent).get();
            } else {
                current = build(cls, intent);
            }
            startServices();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds, shows and keeps an activity of this run. */
    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Signs in through the real login screen and picks the first store offered: the main page. */
    public AppMainActivity signIn(String phone, String password) {
        launch();
        ((EditText) view(R.id.bpwd_phone)).setText(phone);
        ((EditText) view(R.id.bpwd_vcode)).setText(password);
        tap(R.id.loginBtn);
        if (!waitFor(() -> current instanceof SelectStoreActivity
                && ((RecyclerView) view(R.id.recyclerView)).getChildCount() > 0, 5000)) {
            throw new IllegalStateException("no store list after signing in: " + current);
        }
        tap(((RecyclerView) view(R.id.recyclerView)).getChildAt(0));
        // the main page may open the novice guide over itself at once
        if (!waitFor(() -> mainPage() != null, 5000)) {
            throw new IllegalStateException("no main page after choosing a store: " + current);
        }
        return mainPage();
    }

    /** The main page while it is resumed, also under a screen it opened over itself. */
    public static AppMainActivity mainPage() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof AppMainActivity) return (AppMainActivity) a;
        }
        return null;
    }

    /** The screen goes off and on again over this activity: pause, stop, restart and resume. */
    public void screenOffAndOn(Activity activity) {
        for (ActivityController<? extends Activity> c : opened) if (c.get() == activity) c.pause().stop().restart().resume();
    }

    /** The phone is turned over this activity: it is made again. */
    public void turn(Activity activity) {
        for (ActivityController<? extends Activity> c : opened) if (c.get() == activity) c.recreate();
    }

    public <T extends View> T view(int id) {
        return current.findViewById(id);
    }

    /** Clicks a view and follows what the click sets off. */
    public void click(int id) {
        view(id).performClick();
        settle(300);
    }

    /**
     * Taps a view as a finger would: a touch down and up at the middle of the part of it that shows,
     * sent to the window it is in. Fails when the view shows nothing (hidden, 0 px or off the window).
     */
    public void tap(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // below the window in a scrolling page: scrolled to first, as a finger would
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.width() < 8 || r.height() < 8) {
            throw new AssertionError("not visible to tap: " + v + " " + r);
        }
        int[] root = new int[2];
        View decor = v.getRootView();
        decor.getLocationOnScreen(root);
        float x = r.exactCenterX() - root[0], y = r.exactCenterY() - root[1];
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    public void tap(int id) {
        tap(view(id));
    }

    /** A Bluetooth printer, GP-58, paired with the phone before the app looks for it. */
    public void pairPrinter() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-58");
        shadowOf(printer).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** WeChat installed on the phone, with the signature its SDK checks before it sends a share. */
    public void installWeChat() throws ClassNotFoundException {
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The shown view that reads text. */
    public static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The newest dialog of this kind still showing (another, such as the privacy notice, may come later). */
    public static Dialog shown(Class<? extends Dialog> kind) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) found = d;
        }
        return found;
    }

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a person sees on the current screen, in layout order. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Saves what the current screen shows as a PNG (Robolectric's native graphics). */
    public File screenshot(File dir, String name) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public void stop() {
        server.stop();
    }
}
