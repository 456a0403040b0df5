/*
 * Checks the launch screen and holds two helpers the other tests use: start builds whatever
 * activity an intent names, and click taps the first view whose text matches. Without a recorded
 * purchase, launch shows the app name and waits for an ad. Only after the ad's Close does it start
 * MainActivity and finish. With the "kha" pay flag set, it goes straight to the menu and shows no
 * dialog.
 */
package com.dravorio.blackping.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity that an intent names, as Android resolves it. */
    static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app as Android does, from the package's launch intent. */
    private Activity launch() throws Exception {
        // The launcher activity comes from the manifest, so the test never names the splash class.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // A TextView matches when its text contains the search string, ignoring case. The first
        // match in tree order is clicked, and get(0) throws when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void showsTheAdThenOpensTheMenu() throws Exception {
        Activity splash = launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(context.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // Nothing is started while the ad is still pending.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The ad dialog is expected only after the main looper's posted tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        click(ad.getWindow().getDecorView(), "Close");

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(menu.findViewById(R.id.tv_easy).isShown());
    }

    @Test
    public void aRecordedPurchaseGoesStraightToTheMenu() throws Exception {
        context.getSharedPreferences("kha", Context.MODE_PRIVATE).edit().putBoolean("pay", true).commit();
        Activity splash = launch();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
