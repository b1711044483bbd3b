/*
 * Builds the request that receives a bag. Callers set token and publishBagId, then getObservable
 * passes both to HttpService.receiveRedBag and returns its Observable.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

public class ReceiveRedBagApi extends BaseEntity {


    private String token;
    private String publishBagId;

    public ReceiveRedBagApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPublishBagId() {
        return publishBagId;
    }

    public void setPublishBagId(String publishBagId) {
        this.publishBagId = publishBagId;
    }

    /**
     * The fields are read when this runs, so set them first; any field left unset goes through as
     * null.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpService httpService = retrofit.create(HttpService.class);
        return httpService.receiveRedBag(token, publishBagId);
    }
}
