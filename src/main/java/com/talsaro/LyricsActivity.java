/*
 * Shows lyrics text taken from the launching intent's "lyrics" extra and, unless the "ads"
 * preference is 1, adds a large AdMob banner below it. loadBanner builds the AdView in code, asks
 * for non-personalized ads when the "adsPerso" preference is 0, and attaches the view to the
 * placeholder layout. onDestroy releases the view.
 */
package com.talsaro;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import utils.prefloader;

public class LyricsActivity extends AppCompatActivity {

    LinearLayout adsHolder;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        // The intent must carry extras: without any, getExtras() returns null and this line
        // throws.
        String lyrics = getIntent().getExtras().getString("lyrics");
        TextView text = findViewById(R.id.text);
        text.setText(lyrics);
        loadBanner();
    }


    void loadBanner(){
        // With ads disabled, adView stays null, which onDestroy checks before destroying it.
        if (prefloader.LoadPref("ads", this) == 1) {
            return;
        }

        adsHolder = findViewById(R.id.fl_adplaceholder);
        adView = new AdView(this);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobTag", "banner loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("admobTag", "banner faild "+i);
            }
        });
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdRequest adRequest;

        if (prefloader.LoadPref("adsPerso",this)==0) {
            Bundle extras = new Bundle();
            // Setting "npa" to "1" in the AdMob adapter extras requests non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            Log.e("ads", "show persoAds inter LyricsAc");
        } else {
            Log.e("ads", "show non persoAds inter LyricsAc");
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
        adsHolder.addView(adView);

        // addView assigns the layout params, so this must stay after it, because getLayoutParams
        // returns null before the view has a parent.
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    Context getContext() {
        return this;
    }
}
