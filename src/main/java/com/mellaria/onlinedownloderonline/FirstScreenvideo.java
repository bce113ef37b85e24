package com.mellaria.onlinedownloderonline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AdIdService;
import unnamed.AdUtils;
import unnamed.ApiClient;
import unnamed.PrefUtils;

public class FirstScreenvideo extends AppCompatActivity {

    /**
     * Leaves the splash for CrystalAfterSplash. finish() drops this screen from the back stack, so
     * Back does not return to it.
     */
    private void openNextActivity() {

            // When online, the next screen opens only from the ad callback, so it waits for the
            // interstitial flow to complete.
            if (AdUtils.isInternetOn(this)) {
            AdUtils.getInstance().loadintertialads(this, new AdUtils.AdCallback() {

                @Override
                public void callbackCall() {
                    Intent i = new Intent(FirstScreenvideo.this, CrystalAfterSplash.class);
                    startActivity(i);
                    finish();
                }
            });

        } else {
            Intent i = new Intent(FirstScreenvideo.this, CrystalAfterSplash.class);
            startActivity(i);
            finish();
        }
    }


    private void showSplash() {
        setContentView(R.layout.activity_splash_screen);


        OneSignal.startInit(this).init();
        // Fires once after 3000 ms on the main thread. Connectivity is checked again at that
        // moment, not at launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdUtils.isInternetOn(FirstScreenvideo.this)) {
                    getappdetails();

                } else {
                    openNextActivity();
                }
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showSplash sets the content view, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSplash();
    }


    /**
     * Fetches ad settings and saves them for later screens; MainActivity, for example, reads
     * "AD_BANNER_ID". Every branch, failures included, ends in openNextActivity, so the splash
     * always moves on.
     */
    public void getappdetails() {
        AdIdService retrofitAPI = ApiClient.getClient().create(AdIdService.class);
        retrofitAPI.getAdId("allvideodownloader").enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();

                if (response.isSuccessful()) {
                    try {
                        if (code == 200) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            JSONObject object = new JSONObject(json);
                            // "data" holds JSON text rather than a nested object, so it is parsed
                            // a second time below.
                            String key = object.getString("data");

                            JSONObject object1 = new JSONObject(key);
                            // All keys are read before anything is stored. If one key is missing,
                            // getString throws and none of the values are saved.
                            String app_id=object1.getString("App_id");
                            String nativead = object1.getString("Ad_Native_id");
                            String banner = object1.getString("Ad_Banner_id");
                            String intertial_id = object1.getString("Ad_Inter_id");
                            String img = object1.getString("Ad_Img");
                            String privacy_policy = object1.getString("PrivacyPolicy");
                            String link = object1.getString("Ad_Link");
                            String status = object1.getString("Ad_Status");

                            // These exact key spellings, "PRIVACY_PILICY" included, are what any
                            // reader of these preferences must use.
                            PrefUtils.setString(FirstScreenvideo.this, "AD_App_ID", app_id);
                            PrefUtils.setString(FirstScreenvideo.this, "AD_Native_ID", nativead);
                            PrefUtils.setString(FirstScreenvideo.this, "AD_BANNER_ID", banner);
                            PrefUtils.setString(FirstScreenvideo.this, "AD_INTER_ID", intertial_id);
                            PrefUtils.setString(FirstScreenvideo.this, "AD_IMG", img);
                            PrefUtils.setString(FirstScreenvideo.this, "PRIVACY_PILICY", privacy_policy);
                            PrefUtils.setString(FirstScreenvideo.this, "AD_LINK", link);
                            PrefUtils.setString(FirstScreenvideo.this, "Ad_Status", status);

                            Log.e("ADS",nativead);
                            openNextActivity();

                        } else {
                            openNextActivity();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        openNextActivity();
                    }
                } else {

                    openNextActivity();
                }
            }


            @Override
            public void onFailure(Call call, Throwable t) {
                openNextActivity();
            }
        });
    }
}
