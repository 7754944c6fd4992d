/*
 * Drives a first start through the launcher and on to the login screen. It checks that the guide
 * pager is visible, jumps to its third page and taps that page's button. It then checks that the
 * next started activity is the login activity and that the launcher is finishing. AppHost supplies
 * the start, the idling and the hop to the next activity, and the login screen is drawn to a PNG
 * only when the start.png system property is set.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the README's start command runs it: the launcher's guide, then the login screen.
 * It prints what each screen shows; with -Dstart.png=FILE it also draws the login screen into FILE.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        Activity splash = AppHost.start();
        ViewPager2 guide = splash.findViewById(R.id.vp2);
        assertEquals(View.VISIBLE, guide.getVisibility());
        System.out.println("== guide: " + guide.getAdapter().getItemCount() + " pages");

        // Jumps straight to index 2, the third page, with no smooth scroll, so no animation has to
        // run. The short settle lets the pager lay that page out before its button is clicked.
        guide.setCurrentItem(2, false);
        AppHost.settle(java.time.Duration.ofMillis(100));
        splash.findViewById(R.id.iv_bt_to_home).performClick();

        Activity login = AppHost.next(splash);
        assertEquals("com.weltevia.driver.code.ui.LoginActivity", login.getClass().getName());
        String text = AppHost.screenText(login);
        System.out.println("== " + login.getClass().getSimpleName() + "\n" + text);
        assertTrue(splash.isFinishing());
        String png = System.getProperty("start.png");
        if (png != null) {
            AppHost.savePng(login, png);
        }
    }
}
