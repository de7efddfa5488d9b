package com.jd.sortationsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.fragment.MonthFragment;
import com.jd.sortationsystem.fragment.TodayFragment;
import com.jd.sortationsystem.fragment.WeekFragment;
import com.jd.sortationsystem.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three data pages (today, week and month fragments) in a ViewPager under three tab headers
 * and a scrolling indicator. onCreate finds the views, builds the pager, then attaches listeners,
 * so the views must exist before the pager is set up. Tab taps and swipes both update the selected
 * tab. The visible-hint flag of the current fragment is cleared in onStop and restored in
 * onResume.
 */
public class DataActivity extends BaseFragmentActivity {

    ViewPager viewPager;
    TextView titleTv;

    View viewGrpToday;
    View viewGrpWeek;
    View viewGrpMonth;

    ImageView sacnQr;
    TextView tabToday;
    TextView tabWeek;
    TextView tabMonth;

    CustomIndicator customIndicator;

    List<Fragment> fragmentList;

    /**
     * Read by onResume so the visible hint is only touched once the pager and fragment list exist.
     */
    boolean viewPagerInitialized = false;//标记ViewPager是否已初始化

    private void initViewPager(){
        // On a rebuild, the old fragments get onDestroy and the list is emptied before three new
        // fragments are added in the order today, week, month, which matches the tab positions 0,
        // 1 and 2.
        if (fragmentList!=null){
            if (getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0) {
                getSupportFragmentManager().getFragments().clear();
            }

            for (Fragment fragment:fragmentList){
                try {
                    fragment.onDestroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            fragmentList.clear();
        }else {
            fragmentList = new ArrayList<>();
        }

        fragmentList.add(new TodayFragment());
        fragmentList.add(new WeekFragment());
        fragmentList.add(new MonthFragment());

        // With the limit set to the list size (3), the pager keeps every page alive instead of
        // recreating distant ones.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        setTopIndicator(0);
        viewPager.setCurrentItem(0);
        viewPagerInitialized = true;
        // The first page is marked visible explicitly once the pager is ready.
        fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    private void assginListener(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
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

        viewGrpToday.setOnClickListener(clickListener);
        viewGrpWeek.setOnClickListener(clickListener);
        viewGrpMonth.setOnClickListener(clickListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator with the finger; halfway from today to week calls scroll(0,
                // 0.5).
                customIndicator.scroll(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab headers in sync when the page changes by swiping, not only by
                // tapping.
                setTopIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTopIndicator(int position){
        // Positions 0 to 2 select exactly one tab; any other value selects none.
        tabToday.setSelected(position==0);
        tabWeek.setSelected(position==1);
        tabMonth.setSelected(position==2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any exception here, such as before the list exists, is ignored.
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (viewPagerInitialized) {
                // The hint is set back to true only if onStop cleared it.
                if (!fragmentList.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                    fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_data;
    }

    @Override
    public void setTopTitle() {

    }

    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        titleTv = findViewById(R.id.title1);
        titleTv.setText(getString(R.string.picking_data));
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
        initView();
        initViewPager();
        assginListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
