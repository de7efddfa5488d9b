package com.jd.sortationsystem;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.LowVersionDisableActivity;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.widget.NewVersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launch: the version check, then the sign-in screen or the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void launcherReachesSignIn() {
        run.launch();
        assertEquals(LoginActivity.class, run.current.getClass());
        assertTrue(run.view(R.id.bpwd_phone) instanceof EditText);
        assertTrue(run.view(R.id.bpwd_vcode) instanceof EditText);
        assertTrue(run.server.requestLog().get(0).startsWith("version/checkVersion"));
    }

    @Test
    public void newerForcedVersionShowsUpdateDialog() {
        JsonObject version = run.server.state().obj("version");
        version.addProperty("newestVersion", "v3.0.0");
        version.addProperty("forceBelowVersion", "v3.0.0");
        version.addProperty("newestDownloadUrl", run.server.baseUrl() + "/files/app.apk");
        run.launch();
        assertEquals(SplashActivity.class, run.current.getClass());
        assertTrue(run.dialog() instanceof NewVersionDialog);
        assertTrue(run.dialog().isShowing());
    }

    @Test
    public void versionBelowTheDisabledOneOpensLowVersionScreenThatDownloadsTheUpdate() {
        run.server.state().obj("version").addProperty("disabledBelowVersion", "v3.0.0");
        run.server.state().obj("version").addProperty("newestDownloadUrl", run.server.baseUrl() + "/files/app.apk");
        run.server.state().files.put("app.apk", new byte[]{'P', 'K', 3, 4});
        run.launch();
        assertEquals(LowVersionDisableActivity.class, run.current.getClass());
        // 确定: the started service downloads the served file and asks the installer to open it
        run.tap(run.dialog().findViewById(R.id.ok_btn));
        assertTrue(run.waitFor(() -> run.outside.stream()
                .anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())), 5000));
    }
}
