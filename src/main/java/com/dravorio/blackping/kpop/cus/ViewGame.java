/*
 * A sliding-tile puzzle drawn as one bitmap. setData cuts an image into w by h square tiles, adds
 * a black empty tile in an extra slot above the top-left cell, and scrambles the tiles with legal
 * moves. arr keeps the tiles in board order, slot 0 first and then row by row, and each tile's
 * numOrg is its solved position. A swipe moves a neighbour into the empty slot, then changeBitmap
 * redraws and reports through GameResult.
 */
package com.dravorio.blackping.kpop.cus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

public class ViewGame extends ImageView {
    private float x, y;
    private int w, h, size;
    private GameResult gameResult;
    private ArrayList<ItemImg> arr;

    public void setGameResult(GameResult gameResult) {
        this.gameResult = gameResult;
    }

    public ViewGame(Context context) {
        super(context);
        setup();
    }

    public ViewGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ViewGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The tile side is the bitmap width divided by w, so the bitmap must be at least h * size
     * pixels tall or cutting a row fails.
     */
    public void setData(Bitmap b, int w, int h) {
        this.w = w;
        this.h = h;
        arr = new ArrayList<>();

        // The empty tile sits above the grid at index 0
        size = b.getWidth() / w;
        Bitmap itemNull = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(itemNull);
        c.drawColor(Color.BLACK);
        arr.add(new ItemImg(itemNull, 0));

        int num = 1;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                Bitmap item = Bitmap.createBitmap(b, j * size, i * size, size, size);
                arr.add(new ItemImg(item, num));
                num++;
            }
        }

        // The first moveUp carries the empty tile from slot 0 into cell 1, and the later moves
        // push it down and right; with w = h = 3 it ends at position 2.
        for (int i = 0; i < h / 2; i++) moveUp(false);
        for (int i = 0; i < w / 2; i++) moveLeft(false);

        // Shuffle with random valid moves so the puzzle stays solvable
        for (int i = 0; i < w * 50; i++) {
            // A move does nothing when the empty tile is at that edge, so fewer than w * 50 moves
            // may take effect.
            Random r = new Random();
            int where = r.nextInt(4);

            switch (where) {
                case 0:
                    moveUp(false);
                    break;
                case 1:
                    moveDown(false);
                    break;
                case 2:
                    moveLeft(false);
                    break;
                default:
                    moveRight(false);
                    break;
            }
        }
        changeBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the dominant axis counts, and a swipe of 50 pixels or less along it moves nothing.
        // Returning true for ACTION_DOWN keeps ACTION_UP coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - x;
                float dy = event.getY() - y;
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 50) moveRight(true);
                    else if (dx < -50) moveLeft(true);
                } else {
                    if (dy > 50) moveDown(true);
                    else if (dy < -50) moveUp(true);
                }
                return true;
        }
        return true;
    }

    /**
     * Moves the tile below the empty slot up into it, or from slot 0 swaps with cell 1. It returns
     * when the empty slot is in the last row: positions 7 to 9 when w = h = 3.
     */
    private void moveUp(boolean isChange) {
        int numNull = getItemNull();
        if (numNull >= arr.size() - w) return;
        if (numNull != 0) changeItem(numNull, numNull + w);
        else changeItem(0, 1);
        if (isChange) changeBitmap();
    }

    /**
     * Moves the tile above down into the empty slot. In the top row only position 1 acts, swapping
     * with slot 0; with w = 3, positions 0, 2 and 3 return.
     */
    private void moveDown(boolean isChange) {
        int numNull = getItemNull();
        if (numNull <= w && numNull != 1) return;
        if (numNull != 1) changeItem(numNull - w, numNull);
        else changeItem(0, 1);
        if (isChange) changeBitmap();
    }

    /**
     * Moves the right neighbour left. Multiples of w, which are slot 0 and each row's last cell
     * (3, 6, 9 for w = 3), return.
     */
    private void moveLeft(boolean isChange) {
        int numNull = getItemNull();
        for (int i = 0; i <= h; i++) {
            if (numNull == i * w) return;
        }
        changeItem(numNull, numNull + 1);
        if (isChange) changeBitmap();
    }

    /**
     * Moves the left neighbour right. Slot 0 and each row's first cell, i * w + 1 (1, 4, 7 for w =
     * 3), return.
     */
    private void moveRight(boolean isChange) {
        int numNull = getItemNull();
        if (numNull == 0) return;
        for (int i = 0; i <= h; i++) {
            if (numNull == i * w + 1) return;
        }
        changeItem(numNull - 1, numNull);
        if (isChange) changeBitmap();
    }

    private void changeBitmap() {
        // The board is h + 1 tiles tall. Slot 0 sits alone in the top row, and grid row i is drawn
        // at y = size + i * size.
        Bitmap board = Bitmap.createBitmap(size * w, size + size * h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(board);
        c.drawBitmap(arr.get(0).bitmap, 0, 0, null);
        int num = 1;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                c.drawBitmap(arr.get(num).bitmap, j * size, size + i * size, null);
                num++;
            }
        }
        setImageBitmap(board);

        boolean isDone = true;
        // onStep fires on every redraw, including the one that ends setData.
        if (gameResult != null) gameResult.onStep();

        // The board counts as solved only when each position i holds numOrg i, which also means
        // the empty tile is back in slot 0.
        for (int i = 0; i < arr.size(); i++) {
            if (i != arr.get(i).numOrg) {
                isDone = false;
                break;
            }
        }
        if (isDone && gameResult != null) gameResult.onDone();
    }

    private int getItemNull() {
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).numOrg == 0) return i;
        }
        return 0;
    }

    class ItemImg {
        Bitmap bitmap;
        int numOrg;

        ItemImg(Bitmap bitmap, int numOrg) {
            this.bitmap = bitmap;
            this.numOrg = numOrg;
        }
    }

    // Swaps the items at positions first and second
    private void changeItem(int first, int second) {
        // first must be below second. Removing at second leaves first's index unchanged, and the
        // later remove and add at first cancel each other's shift.
        ItemImg itemSecond = arr.get(second);

        arr.remove(second);
        arr.add(second, arr.get(first));
        arr.remove(first);
        arr.add(first, itemSecond);
    }

    public interface GameResult {
        void onStep();

        void onDone();
    }
}
