/*
 * Lazily builds one Retrofit client per ApiClient instance and caches it, with fixed OkHttp
 * timeouts and a Gson converter, for use with interfaces such as QuizApi.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public Retrofit retrofit = null;
    /**
     * Read once, when the instance is built, from the quizworld.baseUrl system property. Retrofit
     * rejects a base URL that does not end in a slash. Changing this field after the first
     * getRetrofit call has no effect.
     */
    public String baseUrl = System.getProperty("quizworld.baseUrl", "https://www.trivia-service.example/api/");

    public Retrofit getRetrofit() {

        // The client is built only on the first call, and later calls return the cached one.
        if (retrofit == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Connecting may take up to one minute; reads and writes may each take up to fifty
            // seconds.
            builder.connectTimeout(1L, TimeUnit.MINUTES);
            builder.readTimeout(50L, TimeUnit.SECONDS);
            builder.writeTimeout(50L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();

            // JSON converter with default settings
            Gson gson = new GsonBuilder().setLenient().create();

            // HTTP service client on the base URL
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit;
    }
}
