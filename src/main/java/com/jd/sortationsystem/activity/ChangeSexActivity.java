/*
 * Shows a two-option sex picker, marks the value passed in as "acountSex", and returns the tapped
 * choice to the caller.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;

public class ChangeSexActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout maleLayout;
    LinearLayout femaleLayout;
    ImageView maleselect;
    ImageView femaleselect;
    //0,男 1,女
    int sex = 0;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_sex;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra falls back to 0, so the first option is marked.
        sex = intent.getIntExtra("acountSex",0);
    }

    @Override
    public void init() {
        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        maleselect = findViewById(R.id.male_select);
        femaleselect = findViewById(R.id.female_select);
        // Only 0 and 1 show a mark; any other value leaves both marks hidden.
        switch (sex){
            case 0://0,男
                maleselect.setVisibility(View.VISIBLE);
                femaleselect.setVisibility(View.INVISIBLE);
                break;
            case 1://1,女
                maleselect.setVisibility(View.INVISIBLE);
                femaleselect.setVisibility(View.VISIBLE);
                break;
            default://其他
                maleselect.setVisibility(View.INVISIBLE);
                femaleselect.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.acount_manager_sex));
    }

    @Override
    public void setListenerForWidget() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent =new Intent();
        switch (id) {
            case R.id.male_layout:
                intent.putExtra("sexvalue",0);
                break;
            case R.id.female_layout:
                intent.putExtra("sexvalue",1);
                break;
            default:
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goBack() {
        super.goBack();
        setResult(RESULT_CANCELED);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the cancel result and then lets the base class handle the back key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }
}
