/*
 * Builds the HttpService.delCollect request from a token and collect id stored through setters,
 * creating the service from the Retrofit passed to getObservable.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.delCollect.
 */
public class DelCollectApi extends BaseEntity {
    private String token;
    private String collectId;

    public DelCollectApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    /**
     * Both values are read here, so they must be set before this call; to reuse the object for
     * another id, call setCollectId again and then this method.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).delCollect(token, collectId);
    }
}
