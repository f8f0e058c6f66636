/*
 * Exercises the helper classes directly under Robolectric. It checks the rate prompt's call
 * counting and its dialog buttons, and how prefloader reads stored strings as numbers or text. It
 * also checks the file helpers that store bitmaps, raw streams, folder listings and JSON lists in
 * the app's private storage. Every check goes through public results, dialogs and started intents.
 */
package com.talsaro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import utils.FileUtility;
import utils.ImageUtils;
import utils.UsaveFileTask;
import utils.prefloader;
import utils.rateUsClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {

    @Test
    public void ratePromptShowsOnEveryShowTillthCallUntilRated() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Prefloader starts empty in each test, so with a last argument of 3 the first two calls
        // return false and the third shows the dialog.
        assertFalse(rateUsClass.showRating(host, false, true, 3));
        assertFalse(rateUsClass.showRating(host, false, true, 3));
        assertTrue(rateUsClass.showRating(host, false, true, 3));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(host.isFinishing());
        assertFalse(rateUsClass.showRating(host, false, true, 3));
        // A true second argument shows the prompt at once, and cancelling that dialog is expected
        // to finish the host once the looper idles.
        assertTrue(rateUsClass.showRating(host, true, true, 3));
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(host.isFinishing());

        Activity rater = Robolectric.buildActivity(Activity.class).setup().get();
        // With the third argument false and a last argument of 1, the very first call already
        // shows the prompt.
        assertTrue(rateUsClass.showRating(rater, false, false, 1));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Tapping post is expected to close the dialog, store rateClicked as 1, and start two
        // activities in order: ReviewTutorialActivity first, then the store page for the app's
        // package.
        rate.findViewById(R.id.post).performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, prefloader.LoadPref("rateClicked", rater));
        assertEquals(ReviewTutorialActivity.class.getName(), shadowOf(rater).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=com.talsaro", shadowOf(rater).getNextStartedActivity().getDataString());
        // Once rateClicked is 1, only a call with a true second argument still shows the prompt.
        assertFalse(rateUsClass.showRating(rater, false, false, 1));
        assertTrue(rateUsClass.showRating(rater, true, false, 1));
    }

    @Test
    public void prefloaderKeepsStringsAndReadsNonNumbersAsZero() {
        Application app = RuntimeEnvironment.getApplication();
        prefloader.SavePref("count", "7", app);
        prefloader.SavePref("word", "seven", app);
        // Stored text that parses as a number comes back as that number; other text and absent
        // keys both read as 0, while LoadPrefString gives absent keys back as empty text.
        assertEquals(7, prefloader.LoadPref("count", app));
        assertEquals(0, prefloader.LoadPref("word", app));
        assertEquals(0, prefloader.LoadPref("missing", app));
        assertEquals("seven", prefloader.LoadPrefString("word", app));
        assertEquals("", prefloader.LoadPrefString("missing", app));
    }

    @Test
    public void fileHelpersKeepBitmapsStreamsAndListsUnderThemes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The returned directory is app_themes, and each file sits under a subfolder named by the
        // folder argument.
        assertTrue(FileUtility.saveToInternalStorage(bitmap, "ydata", "a.png", app).endsWith("app_themes"));
        assertTrue(FileUtility.checkIfFileExist("ydata", "a.png", app));
        assertTrue(FileUtility.getFilePath("ydata", "a.png", app).endsWith("app_themes/ydata/a.png"));
        // A size of 0 by 0 loads the bitmap at its stored width of 4, while 8 by 6 scales it to
        // width 8.
        assertEquals(4, FileUtility.loadImageFromStorage2("ydata", "a.png", app, 0, 0).getWidth());
        assertEquals(8, FileUtility.loadImageFromStorage2("ydata", "a.png", app, 8, 6).getWidth());
        assertNull(FileUtility.loadImageFromStorage2("ydata", "missing.png", app, 0, 0));
        assertEquals("", ImageUtils.saveToInternalStorage(bitmap, "ydata", "a.png", app));
        assertEquals(1024, ImageUtils.loadImageFromStorage2("ydata", "a.png", app).getHeight());
        assertNull(ImageUtils.loadImageFromStorage(ImageUtils.getFolderPath("ydata", app) + "/missing.png"));
        // Robolectric's BitmapFactory normally accepts any bytes; turning that off makes decoding
        // the non-image bytes return null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FileUtility.saveInputStreamToInternalStorage(new ByteArrayInputStream("not an image".getBytes()), "ydata", "bad.png", app);
        assertNull(ImageUtils.loadImageFromStorage2("ydata", "bad.png", app));

        new UsaveFileTask(bitmap, "b.png", app);
        // The constructor is expected to start the write itself, and the file appears later, so
        // the test polls until it exists in ydata.
        waitFor(() -> ImageUtils.fileExist("b.png", "ydata", app));

        FileUtility.saveInputStreamToInternalStorage(new ByteArrayInputStream("abc".getBytes()), "streams", "s.bin", app);
        try (InputStream in = FileUtility.loadInputStreamFromStorage2("streams", "s.bin", app)) {
            assertEquals("abc", new String(in.readAllBytes()));
        }
        assertNull(FileUtility.loadInputStreamFromStorage2("streams", "none.bin", app));
        // After the three bytes "abc" are saved, the folder lists exactly that file and its size
        // reads 3; removing it a second time returns false.
        assertArrayEquals(new String[]{"s.bin"}, ImageUtils.getFilesInDir("streams", app));
        assertEquals(3, ImageUtils.getFolderSize(app, "streams"));
        assertTrue(ImageUtils.removeFile(app, "streams", "s.bin"));
        assertFalse(ImageUtils.removeFile(app, "streams", "s.bin"));

        // The liked list starts empty and round-trips a JSON array, while a downloaded file
        // holding invalid JSON reads back as null.
        assertEquals(0, ImageUtils.getLiked(app).length());
        ImageUtils.saveLiked(new JSONArray().put("a").put("b"), app);
        assertEquals("b", ImageUtils.getLiked(app).getString(1));
        ImageUtils.saveFile("not json", "downloaded.json", app);
        assertNull(ImageUtils.getDownloaded(app));
    }
}
