package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AdRequestProvider;
import unnamed.AdUtils;
import unnamed.DailyMotionService;
import unnamed.PrefUtils;
import unnamed.VideoAdapter;
import unnamed.VideoItem;
import unnamed.VideoListResponse;

/**
 * Searches Dailymotion for videos and lists the results, with a banner ad at the bottom when
 * online.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SearchView searchView;
    ArrayList<VideoItem> responseList;
    ArrayList<VideoItem> videoItems;
    VideoAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    int maxResults;
    String searchFields;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar =  findViewById(R.id.progressBar);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while no search is
        // running.
        progressBar.setVisibility(View.INVISIBLE);

        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Passed unchanged to every search. searchFields names the only fields getVideosPlz copies
        // into each VideoItem.
        maxResults = 100;
        searchFields = "thumbnail_360_url,id,title";
        responseList = new ArrayList<>();
        videoItems = new ArrayList<>();


        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The banner unit id comes from preferences saved by the splash screen, and the ad is only
        // requested when a connection exists.
        if(AdUtils.isInternetOn(this)) {
            loadBannerAd();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String s) {
                if (isOnline()) {   // Checking if Internet connection available.
                    if (s.trim().isEmpty()) {
                        Toast.makeText(MainActivity.this, "Enter something to search!!!", Toast.LENGTH_SHORT).show();
                    }

                    // Matched after trimming and lower-casing, so " YouTube " also triggers the
                    // dialog. Pressing OK closes this activity.
                    if (s.trim().toLowerCase().equals("youtube")) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        alertDialogBuilder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                        alertDialogBuilder.setMessage(R.string.dialog_message).
                                setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                MainActivity.this.finish();
                            }
                        });
                        final AlertDialog alert = alertDialogBuilder.create();
                        alert.setTitle(R.string.dialog_title);
                        alert.show();

                    }
                    findViewById(R.id.mainBG).setVisibility(View.GONE);  // Hide the main background once a search starts.
                    searchVideos(s, maxResults, searchFields); // Method to retrieve searched videos

                    // Collapsing both the SearchView and its menu item returns the toolbar to the
                    // search icon after each submit.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true); // Minimize search box
                    }
                    searchItem.collapseActionView();
                } else {
                    Toast.makeText(MainActivity.this, "No Network Connection!!!", Toast.LENGTH_SHORT).show();

                }
                // Returning false leaves the default SearchView handling in place after the search
                // has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });
        return true;
    }

    /*Checking if Internet connnection is available*/
    public boolean isOnline() {
        // Also true while a connection is still being set up, so a search can still fail and land
        // in onFailure.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /*Method to search videos using given query*/
    private void searchVideos(String query, int maxResults, String fields) {

        // Hidden again in both onResponse and onFailure.
        progressBar.setVisibility(View.VISIBLE);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();

        DailyMotionService apiInterface = retrofit.create(DailyMotionService.class);

        Call<VideoListResponse> call = apiInterface.searchVideo(query, maxResults, fields);
        call.enqueue(new Callback<VideoListResponse>() {


            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                Log.d(MainActivity.class.getSimpleName(), "On Response: " + "Server response" + response.toString());
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // Replaces the previous results. The adapter is rebuilt from scratch below rather
                // than appended to.
                responseList = response.body().getList();

                Log.e("vList", "vList" + responseList);

                videoItems = getVideosPlz();  // Method called to separate Video IDs and Titles
                adapter = new VideoAdapter(MainActivity.this, videoItems);
                recyclerView.setAdapter(adapter);

                //To change value of id to 1
                SharedPreferences sharedPreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("id", 1);
                editor.commit();

                for (int i = 0; i < videoItems.size(); i++) {
                    Log.d(MainActivity.class.getSimpleName(), "Mil gya Shukr: " + "\n" + videoItems.get(i).getId() + "\nTitle=" + videoItems.get(i).getTitle() + "\n");
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*Passing title and thumbnail in VideoItem object*/
    public ArrayList getVideosPlz() {
        ArrayList<VideoItem> items = new ArrayList<>();
        int i = 0;
        while (i < responseList.size()) {
            try {
                VideoItem item = new VideoItem();
                item.setId(responseList.get(i).getId());
                item.setTitle(responseList.get(i).getTitle());
                item.setThumbnail_360_url(responseList.get(i).getThumbnail_360_url());
                items.add(item);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
            }
            i++;
        }
        return items;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void loadBannerAd() {
        // Falls back to an empty string if the splash screen never stored an id, for example when
        // it ran offline.
        String linkss = PrefUtils.getString(this, "AD_BANNER_ID", "");
        final RelativeLayout adContainer = findViewById(R.id.adViewRel);
        AdRequest adRequest = AdRequestProvider.getI().myreq();
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(linkss);
        mAdView.loadAd(adRequest);
        adContainer.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The container stays hidden after a failed load and is shown again only once an
                // ad loads. The error code is logged.
                adContainer.setVisibility(View.GONE);
                Log.e("error", "" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


}
