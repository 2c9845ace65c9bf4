/*
 * Checks the card photo's capture rules in Robolectric. It covers the preview's sliding window of
 * frame results, which decides when a shot is allowed, and the size and format checks
 * SelectPictureActivity applies to a gallery picture before it hands the picture to
 * CardDealActivity. It also checks how the engine's BGR bytes become opaque ARGB pixels. The
 * gallery tests write real JPEG or PNG files to the app's cache folder with picture() and feed
 * them to the activity as its picker's result through pick().
 */
package com.selnoren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selnoren.common.camera.PreviewDecodeStatus;
import com.selnoren.common.carddeal.CardDealActivity;
import com.selnoren.common.util.ImageTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The rules of taking the card's picture: the preview's auto-shot and the gallery's picture check. */
@RunWith(RobolectricTestRunner.class)
public class CardCaptureRulesTest {

    @Test
    public void thePreviewShootsOnceSevenOfTheLastTwelveFramesShowTheCardInTheFrame() {
        PreviewDecodeStatus status = PreviewDecodeStatus.get();
        // Empties the window of recorded frame results, so the counts below start from nothing.
        status.cleanLastedStates();
        record(status, PreviewDecodeStatus.STATE_CODE_NOTOK, 5);
        record(status, PreviewDecodeStatus.STATE_CODE_OK, 6);
        // Eleven frames so far and six hits: one short of seven.
        assertFalse(status.canShoot());
        record(status, PreviewDecodeStatus.STATE_CODE_OK, 1);
        // Five misses then seven hits fill the twelve-frame window exactly, with seven hits.
        assertTrue(status.canShoot());
        // The five misses before them leave the twelve; the next miss pushes out a hit.
        record(status, PreviewDecodeStatus.STATE_CODE_NOTOK, 5);
        assertTrue(status.canShoot());
        record(status, PreviewDecodeStatus.STATE_CODE_NOTOK, 1);
        // Eighteen frames recorded; the last twelve hold six hits and six misses, so no shot.
        assertFalse(status.canShoot());
    }

    @Test
    public void aPickedPictureOfAtLeast640By384EitherWayGoesToRecognition() throws Exception {
        // Width 384 and height 640 is the portrait form of 640 by 384, and it passes.
        String path = picture("upright.jpg", 384, 640, Bitmap.CompressFormat.JPEG);
        Intent started = pick(path);
        assertEquals(CardDealActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the file path itself, not the picked URI.
        assertEquals(path, started.getStringExtra(MyIntent.INTENT_EXTRA_NAME_PIC_PATH));
    }

    @Test
    public void smallerPicturesAndPngPicturesAreRefused() throws Exception {
        // One pixel short of 640 on the long side is refused, and nothing is started.
        assertNull(pick(picture("small.jpg", 639, 384, Bitmap.CompressFormat.JPEG)));
        // Large enough but PNG, so it is refused on format alone.
        assertNull(pick(picture("large.png", 1280, 768, Bitmap.CompressFormat.PNG)));
        // Only the latest toast is read, which is the one shown for the PNG.
        assertEquals("图片不符合要求，请重新拍摄", ShadowToast.getTextOfLatestToast());
    }

    /** The enhanced card is drawn from the engine's B, G, R bytes as opaque pixels. */
    @Test
    public void theEnhancedCardsPixelsAreOpaque() {
        // Width 5, height 3 and three bytes a pixel give 45 bytes; only the first pixel is set.
        byte[] bgr = new byte[5 * 3 * 3];
        bgr[0] = 1;
        bgr[1] = 2;
        bgr[2] = (byte) 200;
        // B=1, G=2, R=200 become alpha ff, red c8, green 02 and blue 01, which is 0xffc80201.
        assertEquals(0xffc80201, ImageTool.getPixelsFromRgb(bgr, 5)[0]);
    }

    private static void record(PreviewDecodeStatus status, int state, int times) {
        for (int i = 0; i < times; i++) {
            status.recordLastedState(state);
        }
    }

    private static String picture(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank bitmap at quality 90; only its size and format matter to the checks.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Picks the picture in SelectPictureActivity; the activity it then starts, or null. */
    private static Intent pick(String path) {
        Activity select = Robolectric.buildActivity(SelectPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class)).setup().get();
        // The activity first starts the gallery picker, whose intent is needed to answer with a
        // result.
        Intent picker = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // This is null when the picture was refused and nothing was started.
        return shadowOf(select).getNextStartedActivity();
    }
}
