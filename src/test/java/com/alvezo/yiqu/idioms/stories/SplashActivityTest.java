/*
 * Checks SplashActivity's three launch paths under Robolectric: the first-launch protocol popup, a
 * dismissed ad that must wait for resume, and a later launch with no ad. The isFirst value in the
 * install preferences chooses the path, so tests of a later launch set it to false first. Started
 * activities are read from the splash's shadow, one intent per call.
 */
package com.alvezo.yiqu.idioms.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvezo.yiqu.idioms.stories.ui.MainActivity;
import com.alvezo.yiqu.idioms.stories.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchShowsProtocolAndAgreeOpensMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling runs posted work, so the popup is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();

        TextView text = content.findViewById(R.id.text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Span 0 is the user-agreement link. It opens WebViewActivity on user.html.
        links[0].onClick(text);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/user.html", web.getStringExtra("url"));

        // Agreeing stores isFirst as false, starts MainActivity, finishes the splash and closes
        // the popup.
        content.findViewById(R.id.sure).performClick();
        assertFalse(app().getSharedPreferences("install", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(pop.isShowing());
    }

    @Test
    public void dismissedAdOpensMainOnceWhenResumed() {
        // commit writes synchronously, so the value is stored before the activity is built.
        app().getSharedPreferences("install", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        // The activity is paused right after setup, so the dismissal below arrives while the
        // screen is not resumed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        SplashActivity splash = controller.get();
        splash.onAdDismiss(null, null);
        // While paused, a dismissed ad must not start anything yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        // Resuming performs the deferred move to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.onAdDismiss(null, null);
        // A second dismissal after the move starts nothing, so MainActivity is not opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithNoAdOpensMainAfterTheWait() throws InterruptedException {
        app().getSharedPreferences("install", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The ad container is 85% of the screen height, truncated to an int: a 1000-pixel screen
        // gives 850.
        assertEquals((int) (app().getResources().getDisplayMetrics().heightPixels * 0.85),
                splash.findViewById(R.id.splash_ad_container).getLayoutParams().height);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the queue intact. Nothing has started yet at this point.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Intent next = null;
        // The test waits up to 100 sleeps of 50 ms, about 5 s, for the delayed start.
        // getNextStartedActivity removes one intent per call.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
