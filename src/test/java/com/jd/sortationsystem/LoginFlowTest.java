package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.activity.BindTelphoneNumActivity;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.ReLoginDialogActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.service.BackgroundService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in from the app's start: account and password into the real fields, the store list, the
 * main page; and the branches sign-in rests on (refusals, binding a phone, an ended session).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private AppRunner run;
    /** Every activity the app created, in order. */
    private final List<Activity> shown = new ArrayList<>();
    /** The activities started and not stopped since. */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() {
        run = new AppRunner(null);
        run.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { shown.add(a); }
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Follows the app until done, letting the app's clock run too (its delayed posts, such as the
     * store list's refresh 300 ms after it opens, wait for the clock, not for real time).
     */
    private boolean follow(BooleanSupplier done) {
        return run.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, 5000);
    }

    /** The app's toasts carry their own view (ToastUtil), so the text is read from it. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView().findViewById(com.jd.appbase.R.id.toast_notice);
        return text.getText().toString();
    }

    private Activity shownLast(Class<? extends Activity> cls) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    private void type(int id, String text) {
        ((EditText) run.view(id)).setText(text);
    }

    /** From the app's start: the sign-in screen, account and password typed, the button tapped. */
    private void signIn(String phone, String password) {
        run.launch();
        assertTrue(run.current instanceof LoginActivity);
        type(R.id.bpwd_phone, phone);
        type(R.id.bpwd_vcode, password);
        run.tap(R.id.loginBtn);
    }

    /** Signs in and picks the store at the given row; returns the main page. */
    private AppMainActivity signInAndPick(String phone, String password, int row) {
        signIn(phone, password);
        assertTrue(follow(() -> run.current instanceof SelectStoreActivity));
        RecyclerView list = run.view(R.id.recyclerView);
        assertTrue(follow(() -> list.getChildCount() > row));
        run.tap(list.getChildAt(row));
        assertTrue(follow(() -> shownLast(AppMainActivity.class) != null));
        return (AppMainActivity) shownLast(AppMainActivity.class);
    }

    @Test
    public void signInPickStoreReachesMainPage() {
        AppMainActivity main = signInAndPick("13800000001", "123456", 1);
        assertFalse(main.isFinishing());
        assertEquals("S002", CommonUtils.getSelectedStoreInfo().stationNo);
        assertEquals("13800000001", CommonUtils.getUserInfo().phone);
        assertEquals("picker_zhangsan", CommonUtils.getUserInfo().getUserPin());
    }

    @Test
    public void refusedSignInStaysOnSignIn() {
        signIn("", "123456");
        assertEquals(run.app.getString(R.string.valid_phonenumber), toastText());
        type(R.id.bpwd_phone, "13800000001");
        type(R.id.bpwd_vcode, "000000");
        run.tap(R.id.loginBtn);
        run.settle(500);
        assertTrue(run.current instanceof LoginActivity);
        assertEquals("验证码错误", toastText());
        assertEquals(1, run.server.requestLog().stream().filter(r -> r.startsWith("pickHttpsLogin")).count());
        // code 31 (the account's phone changed): the server's message in a dialog, not a toast
        type(R.id.bpwd_phone, "13800000004");
        type(R.id.bpwd_vcode, "222222");
        run.tap(R.id.loginBtn);
        assertTrue(run.current instanceof LoginActivity);
        assertTrue(run.dialog().isShowing());
        assertEquals("您的账号已更换手机号，请使用新手机号登录", ((TextView) run.dialog().findViewById(R.id.alertMsgTv)).getText().toString());
    }

    @Test
    public void bindPhoneTakesOnlyTheCodeTheServerSent() {
        signInAndPick("13800000002", "654321", 0);
        run.start(BindTelphoneNumActivity.class, new Intent(run.app, BindTelphoneNumActivity.class));
        type(R.id.bpwd_phone, "13900000009");
        run.tap(R.id.bpwd_btn_vcode);
        String code = run.server.lastCode("13900000009");
        type(R.id.bpwd_vcode, code.equals("000000") ? "111111" : "000000");
        run.tap(R.id.bpwd_btn);
        assertEquals("验证码错误或已失效", toastText());
        assertTrue(run.current instanceof BindTelphoneNumActivity);
        type(R.id.bpwd_vcode, code);
        Activity bind = run.current;
        run.tap(R.id.bpwd_btn);
        assertEquals("手机绑定成功", toastText());
        assertTrue(bind.isFinishing());
        assertEquals("13900000009", CommonUtils.getUserInfo().phone);
    }

    @Test
    public void endedSessionGoesBackToSignIn() {
        signIn("13800000001", "123456");
        assertTrue(follow(() -> run.current instanceof SelectStoreActivity));
        RecyclerView list = run.view(R.id.recyclerView);
        assertTrue(follow(() -> list.getChildCount() > 0));
        run.server.endSession("13800000001");
        int before = run.server.requestLog().size();
        // the main page, opening now, gets the session-ended reply to its loads
        run.tap(list.getChildAt(0));
        follow(() -> run.current instanceof LoginActivity);
        assertTrue(run.current instanceof LoginActivity);
        assertTrue(run.server.requestLog().size() > before);
        assertNull(CommonUtils.getSelectedStoreInfo());
    }

    /**
     * The user leaves the app and comes back: every shown activity stops and starts again, and the
     * services the app starts meanwhile run (the background checks).
     */
    private void leaveAndComeBack() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        List<Activity> live = new ArrayList<>();
        for (Activity a : new ArrayList<>(started)) {
            in.callActivityOnStop(a);
            if (!a.isFinishing()) live.add(a);
        }
        for (Activity a : live) in.callActivityOnStart(a);
        Intent service;
        while ((service = shadowOf(run.app).getNextStartedService()) != null) {
            if (BackgroundService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void changedRolesAskToSignInAgain() {
        JsonObject user = run.server.state().find("users", "phone", "13800000001");
        user.addProperty("roleUpdateTime", 1000L);
        signInAndPick("13800000001", "123456", 2);
        leaveAndComeBack();
        // the first check keeps the server's time; a later change of roles asks to sign in again
        assertTrue(follow(() -> SharePreferencesUtils.readLongConfig("key_role_update_time", run.app, 0L) == 1000L));
        user.addProperty("roleUpdateTime", 2000L);
        leaveAndComeBack();
        assertTrue(follow(() -> run.current instanceof ReLoginDialogActivity));
        run.tap(R.id.rightBtn);
        follow(() -> run.current instanceof LoginActivity);
        assertTrue(run.current instanceof LoginActivity);
        assertTrue(run.server.requestLog().stream().anyMatch(r -> r.startsWith("login/cleanSession")));
        assertFalse(user.get("signedIn").getAsBoolean());
    }
}
