package com.gardario.haofangfa.talkshow.http;

import android.os.Handler;
import android.os.Looper;

import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the app, one per base URL: getInstance() for the server at
 * SettingsUtils.getBaseUrl, getInstance(url) for another host. Answers are read by Gson and, as on
 * a device, delivered on the main thread. Every request carries the logged-in member's token in
 * the token header, so requests without a token field are known to the server too.
 */
public class HttpClient {

    /**
     * System property holding the base URL of the WeChat OAuth service (access_token); without it
     * the server's base URL is used.
     */
    public static final String WECHAT_URL_PROPERTY = "talkshow.weChatBaseUrl";

    private static final Map<String, HttpClient> clients = new HashMap<>();
    private static OkHttpClient okHttpClient;

    private final Retrofit retrofit;

    private HttpClient(String baseUrl) {
        retrofit = retrofitBuilder(baseUrl).client(getOkHttpClient()).build();
    }

    /**
     * The client of the server whose base URL SettingsUtils.getBaseUrl gives. The setting is read on
     * each call, so a new URL takes effect at once.
     */
    public static HttpClient getInstance() {
        String baseUrl = SettingsUtils.getBaseUrl(null);
        if (baseUrl.isEmpty()) {
            throw new IllegalStateException("the server's base URL is not set: system property "
                    + SettingsUtils.BASE_URL_PROPERTY);
        }
        return getInstance(baseUrl);
    }

    /**
     * The client of baseUrl, which must end in "/".
     */
    public static synchronized HttpClient getInstance(String baseUrl) {
        HttpClient client = clients.get(baseUrl);
        if (client == null) {
            client = new HttpClient(baseUrl);
            clients.put(baseUrl, client);
        }
        return client;
    }

    /**
     * The client of the WeChat OAuth service.
     */
    public static HttpClient getWeChatInstance() {
        String baseUrl = System.getProperty(WECHAT_URL_PROPERTY, "");
        return baseUrl.isEmpty() ? getInstance() : getInstance(baseUrl);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    String baseUrl() {
        return retrofit.baseUrl().toString();
    }

    /**
     * Retrofit with Gson and main-thread callbacks, for baseUrl; the caller adds the OkHttp client.
     */
    static Retrofit.Builder retrofitBuilder(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post);
    }

    /**
     * The OkHttp client all requests share; it adds the token header while a member is logged in.
     */
    static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = UserStore.getInstance().getToken();
                        if (!token.isEmpty()) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return okHttpClient;
    }
}
