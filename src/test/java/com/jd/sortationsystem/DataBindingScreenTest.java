package com.jd.sortationsystem;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.databinding.FragmentMineBinding;
import com.jd.sortationsystem.entity.UserInfo;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Data binding through a real screen: the mine page's texts follow MineVm's observable
 * fields, rebinding on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingScreenTest {

    @Test
    public void boundTextFollowsItsViewModel() throws Exception {
        AppRunner run = new AppRunner(null);
        // signed in and the store chosen, as LoginActivity and SelectStoreActivity store them
        UserInfo user = new UserInfo();
        user.phone = "13800000001";
        CommonUtils.writeUserInfo(user);
        SharePreferencesUtils.writeStrConfig("key_store_info", "{\"stationNo\":\"S001\",\"stationName\":\"朝阳门店\",\"userRoleList\":[2]}", run.app);
        AppMainActivity main = run.start(AppMainActivity.class, new Intent(run.app, AppMainActivity.class));
        TabGroupView tabs = main.findViewById(R.id.tabGroupView);
        run.tap(tabs.getChildAt(3));
        run.settle(500);
        FragmentMineBinding binding = DataBindingUtil.getBinding(tabs.getCurrentPage().getView());
        assertEquals("13800000001", binding.topPickingStoreTv.getText().toString());

        binding.getMineVm().pickerPin.set("picker_lisi");
        // the change is bound on the next pass of the main looper
        assertEquals("", binding.userAccountTv.getText().toString());
        run.settle(100);
        assertEquals("picker_lisi", binding.userAccountTv.getText().toString());
        run.stop();
    }
}
