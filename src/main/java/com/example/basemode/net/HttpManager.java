/*
 * Builds ApiService instances and runs their calls. createApi derives a client from the shared one
 * and adds an interceptor that sets the headers of one RequestConfig, so an api object carries the
 * signature for one set of params and is made anew per request. request runs the call on the io
 * scheduler and reports to a RequestCallback on the main thread with the given request code.
 */
package com.example.basemode.net;

import com.example.core.net.HostConfig;
import com.example.core.net.RequestCallback;
import com.example.core.net.request.RequestConfig;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * Clients built from this one with newBuilder share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 以 HostConfig.host 为地址、带上 config 请求头的接口
     */
    public static ApiService createApi(RequestConfig config) {
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                // header() replaces any header of the same name already on the request instead of
                // adding a second one.
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(HostConfig.host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 在后台线程请求，在主线程回调：成功 onResult(model, true, code)，失败 onResult(null, false, code)
     */
    public <T> void request(Observable<T> observable, RequestCallback callback, int requestCode) {
        // Success and failure both reach onResult; on failure the model is null and the error
        // itself is not passed on.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> callback.onResult(model, true, requestCode),
                        error -> callback.onResult(null, false, requestCode));
    }
}
