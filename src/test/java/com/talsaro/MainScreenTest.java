/*
 * Checks the main screen under Robolectric: tabs and back, the review and feedback dialogs, the
 * menu, ad removal through billing, and ad consent. Outcomes are read from started intents, the
 * latest dialog or toast, logs and saved preferences. Preferences saved in one step carry into the
 * next openMain of the same test.
 */
package com.talsaro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import utils.prefloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * True when any log line under tag has exactly this message, so tests can see callbacks that
     * only log.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void tabsSelectPagesAndBackReturnsToRecord() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // A fresh main screen shows Ready on the record page (0). The history tab is page 1.
        assertEquals("Ready", main.state.getText().toString());
        main.findViewById(R.id.history).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Back from another page returns to the record page instead of leaving.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.history).performClick();
        main.findViewById(R.id.record).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void leavingAsksForAReviewUntilOneIsGiven() {
        MainActivity main = openMain();
        // Leaving before a review shows the review dialog. Remind closes the app but keeps
        // reviewDialog at 0, so the dialog comes back next time.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.remind).performClick();
        assertTrue(main.isFinishing());
        assertEquals(0, prefloader.LoadPref("reviewDialog", main));

        main = openMain();
        main.onBackPressed();
        // Good saves reviewDialog as 1, starts the review tutorial and then the app's market page,
        // in that order, and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.good).performClick();
        assertEquals(1, prefloader.LoadPref("reviewDialog", main));
        assertEquals(ReviewTutorialActivity.class.getName(), nextStarted(main));
        assertEquals("market://details?id=com.talsaro", nextStarted(main));
        assertTrue(main.isFinishing());

        main = openMain();
        // Once reviewDialog is 1, back finishes at once. The latest dialog is still the earlier
        // one, so no new dialog was shown.
        Dialog last = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackRefusesShortFieldsAndBadEmailThenSends() {
        MainActivity main = openMain();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.not_good).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Each row holds feedback, name, email and the expected toast. Each row fixes the previous
        // fault and adds the next one: two-letter feedback, a two-letter name, the email a@, and
        // an email with no dot after the @.
        String[][] tries = {
                {"ok", "Alice", "alice@example.com", "Feedback is empty"},
                {"More songs", "Al", "alice@example.com", "Name is empty"},
                {"More songs", "Alice", "a@", "Email is empty"},
                {"More songs", "Alice", "alice@example", "Please enter valid email"}};
        for (String[] t : tries) {
            ((EditText) feedback.findViewById(R.id.feedback)).setText(t[0]);
            ((EditText) feedback.findViewById(R.id.name)).setText(t[1]);
            ((EditText) feedback.findViewById(R.id.email)).setText(t[2]);
            feedback.findViewById(R.id.send).performClick();
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        ((EditText) feedback.findViewById(R.id.email)).setText("alice@example.com");
        feedback.findViewById(R.id.send).performClick();
        assertEquals(1, prefloader.LoadPref("reviewDialog", main));
        // The email comes wrapped as EXTRA_INTENT, as a chooser wraps it. Sending also saves
        // reviewDialog as 1 and closes the dialog.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("from : Alice \n email : alice@example.com \n feedback : More songs", email.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void menuSharesRatesAndShowsAbout() {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("https://play.google.com/store/apps/details?id=com.talsaro"));

        shadowOf(main).clickMenuItem(R.id.rateUs);
        // Rate us behaves like the review dialog's good button.
        assertEquals(ReviewTutorialActivity.class.getName(), nextStarted(main));
        assertEquals("market://details?id=com.talsaro", nextStarted(main));

        shadowOf(main).clickMenuItem(R.id.about);
        // In the about dialog, the rate button opens the privacy policy link and the acrcloud
        // button opens the ACRCloud site.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals(main.getString(R.string.privacyPolicyLink), nextStarted(main));
        shadowOf(main).clickMenuItem(R.id.about);
        ShadowDialog.getLatestDialog().findViewById(R.id.acrcloud).performClick();
        assertEquals("https://www.acrcloud.com", nextStarted(main));
    }

    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseArrives() throws Exception {
        MainActivity main = openMain();
        // The billing stub answers any flow with USER_CANCELED on the main looper. After idle, the
        // app has logged the cancel and still shows ads (pref 0).
        main.findViewById(R.id.removeAds).performClick();
        idle();
        assertTrue(logged("billingT", "purchase canceled"));
        assertEquals(0, prefloader.LoadPref("ads", main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adsHolderHolder).getVisibility());

        BillingClient billing = (BillingClient) get(main, "billingClient");
        // A successful purchase of the app's sku, sent through the listener the app gave the
        // client, saves ads as 1 and hides the ad holder. It also shows a restart dialog whose
        // button finishes and reopens the splash.
        billing.listener.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase(main.getString(R.string.sku))));
        assertEquals(1, prefloader.LoadPref("ads", main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adsHolderHolder).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.restart).performClick();
        assertTrue(main.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(main));
        assertEquals(View.GONE, openMain().findViewById(R.id.removeAds).getVisibility());
    }

    @Test
    public void purchaseOwnedAtStartRemovesAdsWithoutDialog() {
        // A purchase the stub reports as already owned removes ads at start, with no restart
        // dialog.
        BillingClient.ownedPurchases.add(new Purchase(RuntimeEnvironment.getApplication().getString(R.string.sku)));
        MainActivity main = openMain();
        assertEquals(1, prefloader.LoadPref("ads", main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adsHolderHolder).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void knownConsentIsSavedAndRequestsTheInterstitial() throws Exception {
        // The stub answers the consent update with PERSONALIZED. The app saves adsPerso 1 and
        // consentAsked 1 and requests the interstitial with no npa extra.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity main = openMain();
        assertEquals(1, prefloader.LoadPref("adsPerso", main));
        assertEquals(1, prefloader.LoadPref("consentAsked", main));
        assertNull(((Bundle) get(get(get(main, "mInterstitialAd"), "request"), "extras")).getString("npa"));
    }

    @Test
    public void unknownConsentInEeaShowsTheFormAndSavesTheChoice() throws Exception {
        // Consent starts UNKNOWN and the stub treats the location as EEA or unknown, so the form
        // opens and no interstitial exists yet. Choosing NON_PERSONALIZED saves adsPerso 0 and
        // requests with npa=1.
        MainActivity main = openMain();
        assertTrue(logged("consentForm", "onConsentFormOpened"));
        assertNull(get(main, "mInterstitialAd"));
        main.form.choose(ConsentStatus.NON_PERSONALIZED);
        assertEquals(0, prefloader.LoadPref("adsPerso", main));
        assertEquals(1, prefloader.LoadPref("consentAsked", main));
        assertEquals("1", ((Bundle) get(get(get(main, "mInterstitialAd"), "request"), "extras")).getString("npa"));
    }
}
