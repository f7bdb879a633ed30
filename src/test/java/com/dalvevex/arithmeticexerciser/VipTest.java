/*
 * Covers the paid side of the app. During the trial the tested function icons and OK presses open
 * nothing. Once Screen.endTrial has moved the first launch back, the icons open VIPActivity and OK
 * is refused after a free count. Paying goes through WeChat only when its package is installed and
 * the agreement box is checked, and the rewarded video adds a day. The stubs are steered with
 * WXAPIFactory.setPaid, TTAdSdk.setFill and TTRewardVideoAd.closeEarly, and Screen.reset puts
 * these flags and VIPFileUtil back before each test.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.dalvevex.arithmeticexerciser.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The trial, the free-use gates, WeChat payment, the rewarded video, kept VIP days. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Compared against the class name that Screen.started returns.
     */
    private static final String VIP = VIPActivity.class.getName();

    @Before
    public void setUp() {
        Screen.reset();
    }

    /**
     * Registers a package under WXAPIFactory.WECHAT_PACKAGE with the shadow package manager, so
     * the app's install check finds WeChat.
     */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WXAPIFactory.WECHAT_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(Myapp.mContext.getPackageManager()).installPackage(info);
    }

    /**
     * Fails unless the latest toast equals the given string resource, then returns that toast
     * text.
     */
    private static String toast(Activity activity, int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first free OK presses open nothing; the next one opens the VIP page. */
    private static void refusesOkAfter(Activity main, int free) {
        for (int i = 0; i < free; i++) {
            Screen.click(main, R.id.main_ok);
        }
        // Null here proves that none of the free presses started an activity.
        assertNull(Screen.started(main));
        Screen.click(main, R.id.main_ok);
        assertEquals(VIP, Screen.started(main));
    }

    @Test
    public void theTrialOpensEveryModeAndAfterItTheIconsAndThe16thOkOpenTheVipPage() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Icon 1 is left out here. It is tapped after the trial below with no check of its own, so
        // the first null in refusesOkAfter covers that tap too.
        for (int icon : new int[]{0, 2, 3, 4}) {
            Screen.tap(main, R.id.main_func, icon);
            assertNull(Screen.started(main));
        }
        Screen.endTrial();
        for (int icon : new int[]{0, 2, 3, 4}) {
            Screen.tap(main, R.id.main_func, icon);
            assertEquals(VIP, Screen.started(main));
        }
        Screen.tap(main, R.id.main_func, 1);
        refusesOkAfter(main, 15);
    }

    @Test
    public void theWheelRefusesThe4thOkWithoutVip() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the wheel before the trial ends, so its own limit of three free OK presses
        // applies.
        Screen.click(main, R.id.tab_spinner);
        Screen.endTrial();
        refusesOkAfter(main, 3);
    }

    @Test
    public void payingNeedsWeChatInstalledAndTheAgreementChecked() {
        Activity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The first press, without WeChat, gives the install toast. The second, with WeChat but
        // the box unchecked, gives the agreement toast.
        Screen.click(vip, R.id.pay_root);
        toast(vip, R.string.install_wechat);
        installWeChat();
        Screen.click(vip, R.id.pay_root);
        toast(vip, R.string.vip_pro_agree);
        assertNull(Screen.started(vip));
    }

    @Test
    public void anUnpaidOrderLeavesVipClosed() {
        Screen.endTrial();
        installWeChat();
        Activity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        ((CheckBox) vip.findViewById(R.id.vip_protoco)).setChecked(true);
        // WeChat is present and the box is checked, so the press starts WXPayEntryActivity.
        // setPaid stays false from reset, so the order comes back unpaid.
        Screen.click(vip, R.id.pay_root);

        Activity result = Screen.next(vip, WXPayEntryActivity.class);
        assertTrue(result.isFinishing());
        toast(result, R.string.pay_fail);
        assertFalse(VIPFileUtil.get().isVip());
    }

    @Test
    public void aPaidOrderOpensVipForTheChosenPlan() {
        installWeChat();
        WXAPIFactory.setPaid(true);
        ActivityController<VIPActivity> controller = Robolectric.buildActivity(VIPActivity.class).setup();
        Activity vip = controller.get();
        ((CheckBox) vip.findViewById(R.id.vip_protoco)).setChecked(true);

        // Grid position 2 is the 30-day plan, position 0 the permanent one ("永久"), and position 4
        // the rewarded video.
        Screen.tap(vip, R.id.vip_type_grid, 2);
        Screen.click(vip, R.id.pay_root);
        toast(Screen.next(vip, WXPayEntryActivity.class), R.string.pay_success);
        assertEquals(30, VIPFileUtil.get().lastTime());

        Screen.tap(vip, R.id.vip_type_grid, 0);
        Screen.click(vip, R.id.pay_root);
        Screen.next(vip, WXPayEntryActivity.class);
        // Pausing and resuming the page, as a return from the payment screen would, lets the label
        // show the permanent plan before it is read.
        controller.pause().resume();
        assertEquals("永久", Screen.text(vip, R.id.vip_last_time));
    }

    @Test
    public void theRewardedVideoGivesOneDayOfVip() {
        Screen.endTrial();
        Activity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        Screen.tap(vip, R.id.vip_type_grid, 4);
        assertEquals(vip.getString(R.string.sure_pay1), Screen.text(vip, R.id.pay_root));
        Screen.click(vip, R.id.pay_root);
        // Without fill the video cannot load, so no day is added.
        toast(vip, R.string.no_ad_str);
        assertEquals(0, VIPFileUtil.get().lastTime());

        // The second try first runs Myapp.initRes with the page and turns fill on; the video then
        // plays and adds one day.
        Myapp.initRes(vip);
        TTAdSdk.setFill(true);
        Screen.click(vip, R.id.pay_root);
        toast(vip, R.string.get_one_day);
        assertEquals(1, VIPFileUtil.get().lastTime());
        assertTrue(VIPFileUtil.get().isVip());

        // later visits: a video closed after its reward counts, one closed before it does not
        for (boolean rewarded : new boolean[]{true, false}) {
            vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            Screen.tap(vip, R.id.vip_type_grid, 4);
            TTRewardVideoAd.closeEarly(rewarded);
            Screen.click(vip, R.id.pay_root);
            // One day becomes two after the first pass and stays at two after the second.
            assertEquals(2, VIPFileUtil.get().lastTime());
        }
    }

    @Test
    public void vipDaysAreReadBackFromSettingsAndFromTheFile() {
        // openVip takes milliseconds; 10 × TIME_DITANCE reads back as 10, so lastTime counts whole
        // TIME_DITANCE units.
        VIPFileUtil.get().openVip(10 * VIPFileUtil.TIME_DITANCE);
        VIPFileUtil.clear();
        // With the singleton cleared, the days come back from settings.
        assertEquals(10, VIPFileUtil.get().lastTime());
        Myapp.mSettings.edit().clear().commit();
        VIPFileUtil.clear();
        // With settings cleared as well, the days are still recovered, this time from the file.
        assertEquals(10, VIPFileUtil.get().lastTime());
    }
}
