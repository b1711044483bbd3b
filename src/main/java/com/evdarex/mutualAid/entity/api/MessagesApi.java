/*
 * Requests a page of HttpService.messages for an int type, with the token, type, page and page
 * size set before getObservable passes them on.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.messages.
 */
public class MessagesApi extends BaseEntity {
    private String token;
    private int type;
    private int page;
    private int pageSize;

    public MessagesApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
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
     * Three ints follow the token, so the order type, page, pageSize must match messages exactly;
     * for type 2, page 1 and size 20 the call is messages(token, 2, 1, 20).
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).messages(token, type, page, pageSize);
    }
}
