/*
 * Builds one shared HTTP stack and hands it to Retrofit to produce the ApiService implementation.
 * The OkHttp client has 20-second timeouts and, when a cache directory exists, a disk response
 * cache. The Gson instance has a fixed date pattern and serves as Retrofit's JSON converter. The
 * single ApiClient is created on first access to InstanceHolder.instance.
 */
package app.net;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * JVM class initialization runs this holder only once, on first use, so construction is lazy
     * and happens at most once even across threads.
     */
    public static final class InstanceHolder {
        public static final ApiClient instance = new ApiClient();
    }

    /**
     * The system property that holds the server address; the address the app names is the
     * default.
     */
    public static final String BASE_URL_PROPERTY = "vcard.api.baseUrl";

    public final OkHttpClient httpClient;
    public final Gson gson;
    public final ApiService apiService;

    private ApiClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 20 second timeouts
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);

        final Application application = Utils.getApp();
        final java.io.File cacheDir = application.getCacheDir();
        // A null cache directory leaves the client without a response cache instead of failing.
        final java.io.File cacheFile = cacheDir == null ? null
                : new java.io.File(cacheDir, "HttpResponseCache");

        if (cacheFile != null) {
            // The cache is capped at 30 × 1024 × 1024 = 31,457,280 bytes.
            builder.cache(new Cache(cacheFile, 30 * 1024 * 1024));
        }

        httpClient = builder.build();

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = gsonBuilder.create();

        // The base URL is read from the system property only once, here, so setting the property
        // after the first access has no effect.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://203.0.113.9"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }
}
