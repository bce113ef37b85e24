package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK (ads are not served here): a request carries nothing.
 */
public class AdRequest {
}
