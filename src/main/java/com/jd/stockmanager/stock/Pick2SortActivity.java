/*
 * Offers two buttons that open PickListActivity or SortListActivity; both buttons use this
 * activity's onClick as their listener.
 */
package com.jd.stockmanager.stock;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;

public class Pick2SortActivity extends BaseActivity implements View.OnClickListener {

    Button stockBtn, sortBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_pick_sort;
    }

    @Override
    public void init() {
        stockBtn = findViewById(R.id.stockBtn);
        sortBtn = findViewById(R.id.sortBtn);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("集单备货");
    }

    @Override
    public void setListenerForWidget() {
        stockBtn.setOnClickListener(this);
        sortBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // intent stays null for any view id other than the two buttons, so the null check below
        // starts nothing in that case.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.stockBtn:
                intent = new Intent(Pick2SortActivity.this, PickListActivity.class);
                break;
            case R.id.sortBtn:
                intent = new Intent(Pick2SortActivity.this, SortListActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
