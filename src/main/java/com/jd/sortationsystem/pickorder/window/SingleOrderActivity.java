/*
 * Hosts one SingleOrderFragment for an order read from the "singleOrder" JSON extra. Without a
 * usable extra, the fragment is created without arguments and the title falls back to "订单".
 */
package com.jd.sortationsystem.pickorder.window;

import android.content.Intent;
import android.os.Bundle;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.SingleFragmentActivity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.pickorder.fragment.SingleOrderFragment;

public class SingleOrderActivity extends SingleFragmentActivity {

    Order order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BaseFragment getFirstFragment() {
        if (order != null) {
            // The parsed order goes to the fragment through newInstance; without one, the fragment
            // is created with no order.
            return SingleOrderFragment.newInstance(order);
        } else {
            return new SingleOrderFragment();
        }

    }

    @Override
    public void setTopTitle() {
        if (order != null) {
            // E.g. sOrderId 12 gives "#12订单", with no space before the suffix.
            setTopTitle("#" + order.sOrderId + "订单");
        } else {
            setTopTitle("订单");
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the activity's current intent, not the passed parameter, and does not call super;
        // a null or empty extra leaves order null.
        if (getIntent() != null) {
            String singleOrder = getIntent().getStringExtra("singleOrder");
            if (singleOrder != null && !singleOrder.equals("")) {
                order = GsonUtil.jsonToObject(Order.class, singleOrder);
            }
        }
    }

}
