/*
 * Covers several device and dialog helpers against a plain Robolectric activity. AsyncTask work is
 * forced inline before each test. The helpers are the what's-new dialog and its version memory,
 * bitmap sampling from a resource and from a file URI, and the sample-size rounding. It also
 * covers online detection and the TapForTap interstitial gate, which depends on the stored start
 * count and on the network.
 */
package com.solsadex.android.utils.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.solsadex.android.tictactoe.AppDriver;
import com.solsadex.android.utils.R;
import com.solsadex.android.utils.whatsnew.WhatsNewDialog;
import com.tapfortap.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesAndDialogsTest {

    private Activity activity;

    @Before
    public void startActivity() {
        // AsyncTask work runs synchronously, so helpers that use it finish before their
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void whatsNewShowsOnceForEachNewerVersion() {
        // Version 2 is newer than anything seen, so the dialog is shown with the fixed title and
        // the message resource passed in.
        assertTrue(WhatsNewDialog.showWhatsNewDialogIfNeeded(activity, 2, R.string.rating_dialog_message));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.whats_new_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.rating_dialog_message), shadowOf(dialog).getMessage().toString());

        // Version 2 was already shown and version 1 is older, so both return false. Only the
        // higher version 3 shows again.
        assertFalse(WhatsNewDialog.showWhatsNewDialogIfNeeded(activity, 2, R.string.rating_dialog_message));
        assertFalse(WhatsNewDialog.showWhatsNewDialogIfNeeded(activity, 1, R.string.rating_dialog_message));
        assertTrue(WhatsNewDialog.showWhatsNewDialogIfNeeded(activity, 3, R.string.rating_dialog_message));
    }

    @Test
    public void sampledBitmapsDecodeSmaller() throws Exception {
        // Decoding the resource sampled down to 12 by 12 gives a bitmap 12 pixels wide.
        Bitmap fromResource = ImageUtils.getSampledBitmap(R.drawable.more_games_bobbin3d, activity.getResources(), 12, 12);
        assertEquals(12, fromResource.getWidth());

        // The same image is copied into a file so that the URI overload reads real bytes.
        File file = new File(activity.getFilesDir(), "picture.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.more_games_bobbin3d);
             FileOutputStream out = new FileOutputStream(file)) {
            FileUtils.transferStream(in, out);
        }
        Bitmap fromUri = ImageUtils.getSampledBitmap(Uri.fromFile(file).toString(), activity.getContentResolver(), 24, 24);
        assertEquals(24, fromUri.getHeight());
        // A URI to a file that does not exist yields null rather than an exception.
        assertNull(ImageUtils.getSampledBitmap(Uri.fromFile(new File(file.getPath() + ".missing")).toString(),
                activity.getContentResolver(), 24, 24));
    }

    @Test
    public void optimalSampleSizeTakesTheSmallerRoundedRatio() {
        // Each side ratio is rounded and the smaller one is kept. 800/1000 and 600/1000 both round
        // to 1. 4000/1000 = 4 and 3000/1000 = 3 give 3. 1100/1000 rounds to 1 and 400/1000 rounds
        // to 0, giving 0.
        assertEquals(1, ImageUtils.getOptimalSampleSize(800, 600, 1000, 1000));
        assertEquals(3, ImageUtils.getOptimalSampleSize(4000, 3000, 1000, 1000));
        assertEquals(0, ImageUtils.getOptimalSampleSize(1100, 400, 1000, 1000));
    }

    @Test
    public void onlineFollowsTheNetwork() {
        assertTrue(InetUtils.isDeviceOnline(activity));
        // After AppDriver.goOffline, the same helper must report the device offline.
        AppDriver.goOffline(activity);
        assertFalse(InetUtils.isDeviceOnline(activity));
    }

    @Test
    public void tapForTapShowsOnlyWhenAllowed() {
        // Collects each failure reason that the interstitial reports to the listener.
        final List<String> failures = new ArrayList<String>();
        Interstitial.InterstitialListener listener = new Interstitial.InterstitialListener() {
            public void interstitialFailed(String reason) {
                failures.add(reason);
            }
        };
        // No start count is stored yet, and no failure is reported.
        InetUtils.registerAndDisplayTapForTap(activity, listener, true);
        assertTrue("not on the first start", failures.isEmpty());

        // With two recorded starts, an ad is requested and the failure arrives through the
        // listener.
        activity.getPreferences(0).edit().putInt(UniversalConstants.NUMBER_OF_APPLICATION_STARTS_ID, 2).commit();
        InetUtils.registerAndDisplayTapForTap(activity, listener, true);
        assertEquals("asked, but the stand-in has no ad", 1, failures.size());

        // A start count equal to NEVER_DISPLAY_RATING_DIALOG still allows the interstitial.
        activity.getPreferences(0).edit().putInt(UniversalConstants.NUMBER_OF_APPLICATION_STARTS_ID,
                UniversalConstants.NEVER_DISPLAY_RATING_DIALOG).commit();
        assertTrue(InetUtils.shouldShowTapForTap(activity, true));
        AppDriver.goOffline(activity);
        // While offline, no request is made, so the failure count stays at 1.
        InetUtils.registerAndDisplayTapForTap(activity, listener, true);
        assertEquals("not offline", 1, failures.size());
        assertNotNull(failures.get(0));
    }
}
