/*
 * Minimal activity base without a title bar: it reports page start and end under the concrete
 * class's simple name and forwards resume and pause to DataStatisticsHelper.
 */
package com.jd.appbase.app;

import android.app.Activity;

import com.jd.appbase.utils.DataStatisticsHelper;

/**
 * @description: 基类activity -- 无title
 */
public class BaseActivity2 extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        DataStatisticsHelper.getInstance().onPageStart(getClass().getSimpleName());
        DataStatisticsHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatisticsHelper.getInstance().onPageEnd(getClass().getSimpleName());
        DataStatisticsHelper.getInstance().onPause(this);
    }
}
