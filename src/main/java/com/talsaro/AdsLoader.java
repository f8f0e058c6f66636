/*
 * Keeps one unified native ad in static state and hands it to a waiting IRun callback. init and
 * loadNative start an AdLoader request. When an ad arrives, the previously held ad is destroyed,
 * the new one is stored, and the callback registered through getNativeAd runs once and is cleared.
 * getNativeAd runs its callback at once if an ad has loaded, and otherwise leaves it for the next
 * load. destroy releases the held ad and drops the waiting callbacks.
 */
package com.talsaro;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsLoader {

    private static UnifiedNativeAd nativeAd = null;
    static boolean nativeLoaded = false;
    static boolean nativeLoading = false;
    /**
     * Holds at most one waiter: a second getNativeAd call before the load finishes replaces the
     * first callback.
     */
    static IRun nativeCallback = null;
    static IRun onNativeLoaded = null;


    public static void init(){
        loadNative();



    }

    /**
     * Destroys the held ad and drops the waiting callback. The loading flag, the waiting callback
     * and onNativeLoaded are cleared even when no ad is held.
     */
    public static void destroy() {
        if (nativeAd !=null){
            nativeLoaded = false;
            nativeLoading = false;
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeCallback = null;
        onNativeLoaded = null;
        nativeLoading = false;
    }

    /**
     * Before any load succeeds the callback is only stored, and if loading fails it is never run,
     * since the failure listener does not touch it.
     */
    public static void getNativeAd(IRun callback){
        if (nativeLoaded){
            callback.run(nativeAd);
        }else {
            nativeCallback = callback;
        }
    }

    static public void loadNative(){

        AdLoader.Builder builderNative = new AdLoader.Builder(ads.c(), ads.c().getString(R.string.admob_native_id));
        nativeLoading = true;

        builderNative.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeLoading = false;
                nativeLoaded = true;
                if (nativeAd !=null){
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                if (nativeCallback !=null){
                    nativeCallback.run(nativeAd);
                }
                nativeCallback = null;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builderNative.withNativeAdOptions(adOptions);

        AdLoader adLoaderNative = builderNative.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure only logs the error code, and nativeLoading stays true.
                Log.e("native failed", "Failed to load native ad: "
                        + errorCode);
            }
        }).build();

        adLoaderNative.loadAd(new AdRequest.Builder().build());

    }
}
