/*
 * Builds the JSON objects for click and page-view reports, and maps page classes to report page
 * names. reportCommonInfoBase fills the fields shared by both: device, app version, user, store,
 * time, network and an extPar block. reportCommonInfoClick and reportCommonInfoPv then add their
 * own type, page and parameter fields. getDJPageMapName resolves a page object's simple class name
 * through a lazily built map, and pageFilterDJ checks names against that same map.
 */
package com.jd.sortationsystem.util.datapoint;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.fragment.MainFragment;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.makemoney.activity.ActivityDetailActivity;
import com.jd.sortationsystem.makemoney.activity.SpreadCodeActivity;
import com.jd.sortationsystem.makemoney.activity.fragment.MoneyMainFragment;
import com.jd.sortationsystem.minepage.fragment.MineFragment;
import com.jd.stockmanager.fragment.StockFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPackingUtils
{

	/**
	 * This holds the common click fields. It is rebuilt from the PointData of each click report.
	 */
	public static JSONObject baseInfoMap;

	/**
	 * Keys are simple class names and values are page constants from DataPointConstant. The map
	 * stays null until initPageNameDJ runs.
	 */
	public static HashMap<String, String> pageNameMapDJ;

	// click 事件
	public static JSONObject reportCommonInfoClick(PointData pointData, String clickId, Map requestPar) throws JSONException
	{
		// The object is built anew on every click and then gets logDataType, pageName and clickId.
		baseInfoMap = reportCommonInfoBase(pointData);
		baseInfoMap.put("logDataType", "click");
		baseInfoMap.put("pageName", pointData.name);
		baseInfoMap.put("clickId", clickId);
		JSONObject requestParJson = new JSONObject();
		if (requestPar != null)
		{
			// The raw Map is cast to Set<String>, so a non-String key throws ClassCastException
			// inside this loop.
			for (String key : (Set<String>) requestPar.keySet())
			{
				requestParJson.put(key, requestPar.get(key));
			}
		}
		// This replaces the empty requestPar object that reportCommonInfoBase put in.
		baseInfoMap.put("requestPar", requestParJson);
		// This returns the object also held in baseInfoMap. A later click replaces it without
		// changing earlier results.
		return baseInfoMap;
	}

	// 共用部分代码
	public static JSONObject reportCommonInfoBase(PointData pointData) throws JSONException
	{
		JSONObject baseMap = new JSONObject();

		baseMap.put("os", "android"); // 字段 os 直接写成 android
		baseMap.put("appName", "picker"); // 字段 appName 直接写成 picker
		baseMap.put("osVersion", android.os.Build.VERSION.RELEASE); // OS版本
		baseMap.put("deviceId", CommonUtils.getUUIDMD5());
		baseMap.put("appVersion", StatisticsReportUtil.getSoftwareVersionName() + ""); // 应用的版本号
		// userId is left out entirely when there is no user or the pin is empty, while storeId
		// below is always present, as "" when no store is selected.
		if (CommonUtils.getUserInfo() != null && !TextUtils.isEmpty(CommonUtils.getUserInfo().getUserPin()))
			baseMap.put("userId", CommonUtils.getUserInfo().getUserPin());
		baseMap.put("channelName", "picker"); // 渠道名
		if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo))
		{
			baseMap.put("storeId", CommonUtils.getSelectedStoreInfo().stationNo);
		}
		else
		{
			baseMap.put("storeId", "");
		}

		// This is a string of epoch milliseconds, not a number.
		baseMap.put("clientUnixtime", System.currentTimeMillis() + ""); // 当前时间戳（毫秒）
		baseMap.put("network", StatisticsReportUtil.getNetworkTypeName(SSApplication.getInstance()) + ""); // 网络类型
		JSONObject requestPar = new JSONObject();
		baseMap.put("requestPar", requestPar);
		JSONObject extPar = new JSONObject();
		extPar.put("screen", StatisticsReportUtil.getscreen());
		extPar.put("model", android.os.Build.MODEL);
		extPar.put("build_no", StatisticsReportUtil.getSoftwareVersionCode() + "");
		baseMap.put("extPar", extPar);
		return baseMap;
	}

	// pv
	public static JSONObject reportCommonInfoPv(PointData pointData, PointData prePointData) throws JSONException
	{
		JSONObject common = reportCommonInfoBase(pointData);
		common.put("logDataType", "pv");
		common.put("pageName", pointData.name);
		JSONObject requestPar = new JSONObject();
		if (pointData.param != null)
		{
			for (String key : pointData.param.keySet())
			{
				requestPar.put(key, pointData.param.get(key));
			}
		}
		// Page views carry their parameters under request_par and referer_par, while the empty
		// requestPar from the base object also stays in the report.
		common.put("request_par", requestPar);
		JSONObject refererPar = new JSONObject();
		if (pointData.ref_param != null)
		{
			for (String key : pointData.ref_param.keySet())
			{
				refererPar.put(key, pointData.ref_param.get(key));
			}
		}
		common.put("referer_par", refererPar);
		return common;
	}

	public static HashMap<String, String> initPageNameDJ()
	{
		// The map is built only when it is null or empty, so later calls return the same instance.
		if (pageNameMapDJ == null || pageNameMapDJ.size() == 0)
		{
			pageNameMapDJ = new HashMap<String, String>();
			pageNameMapDJ.put(MainFragment.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_PICK_GOODS);
			pageNameMapDJ.put(StockFragment.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_WAREHOUSE_MANAGE);
			pageNameMapDJ.put(MoneyMainFragment.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_ERAN_MONEY);
			pageNameMapDJ.put(MineFragment.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_MINE);
			pageNameMapDJ.put(LoginActivity.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_LOGIN);
			pageNameMapDJ.put(SpreadCodeActivity.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_2DCODE_DETAIL);
			pageNameMapDJ.put(InformationDetailActivity.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_MESSAGE_DETAIL);
			pageNameMapDJ.put(InformationListActivity.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_MESSAGE);
			pageNameMapDJ.put(ActivityDetailActivity.class.getSimpleName(), DataPointConstant.DATA_POINT_PAGE_ACTIVITY_DETAIL);
		}
		return pageNameMapDJ;

	}

	public static String getDJPageMapName(Object activity)
	{

		String className_ = "";

		if (activity instanceof Activity)
		{
			Activity page = (Activity) activity;
		}
		else if (activity instanceof Fragment)
		{
			Fragment page = (Fragment) activity;
		}

		if ("".equals(className_))
		{
			// The lookup uses the simple class name, so MineFragment maps to page_mine; an
			// unmapped class gives null here.
			className_ = initPageNameDJ().get(activity.getClass().getSimpleName());
		}

		if (className_ == null || "".equals(className_))
		{
			// The fallback is the class's own simple name, so an unmapped page is still reported
			// under a readable name.
			className_ = activity.getClass().getSimpleName();
		}

		return className_;
	}

	/**
	 * 判断当前页面是否在需要上报pv数据的页面表中
	 */
	public static boolean pageFilterDJ(String className)
	{

		// This returns false for every name until initPageNameDJ has run, whether it was called
		// directly or through getDJPageMapName.
		if (pageNameMapDJ != null && pageNameMapDJ.size() > 0)
		{

			if (pageNameMapDJ.containsKey(className))
			{
				return true;
			}

		}
		return false;

	}

}
