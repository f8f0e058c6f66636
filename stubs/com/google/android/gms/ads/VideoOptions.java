package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's VideoOptions: an empty set of options for native video.
 */
public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
