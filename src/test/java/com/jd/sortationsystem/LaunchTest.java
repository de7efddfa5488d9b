package com.jd.sortationsystem;

import android.widget.EditText;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.LowVersionDisableActivity;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.widget.NewVersionDialog;

import java.util.List;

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

    /** The session sign-in kept is read back through the app's content provider at the next start. */
    @Test
    public void signedInUserStartingAgainReachesTheMainPage() {
        AppMainActivity first = run.signIn("13800000001", "123456");
        int before = run.server.requestLog().size();
        run.launch();
        // a second main page, under the novice guide it opens over itself
        assertTrue(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .anyMatch(a -> a instanceof AppMainActivity && a != first));
        List<String> log = run.server.requestLog().subList(before, run.server.requestLog().size());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("version/checkVersion") && l.contains("picker_zhangsan")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("pickGoodsAd/queryCurAdvertisement")));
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
    public void versionBelowTheDisabledOneOpensLowVersionScreen() {
        run.server.state().obj("version").addProperty("disabledBelowVersion", "v3.0.0");
        run.launch();
        assertEquals(LowVersionDisableActivity.class, run.current.getClass());
    }
}
