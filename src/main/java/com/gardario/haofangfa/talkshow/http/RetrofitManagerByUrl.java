package com.gardario.haofangfa.talkshow.http;

import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Client of the "biz" requests (order calculation and submission, payment password), whose only
 * form field is biz, a JSON string. Their sign and timestamp go in the sign and timestamp headers
 * (see SignUtils); the token header comes with HttpClient's OkHttp client, so the server knows
 * whose userId entered the sign.
 */
public class RetrofitManagerByUrl {

    private final Retrofit retrofit;

    private RetrofitManagerByUrl(final String sign, final String timestamp) {
        OkHttpClient client = HttpClient.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("sign", sign)
                        .header("timestamp", timestamp)
                        .build()))
                .build();
        retrofit = HttpClient.retrofitBuilder(HttpClient.getInstance().baseUrl()).client(client).build();
    }

    /**
     * A client for one signed request: every request it makes carries sign and timestamp.
     */
    public static RetrofitManagerByUrl getInstance(String sign, String timestamp) {
        return new RetrofitManagerByUrl(sign, timestamp);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
