/*
 * Sends the app's network requests through a Retrofit service and turns each raw response into a
 * BaseResult subclass that the caller receives through HttpRequestCallBack. Each request method
 * builds a Call from the request's parameter map, calls onStart, then enqueues the call. The
 * asynchronous callback reads the body as a string and parses it with parserT on a new instance of
 * the given class. Codes 200, 201 and 202 end the session and open LoginActivity, 301 opens
 * LowVersionDisableActivity, and any other code goes to onSuccess. netRequest routes its work
 * through getNetRequest, which only parses and reports, and applies the same code rules in a
 * wrapping callback.
 */
package com.jd.sortationsystem.retrofit;

import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.Method;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.network.WebApiInterface;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.LowVersionDisableActivity;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.exception.NetWorkBusinessException;
import com.jd.sortationsystem.exception.NetWorkException;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class RetrofitWebApiImpl implements WebApiInterface {

    /**
     * Created on the first getIns call and returned by every later call.
     */
    private static RetrofitWebApiImpl instance;

    /**
     * Private, so the only way to get an instance is getIns.
     */
    private RetrofitWebApiImpl() {

    }

    /**
     * Built once per instance from the helper with BASE_URL and the application context.
     * Retrofit's create returns a proxy that implements the annotated interface methods, and every
     * request method here sends its call through this proxy.
     */
    private final WebServiceInterface mWebServiceInterface = new RetrofitHelper.Builder()
            .setBASE_URL(IConstant.BASE_URL)
            .build()
            .getRetrofit(SSApplication.getInstance())
            .create(WebServiceInterface.class);

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static RetrofitWebApiImpl getIns() {
        if (instance == null) {
            synchronized (RetrofitWebApiImpl.class) {
                if (instance == null) {
                    instance = new RetrofitWebApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the params as form fields to BASE_URL plus a trailing slash, then routes the parsed
     * result by its code. The caller's onStart runs before the call is queued, and exactly one of
     * onSuccess or onFailure follows later from the Retrofit callback.
     */
    @Override
    public <T> void postRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<T> callBack) {
        LogUtils.i("network", "入参" + requestEntity.toString());
        // The @Url argument replaces the Retrofit instance's base URL for this call, so the
        // address comes only from this string.
        Call<ResponseBody> call = mWebServiceInterface.postWithMap(IConstant.BASE_URL + "/", requestEntity.getParams());
        // onStart runs before enqueue so the caller can react, for example by showing progress,
        // before any response can arrive.
        if (callBack != null) callBack.onStart();
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit gives a null body for responses whose HTTP status is not
                    // successful, and puts the content in errorBody instead.
                    ResponseBody body = response.body();
                    if (body == null) {
                        try {
                            // The error body is read here, and the caller then gets onFailure.
                            response.errorBody().string();
                            // The content of the error body is not inspected, so every such
                            // response reaches the caller as code -1 with the generic busy
                            // message.
                            callBack.onFailure(null, -1, "网络繁忙，请稍后再试");
                        } catch (IOException e1) {
                            // If reading the error body throws, the caller gets the exception with
                            // an empty message, and the request and its functionId are logged and
                            // sent to the crash reporter.
                            callBack.onFailure(e1, -1, "");
                            LogUtils.i("network", "出参异常" + requestEntity.toString());
                            CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + e1.toString()));
                        }
                    } else {
                        try {
                            // ResponseBody.string() reads the whole stream and closes it, so the
                            // body can be read only this once.
                            String result = body.string();
                            LogUtils.w("network", "出参" + result);
                            // clazz must be a BaseResult subclass with an accessible no-arg
                            // constructor. The new instance only serves to call parserT, which
                            // returns the parsed result. Any other class fails the cast, and the
                            // catch below turns that into a generic failure.
                            BaseResult t = (BaseResult) ((BaseResult) clazz.newInstance()).parserT(result);
                            DLog.d("testsss", t + "00000");
                            // Only code 0 escapes reporting, so the 200–202 and 301 codes handled
                            // below are also reported as business exceptions.
                            if (t.code != 0) {
                                CrashReport.postCatchedException(new NetWorkBusinessException("业务异常：" + requestEntity.getParams().get("functionId") + " code:" + t.code + "  msg:" + t.msg));
                            }
                            // Codes 200, 201 and 202 reach the caller as failures carrying the
                            // server message. Unless the functionId is in WhiteList, the session
                            // is also logged out and the login screen is opened. For example, code
                            // 201 for a functionId not in the list gives onFailure(null, 201,
                            // msg), then logOut, then LoginActivity.
                            if (t.code == 200 || t.code == 201 || t.code == 202) {
                                callBack.onFailure(null, t.code, t.msg);
                                if (!CommonParameter.WhiteList.contains(requestEntity.getParams().get("functionId"))) {
                                    SSApplication.getInstance().logOut();
                                    Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                                    // The activity is started from the application context rather
                                    // than from an activity, and Android requires
                                    // FLAG_ACTIVITY_NEW_TASK for that.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getInstance().startActivity(intent);
                                }
                            } else if (t.code == 301) {
                                callBack.onFailure(null, t.code, "");
                                Intent intent = new Intent(BaseApplication.getInstance(), LowVersionDisableActivity.class);
                                intent.putExtra("msg", t.msg);
                                intent.putExtra("detail", t.detail);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                            } else {
                                // The cast is unchecked and relies on T being the class that
                                // parserT returned.
                                callBack.onSuccess((T) t);

                            }

                        } catch (Exception e) {
                            // Exceptions from reading, instantiating, casting or parsing all end
                            // up here, and so do exceptions thrown by the caller's own handlers in
                            // the branches above. Each one becomes code -1 with the busy message.
                            callBack.onFailure(e, -1, "网络繁忙，请稍后再试");
                        }
                    }
                }

                // Runs when no HTTP response was obtained, such as on an I/O error or a cancelled
                // call. The caller is told first, and the logging and reporting that follow sit
                // inside a try so that they cannot throw out of the Retrofit callback.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callBack.onFailure(t, -1, "网络繁忙，请稍后再试");
                    try {
                        LogUtils.i("network", "出参异常" + requestEntity.toString());
                        CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + t.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });
        }
    }

    @Override
    public <T> void getRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<T> callBack) {
        LogUtils.i("network", "入参" + requestEntity.toString());
        Call<ResponseBody> call = mWebServiceInterface.getWithMap(IConstant.BASE_URL + "/", requestEntity.getParams());
        if (callBack != null) callBack.onStart();
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        try {
                            response.errorBody().string();
                            callBack.onFailure(null, -1, "网络繁忙，请稍后再试");
                        } catch (IOException e1) {
                            callBack.onFailure(e1, -1, "");
                            LogUtils.i("network", "出参异常" + requestEntity.toString());
                            CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + e1.toString()));
                        }
                    } else {
                        try {
                            String result = body.string();
                            LogUtils.w("network", "出参" + result);
                            BaseResult t = (BaseResult) ((BaseResult) clazz.newInstance()).parserT(result);
                            // Unlike postRequest, this path does not write the parsed result to
                            // DLog.
                            if (t.code != 0) {
                                CrashReport.postCatchedException(new NetWorkBusinessException("业务异常：" + requestEntity.getParams().get("functionId") + " code:" + t.code + "  msg:" + t.msg));
                            }
                            if (t.code == 200 || t.code == 201 || t.code == 202) {
                                callBack.onFailure(null, t.code, t.msg);
                                if (!CommonParameter.WhiteList.contains(requestEntity.getParams().get("functionId"))) {
                                    SSApplication.getInstance().logOut();
                                    Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getInstance().startActivity(intent);
                                }
                            } else if (t.code == 301) {
                                callBack.onFailure(null, t.code, "");
                                Intent intent = new Intent(BaseApplication.getInstance(), LowVersionDisableActivity.class);
                                intent.putExtra("msg", t.msg);
                                intent.putExtra("detail", t.detail);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                            } else {
                                callBack.onSuccess((T) t);

                            }
                        } catch (Exception e) {
                            callBack.onFailure(e, -1, "网络繁忙，请稍后再试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Unlike the POST paths, the logging and reporting here are not wrapped in a
                    // try.
                    callBack.onFailure(t, -1, "网络繁忙，请稍后再试");
                    LogUtils.i("network", "出参异常" + requestEntity.toString());
                    CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + t.toString()));
                }
            });
        }
    }

    @Override
    public <T> void netRequest(RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<T> callBack) {
        getNetRequest(requestEntity, clazz, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                // onStart, onFailure and the success branch check callBack for null. The 200–202
                // and 301 branches call it without a check.
                if (callBack != null) callBack.onStart();
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result != null) {
                    // Here the logout and the LoginActivity launch happen first, and the caller's
                    // onFailure comes after them.
                    if (result.code == 200 || result.code == 201 || result.code == 202) {
                        SSApplication.getInstance().logOut();
                        Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getInstance().startActivity(intent);
                        callBack.onFailure(null, result.code, result.msg);
                    } else if (result.code == 301) {
                        callBack.onFailure(null, result.code, "");
                        Intent intent = new Intent(BaseApplication.getInstance(), LowVersionDisableActivity.class);
                        intent.putExtra("msg", result.msg);
                        intent.putExtra("detail", result.detail);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getInstance().startActivity(intent);
                    } else {
                        // Any code other than 200–202 and 301 counts as success, including nonzero
                        // business codes.
                        if (callBack != null) callBack.onSuccess((T) result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                // Transport errors, error bodies and parse failures from getNetRequest are passed
                // through with their code and message unchanged.
                if (callBack != null) callBack.onFailure(e, code, msg);
            }


        });
    }

    /**
     * Same handling as postRequest, but posted to DATA_POINT_URL instead of BASE_URL.
     */
    @Override
    public <T> void dataPointRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<T> callBack) {
        LogUtils.i("network", "入参" + requestEntity.toString());
        // DATA_POINT_URL is used as given, with no trailing slash added, unlike postRequest and
        // getRequest.
        Call<ResponseBody> call = mWebServiceInterface.postWithMap(IConstant.DATA_POINT_URL, requestEntity.getParams());
        if (callBack != null) callBack.onStart();
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        try {
                            response.errorBody().string();
                            callBack.onFailure(null, -1, "网络繁忙，请稍后再试");
                        } catch (IOException e1) {
                            callBack.onFailure(e1, -1, "");
                            LogUtils.i("network", "出参异常" + requestEntity.toString());
                            CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + e1.toString()));
                        }
                    } else {
                        try {
                            String result = body.string();
                            LogUtils.w("network", "出参" + result);
                            BaseResult t = (BaseResult) ((BaseResult) clazz.newInstance()).parserT(result);
                            // Writes the parsed result to the debug log, as postRequest does.
                            DLog.d("testsss", t + "00000");
                            if (t.code != 0) {
                                CrashReport.postCatchedException(new NetWorkBusinessException("业务异常：" + requestEntity.getParams().get("functionId") + " code:" + t.code + "  msg:" + t.msg));
                            }
                            if (t.code == 200 || t.code == 201 || t.code == 202) {
                                callBack.onFailure(null, t.code, t.msg);
                                if (!CommonParameter.WhiteList.contains(requestEntity.getParams().get("functionId"))) {
                                    SSApplication.getInstance().logOut();
                                    Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getInstance().startActivity(intent);
                                }
                            } else if (t.code == 301) {
                                callBack.onFailure(null, t.code, "");
                                Intent intent = new Intent(BaseApplication.getInstance(), LowVersionDisableActivity.class);
                                intent.putExtra("msg", t.msg);
                                intent.putExtra("detail", t.detail);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                            } else {
                                callBack.onSuccess((T) t);

                            }

                        } catch (Exception e) {
                            callBack.onFailure(e, -1, "网络繁忙，请稍后再试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callBack.onFailure(t, -1, "网络繁忙，请稍后再试");
                    try {
                        LogUtils.i("network", "出参异常" + requestEntity.toString());
                        CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + t.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Uses POST or GET depending on requestEntity.method and addresses BASE_URL without a trailing
     * slash. Every successfully parsed result goes to onSuccess whatever its code, and netRequest
     * decides what each code means. The callback is typed to BaseResult so that its receiver can
     * read code, msg and detail.
     */
    public <T> void getNetRequest(final RequestEntity requestEntity, final Class<T> clazz, final HttpRequestCallBack<BaseResult> callBack) {
        LogUtils.w("network", "入参" + requestEntity.toString());
        Call<ResponseBody> call = null;
        // Method.POST is sent as a form POST, anything else as GET
        if (requestEntity.method == Method.POST) {
            call = mWebServiceInterface.postWithMap(IConstant.BASE_URL, requestEntity.getParams());
        } else {
            call = mWebServiceInterface.getWithMap(IConstant.BASE_URL, requestEntity.getParams());

        }

        // onStart runs even when the call is null, and in that case no later callback follows.
        if (callBack != null) callBack.onStart();
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        try {
                            response.errorBody().string();
                            callBack.onFailure(null, -1, "网络繁忙，请稍后再试");
                        } catch (IOException e1) {
                            callBack.onFailure(e1, -1, "");
                            // Reporting sits in its own try, so an exception while the report is
                            // built cannot escape after onFailure has already been sent.
                            try {
                                CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + e1.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            String result = body.string();

                            LogUtils.w("network", "出参" + result);

                            // The same rules apply as in postRequest: clazz must be a BaseResult
                            // subclass that can be instantiated with no arguments.
                            BaseResult t = (BaseResult) ((BaseResult) clazz.newInstance()).parserT(result);
                            if (t.code != 0) {
                                try {
                                    // A failure while reporting is caught here, so it does not
                                    // stop onSuccess below.
                                    CrashReport.postCatchedException(new NetWorkBusinessException("业务异常：" + requestEntity.getParams().get("functionId") + " code:" + t.code + "  msg:" + t.msg));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Nothing is routed by code here, so 200–202 and 301 results also
                            // arrive as onSuccess.
                            callBack.onSuccess(t);
                        } catch (InstantiationException e) {
                            callBack.onFailure(e, -1, "实例化转换异常InstantiationException");

                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(e, -1, "数据转换异常JsonSyntaxException");

                            e.printStackTrace();
                        } catch (Exception e) {
                            // Covers the rest, such as IllegalAccessException from an inaccessible
                            // constructor, a ClassCastException, or an IOException while reading
                            // the body.
                            callBack.onFailure(e, -1, "网络繁忙，请稍后再试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The caller is told before the report is attempted, so a reporting failure
                    // cannot suppress the callback.
                    callBack.onFailure(t, -1, "网络繁忙，请稍后再试");
                    try {
                        CrashReport.postCatchedException(new NetWorkException("网络异常：" + requestEntity.getParams().get("functionId") + " " + t.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public interface WebServiceInterface {
        @POST
        @FormUrlEncoded
        Call<ResponseBody> postWithMap(@Url String url, @FieldMap Map<String, String> params);

        /**
         * Each map entry is appended to the URL as a query parameter.
         */
        @GET
        Call<ResponseBody> getWithMap(@Url String url, @QueryMap Map<String, String> params);
    }

}
