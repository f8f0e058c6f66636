package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize: the banner size that LyricsActivity asks for.
 */
public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
}
