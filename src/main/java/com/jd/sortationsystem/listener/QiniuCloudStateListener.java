/*
 * Upload callbacks for start, success and failure; only failure carries a message.
 */
package com.jd.sortationsystem.listener;

public interface QiniuCloudStateListener {


    /**
     * 上传开始
     */
    void onStart();

    /**
     * 上传成功
     */
    void onSuccess();

    /**
     * 上传失败
     */
    void onFailure(String errorMsg);
}
