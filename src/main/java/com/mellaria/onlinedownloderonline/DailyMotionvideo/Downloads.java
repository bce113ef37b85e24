package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.DownloadsAdapter;

/**
 * Lists every video file found anywhere under external storage.
 */
public class Downloads extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    DownloadsAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    File storageDir;
    ArrayList<File> videoFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        // Stays visible until the scan completes. If permission is refused or the scan throws, it
        // is never hidden.
        progressBar = (ProgressBar) findViewById(R.id.p_bar);
        progressBar.setVisibility(View.VISIBLE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Without read permission, the list is filled only after the user grants it in
        // onRequestPermissionsResult.
        if (hasPermissions()) {
            phoneData();
        } else {
            requestStoragePermission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean fineLocationAccepted;
        // 998 must match the code passed in requestStoragePermission. An empty grantResults array
        // leaves the flag true.
        if (requestCode == 998) {
            fineLocationAccepted = true;
            for (int grantResult : grantResults) {
                fineLocationAccepted = (fineLocationAccepted) && (grantResult == PackageManager.PERMISSION_GRANTED);

            }

        } else {
            fineLocationAccepted = false;
        }
        if (fineLocationAccepted) {

            phoneData();

        } else {
            // The toast appears only while the platform still offers a rationale, not after a
            // permanent denial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(Downloads.this, "You have to give permission to use this feature. Thanks!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns true only when every entry of PERMISSIONS is granted.
     */
    public boolean hasPermissions() {
        String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : PERMISSIONS) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestStoragePermission() {
        String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below API 23 storage permission is granted at install, so no runtime request is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(PERMISSIONS, 998);
        }
    }

    public void phoneData() {
        // The whole external storage tree is walked on a background thread; the adapter is set,
        // or the error shown, back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    videoFiles = new ArrayList<>();
                    storageDir = Environment.getExternalStorageDirectory();
                    videoFiles = findVideoFiles(storageDir);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new DownloadsAdapter(Downloads.this, videoFiles);
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Downloads.this, "Some Error Occurred. Restart App. Thanks!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Recurses into non-hidden directories. Hidden directories are skipped, but hidden files
     * inside visible ones are still checked.
     */
    private ArrayList<File> findVideoFiles(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        File[] files = file.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files != null) {
            for (File singleFile : files) {
                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    arrayList.addAll(findVideoFiles(singleFile));
                } else {
                    // Only an all-upper-case suffix is lowered before matching. "clip.MP4" becomes
                    // "clip.mp4" and is kept, while "clip.Mp4" is not. ".MPEG-4" and ".H.264" are
                    // matched as whole suffixes.
                    if ((singleFile.getName().replace(".MP4", ".mp4").endsWith(".mp4") || singleFile.getName().replace(".AVI", ".avi").endsWith(".avi") ||
                            singleFile.getName().replace(".FLV", ".flv").endsWith(".flv") || singleFile.getName().replace(".MOV", ".mov").endsWith(".mov") ||
                            singleFile.getName().replace(".WMV", ".wmv").endsWith(".wmv") || singleFile.getName().replace(".WEBM", ".webm").endsWith(".webm") ||
                            singleFile.getName().replace(".MKV", ".mkv").endsWith(".mkv") || singleFile.getName().replace(".ASF", ".asf").endsWith(".asf") ||
                            singleFile.getName().replace(".MPG", ".mpg").endsWith(".mpg") || singleFile.getName().replace(".MPEG-4", ".mpeg-4").endsWith(".mpeg-4") ||
                            singleFile.getName().replace(".H.264", ".h.264").endsWith(".h.264") || singleFile.getName().replace(".MPEG", ".mpeg").endsWith(".mpeg"))) {
                        arrayList.add(singleFile);

                    }


                }
            }
        }
        return arrayList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
