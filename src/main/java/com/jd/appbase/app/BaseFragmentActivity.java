/*
 * FragmentActivity base with the same title bar as BaseActivity plus a third title view and a
 * switch for the whole bar. onCreate inflates the subclass layout, turns off the statistics
 * helper's automatic activity tracking, registers with the application list and passes the launch
 * Intent to handleIntent. It then looks up the bar views and calls doBack and setTopTitle. There
 * is no progress dialog and no init or listener hooks, and onResume and onPause forward only the
 * helper's resume and pause calls without a page name.
 */
package com.jd.appbase.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jd.appbase.R;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.widget.MyToast;

/**
 * 描述：FragmentActivity
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private ImageView back;
    private TextView rightText;
    private ImageView rightIMG;
    private View vGrpTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Runs on every create, before registration and the view lookups; this class itself never
        // calls onPageStart or onPageEnd.
        DataStatisticsHelper.getInstance().openActivityDurationTrack(false);//禁止默认的页面统计方式
        BaseApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Runs before the views are looked up, so an override must not touch the title views.
            handleIntent(intent);
        }
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        // The third title uses the id titlefront and the bar is vGrpTitlebar; the setters need all
        // these ids in the layout.
        title3 = findViewById(R.id.titlefront);
        back = findViewById(R.id.back);
        rightText = findViewById(R.id.rightTxt);
        rightIMG = findViewById(R.id.rightIMG);
        vGrpTitlebar = findViewById(R.id.vGrpTitlebar);
        doBack();
        setTopTitle();
    }

    public void setTitleBarVisiable(int visibility){
        // Takes View.VISIBLE, INVISIBLE or GONE and applies to the whole bar at once.
        vGrpTitlebar.setVisibility(visibility);
    }

    //设置标题内容，通过相应的id
    protected void setTopTitle(int id) {
        title1.setText(id);
    }

    //设置标题内容，标题内容是String字符串
    protected void setTopTitle(String title) {
        title1.setText(title);
    }

    protected void setTopTitle2(int id) {
        title2.setText(id);
    }

    protected void setTopTitle2(String title) {
        title2.setText(title);
    }

    protected void setTopTitle2Color(int color) {
        title2.setTextColor(color);
    }

    protected void setTopTitle3(int id) {
        title3.setText(id);
    }

    protected void setTopTitle3(String title) {
        title3.setText(title);
    }

    protected void setTopTitle3Color(int color) {
        title3.setTextColor(color);
    }

    protected void setBackVisable(int visable) {
        back.setVisibility(visable);
    }

    protected void goBack() {
        this.finish();
    }

    protected void setRightText(int resId) {
        this.rightText.setText(resId);
        // Setting the text also wires the click, so the right control reacts only after a setter
        // has run.
        setRightTextAction();
    }

    protected void setRightText(String rightText) {
        this.rightText.setText(rightText);
        setRightTextAction();
    }

    protected void setRightBG(int res) {
        rightIMG.setImageResource(res);
        setRightIMGAction();
    }

    /**
     * 设置右上角按钮点击事件。
     */
    private void setRightIMGAction() {
        // The image routes to rightTextAction as well, so one override covers both right-hand
        // controls.
        rightIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextAction();
            }
        });
    }

    /**
     * 设置右上角按钮点击事件。
     */
    private void setRightTextAction() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextAction();
            }
        });
    }

    protected void rightLayoutAction(){}
    /**
     * 右上按钮点击事件
     */
    protected void rightTextAction() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry addActivity made for this instance.
        BaseApplication.getInstance().removeActivity(this);
    }

    protected void doBack() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike BaseActivity, no page name is sent here.
        DataStatisticsHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatisticsHelper.getInstance().onPause(this);
    }

    /**
     * 获取当前布局的id
     */
    protected abstract int getContentViewId();

    public abstract void setTopTitle();

    /**
     * 处理Intent回传参数
     *
     * @param intent
     */
    protected void handleIntent(Intent intent) {
    }
    protected void AlertToast(String msg) {
        MyToast.getInstance().alertToast(msg);
    }

    protected void AlertToast(int rid) {
        // Resolves the resource against this activity before handing the text to the shared toast.
        MyToast.getInstance().alertToast(getString(rid));
    }
}
