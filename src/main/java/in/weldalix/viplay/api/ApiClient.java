/*
 * Builds the Retrofit service for the app's REST API on the first getService call and returns that
 * same instance on later calls.
 */
package in.weldalix.viplay.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import in.weldalix.viplay.utils.FeatureFlags;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static ApiService2 service;

    public static ApiService2 getService() {
        if (service == null) {
            okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            // Bodies are logged only when the flag is on; otherwise the interceptor keeps its
            // default level, which logs nothing.
            if (FeatureFlags.isEnabled())
                httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Connecting and reading may each take up to a minute before the call fails with a
            // timeout.
            httpClient.connectTimeout(1L, TimeUnit.MINUTES);
            httpClient.readTimeout(1L, TimeUnit.MINUTES);
            httpClient.addInterceptor(httpLoggingInterceptor);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("viplay.server", "https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
            service = retrofit.create(ApiService2.class);
        }
        return service;
    }
}
