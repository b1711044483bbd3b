package com.evdarex.mutualAid.listener;

import com.evdarex.mutualAid.exception.ApiException;

/**
 * 请求数据回调
 */
public abstract class HttpOnNextListener<T> {


    /**
     * 成功后的回调方法
     */
    public abstract void onNext(T t);

    /**
     * 失败后的回调方法
     */
    public abstract void onError(ApiException e);

    /**
     * 取消的回调
     */
    public void onCancel() {
    }
}
