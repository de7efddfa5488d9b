/*
 * Collects analytics events (page views and clicks) as JSON strings and uploads them in batches
 * from a Handler-driven loop. Page views push a PointData onto a history of at most 20 pages,
 * where the previous entry becomes the referrer; clicks are attributed to the newest page. When
 * the network is up, events go to an in-memory queue; when it is down, they are written to a local
 * database. Each tick of the loop first moves queued strings into a cache of up to MAX_CACHE_NUM
 * and sends the cache as one batch; otherwise it sends a batch read from the database. updataflag
 * marks a database upload in flight. Cache batches that fail are saved to the database, and
 * database batches are removed only after a success code.
 */
package com.jd.sortationsystem.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DLog;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.util.datapoint.DataDBHelper;
import com.jd.sortationsystem.util.datapoint.DataPackingUtils;
import com.jd.sortationsystem.util.datapoint.PointData;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPointUtils {
    // 页面无映射名称时的标记
    static String KEY_DATAPOINT_PAGE_NULL = "-1";
    /**
     * Singleton instance; volatile so the double-checked lock in getInstance publishes a fully
     * constructed object.
     */
    private static volatile DataPointUtils handle;
    // 数据长度控制
    private final int MAX_LENGTH = 1024;
    /**
     * Delay in milliseconds between upload checks, also used as the retry delay while offline.
     */
    private final int LOOP_TIME = 2000;

    /**
     * Event strings queued while online; guarded by this object's monitor because addlist and
     * getfromlist both touch it.
     */
    private List<String> mdlist = new ArrayList<String>();
    /**
     * True while an upload is in flight, and checkState skips sending while it is set; it is
     * cleared by a response callback, by an empty queue or database read, or after ten ticks.
     */
    private boolean updataflag = false;
    private HashMap<String, String> pageNameMapDJ = new HashMap<String, String>(); // 页面映射集合
    /**
     * Recent page history, newest last: the last entry supplies the page for clicks and the
     * second-to-last the referrer for page views.
     */
    private ArrayList<PointData> pointListDJ = new ArrayList<PointData>();// 页面队列

    /**
     * Batch of queued strings sent together once it has grown to MAX_CACHE_NUM entries.
     */
    private ArrayList<String> cacheList = new ArrayList<String>();
    private final int MAX_CACHE_NUM = 8;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first constructs this object.
     */
    private MyHandler myHandler = new MyHandler();
    public DataDBHelper dbHelper;

    /**
     * Builds the database helper on the application context, calls deleteHead on it, and schedules
     * the first upload check LOOP_TIME ms later.
     */
    public DataPointUtils() {
        dbHelper = new DataDBHelper(SSApplication.getInstance());
        dbHelper.deleteHead();
        myHandler.trigger();
    }

    public static DataPointUtils getInstance() {
        if (handle == null) {
            synchronized (DataPointUtils.class) {
                if (handle == null) {
                    handle = new DataPointUtils();
                }
            }
        }
        return handle;
    }

    /**
     * 点击数据采集
     *
     * @param actionname
     */
    public void sendDJPointClick(String actionname) {

        JSONObject cjdata = new JSONObject();
        try {
            // Clicks are attributed to the newest page in the history.
            if (pointListDJ.size() > 0) {
                // 取出当前页面集合里面最后一个页面
                cjdata = DataPackingUtils.reportCommonInfoClick(pointListDJ.get(pointListDJ.size() - 1), actionname,
                        new HashMap<String, String>(0));
            } else {
                cjdata = DataPackingUtils.reportCommonInfoClick(new PointData(), actionname,
                        new HashMap<String, String>(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDataPoint(cjdata);
    }

    public void sendDJPointClick(String actionname, boolean isAddPageName, String pageName) {

        JSONObject cjdata = new JSONObject();
        try {
            if (pointListDJ.size() > 0) {
                // 取出当前页面集合里面最后一个页面
                cjdata = DataPackingUtils.reportCommonInfoClick(pointListDJ.get(pointListDJ.size() - 1), actionname,
                        new HashMap<String, String>(0));
            } else {
                cjdata = DataPackingUtils.reportCommonInfoClick(new PointData(), actionname,
                        new HashMap<String, String>(0));
            }
            // pageName is added on top of the packed click fields only when the flag is set.
            if (isAddPageName) {
                cjdata.put("pageName", pageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDataPoint(cjdata);
    }

    public void sendDJPointClick(String actionname, Map params) {

        JSONObject cjdata = new JSONObject();
        // A null or empty params map is replaced by a new empty map, so the packer always receives
        // a non-null map.
        if (params != null && params.size() > 0) {
            try {
                if (pointListDJ.size() > 0) {
                    // 取出当前页面集合里面最后一个页面
                    cjdata = DataPackingUtils.reportCommonInfoClick(pointListDJ.get(pointListDJ.size() - 1), actionname,
                            params);
                } else {
                    cjdata = DataPackingUtils.reportCommonInfoClick(new PointData(), actionname,
                            params);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            try {
                if (pointListDJ.size() > 0) {
                    // 取出当前页面集合里面最后一个页面
                    cjdata = DataPackingUtils.reportCommonInfoClick(pointListDJ.get(pointListDJ.size() - 1), actionname,
                            new HashMap<String, String>());
                } else {
                    cjdata = DataPackingUtils.reportCommonInfoClick(new PointData(), actionname,
                            new HashMap<String, String>());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // With no page recorded yet, both branches report against an empty PointData.
        addDataPoint(cjdata);
    }

    /**
     * 记录开始页
     *
     * @param object
     */
    public void sendDJStartPage(Object object) {
        // Only Activity and androidx Fragment instances are tracked; anything else, including
        // null, returns here.
        if (!(object instanceof Activity) && !(object instanceof Fragment)) {
            return;
        }
        if (object == null) {
            return;
        }
        if (pointListDJ == null) {
            pointListDJ = new ArrayList<PointData>();
        }
        // The page-name map is loaded lazily on the first page view.
        if (pageNameMapDJ == null || pageNameMapDJ.size() <= 0) {
            pageNameMapDJ = DataPackingUtils.initPageNameDJ();
        }

        // 页面过滤
        if (!DataPackingUtils.pageFilterDJ(object.getClass().getSimpleName())) {
            return;
        }

        PointData currentPage = new PointData();
        PointData refPage = new PointData();

        currentPage.name = DataPackingUtils.getDJPageMapName(object); // 获取[映射]统计页面名称
        // A mapped name equal to KEY_DATAPOINT_PAGE_NULL means the page has no mapping, and no
        // view is recorded.
        if (KEY_DATAPOINT_PAGE_NULL.equals(currentPage.name)) {
            return;
        }
        addDJPage(currentPage); // 添加当前页面到队列，保存最后20个页面信息
        // After the add, the second-to-last entry is the previous page; on the first view the
        // referrer stays an empty PointData.
        if (pointListDJ.size() > 1) {
            refPage = pointListDJ.get(pointListDJ.size() - 2);
        } // 引用页

        // 先生成pv参数
        JSONObject pvdata = new JSONObject();

        try {
            pvdata = DataPackingUtils.reportCommonInfoPv(currentPage, refPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 添加数据点
        addDataPoint(pvdata);
    }

    /**
     * 记录开始页（h5打点用）
     *
     * @param pageName
     */
    public void sendDJWebStartPage(String pageName) {

        if (pageName == null) {
            return;
        }
        if (pointListDJ == null) {
            pointListDJ = new ArrayList<PointData>();
        }
        if (pageNameMapDJ == null || pageNameMapDJ.size() <= 0) {
            pageNameMapDJ = DataPackingUtils.initPageNameDJ();
        }


        PointData currentPage = new PointData();
        PointData refPage = new PointData();

        // The H5 page name is used as given, without the class filter or name mapping applied to
        // native pages.
        currentPage.name = pageName;
        addDJPage(currentPage); // 添加当前页面到队列，保存最后20个页面信息
        if (pointListDJ.size() > 1) {
            refPage = pointListDJ.get(pointListDJ.size() - 2);
        } // 引用页

        // 先生成pv参数
        JSONObject pvdata = new JSONObject();

        try {
            pvdata = DataPackingUtils.reportCommonInfoPv(currentPage, refPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 添加数据点
        addDataPoint(pvdata);
    }

    /**
     * 记录开始页（h5打点用）
     *
     * @param pageName
     */
    public void sendDJWebStartPage(String pageName, HashMap<String, String> param, HashMap<String, String> ref_param) {

        if (pageName == null) {
            return;
        }
        if (pointListDJ == null) {
            pointListDJ = new ArrayList<PointData>();
        }
        if (pageNameMapDJ == null || pageNameMapDJ.size() <= 0) {
            pageNameMapDJ = DataPackingUtils.initPageNameDJ();
        }
        // 页面过滤
        if (!DataPackingUtils.pageFilterDJ(pageName.getClass().getSimpleName())) {
            return;
        }

        PointData currentPage = new PointData();
        PointData refPage = new PointData();

        currentPage.name = pageName;
        // Null maps leave the corresponding fields of the new PointData unchanged.
        if (param != null) {
            currentPage.param = param;
        }
        if (ref_param != null) {
            currentPage.ref_param = ref_param;
        }
        addDJPage(currentPage); // 添加当前页面到队列，保存最后20个页面信息
        if (pointListDJ.size() > 1) {
            refPage = pointListDJ.get(pointListDJ.size() - 2);
        } // 引用页

        // 先生成pv参数
        JSONObject pvdata = new JSONObject();

        try {
            pvdata = DataPackingUtils.reportCommonInfoPv(currentPage, refPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 添加数据点
        addDataPoint(pvdata);
    }

    /**
     * 添加数据点
     *
     * @param jsonobj
     */
    public void addDataPoint(JSONObject jsonobj) {

        String jsonobjstr = jsonobj.toString();
        // Online events go to the in-memory queue; offline events are written straight to the
        // database, from which update later reads them.
        if (CommonUtils.getNetworkConnectedState()) {
            // 判断联网状态
            addlist(jsonobjstr);
        } else {
            // 记录到数据库
            dbHelper.record(jsonobjstr);
        }
        DLog.e("dev_point", "addDataPoint=====" + jsonobjstr);
        // trigger cancels any pending check and reschedules it LOOP_TIME ms out, so a burst of
        // events keeps postponing the next check until activity pauses.
        myHandler.trigger();
    }

    /**
     * 添加到集合
     *
     * @param str
     */
    private void addlist(final String str) {
        synchronized (this) {
            mdlist.add(str);
        }
    }

    /**
     * 添加到页面集合
     *
     * @param currentPage
     */
    public void addDJPage(PointData currentPage) {
        // Keeps at most 20 pages: the oldest is dropped before the add, so the size never exceeds
        // 20.
        if (pointListDJ.size() >= 20) {
            // 超过20个页面从头部移除一个页面。
            pointListDJ.remove(0);
        }
        pointListDJ.add(currentPage);
    }

    /**
     * 上传数据库中的数据
     */
    private boolean update() {
        // The flag is set before reading so that checkState won't start another send; it is
        // cleared here only when the database returns nothing.
        updataflag = true;
        // 从数据库读取
        String paramstr = dbHelper.getJson();
        if (paramstr == null) {
            updataflag = false;
            return false;
        }
        // Stored records that don't already start with '[' are wrapped, so the request body is
        // always a JSON array.
        if (!"[".equals(paramstr.substring(0, 1))) {
            paramstr = "[" + paramstr + "]";
        }
        DLog.d("dev_point", "=====update()==paramstr===" + paramstr);
        sendPointRequest(paramstr, 1); // 数据库1
        DLog.e("sendPointRequest", "sendPointRequestDB==========");
        return true;
    }

    private boolean updateCache() {
        String paramstr = getfromlist();
        if (paramstr == null) {
            //已经是所有了
            updataflag = false;
            return false;
        }
        // 未达到缓存上限时先加入缓存
        if (cacheList.size() < MAX_CACHE_NUM) {
            cacheList.add(paramstr);
            myHandler.atonce(100);
            return false;
        }
        // Once the cache holds 8 entries, the ninth string taken triggers a send: List.toString
        // joins the 8 JSON objects as "[a, b, ...]", a JSON array, and the ninth starts the next
        // cache.
        String strlist = cacheList.toString();
        DLog.e("dev_point", "==updateCache=====cacheListSize===" + cacheList.size());
        cacheList.clear();
        cacheList.add(paramstr);

        // Unlike update, this path does not set updataflag.
        sendPointRequest(strlist, 0); //缓存0
        return true;
    }

    private String getfromlist() {
        synchronized (this) {
            if (mdlist.size() == 0) {
                return null;
            }
            String paramstr = mdlist.get(0);
            mdlist.remove(0);
            DLog.e("dev_point", "===getfromlist=====" + "mdlistSize===" + mdlist.size() + "===updataflag===" + updataflag + "===cacheListSize==" + cacheList.size());
            return paramstr;
        }
    }

    /**
     * 发送打点数据
     *
     * @param paramstr
     */
    private void sendPointRequest(final String paramstr, final int sendType) {
        Log.e("dev_point", "sendPointRequest==" + paramstr);
        WebApiFactory.getWebApiImpl().dataPointRequest(PlatformNetRequest.sendDataPoint(paramstr), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult bean) {
                // A response code of 0 counts as success; only then is a database batch removed
                // and the next check run after 100 ms.
                if (bean.code == 0) {
                    Log.d("dev_point", "=====sendPointRequest=====onSuccess");
                    if (sendType == 1) {
                        //来源于数据库的删除数据库内
                        dbHelper.remove();
                    }
                    updataflag = false;
                    myHandler.atonce(100);
                } else {
                    Log.d("dev_point", "=====onFailure=====code = " + bean.code + "  msg=" + bean.msg);
                    // A cache batch is saved to the database on a non-zero code, and updataflag is
                    // not cleared here, so sending waits for another clear or the ten-tick reset.
                    if (sendType == 0) {
                        // 记录到数据库
                        dbHelper.record(paramstr);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // 请求失败时调用此方法
                Log.d("dev_point", "=====onFailure=====onSuccess");
                updataflag = false;
                // A failed cache batch is persisted so it can be retried from the database; a
                // failed database batch is not removed.
                if (sendType == 0) {
                    // 记录到数据库
                    dbHelper.record(paramstr);
                }
            }

        });

    }

    /**
     * 将缓存中的数据保存到db
     */
    public void exit() {
        // Pending cache entries are written to the database as one List.toString array string.
        if (cacheList != null && cacheList.size() > 0) {
            DLog.d("dev_point", "=====exit()==dbHelper.record===" + cacheList.toString());
            dbHelper.record(cacheList.toString());
            cacheList.clear();
        }
    }


    /**
     * Counts handled messages; it is read only by the log line.
     */
    public int num;

    public class MyHandler extends Handler {
        private int loop = 0;
        private long curtimer = 0;

        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 runs a check, but every message increments num.
            if (msg.what == 0) {
                checkState();
            }
            num++;
            DLog.e("dev_point", "checknum = " + num + " msg.what = " + msg.what + " loop = " + loop);
            super.handleMessage(msg);
        }

        public void trigger() {
            removeMessages(0);
            // Removing first keeps at most one check pending.
            sendEmptyMessageDelayed(0, LOOP_TIME);
        }


        public void atonce(int timedelay) {
            removeMessages(0);
            sendEmptyMessageDelayed(0, timedelay);
        }

        /**
         * While offline, this only retries after LOOP_TIME. Online, it schedules the next tick
         * unless ten ticks have passed without a send, then tries the cache before the database.
         */
        private void checkState() {
            // 没有网络时延迟再检查
            if (!CommonUtils.getNetworkConnectedState()) {
                sendEmptyMessageDelayed(0, LOOP_TIME);
                return;
            }

            loop++;
            // loop counts ticks since the last send. On the tenth it resets to 0, force-clears
            // updataflag and schedules nothing, so the loop stays idle until trigger or atonce is
            // called again.
            if (loop < 10) {
                sendEmptyMessageDelayed(0, LOOP_TIME);
            } else {
                loop = 0;
                updataflag = false;
            }

            if (updataflag) {
                return;
            }

            // Any send resets the idle-tick count.
            if (updateCache()) {
                loop = 0;
                return;
            }

            if (update()) {
                loop = 0;
                return;
            }
        }
    }
}
