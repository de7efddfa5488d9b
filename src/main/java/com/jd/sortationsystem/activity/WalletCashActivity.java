/*
 * Gives BaseActivity the wallet cash layout. Its init, title and listener hooks do nothing.
 */
package com.jd.sortationsystem.activity;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;

public class WalletCashActivity extends BaseActivity{



    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_cash;
    }

    @Override
    public void init() {
    }

    @Override
    public void setTopTitle() {
    }

    @Override
    public void setListenerForWidget() {
    }
}
