/*
 * Launch screen that starts MobileAds, requests an interstitial, and opens MainActivity once both
 * the ad and the RECORD_AUDIO permission have been dealt with. onCreate moves on directly only
 * when the permission is held and no ad was requested. In every other case the flow continues from
 * callbacks. onAdLoaded shows the ad if the screen is in front, and onAdFailedToLoad moves on or
 * asks for the permission. Each onResume after the first asks again, shows a loaded ad, or moves
 * on. Closing the permission dialog or the ad brings another resume, which is where nextActivity
 * is eventually reached.
 */
package com.talsaro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import utils.prefloader;

/**
 * Shows an interstitial on launch when ads are enabled. It then opens MainActivity once
 * RECORD_AUDIO is granted, or once it is denied: MainActivity asks for it again on a tap.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    /**
     * True between onResume and onPause, so onAdLoaded shows the ad only while this screen is in
     * front.
     */
    boolean activityShowing = false;
    /**
     * Set when the interstitial opens, so the resume that follows its closing moves on instead of
     * showing it again.
     */
    boolean interShowed = false;
    /**
     * The first onResume follows onCreate, which has already made the routing decision, so that
     * resume only sets this flag and returns.
     */
    boolean firstResume = false;
    /**
     * Set when the user denies RECORD_AUDIO, so the next resume moves on instead of asking again.
     */
    boolean permissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        loadInter();
        if (checkAudioPermission()){
            // mInterstitialAd is null only when ads are disabled, because loadInter otherwise
            // always creates it. While an ad is pending, the ad callbacks or the next resume move
            // on instead.
            if (mInterstitialAd == null){
                nextActivity();
            }
        }else {
            askPermission();
        }

    }

    void nextActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();


    }

    void loadInter() {

        // Returning here leaves mInterstitialAd null, which onCreate and onResume treat as having
        // no ad to wait for.
        if (prefloader.LoadPref("ads", this) == 1) {
            Log.e("admobTag", "ads are diabled");
            return;
        }

        Log.e("admobTag", "loading inter 1");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("admobTag", "interstitial faild to loaded "+i);
                // A resume may already have moved on to MainActivity before the load failed.
                if (isFinishing()) return;
                if (checkAudioPermission()){
                    nextActivity();
                }else {
                    askPermission();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobTag", "banner loaded");
                // If the ad arrives while the screen is paused, for example behind the permission
                // dialog, it is not shown here. The next onResume shows it, because isLoaded is
                // then true and interShowed false.
                if (activityShowing) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                interShowed = true;
            }
        });

        AdRequest adRequest;
        if (prefloader.LoadPref("adsPerso", this) == 0) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addTestDevice("C6F422D1798E7EAE3DCF5A697BA0437F")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            Log.e("ads", "show persoAds inter main");
        } else {
            Log.e("ads", "show non persoAds inter main");
            adRequest = new AdRequest.Builder().addTestDevice("C6F422D1798E7EAE3DCF5A697BA0437F").build();
        }
        mInterstitialAd.loadAd(adRequest);
    }

    void askPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Log.e("tag1","permiossion onPermissionGranted");
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Log.e("tag1","permiossion onPermissionDenied");
                        permissionDenied = true;
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Log.e("tag1","permiossion onPermissionRationaleShouldBeShown");
                        // Continuing the token lets the system dialog appear without an
                        // explanation step first.
                        token.continuePermissionRequest();

                    }
                }).check();
        // check() returns before the user answers. The outcome is handled in the following
        // onResume; the callbacks only record a denial.
        Log.e("tag1","permiossion asked");
    }

    boolean checkAudioPermission(){
        return  ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityShowing = true;
        if (!firstResume){
            firstResume = true;
            return;
        }
        if (!checkAudioPermission() && !permissionDenied){
            askPermission();
            return;
        }

        if (mInterstitialAd == null){
            nextActivity();
        }else {
            // A loaded ad that has not been shown is shown now, and the resume after it closes
            // takes the else branch through interShowed. An ad that is still loading is skipped,
            // and the activity moves on without it.
            if (mInterstitialAd.isLoaded() && !interShowed){
                mInterstitialAd.show();
            }else {
                nextActivity();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a late onAdLoaded does not show the ad while another screen is in front.
        activityShowing = false;

    }
}
