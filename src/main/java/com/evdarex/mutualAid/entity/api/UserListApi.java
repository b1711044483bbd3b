/*
 * Builds the paged userList search. The setters store the caller's token, the search text and the
 * paging values, and getObservable passes them on when the request runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.userList: finds users by ID or phone number.
 */
public class UserListApi extends BaseEntity {
    private String token;
    private String search;
    private int page;
    private int pageSize;

    public UserListApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The text is passed through as given; nothing here trims it or checks whether it is empty.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Arguments go in the order token, search, page, pageSize.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).userList(token, search, page, pageSize);
    }
}
