/*
 * Checks, under Robolectric, how the splash screen, notification taps, the review tutorial and the
 * native ad loader behave. Tests set preferences or the RECORD_AUDIO grant on the shadow
 * application, then launch and assert which activity starts next and whether the screen finishes.
 * Native ads are fed straight into AdLoader's static listener, so the order of each test's steps
 * matters.
 */
package com.talsaro;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.karumi.dexter.DexterActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import utils.prefloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchWithAdsRemovedOpensMainOrAsksForThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // With ads saved as 1 and RECORD_AUDIO not yet denied, the splash starts MainActivity and
        // finishes.
        prefloader.SavePref("ads", "1", app);
        SplashScreenActivity splash = launch().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // The denial holds for the next launch, which opens Dexter's permission activity instead
        // and leaves the splash open to carry on after the answer.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        splash = launch().get();
        assertEquals("com.karumi.dexter.DexterActivity", nextStarted(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void launchWithAdsRequestsTheInterstitialThenGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // adsPerso 0 means non-personalized ads, so the interstitial's request must carry the
        // AdMob extra npa=1.
        prefloader.SavePref("adsPerso", "0", app);
        SplashScreenActivity splash = launch().get();
        assertEquals("1", ((Bundle) get(get(get(splash, "mInterstitialAd"), "request"), "extras")).getString("npa"));
        assertEquals(MainActivity.class.getName(), nextStarted(splash));

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // While the permission is denied, the splash asks once and starts nothing more. After
        // granting, the pause and resume make it check again and go on to MainActivity.
        ActivityController<SplashScreenActivity> asking = launch();
        assertEquals("com.karumi.dexter.DexterActivity", nextStarted(asking.get()));
        assertNull(nextStarted(asking.get()));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        asking.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(asking.get()));
    }

    @Test
    public void aDeniedPermissionOrALateAdFailureStartsMainOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SplashScreenActivity> denying = launch();
        // The intent the splash started is handed to a DexterActivity, which gets a denied answer.
        // The splash must still open MainActivity on its next resume.
        Intent asked = shadowOf(denying.get()).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, asked).setup().get().onRequestPermissionsResult(42,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        denying.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(denying.get()));

        // Without an idle, the interstitial's failure is still pending when the resume moves on.
        ActivityController<SplashScreenActivity> granting = Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume();
        assertEquals("com.karumi.dexter.DexterActivity", nextStarted(granting.get()));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        granting.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(granting.get()));
        // Letting the pending ad failure run now must not start MainActivity a second time.
        idle();
        assertNull(nextStarted(granting.get()));
    }

    /**
     * Builds an Opened-action result whose payload carries data as additionalData. The tests pass
     * null as well as JSON.
     */
    static OSNotificationOpenResult tapped(JSONObject data) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        return result;
    }

    @Test
    public void tappedNotificationsFollowTheirData() throws Exception {
        MainActivity main = openMain();
        OneSignal.notificationOpenedHandler.notificationOpened(tapped(new JSONObject().put("link", "https://example.com/news")));
        assertEquals("https://example.com/news", nextStarted(main));
        OneSignal.notificationOpenedHandler.notificationOpened(tapped(new JSONObject().put("packageName", "org.example.other")));
        assertEquals("market://details?id=org.example.other", nextStarted(main));
        // One tap starts exactly one activity.
        assertNull(nextStarted(main));
        OneSignal.notificationOpenedHandler.notificationOpened(tapped(new JSONObject()));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(main));
        OneSignal.notificationOpenedHandler.notificationOpened(tapped(null));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void reviewTutorialPlaysTwiceThenFinishes() {
        ReviewTutorialActivity tutorial = Robolectric.buildActivity(ReviewTutorialActivity.class).setup().get();
        // Advances the main looper 20 ms at a time for at most 300 steps (6 s of looper time) and
        // stops once the tutorial finishes. A tutorial that never ends fails the assert instead of
        // looping forever.
        for (int frame = 0; frame < 300 && !tutorial.isFinishing(); frame++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(tutorial.isFinishing());
        assertEquals(1, tutorial.animateCount);
    }

    /**
     * A native ad with a fixed headline that records whether destroy was called.
     */
    static class HeldAd extends UnifiedNativeAd {
        boolean destroyed = false;

        @Override
        public String getHeadline() {
            return "Headline of a test ad";
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    @Test
    public void nativeAdReachesItsWaitingCallbackOnceAndTheResultScreen() {
        MainActivity main = openMain();
        // An array lets the lambdas change the count. The callbacks add 1, 10 or 100, so the total
        // shows which ones ran and what they got.
        int[] runs = {0};
        AdsLoader.getNativeAd(obj -> runs[0]++);
        HeldAd ad = new HeldAd();
        // The first load reaches the waiting callback. Loading the same ad again must not call it
        // a second time, so runs stays 1.
        AdLoader.nativeListener.onUnifiedNativeAdLoaded(ad);
        AdLoader.nativeListener.onUnifiedNativeAdLoaded(ad);
        assertEquals(1, runs[0]);
        // With an ad already held, a new request is answered at once with that ad: 1 + 10 = 11,
        // while any other object would give 101.
        AdsLoader.getNativeAd(obj -> runs[0] += obj == ad ? 10 : 100);
        assertEquals(11, runs[0]);

        ResultViewer result = IdentifyTest.openResult(main, IdentifyTest.saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.nativeAd).getVisibility());
        assertEquals("Headline of a test ad", ((TextView) result.findViewById(R.id.headline)).getText().toString());

        // destroy releases the held ad. A request made afterwards waits, and the second destroy
        // drops it, so the ad loaded next leaves runs at 11.
        AdsLoader.destroy();
        assertTrue(ad.destroyed);
        AdsLoader.getNativeAd(obj -> runs[0]++);
        AdsLoader.destroy();
        AdLoader.nativeListener.onUnifiedNativeAdLoaded(new HeldAd());
        assertEquals(11, runs[0]);
        AdsLoader.destroy();
    }
}
