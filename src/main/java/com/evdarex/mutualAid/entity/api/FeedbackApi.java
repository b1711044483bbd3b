/*
 * Submits a token and feedback content through HttpService.feedback, creating the service from the
 * given Retrofit when getObservable runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.feedback.
 */
public class FeedbackApi extends BaseEntity {
    private String token;
    /**
     * Forwarded unchanged; empty or null content is not filtered here.
     */
    private String content;

    public FeedbackApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).feedback(token, content);
    }
}
