/*
 * Builds the subCommentList call for one comment from a token and the comment id. Both are stored
 * by setters and read only when getObservable runs.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.subCommentList.
 */
public class SubCommentListApi extends BaseEntity {
    private String token;
    private String commentId;

    public SubCommentListApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * A field that was never set is sent as null; nothing here checks the values.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).subCommentList(token, commentId);
    }
}
