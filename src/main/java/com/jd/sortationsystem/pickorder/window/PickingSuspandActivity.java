/*
 * Runs the picking screen for a suspended pick order. Pages are built like the normal picking
 * flow, but each fragment gets false as its second argument and the suspend flag set. Leaving by
 * goBack or the back key restarts the polling service and clears the stored in-progress picking
 * state.
 */
package com.jd.sortationsystem.pickorder.window;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.pickorder.fragment.OrderFragment;
import com.jd.sortationsystem.pickorder.fragment.PickOrderFragment;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;

public class PickingSuspandActivity extends PickingActivityNew {
    @Override
    protected void initFragment() {
        // A missing pick order or order list leaves fragments empty; an empty list simply adds
        // nothing.
        if (po == null || po.orders == null) {
            return;
        }
        for (int i = 0; i < po.orders.size(); i++) {
            if (po.orders.get(i).isPickingOrder == 1) {
                PickOrderFragment fragment = PickOrderFragment.newInstance(po.orders.get(i), false);
                fragment.setSuspandFlag(true);
                fragments.add(fragment);
            } else {
                OrderFragment fragment = OrderFragment.newInstance(po.orders.get(i), false);
                fragment.setSuspandFlag(true);
                fragments.add(fragment);
            }
        }
    }


    @Override
    protected void goBack() {
        otherDestroyNew();
        super.goBack();
    }


    @Override
    protected boolean backKeyDownEnable(int code) {
        // Cleanup runs before returning false, so it happens on the back key as well as through
        // goBack.
        otherDestroyNew();
        return false;
    }

    protected void otherDestroyNew() {
        // Polling restarts with the interval argument 300 and the action "com.jd.sa.polling".
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");
        // Drops the stored picking order and records that picking is no longer in progress.
        SharePreferencesUtils.removeConfig(
                "key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig(
                "key_is_in_picking", false, this);
    }

    @Override
    protected void setBackEnable() {

    }

    @Override
    protected void cancelMessageAction() {
        finish();
    }
}
