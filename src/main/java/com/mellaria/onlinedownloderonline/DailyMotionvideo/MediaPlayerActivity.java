/*
 * Plays a video from the media id in the intent extra "mid" and lets the user download one of its
 * links with DownloadManager. onCreate starts two asynchronous Retrofit calls: loadLinks fills the
 * static vList and title, and loadRelated fills the RecyclerView through VideoAdapter. A tap on
 * the floating button goes through a connectivity check, requestPermission, the permission
 * callback and showQualityDialog, which sets selected_index before startDownload11 enqueues that
 * entry. The static fields are shared with the static download and error-dialog methods, so they
 * hold whatever the most recently created instance set.
 */
package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.R;
import com.mellaria.onlinedownloderonline.Vimeovideo.activities.SearchActivity;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.VideoAdapter;
import unnamed.VideoApiService;
import unnamed.VideoFormat;
import unnamed.VideoItem;
import unnamed.VideoLink;
import unnamed.VideoLinksResponse;
import unnamed.VideoListResponse;

public class MediaPlayerActivity extends AppCompatActivity {
    public static Dialog dialog = null;
    /**
     * Link list from the last successful links response, replaced as a whole in loadLinks and read
     * by startDownload11 and the quality dialog. It starts empty in onCreate, so size() is 0 until
     * the response arrives.
     */
    public static ArrayList<VideoLink> vList;
    /**
     * url380 holds the id of the last link whose label contains "380p - mp4", and the quality
     * dialog later overwrites it with a label. title is the response title, used as the download
     * file name.
     */
    public static String url380 = null, title;
    public static DownloadManager downloadManager;
    public static Activity mActivity;
    /**
     * Only this code is matched in onRequestPermissionsResult; any other request code leaves
     * permissionGranted false.
     */
    static final int permissionRequestCode = 998;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<VideoItem> searchResults;
    ArrayList<VideoItem> relatedVideos;
    String mediaId, searchFields;
    int pageLimit;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    ArrayList<VideoFormat> videoFormats;
    ProgressBar progressBar;
    public static String selectedQuility = "";
    /**
     * Index into vList of the quality picked in the dialog. It stays 0 until the user changes the
     * selection, and the delayed permission-result path downloads with whatever value it holds.
     */
    public static int selected_index = 0;
    FloatingActionButton floatingButton;
    private ProgressDialog progressDialog;
    Bundle extras;
    private PlayerWebView playerWebView;
    /**
     * Set on the first tap made while the permission is already held, and never reset in this
     * class, so every later tap opens the quality dialog.
     */
    private boolean pendingDownload = false;
    /**
     * True only after a radio change in the open dialog. It is cleared on download and on dismiss,
     * so each new dialog needs a new pick.
     */
    private boolean qualitySelected = false;

    @Override
    @SuppressLint({ "WrongConstant" })
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_media_player);
        mActivity = this;
        // The commit writes synchronously before the rest of onCreate runs.
        getSharedPreferences("save", Context.MODE_PRIVATE).edit().putInt("id", 2).commit();
        // The related request asks for up to 100 items and only the three fields that
        // getVideosPlz1 copies: thumbnail_360_url, id and title.
        pageLimit = 100;
        searchFields = "thumbnail_360_url,id,title";
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        vList = new ArrayList();
        videoFormats = new ArrayList();
        floatingButton = findViewById(R.id.floatingButton);
        progressBar = findViewById(R.id.progressBar2);
        // loadRelated makes the bar visible, and only the loadLinks callbacks hide it again.
        progressBar.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading....");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        extras = getIntent().getExtras();
        // Without extras mediaId stays null and neither request is started.
        if (this.extras != null) {
            mediaId = extras.getString("mid");
            // Both load methods only enqueue asynchronous requests. These try blocks catch errors
            // raised while building or enqueueing; network and HTTP failures reach the callbacks
            // instead.
            try
            {
                loadLinks(mediaId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                loadRelated(mediaId, pageLimit, searchFields);
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        floatingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                // The permission step runs only while a network is connected or connecting;
                // otherwise the user just sees a toast.
                if (isOnline()){
                    requestPermission("android.permission.WRITE_EXTERNAL_STORAGE",permissionRequestCode);
                }
                else{
                    Toast.makeText(MediaPlayerActivity.this, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        playerWebView = findViewById(R.id.dm_player_web_view);
        // The player loads the same id that the links and related requests used.
        playerWebView.load(mediaId);
    }

    /**
     * Enqueues the vList entry at selected_index with DownloadManager and saves it as title plus
     * ".mp4" in the public Download directory. The entry's id holds the URL. It is static so the
     * delayed permission callback and the dialog button can both call it, and it relies on
     * downloadManager and mActivity set in onCreate. An empty vList or an out-of-range index
     * throws here and lands in the catch, which shows the server-down dialog.
     */
    public static void startDownload11() {
        try {
            String url = MediaPlayerActivity.vList.get(MediaPlayerActivity.selected_index).getId();
            String filePath = url.replaceAll("\\/", "/");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filePath));

            request.setTitle(MediaPlayerActivity.title + ".mp4");
            request.setDescription("File is being Downloaded");
            request.setDestinationInExternalPublicDir("Download", MediaPlayerActivity.title +".mp4");
            // The notification stays after the download finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            Long reference = downloadManager.enqueue(request);

        } catch (Exception e) {
            SwithchVimeoDialogue();
            Toast.makeText(mActivity, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns false when there is no active network; otherwise it returns true while that network
     * is connected or connecting.
     */
    public boolean isOnline() {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * A grant counts only for permissionRequestCode and only if every result equals
     * PERMISSION_GRANTED. An empty grantResults leaves it true, because the loop never runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults){
        boolean permissionGranted = false;
        switch(requestCode) {
            case permissionRequestCode:
                permissionGranted = true;
                for(int result : grantResults){
                    permissionGranted = permissionGranted && result == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
        if (permissionGranted) {
            // On a grant the download starts 2000 ms later on the thread that created the Handler.
            // It uses the current selected_index and skips the quality dialog.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDownload11();
                }
            }, 2000);
        } else {
            // shouldShowRequestPermissionRationale exists from API 23. The toast appears only when
            // the user denied but can still be asked again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "You have to give permission to use this feature. Thanks!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Builds a Retrofit client for the public API base URL and asks searchRelated for the videos
     * related to mediaId. On success the list is copied through getVideosPlz1 into a new
     * VideoAdapter set on the RecyclerView. Non-2xx responses are passed to onFailure, so HTTP
     * errors and network errors show the same dialog and toast.
     */
    private void loadRelated(String mediaId, int pageLimit, String searchFields) {
        progressBar.setVisibility(View.VISIBLE);
        new Retrofit.Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(VideoApiService.class)
                .searchRelated(mediaId,pageLimit,searchFields)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (!response.isSuccessful()) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        searchResults = response.body().getList();
                        relatedVideos = getVideosPlz1();
                        adapter = new VideoAdapter(MediaPlayerActivity.this, relatedVideos);
                        recyclerView.setAdapter(adapter);
                    }
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        SwithchVimeoDialogue();
                        Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Asks the links service for the downloadable formats of the video page built from id, while
     * the modal progressDialog is shown; both callbacks dismiss it. On success it stores the URL
     * list and title, scans the list through getVideosPlz, and switches the floating button's icon
     * and tint to show that links are ready.
     */
    private void loadLinks(String id)
    {
        progressDialog.show();
        new Retrofit.Builder()
                .baseUrl("https://www.saveitoffline.com/process/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(VideoApiService.class)
                .getLinks("https://www.saveitoffline.com/process/?url=http://www.dailymotion.com/video/"+id)
                .enqueue(new Callback<VideoLinksResponse>() {
                    @Override
                    public void onResponse(Call<VideoLinksResponse> call, Response<VideoLinksResponse> response) {
                        if (!response.isSuccessful()) {
                            // Non-2xx responses take the same path as network failures: the error
                            // dialog, a toast, and the progress views hidden.
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        vList = response.body().getUrls();
                        title = response.body().getTitle();
                        videoFormats = getVideosPlz();
                        progressBar.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                        floatingButton.setImageResource(R.drawable.download_48_blue);
                        floatingButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    }
                    @Override
                    public void onFailure(Call<VideoLinksResponse> call, Throwable t) {
                        SwithchVimeoDialogue();
                        Toast.makeText(MediaPlayerActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                    }
                });
    }
    /**
     * Walks vList and builds one VideoFormat per entry, filling the 380p fields only for labels
     * that contain "380p - mp4"; other entries are added empty. With two matching entries, url380
     * ends with the second one's id. An entry with a null label throws inside the loop, shows the
     * error dialog and is not added, so the result can be shorter than vList.
     */
    public ArrayList getVideosPlz() {
        ArrayList allVideos = new ArrayList();
        for (int i = 0; i < MediaPlayerActivity.vList.size(); i++) {
            try {
                VideoFormat video = new VideoFormat();
                String id = vList.get(i).getLabel();
                String url = vList.get(i).getId();
                if (id.contains("380p - mp4")) {
                    video.setId_380(url);
                    video.setLabel_380(id);
                    url380 = vList.get(i).getId();
                }
                allVideos.add(video);
            } catch (Exception unused) {
                SwithchVimeoDialogue();
                Toast.makeText(this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return allVideos;
    }
    /**
     * Copies the id, title and 360 thumbnail URL of each search result into a new VideoItem for
     * the adapter. A failure on one item shows the error dialog and skips that item.
     */
    public ArrayList getVideosPlz1() {
        ArrayList paserVideo1 = new ArrayList();
        for (int i = 0; i < searchResults.size(); i++) {
            try {
                VideoItem video1 = new VideoItem();
                video1.setId(searchResults.get(i).getId());
                video1.setTitle(searchResults.get(i).getTitle());
                video1.setThumbnail_360_url(searchResults.get(i).getThumbnail_360_url());
                paserVideo1.add(video1);
            } catch (Exception e) {
                SwithchVimeoDialogue();
                Toast.makeText(this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return paserVideo1;
    }

    @Override
    public void onDestroy() {
        if (playerWebView != null) {
            // The player's view is destroyed before super.onDestroy, while the activity still
            // exists.
            playerWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Resumes the player's view, which onPause and onStop pause.
            playerWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playerWebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playerWebView.onPause();
        }
    }
    /**
     * Clears qualitySelected whenever the quality dialog closes, whether after a download, by back
     * or by a tap outside, so the next dialog starts with no pick.
     */
    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface paramDialog) {
            qualitySelected = false;
        }
    }
    // With the permission granted, the first tap only arms the download; later taps open the quality dialog.
    private void requestPermission(String permission, Integer requestCode){
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (pendingDownload) {
                try {
                    showQualityDialog(vList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();
                }
            } else {
                pendingDownload = true;
            }
        } else {
            // Both branches request the same single permission; the answer arrives in
            // onRequestPermissionsResult with requestCode.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }
    /**
     * Builds a title-less dialog with one radio button per link, labelled with that link's label
     * and added in list order, so a button's position equals its link index. The download button
     * starts the download only after a change in the group has set qualitySelected; otherwise it
     * asks the user to choose first. Any exception while building the dialog becomes a toast.
     */
    private void showQualityDialog(final ArrayList<VideoLink> links) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_row);
            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
            ((Button) dialog.findViewById(R.id.btn_download)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (qualitySelected) {
                        startDownload11();
                        dialog.dismiss();
                        qualitySelected = false;
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Please Select the Video Quality first.", Toast.LENGTH_SHORT).show();
                }
            });
            for (int i = 0; i < links.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                String label = links.get(i).getLabel();
                radioButton.setText(label);
                radioGroup.addView(radioButton);
            }
            dialog.show();
            // This runs before the change listener is attached below, so it never sets
            // qualitySelected or selected_index.
            radioGroup.check(0);
            dialog.setOnDismissListener(new DismissListener());
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup1, int i) {
                    // The listener receives the checked button's view id, not its position, so it
                    // scans the children to find the position. Example: checking the third button
                    // sets selected_index to 2 and url380 to the label of links.get(2).
                    int childCount = radioGroup1.getChildCount();
                    for (int i2 = 0; i2 < childCount; i2++) {
                        RadioButton radioButton = (RadioButton) radioGroup1.getChildAt(i2);
                        if (radioButton.getId() == i) {
                            selected_index = i2;
                            qualitySelected = true;
                            url380 = links.get(i2).getLabel();
                            radioButton.setChecked(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Static so the static download path can report errors; the alert is built on mActivity, the
     * last created instance. Yes opens SearchActivity and finishes this screen, No only finishes
     * it. Each failing call shows its own dialog.
     */
    public static void SwithchVimeoDialogue() {
        new AlertDialog.Builder(mActivity)
                .setIcon(R.mipmap.icon128)
                .setTitle("Downloading Server Down!")
                .setMessage("Please Switch Down Vimeo Search ")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        MediaPlayerActivity.mActivity.startActivity(new Intent(MediaPlayerActivity.mActivity, SearchActivity.class));
                        MediaPlayerActivity.mActivity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        MediaPlayerActivity.mActivity.finish();
                    }
                }).show();
    }
}
