/*
 * Builds the HttpService.mutualAids query from nine values: an int type, lng and lat, a keyword,
 * tag and sub ids, an ordering String and two paging values. Setters only store values and
 * getObservable reads them all at once, so a caller sets the filters it needs first and leaves the
 * rest null or 0. No token is sent with this request.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.mutualAids.
 */
public class MutualAidsApi extends BaseEntity {
    private int type;
    private String lng;
    private String lat;
    private String keyWord;
    private String tagId;
    private String subId;
    private String orderBy;
    private int page;
    private int pageSize;

    public MutualAidsApi(RxAppCompatActivity activity) {
        super(activity);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Nine arguments go positionally, six of them Strings, so this list must follow mutualAids'
     * parameter order exactly; with only setPage(1) and setPageSize(10) called, the request is
     * mutualAids(0, null, null, null, null, null, null, 1, 10).
     */
    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).mutualAids(type, lng, lat, keyWord, tagId, subId, orderBy, page, pageSize);
    }
}
