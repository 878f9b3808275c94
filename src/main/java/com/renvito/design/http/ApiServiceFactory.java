/*
 * Builds and caches two Retrofit ApiService instances that share one OkHttp client. Every public
 * getter first calls updateBaseUrl under the class lock, so callers get services that match the
 * current preference or the Urls.baseUrl fallback. Both services are rebuilt together only when
 * that address string changes. The shared interceptor reads the login state on each request, so
 * logging in or out takes effect without rebuilding anything.
 */
package com.renvito.design.http;

import android.text.TextUtils;

import com.renvito.design.common.config.Urls;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.converter.JsonConverterFactory;
import com.renvito.design.http.converter.ServerConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * @desc 接口服务工厂：默认服务只返回报文的 data（ServerConverterFactory），Web 服务返回整个报文
 * （JsonConverterFactory）。地址取偏好 api_base_url，未设置时取 Urls.baseUrl；地址变了就按新地址重建。
 * 登录状态下每个请求都带上登录 token（请求头 {@link #TOKEN_HEADER}）；退出登录后 token 虽仍存着，但不再发送。
 */
public class ApiServiceFactory {

    public static final String TOKEN_HEADER = "token";

    /**
     * One client serves both services and every base URL, so a rebuild after a URL change keeps
     * the same interceptor and connection pool; the interceptor runs per call and sees the login
     * state at send time, not at build time.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                String token = AppPrefs.INSTANCE.getLoginUserToken();
                if (AppPrefs.INSTANCE.isLoggedIn() && !TextUtils.isEmpty(token)) {
                    // header() replaces any token header the caller already set instead of adding
                    // a second one.
                    request = request.newBuilder().header(TOKEN_HEADER, token).build();
                }
                return chain.proceed(request);
            })
            .build();

    /**
     * Null until the first getter runs, so the first equals check in updateBaseUrl fails and
     * forces the initial build.
     */
    private static String serviceBaseUrl;
    private static ApiService defaultService;
    private static ApiService webService;

    public static synchronized ApiService getDefaultService() {
        updateBaseUrl();
        return defaultService;
    }

    public static synchronized ApiService getWebService() {
        updateBaseUrl();
        return webService;
    }

    /**
     * 当前使用的接口地址（偏好 api_base_url，未设置时为 Urls.baseUrl）。
     */
    public static synchronized String getBaseUrl() {
        updateBaseUrl();
        return serviceBaseUrl;
    }

    /**
     * Not synchronized itself; it is reached only from the synchronized getters, so the three
     * static fields are read and written under the class lock.
     */
    private static void updateBaseUrl() {
        String baseUrl = AppPrefs.INSTANCE.getApiBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Urls.baseUrl;
        }
        // Compared by value: switching the preference to a new host rebuilds both services once,
        // and later calls with the same string return the cached pair.
        if (!baseUrl.equals(serviceBaseUrl)) {
            defaultService = create(baseUrl, ServerConverterFactory.createDefault());
            webService = create(baseUrl, JsonConverterFactory.createDefault());
            // Recorded only after both services are built, so if create throws, for example
            // because Retrofit rejects a malformed base URL, the next getter tries again.
            serviceBaseUrl = baseUrl;
        }
    }

    private static ApiService create(String baseUrl, Converter.Factory converterFactory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
