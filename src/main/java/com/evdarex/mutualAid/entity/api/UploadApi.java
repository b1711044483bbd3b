/*
 * Wraps one picture file as a multipart part and sends it through uploadImage. setRaw must be
 * called before getObservable, or part is still null.
 */
package com.evdarex.mutualAid.entity.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.http.HttpService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import rx.Observable;

/**
 * Request of HttpService.uploadImage: the picture file at the given path, as the form part "file".
 */
public class UploadApi extends BaseEntity {
    private MultipartBody.Part part;

    public UploadApi(RxAppCompatActivity activity) {
        super(activity);
    }

    /**
     * This only builds the part from the path. OkHttp reads the file's contents when the request
     * body is written, not here.
     */
    public void setRaw(String path) {
        File file = new File(path);
        part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpService.class).uploadImage(part);
    }
}
