/*
 * Checks the puzzle screen under Robolectric by starting GameActivity with a mode flag under
 * "data" and a picture under "photo". start builds and resumes the activity and drains the main
 * looper. play also resets Glide, starts with a bundled asset, then polls until the score label
 * reads "Score: 0", the sign that the board was set. The tests share the "preferences" file, where
 * key "true" holds the easy record and "false" the hard one. They also share the "kha" file, whose
 * "pay" flag decides whether leaving the screen shows an ad.
 */
package com.dravorio.blackping.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravorio.blackping.kpop.cus.ViewGame;
import com.dravorio.blackping.kpop.cus.ViewGameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

    private GameActivity start(boolean mode, String photo) {
        Intent intent = new Intent(context, GameActivity.class).putExtra("data", mode).putExtra("photo", photo);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Runs the layout frames as well, so views changed off the main thread fail as on a device.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return game;
    }

    /** Waits for Glide to hand the picture over and the board to be set. */
    private GameActivity play(boolean mode) throws InterruptedException {
        // A fresh Glide, with no cached picture, waits for the assets until the screen is laid out,
        // as a slower load would.
        Glide.tearDown();
        GameActivity game;
        // The lock on the AssetManager is held for the whole start, which is what keeps Glide's
        // asset read waiting until the screen is laid out.
        synchronized (context.getAssets()) {
            game = start(mode, "file:///android_asset/photo/s1.jpg");
        }
        // Polls for up to 500 × 20 ms, about 10 s, idling the main looper each round so a Glide
        // callback posted there can run. If the label never reads "Score: 0", the game is still
        // returned and the test's own checks fail.
        for (int i = 0; i < 500 && !score(game).equals("Score: 0"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    private static String score(GameActivity game) {
        return ((TextView) game.findViewById(R.id.tv_score)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void easyPuzzleIsShuffledAndCountsSwipes() throws Exception {
        GameActivity game = play(true);
        ViewGame vg = game.findViewById(R.id.vg);
        assertEquals("Score: 0", score(game));
        assertNotNull(((ImageView) game.findViewById(R.id.im_org)).getDrawable());
        // The 150 px wide picture makes 3 columns of 50 px tiles, and 5 rows under the spare slot.
        assertEquals(150, vg.getDrawable().getIntrinsicWidth());
        // The height adds one tile row for the spare slot: 5 × 50 + 50 = 300.
        assertEquals(300, vg.getDrawable().getIntrinsicHeight());
        assertNull(ShadowDialog.getLatestDialog());

        int moves = 0;
        // Each swipe is 60 px, past the 50 px that ViewGameTest shows is too short. A swipe
        // blocked by an edge keeps the same drawable, so only swipes that replace it count as
        // moves, and the score must follow that count.
        for (int[] d : new int[][]{{0, 60}, {0, -60}, {60, 0}, {-60, 0}, {0, 60}}) {
            Drawable before = vg.getDrawable();
            ViewGameTest.swipe(vg, d[0], d[1]);
            if (vg.getDrawable() != before) moves++;
            assertEquals("Score: " + moves, score(game));
        }
        // Whatever the shuffle, at least one of the five swipes must have moved a tile.
        assertTrue(moves > 0);

        View show = game.findViewById(R.id.im_show), rlShow = game.findViewById(R.id.rl_show);
        touch(show, MotionEvent.ACTION_DOWN);
        // rl_show is visible only while im_show is held down.
        assertEquals(View.VISIBLE, rlShow.getVisibility());
        touch(show, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, rlShow.getVisibility());
    }

    @Test
    public void hardPuzzleOpensWithTheHardRecord() throws Exception {
        // The two records differ, so a label showing 7 proves that hard mode reads the "false"
        // key.
        preferences.edit().putInt("true", 3).putInt("false", 7).commit();
        GameActivity game = play(false);
        assertEquals("Best : 7", ((TextView) game.findViewById(R.id.tv_best)).getText().toString());
        // 6 columns of 25 px tiles, and 10 rows under the spare slot.
        Drawable board = ((ImageView) game.findViewById(R.id.vg)).getDrawable();
        assertEquals(150, board.getIntrinsicWidth());
        // 10 × 25 + 25 = 275.
        assertEquals(275, board.getIntrinsicHeight());
    }

    @Test
    public void backShowsTheLoadedAdOrFinishes() {
        // No picture is given, so no board is set. After the drained looper, back is expected to
        // show an ad and to finish only once its Close button is tapped.
        GameActivity game = start(true, null);
        game.onBackPressed();
        assertFalse(game.isFinishing());
        SplashActivityTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        assertTrue(game.isFinishing());

        // With a purchase recorded there is no ad to show, so back finishes at once.
        context.getSharedPreferences("kha", Context.MODE_PRIVATE).edit().putBoolean("pay", true).commit();
        GameActivity paid = start(true, null);
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
    }

    @Test
    public void solvingKeepsTheLowerMoveCount() throws Exception {
        GameActivity game = start(true, null);
        ViewGame vg = game.findViewById(R.id.vg);
        // A 1 x 1 board: the spare slot and one cell, solved with the empty tile back in the slot.
        vg.setData(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 1, 1);
        // A downward swipe moves the tile above the empty one down. With the empty tile in cell 1,
        // that is the spare slot's tile, so the empty tile ends in the slot and the board is
        // solved. If a dialog is already showing, the swipe is skipped.
        if (ShadowDialog.getLatestDialog() == null) ViewGameTest.swipe(vg, 0, 60);
        Dialog best = ShadowDialog.getLatestDialog();
        // The record is whatever the label counts, e.g. "Score: 1" gives 1.
        int record = Integer.parseInt(score(game).substring("Score: ".length()));
        assertEquals("Best score!!!", text(best, R.id.tv_title));
        assertEquals("" + record, text(best, R.id.tv_score));
        assertEquals(record, preferences.getInt("true", -1));
        // soundPool is private, so it is read by reflection to ask Robolectric's shadow whether
        // the win sound played.
        Field soundPool = GameActivity.class.getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) soundPool.get(game)).wasResourcePlayed(R.raw.win));

        // Up takes the empty tile out of the slot and down puts it back. That is two more moves,
        // record + 2, which is higher and leaves the stored record unchanged.
        ViewGameTest.swipe(vg, 0, -60);
        ViewGameTest.swipe(vg, 0, 60);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Score!!!", text(again, R.id.tv_title));
        assertEquals("" + (record + 2), text(again, R.id.tv_score));
        assertEquals(record, preferences.getInt("true", -1));

        // Done does not finish the screen by itself: a dialog with a Close button comes first, and
        // closing it finishes.
        again.findViewById(R.id.tv_done).performClick();
        assertFalse(game.isFinishing());
        SplashActivityTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        assertTrue(game.isFinishing());
    }
}
