/*
 * One shared HttpManager holds a Retrofit client and runs each BaseEntity request. doHttpDeal
 * builds a ProgressSubscriber from the entity's activity and settings, then asks the entity for
 * its Observable against the current Retrofit. The reply passes through the entity itself as the
 * map step. The Retrofit is rebuilt whenever Constants.BASE_URL no longer matches its base URL.
 */
package com.evdarex.mutualAid.http;

import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.subscribers.ProgressSubscriber;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs an Api request: on an io thread, its reply mapped by the Api on the main thread, bound
 * to its activity's life, delivered through a ProgressSubscriber.
 */
public class HttpManager {
    /**
     * Volatile so that the double-checked getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile HttpManager INSTANCE;
    private Retrofit retrofit;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized Retrofit retrofit() {
        // The client is rebuilt rather than cached for good, so a later change to
        // Constants.BASE_URL reaches the next request. Observables created earlier keep the old
        // client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Constants.BASE_URL)) {
            // Connecting may take up to 10 s and each read up to 20 s before OkHttp fails the
            // call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public void doHttpDeal(BaseEntity basePar, HttpOnNextListener listener) {
        ProgressSubscriber subscriber = new ProgressSubscriber(listener, basePar.getRxAppCompatActivity(),
                basePar.getMessege(), basePar.isShowProgress(), basePar.isCancel());
        // The chain is bound to the activity before map, so once the activity is destroyed no
        // further reply reaches BaseEntity's map or the subscriber's onNext.
        basePar.getObservable(retrofit())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                // BaseEntity shows toasts and dialogs and starts activities, so it maps on the main thread.
                .observeOn(AndroidSchedulers.mainThread())
                .compose(basePar.getRxAppCompatActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .map(basePar)
                .subscribe(subscriber);
    }
}
