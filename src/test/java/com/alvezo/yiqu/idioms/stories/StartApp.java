package com.alvezo.yiqu.idioms.stories;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;

import juhe.JuheServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric as a device would: the application from the manifest, then the
 * launcher activity created, resumed and shown, with the Juhe stand-in server running. Prints the
 * texts on the screen and saves a picture of it to target/start-screen.png. Run by the README's
 * start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before setupActivity, so code run while the activity starts already sees the local
        // server's base URL.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, JuheServer.start());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = splash.getWindow().getDecorView();
        // createBitmap throws if the decor view was never laid out and so has zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        // A popup is its own window and is not in the decor view's tree, so it is drawn and read
        // separately.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View content = popup.getContentView();
            // Alpha 0x80 is 128 of 255, a half-opaque black veil over the screen behind the popup.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the popup: a 280 px wide content on a 320 px screen is shifted 20 px right.
            canvas.translate((screen.getWidth() - content.getWidth()) / 2f, (screen.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
            printTexts(content);
        }
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor visible, so hidden branches and empty texts print
        // nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
