/*
 * Robolectric tests that build MainActivity after Screen.reset and Screen.endTrial, then open the
 * my tab. Each test drives the page through Screen clicks and reads the results from views,
 * shadows and started intents. The tests cover the version and VIP icon, the web page each row
 * opens, the feedback mail hand-off, and the recommendation switch with its stored value.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvevex.arithmeticexerciser.ui.AppRecommend;
import com.dalvevex.arithmeticexerciser.ui.FeedbackActivity;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.ui.SimpleWebView;
import com.dalvevex.arithmeticexerciser.util.RecommendUtil;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private ActivityController<MainActivity> controller;
    private Activity main;

    @Before
    public void setUp() {
        // Both calls run before the activity is built, so its onCreate already sees the state they
        // set.
        Screen.reset();
        Screen.endTrial();
        // setup() runs create, start and resume, so the tabs exist before the click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Screen.click(main, R.id.tab_my);
    }

    private int vipIcon() {
        // The icon is identified by the resource its drawable was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) main.findViewById(R.id.my_vip)).getDrawable()).getCreatedFromResId();
    }

    private String loadedUrl(Activity page) {
        // SimpleWebView sets the WebView as its content view, so it is the first child of
        // android.R.id.content.
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void versionAndVipIconFollowTheAppAndItsVipState() {
        assertEquals("V1.0", Screen.text(main, R.id.my_version));
        assertEquals(R.drawable.icon_vip, vipIcon());
        // Opens VIP for one TIME_DITANCE span before the page is checked again.
        VIPFileUtil.get().openVip(VIPFileUtil.TIME_DITANCE);
        // The icon is expected to change only after this pause/resume cycle, so the page is
        // expected to re-read VIP state when it resumes.
        controller.pause().resume();
        assertEquals(R.drawable.icon_vip_blue, vipIcon());
        Screen.click(main, R.id.my_vip);
        assertEquals(VIPActivity.class.getName(), Screen.started(main));
    }

    @Test
    public void agreementPrivacyAndRecommendRowsOpenTheirPages() {
        Screen.click(main, R.id.protoco_layout);
        // Each row must start the named page class, and the loaded URL shows which url extra it
        // passed.
        assertEquals("http://docs.example/arithmetic_user.html", loadedUrl(Screen.next(main, SimpleWebView.class)));
        Screen.click(main, R.id.secret_layout);
        assertEquals("http://docs.example/arithmetic_secret.html", loadedUrl(Screen.next(main, SimpleWebView.class)));
        Screen.click(main, R.id.recommend_layout);
        // AppRecommend writes its own URL into the intent in onCreate, so this checks that path.
        assertEquals(AppRecommend.URL, loadedUrl(Screen.next(main, AppRecommend.class)));
    }

    @Test
    public void feedbackRefusesEmptyTextAndHandsTextToTheMailApp() {
        Screen.click(main, R.id.feedback_layout);
        Activity feedback = Screen.next(main, FeedbackActivity.class);
        // With the field still blank, send must show the empty-text toast and start nothing.
        Screen.click(feedback, R.id.feedback_send);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(Screen.started(feedback));

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("加一个除法练习");
        Screen.click(feedback, R.id.feedback_send);
        // Takes the one intent started after text was typed; the blank attempt started none.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + feedback.getString(R.string.feedback_address), mail.getDataString());
        assertEquals("加一个除法练习", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The click handler calls finish() right after starting the mail intent.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void recommendationSwitchFlipsItsTextHidesTheRowAndIsKept() {
        View row = main.findViewById(R.id.recommend_layout);
        assertEquals(main.getString(R.string.dismiss_rec), Screen.text(main, R.id.show_dismiss_rec));
        assertEquals(View.VISIBLE, row.getVisibility());

        // Each flip swaps the button text, hides or shows the row, and changes the value
        // RecommendUtil reports; flipping twice returns all three to the start.
        Screen.click(main, R.id.show_dismiss_rec);
        assertEquals(main.getString(R.string.show_rec), Screen.text(main, R.id.show_dismiss_rec));
        assertEquals(View.GONE, row.getVisibility());
        assertFalse(RecommendUtil.isShowRecommend());

        Screen.click(main, R.id.show_dismiss_rec);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(RecommendUtil.isShowRecommend());
    }
}
