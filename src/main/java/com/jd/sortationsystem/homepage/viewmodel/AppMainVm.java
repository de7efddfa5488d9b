package com.jd.sortationsystem.homepage.viewmodel;

import androidx.databinding.ObservableField;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.entity.UnreadCountResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

import java.util.List;

/**
 * 首页ViewModel: which tabs the user's roles open, the filter button's visibility, and the count of
 * unread notices, reported as event 1001 with the UnreadCountResult.
 */
public class AppMainVm extends BaseViewModel {

    public static final int EVENT_TYPE_GET_UNREAD_COUNT_SUCCESS = 1001;

    /**
     * 分拣模块
     */
    public static final int MODULE_TYPE_SORTING = 101;
    /**
     * 库存管理模块
     */
    public static final int MODULE_TYPE_STOCK = 102;

    /**
     * 过滤悬浮按钮是否可见; the picking pages switch it on while they are shown.
     */
    public ObservableField<Boolean> isFilterBtnVisible = new ObservableField<>(false);

    public AppMainVm() {
        // 进入首页时查询一次未读公告数
        getUnreadInformationCount();
    }

    /**
     * Role 2 opens the sorting module, role 3 or 4 the stock module. Without a selected store no
     * module is open.
     */
    public boolean isCorrespondingRole(int moduleType) {
        StoreInfo info = CommonUtils.getSelectedStoreInfo();
        if (info == null || info.userRoleList == null) {
            return false;
        }
        List<Integer> roleList = info.userRoleList;
        switch (moduleType) {
            case MODULE_TYPE_SORTING:
                return roleList.contains(2);
            case MODULE_TYPE_STOCK:
                return roleList.contains(3) || roleList.contains(4);
            default:
                return false;
        }
    }

    /**
     * 获取当前站点未读公告数. Only a reply with code 0 is passed on; failures leave the unread mark
     * as it was.
     */
    public void getUnreadInformationCount() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getInformationUnreadCount(), UnreadCountResult.class,
                new HttpRequestCallBack<UnreadCountResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(UnreadCountResult result) {
                        if (result.code == 0) {
                            sendEvent(EVENT_TYPE_GET_UNREAD_COUNT_SUCCESS, result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errState, String strMsg) {

                    }
                });
    }
}
