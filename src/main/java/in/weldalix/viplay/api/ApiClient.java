package in.weldalix.viplay.api;

import b.x;

import com.google.a.g;

import d.m;

import in.weldalix.viplay.utils.FeatureFlags;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static ApiService2 service;

    /**
     * Built on first call only; every later call returns the same cached service, so settings here
     * apply to the whole app.
     */
    public static ApiService2 getService() {
        if (service == null) {
            b.b.a_2 httpLoggingInterceptor = new b.b.a_2();
            // Body-level logging only when the feature flag is on; otherwise the interceptor is
            // added as constructed.
            if (FeatureFlags.isEnabled())
                httpLoggingInterceptor.a(b.b.a_2.a_3.BODY);

            x.a_2 httpClient = new x.a_2();
            httpClient.a(1L, TimeUnit.MINUTES);
            httpClient.b(1L, TimeUnit.MINUTES);
            httpClient.a(httpLoggingInterceptor);

            new g()
                    .a("yyyy-MM-dd'T'HH:mm:ssZ")
                    .a()
                    .b()
                    .c();

            m retrofit = new m.a_2()
                    .a("https://api.example/")
                    .a(d.a.a.a_2.a())
                    .a(httpClient.a())
                    .a();
            service = retrofit.a(ApiService2.class);
        }
        return service;
    }
}
