/*
 * Shows the activity_qr_download layout under a title from the share_qr_download_url string
 * resource, with no widgets to find and no listeners.
 */
package com.jd.sortationsystem.activity;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;

public class QRDownloadActivity extends BaseActivity {
    @Override
    public void init() {

    }

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.share_qr_download_url));
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_qr_download;
    }
}
