/*
 * Runs the main screen of a song-identification app. It records audio through an ACRCloud client
 * and parses the JSON result into songResult objects. A new song is enriched with a YouTube search
 * and handed to ResultViewer, behind a Chartboost interstitial when one is cached. Around that
 * flow it handles a consent check that gates the AdMob interstitial, a remove-ads in-app purchase
 * through the Play billing client, and rating, feedback and about dialogs. Preferences read and
 * written through prefloader link these parts: "ads" = 1 after a purchase stops ad loading,
 * "adsPerso" picks personalized or non-personalized requests, and "reviewDialog" decides whether
 * back exits directly. The public recording views must be assigned before recordFragmentInitiated
 * runs, and onPause drops the client so that onResume can rebuild it.
 */
package com.talsaro;

import Classes.songResult;

import Config.ApPConfig;

import adapters.SectionAdapter;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import blurTools.onAction;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.onesignal.OneSignal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Uscreen;
import utils.prefloader;
import utils.rateUsClass;

/**
 * Implements IACRCloudListener, so the client built in initAcrCloudConfig reports recognition
 * results to onResult and input levels to onVolumeChanged on this activity.
 */
public class MainActivity extends AppCompatActivity implements IACRCloudListener {

    /**
     * True from a successful startRecognize until onResult, cancel or stop clears it. start() uses
     * it as a toggle, so a second tap during a session cancels instead of starting again.
     */
    private boolean mProcessing = false;
    /**
     * Holds the boolean returned by initWithConfig. start() refuses with "Error !" while it is
     * false, and onPause clears it when the client is released.
     */
    private boolean initState = false;

    /**
     * Directory handed to the client as its offline database path. onCreate builds it under
     * external storage and creates it before any client exists.
     */
    private String path = "";
    public static boolean updateOnResume = false;
    private long startTime = 0;
    private long stopTime = 0;
    private ACRCloudClient mClient;
    private ACRCloudConfig mConfig;
    /**
     * Guards the audio half of recordFragmentInitiated, so the client is built at most once per
     * resume cycle. onPause sets it back to false.
     */
    boolean audioInitiated = false;
    /**
     * Resting Y of the tab bar, captured on the first recording so that recordingFinished can
     * slide the bar back. 0 means it has not been captured yet.
     */
    int initY = 0;
    /**
     * Palette for the confetti factory. startEffects refills it on every start tap, so it stays
     * null until the first tap.
     */
    protected int[] colors;
    /**
     * Current phase of the pulse in animateIcon. It flips on every animation step.
     */
    boolean isSmall = false;
    public TextView state;
    public ImageView circleEf1, circle2, circleBound;
    public ImageView linesEffect;
    View removeAdsHolder, adsHolderHolder, tabsHolder;
    public View stop;
    SectionAdapter pagerAdapter;
    public ImageView startIcon;
    public TextView tapToStart;
    ConstraintLayout particleEffectContainer;
    public ViewPager viewPager;

    /**
     * When true, onResume returns to the first page and may show the AdMob interstitial.
     */
    public boolean backFromResult = false;
    boolean inter2Showed = false;
    View removeAds;
    private InterstitialAd mInterstitialAd;
    /**
     * Static reference to the most recently created instance. It is passed to ResultViewer.show as
     * the host activity.
     */
    public static MainActivity main;
    private BillingClient billingClient;

    /**
     * Starts the Chartboost SDK with the app id and signature from resources and forwards the
     * create event. onCreate forwards that event a second time right after calling this.
     */
    void initChartboost() {
        Chartboost.startWithAppId(this, getString(R.string.chartboost_App_Id), getString(R.string.chartboost_Signature));
        Chartboost.onCreate(this);
    }

    /**
     * Runs action after a cached "Default" interstitial is closed, or immediately when none is
     * cached. Callers can therefore put the result screen behind it in both cases. The delegate
     * installed here is what invokes the action from the close callback.
     */
    void showChartboostInter(onAction action) {
        if (Chartboost.hasInterstitial("Default")) {

            ChartboostDelegate delegate = new ChartboostDelegate() {

                @Override
                public void didCloseInterstitial(String location) {
                    super.didCloseInterstitial(location);
                    action.action();
                }
            };
            Chartboost.setDelegate(delegate);
            Chartboost.showInterstitial("Default");
        }

        else
            action.action();
    }

    /**
     * Location name reported by the most recent didCacheInterstitial callback.
     */
    String location;

    /**
     * Requests an interstitial for the "Default" location. The delegate installed here only logs
     * the cache and close lifecycle and records the cached location. showChartboostInter installs
     * its own delegate just before showing an ad.
     */
    void loadChartboost() {
        
        Chartboost.cacheInterstitial("Default");

        ChartboostDelegate delegate = new ChartboostDelegate() {
            @Override
            public void didDismissInterstitial(String location) {
                super.didDismissInterstitial(location);
                Log.e("chartboost", "didDismissInterstitial");



            }

            @Override
            public void didCloseInterstitial(String location) {
                super.didCloseInterstitial(location);
                Log.e("chartboost", "didCloseInterstitial");


            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                Log.e("chartboost", "didCacheRewardedVideo");

            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                Log.e("chartboost", "didCacheInterstitial");

                MainActivity.this.location = location;

            }


            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                Log.e("chartboost", "dididFailToLoadInterstitial " + error.name() + "/" + location);
            }
        };
        Chartboost.setDelegate(delegate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Chartboost gets each activity lifecycle event forwarded. onPause, onResume and onDestroy
        // below do the same for their events.
        Chartboost.onStart(this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdsLoader is initialized here and destroyed in onDestroy, so its setup and teardown
        // cover the whole activity life.
        AdsLoader.init();
        // Published before any ad, billing or result callback can run, because ResultViewer.show
        // receives MainActivity.main.
        main = this;

        initChartboost();
        Chartboost.onCreate(this);




        loadChartboost();
        OneSignal.startInit(this).setNotificationOpenedHandler(new MyNotificationOpenedHandler(this)).init();

        getSupportActionBar().setElevation(0);


        // Attribution tracking starts with IMEI and Android ID collection turned off.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), this.getString(R.string.appsflyerId));


        // Must be set before initBilling. The connection callback there calls checkIfIapWasMade,
        // which compares every known purchase against this value.
        sku = getString(R.string.sku);

        setContentView(R.layout.activity_main);

        removeAdsHolder = findViewById(R.id.removeAdsHolder);
        adsHolderHolder = findViewById(R.id.adsHolderHolder);

        tabsHolder = findViewById(R.id.linearLayout);

        removeAds = findViewById(R.id.removeAds);


        // Connecting billing early lets checkIfIapWasMade restore an earlier purchase and hide the
        // ads holder in the same session.
        initBilling();

        // A stored "ads" value of 1 means the purchase is already known, so the button is hidden
        // instead of given a listener.
        if (prefloader.LoadPref("ads", this) == 1) {

            removeAds.setVisibility(View.GONE);


        } else {


            removeAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startRemoveAdsProcess();
                }
            });
        }

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Creates the offline database directory before any client is built. mkdirs also creates
        // missing parent directories.
        path = Environment.getExternalStorageDirectory().toString() + "/acrcloud/model";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        viewPager = findViewById(R.id.viewPager);
        // Page 0 is the recording page and page 1 the history page. The record and history buttons
        // below select them, and onBackPressed treats page 0 as home.
        pagerAdapter = new SectionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        particleEffectContainer = findViewById(R.id.particleEffectHolder);

        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        // Set unconditionally, this listener replaces the one assigned above. A tap on removeAds
        // therefore always queries the product and starts the purchase flow.
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callInAppRemoveAds();
            }
        });

        // With ads removed the holder is made invisible; otherwise the remove-ads button gets an
        // endless pulse.
        if (prefloader.LoadPref("ads", this) == 1) {
            adsHolderHolder.setVisibility(View.INVISIBLE);
        } else {
            animateRemoveAdsHolder(true);
        }

        // Consent is resolved last. Its callbacks are the only path in this class to loadInter, so
        // the AdMob interstitial loads only after a consent status is known.
        initGdpr();


    }

    /**
     * Asks the consent SDK for the stored status and maps it onto preferences before any ad loads.
     */
    private void initGdpr() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.admob_publisher_id)};
        ConsentInformation.getInstance(this).addTestDevice("C6F422D1798E7EAE3DCF5A697BA0437F");
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.e("consentForm", "onConsentInfoUpdated " + consentStatus.name());

                // PERSONALIZED and NON_PERSONALIZED store the choice in "adsPerso" (1 or 0) and
                // mark "consentAsked". UNKNOWN opens the form when the location is in the EEA or
                // unknown. Elsewhere it defaults to personalized without marking consent as asked.
                switch (consentStatus) {
                    case PERSONALIZED:
                        prefloader.SavePref("adsPerso", "1", MainActivity.this);
                        prefloader.SavePref("consentAsked", "1", MainActivity.this);
                        showAds();
                        break;
                    case NON_PERSONALIZED:
                        prefloader.SavePref("consentAsked", "1", MainActivity.this);
                        prefloader.SavePref("adsPerso", "0", MainActivity.this);
                        showAds();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                            displayConsentForm();
                        } else {
                            prefloader.SavePref("adsPerso", "1", MainActivity.this);

                            showAds();
                        }
                        break;
                }
            }

            // On failure nothing is loaded. mInterstitialAd stays null, and the null check in
            // onResume then skips the interstitial.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e("consentForm", "onFailedToUpdateConsentInfo " + errorDescription);
            }
        });
    }

    /**
     * Common exit of every consent outcome that allows ads. loadInter itself returns early when
     * ads were purchased.
     */
    void showAds() {
        Log.e("admobTag", "load ads");

        loadInter();
    }


    ConsentForm form;

    /**
     * Builds the consent form with both a personalized and a non-personalized option and shows it
     * as soon as it has loaded. The status chosen on close is stored as in initGdpr and always
     * ends in showAds. A malformed privacy link is only printed.
     */
    void displayConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.getString(R.string.privacyPolicyLink));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Kept in a field so that the load callback can reach the built form and call show on it.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.e("consentForm", "onConsentFormLoaded");
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.e("consentForm", "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.e("consentForm", "onConsentFormClosed");

                        switch (consentStatus) {
                            case PERSONALIZED:
                                prefloader.SavePref("adsPerso", "1", MainActivity.this);
                                prefloader.SavePref("consentAsked", "1", MainActivity.this);
                                showAds();
                                break;
                            case NON_PERSONALIZED:
                                prefloader.SavePref("adsPerso", "0", MainActivity.this);
                                prefloader.SavePref("consentAsked", "1", MainActivity.this);
                                showAds();
                                break;
                            // An UNKNOWN status on close still loads ads, as personalized, and
                            // does not set "consentAsked".
                            case UNKNOWN:
                                prefloader.SavePref("adsPerso", "1", MainActivity.this);
                                showAds();
                                break;
                        }
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e("consentForm", "onConsentFormError " + errorDescription);


                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()

                .build();
        form.load();
    }


    String sku;

    /**
     * Builds the billing client and connects it. Its PurchasesUpdatedListener receives the outcome
     * of every purchase flow launched by callInAppRemoveAds.
     */
    private void initBilling() {
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                Log.e("billingT", "onPurchasesUpdated " + "" + responseCode);

                // Each purchase in an OK update stores "ads" = 1, hides the holder and opens the
                // restart dialog. The effect reaches later launches through the preference.
                if (responseCode == BillingClient.BillingResponse.OK
                        && purchases != null) {
                    Log.e("billingT", "purchase was made , thanks");
                    for (Purchase purchase : purchases) {
                        Log.e("billingT", "purchase " + purchase.getSku());
                        prefloader.SavePref("ads", "1", MainActivity.this);
                        adsHolderHolder.setVisibility(View.INVISIBLE);
                        showPurchasedDialog();
                    }
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    Log.e("billingT", "purchase canceled");
                } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                    Log.e("billingT", "item already owned");
                } else {
                    Log.e("billingT", "purchase error");
                }
            }
        }).build();

        // Known purchases are only queried once setup reports OK. A disconnect is only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponse) {
                Log.e("billingT", "onBillingSetupFinished  " + billingResponse);
                if (billingResponse == BillingClient.BillingResponse.OK) {
                    // The billing client is ready. You can query purchases here.
                    checkIfIapWasMade();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("billingT", "onBillingServiceDisconnected");

                Log.e("billingT", "onBillingServiceDisconnected");

            }
        });

    }

    /**
     * The dialog is sized to 80% of the screen width after Uscreen.Init refreshes it. Restart
     * finishes this activity and opens SplashScreenActivity, so the next instance reads "ads" = 1
     * in onCreate: it hides the button and loadInter returns early.
     */
    private void showPurchasedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.purchase_finished);

        Uscreen.Init(this);

        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.8f);
        dialog.findViewById(R.id.restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.this.finish();
                startActivity(new Intent(MainActivity.this, SplashScreenActivity.class));
            }
        });
    }

    /**
     * Asks billing for the in-app product details of sku and launches the purchase flow for the
     * matching entry. The outcome arrives in the listener built in initBilling. A non-OK response
     * or a null list launches nothing, and only the log line runs.
     */
    public void callInAppRemoveAds() {

        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (responseCode == BillingClient.BillingResponse.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                // Only the entry whose id equals the configured sku starts a flow;
                                // any other entries are skipped.
                                if (MainActivity.this.sku.equals(sku)) {

                                    Log.e("billingT", price + " price is " + price);

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    billingClient.launchBillingFlow(MainActivity.this, flowParams);

                                }
                            }

                        }

                        Log.e("billingT", "onSkuDetailsResponse " + "" + responseCode);


                    }
                });
    }

    /**
     * Reads the in-app purchases the billing client already holds. For every entry whose sku
     * matches, it stores "ads" = 1 and hides the holder. The removeAds button itself is hidden
     * only by the next onCreate.
     */
    void checkIfIapWasMade() {
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
        for (int i = 0; i < queryPurchases.size(); i++) {
            if (sku.equals(queryPurchases.get(i).getSku())) {
                Log.e("billingT", "purchase history " + queryPurchases.get(i).getSku());

                //purchase was made before: remember it and hide the ads holder
                prefloader.SavePref("ads", "1", this);
                adsHolderHolder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Despite its name it scales the removeAds button, not the holder. Each one-second step
     * targets 1.15 or 0.97, and the end listener starts the opposite step, giving an endless
     * pulse. Called from onCreate with big = true, the button grows to 1.15, then shrinks to 0.97,
     * then grows again.
     */
    private void animateRemoveAdsHolder(boolean big) {
        removeAds.clearAnimation();
        removeAds.animate().scaleX(big ? 1.15f : 0.97f).scaleY(big ? 1.15f : 0.97f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateRemoveAdsHolder(!big);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void animateRemoveAds(boolean big) {
        removeAds.clearAnimation();
        removeAds.animate().scaleX(big ? 1.1f : 0.95f).scaleY(big ? 1.1f : 0.95f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateRemoveAds(!big);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Set after the first full setup in recordFragmentInitiated. onResume uses it to know that the
     * recording views exist and that only the client needs rebuilding.
     */
    boolean recordingFragmentInitiated = false;

    /**
     * Setup entry point, run once the recording views are assigned. The audio part runs once per
     * audioInitiated cycle: with permission it builds the client at once; without it, both the
     * start icon and an immediate request go through askPermission, whose grant callback builds
     * the client. The view part runs only on the first call, and its listener then replaces the
     * askPermission one set just before.
     */
    public void recordFragmentInitiated() {

        if (audioInitiated)
            return;

        audioInitiated = true;
        if (checkAudioPermission())
            initAcrCloudConfig();
        else {
            startIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    askPermission();
                }
            });
            askPermission();
        }

        if (!recordingFragmentInitiated) {
            animateIcon();
            state.setText("Ready");


            startIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permission is checked on every tap, and without it the tap only requests it.
                    // startEffects fills the confetti colors before start toggles recording.
                    if (checkAudioPermission()) {
                        //init effect color
                        startEffects();
                        MainActivity.this.start();

                    } else
                        askPermission();
                }
            });

            linesEffect.setAlpha(0);
            // The lines image spins around its centre once every 4 seconds, forever. It stays
            // invisible at alpha 0 until recordingStarts sets alpha to 1.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });


            // The stop button is visible only during a session; recordingStarts and
            // recordingFinished toggle it.
            stop.setVisibility(View.GONE);

            rotate.setDuration(4000);
            rotate.setRepeatCount(Animation.INFINITE);

            linesEffect.startAnimation(rotate);
        }

        recordingFragmentInitiated = true;
    }

    /**
     * Builds a fresh remote-recognition client with this activity as listener and the offline path
     * from onCreate. The result of initWithConfig becomes initState, and only a successful init
     * starts pre-recording with a 3000 ms buffer.
     */
    void initAcrCloudConfig() {
        this.mConfig = new ACRCloudConfig();

        this.mConfig.acrcloudListener = this;
        this.mConfig.context = this;

        this.mConfig.host = "identify-eu-west-1.acrcloud.com";
        this.mConfig.dbPath = path; // offline db path
        this.mConfig.accessKey = "YOUR_ACRCLOUD_ACCESS_KEY";
        this.mConfig.accessSecret = "YOUR_ACRCLOUD_ACCESS_SECRET";
        // The protocol is assigned twice, and the later HTTPS value is the one in effect.
        this.mConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTP;
        this.mConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTPS;
        this.mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;

        this.mClient = new ACRCloudClient();
        this.initState = this.mClient.initWithConfig(this.mConfig);
        if (this.initState) {
            this.mClient.startPreRecord(3000); //start prerecord
        }
    }

    /**
     * Shows s with a short pop: the text starts transparent at 120% scale and settles to full
     * opacity at 100% over 200 ms.
     */
    void setState(String s) {
        state.setText(s);
        state.setAlpha(0);
        state.setScaleX(1.2f);
        state.setScaleY(1.2f);
        state.animate().alpha(1).scaleY(1).scaleX(1).setDuration(200).start();
    }

    /**
     * Toggles recognition. With no initialized client it only shows an error. When idle it sets
     * mProcessing before startRecognize and rolls it back if the client is null or refuses, so a
     * failed start leaves the toggle idle. When a session is running, the tap cancels it.
     */
    public void start() {

        if (!initState) {
            setState("Error !");
            return;
        }

        if (!this.mProcessing) {
            this.mProcessing = true;
            if (this.mClient == null || !this.mClient.startRecognize()) {
                this.mProcessing = false;
                setState("Can't start !!");
                return;
            }
            recordingStarts();
            setState("Listening");
            startTime = System.currentTimeMillis();
        } else {
            setState("Recording Canceled");
            cancel();
        }
    }


    /**
     * The first call stores the tab bar's resting Y, which recordingFinished animates back to. The
     * bar then slides down to the screen height, off the bottom edge, while fading out. The inner
     * circle is made faintly visible so that onVolumeChanged scaling can be seen.
     */
    void recordingStarts() {
        if (initY == 0)
            initY = (int) tabsHolder.getY();

        Uscreen.Init(this);
        tabsHolder.animate().y(Uscreen.height).alpha(0).setDuration(300).start();
        circleEf1.setAlpha(0.2f);
        linesEffect.setAlpha(1);
        tapToStart.setVisibility(View.GONE);
        stop.setVisibility(View.VISIBLE);

    }

    /**
     * Shared by cancel and onResult. It vibrates for 300 ms, returns the tab bar to initY, fades
     * the listening effects out and brings the tap hint back.
     */
    void recordingFinished() {
        vibrate();
        Uscreen.Init(this);
        tabsHolder.animate().y(initY).alpha(1).setDuration(300).start();
        circleEf1.animate().alpha(0).start();
        linesEffect.animate().alpha(0).start();
        tapToStart.setVisibility(View.VISIBLE);
        stop.setVisibility(View.GONE);
    }


    protected ConfettiManager generateStream() {
        return getCommonConfetti().stream(3000);
    }

    protected ConfettiManager generateInfinite() {
        return getCommonConfetti().infinite();
    }

    /**
     * Fills colors with the four palette colors used by the confetti. Called on each start tap
     * before recording begins.
     */
    void startEffects() {
        Resources resources = getResources();
        colors = new int[]{
                resources.getColor(R.color.c1),
                resources.getColor(R.color.c2),
                resources.getColor(R.color.c3),
                resources.getColor(R.color.c4)
        };
    }


    /**
     * Builds raining confetti in the particle container from a source one confetti size above and
     * to the left of its origin, so pieces enter from outside the top-left corner. Horizontal
     * speed, acceleration and target speed, and vertical speed, are set from the slow, normal and
     * fast velocity dimensions. The colors come from the last startEffects call.
     */
    private CommonConfetti getCommonConfetti() {
        int confettiSize = getResources().getDimensionPixelSize(R.dimen.default_confetti_size);
        ConfettiSource confettiSource = new ConfettiSource(-confettiSize, -confettiSize);
        CommonConfetti c = CommonConfetti.rainingConfetti(particleEffectContainer, confettiSource, colors);
        // Now set up the velocity configs
        Resources res = getResources();
        int velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        int velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        int velocityFast = res.getDimensionPixelOffset(R.dimen.default_velocity_fast);

        c.getConfettiManager()
                .setVelocityX(velocityFast, velocityNormal)
                .setAccelerationX(-velocityNormal, velocitySlow)
                .setTargetVelocityX(0, velocitySlow / 2)
                .setVelocityY(velocityNormal, velocitySlow);
        return c;
    }

    /**
     * The client is called only while a session is active, and mProcessing is cleared in either
     * case.
     */
    protected void stop() {
        if (this.mProcessing && this.mClient != null) {
            this.mClient.stopRecordToRecognize();
        }
        this.mProcessing = false;
        stopTime = System.currentTimeMillis();
    }

    /**
     * Does nothing unless a session is active and a client exists, so the visual reset runs at
     * most once per session. Clearing mProcessing first keeps start() from treating the next tap
     * as a cancel.
     */
    protected void cancel() {
        if (this.mProcessing && this.mClient != null) {
            this.mProcessing = false;
            this.mClient.cancel();

            finishAnimation();
            recordingFinished();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles share, rate and about. Every item still falls through to the result of super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Shares plain text whose subject holds the app name and its Play Store page, built
            // from the package name.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " : https://play.google.com/store/apps/details?id=" + getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));

            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (item.getItemId() == R.id.rateUs) {
            rateUsClass.openAppFromStore(this, getPackageName());
        } else if (item.getItemId() == R.id.about) {
            showAbout();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog at 80% of the screen width. The button with id rate opens the privacy-policy link
     * from resources, and the acrcloud button opens the ACRCloud site. Both dismiss the dialog
     * after starting the browser.
     */
    private void showAbout() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.about_layout);
        Uscreen.Init(this);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.8f);
        dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.this.getString(R.string.privacyPolicyLink)));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.acrcloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acrcloud.com"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by the client with the JSON text of a recognition. The UI is reset and the client
     * cancelled first, so the next tap starts a new session whatever the outcome. status.code
     * picks the branch: 0 parses metadata, the other listed codes show a message or request
     * permission, and any other code leaves only the reset.
     */
    @Override
    public void onResult(String result) {
        finishAnimation();
        recordingFinished();

        if (this.mClient != null) {
            this.mClient.cancel();
            this.mProcessing = false;
        }
        Log.e("result", result);


        String resultText = "\n";
        try {
            JSONObject json = new JSONObject(result);
            JSONObject status = json.getJSONObject("status");
            int code = status.getInt("code");
            if (code == 0) {
                JSONObject metadata = json.getJSONObject("metadata");
                // Humming, stream and custom-file matches only add lines to resultText. Only the
                // music branch changes what is on screen.
                if (metadata.has("humming")) {
                    JSONArray hummings = metadata.getJSONArray("humming");
                    for (int i = 0; i < hummings.length(); i++) {
                        JSONObject item = (JSONObject) hummings.get(i);
                        String title = item.getString("title");
                        JSONArray artists = item.getJSONArray("artists");
                        JSONObject art = (JSONObject) artists.get(0);
                        String artist = art.getString("name");
                        resultText += (i + 1) + ".  " + title + "\n";
                    }
                }


                if (metadata.has("music")) {
                    JSONArray musics = metadata.getJSONArray("music");
                    List<songResult> songs = new ArrayList<>();
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject item = (JSONObject) musics.get(i);
                        String title = item.getString("title");
                        String acrid = item.getString("acrid");
                        JSONArray artists = item.getJSONArray("artists");
                        // artists.get(0) throws JSONException on an empty array, which aborts the
                        // whole parse and lands in the catch below.
                        JSONObject art = (JSONObject) artists.get(0);
                        String artist = art.getString("name");
                        JSONObject alb = item.getJSONObject("album");
                        String album = alb.getString("name");

                        resultText += (i + 1) + ".  Title: " + title + "    Artist: " + artist + "\n";

                        // Each song is stamped with the current time in milliseconds at parse
                        // time.
                        songResult song = new songResult(title, artist, album, acrid, System.currentTimeMillis());
                        songs.add(song);

                        if (item.has("external_metadata")) {
                            JSONObject external_metadata = item.getJSONObject("external_metadata");

                            // When the external metadata carries a spotify entry, its track id is
                            // attached to the song.
                            if (external_metadata.has("spotify")) {
                                JSONObject spotify = external_metadata.getJSONObject("spotify");
                                JSONObject track = spotify.getJSONObject("track");
                                String id = track.getString("id");
                                song.spotifyId = id;
                            }


                        }

                    }
                    // Only the first match is used. If ApPConfig returns null for it, the YouTube
                    // lookup runs and then shows it. Otherwise the stored entry is shown behind a
                    // Chartboost interstitial, without a new request.
                    if (songs.size() > 0) {
                        if (ApPConfig.getSongFromList(songs.get(0), this) == null) {
                            getYoutubeData(songs.get(0));
                            setState(songs.get(0).title);
                        } else {
                            showChartboostInter(new onAction() {
                                @Override
                                public void action() {
                                    ResultViewer.show(ApPConfig.getSongFromList(songs.get(0), MainActivity.this), MainActivity.main, MainActivity.this.startIcon, MainActivity.this.circle2);

                                }
                            });
                        }
                    } else {
                        // A music array that is present but empty is treated as no result.
                        setState("no result found, try again");
                        Toast.makeText(this, "no result found, try again", Toast.LENGTH_LONG).show();
                    }

                }

                if (metadata.has("streams")) {
                    JSONArray musics = metadata.getJSONArray("streams");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject item = (JSONObject) musics.get(i);
                        String title = item.getString("title");
                        String channel_id = item.getString("channel_id");
                        resultText += (i + 1) + ".  Title: " + title + "    Channel Id: " + channel_id + "\n";
                    }
                }
                if (metadata.has("custom_files")) {
                    JSONArray musics = metadata.getJSONArray("custom_files");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject item = (JSONObject) musics.get(i);
                        String title = item.getString("title");
                        resultText += (i + 1) + ".  Title: " + title + "\n";
                    }
                }

                resultText = resultText + "\n\n" + result;


            } else if (code == 1001) {
                //No result found
                setState("No result found !");


            } else if (code == 2000) {
                //permission error
                askPermission();

            } else if (code == 3000) {
                setState("Service not available , try again later");
                Toast.makeText(this, "Service not available for now", Toast.LENGTH_LONG).show();


            } else if (code == 2004) {
                setState("We didn't catch that!");
                Toast.makeText(this, "Try with diferent sound", Toast.LENGTH_LONG).show();


            }

        } catch (JSONException e) {
            // Any missing key or wrong type in the fields read above ends here and shows a generic
            // error.
            e.printStackTrace();
            setState("Somthing went wrong 7");
        }


    }


    /**
     * On the history page, back returns to the recording page. On the recording page it exits
     * directly once "reviewDialog" is 1; otherwise it opens the review dialog, whose buttons
     * decide whether the activity finishes.
     */
    @Override
    public void onBackPressed() {

        int item = viewPager.getCurrentItem();
        if (item == 0) {

            if (prefloader.LoadPref("reviewDialog", this) == 1)
                super.onBackPressed();
            else showReviewDialog();
        } else viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, it fires the start icon's current click listener and
        // switches to page 0. When permission is granted, that listener toggles recording.
        if (requestCode == 1)
            if (resultCode == RESULT_OK) {

                String selectedPath = data.getData().toString();
                startIcon.callOnClick();
                viewPager.setCurrentItem(0);
            }
    }

    /**
     * Resets the circles that onVolumeChanged and animateIcon scale, so a finished session leaves
     * them at rest size.
     */
    void finishAnimation() {
        circleEf1.setScaleX(1);
        circleEf1.setScaleY(1);
        circle2.setScaleX(1f);
        circle2.setScaleY(1f);
    }

    /**
     * The ring grows from 1 to 2.5 while fading from 0.7 to 0 over 990 ms. animateIcon fires it on
     * every other 500 ms step while processing, which is once per 1000 ms, so each ring ends just
     * before the next one resets it.
     */
    void showCircleBoundBeat() {
        circleBound.setScaleX(1);
        circleBound.setScaleY(1);
        circleBound.setAlpha(0.7f);
        circleBound.animate().scaleY(2.5f).scaleX(2.5f).alpha(0).setDuration(990).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                circleBound.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Self-repeating pulse: each step flips isSmall and animates, and the end listener calls
     * animateIcon again. Idle, a step takes 1000 ms and the icon alternates between 0.9 and 1.1.
     * While processing, a step takes 500 ms, and the growing step scales the icon to 1.2, the
     * circle and lines to 1.05, and fires a ring beat. mProcessing is read at every step, so a
     * start or cancel changes the rhythm from the next step on.
     */
    void animateIcon() {
        float circleScale = 1f;
        float iconScale = 1;
        int duration = mProcessing ? 500 : 1000;


        if (isSmall) {
            isSmall = false;
            iconScale = 1.1f;
            if (mProcessing) {
                showCircleBoundBeat();
                circleScale = 1.05f;
                iconScale = 1.2f;
            }

        } else {
            isSmall = true;

            iconScale = 0.9f;
        }
        // circleScale stays 1 except on a growing step during a session, so the circle and lines
        // swell only while listening.
        circle2.animate().scaleX(circleScale).scaleY(circleScale).setDuration(duration).start();
        linesEffect.animate().scaleX(circleScale).scaleY(circleScale).setDuration(duration).start();
        startIcon.animate().scaleX(iconScale).scaleY(iconScale).setDuration(duration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startIcon.clearAnimation();
                animateIcon();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Vibrates for 300 ms at default amplitude. API 26 and later use VibrationEffect, and older
     * releases use the duration-only call.
     */
    void vibrate() {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Vibrate for 300 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(300);
        }
    }

    /**
     * Scales the inner circle linearly with the reported volume. An amount of 0 keeps scale 1, 0.5
     * gives 1.35 and 1 gives 1.7.
     */
    @Override
    public void onVolumeChanged(double amount) {
        circleEf1.setScaleX((float) (1 + 0.7 * amount));
        circleEf1.setScaleY((float) (1 + 0.7 * amount));


    }


    /**
     * Resets the shared interstitial counter so the next activity instance may show its
     * interstitial again, then tears down AdsLoader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        ResultViewer.interShowedTimes = 0;

        AdsLoader.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Chartboost.onPause(this);

        //release
        Log.e("MainActivity", "release");
        if (MainActivity.this.mClient != null) {
            // A recording in progress is cancelled, so the page is back to its idle state.
            cancel();
            MainActivity.this.mClient.release();
            // With initState and audioInitiated cleared, start() reports an error until onResume
            // builds a new client through recordFragmentInitiated.
            initState = false;
            MainActivity.this.mClient = null;
            audioInitiated = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);

        // Runs only after the first full setup. It rebuilds the client that onPause dropped, and
        // the one-time view setup is skipped.
        if (recordingFragmentInitiated)
            recordFragmentInitiated();

        if (backFromResult) {
            viewPager.setCurrentItem(0);
            // At most one AdMob interstitial per activity life, because onAdOpened increments the
            // counter and onDestroy resets it. The ad must exist and be loaded, so after a
            // purchase or a failed consent update nothing is shown.
            if(ResultViewer.interShowedTimes<1)
            if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                mInterstitialAd.show();

        }
    }


    boolean checkAudioPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests RECORD_AUDIO through Dexter. A grant builds the client. A denial only logs, so
     * initState stays false and start() shows its error. When a rationale is due, the request
     * continues without showing one.
     */
    void askPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Log.e("tag1", "permiossion onPermissionGranted");
                        initAcrCloudConfig();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Log.e("tag1", "permiossion onPermissionDenied");
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Log.e("tag1", "permiossion onPermissionRationaleShouldBeShown");
                        token.continuePermissionRequest();


                    }
                }).check();

        Log.e("tag1", "permiossion asked");
    }


    /**
     * Shows a progress dialog, then searches YouTube for title plus artist at
     * ApPConfig.youtubeSearchUrl. On success the response is parsed into s, the dialog closes and
     * s is shown behind a Chartboost interstitial, even when parsing found nothing. On a network
     * error the same dialog turns into an error message and stays open, and no result is shown.
     */
    void getYoutubeData(songResult s) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        dialog.setTitleText(s.title);
        dialog.setContentText("Loading song data..");
        dialog.show();

        String url = ApPConfig.youtubeSearchUrl + "?part=snippet&type=video&key=" + "YOUR_YOUTUBE_API_KEY";
        Ion.with(this)
                .load(url)
                .addQuery("q", s.title + " " + s.artist)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e == null) {
                            parseYoutubeResponse(result, s);
                            Log.e("tag2", "result :" + result);
                            dialog.dismiss();
                            setState(s.title);
                            showChartboostInter(new onAction() {
                                @Override
                                public void action() {
                                    ResultViewer.show(s, MainActivity.main, MainActivity.this.startIcon, MainActivity.this.circle2);
                                }
                            });

                        } else {
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText("Something went wrong, check your internet connection");
                        }
                    }
                });

    }

    /**
     * Takes the first search hit: its video id goes into youtubeLink, as a bare id rather than a
     * URL, and its medium thumbnail URL into thumbLink. Only then is s marked loaded and saved
     * with ApPConfig.addSong, so an empty items array leaves it unsaved. A missing field throws
     * before s is modified and is only logged.
     */
    private void parseYoutubeResponse(String result, songResult s) {
        try {
            JSONObject mainJson = new JSONObject(result);
            JSONArray resArray = mainJson.getJSONArray("items");
            if (resArray.length() > 0) {
                JSONObject t = resArray.getJSONObject(0);
                JSONObject id = t.getJSONObject("id");
                String videoId = id.getString("videoId");

                //get thumbnail

                JSONObject sn = t.getJSONObject("snippet");
                JSONObject thumb = sn.getJSONObject("thumbnails");
                JSONObject medium = thumb.getJSONObject("medium");
                String thumbUrl = medium.getString("url");
                s.thumbLink = thumbUrl;

                s.youtubeLink = videoId;
                s.youtubeDataLoaded = true;
                ApPConfig.addSong(s, this);
            }


        } catch (Exception e) {
            Log.e("tag1", "exception parseYoutubeResponse :" + e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Skipped entirely after the remove-ads purchase. Otherwise it builds a new interstitial,
     * counts each opening in ResultViewer.interShowedTimes and loads it. When "adsPerso" is 0, the
     * request carries the npa=1 extra for non-personalized ads; otherwise it is a plain request.
     */
    void loadInter() {

        if (prefloader.LoadPref("ads", this) == 1)
            return;

        Log.e("admobTag", "loading inter 1");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("admobTag", "interstitial faild to loaded " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobTag", "banner loaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                ResultViewer.interShowedTimes++;
            }
        });

        boolean showNonPersoAds=prefloader.LoadPref("adsPerso", this) == 0;

        if (showNonPersoAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("C6F422D1798E7EAE3DCF5A697BA0437F")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
            Log.e("ads", "show persoAds inter main");

        } else {
            Log.e("ads", "show non persoAds inter main");

            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("C6F422D1798E7EAE3DCF5A697BA0437F")
                    .build());


        }
    }

    /**
     * Dialog at 90% of the screen width with three outcomes. Good stores "reviewDialog" = 1, opens
     * the store page and finishes, so back exits directly from then on. Remind finishes without
     * storing, so the dialog returns at the next exit. Not good opens the feedback form.
     */
    void showReviewDialog() {
        Uscreen.Init(this);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.review_dialog);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.9);

        dialog.findViewById(R.id.good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefloader.SavePref("reviewDialog", "1", MainActivity.this);
                rateUsClass.openAppFromStore(MainActivity.this, MainActivity.this.getPackageName());
                MainActivity.this.finish();
            }
        });

        dialog.findViewById(R.id.remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        dialog.findViewById(R.id.not_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFeedbackDialog();
                dialog.dismiss();

            }
        });
    }

    /**
     * Checks feedback, name and email in that order, reporting the first that is too short, then
     * checks the email format. Only a valid submission stores "reviewDialog" = 1 and opens the
     * mail chooser. Closing the form any other way leaves the review dialog due again at the next
     * exit.
     */
    void showFeedbackDialog() {
        Uscreen.Init(this);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.feedback_dialog);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.9);
        EditText feedback = dialog.findViewById(R.id.feedback);
        EditText email = dialog.findViewById(R.id.email);
        EditText name = dialog.findViewById(R.id.name);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmpty(feedback)) {
                    Toast.makeText(MainActivity.this, "Feedback is empty", Toast.LENGTH_LONG).show();
                } else if (isEmpty(name))
                    Toast.makeText(MainActivity.this, "Name is empty", Toast.LENGTH_LONG).show();
                else if (isEmpty(email))
                    Toast.makeText(MainActivity.this, "Email is empty", Toast.LENGTH_LONG).show();
                else {
                    if (isEmailValid(email.getText().toString())) {
                        prefloader.SavePref("reviewDialog", "1", MainActivity.this);
                        sendEmail(email.getText().toString(), feedback.getText().toString(), name.getText().toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(MainActivity.this, "Please enter valid email", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * The dismiss listener runs action however the dialog closes, so both buttons and a back press
     * continue the caller's flow. The remove button dismisses first, which runs action, and then
     * starts the purchase query. The dialog uses the given context c, while its width comes from
     * this activity's screen measurement.
     */
    void showRemoveAdsDialog(onAction action, Context c) {
        Uscreen.Init(this);
        Dialog dialog = new Dialog(c);
        dialog.setContentView(R.layout.removeads_dialog);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.8);


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                action.action();
            }
        });

        dialog.findViewById(R.id.removeAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callInAppRemoveAds();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Addresses a mailto intent to the feedback address from resources. The sender's name, email
     * and message go into the body on separate lines, and the subject names the package.
     */
    private void sendEmail(String email, String message, String name) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + this.getString(R.string.feedbackEmail)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, this.getString(R.string.feedbackEmail));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback for " + getPackageName());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "from : " + name + " \n email : " + email + " \n feedback : " + message);
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    /**
     * Counts any text shorter than 3 characters as empty: "ab" is rejected and "abc" passes.
     */
    boolean isEmpty(EditText e) {
        return (e.getText().toString().length() < 3);
    }

    /**
     * Case-insensitive full match. It needs a local part of word characters, dots or hyphens, then
     * an @, then one or more labels each ending in a dot, then a final label of at least two
     * letters. A domain whose last label has one letter, or contains digits, fails.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    private void startRemoveAdsProcess() {
    }
}
