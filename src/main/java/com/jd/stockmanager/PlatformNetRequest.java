/*
 * Builds an unsent RequestEntity for each backend operation the app calls, all aimed at
 * IConstant.BASE_URL, with the operation chosen by a functionId parameter. Each public factory
 * either fills a JSONObject by hand, usually adding the warehouseId of the store currently
 * selected in CommonUtils, or serializes a request object with GsonUtil, and then sets GET or
 * POST. Every path ends in the private baseUrl helper. That helper stamps a traceId, copies the
 * finished JSON into the body parameter, adds device info, signs the JSON with MD5, and attaches
 * the stored user's identifiers when present. The class keeps no state of its own; it reads
 * session data from CommonUtils at build time and leaves sending the entity to the caller.
 */
package com.jd.stockmanager;

import android.text.TextUtils;

import com.jd.appbase.network.Method;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.MD5Calculator;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.stockmanager.abnormal.SkuToAbnormalRequest;
import com.jd.stockmanager.abnormal.UploadFileRequest;
import com.jd.stockmanager.allocate.AllocationSubmitRequest;
import com.jd.stockmanager.entity.CreateWarehouseInRequest;
import com.jd.stockmanager.entity.RetreatWarehouseRequest;
import com.jd.stockmanager.inventory.InventoryBillDetailVO;
import com.jd.stockmanager.news.GetStockWarningRequest;
import com.jd.stockmanager.replenishment.CarrefourWarehouseInRequest;
import com.jd.stockmanager.replenishment.SubmitReplenishmentRequest;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderRequest;
import com.jd.stockmanager.rk_instorage.entity.SaveStorageSkuOperateRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static factories. Values read from CommonUtils are taken at the moment a
 * factory runs, so an entity built before the store selection changes keeps the old warehouseId.
 */
public class PlatformNetRequest {

    //按条码查询商品接口
    public static RequestEntity getCarrefourSkuList(String upc) {
        // Reads the selected store on every call, so a store must be selected first. If
        // getSelectedStoreInfo() returned null, the resulting NullPointerException would not be
        // caught by the JSONException handler below and would reach the caller.
        JSONObject object = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null upc sends
            // no upc field at all rather than a JSON null. The same holds for every String
            // argument in this class.
            object.put("upc", upc);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);

        } catch (JSONException e) {
            // A JSONException only prints its stack trace. The request is still built and returned
            // with whatever keys were put before the failure, so the caller cannot tell a partial
            // body from a full one.
            e.printStackTrace();
        }
        // Every field must be in place before baseUrl runs, because baseUrl serializes
        // requestEntity.json into the body parameter and the signature at that moment.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        // All operations here share IConstant.BASE_URL, so this functionId value is the only thing
        // that distinguishes one request from another.
        requestEntity.putParam("functionId", "warehouse/getCarrefourSkuList");
        // The order of setting method and calling baseUrl does not matter, since baseUrl never
        // reads method. Factories in this class use either order.
        requestEntity.method = Method.GET;
        // Serializes and signs the JSON, so any change to requestEntity.json after this call would
        // appear in neither body nor signKey.
        baseUrl(requestEntity);
        return requestEntity;
    }
    //提交入库单
    public static RequestEntity submitCarrefourWarehouseIn(CarrefourWarehouseInRequest warehouseInRequest) {
        // Gson-based factories send the request object's fields exactly as they are, with no
        // selected-store id added. baseUrl still reads requestEntity.json, so these factories
        // depend on the String constructor exposing the serialized text as that object.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(warehouseInRequest));
        requestEntity.putParam("functionId", "warehouse/submitCarrefourWarehouseIn");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }
    //登录接口
    public static RequestEntity jdLogin(String jdPin, String pass) {
        // When no user info with a non-empty pin is stored, baseUrl adds no userPin or userId
        // parameters. In that case this request identifies the user only through userName and
        // password, which travel inside body and feed into the signature.
        JSONObject object = new JSONObject();
        try {
            object.put("userName", jdPin);
            object.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/httpsLogin");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //获取单据列表
    public static RequestEntity getRkOrderList(String warehouseInId) {
        // warehouseInId is a String and goes out as a JSON string. The warehouseId from the
        // selected store keeps whatever type that field has.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseInId", warehouseInId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getWarehouseInList");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //获取首页的统计数据
    public static RequestEntity getHomePageCount() {
        // Sends both warehouseId and warehouseType of the selected store. getRkOrderDetailInfo,
        // getAllocationBillDetail and getAllocationSetDetail also send this pair, while most other
        // factories send warehouseId alone.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("warehouseType", CommonUtils.getSelectedStoreInfo().warehouseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getHomePageCount");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }

    //获取盘点单列表
    public static RequestEntity getCommodityInventoryList(long warehouseId) {
        // Takes warehouseId from the caller instead of the selected store, so it can target a
        // warehouse other than the current selection. A long is written as a JSON number and is
        // never omitted, even when it is 0.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/getInventoryBills");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }

    //盘点明细
    public static RequestEntity getCommodityInventoryDetail(long warehouseId, long inventoryNo) {
        // Both ids are longs and go out as JSON numbers. getInventorySkuInfoNotIn and
        // getInventorySkuListByUpc take inventoryNo as a String, which serializes as a JSON string
        // instead.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", warehouseId);
            object.put("inventoryNo", inventoryNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/getInventoryBillDetail");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }

    //保存盘点单初盘
    public static RequestEntity saveCommodityDataOfInventory(long inventoryNo, long skuId, int goodCheckQty, String newCellCode) {

        // Shares the functionId inventory/saveInventorySkuInfo with saveCommodityDataOfCheck. In
        // the body, inventoryFlag 0 here versus 1 there marks the difference, along with the
        // quantity shape: a single goodCheckQty and newCellCode here, a batch list there.
        JSONObject object = new JSONObject();
        try {
            object.put("inventoryNo", inventoryNo);
            object.put("inventoryFlag", 0);
            object.put("skuId", skuId);
            object.put("goodCheckQty", goodCheckQty);
            object.put("newCellCode", newCellCode);
        } catch (Exception e) {
            // This handler catches every Exception, not just JSONException. Any failure among the
            // puts is printed, and the request is still returned with the keys added so far.
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/saveInventorySkuInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //保存盘点单复盘
    public static RequestEntity saveCommodityDataOfCheck(long inventoryNo, long skuId, List<InventoryBillDetailVO.InventorySkuBatchVO> inventorySkuBatchVOList) {

        // Second pass of the same save operation: inventoryFlag is fixed at 1, and quantities are
        // reported per production-date batch instead of as a single figure.
        JSONObject object = new JSONObject();
        try {
            object.put("inventoryNo", inventoryNo);
            object.put("inventoryFlag", 1);
            object.put("skuId", skuId);
            // Each non-null batch becomes an object with produceDateStr and goodCheckQty. For
            // example, batches (A, 3), null, (B, 5) yield an array of two objects, and an empty
            // list yields an empty array.
            JSONArray jsonArray = new JSONArray();
            // A null list throws NullPointerException here. The broad catch below swallows it, so
            // the body keeps inventoryNo, inventoryFlag and skuId but has no
            // inventorySkuBatchVOList key.
            for (InventoryBillDetailVO.InventorySkuBatchVO vo : inventorySkuBatchVOList) {
                if (vo != null) {
                    JSONObject inventoryObj = new JSONObject();
                    inventoryObj.put("produceDateStr", vo.produceDateStr);
                    inventoryObj.put("goodCheckQty", vo.goodCheckQty);
                    jsonArray.put(inventoryObj);
                }
            }
            // The array is put only after the loop finishes, so a failure inside the loop leaves
            // the key out entirely rather than sending a partial list.
            object.put("inventorySkuBatchVOList", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/saveInventorySkuInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }

    //检查是否有异常数据
    public static RequestEntity getInventoryAbnormalNum(long warehouseId, long inventoryNo) {
        // Takes both ids from the caller, like getCommodityInventoryDetail, and does not consult
        // the selected store.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", warehouseId);
            object.put("inventoryNo", inventoryNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/getInventoryAbnormalNum");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //完成单据
    public static RequestEntity submitInventoryBill(long warehouseId, long inventoryNo, String reviewFlag, String rejectReason, int status) {

        // reviewFlag and rejectReason are Strings, so each disappears from the body when null.
        // status is an int and is always present, so 0 is sent as 0 rather than omitted.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", warehouseId);
            object.put("inventoryNo", inventoryNo);
            object.put("reviewFlag", reviewFlag);
            object.put("rejectReason", rejectReason);
            object.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/submitInventoryBill");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //获取所有的仓库
    public static RequestEntity getTreasuryList(int warehouseType) {

        // Does not touch the selected store, so it can run before any store has been chosen. The
        // warehouseType filter is the only field the caller supplies.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseType", warehouseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getWarehouseList");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //获取单据详情列表
    public static RequestEntity getRkOrderDetailInfo(String warehouseInId) {
        // getSelectedStoreInfo is called separately for the id and the type. Both reads happen
        // within this call, so they reflect the selection at build time.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseInId", warehouseInId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("warehouseType", CommonUtils.getSelectedStoreInfo().warehouseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouseIn/getWarehouseInInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //校验数据
    public static RequestEntity checkWarehouseIn(FinishRkOrderRequest request) {

        // Unlike finishRkOrder, this leaves request.warehouseId untouched. The body therefore
        // carries whatever warehouseId the caller set on the FinishRkOrderRequest, including none.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseIn/checkWarehouseIn");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //获取出库单详情
    public static RequestEntity getWarehouseOutInfo(String warehouseOutId) {
        // Same shape as getRkOrderList, but keyed by warehouseOutId instead of warehouseInId.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseOutId", warehouseOutId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouseOut/getWarehouseOutInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //完成入库单
    public static RequestEntity finishRkOrder(FinishRkOrderRequest request) {

        // Mutates the caller's object: warehouseId is overwritten with the selected store's id
        // before serialization. Any value the caller set is discarded, and the object still holds
        // the new value after this returns.
        request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseIn/finishWarehouseIn");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }

    /**
     * 完成 出库
     */
    public static RequestEntity finishwarehouseOut(FinishRkOrderRequest request) {

        // Applies the same warehouseId override as finishRkOrder. The two share
        // FinishRkOrderRequest and differ only in functionId.
        request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouseOut/finishwarehouseOut");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //获取商品信息
    public static RequestEntity getSkuStockInfo(String sourceCell, String upc) {

        // Identifies stock by source cell plus barcode in the selected warehouse. saveSkuStockInfo
        // sends the same sourceCell and upc keys, together with skuId, movedQty and targetCell.
        JSONObject object = new JSONObject();
        try {
            object.put("sourceCell", sourceCell);
            object.put("upc", upc);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "movement/getSkuStockInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }


    //完成移库
    public static RequestEntity saveSkuStockInfo(String sourceCell, String upc, String skuId, long movedQty, String targetCell) {

        // skuId arrives as a String and is sent as a JSON string, while movedQty is a long sent as
        // a number. No check here compares movedQty with the stock that getSkuStockInfo reported.
        JSONObject object = new JSONObject();
        try {
            object.put("sourceCell", sourceCell);
            object.put("upc", upc);
            object.put("skuId", skuId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("movedQty", movedQty);
            object.put("targetCell", targetCell);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "movement/saveSkuStockInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }

    //获取转异常的基础数据
    public static RequestEntity getToAbnormalSkuInfo(String upc, String produceDateStr, int stockType) {
        // produceDateStr is passed through as text with no parsing or formatting here, so its
        // format is whatever the caller supplies. stockType is an int and is always sent.
        JSONObject object = new JSONObject();
        try {
            object.put("upc", upc);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("produceDateStr", produceDateStr);
            object.put("stockType", stockType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "abnormal/getToAbnormalSkuInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;

    }

    //上传图片的
    public static RequestEntity uploadFile(UploadFileRequest uploadFileRequest) {
        // The upload payload is whatever UploadFileRequest serializes to through GsonUtil. It goes
        // into the same body parameter and the same MD5 signature as every other request in this
        // class.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(uploadFileRequest));
        requestEntity.putParam("functionId", "warehouse/uploadFile");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;
    }

    //转异常
    public static RequestEntity operateSkuToAbnormal(SkuToAbnormalRequest skuToAbnormalRequest) {
        // Warehouse context comes only from fields the caller set on SkuToAbnormalRequest. Neither
        // this method nor baseUrl adds the selected store's id.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(skuToAbnormalRequest));
        requestEntity.putParam("functionId", "abnormal/operateSkuToAbnormal");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }

    //根据条码查询未盘点商品
    public static RequestEntity getInventorySkuInfoNotIn(String upc, String inventoryNo) {
        // Combines barcode, inventory bill and selected warehouse. getInventorySkuListByUpc sends
        // the same three keys to a different functionId.
        JSONObject object = new JSONObject();
        try {
            object.put("upc", upc);
            object.put("inventoryNo", inventoryNo);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/getInventorySkuInfoNotIn");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }

    //调拨的接口
    public static RequestEntity getAllocationBills(String warehouseOutId) {
        // Despite the allocation comment, this requests functionId warehouse/getWarehouseOutList
        // keyed by warehouseOutId, the same key that getWarehouseOutInfo uses.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseOutId", warehouseOutId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getWarehouseOutList");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }

    //调拨单据接口的详情
    public static RequestEntity getAllocationBillDetail(String status, long allocationId, String allocationCode) {
        // status is a String and allocationId a long. A null status is dropped from the body,
        // while allocationId is always present as a number.
        JSONObject object = new JSONObject();
        try {
            object.put("allocationId", allocationId);
            object.put("status", status);
            object.put("allocationCode", allocationCode);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("warehouseType", CommonUtils.getSelectedStoreInfo().warehouseType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "allocation/getAllocationBillDetail");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }

    //通过条码获取商品信息
    public static RequestEntity getWarehouseSkuInfo(String upc) {
        // Sends the same two keys as the first barcode lookup in this class, but to
        // warehouse/getWarehouseSkuInfo.
        JSONObject object = new JSONObject();
        try {
            object.put("upc", upc);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getWarehouseSkuInfo");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }

    //完成调拨单
    public static RequestEntity submitAllocationBill(AllocationSubmitRequest allocationSubmitRequest) {
        // The body comes entirely from AllocationSubmitRequest; no warehouseId is injected.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(allocationSubmitRequest));
        requestEntity.putParam("functionId", "allocation/submitAllocationBill");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //完成调拨集合单
    public static RequestEntity submitAllocationSet(String barCode, String stationSignUrl, String deliverySignUrl) {

        // stationSignUrl and deliverySignUrl are passed as plain strings with no check here. A
        // null value drops its key from the body.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("barCode", barCode);
            object.put("stationSignUrl", stationSignUrl);
            object.put("deliverySignUrl", deliverySignUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "allocation/submitAllocationSet");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    //调拨集合单的详情
    public static RequestEntity getAllocationSetDetail(String barCode) {
        // Keys the collection bill by barCode alone and adds the selected store's id and type.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("warehouseType", CommonUtils.getSelectedStoreInfo().warehouseType);
            object.put("barCode", barCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "allocation/getAllocationSetDetail");
        baseUrl(requestEntity);
        requestEntity.method = Method.GET;
        return requestEntity;
    }


    /**
     * 保存记录时间
     *
     * @param orderId     单号
     * @param type        作业类型
     * @param skuId       商品skuId
     * @param operateTime 记录时间
     */
    public static RequestEntity saveSkuOperateTime(String orderId, int type, String skuId, long operateTime) {
        // type and operateTime are primitives, so both are always present as numbers. operateTime
        // is sent exactly as given, with no unit conversion here.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("orderId", orderId);
            object.put("type", type);
            object.put("skuId", skuId);
            object.put("operateTime", operateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/saveSkuOperateTime");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;
    }

    /**
     * 保存记录数量
     *
     * @param orderId        单号
     * @param type           作业类型
     * @param quickOperation 快捷操作ID
     * @param id             记录id
     * @param skuId          商品skuId
     * @param operateQty     商品数量
     * @param operateTime    记录时间
     * @param remark         记录备注
     */
    public static RequestEntity saveSkuOperateQuantity(String orderId, String type, String quickOperation, String id, String skuId, String operateQty, String operateTime, String remark) {
        // Every argument is a String, so numeric-looking values such as operateQty and operateTime
        // reach the server as JSON strings. saveStorageSkuOperateQuantity targets the same
        // functionId, but its field types follow SaveStorageSkuOperateRequest.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("orderId", orderId);
            object.put("type", type);
            // A null id or quickOperation leaves that key out of the body rather than sending it
            // empty.
            object.put("id", id);
            object.put("quickOperation", quickOperation);
            object.put("skuId", skuId);
            object.put("operateQty", operateQty);
            object.put("operateTime", operateTime);
            object.put("remark", remark);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/saveSkuOperateQuantity");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;
    }

    /**
     * 保存记录数量(放货 、  放货调整 、 补货、  补货调整)
     */
    public static RequestEntity saveStorageSkuOperateQuantity(SaveStorageSkuOperateRequest saveStorageSkuOperateRequest) {
        // Same functionId as saveSkuOperateQuantity, but the body is built by Gson from the
        // request object instead of from String arguments.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(saveStorageSkuOperateRequest));
        requestEntity.putParam("functionId", "warehouse/saveSkuOperateQuantity");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;
    }

    //调拨
    public static RequestEntity reviewAllocationBill(String allocationId, String reviewFlag) {

        // allocationId is a String here, unlike the long allocationId in getAllocationBillDetail,
        // so it is sent as a JSON string.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("allocationId", allocationId);
            object.put("reviewFlag", reviewFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "allocation/reviewAllocationBill");
        baseUrl(requestEntity);
        requestEntity.method = Method.POST;
        return requestEntity;

    }


    /**
     * 获取一批拣货单
     */
    public static RequestEntity getPickingBillList(String sortingBillCode) {

        // The picking, sorting and cabinet factories that follow all start with the selected
        // store's warehouseId and then add their bill or task identifiers.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getPickingBillList");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取拣货单拣货
     */
    public static RequestEntity getPickingBillDetail(String sortingBillCode, int sortingProductType) {

        // savePickingSkuInfo and submitPickingBill take the same sortingBillCode and
        // sortingProductType pair that this lookup sends.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("sortingProductType", sortingProductType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getPickingBillDetail");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 保存拣货单商品
     */
    public static RequestEntity savePickingSkuInfo(String sortingBillCode, int sortingProductType, long skuId, int factQty, int isSureSave, long operateTime) {
        // isSureSave is an int flag passed through unchanged; this method does not check which
        // values it may take. operateTime is a long and is always sent.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("sortingProductType", sortingProductType);
            object.put("skuId", skuId);
            object.put("factQty", factQty);
            object.put("isSureSave", isSureSave);
            object.put("operateTime", operateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/savePickingSkuInfo");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成拣货单拣货
     */
    public static RequestEntity submitPickingBill(String sortingBillCode, int sortingProductType) {
        // Sends only the bill code and product type. Per-sku quantities are sent separately
        // through savePickingSkuInfo.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("sortingProductType", sortingProductType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/submitPickingBill");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取分拣单
     */
    public static RequestEntity getSortingBillList(String sortingBillCode) {
        // Sends only the selected warehouseId and the bill code.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getSortingBillList");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取分拣单详情
     */
    public static RequestEntity getSortingBillDetail(String sortingBillCode) {
        // The body is identical to getSortingBillList; only the functionId differs.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getSortingBillDetail");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取分拣商品详情
     */
    public static RequestEntity getSortingBillProductDetail(String sortingBillCode, long skuId) {
        // Adds skuId as a JSON number to narrow the sorting-bill lookup to one product.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("skuId", skuId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getSortingBillProductDetail");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 保存订单分拣商品
     */
    public static RequestEntity saveSortingSkuInfo(String sortingBillCode, long skuId, long operateTime) {
        // Unlike savePickingSkuInfo, this sends no quantity, only the sku and operateTime.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("skuId", skuId);
            object.put("operateTime", operateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/saveSortingSkuInfo");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成分拣单
     */
    public static RequestEntity submitSortingBill(String sortingBillCode, int isCreateHeldUp) {
        // isCreateHeldUp is an int flag and is always written, so 0 is sent explicitly rather than
        // left out.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("sortingBillCode", sortingBillCode);
            object.put("isCreateHeldUp", isCreateHeldUp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/submitSortingBill");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取柜间调拨任务列表
     */
    public static RequestEntity queryCabinetAllocationTask(String taskId) {
        // A null taskId drops the key, leaving only warehouseId in the body.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("taskId", taskId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/queryCabinetAllocationTask");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 获取柜间调拨详情
     */
    public static RequestEntity getCabinetAllocationTaskDetail(String taskId, String allocationCode) {
        // Adds allocationCode to the task id, and the cabinet calls below repeat the same pair.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("taskId", taskId);
            object.put("allocationCode", allocationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getCabinetAllocationTaskDetail");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 查询调拨商品
     */
    public static RequestEntity scanCabinetAllocationSku(String taskId, String allocationCode, String upc) {
        // Looks a product up by barcode within the task and allocation. saveCabinetAllocationSku
        // then takes the numeric skuId and a dueQty.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("taskId", taskId);
            object.put("allocationCode", allocationCode);
            object.put("upc", upc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/scanCabinetAllocationSku");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 调拨柜间商品
     */
    public static RequestEntity saveCabinetAllocationSku(String taskId, String allocationCode, long skuId, int dueQty) {
        // dueQty is an int written as a JSON number. There is no range check here, so zero or
        // negative values are sent as given.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("taskId", taskId);
            object.put("allocationCode", allocationCode);
            object.put("skuId", skuId);
            object.put("dueQty", dueQty);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/saveCabinetAllocationSku");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * 完成柜间调拨任务
     */
    public static RequestEntity finishCabinetAllocation(String taskId, String allocationCode) {
        // Sends the same task and allocation pair as the calls above, without any sku data.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("taskId", taskId);
            object.put("allocationCode", allocationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/finishCabinetAllocation");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }


    /**
     * 按条码查询商品接口
     */
    public static RequestEntity querySkuListByUpc(String code) {
        // Delegates to the two-argument overload with 0 as its second argument.
        return querySkuListByUpc(code, 0);
    }

    /**
     * 按条码查询商品接口
     *
     * @param code
     * @param columbusVender 按条码查询时,是否包含columbus商户商品
     */
    public static RequestEntity querySkuListByUpc(String code, int columbusVender) {
        // The second argument is written as an int flag next to the barcode. Callers using the
        // one-argument overload always send 0.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("upc", code);
            object.put("columbusVender", columbusVender);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/querySkuListByUpc");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    /**
     * 待上架单据查询接口
     */
    public static RequestEntity queryToPrintSkuInfo(String barCode) {
        // The barCode argument is sent under the key upc, not barCode.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("upc", barCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/queryToPrintSkuInfo");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    /**
     * 根据upc获取盘点信息
     */
    public static RequestEntity getInventorySkuListByUpc(String inventoryNo, String upc) {
        // The parameter order is inventoryNo then upc, the reverse of
        // getInventorySkuInfoNotIn(upc, inventoryNo). Both are Strings, so swapped arguments still
        // compile.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("upc", upc);
            object.put("inventoryNo", inventoryNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "inventory/getInventorySkuListByUpc");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    //打包
    public static RequestEntity packSortingBill(String sortingBillCode, long skuId, long inWarehouseId) {
        // inWarehouseId is a separate caller-supplied id sent beside the selected store's
        // warehouseId; the two keys are distinct. This request is built as GET.
        JSONObject object = new JSONObject();
        try {
            object.put("sortingBillCode", sortingBillCode);
            object.put("skuId", skuId);
            object.put("inWarehouseId", inWarehouseId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/packSortingBill");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    //获取所有打包的商品
    public static RequestEntity getSortingBillPack(String sortingBillCode, long skuId, long inWarehouseId) {
        // Sends the same four keys as packSortingBill; only the functionId differs.
        JSONObject object = new JSONObject();
        try {
            object.put("sortingBillCode", sortingBillCode);
            object.put("skuId", skuId);
            object.put("inWarehouseId", inWarehouseId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getSortingBillPack");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //封箱上传
    public static RequestEntity sealSortingBill(String sortingBillCode, long skuId, int factQty, long inWarehouseId) {
        // Adds factQty to the packSortingBill keys and, like the other two pack calls, uses GET.
        JSONObject object = new JSONObject();
        try {
            object.put("sortingBillCode", sortingBillCode);
            object.put("skuId", skuId);
            object.put("factQty", factQty);
            object.put("inWarehouseId", inWarehouseId);
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/sealSortingBill");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * Builds one of two bodies depending on updateType. The quantity arguments that the chosen
     * branch does not use are simply not sent.
     */
    public static RequestEntity updateProductQty(String skuId, int updateType, int firstStationQty, int maxQty, int minQty) {
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("skuId", skuId);
            object.put("type", updateType);//10:货架修改;其他:调整阈值;
            // updateType 10 with firstStationQty 5 sends type 10 and qty 5, ignoring maxQty and
            // minQty. Any other type, such as 20 with maxQty 50 and minQty 10, sends maxStock 50
            // and safetStock 10 and no qty.
            if (updateType == 10) {
                object.put("qty", firstStationQty);
            } else {
                object.put("maxStock", maxQty);
                object.put("safetStock", minQty);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/updateProductQty");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //库存预警
    public static RequestEntity getStockWarningProducts(GetStockWarningRequest request) {
        // Filters come entirely from GetStockWarningRequest. No selected-store id is added, so the
        // caller must set any warehouse field it needs.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "hamster/getStockWarningProducts");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //查询二级类别
    public static RequestEntity queryCategorys() {
        JSONObject object = new JSONObject();
        try {
            // Reads userPin straight from getUserInfo without the null check that baseUrl
            // performs, so user info must already exist; a null would throw NullPointerException
            // past the JSONException handler. baseUrl then adds the same pin again as a parameter.
            object.put("userPin", CommonUtils.getUserInfo().userPin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/queryCategorys");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //创建入库单
    public static RequestEntity createWarehouseIn(CreateWarehouseInRequest request) {
        // The body is built wholly from CreateWarehouseInRequest and sent as POST.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "hamster/createWarehouseIn");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }


    //补货单列表
    public static RequestEntity getReplenishmentRecord(String paramNo) {
        // paramNo is a free-form String filter; when null, only warehouseId is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("paramNo", paramNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getReplenishmentRecord");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //获取补货的详情
    public static RequestEntity getReplenishmentDetails(long replenishmentId) {
        // replenishmentId is a long, so it is always present as a number.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("replenishmentId", replenishmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/getReplenishmentDetails");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    //完成补货
    public static RequestEntity submitReplenishment(SubmitReplenishmentRequest request) {
        // The body comes entirely from SubmitReplenishmentRequest.
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(request));
        requestEntity.putParam("functionId", "warehouse/submitReplenishment");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }
    ///补货商品上报
    public static RequestEntity submitRepleProduct(long replenishmentId,long id,long skuId,String skuName, int factInQty, int maxQty) {
        // maxQty is sent under maxStock, the same key that updateProductQty uses in its threshold
        // branch. replenishmentId, id and skuId are longs, so 0 is sent rather than omitted.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("replenishmentId", replenishmentId);
            object.put("id", id);
            object.put("skuId", skuId);
            object.put("skuName", skuName);
            object.put("factInQty", factInQty);

            object.put("maxStock", maxQty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/submitRepleProduct");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }



    /**
     * skuStr is forwarded as a single string, with no parsing or splitting here.
     */
    public static RequestEntity getReturnProduct(String skuStr) {
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
            object.put("skuStr", skuStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/getReturnProduct");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }

    //查询仓库看板数据
    public static RequestEntity queryWmsBoardData() {
        // The body holds one key, the selected warehouseId, before baseUrl adds traceId.
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", CommonUtils.getSelectedStoreInfo().warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "warehouse/queryWmsBoardData");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    /**
     * The body comes entirely from RetreatWarehouseRequest and is sent as POST.
     */
    public static RequestEntity createReturnOrder(RetreatWarehouseRequest retreatWarehouseRequest) {
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, GsonUtil.objectToJson(retreatWarehouseRequest));
        requestEntity.putParam("functionId", "hamster/createReturnOrder");
        requestEntity.method = Method.POST;
        baseUrl(requestEntity);
        return requestEntity;
    }

    /**
     * Both values come from the caller, and the selected store is not consulted. searchDate is
     * passed as text with no format check.
     */
    public static RequestEntity queryStationData(long warehouseId, String searchDate) {
        JSONObject object = new JSONObject();
        try {
            object.put("warehouseId", warehouseId);
            object.put("searchDate", searchDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestEntity requestEntity = new RequestEntity(IConstant.BASE_URL, object);
        requestEntity.putParam("functionId", "hamster/queryStationData");
        requestEntity.method = Method.GET;
        baseUrl(requestEntity);
        return requestEntity;
    }


    // 补充traceId、body、设备信息、签名及用户信息等公共参数
    private static void baseUrl(RequestEntity requestEntity) {
        try {
            // traceId is written into the JSON before serialization, so both body and signature
            // include it. Its value is the build time in epoch milliseconds, and it overwrites any
            // traceId a factory might have put.
            requestEntity.json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body is a string snapshot of the JSON taken at this point. Later puts into
        // requestEntity.json would not change it.
        requestEntity.putParam("body", requestEntity.json.toString());
        // Runs after body is fixed and before signing. The signature below is taken from
        // requestEntity.json again rather than from the stored body string.
        CommonUtils.initDeviceInfoStr(requestEntity);
        // The signature input is the JSON text followed directly by the key from
        // CommonUtils.getSignKey(), with no separator. For example, JSON text T and key K give MD5
        // of T followed by K.
        String signKey = requestEntity.json.toString() + CommonUtils.getSignKey();
        requestEntity.putParam("signKey", MD5Calculator.MD5(signKey));
        // User parameters are added only when user info exists and its pin is non-empty. With no
        // stored user or an empty pin, the request goes out without userPin or userId.
        if (CommonUtils.getUserInfo() != null && !TextUtils.isEmpty(CommonUtils.getUserInfo().getUserPin())) {
            requestEntity.putParam("userPin", CommonUtils.getUserInfo().getUserPin());
            // userId is filled from a different getter than userPin on the same user info object,
            // so the two parameters can carry different values.
            requestEntity.putParam("userId", CommonUtils.getUserInfo().getDadaPin());
        }

    }
}
