/*
 * Factory that gives each caller a new Retrofit with Gson conversion and its own OkHttpClient.
 */
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's settings server. Its address is the "settings.server" setting, this
 * machine unless it is set.
 */
public class ApiClient {
    public static Retrofit getClient() {
        // The property is read on every call, so a change affects only clients built afterwards.
        // Retrofit requires the base URL to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("settings.server", "https://localhost/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();
    }
}
