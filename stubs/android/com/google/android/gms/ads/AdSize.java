package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad sizes: a is the banner.
 */
public class AdSize {
    public static final AdSize a = new AdSize();
}
