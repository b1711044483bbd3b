/*
 * Stores a token, bag id, content and comment id and hands all four to HttpService.comment through
 * a Retrofit proxy when getObservable is called.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.comment.
 */
public class CommentApi extends BaseEntity {
    private String token;
    private String bagId;
    private String content;
    /**
     * Stays null unless setCommentId is called; it is passed as the fourth argument either way.
     */
    private String commentId;

    public CommentApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Creates the service proxy on each call and reads the fields then, so setter calls made after
     * this return do not change the Observable already returned.
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).comment(token, bagId, content, commentId);
    }
}
