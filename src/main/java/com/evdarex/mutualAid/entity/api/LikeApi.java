/*
 * Sends a token, two ints (type and state) and a source id to HttpService.like; setters store them
 * and getObservable passes them through a Retrofit-built service.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.like.
 */
public class LikeApi extends BaseEntity {
    private String token;
    private int type;
    private int state;
    private String sourceId;

    public LikeApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * type comes before state in the call; both are ints, so swapping them here would compile and
     * send them reversed. Unset ints go as 0.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).like(token, type, state, sourceId);
    }
}
