package com.jd.sortationsystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store staff grab and pick orders: from the app's start, sign in, choose a store, grab an order
 * from the list, pick its SKUs and finish it.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingFlowTest {
    private AppRunner run;

    @Before
    public void setUp() {
        run = new AppRunner(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signs in through the real login screen and chooses the store whose row shows stationName. */
    private AppMainActivity signIn(String phone, String code, String stationName) {
        run.launch();
        ((EditText) run.view(R.id.bpwd_phone)).setText(phone);
        ((EditText) run.view(R.id.bpwd_vcode)).setText(code);
        run.click(R.id.loginBtn);
        System.out.println("AFTER LOGIN " + run.current + " " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> run.current instanceof SelectStoreActivity, 5000));
        RecyclerView stores = run.view(R.id.recyclerView);
        until(() -> stores.getChildCount() > 0, 5000);
        System.out.println("LOG " + run.server.requestLog()); System.out.println("STORES " + stores.getAdapter().getItemCount() + " " + stores.getChildCount() + " " + stores.getWidth() + "x" + stores.getHeight() + " " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < stores.getChildCount(); i++) {
            View row = stores.getChildAt(i);
            if (texts(row).contains(stationName)) {
                row.performClick();
                break;
            }
        }
        Activity[] main = new Activity[1];
        run.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { if (a instanceof AppMainActivity) main[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        assertTrue(until(() -> run.current instanceof NoviceGuideActivity, 5000));
        System.out.println("AFTER STORE " + run.current + " " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        // the first-use guide over the picking tab: three taps take it through and close it
        for (int i = 0; i < 3; i++) run.view(R.id.guideMapParentFL).performClick();
        assertTrue(run.current.isFinishing());
        run.current = main[0];
        until(() -> false, 2000);
        System.out.println("MAIN DIALOGS " + run.visibleTexts());
        tapInDialog("同意");
        tapInDialog("上班");
        until(() -> false, 1000);
        return (AppMainActivity) run.current;
    }

    /**
     * Follows the app until done(), letting the main looper's clock run along with real time
     * (AppRunner only idles, so delayed posts such as the lists' auto-refresh would never come).
     */
    private boolean until(BooleanSupplier done, long timeoutMs) {
        return run.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, timeoutMs);
    }

    /** Taps the button showing text in whichever shown dialog has it. */
    private void tapInDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View b = find(d.getWindow().getDecorView(), text);
            if (b != null) {
                b.performClick();
                until(() -> false, 300);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text + ": " + run.visibleTexts());
    }

    /** The view with this id that is shown on the current screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(int id) {
        View v = shown(run.current.getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("nothing shown with id " + run.current.getResources().getResourceEntryName(id));
        return (T) v;
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown row of a list holding text, scrolling the list to it. */
    private View row(AbsListView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void scratch() {
        signIn("13800000001", "123456", "朝阳门店");
        System.out.println("MAIN " + run.current + " " + run.visibleTexts());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        AppMainActivity main = (AppMainActivity) run.current;
        ListView waiting = shown(R.id.mlistview);
        row(waiting, "订单：2001002").findViewById(R.id.grabOrder).performClick();
        until(() -> false, 1000);
        System.out.println("GRABBED " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        shown(R.id.rel2).performClick();
        until(() -> false, 1500);
        System.out.println("TO PICK " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("BTN " + shown(R.id.summaryBtn).hasOnClickListeners() + " " + ((android.widget.CheckBox) shown(R.id.allCheckCb)).isChecked() + " " + shown(R.id.summaryBtn).performClick());
        until(() -> !(run.current instanceof AppMainActivity), 3000);
        until(() -> false, 1500);
        System.out.println("PICKING " + run.current + " " + run.visibleTexts() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("LOG " + run.server.requestLog());
    }
}
