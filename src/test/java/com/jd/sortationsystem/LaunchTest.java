package com.jd.sortationsystem;

import android.content.Intent;
import android.widget.EditText;


import com.jd.appbase.widget.TabGroupView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.LowVersionDisableActivity;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.NewVersionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
        // the running main page comes forward (singleTask), no second one opening
        assertSame(first, run.current);
        List<String> log = run.server.requestLog().subList(before, run.server.requestLog().size());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("version/checkVersion") && l.contains("picker_zhangsan")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("pickGoodsAd/queryCurAdvertisement")));
    }

    /** The data points of a session (start, sign-in, the tabs) reach the server replacement's sink, eight a batch. */
    @Test
    public void sessionDataPointsReachTheServer() {
        AppMainActivity main = run.signIn("13800000001", "123456");
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        for (int tab : new int[]{3, 2, 0, 3, 2, 0}) run.tap(tabs.getChildAt(tab)); // a page view each
        List<String> points = run.server.state().dataPoints;
        assertTrue(run.waitFor(() -> !points.isEmpty(), 6000));
        JsonArray batch = new JsonParser().parse(points.get(0)).getAsJsonArray();
        assertEquals(8, batch.size());
        assertEquals("click_start_app", batch.get(0).getAsJsonObject().get("clickId").getAsString());
    }

    /** A record taken when the cache is full starts the next batch: of 17, two batches of their own 16. */
    @Test
    public void dataPointTakenWhenTheCacheIsFullIsSentInTheNextBatch() {
        List<String> points = run.server.state().dataPoints;
        for (int i = 1; i <= 17; i++) DataPointUtils.getInstance().sendDJPointClick("c" + i);
        assertTrue(run.waitFor(() -> points.size() == 2, 15000));
        List<String> sent = new ArrayList<>();
        for (String p : points) {
            for (JsonElement e : new JsonParser().parse(p).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("clickId").getAsString();
                if (id.matches("c\\d+")) sent.add(id);
            }
        }
        assertEquals(List.of("c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10", "c11", "c12", "c13", "c14", "c15", "c16"), sent);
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
    public void versionBelowTheDisabledOneOpensLowVersionScreenThatDownloadsTheUpdate() throws Exception {
        run.server.state().obj("version").addProperty("disabledBelowVersion", "v3.0.0");
        run.server.state().obj("version").addProperty("newestDownloadUrl", run.server.baseUrl() + "/files/app.apk");
        run.server.state().files.put("app.apk", new byte[]{'P', 'K', 3, 4});
        run.launch();
        assertEquals(LowVersionDisableActivity.class, run.current.getClass());
        // 确定: the started service downloads the served file and asks the installer to open it
        run.tap(run.dialog().findViewById(R.id.ok_btn));
        assertTrue(run.waitFor(() -> run.outside.stream()
                .anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())), 5000));
        // handed over as a content address the installer may read, as Android 7 and later require
        Intent install = run.outside.stream().filter(i -> "application/vnd.android.package-archive".equals(i.getType())).findFirst().get();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream apk = run.app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[]{'P', 'K', 3, 4}, apk.readAllBytes());
        }
    }
}
