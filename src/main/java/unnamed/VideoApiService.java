/*
 * Retrofit description of two calls: a video's related list, with the id in the path, and a link
 * lookup whose full address is given on each call.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * A video's related videos on Dailymotion, and its download links from the link service.
 */
public interface VideoApiService {
    @GET("video/{id}/related")
    Call<VideoListResponse> searchRelated(@Path("id") String id, @Query("limit") int limit, @Query("fields") String fields);

    @GET
    Call<VideoLinksResponse> getLinks(@Url String url);
}
