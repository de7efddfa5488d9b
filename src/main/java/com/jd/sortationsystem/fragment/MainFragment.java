package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.appbase.app.BaseFragment;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.pickorderstore.fragment.StoreGrabOrderFragment;
import com.jd.sortationsystem.pickorderstore.fragment.StorePrePickingFragment;
import com.jd.sortationsystem.pickorderstore.window.StoreBatchGrabActivity;
import com.jd.sortationsystem.widget.CustomIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 分拣主页面, the first tab of the main screen. Two pages in a ViewPager, chosen by the selected
 * store's pick mode: mode 1 orders to grab and orders being picked, mode 2 the same for store
 * picking (with batch grab), the task modes 3, 4 and 5 their task list and the task monitor.
 */
public class MainFragment extends BaseFragment {
    ViewPager viewPager;
    CustomIndicator customIndicator;
    TextView tabName1, tabName2;
    View viewGrpTab1, viewGrpTab2;
    TextView batchGrabTv;

    List<Fragment> fragmentList;
    int grabCount, pickingCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        customIndicator = view.findViewById(R.id.customIndicatorLl);
        viewGrpTab1 = view.findViewById(R.id.rel1);
        viewGrpTab2 = view.findViewById(R.id.rel2);
        tabName1 = view.findViewById(R.id.tabName1);
        tabName2 = view.findViewById(R.id.tabName2);
        batchGrabTv = view.findViewById(R.id.batchgrab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initViewPager();
        assginListener();
        showBatchGrab(true);
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        int typeMode = CommonUtils.getTypeMode();
        if (typeMode == 2) {
            fragmentList.add(new StoreGrabOrderFragment());
            fragmentList.add(new StorePrePickingFragment());
        } else if (typeMode == 3 || typeMode == 4 || typeMode == 5) {
            if (typeMode == 3) {
                fragmentList.add(new TaskListFragment());
            } else if (typeMode == 4) {
                fragmentList.add(new TaskAnyListFragment());
            } else {
                fragmentList.add(new TaskAnyCutListFragment());
            }
            fragmentList.add(new WebViewFragment());
            tabName1.setText(R.string.home_main_tab_task);
            tabName2.setText(R.string.home_main_tab_task_monitor);
        } else {
            fragmentList.add(new GrabOrderFragmentNew());
            fragmentList.add(new PrePickingFragment());
        }

        viewPager.setOffscreenPageLimit(fragmentList.size());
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
        setTopIndicator(0);
        viewPager.setCurrentItem(0);
    }

    private void assginListener() {
        viewGrpTab1.setOnClickListener(v -> {
            setTopIndicator(0);
            viewPager.setCurrentItem(0);
        });
        viewGrpTab2.setOnClickListener(v -> {
            setTopIndicator(1);
            viewPager.setCurrentItem(1);
        });
        // 批量抢单
        batchGrabTv.setOnClickListener(v -> startActivity(new Intent(getActivity(), StoreBatchGrabActivity.class)));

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

    private void setTopIndicator(int index) {
        tabName1.setTextColor(getResources().getColor(index == 0 ? R.color.txt_color_blue : R.color.txt_color_dark));
        tabName2.setTextColor(getResources().getColor(index == 1 ? R.color.txt_color_blue : R.color.txt_color_dark));
    }

    /**
     * 批量抢单入口: shown only while this tab is selected, and only for store picking (mode 2).
     */
    public void showBatchGrab(boolean isShow) {
        if (batchGrabTv == null) {
            return;
        }
        if (isShow && CommonUtils.getTypeMode() == 2) {
            batchGrabTv.setVisibility(View.VISIBLE);
        } else {
            batchGrabTv.setVisibility(View.GONE);
        }
    }

    /**
     * A finished or cancelled picking brings the list to grab back to the front.
     */
    @Subscribe
    public void onEvent(InitMainCurrentFragmentEvent event) {
        if (viewPager != null && fragmentList != null) {
            setTopIndicator(0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 小红点: the counts of the two lists, on their tabs. Type 3 comes after a grab, which takes one
     * order from the list to grab into the orders being picked; the task pages have no such tabs.
     */
    @Subscribe
    public void onEvent(RedDotEvent event) {
        if (CommonUtils.isTaskType() || tabName1 == null) {
            return;
        }
        if (event.type == RedDotEvent.TYPE_PREJD) {
            grabCount = event.num;
        } else if (event.type == RedDotEvent.TYPE_PREJH) {
            pickingCount = event.num;
        } else if (event.type == RedDotEvent.TYPE_PREJH_AUTOADD) {
            grabCount = Math.max(0, grabCount - event.num);
            pickingCount += event.num;
        } else {
            return;
        }
        tabName1.setText(getString(R.string.home_main_tab_grab) + "(" + grabCount + ")");
        tabName2.setText(getString(R.string.home_main_tab_picking) + "(" + pickingCount + ")");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The shown page learns of the tab switch through its visible hint.
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(!hidden);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Back from another screen while this tab is shown: the page gets its hint again. On
            // the first start the pager's hint comes before the page is set up, so it is sent
            // again once the pager has laid out its pages.
            Fragment page = fragmentList.get(viewPager.getCurrentItem());
            if (!isHidden() && !page.getUserVisibleHint()) {
                page.setUserVisibleHint(true);
            } else if (!isHidden()) {
                viewPager.post(() -> page.setUserVisibleHint(true));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
