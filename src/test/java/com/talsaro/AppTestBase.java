package com.talsaro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import Config.ApPConfig;
import standin.StandInServer;
import utils.prefloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the stand-in service for the YouTube search and the lyrics, RECORD_AUDIO granted,
 * and the process-wide state of prefloader, Dexter and the billing stand-in cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static String service;

    @Before
    public void setUpApp() throws Exception {
        if (service == null)
            service = StandInServer.start();
        ApPConfig.youtubeSearchUrl = service + "/youtube/v3/search";
        ApPConfig.lyricsUrl = service + "/lyrics";
        prefloader.destroy();
        BillingClient.ownedPurchases.clear();
        MainActivity.updateOnResume = false;
        ResultViewer.song = null;
        // The app's pulse animations restart themselves forever: frames run only as a test idles.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void resetDexter() throws Exception {
        set(Dexter.class, null, "instance", null);
    }

    /** MainActivity as the app opens it, with its pages laid out and its posted answers delivered. */
    static MainActivity openMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** SplashScreenActivity as the launcher starts it. */
    static ActivityController<SplashScreenActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talsaro", SplashScreenActivity.class.getName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        idle();
        return splash;
    }

    /** The class, or else the address, of the next activity that the activity started. */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /**
     * Runs what is due on the main looper over a few frames: a pending layout holds back the
     * messages posted after it until its frame.
     */
    static void idle() {
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, for work that finishes on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Object get(Object target, String name) throws Exception {
        Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }

    static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
