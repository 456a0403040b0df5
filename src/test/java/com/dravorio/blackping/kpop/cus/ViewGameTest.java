/*
 * Checks ViewGame's move rules against a model. Each tile of a 2 × 2 picture is painted one solid
 * colour, and board() reads the drawn board back by sampling each tile's centre. Index 0 is the
 * spare slot above the grid, and indices 1 to W × H are the cells row by row. Two hundred seeded
 * random swipes are each predicted, compared with the drawing, and checked against the onStep and
 * onDone counts.
 */
package com.dravorio.blackping.kpop.cus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewGameTest {
    private static final int W = 2, H = 2, SIZE = 10;
    /**
     * COLORS[0] marks the empty tile and picture tile i is drawn in COLORS[i + 1], so a solved
     * board reads 0, 1, 2, 3, 4.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private int steps, dones;

    /** Swipes from (100, 100) by (dx, dy), as a finger on the board does. */
    public static void swipe(ViewGame view, float dx, float dy) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** Reads which tile stands at each index from the drawn board; the empty tile is 0. */
    private static int[] board(ViewGame view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] board = new int[W * H + 1];
        for (int i = 0; i < board.length; i++) {
            // Index 0 maps to tile (0, 0) and the others sit one row lower. For example, index 3
            // with W = 2 is column 0, row 2, sampled at (5, 25).
            int x = i == 0 ? 0 : (i - 1) % W, y = i == 0 ? 0 : 1 + (i - 1) / W;
            int pixel = b.getPixel(x * SIZE + SIZE / 2, y * SIZE + SIZE / 2);
            // A colour that matches none stays -1, which fails the array comparison.
            board[i] = -1;
            for (int c = 0; c < COLORS.length; c++) if (COLORS[c] == pixel) board[i] = c;
        }
        return board;
    }

    @Test
    public void movesFollowTheEdgeAndSpareSlotRules() {
        Bitmap picture = Bitmap.createBitmap(W * SIZE, H * SIZE, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < W * H; i++) {
            for (int x = 0; x < SIZE; x++) for (int y = 0; y < SIZE; y++) {
                picture.setPixel((i % W) * SIZE + x, (i / W) * SIZE + y, COLORS[i + 1]);
            }
        }
        ViewGame view = new ViewGame(RuntimeEnvironment.getApplication());
        view.setGameResult(new ViewGame.GameResult() {
            @Override
            public void onStep() {
                steps++;
            }

            @Override
            public void onDone() {
                dones++;
            }
        });
        // The second game on the same view starts from a board of its own.
        view.setData(picture, W, H);
        view.setData(picture, W, H);

        // Each swipe is checked against the rules: the tile beside the empty one in the swipe's
        // direction slides in, and only cell 1 trades with the spare slot.
        Random random = new Random(1);
        int[] expected = board(view);
        boolean fromSpare = false;
        for (int n = 0; n < 200; n++) {
            int dir = random.nextInt(4), p = 0;
            while (expected[p] != 0) p++;
            int q;
            // Directions 0 to 3 are swipes up, down, left and right, and the tile on the far side
            // of the empty one slides in. Up brings cell 1 into an empty slot and nothing into an
            // empty bottom-row cell (p = 3: 3 + 2 > 4). Down brings the slot's tile into an empty
            // cell 1 and nothing into the rest of the top row. Left and right never involve the
            // slot and are blocked when the empty tile is in the last or first column.
            if (dir == 0) q = p == 0 ? 1 : p + W > W * H ? -1 : p + W;
            else if (dir == 1) q = p == 1 ? 0 : p <= W ? -1 : p - W;
            else if (dir == 2) q = p == 0 || p % W == 0 ? -1 : p + 1;
            else q = p == 0 || (p - 1) % W == 0 ? -1 : p - 1;
            Drawable before = view.getDrawable();
            int stepsBefore = steps, donesBefore = dones;
            swipe(view, dir == 2 ? -60 : dir == 3 ? 60 : 0, dir == 0 ? -60 : dir == 1 ? 60 : 0);
            if (q < 0) {
                assertSame(before, view.getDrawable());
                assertEquals(stepsBefore, steps);
            } else {
                // Records a move made while the empty tile was in the spare slot, which the final
                // check requires at least once.
                fromSpare |= p == 0;
                expected[p] = expected[q];
                expected[q] = 0;
                assertEquals(stepsBefore + 1, steps);
            }
            assertArrayEquals(expected, board(view));
            // onDone may fire only on a move that leaves every index i holding tile i, so a
            // blocked swipe on a solved board fires nothing.
            boolean solved = q >= 0;
            for (int i = 0; i < expected.length; i++) solved &= expected[i] == i;
            assertEquals(donesBefore + (solved ? 1 : 0), dones);
        }
        assertTrue(fromSpare);

        // Drags of 50 px or less move nothing.
        Drawable before = view.getDrawable();
        swipe(view, 50, 0);
        swipe(view, 0, -50);
        assertSame(before, view.getDrawable());
    }
}
