/*
 * Builds the paged verificationList call from six stored values: token, user id, store id, type
 * and paging. The setters only store them, and getObservable reads all six at once when the
 * request runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.verificationList: a store's coupon records (type 0 published, 1 written
 * off), optionally narrowed to one user.
 */
public class VerificationListApi extends BaseEntity {
    private String token;
    /**
     * If setUserId is never called, this goes out as null.
     */
    private String userId;
    private String storeId;
    /**
     * An int that defaults to 0, so a request built without setType asks for type 0.
     */
    private int type;
    private int page;
    private int pageSize;

    public VerificationListApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The argument order token, userId, storeId, type, page, pageSize must match verificationList.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).verificationList(token, userId, storeId, type, page, pageSize);
    }
}
