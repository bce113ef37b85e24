/*
 * Shared provider of the AdRequest that every ad load uses.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Hands out the ad requests of every ad the app loads.
 */
public class AdRequestProvider {
    /**
     * Created when the class loads, so every caller of getI gets the same instance.
     */
    private static final AdRequestProvider instance = new AdRequestProvider();

    public static AdRequestProvider getI() {
        return instance;
    }

    public AdRequest myreq() {
        // A new AdRequest on every call; nothing is cached.
        return new AdRequest();
    }
}
