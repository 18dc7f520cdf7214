/*
 * Builds Gson-backed Retrofit services whose callbacks run on the main thread. Every base URL
 * passes through rebase, so a configured backend address can replace the scheme, host and port
 * while the path stays the same.
 */
package com.norvofen.ailotER.util;

import android.os.Handler;
import android.os.Looper;

import com.norvofen.ailotER.config.AppProperties;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient<T> {

    // Retrofit 서비스 생성 (콜백은 메인 스레드에서 받음)
    @SuppressWarnings("unchecked")
    public T getJsonClient(Class<?> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(rebase(baseUrl))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The cast is unchecked, so a T that does not match service fails with ClassCastException
        // at the caller's assignment.
        return (T) retrofit.create(service);
    }

    // AppProperties.BACKEND_URL 이 있으면 호스트 부분만 바꾸고 경로는 그대로 둠
    public static String rebase(String url) {
        if (AppProperties.BACKEND_URL == null)
            return url;
        // HttpUrl.get throws IllegalArgumentException when either string is not a valid http or
        // https URL.
        HttpUrl backend = HttpUrl.get(AppProperties.BACKEND_URL);
        return HttpUrl.get(url).newBuilder()
                .scheme(backend.scheme()).host(backend.host()).port(backend.port())
                .build().toString();
    }
}
