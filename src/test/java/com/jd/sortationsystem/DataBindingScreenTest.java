package com.jd.sortationsystem;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.databinding.FragmentMineBinding;
import com.jd.sortationsystem.entity.UserInfo;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.minepage.fragment.MineFragment;
import com.jd.sortationsystem.minepage.viewmodel.MineVm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Data binding through real screens: the main page's filter button follows AppMainVm, and the
 * mine page's texts follow MineVm's observable fields, rebinding on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingScreenTest {
    private AppRunner run;

    @Before
    public void setUp() throws Exception {
        run = new AppRunner(null);
        UserInfo user = new UserInfo();
        user.userPin = "picker_zhangsan";
        user.phone = "13800000001";
        CommonUtils.writeUserInfo(user);
        SharePreferencesUtils.writeStrConfig("key_store_info", "{\"stationNo\":\"S001\",\"stationName\":\"朝阳门店\",\"pickMode\":1,\"warehouseId\":3001,\"userRoleList\":[2]}", run.app);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void boundViewsFollowTheirViewModels() {
        AppMainActivity main = run.start(AppMainActivity.class, new Intent(run.app, AppMainActivity.class));
        run.settle(1000);
        View filterBtn = main.findViewById(R.id.filterBtn);
        main.isShowSuspendView(true);
        // the change is bound on the next pass of the main looper
        assertEquals(View.GONE, filterBtn.getVisibility());
        run.settle(100);
        assertEquals(View.VISIBLE, filterBtn.getVisibility());

        main.findViewById(R.id.itemTabLinearLayout2).performClick();
        run.settle(1000);
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        assertNotNull(mine);
        // the mine page hides the filter button through the same binding
        assertEquals(View.GONE, filterBtn.getVisibility());
        FragmentMineBinding binding = DataBindingUtil.getBinding(mine.getView());
        MineVm vm = binding.getMineVm();
        assertEquals("13800000001", binding.topPickingStoreTv.getText().toString());
        assertEquals("朝阳门店", binding.pickingStoreTv.getText().toString());

        vm.pickerPin.set("picker_lisi");
        run.settle(100);
        assertEquals("picker_lisi", binding.userAccountTv.getText().toString());
    }
}
