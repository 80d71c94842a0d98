package cn.zalvilor.netlib.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services that share one OkHttpClient.
 * <p>
 * When the system property {@code api.server} (e.g. {@code http://127.0.0.1:8080}) is set, every
 * request is sent to that scheme, host and port instead, keeping its path (with repeated slashes
 * folded) and query.
 */
public class RetrofitClient {
    public static final String SERVER_PROPERTY = "api.server";
    private static RetrofitClient instance;
    private final OkHttpClient client;

    private RetrofitClient() {
        // The interceptor is added only here, so every service from create() follows the server
        // setting.
        client = new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * The client every service uses; hand it to other HTTP helpers so they follow the same server
     * setting.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Scalars come first so that String results get the raw body; everything else goes through
     * Gson.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        // A new Retrofit is built on each call. Only the client is shared.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Reads the property on each request, so it can be set or changed after the client is built.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            // An unset or empty property leaves the request untouched.
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            // The value must be a full http or https URL, or HttpUrl.get throws. Its own path and
            // query are ignored.
            HttpUrl target = HttpUrl.get(server);
            // Without a port in the value, the scheme's default port is used. For example, a
            // request for /v1//steps?day=1 keeps ?day=1, and its path becomes /v1/steps.
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .encodedPath(request.url().encodedPath().replaceAll("/{2,}", "/"))
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
