package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalvevex.arithmeticexerciser.QuestionManager.FindLawManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FindMaxNumManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.RemeberNumManager;
import com.dalvevex.arithmeticexerciser.ad.DYSplashAd;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.bean.InputBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;
import com.dalvevex.arithmeticexerciser.builder.BaseBuilder;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Test helpers: reset the app's statics, press keys as a child does, read and shoot the screen. */
public final class Screen {

    public static void reset() {
        QuestionBankListBean.get().clear();
        InputBean.get().clear();
        MainActivity.questionCount = 0;
        MainActivity.questionCount1 = 0;
        VIPFileUtil.clear();
        TTAdSdk.reset();
        DYSplashAd.count = 0;
        WXAPIFactory.setPaid(false);
        BaseBuilder.getSignbolList().clear();
        RemeberNumManager.currLevel = 1;
        FindMaxNumManager.currLevel = 1;
        FindLawManager.currLevel = 1;
    }

    /** Puts the two-day trial behind: the kept first launch moves three days back. */
    public static void endTrial() {
        Myapp.mSettings.edit().putLong(Myapp.COPY_TIME, System.currentTimeMillis() - 3 * VIPFileUtil.TIME_DITANCE).commit();
    }

    /** The class name of the activity that the given one started last, or null. */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper's clock forward. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that the given one started last, as the system would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a grid cell (function icon or keypad key) by position. */
    public static void tap(Activity activity, int gridId, int position) {
        ((AdapterView<?>) activity.findViewById(gridId)).performItemClick(null, position, position);
        idle();
    }

    /** Types the keys of text ("12", ">", ...) on the keypad. */
    public static void type(Activity activity, String text) {
        for (char c : text.toCharArray()) {
            tap(activity, R.id.main_number, Arrays.asList(MainNumberAdapter.MAIN_NUMBER).indexOf(String.valueOf(c)));
        }
    }

    /** The visible texts of the screen, in view order. */
    public static String visibleText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Saves what the activity's window shows as target/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
