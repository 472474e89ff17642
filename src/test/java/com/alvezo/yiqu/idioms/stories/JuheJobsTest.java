/*
 * Drives the app's screens that call the Juhe web APIs under Robolectric, with OkHttpUtils
 * redirected through its system property to a local server started on first use. Each test types
 * into a screen and clicks the convert button. It then idles the main looper until the network
 * callback's text reaches the output view. Cases cover the idiom-chain page and its details
 * screen, antonyms, character conversion, and an unreachable port that makes every request fail.
 */
package com.alvezo.yiqu.idioms.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;
import com.alvezo.yiqu.idioms.stories.ui.CharConvertActivity;
import com.alvezo.yiqu.idioms.stories.ui.MainActivity;
import com.alvezo.yiqu.idioms.stories.ui.SolitaireDetailsActivity;
import com.alvezo.yiqu.idioms.stories.ui.SynonyActivity;

import juhe.JuheServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The jobs that ask Juhe's APIs, run against the stand-in server of stubs/juhe. */
@RunWith(RobolectricTestRunner.class)
public class JuheJobsTest {
    /**
     * The field is static, so JuheServer.start runs once and later tests reuse its address.
     * aFailedRequestSaysSo points elsewhere and then restores it.
     */
    private static String server;

    @Before
    public void pointTheAppAtTheStandIn() throws IOException {
        if (server == null) {
            server = JuheServer.start();
        }
        // The property is set before each test because OkHttpUtils.get reads it on every call and
        // a test may have changed it.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
    }

    /** Idles the main looper until the response has reached the views, for 5 s at most. */
    private static void waitForText(TextView view, String text) throws InterruptedException {
        // Network callbacks finish on OkHttp threads and post to the main looper, which
        // Robolectric runs only when idled. Each pass sleeps 25 ms for the response, then drains
        // the queue.
        for (int i = 0; i < 200 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting after the loop reports the last text seen when the wait runs out.
        assertEquals(text, view.getText().toString());
    }

    private static void enter(View root, String text) {
        ((EditText) root.findViewById(R.id.editInStr)).setText(text);
        // performClick runs the screen's click handler at once. Any response arrives later and is
        // awaited with waitForText.
        root.findViewById(R.id.btnConvert).performClick();
    }

    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Idling runs the pending page change before the page's view is read.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps a row of the 更多 page and starts the screen it asks for. */
    private static <T extends Activity> T openFromMorePage(Class<T> screen, int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Index 3 is the 更多 page, and row is the id of the entry to tap.
        page(main, 3).findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a fully set-up instance of the target screen, since
        // Robolectric only records the start.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String lines(String... idioms) {
        // For idioms A and B the result is a space, A, a space, a newline, a space and B, matching
        // how the screens join their results.
        return " " + Arrays.stream(idioms).collect(Collectors.joining(" \n "));
    }

    @Test
    public void idiomChainListsWhatFollowsAndOpensItsDetails() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View page = page(main, 2);
        TextView out = page.findViewById(R.id.textOutStr);
        View details = page.findViewById(R.id.btnDetails);
        View clear = page.findViewById(R.id.btnClear);
        // Before any result, the clear button is hidden.
        assertEquals(View.GONE, clear.getVisibility());

        // A two-character input is rejected with a toast. The four-character idiom below is
        // accepted.
        enter(page, "一心");
        assertEquals("请输入单个汉字！", ShadowToast.getTextOfLatestToast());

        enter(page, "一心一意");
        waitForText(out, lines("意气风发", "意味深长", "意想不到", "意在言外", "意犹未尽", "意气用事"));
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());

        // The details button keeps the last successful idiom, so after typing 一心 its intent still
        // carries 一心一意.
        enter(page, "一心");
        details.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("一心一意", intent.getStringExtra("bodyStr"));
        SolitaireDetailsActivity chain = Robolectric.buildActivity(SolitaireDetailsActivity.class, intent).setup().get();
        assertEquals("一心一意", ((TextView) chain.findViewById(R.id.tv_zi)).getText().toString());
        // The details screen lists one more idiom than the page, 意兴阑珊, so its expected text is
        // longer.
        waitForText(chain.findViewById(R.id.tv_data), lines("意气风发", "意味深长", "意想不到", "意在言外", "意犹未尽", "意气用事", "意兴阑珊"));
        // The details screen logs the interstitial ad's failure to load under the tag
        // PinyinDetailsActivity.
        assertTrue(ShadowLog.getLogsForTag("PinyinDetailsActivity").get(0).msg.startsWith("onInterstitialAdLoadFail:"));
        chain.findViewById(R.id.backWrap).performClick();
        assertTrue(chain.isFinishing());

        // A request with no chain shows the no-result text and hides the details button. Clearing
        // then empties the output and hides clear again.
        enter(page, "中流砥柱");
        waitForText(out, "暂无结果！");
        assertEquals(View.GONE, details.getVisibility());
        clear.performClick();
        assertEquals("", out.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void idiomChainDetailsOfAnEmptyWordAskNothing() throws InterruptedException {
        Intent intent = new Intent().putExtra("bodyStr", new String(""));
        SolitaireDetailsActivity chain = Robolectric.buildActivity(SolitaireDetailsActivity.class, intent).setup().get();
        // 40 passes of 25 ms give any stray response about a second to arrive before the test
        // checks that the view is still empty.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", ((TextView) chain.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    public void antonymsOfAWord() throws InterruptedException {
        SynonyActivity synony = openFromMorePage(SynonyActivity.class, R.id.ll_tyfy);
        ((Spinner) synony.findViewById(R.id.spinnerLanguage)).setSelection(1);
        View root = synony.getWindow().getDecorView();
        enter(root, "高兴");
        TextView out = synony.findViewById(R.id.textOutStr);
        waitForText(out, "[\"难过\",\"悲伤\",\"伤心\"]");

        // For three spaces, the screen's success log line with an empty word must be absent.
        enter(root, "   ");
        assertFalse(ShadowLog.getLogsForTag("SynonyActivity").stream().anyMatch(log -> log.msg.equals("获取数据成功.. word: ")));
        enter(root, "天空");
        waitForText(out, "暂无结果！");
    }

    @Test
    public void aFailedRequestSaysSo() throws InterruptedException {
        // Nothing listens on port 1 of the loopback address, so connections fail and each screen
        // should show its failure text.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            View page = page(Robolectric.setupActivity(MainActivity.class), 2);
            enter(page, "一心一意");
            waitForText(page.findViewById(R.id.textOutStr), "网络请求失败！");
            Intent intent = new Intent().putExtra("bodyStr", "一心一意");
            SolitaireDetailsActivity chain = Robolectric.buildActivity(SolitaireDetailsActivity.class, intent).setup().get();
            waitForText(chain.findViewById(R.id.tv_data), "网络请求失败！");
            SynonyActivity synony = Robolectric.setupActivity(SynonyActivity.class);
            enter(synony.getWindow().getDecorView(), "高兴");
            waitForText(synony.findViewById(R.id.textOutStr), "网络请求失败！");
        } finally {
            // The property is restored in finally, so a failing assertion here does not leave
            // later tests pointed at the unreachable port.
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void simplifiedToTraditional() throws InterruptedException {
        CharConvertActivity convert = openFromMorePage(CharConvertActivity.class, R.id.ll_trans);
        assertEquals("字符转换", ((TextView) convert.findViewById(R.id.simpleTitle)).getText().toString());
        ((Spinner) convert.findViewById(R.id.spinnerLanguage)).setSelection(1);
        enter(convert.getWindow().getDecorView(), "简体中文");
        waitForText(convert.findViewById(R.id.textOutStr), "簡體中文");
    }
}
