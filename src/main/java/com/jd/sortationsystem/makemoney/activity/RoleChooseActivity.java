/*
 * Offers two entry points into the flow, and each opens the next screen with the submit model from
 * the intent. Conventional promotion goes straight to ChooseStoreActivity, while brand promotion
 * goes to BrandChooseActivity first. Both are started for result with KEY_MONEY_COMMON_REQUEST,
 * and the screen closes once a later step returns KEY_MONEY_COMMON_RESULT. The two cards are sized
 * from the screen dimensions, and the base title bar is hidden in favour of the layout's own
 * toolbar.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityRoleChooseBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.jd.sortationsystem.makemoney.viewmodel.RoleChooseVm;
import com.privanex.arch.BaseActivity;

public class RoleChooseActivity extends BaseActivity<RoleChooseVm> implements View.OnClickListener {
    private ActivityRoleChooseBinding mRoleChooseBinding;
    /**
     * Read in initView from the intent extras. It stays null when there are no extras, and then
     * neither card opens anything.
     */
    private ActivitySubmitModel mActivitySubmitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated directly into the base container with attach set to true.
        mRoleChooseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_role_choose, contentContainerFl, true);
        initView();
    }

    private void initView() {
        titleBar.setVisibility(View.GONE);
        mRoleChooseBinding.roleChooseTitleTV.setText("选择角色");
        mRoleChooseBinding.roleChooseTitleBar.setNavigationIcon(R.mipmap.ic_information_back);
        // The back arrow finishes without a result, so the caller does not treat the flow as done.
        mRoleChooseBinding.roleChooseTitleBar.setNavigationOnClickListener(view -> closeActivity());

        // Both cards share this activity as click listener, and onClick tells them apart by view
        // id.
        mRoleChooseBinding.conventionalPromotionRL.setOnClickListener(this);
        mRoleChooseBinding.brandPromotionRL.setOnClickListener(this);

        mRoleChooseBinding.conventionalPromotionTitleTV.getPaint().setFakeBoldText(true);
        mRoleChooseBinding.brandPromotionTitleTV.getPaint().setFakeBoldText(true);

        ViewGroup.LayoutParams conventionalLayoutParams = mRoleChooseBinding.conventionalPromotionRL.getLayoutParams();
        // Each card takes 92% of the screen width and 30% of its height, truncated to whole
        // pixels. For example, a 1080 by 1920 screen gives 1080 * 0.92 = 993.6, so 993 wide, and
        // 1920 * 0.3 = 576 high.
        conventionalLayoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.92);
        conventionalLayoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.3);
        mRoleChooseBinding.conventionalPromotionRL.setLayoutParams(conventionalLayoutParams);

        ViewGroup.LayoutParams brandLayoutParams = mRoleChooseBinding.brandPromotionRL.getLayoutParams();
        brandLayoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.92);
        brandLayoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.3);
        mRoleChooseBinding.brandPromotionRL.setLayoutParams(brandLayoutParams);

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mActivitySubmitModel = (ActivitySubmitModel) arguments.getSerializable(MoneyMainVm.KEY_MONEY_SUBMIT);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected RoleChooseVm getViewModel() {
        return ViewModelProviders.of(this)
                .get(RoleChooseVm.class);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id does nothing.
        switch (view.getId()) {
            case R.id.conventionalPromotionRL:
                toTargetActivity(ChooseStoreActivity.class);
                break;
            case R.id.brandPromotionRL:
                toTargetActivity(BrandChooseActivity.class);
                break;
            default:
                break;
        }
    }

    private void toTargetActivity(Class<?> targetClass) {
        // With no submit model there is nothing to pass on, so no screen is started.
        if (mActivitySubmitModel == null) {
            return;
        }
        Intent intent = new Intent(this, targetClass);
        intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, mActivitySubmitModel);
        // Both targets use the same request code, so onActivityResult handles the result from
        // either branch with one check.
        startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // KEY_MONEY_COMMON_RESULT from any later step means the flow finished, so pass it up and close.
        if (requestCode == MoneyMainVm.KEY_MONEY_COMMON_REQUEST && resultCode == MoneyMainVm.KEY_MONEY_COMMON_RESULT) {
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }
    }
}
