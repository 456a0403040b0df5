/*
 * Checks the menu screen. The easy and hard buttons open PhotoActivity with "data" true and false,
 * and "More" opens ActivityAds. Remove-ads only shows a toast and records no purchase. Back asks
 * for a rating until one is given, after which back finishes at once.
 */
package com.dravorio.blackping.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.kha.crop.ActivityAds;
import com.kha.crop.until.ShareSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent next() {
        // Each call takes the next started intent off Robolectric's queue, so successive calls
        // read the starts in order.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenThePickerInTheirModeAndMoreApps() {
        menu.findViewById(R.id.tv_easy).performClick();
        Intent easy = next();
        assertEquals(PhotoActivity.class.getName(), easy.getComponent().getClassName());
        // Each check reads the extra with the opposite default, so a missing extra fails instead
        // of passing by default.
        assertTrue(easy.getBooleanExtra("data", false));

        menu.findViewById(R.id.tv_hard).performClick();
        Intent hard = next();
        assertEquals(PhotoActivity.class.getName(), hard.getComponent().getClassName());
        assertFalse(hard.getBooleanExtra("data", true));

        SplashActivityTest.click(menu.getWindow().getDecorView(), "More");
        assertEquals(ActivityAds.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void removeAdsAnswersUnpaid() {
        menu.findViewById(R.id.tv_remove).performClick();
        assertEquals("Purchases can't be made here", ShadowToast.getTextOfLatestToast());
        assertFalse(new ShareSave(menu).getPay());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog button's listener runs from a message on the main looper, so idling lets
        // it open the store page and finish the menu.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dravorio.blackping.kpop", store.getDataString());
        assertTrue(menu.isFinishing());

        // The rating flag saved by the tap persists, so a new menu finishes on back without
        // asking.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
