/*
 * Retrofit description of the settings server: one GET whose last path segment is the app name,
 * answered as a raw JsonObject.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The settings server: the ad ids and links of one app. "data" holds them as JSON text.
 */
public interface AdIdService {
    @GET("settings/{app}")
    Call<JsonObject> getAdId(@Path("app") String app);
}
