package com.privanex.arch.activity;

/**
 * An activity that ActivityStack tracks. BaseActivity implements it; closeActivities finishes
 * tracked activities through finish().
 */
public interface ManagedActivity {

    void finish();
}
