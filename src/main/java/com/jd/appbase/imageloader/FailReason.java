/*
 * Immutable value pairing an image-load failure type with the throwable behind it, the type
 * ImageLoadingListener.onLoadingFailed receives.
 */
package com.jd.appbase.imageloader;

/**
 * 图片加载失败原因
 */
public class FailReason {

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public enum FailType {
        /** 网络不可用或被拒绝 */
        NETWORK_DENIED,
        /** 未知错误 */
        UNKNOWN
    }
}
