/*
 * Activity that shows exactly one fragment, the one getFirstFragment returns, inside
 * R.id.fragment_container of the activity_single_fragment layout.
 */
package com.jd.appbase.app;

import android.os.Bundle;

import com.jd.appbase.R;

/**
 * 描述：只显示一个Fragment的Activity，带title
 */
public abstract class SingleFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // again would stack a second copy; a null fragment leaves the container empty.
        if (savedInstanceState == null) {
            BaseFragment fragment = getFirstFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_single_fragment;
    }

    /**
     * 获取要显示的Fragment
     */
    protected abstract BaseFragment getFirstFragment();
}
