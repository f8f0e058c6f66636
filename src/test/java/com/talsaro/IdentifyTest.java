/*
 * Drives the recognition flow end to end by calling MainActivity.onResult with hand-built
 * recognition replies, while the local service from AppTestBase answers the YouTube search,
 * thumbnails and lyrics. The cases cover a new song being looked up, saved and opened, a saved
 * song skipping the lookup, each failure status with its message, and a lookup that cannot
 * connect. Further cases cover the result screen's links, ads and back behaviour, lyrics, and the
 * history list's order. Shared helpers build replies and saved songs, and openResult replays the
 * intent that show starts.
 */
package com.talsaro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import Classes.songResult;
import Config.ApPConfig;
import cn.pedant.SweetAlert.SweetAlertDialog;
import fragments.HistoryFragment;
import utils.prefloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdentifyTest extends AppTestBase {

    /**
     * Builds a reply with status code 0 and one music entry; the Spotify track id is always "sp-"
     * plus the acrid, so a1 yields sp-a1.
     */
    static String answer(String title, String artist, String acrid) {
        return "{\"status\":{\"code\":0},\"metadata\":{\"music\":[{\"title\":\"" + title + "\",\"acrid\":\"" + acrid
                + "\",\"artists\":[{\"name\":\"" + artist + "\"}],\"album\":{\"name\":\"Harbor Lights\"},"
                + "\"external_metadata\":{\"spotify\":{\"track\":{\"id\":\"sp-" + acrid + "\"}}}}]}}";
    }

    /**
     * Builds a song as if its lookup were already done: the video id is set and the thumbnail
     * points at the service's thumb path for that id.
     */
    static songResult saved(String title, String artist, String acrid, String videoId) {
        songResult s = new songResult(title, artist, "Harbor Lights", acrid, System.currentTimeMillis());
        s.youtubeLink = videoId;
        s.thumbLink = service + "/thumb/" + videoId + ".png";
        return s;
    }

    /** The result screen as ResultViewer.show opens it from MainActivity. */
    static ResultViewer openResult(MainActivity main, songResult song) {
        // show stores the song statically and starts the activity from main; the started intent is
        // then built by Robolectric, so the new screen reads that same static song.
        ResultViewer.show(song, main, main.startIcon, main.circle2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultViewer.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResultViewer.class, next).setup().get();
    }

    @Test
    public void newSongIsLookedUpSavedAndShown() throws Exception {
        MainActivity main = openMain();
        main.startIcon.performClick();
        assertEquals("Listening", main.state.getText().toString());
        assertEquals(View.VISIBLE, main.stop.getVisibility());

        // Calls onResult directly with the reply, without recording; an acrid not yet in history
        // makes MainActivity show a progress dialog while it searches.
        main.onResult(answer("Paper Lanterns", "The Quiet Harbors", "a1"));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The lookup finishes off the main thread, so the test waits for a1; the stored copy must
        // then carry the video id and thumbnail from the search reply and the Spotify id from the
        // recognition reply.
        waitFor(() -> ResultViewer.song != null && ResultViewer.song.acrid.equals("a1"));
        songResult song = ApPConfig.getSongFromList(ResultViewer.song, main);
        assertEquals("qh-paper-01", song.youtubeLink);
        assertEquals(service + "/thumb/qh-paper-01.png", song.thumbLink);
        assertEquals("sp-a1", song.spotifyId);
        assertFalse(dialog.isShowing());
        assertEquals("Paper Lanterns", main.state.getText().toString());
        assertEquals(ResultViewer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSongIsShownWithoutLookup() {
        // With a1 already in history, the same reply must reuse the stored entry: no dialog
        // appears and the stored video id reaches ResultViewer at once.
        ApPConfig.addSong(saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01"), RuntimeEnvironment.getApplication());
        MainActivity main = openMain();
        assertNull(ApPConfig.getSongFromList(new songResult("x", "y", "z", "other", 0), main));
        main.onResult(answer("Paper Lanterns", "The Quiet Harbors", "a1"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("qh-paper-01", ResultViewer.song.youtubeLink);
        assertEquals(ResultViewer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersThatFindNothingOrFailSayWhy() throws Exception {
        MainActivity main = openMain();
        // Each row holds a reply, the expected state text and the expected toast, null meaning
        // none: statuses 1001, 2004 and 3000, a code 0 reply with no music, and text that is not
        // JSON.
        String[][] answers = {
                {"{\"status\":{\"code\":1001}}", "No result found !", null},
                {"{\"status\":{\"code\":2004}}", "We didn't catch that!", "Try with diferent sound"},
                {"{\"status\":{\"code\":3000}}", "Service not available , try again later", "Service not available for now"},
                {"{\"status\":{\"code\":0},\"metadata\":{\"music\":[]}}", "no result found, try again", "no result found, try again"},
                {"not json", "Somthing went wrong 7", null}};
        for (String[] a : answers) {
            // Resetting first means a null expectation checks that this round showed no toast at
            // all.
            ShadowToast.reset();
            main.startIcon.performClick();
            main.onResult(a[0]);
            assertEquals(a[1], main.state.getText().toString());
            assertEquals(a[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, main.stop.getVisibility());
        }
        assertNull(shadowOf(main).getNextStartedActivity());

        main.startIcon.performClick();
        main.stop.performClick();
        assertEquals(View.GONE, main.stop.getVisibility());
        main.startIcon.performClick();
        assertEquals("Listening", main.state.getText().toString());

        // With the microphone permission denied, status 2000 is expected to open Dexter's
        // permission activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        main.onResult("{\"status\":{\"code\":2000}}");
        assertEquals("com.karumi.dexter.DexterActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLookupShowsItsErrorAndSavesNothing() throws Exception {
        // The socket is closed as the try block ends, so its port is left with nothing listening
        // and the search fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApPConfig.youtubeSearchUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/youtube/v3/search";
        }
        MainActivity main = openMain();
        main.onResult(answer("Paper Lanterns", "The Quiet Harbors", "a1"));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The same progress dialog is expected to switch to its error type and stay open, with
        // nothing saved and no screen started.
        waitFor(() -> dialog.getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertTrue(dialog.isShowing());
        assertTrue(ApPConfig.getSongs(main).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsTheSongAndOpensItsLinks() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        // Switches the pager to the history page first; the pause and resume below are expected to
        // bring it back to page 0.
        main.findViewById(R.id.history).performClick();
        songResult song = saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01");
        song.spotifyId = "sp-a1";
        ResultViewer result = openResult(main, song);
        assertEquals("Paper Lanterns", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("The Quiet Harbors", ((TextView) result.findViewById(R.id.artist)).getText().toString());
        assertEquals("Harbor Lights", ((TextView) result.findViewById(R.id.album)).getText().toString());
        Drawable thumb = ((ImageView) result.findViewById(R.id.thumb)).getDrawable();
        // The thumbnail loads asynchronously, so the drawable is drawn repeatedly until it reports
        // a real width.
        waitFor(() -> {
            thumb.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
            return thumb.getIntrinsicWidth() > 0;
        });
        result.findViewById(R.id.youtube).performClick();
        assertEquals("https://www.youtube.com/watch?v=qh-paper-01", shadowOf(result).getNextStartedActivity().getDataString());
        result.findViewById(R.id.spotify).performClick();
        assertEquals("https://open.spotify.com/track/sp-a1", shadowOf(result).getNextStartedActivity().getDataString());

        controller.pause().resume();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, openResult(main, saved("Copper Mornings", "Glass Orchard", "a3", "go-copper-03"))
                .findViewById(R.id.spotify).getVisibility());
    }

    @Test
    public void backFromTheResultOffersToRemoveAdsUntilRemoved() throws Exception {
        MainActivity main = openMain();
        songResult song = saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01");
        ResultViewer result = openResult(main, song);
        // With ads on, back must open the remove-ads offer and keep the screen alive until the
        // offer's close button runs the callback.
        result.onBackPressed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertFalse(result.isFinishing());
        offer.findViewById(R.id.close).performClick();
        idle();
        assertFalse(offer.isShowing());
        assertTrue(result.isFinishing());

        ResultViewer again = openResult(main, song);
        again.onBackPressed();
        // Choosing remove ads goes to billing; with no owned purchases the purchase is logged as
        // canceled, the screen still finishes and the ads preference stays 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.removeAds).performClick();
        idle();
        assertTrue(again.isFinishing());
        assertTrue(MainScreenTest.logged("billingT", "purchase canceled"));
        assertEquals(0, prefloader.LoadPref("ads", main));

        // With ads stored as 1, back finishes directly: the latest dialog captured before back is
        // still the latest one after it.
        prefloader.SavePref("ads", "1", main);
        ResultViewer removed = openResult(main, song);
        Dialog last = ShadowDialog.getLatestDialog();
        removed.onBackPressed();
        assertTrue(removed.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lyricsOpenWhenTheServiceHasThem() throws Exception {
        MainActivity main = openMain();
        ResultViewer result = openResult(main, saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01"));
        result.findViewById(R.id.lyrics).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals("We lit the paper lanterns\nand let them find the sea", ((TextView) lyrics.findViewById(R.id.text)).getText().toString());
        // LyricsActivity is expected to add one ad view to its placeholder while ads are on, and
        // none once the ads preference is 1.
        assertEquals(1, ((LinearLayout) lyrics.findViewById(R.id.fl_adplaceholder)).getChildCount());

        ResultViewer none = openResult(main, saved("Copper Mornings", "Glass Orchard", "a3", "go-copper-03"));
        none.findViewById(R.id.lyrics).performClick();
        waitFor(() -> "No lyrics found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(none).getNextStartedActivity());

        prefloader.SavePref("ads", "1", main);
        lyrics = Robolectric.buildActivity(LyricsActivity.class, new Intent().putExtra("lyrics", "la")).setup().get();
        assertEquals(0, ((LinearLayout) lyrics.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void historyKeepsSongsNewestFirstAcrossRestarts() {
        // Songs added through one MainActivity must appear in a second one, since history lives in
        // preferences rather than in the activity.
        MainActivity first = openMain();
        ApPConfig.addSong(saved("Paper Lanterns", "The Quiet Harbors", "a1", "qh-paper-01"), first);
        ApPConfig.addSong(saved("Northbound Static", "Mira Okafor", "a2", "mo-static-02"), first);

        MainActivity main = openMain();
        main.findViewById(R.id.history).performClick();
        HistoryFragment history = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HistoryFragment)
                history = (HistoryFragment) f;
        // The later-added song comes first because addSong inserts at the head.
        assertEquals(2, history.getListAdapter().getCount());
        View row = history.getListAdapter().getView(0, null, history.getListView());
        assertEquals("Northbound Static", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Mira Okafor", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // Clicking position 1 must open the older song, a1, so clicks index the same newest-first
        // list the rows were built from.
        history.getListView().performItemClick(row, 1, 1);
        assertEquals("a1", ResultViewer.song.acrid);
        assertEquals(ResultViewer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
