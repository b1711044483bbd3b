/*
 * Builds the tagList call for one int type; no token is sent.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.tagList.
 */
public class TagListApi extends BaseEntity {
    /**
     * Defaults to 0 if setType is never called, and that 0 is then what getObservable passes to
     * tagList.
     */
    private int type;

    public TagListApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).tagList(type);
    }
}
