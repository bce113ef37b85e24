/*
 * Retrofit description of a GET on videos with the search text, a result limit and the fields to
 * return, answered as a VideoListResponse.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Dailymotion's video search.
 */
public interface DailyMotionService {
    @GET("videos")
    Call<VideoListResponse> searchVideo(@Query("search") String query, @Query("limit") int limit, @Query("fields") String fields);
}
