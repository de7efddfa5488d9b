/*
 * Shows a small screen styled like a dialog with two actions. The main button opens the university
 * list through H5CommonActivity and then finishes, and the close icon just finishes.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;

public class TechDialogActivity extends Activity {

    ImageView moneyShareCloseIv;
    TextView moneyMainTaskButton;
    int type = 0;
    String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_spread_code_tech);
        moneyShareCloseIv = findViewById(R.id.moneyShareCloseIv);
        moneyMainTaskButton = findViewById(R.id.moneyMainTaskButton);
        final Activity activity = this;
        moneyMainTaskButton.setOnClickListener(v -> {
            // The list is started before finish(), so this screen leaves the back stack and back
            // returns past it.
            H5CommonActivity.startUniversityList(activity);

            finish();
        });
        moneyShareCloseIv.setOnClickListener(v -> {
            finish();
        });

    }
}
