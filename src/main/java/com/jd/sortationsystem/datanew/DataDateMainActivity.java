/*
 * Hosts three fragment pages (today, week, month) in a ViewPager with a tab row and a sliding
 * indicator. Tab taps and swipes both end in setTopIndicator, so the highlighted tab follows the
 * page however it changes. Each page's user-visible hint is set by hand: on the first page at
 * startup, cleared for the current page in onStop and restored in onResume.
 */
package com.jd.sortationsystem.datanew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

public class DataDateMainActivity extends BaseFragmentActivity {
    ViewPager viewPager;
    CustomIndicator customIndicator;
    TextView tabToday, tabWeek, tabMonth;
    TextView titleTv;
    View viewGrpToday, viewGrpWeek, viewGrpMonth;

    /**
     * Page fragments in tab order: index 0 is today, 1 is week and 2 is month, matching the
     * setTopIndicator positions.
     */
    List<Fragment> fragmentList;
    /**
     * Becomes true once the pager is built. onResume restores the hint only after that.
     */
    boolean isVisible = false;

    private void initViewPager() {
        // On a repeat call, the old fragments are removed from the manager's list, destroyed and
        // replaced by new instances.
        if (fragmentList != null) {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                getSupportFragmentManager().getFragments().clear();
            }
            for (final Fragment fragment : fragmentList) {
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
        // A limit equal to the page count, 3, keeps all three pages loaded while any one of them
        // is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        setTopIndicator(0);
        viewPager.setCurrentItem(0);
        isVisible = true;
        // Marks the first page visible explicitly. onStop and onResume then toggle this hint for
        // whichever page is current.
        fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    private void assginListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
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
        viewGrpToday.setOnClickListener(listener);
        viewGrpWeek.setOnClickListener(listener);
        viewGrpMonth.setOnClickListener(listener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当前页面，及你点击滑动的页面
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional drag offset to the indicator so it slides during a swipe.
                // For example, halfway from page 0 to page 1 passes position 0 and offset 0.5.
                customIndicator.scroll(position, positionOffset);
            }

            //被选中的page及即将要去的page
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes by swipe.
                setTopIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void setTopIndicator(int position) {
        // Exactly one tab is selected for positions 0 to 2.
        tabToday.setSelected(position == 0);
        tabWeek.setSelected(position == 1);
        tabMonth.setSelected(position == 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Any exception, such as one from a list that was never built, is ignored, so stopping
            // does not fail.
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the current page's hint only after the pager was built, and only if the
            // hint was cleared.
            if (isVisible)
                if (!fragmentList.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                    fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
                }
        } catch (Exception e) {
        }
    }

    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        titleTv = findViewById(R.id.title1);
        titleTv.setText("数据");
        customIndicator = findViewById(R.id.customIndicator);
        viewGrpToday = findViewById(R.id.viewGrpToday);
        viewGrpWeek = findViewById(R.id.viewGrpWeek);
        viewGrpMonth = findViewById(R.id.viewGrpMonth);
        tabToday = findViewById(R.id.tabName1);
        tabWeek = findViewById(R.id.tabName2);
        tabMonth = findViewById(R.id.tabName3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initViewPager and assginListener use the views it looks
        // up.
        initView();
        initViewPager();
        assginListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_data_new;
    }

    /**
     * Left empty because initView writes the title straight into titleTv.
     */
    @Override
    public void setTopTitle() {
    }
}
