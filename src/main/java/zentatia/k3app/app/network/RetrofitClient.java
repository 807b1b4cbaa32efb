/*
 * Provides one lazily built Retrofit implementation of ApiService, shared by every caller. The
 * first getApiService call creates an OkHttp client with one-minute limits and HTTP/1.1 only,
 * binds it to the base URL with a Gson converter, and caches the result.
 */
package zentatia.k3app.app.network;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    // the API server; the setting k3.api.url points it elsewhere
    private static final String BASE_URL = System.getProperty("k3.api.url", "http://203.0.113.10/K3Api/api/");

    private static Retrofit getRetrofitInstance() {
        // callTimeout caps the whole call, so a slow response fails after one minute even while
        // each read keeps making progress.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .callTimeout(1, TimeUnit.MINUTES)
                .protocols(Arrays.asList(Protocol.HTTP_1_1)) // Use HTTP/1.1
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private static ApiService apiService;

    /**
     * synchronized stops two threads from each building a client on first use; later calls return
     * the cached instance.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = getRetrofitInstance().create(ApiService.class);
        }
        return apiService;
    }
}
