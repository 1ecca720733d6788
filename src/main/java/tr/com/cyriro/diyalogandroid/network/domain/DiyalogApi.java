/*
 * Builds and caches two Retrofit implementations of DiyalogService against
 * ApplicationConstant.BASE_URL. Both parse JSON with Gson over an OkHttp client with 60-second
 * connect, read and write timeouts. The plain one adds content-type and language headers to every
 * request. The authorised one adds the same headers plus the current member's token, looked up on
 * each request. Each instance is created lazily by its getter's first call and then shared by all
 * callers, so changes to interceptors or timeouts only apply to a service built afterwards.
 */
package tr.com.cyriro.diyalogandroid.network.domain;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

public class DiyalogApi {

    /**
     * Applied to connect, read and write separately, so each phase of a request gets its own
     * 60-second limit.
     */
    private static final int TIMEOUT_SECOND = 60;

    /**
     * Volatile so that a thread reading a non-null value in the unlocked check also sees a fully
     * built service; this is what makes the double-checked locking below hold.
     */
    private static volatile DiyalogService diyalogService;
    private static volatile DiyalogService diyalogServiceWithAuth;

    /**
     * Caller interceptors are added in the order given and before the logging one; a null varargs
     * array adds none. Returns the builder, so each caller builds its own client.
     */
    private static OkHttpClient.Builder getOkHttpClient(Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // Added last, after the header interceptors; at level NONE it logs nothing.
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        return builder;
    }

    public static DiyalogService getDiyalogService() {
        if (diyalogService == null) {
            synchronized (DiyalogApi.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from building two services.
                if (diyalogService == null) {
                    final OkHttpClient.Builder builder = getOkHttpClient(new DiyalogInterceptor());
                    diyalogService = new Retrofit.Builder().baseUrl(ApplicationConstant.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(builder.build())
                            .build()
                            .create(DiyalogService.class);
                }
            }
        }
        return diyalogService;
    }


    /**
     * The context is only used by the call that builds the service; later calls return the cached
     * instance and ignore their argument.
     */
    public static DiyalogService getDiyalogServiceWithAuth(Context context) {
        if (diyalogServiceWithAuth == null) {
            synchronized (DiyalogApi.class) {
                if (diyalogServiceWithAuth == null) {
                    // Only the application context is stored, so the long-lived interceptor does
                    // not hold on to the caller's context.
                    final OkHttpClient.Builder builder = getOkHttpClient(new DiyalogAuthInterceptor(context.getApplicationContext()));
                    diyalogServiceWithAuth = new Retrofit.Builder().baseUrl(ApplicationConstant.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(builder.build())
                            .build()
                            .create(DiyalogService.class);
                }
            }
        }
        return diyalogServiceWithAuth;
    }

    private static class DiyalogAuthInterceptor implements Interceptor {
        private final Context applicationContext;

        DiyalogAuthInterceptor(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder newRequest = request.newBuilder();
            newRequest.header("ContentType", "application/json")
                    .header("AcceptLanguage", Locale.getDefault().getLanguage() + Locale.getDefault().getCountry());

            // The member is fetched on every request rather than once, so a token set or cleared
            // after the service was built is picked up. With no member or an empty token, the
            // request goes out without the token header.
            final User member = RemoteProcedureProxy.getInstance(applicationContext).getMember();
            if (member != null) {
                final String token = member.getToken();
                if (!TextUtils.isEmpty(token)) {
                    newRequest.addHeader("AuthorizationToken", token);
                }
            }
            request = newRequest.build();
            return chain.proceed(request);
        }
    }

    /**
     * Sets the same two headers as the auth interceptor but never adds a token.
     */
    private static class DiyalogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder newRequest = request.newBuilder();
            newRequest.header("ContentType", "application/json")
                    .header("AcceptLanguage", Locale.getDefault().getLanguage() + Locale.getDefault().getCountry());
            request = newRequest.build();
            return chain.proceed(request);
        }
    }
}
