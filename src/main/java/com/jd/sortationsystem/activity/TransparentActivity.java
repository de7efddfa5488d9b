/*
 * Shows a transparent two-button alert whose message and action come from the launching intent's
 * extras. onNewIntent stores each new intent, and onResume reads it, so an alert delivered to an
 * open instance replaces the shown text and action. The right button acts on the "alertType"
 * extra: open the main page, restart from the splash screen, or bring the app's task to the front
 * and open the main page. Either button then closes without an animation.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.appbase.utils.AndroidTaskUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.InitMainActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class TransparentActivity extends Activity {

    TextView titleTv;
    TextView alertMsgTxt;
    TextView leftBtn, rightBtn;

    /**
     * Value of the "alertType" extra: 1, 2 or 3 pick the right button's action; any other value
     * only closes.
     */
    int type = 0;
    String alertMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        assginViews();

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Zero animation resources make the dialog disappear at once, without a
                // transition.
                overridePendingTransition(0, 0);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:


                        startMainActivity(TransparentActivity.this);

                        break;
                    case 2:

                        Intent intent = new Intent(TransparentActivity.this,
                                SplashActivity.class);
                        // NEW_TASK is set on the intent for the splash screen, as it is in
                        // startMainActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        break;
                    case 3:
                        // Brings the app's task forward first, so that the main page opens on top
                        // of it.
                        AndroidTaskUtils.moveTaskToFront(TransparentActivity.this,
                                StatisticsReportUtil.getPackageName());
                        startMainActivity(TransparentActivity.this);
                        break;
                    default:
                        break;
                }

                finish();
                overridePendingTransition(0, 0);
            }
        });

        titleTv.setText("提示");
        leftBtn.setText("取消");
        rightBtn.setText("去接单");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without this, getIntent() would keep returning the first intent and onResume would show
        // the old message.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null) {
            // Read here rather than in onCreate so that alerts delivered through onNewIntent are
            // also picked up.
            type = getIntent().getIntExtra("alertType", 0);
            alertMsg = getIntent().getStringExtra("alertMsg");
        }

        alertMsgTxt.setText(alertMsg);
    }

    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        alertMsgTxt = findViewById(R.id.alertMsgTv);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
    }


    private void startMainActivity(Context context) {
        Intent intent = new Intent(context, AppMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Besides opening the main page, this posts InitMainActivityEvent(-1) and clears the
        // notification posted with this alert.
        EventBus.getDefault().post(new InitMainActivityEvent(-1));
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // When the alert carries no "notifyId", the base notification id is cancelled.
        manager.cancel(getIntent().getIntExtra("notifyId", CommonParameter.Notification_ID_BASE));
    }
}
