/*
 * Shows a three-page ViewPager of Today, Week and Month child fragments under a title bar, keeping
 * the tab labels and a scrolling indicator in step with the page. initView binds every view and
 * must run before onActivityCreated, which builds the pages and attaches the listeners to those
 * views. fragmentList and the pager's current item are shared with the visibility hooks. Those
 * hooks push setUserVisibleHint to the current page when this fragment is hidden, shown, stopped
 * or resumed.
 */
package com.jd.sortationsystem.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.appbase.app.BaseFragment;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment {
    ViewPager viewPager;
    ImageView sacnQr;
    TextView titleTv;
    CustomIndicator customIndicator;

    TextView tabToday, tabWeek, tabMonth;
    View viewGrpToday, viewGrpWeek, viewGrpMonth;

    /**
     * Records the last onHiddenChanged state. It starts false, so onResume leaves the page hint
     * alone until this fragment has been shown once through onHiddenChanged(false).
     */
    boolean isVisible = false;

    /**
     * Pages in pager order, where index 0 is Today, 1 is Week and 2 is Month. These indexes match
     * setTopIndicator and the tab click cases.
     */
    List<Fragment> fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        sacnQr = view.findViewById(R.id.scanEWM);
        titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(getString(R.string.data));
        // INVISIBLE hides the scan icon but keeps its layout space, unlike GONE.
        sacnQr.setVisibility(View.INVISIBLE);
        customIndicator = view.findViewById(R.id.customIndicator);
        viewGrpToday = view.findViewById(R.id.viewGrpToday);
        viewGrpWeek = view.findViewById(R.id.viewGrpWeek);
        viewGrpMonth = view.findViewById(R.id.viewGrpMonth);

        tabToday = view.findViewById(R.id.tabName1);
        tabWeek = view.findViewById(R.id.tabName2);
        tabMonth = view.findViewById(R.id.tabName3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager();
        assginListener();
    }

    private void initViewPager() {
        // When pages already exist, the child manager's list is cleared and each old page's
        // onDestroy is called. The old pages are then dropped so fresh ones replace them. A
        // failure in one page's onDestroy is printed and does not stop the others.
        if (fragmentList != null) {
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
                getChildFragmentManager().getFragments().clear();
            }
            for (Fragment fragment : fragmentList) {
                try {
                    fragment.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        TodayFragment todayFragment = new TodayFragment();
        WeekFragment weekFragment = new WeekFragment();
        MonthFragment monthFragment = new MonthFragment();
        fragmentList.add(todayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);

        // A limit of 3 keeps all three pages alive offscreen, so swiping between them never tears
        // one down.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // getItem hands out the prebuilt pages from fragmentList by position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // The first tab is selected directly rather than relying on onPageSelected for the initial
        // page.
        setTopIndicator(0);
        viewPager.setCurrentItem(0);
    }

    private void assginListener() {
        // One listener serves all three tab groups, switching on view id. Each case selects the
        // tab and the page of the same index.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewGrpToday:
                        setTopIndicator(0);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.viewGrpWeek:
                        setTopIndicator(1);
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.viewGrpMonth:
                        setTopIndicator(2);
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        };
        viewGrpToday.setOnClickListener(onClickListener);
        viewGrpWeek.setOnClickListener(onClickListener);
        viewGrpMonth.setOnClickListener(onClickListener);

        // onPageScrolled moves the indicator continuously, so position 0 with offset 0.5 puts it
        // halfway between Today and Week. onPageSelected only updates tab selection when a new
        // page becomes selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                customIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setTopIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * One tab label is selected for index 0, 1 or 2, and any other index clears all three.
     */
    private void setTopIndicator(int index) {
        tabToday.setSelected(index == 0);
        tabWeek.setSelected(index == 1);
        tabMonth.setSelected(index == 2);
    }

    /**
     * Forwards hide and show to the current page via setUserVisibleHint and records the state in
     * isVisible. Exceptions, such as a null fragmentList before the pages are built, are
     * swallowed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                isVisible = false;
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
            } else {
                isVisible = true;
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the current page not visible when this fragment stops, which pairs with onResume
     * below.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }
    }

    /**
     * Restores the current page's visible hint only if this fragment was last shown and the page
     * isn't already marked visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isVisible && !fragmentList.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
