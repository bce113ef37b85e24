/*
 * A static connectivity check used before network work, plus an instance method that loads and
 * shows one interstitial and then hands control back through AdCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Connectivity check and the interstitial ad shown between screens.
 */
public class AdUtils {
    /**
     * Created when the class loads and returned by getInstance to every caller.
     */
    private static final AdUtils instance = new AdUtils();

    public interface AdCallback {
        void callbackCall();
    }

    public static AdUtils getInstance() {
        return instance;
    }

    public static boolean isInternetOn(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only when there is an active network and it reports connected. With no active
        // network, getActiveNetworkInfo gives null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * Loads an interstitial with the saved "AD_INTER_ID" and shows it once loaded. The callback
     * runs when the ad is closed or fails to load, so the caller always moves on.
     */
    public void loadintertialads(Activity activity, final AdCallback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(PrefUtils.getString(activity, "AD_INTER_ID", ""));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the callback, and with it the caller's
                // next step, runs only after the ad is closed.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                callback.callbackCall();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                callback.callbackCall();
            }
        });
        // Loading starts only after the listener is attached, so no load event is missed.
        interstitialAd.loadAd(AdRequestProvider.getI().myreq());
    }
}
