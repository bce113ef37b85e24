/*
 * Takes a query from the toolbar's search item and asks Vimeo's video endpoint for it through
 * Retrofit. It then shows each result's title and picture in a RecyclerView through VideoAdapter.
 * onCreate prepares the list and hides the progress bar. onCreateOptionsMenu wires the search
 * view, whose submit checks the network and the query before searchVideos runs. The answer's
 * callback hides the progress bar again and either fills the list or shows a toast. The menu
 * listener and the callbacks share progressBar and recyclerView, so onCreate must have run before
 * any search.
 */
package com.mellaria.onlinedownloderonline.Vimeovideo.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellaria.onlinedownloderonline.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.AdUtils;
import unnamed.VideoAdapter;
import unnamed.VideoItem;

/**
 * Searches Vimeo's videos and lists the results, on MainActivity's layout, menu and rows. The
 * screen that MediaPlayerActivity switches to when its download server is down.
 */
public class SearchActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * One GET on the relative path videos, with the text sent as the query parameter. The body
     * comes back as a raw JsonObject that onResponse reads by hand rather than as a mapped class.
     */
    interface VimeoService {
        @GET("videos")
        Call<JsonObject> searchVideos(@Query("query") String query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        progressBar = findViewById(R.id.progressBar);
        // Hidden until a search starts; INVISIBLE keeps its space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The checks run in this order, so being offline wins over an empty query. A query
                // of only spaces, such as "  ", trims to empty and gets the second toast.
                if (!AdUtils.isInternetOn(SearchActivity.this)) {
                    Toast.makeText(SearchActivity.this, "No Network Connection!!!", Toast.LENGTH_SHORT).show();
                } else if (s.trim().isEmpty()) {
                    Toast.makeText(SearchActivity.this, "Enter something to search!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The background is hidden only once a search is really sent, and collapsing
                    // the action view closes the search field after the submit.
                    findViewById(R.id.mainBG).setVisibility(View.GONE);
                    searchVideos(s);
                    searchItem.collapseActionView();
                }
                // Returning false lets the SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return true;
    }

    private void searchVideos(String query) {
        progressBar.setVisibility(View.VISIBLE);
        // A new Retrofit and service are built for every search. enqueue runs the call off the
        // main thread, and Retrofit delivers the callback on the main thread, so the views can be
        // touched in it.
        new Retrofit.Builder()
                .baseUrl("https://api.vimeo.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(VimeoService.class)
                .searchVideos(query)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Any non-2xx answer goes through onFailure with an exception naming the
                        // code, for example "HTTP 404". The user therefore sees the same
                        // server-down toast as for a network error, and the code itself is never
                        // shown.
                        if (!response.isSuccessful()) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        // Vimeo gives each video's title as "name" and its pictures' base link; the
                        // rows have no id, so a tap opens nothing.
                        ArrayList<VideoItem> items = new ArrayList<>();
                        for (JsonElement element : response.body().getAsJsonArray("data")) {
                            JsonObject video = element.getAsJsonObject();
                            VideoItem item = new VideoItem();
                            item.setTitle(video.get("name").getAsString());
                            item.setThumbnail_360_url(video.getAsJsonObject("pictures").get("base_link").getAsString());
                            items.add(item);
                        }
                        // Each search sets a fresh adapter, so the results replace the previous
                        // ones rather than being added to them.
                        recyclerView.setAdapter(new VideoAdapter(SearchActivity.this, items));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(SearchActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
