/*
 * Requests a page of HttpService.invite using a token and paging values that setters store and
 * getObservable reads.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.invite.
 */
public class InviteApi extends BaseEntity {
    private String token;
    private int page;
    private int pageSize;

    public InviteApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Arguments go as token, page, pageSize; after setPage(3) and setPageSize(10) the call is
     * invite(token, 3, 10).
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).invite(token, page, pageSize);
    }
}
