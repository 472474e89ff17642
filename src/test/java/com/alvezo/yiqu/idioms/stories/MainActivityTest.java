/*
 * Exercises MainActivity under Robolectric: the tabs and pager, the double back press to exit, the
 * home story of the day, the list's story popup, and the 更多 page's introduction, privacy and
 * banner entries. It also checks MyApplication.getResId. A fresh activity is set up before each
 * test. page(index) switches the pager and idles the main looper before reading that page's
 * fragment view. Popups are read back as the application shadow's latest PopupWindow.
 */
package com.alvezo.yiqu.idioms.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvezo.yiqu.idioms.stories.ui.MainActivity;
import com.alvezo.yiqu.idioms.stories.ui.OpinionActivity;
import com.alvezo.yiqu.idioms.stories.ui.WebViewActivity;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        main = Robolectric.setupActivity(MainActivity.class);
        pager = main.findViewById(R.id.pager);
    }

    /**
     * Idling after selecting the page lets pending fragment work finish before getView is read.
     */
    private View page(int index) {
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static PopupWindow latestPopup() {
        // Returns the last PopupWindow shown anywhere in the app, so call it right after the
        // action that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String[] stories(int array) {
        return main.getResources().getStringArray(array);
    }

    @Test
    public void tabShowsItsPageAndHighlightsIt() {
        TextView tv1 = main.findViewById(R.id.tv1);
        TextView tv3 = main.findViewById(R.id.tv3);
        // tv3 is the third tab and maps to pager index 2. The tapped tab turns purple_700 and the
        // others turn line.
        tv3.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.purple_700), tv3.getCurrentTextColor());
        assertEquals(main.getColor(R.color.line), tv1.getCurrentTextColor());
        // Changing the page in code also recolors the tabs, so the highlight follows the pager and
        // not only clicks.
        pager.setCurrentItem(0);
        assertEquals(main.getColor(R.color.purple_700), tv1.getCurrentTextColor());
        assertEquals(main.getColor(R.color.line), tv3.getCurrentTextColor());
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() {
        // The first press only shows a toast. The second, made at once, falls inside the
        // two-second window and finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheStoryOfTheDay() {
        // Uses the same formula as the home page, computed here so the test holds on any day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % stories(R.array.story_titles).length;
        View home = page(0);
        assertEquals(stories(R.array.story_titles)[day], ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(stories(R.array.story_texts)[day], ((TextView) home.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void tapInListShowsThatStory() {
        ListView list = page(1).findViewById(R.id.list);
        // Row 2 should show titles[2] and texts[2] joined by a blank line, so the shown text
        // starts with one and ends with the other.
        list.performItemClick(list.getChildAt(2), 2, 2);
        PopupWindow pop = latestPopup();
        String shown = ((TextView) pop.getContentView().findViewById(R.id.text)).getText().toString();
        assertTrue(shown.startsWith(stories(R.array.story_titles)[2]));
        assertTrue(shown.endsWith(stories(R.array.story_texts)[2]));
        // Alpha drops to 0.5 while the popup shows and returns to 1 after the close button, which
        // exercises CustomPopWindow's dismiss listener.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        pop.getContentView().findViewById(R.id.sure_no).performClick();
        assertFalse(pop.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void softwareIntroductionOpensAndGoesBack() {
        // ll_other opens OpinionActivity, whose header reads 软件介绍.
        page(3).findViewById(R.id.ll_other).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), intent.getComponent().getClassName());
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
        assertEquals("软件介绍", ((TextView) opinion.findViewById(R.id.simpleTitle)).getText().toString());
        opinion.findViewById(R.id.backWrap).performClick();
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePageUnderItsTitle() {
        page(3).findViewById(R.id.ll_privacy).performClick();
        PopupWindow pop = latestPopup();
        TextView text = pop.getContentView().findViewById(R.id.text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[1].onClick(text);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.simpleTitle)).getText().toString());
        ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView));
        assertEquals("file:///android_asset/privacy.html", webView.getLastLoadedUrl());
        pop.getContentView().findViewById(R.id.sure_no).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void bannerFindsNoAdAndLeavesItsParentWhenClosed() throws Exception {
        ViewGroup container = page(3).findViewById(R.id.adview_container);
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        // With no ad available, the banner's failure is logged under the FragmentWatch tag.
        assertTrue(ShadowLog.getLogsForTag("FragmentWatch").get(0).msg.startsWith("onBannerFailed:"));
        // The banner's listener field is private, so reflection fetches it to fire onBannerClose
        // as the banner view would. The page's handler must then detach the banner from its
        // container.
        Field listener = ATBannerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ATBannerListener) listener.get(banner)).onBannerClose(null);
        assertNull(banner.getParent());
    }

    @Test
    public void getResIdFindsMipmapsByName() {
        // A name resolves to its mipmap id, and an unknown name gives 0.
        assertEquals(R.mipmap.f1, MyApplication.getResId("f1"));
        assertEquals(0, MyApplication.getResId("no_such_icon"));
    }
}
