/*
 * Builds the RequestEntity for each server operation the picking app calls, through static
 * factories that share one pattern. A factory fills a JSONObject with the operation's fields,
 * usually plus a traceId of the current time in milliseconds, or serializes a request object with
 * GsonUtil. It then wraps the result in a RequestEntity aimed at IConstant.BASE_URL, names the
 * operation in the functionId param and sets the HTTP method. Every factory except sendDataPoint
 * then runs baseUrl, which fills stationNo and traceId when they are missing, copies the JSON into
 * the body param, and adds device info, an MD5 signKey and user params. Many bodies read the
 * signed-in user and the selected store from CommonUtils, so those must be set before such
 * factories run.
 */
package com.jd.sortationsystem.webapi;

import android.text.TextUtils;

import com.jd.appbase.network.Method;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.MD5Calculator;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.FinishedOrderRequest;
import com.jd.sortationsystem.entity.ModifyOrderRequest;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.pickorderstore.entity.CancelMarkSkuRequest;
import com.jd.sortationsystem.pickorderstore.entity.FinishPickSkuRequest;
import com.jd.sortationsystem.pickorderstore.entity.GrabOrderSkuBatchRequest;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderRequest;
import com.jd.sortationsystem.pickorderstore.entity.MultitaskFinishRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求构建类
 * 
 */
public class PlatformNetRequest {
	
	/**
	 * Builds the login call. lat and lng use -1 to mean "no location": lat = -1 with lng = 116.3
	 * sends only lng, and both at -1 send neither. The account and password go into the body as
	 * given, under userName and password, and are covered by the signKey that baseUrl computes
	 * like any other field.
	 */
	public static RequestEntity jdLogin(String account, String password, double lat,
			double lng) {
		JSONObject json = new JSONObject();
		try {
			json.put("userName", account);
			json.put("password", password);
			// The test is exact equality, so only -1.0 drops the key. Any other value is sent,
			// including 0.0 and other negative numbers such as -1.5.
			if (lat != -1) {
				json.put("lat", lat);
			}
			if (lng != -1) {
				json.put("lng", lng);
			}
			// source is a fixed number sent with every login. traceId is the current time in
			// milliseconds, so two logins built in the same millisecond carry the same id.
			json.put("source", 2);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// From here on the code matches the other builders. baseUrl reads req.json to produce the
		// body param and the signature.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickHttpsLogin");
		// Login and cleanSession use Method.GET; the fixed builders in this class otherwise use
		// Method.POST.
		req.method = Method.GET;
		// baseUrl runs last here. The stationNo it may add comes from whatever store is already
		// selected. Before any store is chosen, no stationNo is added, and no userPin or userId
		// params are added unless a signed-in user with a non-empty pin is already stored.
		baseUrl(req);
		return req;
	}

	/**
	 * 获取当前角色信息
	 * @return
	 */
	public static RequestEntity acquireUserInfo() {
		// The stationNo guard here is the same condition that baseUrl applies. As a result,
		// stationNo is in the body exactly when a store with a non-empty stationNo is selected.
		// With no store selected, the body holds only traceId.
		JSONObject json = new JSONObject();
		try {
			json.put("traceId", System.currentTimeMillis());
			if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
				json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickGoodsAuthorityService/acquireUserInfo");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}

	/**
	 * 获取拣货点拣货模式信息
	 * @return
	 */
	public static RequestEntity getPickMode(String stationNo) {
		// stationNo comes from the caller, not from the selected store. org.json's put removes the
		// key when the value is null, so a null stationNo leaves the key out, and baseUrl then
		// fills it from the selected store if there is one.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "station/getPickMode");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}
	/**
	 * 获取拣货内容封面信息(状态）
	 * @return
	 */
	public static RequestEntity getCover(String stationNo,String id,String version) {
		// stationNo, id and version are sent as the strings given, so version goes out as text,
		// not as a number. A null argument leaves its key out. Of the three, only stationNo can be
		// restored afterwards, by baseUrl.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("id", id);
			json.put("version",version);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "system/getCover");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}
	/**
	 * 修改用户信息
	 * @return
	 */
	public static RequestEntity modifyUserInfo(int setting,String value) {
		JSONObject json = new JSONObject();
		try {
			// setting decides which field the single value lands in: 0 writes headUrl, 1 writes
			// sex, 2 writes pickerPin, all taken from value. Any other setting sends a body
			// holding only traceId plus whatever baseUrl fills in.
			switch (setting){
				case 0:
					json.put("headUrl", value);
					break;
				case 1:
					json.put("sex",value);
					break;
				case 2:
					json.put("pickerPin",value);
					break;
			}

			// traceId is put after the switch, so it is present whatever setting is chosen. A null
			// value for settings 0 to 2 removes that key again, which leaves the same body an
			// unknown setting would produce.
			json.put("traceId", System.currentTimeMillis());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickGoodsAuthorityService/modifyUserInfo");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}



	/**
	 * 获取七牛token
	 * @return
	 */
	public static RequestEntity acquireQiniuKey() {
		// The body carries nothing but traceId. Everything else in the request, namely stationNo,
		// device info, signKey and the user params, is added by baseUrl.
		JSONObject json = new JSONObject();
		try {
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickGoodsAuthorityService/acquireQiniuKey");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}

	/**
	 * 获取拣货员资料
	 * @return
	 */
	public static RequestEntity querySkuPickerInfo(String userId) {
		// userId here is the caller's argument and lands in the body. baseUrl separately adds
		// userPin and userId request params taken from the signed-in user, so the two userId
		// values are independent of each other.
		JSONObject json = new JSONObject();
		try {
			json.put("traceId", System.currentTimeMillis());
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickGoodsAuthorityService/querySkuPickerInfo");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}

	/**
	 * 获取需要修改的订单详情
	 * @return
	 */
	public static RequestEntity queryToModifyOrderDetail(String stationNo,String orderId) {
		// orderId and stationNo are both caller-supplied. If stationNo is null its key is dropped,
		// and baseUrl substitutes the selected store's stationNo when one exists.
		JSONObject json = new JSONObject();
		try {
			json.put("traceId", System.currentTimeMillis());
			json.put("orderId", orderId);
			json.put("stationNo", stationNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/queryToModifyOrderDetail");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}


	/**
	 * 实名认证信息提交
	 * @return
	 */
	public static RequestEntity uploadCertification(String name,String idNumber,String corrPic,String oppPic,String selfPic) {
		// The parameters are renamed on the way in: idNumber becomes idCardNumber, and the three
		// picture arguments become correctSidePicUrl, oppositeSidePicUrl and selfieSidePicUrl. The
		// pictures are sent only as the strings passed in; nothing here uploads image data.
		JSONObject json = new JSONObject();
		try {
			json.put("name",name);
			json.put("idCardNumber",idNumber);
			json.put("correctSidePicUrl",corrPic);
			json.put("oppositeSidePicUrl",oppPic);
			json.put("selfieSidePicUrl",selfPic);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "pickGoodsAuthorityService/uploadCertification");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}

	/**
	 * 升级查询
	 * 
	 * @return
	 */
	public static RequestEntity getHDVersionUpdateInfo(String pin) {
		// The body holds a fixed code and platform, plus the app version name prefixed with "v",
		// so a version name of 3.2.0 is sent as v3.2.0. No traceId is put here; baseUrl adds one.
		// The catch takes any Exception, so a failure while reading the version name also leaves a
		// partly filled body instead of failing the build.
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", "jhzs");
			obj.put("platform", "android");
			obj.put("version", "v" + StatisticsReportUtil.getSoftwareVersionName());
			// pin is optional: null or empty leaves the key out altogether rather than sending an
			// empty value.
			if (!TextUtils.isEmpty(pin)) {
				obj.put("pin", pin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity re = new RequestEntity(IConstant.BASE_URL, obj);
		re.putParam("functionId", "version/checkVersion");
		baseUrl(re);
		re.method = Method.POST;
		return re;
	}


    /**
	 * 获取售后拣货类目目录
     * @param stationNo 拣货点编号
     * @return
     */
	public static RequestEntity getMarkSkuCategories(String stationNo) {
		// This is the simplest store-scoped form: stationNo from the caller plus traceId, and
		// baseUrl adds nothing to the body unless stationNo was null.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "frontSiteMark/getMarkSkuCategories");
		baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
	 * 获取售后拣货商品列表
     * @param stationNo 拣货点编号
     * @param skuCategoryId 类目编号
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @return
     */
	public static RequestEntity getMarkSkuList(String stationNo, String skuCategoryId, int pageNo, int pageSize) {
        // Each value is turned into a String by concatenation, so the server receives text: pageNo
        // 2 is sent as "2". A null stationNo or skuCategoryId becomes the four-letter text "null"
        // rather than a missing key. For the same reason, the stationNo key is always present and
        // baseUrl never replaces it.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo + "");
            json.put("skuCategoryId", skuCategoryId + "");
            json.put("pageNo", pageNo + "");
            json.put("pageSize", pageSize + "");
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "frontSiteMark/getMarkSkuList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 查询售后商品信息
     * @param stationNo 拣货点编号
     * @param upcCode 商品upc
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @return
     */
	public static RequestEntity searchMarkSku(String stationNo, String upcCode, int pageNo, int pageSize) {
        // Like getMarkSkuList, every field is sent as text, so a null upcCode is sent as "null"
        // and paging values such as pageSize 20 are sent as "20".
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo + "");
            json.put("upcCode", upcCode + "");
            json.put("pageNo", pageNo + "");
            json.put("pageSize", pageSize + "");
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "frontSiteMark/searchMarkSku");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
	 * 取消订单中的某个商品
     * @param stationNo 拣货点编号
     * @param orderId 订单Id
     * @param skuId 商品Id
     * @return
     */
	public static RequestEntity cancelOrderSku(String stationNo, String orderId, String skuId) {
		// This removes a single SKU from one order. The three identifiers are passed through
		// unchanged, and a null one simply drops its key.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("orderId", orderId);
			json.put("skuId", skuId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/cancelOrderSku");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
     * 批量抢单商品
     * @param request
     * @return
     */
	public static RequestEntity grabOrderSkuBatch(GrabOrderSkuBatchRequest request) {
		// The body is the Gson serialization of the request object, passed as a String. Field
		// names follow GrabOrderSkuBatchRequest as GsonUtil writes them. baseUrl adds stationNo
		// and traceId only if req.json does not already contain them.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "skuModePickGoods/grabOrderSkuBatch");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

    /**
     * 获取待抢单订单信息
     * @param stationNo 拣货点编号
     * @param skuCategoryId 类目Id
     * @return
     */
	public static RequestEntity queryToGrabOrderDetailByCategory(String stationNo, String skuCategoryId){
		JSONObject json = new JSONObject();
		try {
			// Only stationNo is concatenated with "", so a null stationNo is sent as the text
			// "null", while a null skuCategoryId drops its key instead.
			json.put("stationNo", stationNo + "");
			json.put("skuCategoryId", skuCategoryId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/queryToGrabOrderDetailByCategory");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 放弃拣货订单商品
     * @param request
     * @return
     */
	public static RequestEntity cancelMarkSku(CancelMarkSkuRequest request) {
		 // This is a Gson-built body like grabOrderSkuBatch, so the keys come from
		 // CancelMarkSkuRequest's fields.
		 RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        req.putParam("functionId", "frontSiteMark/cancelMarkSku");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
     * 获取绑定的拣货点列表
     * @return
     */
    public static RequestEntity getStoreList() {
        // mobile is the signed-in user's phone. getUserInfo() is dereferenced directly, so a user
        // must be signed in before this is called.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", CommonUtils.getUserInfo().phone);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsQueryService/queryPickStationList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 获取支持合并订单功能的拣货点列表
     * @return
     */
    public static RequestEntity getMergeStoreList() {
        JSONObject json = new JSONObject();
        try {
            // The guard checks only that a store is selected. A selected store's stationNo and
            // orgCode are therefore put as they are, without the emptiness test the other guards
            // use.
            if(CommonUtils.getSelectedStoreInfo() != null) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
                json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
            }
            // userPin and mobile come from the signed-in user, who must exist here, whereas the
            // store part above is optional.
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("mobile", CommonUtils.getUserInfo().phone);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsMergeQueryService/queryMergeStationList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
	 * 批量完成订单
     * @param request
     * @return
     */
	public static RequestEntity finishPickOrder(FinishedOrderRequest request) {
		// This shares its name with finishPickOrder(String, String) further down. This overload
		// posts a FinishedOrderRequest to pickGoodsService and the other posts two strings to
		// skuModePickGoods, so the argument types decide which server operation runs.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "pickGoodsService/finishPickOrder");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 提交修改订单请求
	 * @param request
	 * @return
	 */
	public static RequestEntity modifyPickOrder(ModifyOrderRequest request) {
		// This sends the same ModifyOrderRequest body as modifyPickOrderNew. Only the functionId
		// differs: pickGoodsService here, skuModePickGoods there.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "pickGoodsService/modifyOrder");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 提交修改订单请求（新修改）
	 * @param request
	 * @return
	 */
	public static RequestEntity modifyPickOrderNew(ModifyOrderRequest request) {
		// This is the skuModePickGoods counterpart of modifyPickOrder, with an identical
		// serialized body.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "skuModePickGoods/modifyOrder");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 获取landao打印信息
	 * @param orderId 订单ID
	 */
	public static RequestEntity queryPrintOrderInfo(String orderId) {
		// No traceId is put here, so baseUrl adds one. stationNo is guarded, but orgCode reads the
		// selected store directly, so a store must be selected before this is called.
		JSONObject json = new JSONObject();
		try {
			if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
				json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
			}
			json.put("orderId", orderId);
			json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "order/printByType");
		req.method = Method.POST;
		baseUrl(req);
		return req;
	}


    /**
	 * 获取已完成订单商品
     * @param stationNo 拣货点Id
     * @param pageIndex 页码
     * @param timeRangeType 时间范围类型
     * @param pickOrderTag 订单类型
     * @param mode 商品拣货模式
     * @return
     */
	public static RequestEntity queryPickedOrderList(String stationNo, int pageIndex, int timeRangeType,int pickOrderTag,int mode) {
		JSONObject json = new JSONObject();
		try {
			// pageIndex, timeRangeType and pickOrderTag are put as JSON numbers, unlike
			// getMarkSkuList, which sends its paging as text.
			json.put("stationNo", stationNo);
			json.put("pageIndex", pageIndex);
			json.put("timeRangeType", timeRangeType);
			json.put("pickOrderTag", pickOrderTag);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		// mode only chooses the endpoint and is not itself sent. A mode of 2 goes to
		// skuModePickGoods/queryPickedOrderList, and any other value, for example 0 or 1, goes to
		// pickGoodsQueryService/queryPickedOrderListV14. The body is the same either way.
		if(mode == 2){
			req.putParam("functionId", "skuModePickGoods/queryPickedOrderList");
		}else{
			req.putParam("functionId", "pickGoodsQueryService/queryPickedOrderListV14");
		}
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

    /**
	 * 获取已完成订单详情
     * @param id 订单uuid
     * @param pickingNo 拣货流水号
     * @param stationNo 拣货点Id
     * @param orderId 订单Id
     * @param mode 商品拣货模式
     * @return
     */
	public static RequestEntity queryPickedOrderDetail(long id,String pickingNo,String stationNo,String orderId,int mode) {
		JSONObject json = new JSONObject();
		try {
			// id is a long and is put as a JSON number. mode selects the endpoint by the same
			// 2-versus-other rule as queryPickedOrderList.
			json.put("id", id);
			json.put("pickingNo", pickingNo);
			json.put("stationNo", stationNo);
			json.put("orderId", orderId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		if(mode == 2){
			req.putParam("functionId", "skuModePickGoods/queryPickedOrderDetail");
		}else{
			req.putParam("functionId", "pickGoodsQueryService/queryPickedOrderDetail");
		}
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 获取抢单商品拣货详情
	 * @param stationNo 拣货点编号
	 * @param orderId 订单Id
	 * @return
	 */
	public static RequestEntity queryToGrabOrderDetail(String stationNo,String orderId) {
		// This fetches the grab detail for one order. stationNo and orderId pass through
		// unchanged, and a null stationNo is refilled by baseUrl from the selected store.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("orderId", orderId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/queryToGrabOrderDetail");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 抢单商品接口
	 * @param stationNo 拣货点编号
	 * @param orderId 订单Id
	 * @param skuId 商品Id
	 * @return
	 */
	public static RequestEntity grabOrderSku(String stationNo, String orderId, String skuId) {
		// This grabs a single SKU of one order. For several SKUs at once, grabOrderSkuBatch takes
		// a request object instead.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("orderId", orderId);
			json.put("skuId", skuId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/grabOrderSku");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 获取打包待绑定的订单信息列表
	 * @param stationNo 拣货点编号
	 * @return
	 */
	public static RequestEntity queryBundingOrderList(String stationNo) {
		// The body holds only the station scope and traceId; the endpoint decides what is listed.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/queryBundingOrderList");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 商品合并请求
	 * @param request
	 * @return
	 */
	public static RequestEntity mergeOrderSku(MergeOrderRequest request) {
		// This uses the pickorderstore MergeOrderRequest imported at the top, not the
		// entity-package MergeOrderRequest that mergeOrder builds. The two share a simple name but
		// are separate types with separate serializations.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "skuModePickGoods/mergeOrderSku");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 完成商品拣货
	 * @param request
	 * @return
	 */
	public static RequestEntity finishPickSku(FinishPickSkuRequest request) {
		// finishPickSku and taskFinishPick take the same FinishPickSkuRequest type and differ only
		// in functionId, so the same object can be sent to either operation.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "skuModePickGoods/finishPickSku");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 完成任务拣货
	 * @param request
	 * @return
	 */
	public static RequestEntity taskFinishPick(FinishPickSkuRequest request) {
		// This sends the same body type as finishPickSku, but to the task endpoint.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "task/finishPickingTask");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 任务完成拣货
	 * @param request
	 * @return
	 */
	public static RequestEntity MultitaskFinishPick(MultitaskFinishRequest request) {
		// MultitaskFinishPick and batchFinishPickingTask both serialize a MultitaskFinishRequest.
		// This one targets taskModeBatchPickGoods and the other targets
		// taskModeBatchPickGoodsAuto.
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
		req.putParam("functionId", "taskModeBatchPickGoods/batchFinishPickingTask");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
	 * 完成订单拣货
	 * @param stationNo 拣货点编号
	 * @param orderId 订单Id
	 * @return
	 */
	public static RequestEntity finishPickOrder(String stationNo, String orderId) {
		// This string overload builds its body by hand instead of from FinishedOrderRequest. It
		// sends only stationNo, orderId and traceId.
		JSONObject json = new JSONObject();
		try {
			json.put("stationNo", stationNo);
			json.put("orderId", orderId);
			json.put("traceId", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
		req.putParam("functionId", "skuModePickGoods/finishPickOrder");
		baseUrl(req);
		req.method = Method.POST;
		return req;
	}

	/**
     * 查询待抢单的订单数量
     * @param stationNo 拣货点编号
     * @param mode 商品拣货模式
     * @return
     */
	public static RequestEntity queryAwaitPickOrderAmount(String stationNo,int mode) {
        JSONObject json = new JSONObject();
        try {
            // mode is not sent. It only picks the endpoint: 2 selects
            // skuModePickGoods/queryAwaitOrderAmount, and anything else selects
            // orderGoodsService/queryAwaitOrderAmount.
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        if(mode == 2){
			req.putParam("functionId", "skuModePickGoods/queryAwaitOrderAmount");
		}else{
			req.putParam("functionId", "orderGoodsService/queryAwaitOrderAmount");
		}
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 挂起订单
     * @param stationNo 拣货点编号
     * @param pickId 拣货流水号
     * @param orderId 订单Id
     * @return
     */
	public static RequestEntity suspendOrder(String stationNo, String pickId, String orderId) {
        // pickId is a String here and is sent as text. querySuspendPickOrderDetail takes a long
        // pickId and sends a number, so the same id may arrive in either form depending on the
        // builder.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("pickId", pickId);
            json.put("orderId", orderId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "suspendPickGoodsService/suspendOrder");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 查询当前广告信息
     * @param stationNo 拣货点
     * @return
     */
	public static RequestEntity queryCurAdvertisement(String stationNo){
	    JSONObject json = new JSONObject();
        try {
            // An empty or null stationNo argument is skipped. baseUrl then adds the selected
            // store's stationNo if there is one, so an empty argument does not guarantee that the
            // body lacks stationNo.
            if (!TextUtils.isEmpty(stationNo)) {
                json.put("stationNo", stationNo);
            }
            // orgCode is sent only when the selected store has a non-empty one. There is no
            // fallback for it in baseUrl.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().orgCode)) {
                json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsAd/queryCurAdvertisement");
        baseUrl(req);
        req.method = Method.POST;

        return req;
    }

    /**
	 * 挂起订单批量完成
     * @param request
     * @return
     */
	public static RequestEntity finishSuspendPickOrder(FinishedOrderRequest request) {
        // This is the same FinishedOrderRequest type as finishPickOrder, but posted to the
        // suspended-order service.
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        req.putParam("functionId", "suspendPickGoodsService/finishSuspendPickOrder");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取挂起订单列表
     * @param stationNo 拣货点编号
     * @return
     */
	public static RequestEntity querySuspendPickOrderList(String stationNo) {
        // The body is scoped only by stationNo and traceId. A null stationNo is replaced by the
        // selected store's value in baseUrl.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "suspendPickGoodsService/querySuspendPickOrderList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取挂起订单信息详情
     * @param pickId 拣货流水号
     * @param stationNo 拣货点Id
     * @return
     */
	public static RequestEntity querySuspendPickOrderDetail(String stationNo,long pickId) {
        JSONObject json = new JSONObject();
        try {
            // pickId is a long and goes out as a JSON number.
            json.put("stationNo", stationNo);
            json.put("pickId", pickId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "suspendPickGoodsService/querySuspendPickOrderDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 合并待抢单订单
     * @param stationNo 拣货点Id
     * @param orderIdList 订单集合
     * @return
     */
    public static RequestEntity mergeOrder(String stationNo,List<String> orderIdList) {
        // This builds an entity-package MergeOrderRequest by hand, including its own traceId, and
        // then serializes it with Gson. The orderIdList reference is assigned, not copied, into
        // the request object before serialization. baseUrl adds a traceId only when req.json lacks
        // one.
        com.jd.sortationsystem.entity.MergeOrderRequest request = new com.jd.sortationsystem.entity.MergeOrderRequest();
        request.stationNo = stationNo;
        request.orderIdList = orderIdList;
        request.traceId = System.currentTimeMillis();
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        req.putParam("functionId", "orderGoodsService/mergeOrder");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 获取任务拣货详情
     * @param stationNo 拣货点Id
     * @param taskId 任务Id
     * @return
     */
    public static RequestEntity taskDetail(String stationNo, String taskId) {
        // taskId and stationNo pass through unchanged. This is the single-task detail call, while
        // the multitaskDetail overloads send a taskIds array instead.
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "task/taskPickingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
     * taskId holds several ids joined by commas: "a,b,c" is split into three strings sent as the
     * taskIds array. String.split drops trailing empty parts, so "a,b," yields two ids, and an
     * empty taskId yields a single empty string. multitaskTask and its taskId must be non-null.
     */
    public static RequestEntity multitaskDetail(String stationNo, MultitaskListResult.MultitaskTask multitaskTask) {
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            String[] taskIds = multitaskTask.taskId.split(",");
            if(taskIds != null && taskIds.length > 0){
                for(int i = 0; i < taskIds.length; i++){
                    jsonArray.put(taskIds[i]);
                }
                json.put("taskIds", jsonArray);
            }
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoods/taskBatchPickingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 任务完成拣货详情
     * @param stationNo 拣货点Id
     * @param taskIds 任务集合Id
     * @return
     */
    public static RequestEntity multitaskDetail(String stationNo, ArrayList<String> taskIds) {
        // This posts to the same endpoint as the other multitaskDetail but takes the ids
        // ready-made. A null or empty list leaves taskIds out of the body entirely instead of
        // sending an empty array.
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            if(taskIds != null && taskIds.size() > 0){
                for(int i = 0; i < taskIds.size(); i++){
                    jsonArray.put(taskIds.get(i));
                }
                json.put("taskIds", jsonArray);
            }
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoods/taskBatchPickingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
	 * 查询可抢单的任务列表
     * @param skuCategoryIds 已选类目集合
     * @param isTimeOut 时效类型
     * @param pickingAreaNos 已选拣货区域集合
     * @return
     */
    public static RequestEntity queryToGrabTaskList(String skuCategoryIds, int isTimeOut, String pickingAreaNos) {
        JSONObject json = new JSONObject();
        try {
            // stationNo is read straight from the selected store, which must be set; the argument
            // list has no stationNo.
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            json.put("skuCategoryIds", skuCategoryIds);
            // isTimeOut is sent only when it is exactly 0 or 1. Any other value, for example -1,
            // leaves the key out of the body.
            if(isTimeOut == 0 || isTimeOut == 1){
                json.put("isTimeOut", isTimeOut);
            }
            json.put("traceId", System.currentTimeMillis());
            // skuCategoryIds and pickingAreaNos are single strings passed through as given, and
            // are put after traceId only because of statement order.
            json.put("pickingAreaNos", pickingAreaNos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/queryToGrabTaskList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 多任务自动模式抢单接口
     * @return
     */
    public static RequestEntity mergeAcceptOrders(List<String> pickTaskIds) {
        // This has the same body shape as canAcceptOrders: a guarded stationNo, userPin, a
        // pickTaskIds array present only for a non-empty list, and traceId. Only the functionId
        // differs.
        JSONObject json = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            JSONArray jsonArray = new JSONArray();
            if(pickTaskIds != null && pickTaskIds.size() > 0){
                for(int i = 0; i < pickTaskIds.size(); i++){
                    jsonArray.put(pickTaskIds.get(i));
                }
                json.put("pickTaskIds", jsonArray);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/mergeAcceptOrders");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 任务上墙详情
     * @return
     */
    public static RequestEntity multiTaskInfoRequest(String mergePickTaskId) {
        // The body and functionId are identical to taskBatchUpWallOrPackingDetail, so either
        // method produces the same request for the same mergePickTaskId.
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            json.put("mergePickTaskId", mergePickTaskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 清空摆复筐
     * @return
     */
    public static RequestEntity delUnDoTaskRequest() {
        // type is a fixed number, 3, sent with every call. The method takes no arguments, so both
        // the signed-in user and the selected store must already be set.
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            json.put("type", 3);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/delUnDoTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 任务完拣详情
     * @return
     */
    public static RequestEntity multitaskdetailNew(String mergePickTaskId) {
        // This is keyed by mergePickTaskId and posts to taskModeBatchPickGoodsAuto, whereas the
        // multitaskDetail overloads send a taskIds array to taskModeBatchPickGoods.
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            json.put("mergePickTaskId", mergePickTaskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/taskBatchPickingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
     * 任务上墙或打包详情
     * @return
     */
    public static RequestEntity taskBatchUpWallOrPackingDetail(String mergePickTaskId) {
        // This is the same request as multiTaskInfoRequest. Both read the user and the store
        // without null checks.
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            json.put("mergePickTaskId", mergePickTaskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/taskBatchUpWallOrPackingDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 完成多任务的拣货操作
     * @return
     */
    public static RequestEntity batchFinishPickingTask(MultitaskFinishRequest request) {
        // This is the Auto-mode counterpart of MultitaskFinishPick, with the same body type and a
        // different functionId.
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/batchFinishPickingTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 获取打包列表
     * @param stationNo 拣货点Id
     * @return
     */
    public static RequestEntity queryPackPickOrderList(String stationNo) {
        JSONObject json = new JSONObject();
        try {
            // The body holds only the station scope and traceId, as with the other list queries in
            // this class.
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "packPickGoodsService/queryPackPickOrderList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 完成打包
     * @param stationNo 拣货点
     * @param pickingNo 拣货流水号
     * @param orderNo 订单编号集合
     * @param deliverNo 打包编号
     * @return
     */
    public static RequestEntity finishPackPickOrder(String stationNo, String pickingNo, String orderNo, String deliverNo) {
        JSONObject json = new JSONObject();
        try {
            // The four values are sent as the strings given. orderNo is a single String field, so
            // if several order numbers are involved, the caller must already have combined them
            // into one string.
            json.put("stationNo", stationNo);
            json.put("pickingNo", pickingNo);
            json.put("orderNo", orderNo);
            json.put("deliverNo", deliverNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "packPickGoodsService/finishPackPickOrder");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 查看打包详情
     * @param stationNo 拣货点编号
     * @param pickId 拣货流水号
     * @return
     */
    public static RequestEntity queryPackPickOrderDetail(String stationNo, String pickId) {
        JSONObject json = new JSONObject();
        try {
            // pickId is a String here and is sent as text.
            json.put("stationNo", stationNo);
            json.put("pickId", pickId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "packPickGoodsService/queryPackPickOrderDetail");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 根据打包编号查询订单
     * @param stationNo 拣货点
     * @param deliverNo 打包编号
     * @return
     */
    public static RequestEntity queryOrderByDeliveryNo(String stationNo, String deliverNo) {
        JSONObject json = new JSONObject();
        try {
            // deliverNo is the only lookup key besides stationNo.
            json.put("stationNo", stationNo);
            json.put("deliverNo", deliverNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "packPickGoodsService/queryOrderByDeliveryNo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
     * 发送短信验证码
     * @param mobile 手机号码
     * @return
     */
    public static RequestEntity sendIdentifyCode(String mobile) {
        JSONObject json = new JSONObject();
        try {
            // The parameter named mobile is sent under the key mobileNo, matching
            // checkIdentifyCode.
            json.put("mobileNo", mobile);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsAuthorityService/sendIdentityCode");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 短信验证码校验
     * @param busiCode 业务编码
     * @param identifyCode 验证码
     * @param mobile 手机号码
     * @return
     */
    public static RequestEntity checkIdentifyCode(String busiCode, String identifyCode, String mobile) {
        JSONObject json = new JSONObject();
        try {
            // busiCode, identifyCode and mobile pass through unchanged, with mobile sent as
            // mobileNo, the same key sendIdentifyCode uses.
            json.put("busiCode", busiCode);
            json.put("identifyCode", identifyCode);
            json.put("mobileNo", mobile);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsAuthorityService/checkIdentityCode");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
	 * 获取待抢单订单
     * @param stationNo 拣货点编号
     * @param primaryKey 待抢单订单最后一个选中的loi拣货流水号
     * @param pageIndex 页码
     * @param skuCategoryIds 已选类目
     * @param isTimeOut 时效类型
     * @param sortType 时效排序类型
     * @return
     */
	public static RequestEntity queryWaitingOrders(String stationNo, long primaryKey, int pageIndex,
                                                   String skuCategoryIds,int isTimeOut, String sortType) {
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            // primaryKey is a long and pageIndex an int, and both are sent as numbers. isTimeOut
            // follows the 0-or-1 rule, while sortType is always put and is dropped only when null.
            json.put("primaryKey", primaryKey);
            json.put("pageIndex", pageIndex);
            json.put("skuCategoryIds", skuCategoryIds);
            if(isTimeOut == 0 || isTimeOut ==1){
                json.put("isTimeOut", isTimeOut);
            }
            json.put("sortType", sortType);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "orderGoodsService/queryWaitingOrders");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
     * 获取待抢单任务
     * @param stationNo 拣货点编号
     * @param skuCategoryIds 已选类目
     * @param isTimeOut 时效类型
     * @param pickingAreaNos 已选区域
     * @return
     */
    public static RequestEntity queryWaitingTask(String stationNo,
                                                   String skuCategoryIds,int isTimeOut, String pickingAreaNos) {
        JSONObject json = new JSONObject();
        try {
            // The filter fields match queryToGrabTaskList, but stationNo comes from the caller
            // instead of the selected store.
            json.put("stationNo", stationNo);
            json.put("skuCategoryIds", skuCategoryIds);
            if(isTimeOut == 0 || isTimeOut ==1){
                json.put("isTimeOut", isTimeOut);
            }
            json.put("traceId", System.currentTimeMillis());
            json.put("pickingAreaNos", pickingAreaNos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "task/queryWaitingTasks");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 获取多任务待抢单列表
     * @param stationNo 拣货点编号
     * @param skuCategoryIds 已选类目
     * @param isTimeOut 时效类型
     * @param pickingAreaNos 已选区域
     * @return
     */
    public static RequestEntity multitaskQueryWaitingTask(String stationNo,
                                                          String skuCategoryIds,int isTimeOut, String pickingAreaNos) {
        JSONObject json = new JSONObject();
        try {
            // The body is identical to queryWaitingTask; only the functionId
            // (taskModeBatchPickGoods/queryToGrabOrderList) differs.
            json.put("stationNo", stationNo);
            json.put("skuCategoryIds", skuCategoryIds);
            if(isTimeOut == 0 || isTimeOut ==1){
                json.put("isTimeOut", isTimeOut);
            }
            json.put("traceId", System.currentTimeMillis());
            json.put("pickingAreaNos", pickingAreaNos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoods/queryToGrabOrderList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
	 * 获取待抢单订单(新版)
     * @param stationNo 拣货点编号
     * @param primaryKey 待抢单订单最后一个选中的loi拣货流水号
     * @param pageIndex 页码
     * @param skuCategoryIds 已选类目
     * @param isTimeOut 时效类型
     * @param isFinishPick 商品待抢单筛选的拣货方式
     * @param isLack 库存状态
     * @param sortType 排序类型
     * @return
     */
    public static RequestEntity queryWaitingOrdersNew(String stationNo, long primaryKey, int pageIndex,
                                                   String skuCategoryIds,int isTimeOut,int isFinishPick,
                                                      int isLack, String sortType) {
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("primaryKey", primaryKey);
            json.put("pageIndex", pageIndex);
            json.put("skuCategoryIds", skuCategoryIds);
            if(isTimeOut == 0 || isTimeOut ==1){
                json.put("isTimeOut", isTimeOut);
            }
            // Unlike isTimeOut, isFinishPick and isLack are always sent, whatever their value.
            json.put("isFinishPick",isFinishPick);
            json.put("isLack",isLack);
            json.put("sortType", sortType);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "skuModePickGoods/queryToGrabOrderList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
	 * 抢单接口
     * @param stationNo 拣货点编号
     * @param orderId 订单Id
     * @return
     */
	public static RequestEntity grabOrder(String stationNo, String orderId) {
        // stationNo comes from the argument, but orgCode reads the selected store directly, so a
        // store must be selected.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("orderId", orderId);
            json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "orderGoodsService/grabOrder");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
     * 单任务抢单接口
     * @return
     */
    public static RequestEntity taskGrabOrder(String bagNo, String taskId) {
        JSONObject json = new JSONObject();
        try {
            // stationNo comes from the selected store, not a parameter. With no store selected the
            // key is omitted, and baseUrl cannot fill it either.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            // bagNo and taskId are sent as given. Unlike bindBagToTask, this body has a traceId
            // and no userPin.
            json.put("bagNo", bagNo);
            json.put("taskId", taskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "task/acceptTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
	 * 立即抢单
     * @param stationNo 拣货点编号
     * @param orderId 订单Id
     * @return
     */
	public static RequestEntity grabOrderImmediately(String stationNo, String orderId) {
        // This has the same body as grabOrder, including the unguarded orgCode read; only the
        // functionId differs.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("orderId", orderId);
            json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "orderGoodsService/grabOrderImmediately");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取我的积分明细
     * @return
     */
	public static RequestEntity gainBalanceInfo() {
        // The body is only traceId, and the account is identified by what baseUrl adds.
        JSONObject json = new JSONObject();
        try {
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/gainBalanceInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取多任务拣货过滤可选任务筛选项
     * @param stationNo 拣货点编号
     * @return
     */
	public static RequestEntity getTaskFilter(String stationNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "task/queryPickingAreas");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取预报名请求
     * @param stationNo 拣货点Id
     * @param mobile 手机号码
     * @return
     */
    public static RequestEntity preSignUp(String stationNo,String mobile) {
        JSONObject json = new JSONObject();
        try {
            // stationNo and mobile come from the caller. A null stationNo drops the key, and
            // baseUrl then fills it from the selected store.
            json.put("traceId", System.currentTimeMillis());
            json.put("stationNo",stationNo);
            json.put("mobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/gainBalanceInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
	 * 获取报到请求
     * @param stationNo 拣货点Id
     * @param mobile 手机号码
     * @return
     */
    public static RequestEntity signUp(String stationNo,String mobile) {
        JSONObject json = new JSONObject();
        try {
            // This body is built exactly like preSignUp's, from the same two arguments.
            json.put("traceId", System.currentTimeMillis());
            json.put("stationNo",stationNo);
            json.put("mobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/gainBalanceInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }



    /**
     * 获取商家版签到背景图接口
     * @param urlType 下载类型
     * @param latitude 纬度
     * @param longitude 经度
     * @return
     */
    public static RequestEntity gainBusinessAction(int urlType,double latitude,double longitude) {
        JSONObject json = new JSONObject();
        try {
            // urlType uses -1 for "not given", so urlType -1 omits the key while 0 is sent.
            // longitude and latitude are always put. A NaN makes put throw and skips traceId,
            // which baseUrl then supplies.
            if(urlType != -1) {
                json.put("urlType",urlType);
            }
            json.put("longitude",longitude);
            json.put("latitude",latitude);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsQueryService/gainBusinessAction");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }


    /**
	 * 获取绑定支持账户
     * @return
     */
	public static RequestEntity getBindingAccountInfo() {
        JSONObject json = new JSONObject();
        try {
            // Only traceId is put; the account binding is looked up from the request's user
            // params.
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/getBindingAccountInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 绑定AliPay
     * @param aliPayId 支付ID
     * @return
     */
	public static RequestEntity addAliPayInfo(String aliPayId) {
        JSONObject json = new JSONObject();
        try {
            // aliPayId is sent under the key accountNo.
            json.put("accountNo", aliPayId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/addAliPayInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 修改绑定账号信息
     * @return
     */
	public static RequestEntity modifyBindingAccountInfo(String payCardId) {
        JSONObject json = new JSONObject();
        try {
            // payCardId identifies the binding to change, and no other account field is sent.
            json.put("payCardId", payCardId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/modifyBindingAccountInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 移除绑定账号信息
     * @return
     */
	public static RequestEntity removeBindingAccountInfo(String payCardId) {
        JSONObject json = new JSONObject();
        try {
            // This has the same single-key body as modifyBindingAccountInfo; only the functionId
            // differs.
            json.put("payCardId", payCardId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/removeBindingAccountInfo");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
	 * 申请提现
     * @return
     */
	public static RequestEntity applyForCash(int accountType,String accountNo,String name) {
        JSONObject json = new JSONObject();
        try {
            // accountType is converted to text, so 1 is sent as "1". name is sent under realName
            // and accountNo unchanged.
            json.put("accountType", String.valueOf(accountType));
            json.put("accountNo", accountNo);
            json.put("realName", name);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/applyForCash");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
	 * 查询提现记录
     * @param accountType 账户类型
     * @param businessSrc 对象类型
     * @param businessType 流水类型
     * @param memberType 时间段
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @return
     */
	public static RequestEntity queryWithdrawFlow(int accountType,int businessSrc,int businessType,int memberType,int pageNo, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // All six int filters are sent as text by concatenation, so pageNo 1 and pageSize 10
            // arrive as "1" and "10".
            json.put("accountType", accountType + "");
            json.put("businessSrc", businessSrc + "");
            json.put("businessType", businessType + "");
            json.put("memberType", memberType + "");
            json.put("pageNo", pageNo + "");
            json.put("pageSize", pageSize + "");
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "orderGoodsService/queryWithdrawFlow");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}
    /**
	 * 获取可结算内容
     * @return
     */
	public static RequestEntity acquireSettlementContent() {
        JSONObject json = new JSONObject();
        try {
            // The body carries only traceId.
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "accountCenter/acquireSettlementContent");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}


    /**
	 * 查询拣货员账户流水列表
     * @return
     */
	public static RequestEntity queryPickerAccountFlowList() {
        JSONObject json = new JSONObject();
        try {
            // The body carries only traceId; scope comes from the user params and the stationNo
            // added by baseUrl.
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsQueryService/queryPickerAccountFlowList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取所有列表数据
     * @param stationNo 拣货点
     * @return
     */
	public static RequestEntity queryAllCategories(String stationNo) {
        JSONObject json = new JSONObject();
        try {
            // This is the orderGoodsService variant, and its body holds only stationNo and
            // traceId.
            json.put("stationNo", stationNo);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "orderGoodsService/queryAllCategories");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
	 * 获取所有列表数据
     * @param stationNo 拣货点
     * @param grabType 抢单状态
     * @return
     */
	public static RequestEntity queryAllCategoriesNew(String stationNo, int grabType) {
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", stationNo);
            // grabType is sent as text, so 0 becomes "0". The call goes to skuModePickGoods rather
            // than orderGoodsService.
            json.put("grabType", String.valueOf(grabType));
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "skuModePickGoods/queryAllCategories");
        baseUrl(req);
        req.method = Method.POST;
        return req;
	}

    /**
     * 清除服务器端session
     * @return
     */
    public static RequestEntity cleanSession() {
        // The body starts from the JSON text {} rather than a JSONObject. The method is GET like
        // login, and baseUrl still runs, so the request receives the same body, device info,
        // signKey and user params handling as the others.
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, "{}");
        req.putParam("functionId", "login/cleanSession");
        req.method = Method.GET;
        baseUrl(req);
        return req;
    }

    /**
     * 按指定请求方式构建请求
     */
    public static RequestEntity getRequestEntity(JSONObject json,String functionId,int method){
        // This is for callers that assemble their own JSONObject. method is any Method constant as
        // an int, for example Method.GET. baseUrl still adds stationNo and traceId to the
        // request's JSON when they are absent and signs the result.
        RequestEntity re = new RequestEntity(IConstant.BASE_URL,json);
        re.putParam("functionId", functionId);
        baseUrl(re);
        re.method = method;
        return re;
    }

    /**
     * 按默认请求方式构建请求
     * @param json
     * @param functionId
     * @return
     */
    public static RequestEntity getRequestEntity(JSONObject json,String functionId){
        // Same as the overload above, with method fixed at Method.POST.
        RequestEntity re = new RequestEntity(IConstant.BASE_URL,json);
        re.putParam("functionId", functionId);
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }
    /**
     * 绑定任务与框号
     * @param bagNo
     * @param taskId
     * @return
     */
    public static RequestEntity bindBagToTask(String bagNo, String taskId) {
        JSONObject json = new JSONObject();
        try {
            // No traceId is put here, so baseUrl adds one. userPin requires a signed-in user.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("bagNo", bagNo);
            json.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "task/bindBagToTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }
    /**
     * 多任务绑定任务与框号
     * @param bagNo
     * @param taskId
     * @return
     */
    public static RequestEntity multitaskBindBagToTask(String bagNo, String taskId) {
        // The body is identical to bindBagToTask; only the functionId
        // (taskModeBatchPickGoods/acceptTask) differs.
        JSONObject json = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("bagNo", bagNo);
            json.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoods/acceptTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }
    /**
     * 框号包装转蓝道
     * @param bagNo
     * @param mergeTaskId
     * @return
     */
    public static RequestEntity packTask(String bagNo, String mergeTaskId) {
        JSONObject json = new JSONObject();
        try {
            // stationNo is guarded, but userPin reads the signed-in user directly.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("bagNo", bagNo);
            // mergeTaskId is optional: null or empty leaves it out. bagNo is always put, and a
            // null bagNo simply drops that key.
            if(!TextUtils.isEmpty(mergeTaskId)) {
                json.put("mergeTaskId", mergeTaskId);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pack/packTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }
    /**
     * 自动模式 多点合包转蓝道
     * @param mergeTaskId
     * @return
     */
    public static RequestEntity packAutoTask(String mergeTaskId) {
        JSONObject json = new JSONObject();
        try {
            // packAutoTask and packTaskFinish build the same body. mergeTaskId is always put, so a
            // null value drops the key instead of sending an empty one.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("mergeTaskId", mergeTaskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/packTask");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }
    /**
     * 完成打包
     *
     * @return
     */
    public static RequestEntity packTaskFinish(String mergeTaskId) {
        JSONObject json = new JSONObject();
        try {
            // This is the same body as packAutoTask, sent to pack/finishpacking.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("mergeTaskId", mergeTaskId);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pack/finishpacking");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 格子摆放框中多余容器时强制释放格子
     *
     * @return
     */
    public static RequestEntity forceReleaseGrid(String gridId,String combineTaskId) {
        JSONObject json = new JSONObject();
        try {
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            // gridId and combineTaskId are both required inputs sent as given. Their position
            // relative to traceId does not change the meaning of the body.
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("gridId", gridId);
            json.put("traceId", System.currentTimeMillis());
            json.put("combineTaskId", combineTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoodsAuto/forceReleaseGrid");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 多任务抢单前检查
     * @param pickTaskIds
     * @return
     */
    public static RequestEntity canAcceptOrders(List<String> pickTaskIds) {
        JSONObject json = new JSONObject();
        try {
            // This is the pre-check counterpart of mergeAcceptOrders and is built the same way. A
            // null or empty pickTaskIds omits the array.
            if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            JSONArray jsonArray = new JSONArray();
            if(pickTaskIds != null && pickTaskIds.size() > 0){
                for(int i = 0; i < pickTaskIds.size(); i++){
                    jsonArray.put(pickTaskIds.get(i));
                }
                json.put("pickTaskIds", jsonArray);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModeBatchPickGoods/canAcceptOrders");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * pc离线打印获取订单信息
     * @param orderList
     * @return
     */
    public static RequestEntity PCPrintRequest(List<String> orderList) {
        JSONObject json = new JSONObject();
        try {
            // No stationNo is put here, but baseUrl adds the selected store's stationNo if one
            // exists. orderIdList is left out when the list is null or empty.
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            JSONArray jsonArray = new JSONArray();
            if(orderList != null && orderList.size() > 0){
                for(int i = 0; i < orderList.size(); i++){
                    jsonArray.put(orderList.get(i));
                }
                json.put("orderIdList", jsonArray);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "order/pcPrint");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 获取Lando打印信息--多任务
     *
     * @param isAllInOnePrint
     * @return
     */
    public static RequestEntity queryPrintPackOrderInfo(int printSource, String bagNo, String mergeTaskId, boolean isAllInOnePrint) {
        JSONObject json = new JSONObject();
        try {
            if (null != CommonUtils.getSelectedStoreInfo() && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
                json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            json.put("bagNo", bagNo);
            // The caller's isAllInOnePrint is honoured only when the selected store's pickMode is
            // 5. For any other pickMode, false is sent, so pickMode 3 with isAllInOnePrint true
            // still sends false. This line reads the selected store without a null check.
            if (CommonUtils.getSelectedStoreInfo().pickMode == 5) {
                json.put("isAllInOnePrint", isAllInOnePrint);
            } else {
                json.put("isAllInOnePrint", false);
            }
            // printSource is sent only when it is exactly 1; any other value leaves the key out.
            if (printSource == 1) {
                json.put("printSource", 1);
            }

            if (!TextUtils.isEmpty(mergeTaskId)) { // 多任务情况下多任务id不为空
                json.put("mergeTaskId", mergeTaskId);
            }
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "pack/printByTask");
        re.method = Method.POST;
        baseUrl(re);
        return re;
    }

    /**
     * 公告列表接口
     *
     * @param typeId
     * @param stationNo 获取指定拣货点公告
     * @param ps
     * @return
     */
    public static RequestEntity getInformationListInfo(String typeId, String stationNo, int cp, int ps) {
        JSONObject json = new JSONObject();
        try {
            // sno prefers the selected store over the argument. If store S is selected, its
            // stationNo is sent even when stationNo "B" is passed in. With no store, "B" is sent,
            // and an empty argument sends no sno. baseUrl separately adds stationNo and traceId,
            // so the body can hold both sno and stationNo.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("sno", CommonUtils.getSelectedStoreInfo().stationNo);
            } else if (!TextUtils.isEmpty(stationNo)) {
                json.put("sno", stationNo);
            }
            json.put("typeid", typeId);
            json.put("cp", cp);
            json.put("ps", ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "notice/noticelist");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 获取赚钱相关协议
     *
     * @param longitude
     * @param latitude
     * @return
     */
    public static RequestEntity getMoneyHome(Double longitude, Double latitude) {
        JSONObject json = new JSONObject();
        try {
            // userId in the body is getDadaPin(), the same value baseUrl puts in the userId param
            // when the user has a pin. longitude and latitude are boxed Doubles, so a null removes
            // its key.
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/home");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }

    /**
     * 获取推广员所对应的拣货点
     *
     * @param longitude
     * @param latitude
     * @param brandId 已选品牌，大于0时上传
     * @return
     */
    public static RequestEntity getStoreListForMoney(Double longitude, Double latitude, int brandId) {
        JSONObject json = new JSONObject();
        try {
            // The body matches getMoneyHome, plus brandId. brandId is sent only when it is greater
            // than 0, so 0 or a negative value means no brand filter key.
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
            json.put("traceId", System.currentTimeMillis());
            if (brandId > 0) {
                json.put("brandId", brandId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/listStation");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }


    /**
     * 点击获取二维码链接
     */
    public static RequestEntity getMoneyStationUrl() {
        JSONObject json = new JSONObject();
        try {
            // The body is only userId and traceId.
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/stationUrl");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }

    /**
     * 获取活动信息
     *
     * @param longitude
     * @param latitude
     * @return
     */
    public static RequestEntity getMoneyActivityList(Double longitude, Double latitude) {
        JSONObject json = new JSONObject();
        try {
            // The body is field for field the same as getMoneyHome's, sent to a different
            // operation.
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/getActInfoForApp");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }


    /**
     * 提交活动
     *
     * @param model
     * @return
     */
    public static RequestEntity registerActivity(ActivitySubmitModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            json.put("actId", model.actId);
            json.put("actName", model.actName);
            // stationName travels only together with a non-empty stationNo, and orgName only with
            // a non-empty orgCode, so a name is never sent without its code.
            if (!TextUtils.isEmpty(model.stationNo)) {
                json.put("stationNo", model.stationNo);
                json.put("stationName", model.stationName);
            }
            if (!TextUtils.isEmpty(model.orgCode)) {
                json.put("orgCode", model.orgCode);
                json.put("orgName", model.orgName);
            }
            if (!TextUtils.isEmpty(model.userName)) {
                json.put("userName", model.userName);
            }
            // userPhone falls back to the signed-in user's phone when the model has none.
            // department, longitude and latitude are always put, and a null value drops the key.
            json.put("userPhone", !TextUtils.isEmpty(model.userPhone) ? model.userPhone : CommonUtils.getUserInfo().phone);
            json.put("department", model.department);
            json.put("longitude", model.longitude);
            json.put("latitude", model.latitude);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
            json.put("traceId", System.currentTimeMillis());
            // brandId is sent only when positive, and brandName only with a positive brandId and a
            // non-empty name.
            if (model.brandId > 0) {
                json.put("brandId", model.brandId);
                if (!TextUtils.isEmpty(model.brandName)) {
                    json.put("brandName", model.brandName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/register40");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }

    /**
     * 更新活动
     *
     * @return
     */
    public static RequestEntity updateActivity(ActivitySubmitModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", CommonUtils.getUserInfo().getDadaPin());
            // Unlike registerActivity, actId and actName are optional here and are sent only when
            // actId is non-empty. longitude and latitude are not sent on update.
            if (!TextUtils.isEmpty(model.actId)) {
                json.put("actId", model.actId);
                json.put("actName", model.actName);
            }
            if (!TextUtils.isEmpty(model.stationNo)) {
                json.put("stationNo", model.stationNo);
                json.put("stationName", model.stationName);
            }
            if (!TextUtils.isEmpty(model.orgCode)) {
                // department is sent only for one specific orgCode, and only when orgCode is
                // non-empty. Every other organisation's update omits it.
                if ("81372".equals(model.orgCode)) { // 该机构需要单独上传部门
                    json.put("department", model.department);
                }
                json.put("orgCode", model.orgCode);
                json.put("orgName", model.orgName);
            }
            if (!TextUtils.isEmpty(model.userName)) {
                json.put("userName", model.userName);
            }
            json.put("userPhone", !TextUtils.isEmpty(model.userPhone) ? model.userPhone : CommonUtils.getUserInfo().phone);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
            json.put("traceId", System.currentTimeMillis());
            if (model.brandId > 0) {
                json.put("brandId", model.brandId);
                if (!TextUtils.isEmpty(model.brandName)) {
                    json.put("brandName", model.brandName);
                }
                // spreadRole, taken from toSpreadRole, is sent only when brandId is positive and
                // channel is exactly 2.
                if(model.channel == 2){
                    json.put("spreadRole", model.toSpreadRole);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity re = new RequestEntity(IConstant.BASE_URL, json);
        re.putParam("functionId", "inviter/forPick/update40");
        baseUrl(re);
        re.method = Method.POST;
        return re;
    }

    /**
     * 公告详情
     *
     * @param nid 公告id
     * @return
     */
    public static RequestEntity getInformationDetail(String nid) {
        JSONObject json = new JSONObject();
        try {
            // sno is put whenever a store is selected, even with an empty stationNo. No traceId is
            // set here; baseUrl adds it.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("sno", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("nid", nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "notice/detail");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }


    /**
     * 获取用户高峰时间预警情况
     *
     * @return
     */
    public static RequestEntity getUserPreWarningStatus() {
        JSONObject json = new JSONObject();
        try {
            // This reads the userPin field directly rather than through getUserPin(), and a user
            // must be signed in.
            json.put("userPin", CommonUtils.getUserInfo().userPin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "hamster/getUserPreWarningStatus");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 设置是否接收预警提醒
     *
     * @param type  提醒类型
     * @param value 开关值
     * @return
     */
    public static RequestEntity setUserPreWarningStatus(int type, int value) {
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().userPin);
            // type and value are sent as JSON numbers exactly as given, with no range check.
            json.put("type", type);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "hamster/setUserPreWarningStatus");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 获取赚钱banner类型
     *
     * @return
     */
    public static RequestEntity getMoneyDict() {
        JSONObject json = new JSONObject();
        try {
            // type and source are fixed numbers, and the method takes no input. baseUrl adds
            // traceId and, when a store is selected, stationNo.
            json.put("type", 1);
            json.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "makemoney/dict");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }
    /**
     * 查询赚钱pk列表
     *
     * @param userId 用户id
     * @return
     */
    public static RequestEntity getUserRankingInfo(String userId) {
        JSONObject json = new JSONObject();
        try {
            // userId comes from the caller, not from the signed-in user. appVersion is the gateway
            // form of the version name.
            json.put("userId", userId);
            json.put("appVersion", StatisticsReportUtil.getSoftwareVersionNameForGateWay());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "money/rankTop");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 判断是否需要重新登录接口
     *
     * @return
     */
    public static RequestEntity getIsNeedRelogin(long roleUpdateTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("userPin", CommonUtils.getUserInfo().getUserPin());
            // orgCode reads the selected store directly, so a store must be selected.
            json.put("orgCode", CommonUtils.getSelectedStoreInfo().orgCode);
            json.put("mobile", CommonUtils.getUserInfo().phone);
            json.put("traceId", System.currentTimeMillis());
            // roleUpdateTime is sent only when it is positive, so 0 means no timestamp is sent.
            if (roleUpdateTime > 0) {
                json.put("roleUpdateTime", roleUpdateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "pickGoodsMergeQueryService/queryReLoginInfo");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 获取当前机构未读公告数接口
     *
     * @return
     */
    public static RequestEntity getInformationUnreadCount() {
        JSONObject json = new JSONObject();
        try {
            // With a store selected, the body ends up holding sno plus the stationNo that baseUrl
            // adds, both from the same store. Without a store, only traceId remains.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("sno", CommonUtils.getSelectedStoreInfo().stationNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "notice/unreadcnt");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }


    /**
     * 多点合包搜索框号信息
     *
     * @return
     */
    public static RequestEntity getMultitaskSearchInfo(String searchContent, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // userId and mobile are sent only when a user is signed in. searchContent, pageNum and
            // pageSize are always put.
            if (CommonUtils.getUserInfo() != null) {
                json.put("userId", CommonUtils.getUserInfo().getDadaPin());
                json.put("mobile", CommonUtils.getUserInfo().phone);
            }
            json.put("searchContent", searchContent);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "comblineTaskQuery/searchCombinTask");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }

    /**
     * 获取品牌列表
     *
     * @return
     */
    public static RequestEntity getBrandList() {
        // No fields are put, so no try block is needed. The final body holds only what baseUrl
        // adds: traceId, plus stationNo if a store is selected.
        JSONObject json = new JSONObject();
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "inviter/forPick/brandList");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }


    /**
     * 历史订单统计列表
     *
     * @return
     */
    public static RequestEntity dataStatisticsOrderList(int pageNum, int pageSize, int timeGranularity, int dataType) {
        JSONObject json = new JSONObject();
        try {
            // The station is sent under stationId, and baseUrl adds stationNo as well, so a
            // selected store appears under both keys.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            if (CommonUtils.getUserInfo() != null) {
                json.put("userPin", CommonUtils.getUserInfo().userPin);
            }
            json.put("timeGranularity", timeGranularity);
            json.put("dataType", dataType);
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModePickGoods/dataStatisticsOrderList");
        baseUrl(req);
        req.method = Method.POST;
        return req;
    }

    /**
     * 历史订单统计
     *
     * @return
     */
    public static RequestEntity dataStatistics(int timeGranularity) {
        JSONObject json = new JSONObject();
        try {
            // This is the same scoping as dataStatisticsOrderList, without paging, dataType or
            // traceId; baseUrl supplies the traceId.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                json.put("stationId", CommonUtils.getSelectedStoreInfo().stationNo);
            }
            if (CommonUtils.getUserInfo() != null) {
                json.put("userPin", CommonUtils.getUserInfo().userPin);
            }
            json.put("timeGranularity", timeGranularity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity req = new RequestEntity(IConstant.BASE_URL, json);
        req.putParam("functionId", "taskModePickGoods/dataStatistics");
        req.method = Method.POST;
        baseUrl(req);
        return req;
    }
    /**
     * 补全stationNo与traceId，并附加body、设备信息、签名和用户参数
     */
    public static void baseUrl(RequestEntity req) {
        // stationNo is filled only when a store with a non-empty stationNo is selected and
        // req.json has no stationNo key. A value the builder already put is never overwritten.
        if (CommonUtils.getSelectedStoreInfo() != null && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
            try {
                // get throws when the key is absent, so reaching the catch means the key is
                // missing. The value returned on success is discarded.
                req.json.get("stationNo");
            } catch (Exception e) {
                try {
                    req.json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        try {
            // traceId is handled the same way but needs no selected store. Any request that passes
            // through here leaves with a traceId: the builder's own if it set one, otherwise the
            // current time in milliseconds.
            req.json.get("traceId");
        } catch (Exception e) {
            try {
                req.json.put("traceId", System.currentTimeMillis());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // The body param is the JSON text after both fills, so it includes any stationNo or
        // traceId added above. Changes made to req.json after baseUrl returns reach neither body
        // nor signKey.
        req.putParam("body", req.json.toString());
        CommonUtils.initDeviceInfoStr(req);
        // signKey is the MD5 of req.json's text concatenated with CommonUtils.getSignKey(). It is
        // computed after initDeviceInfoStr has run.
        req.putParam("signKey", MD5Calculator.MD5(req.json.toString() + CommonUtils.getSignKey()));
        // The userPin and userId params are added only for a signed-in user with a non-empty pin,
        // and userId is taken from getDadaPin(). Without such a user, the request still receives
        // its body, device info and signKey.
        if (CommonUtils.getUserInfo() != null && !TextUtils.isEmpty(CommonUtils.getUserInfo().getUserPin())) {
            req.putParam("userPin", CommonUtils.getUserInfo().getUserPin());
            req.putParam("userId", CommonUtils.getUserInfo().getDadaPin());
        }
    }

    // 上报埋点数据
    public static RequestEntity sendDataPoint(String jsonString) {
        // This request never goes through baseUrl. It therefore carries no body param, device
        // info, signKey, stationNo, traceId or user params. The caller's string is sent unchanged
        // in the "json" param.
        // The JSONObject given to the constructor stays empty; only the params below carry data.
        RequestEntity re = new RequestEntity(IConstant.DATA_POINT_URL, new JSONObject());
        // The request goes to IConstant.DATA_POINT_URL instead of IConstant.BASE_URL. logType is
        // the fixed text picker and, like json, travels as a request param.
        re.putParam("json", jsonString);
        re.putParam("logType", "picker");
        re.method = Method.POST;
        return re;
    }
}
