/*
 * Drives the splash screen through the privacy dialog and the splash ad. Agreeing stores a flag in
 * Myapp.mSettings and starts TTAdSdk, and declining finishes the activity. A repeat launch skips
 * the dialog, and a filled ad takes over from the fallback timer. Each test first calls
 * Screen.reset so static state left by an earlier test cannot leak in. Time moves only through
 * Screen.idle and Screen.later on the main looper, so delayed work runs only when a test asks for
 * it.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy agreement and the splash ad in front of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Screen.reset();
    }

    /**
     * Reads the kept consent flag, defaulting to false, so both a fresh run and a declined dialog
     * read false.
     */
    private static boolean agreed() {
        return Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false);
    }

    @Test
    public void firstLaunchAgreeingStartsTheAdSdkAndTheMainScreenFollows() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = Screen.visibleText(dialog.getWindow().getDecorView());
        // Passing the dialog text as the message prints all of it on failure; the two strings are
        // the user agreement and privacy policy titles.
        assertTrue(text, text.contains("用户协议") && text.contains("隐私政策"));
        // The ad SDK must not start before consent is given.
        assertFalse(TTAdSdk.isInitSuccess());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(agreed());
        assertTrue(TTAdSdk.isInitSuccess());
        Screen.idle();
        // Running pending work is not enough here, because the main screen waits for the splash
        // delay, so nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the clock by exactly WAIT_TIME is enough for the delayed start of the main screen
        // to fire.
        Screen.later(SplashActivity.WAIT_TIME);
        Screen.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningStoresNothingAndClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(agreed());
        assertFalse(TTAdSdk.isInitSuccess());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsNoDialogAndSkipGoesOnAtOnce() {
        // Writing the flag before building the activity makes this run look like a later launch.
        Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        Screen.click(splash, R.id.splash_skip);
        Screen.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFilledSplashAdShowsInTheContainerAndItsEndLeadsToTheMainScreen() {
        // With fill on, the stub ad manager answers the splash load with an ad instead of the "no
        // ad" error.
        TTAdSdk.setFill(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The load answer is posted to the main looper, so it only arrives when idle runs it.
        Screen.idle();

        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
        Screen.later(SplashActivity.WAIT_TIME + 500);
        // Waiting 500 ms past WAIT_TIME proves the delayed start no longer fires while the ad
        // shows.
        assertNull("the fallback timer is cancelled", shadowOf(splash).getNextStartedActivity());

        // Only when the ad's own SHOW_TIME has passed does its end start the main screen.
        Screen.later(TTSplashAd.SHOW_TIME);
        Screen.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
