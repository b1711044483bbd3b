/*
 * Builds the partnerRule call. It takes no arguments, so the object has no fields of its own and
 * can be run as soon as it is constructed.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.partnerRule.
 */
public class PartnerRuleApi extends BaseEntity {

    public PartnerRuleApi(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).partnerRule();
    }
}
