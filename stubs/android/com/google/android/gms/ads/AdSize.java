/*
 * A banner with no dimensions.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad sizes: only the banner.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
