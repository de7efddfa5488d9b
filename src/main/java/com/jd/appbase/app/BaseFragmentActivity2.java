/*
 * Base FragmentActivity without a title bar that shows the layout its subclass names, registers
 * itself with BaseApplication for its lifetime and reports resume and pause to
 * DataStatisticsHelper. Those manual reports go with the openActivityDurationTrack(false) call in
 * onCreate.
 */
package com.jd.appbase.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.widget.MyToast;

/**
 * 描述：FragmentActivity -- 无title
 */
public abstract class BaseFragmentActivity2 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentViewId runs inside super.onCreate of any subclass, so it must not rely on
        // fields the subclass sets later in its own onCreate.
        setContentView(getContentViewId());
        DataStatisticsHelper.getInstance().openActivityDurationTrack(false);//禁止默认的页面统计方式
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatisticsHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatisticsHelper.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 获取当前布局的id
     */
    protected abstract int getContentViewId();

    protected void AlertToast(int rid) {
        MyToast.getInstance().alertToast(getString(rid));
    }
}
