package com.jd.sortationsystem.homepage.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.CourseConfig;
import com.jd.sortationsystem.entity.UserInfo;
import com.privanex.arch.BaseViewModel;

/**
 * 无权限页面ViewModel: fills the page shown in place of a module the user has no role for, and
 * picks the course that the page's button opens.
 */
public class NoRoleVm extends BaseViewModel {

    public ObservableField<Drawable> observableBgImg = new ObservableField<>();
    public ObservableField<String> observableTitle = new ObservableField<>();
    public ObservableField<String> observableNoticeText = new ObservableField<>();
    public ObservableField<String> observableButtonText = new ObservableField<>();

    /**
     * 课程ID, from the signed-in user's course configs; null when the user has none of that type.
     */
    public String newsId;

    /**
     * @param moduleType 101 分拣, 102 库存管理; any other value leaves the page empty
     */
    public void setModelData(int moduleType) {
        int courseType;
        switch (moduleType) {
            case AppMainVm.MODULE_TYPE_SORTING:
                observableTitle.set(SSApplication.getInstance().getString(R.string.sorting));
                observableNoticeText.set("您暂无分拣权限或当前门店未开通分拣，请联系门店管理员开通");
                courseType = 5;    // 新手培训课程
                break;
            case AppMainVm.MODULE_TYPE_STOCK:
                observableTitle.set(SSApplication.getInstance().getString(R.string.stockmanager));
                observableNoticeText.set("您暂无库存管理权限或当前门店未开通仓库，请联系门店管理员开通");
                courseType = 1;    // 商品课程
                break;
            default:
                return;
        }
        observableBgImg.set(ContextCompat.getDrawable(SSApplication.getInstance(), R.mipmap.icon_empty));
        observableButtonText.set("去门店大学学习");

        UserInfo userInfo = CommonUtils.getUserInfo();
        if (userInfo != null && userInfo.configs != null) {
            for (CourseConfig config : userInfo.configs) {
                if (config != null && config.type == courseType) {
                    newsId = config.newId;
                    break;
                }
            }
        }
    }
}
