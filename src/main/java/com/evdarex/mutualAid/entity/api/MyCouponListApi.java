/*
 * Requests a page of HttpService.myCouponList filtered by an int type and a tag id, using a token
 * and paging values stored through setters.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.myCouponList.
 */
public class MyCouponListApi extends BaseEntity {
    private String token;
    private int type;
    /**
     * Stays null unless setTagId is called, and is passed as the third argument either way.
     */
    private String tagId;
    private int page;
    private int pageSize;

    public MyCouponListApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Reads every field now; for type 1, no tag, page 2 and size 10 the call is
     * myCouponList(token, 1, null, 2, 10).
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).myCouponList(token, type, tagId, page, pageSize);
    }
}
