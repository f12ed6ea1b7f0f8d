/*
 * Robolectric tests that drive MainActivity and Full through real clicks: the six rows, sharing a
 * GIF through a chooser, the failure toasts, opening Full, and thumbnail taps with the stubbed
 * interstitial ad. setUp resets Glide and builds a fresh MainActivity before every test. openFull
 * replays a row click's intent into a new Full, interstitial reads HorizontalAdapter's private ad
 * by reflection, and awaitImage polls until Glide has delivered an image.
 */
package bravito.emojis9.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bravito.emojis9.R;
import bravito.emojis9.adapter.HorizontalAdapter;

@RunWith(RobolectricTestRunner.class)
public class EmojisTest {
    private MainActivity mMain;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        // Glide keeps the first test's application in a static.
        Field glide = Glide.class.getDeclaredField("glide");
        // Setting the static to null makes the next Glide call build a new instance for this
        // test's application.
        glide.setAccessible(true);
        glide.set(null, null);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mList = (ListView) mMain.findViewById(R.id.lvMain);
    }

    @Test
    public void launcherShowsSixRowsWithTheirGifsAndSendButtons() throws Exception {
        // getChildCount counts only laid-out rows, so this also requires all six rows to fit on
        // the test screen.
        assertEquals(6, mList.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertNotNull(((ImageView) mList.getChildAt(i).findViewById(R.id.ivSend)).getDrawable());
            awaitImage((ImageView) mList.getChildAt(i).findViewById(R.id.ivGif));
        }
    }

    @Test
    public void sendSharesTheRowsGifThroughAChooser() throws Exception {
        // Each case pairs a row index with the raw resource it must share; row 1 expects
        // EmojiS9/e1.gif holding R.raw.e1's bytes.
        int[][] cases = {{1, R.raw.e1}, {4, R.raw.e4}};
        for (int[] c : cases) {
            mList.getChildAt(c[0]).findViewById(R.id.ivSend).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own chooser.
            Intent chooser = shadowOf(mMain).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertEquals(new File(Environment.getExternalStorageDirectory(), "EmojiS9/e" + c[0] + ".gif"), file);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=bravito.emojis9"));
            assertArrayEquals(mMain.getResources().openRawResource(c[1]).readAllBytes(),
                    Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void sendShowsAToastWhenTheChooserCannotStart() {
        // With this policy, starting the chooser with a file Uri throws; the test expects the app
        // to catch it and show the toast, and the finally restores the policy for later tests.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            mList.getChildAt(0).findViewById(R.id.ivSend).performClick();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        assertEquals("Please exit the app, after reopening", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendSharesNothingAndShowsAToastWhenTheGifCannotBeSaved() throws Exception {
        // A file in the folder's place keeps the GIF from being written.
        new File(Environment.getExternalStorageDirectory(), "EmojiS9").createNewFile();
        mList.getChildAt(3).findViewById(R.id.ivSend).performClick();
        // Null means no chooser or other activity was started.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        assertEquals("Could not save the emoji", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensFullOnItsPageAboveAStripOfThumbnails() throws Exception {
        RecyclerView strip = openFull(2);
        assertEquals(2, Full.vpFull.getCurrentItem());
        assertEquals(6, Full.vpFull.getAdapter().getCount());
        // Only pages the pager has already created are children, so just their images are awaited.
        for (int i = 0; i < Full.vpFull.getChildCount(); i++) {
            awaitImage((ImageView) Full.vpFull.getChildAt(i).findViewById(R.id.ivFull));
        }
        assertEquals(6, strip.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(strip.getChildAt(i).getBackground() instanceof StateListDrawable);
            awaitImage((ImageView) strip.getChildAt(i));
        }
    }

    @Test
    public void thumbnailMovesThePagerAtOnceOffline() throws Exception {
        // With no active network the adapter is expected to create no interstitial, so tapping
        // thumbnail 4 moves the pager at once.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView strip = openFull(2);
        assertNull(interstitial(strip));
        strip.getChildAt(4).performClick();
        assertEquals(4, Full.vpFull.getCurrentItem());
    }

    @Test
    public void thumbnailMovesThePagerOnlyWhenTheAdClosesOnline() throws Exception {
        RecyclerView strip = openFull(2);
        InterstitialAd ad = interstitial(strip);
        // Taps move forward one page at a time and wrap, for example from 5 to 0. The stub's
        // show() clears isLoaded, so the tap that shows an ad is the one after which isLoaded is
        // false. The pager must then stay put until idling the main looper runs the posted
        // onAdClosed, which moves it to target and loads the next ad.
        for (int i = 0; i < 60; i++) {
            int before = Full.vpFull.getCurrentItem();
            int target = (before + 1) % 6;
            strip.getChildAt(target).performClick();
            if (!ad.isLoaded()) {
                assertEquals(before, Full.vpFull.getCurrentItem());
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(target, Full.vpFull.getCurrentItem());
                assertTrue(ad.isLoaded());
                return;
            }
            assertEquals(target, Full.vpFull.getCurrentItem());
        }
        fail("no ad was shown in 60 taps");
    }

    private RecyclerView openFull(int position) {
        // Fires MainActivity's item listener, which starts Full with the position extra; the id
        // argument is unused, so position is passed again.
        mList.performItemClick(mList.getChildAt(position), position, position);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // Robolectric only records started activities, so the recorded intent is replayed here to
        // create and set up Full.
        Full full = Robolectric.buildActivity(Full.class, intent).setup().get();
        return (RecyclerView) full.findViewById(R.id.rclFull);
    }

    private static InterstitialAd interstitial(RecyclerView strip) throws Exception {
        // Looks the field up by name, so renaming it in HorizontalAdapter makes these tests fail
        // with NoSuchFieldException.
        Field ad = HorizontalAdapter.class.getDeclaredField("mInterstitialAdFull");
        ad.setAccessible(true);
        return (InterstitialAd) ad.get(strip.getAdapter());
    }

    /** Glide decodes on its own threads and hands the image over through the main looper. */
    private static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about five seconds, before the
        // final assertion.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }
}
