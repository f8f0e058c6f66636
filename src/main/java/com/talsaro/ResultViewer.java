/*
 * Shows one recognised song that is handed over through a static field: show stores the song,
 * starts MainActivity's effects and stream, and opens this activity with a scale-up animation from
 * the start icon. onCreate then fills the title, artist, album and thumbnail from that field, and
 * wires buttons for the video page, the Spotify track when an id exists, and a lyrics lookup. One
 * preference, "ads", decides both whether a native ad is requested and whether back goes through
 * MainActivity's remove-ads dialog.
 */
package com.talsaro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import Classes.songResult;
import Config.ApPConfig;
import blurTools.onAction;
import utils.prefloader;

/**
 * The result screen of one song: its fields and thumbnail, its YouTube video, its Spotify track
 * when known, its lyrics, and the held native ad unless ads are removed.
 */
public class ResultViewer extends AppCompatActivity {

    /**
     * How many interstitials MainActivity has shown; it shows one only while this is below 1.
     */
    public static int interShowedTimes = 0;
    /**
     * Shared by show and onCreate instead of Intent extras, so show must run before the activity
     * is created, because onCreate dereferences it directly.
     */
    static songResult song;

    public static void show(songResult s, MainActivity main, View startIcon, View circle2) {
        song = s;
        main.backFromResult = true;
        main.startEffects();
        main.generateStream();
        // The new screen grows from the start icon's own bounds, offset 0,0 with the icon's full
        // width and height.
        main.startActivity(new Intent(main, ResultViewer.class), ActivityOptionsCompat.makeScaleUpAnimation(startIcon,
                0, 0, startIcon.getWidth(), startIcon.getHeight()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_viewer);
        ((TextView) findViewById(R.id.title)).setText(song.title);
        ((TextView) findViewById(R.id.artist)).setText(song.artist);
        ((TextView) findViewById(R.id.album)).setText(song.album);
        Ion.with((ImageView) findViewById(R.id.thumb)).load(song.thumbLink);

        findViewById(R.id.youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // youtubeLink holds a bare video id, appended as the v parameter of the watch
                // address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + song.youtubeLink)));
            }
        });

        View spotify = findViewById(R.id.spotify);
        // Songs without a Spotify id hide the button entirely rather than leaving a button that
        // goes nowhere.
        if (song.spotifyId == null) {
            spotify.setVisibility(View.GONE);
        } else {
            spotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://open.spotify.com/track/" + song.spotifyId)));
                }
            });
        }

        findViewById(R.id.lyrics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLyrics();
            }
        });

        // Any value other than 1, including 0 for an unset preference, counts as ads still
        // enabled.
        if (prefloader.LoadPref("ads", this) != 1) {
            AdsLoader.getNativeAd(new IRun() {
                @Override
                public void run(Object obj) {
                    UnifiedNativeAd ad = (UnifiedNativeAd) obj;
                    UnifiedNativeAdView adView = findViewById(R.id.nativeAd);
                    ((TextView) findViewById(R.id.headline)).setText(ad.getHeadline());
                    adView.setNativeAd(ad);
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While ads are on, back shows the remove-ads dialog, and this screen finishes only when
        // that dialog runs the onAction; otherwise back behaves normally.
        if (prefloader.LoadPref("ads", this) != 1) {
            MainActivity.main.showRemoveAdsDialog(new onAction() {
                @Override
                public void action() {
                    finish();
                }
            }, this);
        } else {
            super.onBackPressed();
        }
    }

    void loadLyrics() {
        // Artist and title are encoded as separate path segments, so a title with spaces becomes
        // %20 inside its own segment and a slash cannot split it.
        Ion.with(this)
                .load(ApPConfig.lyricsUrl + "/" + Uri.encode(song.artist) + "/" + Uri.encode(song.title))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A network error, an empty reply or a JSON object without a lyrics member
                        // all end in the toast; only a reply carrying lyrics opens LyricsActivity.
                        if (e == null && result != null && result.has("lyrics")) {
                            Intent i = new Intent(ResultViewer.this, LyricsActivity.class);
                            i.putExtra("lyrics", result.get("lyrics").getAsString());
                            startActivity(i);
                        } else {
                            Toast.makeText(ResultViewer.this, "No lyrics found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
