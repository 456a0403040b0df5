/*
 * Runs one round of the puzzle game for a chosen photo and mode. onCreate reads the mode and photo
 * path from the launching intent, loads the photo with Glide and passes the bitmap to the
 * ViewGame, which reports back through onStep and onDone. Each step raises the score, updates the
 * label and plays a sound. Completion compares the score against a best score kept per mode in
 * SharedPreferences and shows a BestDialog. Leaving, through the dialog or the back button, shows
 * the full-screen ad if one is loaded and finishes when it closes; otherwise it finishes at once.
 */
package com.dravorio.blackping.kpop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kha.crop.AdFull;
import com.kha.crop.NativeView;
import com.dravorio.blackping.kpop.cus.TextFon;
import com.dravorio.blackping.kpop.cus.ViewGame;
import com.dravorio.blackping.kpop.dia.BestDialog;

public class GameActivity extends AppCompatActivity implements View.OnTouchListener, ViewGame.GameResult {
    private boolean mode = true;
//    true: 3 - 5, false: 6 - 10
    private ViewGame viewGame;
    private RelativeLayout rlShow;
    /**
     * Starts at -1 and onStep adds one per call, so the first call shows "Score: 0".
     */
    private int score = -1;
    private TextFon tvBest, tvScore;
    private SharedPreferences preferences;
    private NativeView nv;

    private SoundPool soundPool;
    private int idStep, idWin;

    private AdFull adFull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);

        // Holds one best score per mode, under the key "true" or "false" built from "" + mode.
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra defaults to true, which is the 3 - 5 mode.
            mode = intent.getBooleanExtra("data", true);
            // setupView runs before the load starts, so viewGame and the labels already exist when
            // the Glide listener fires.
            setupView();
            String photo = intent.getStringExtra("photo");
            ImageView imShow = findViewById(R.id.im_org);
            if (photo != null) {
                // submit() loads off the main thread, and the listener hands the bitmap to the views
                // on the main thread. If photo is null or the load fails, setData is never called.
                Glide.with(this)
                        .asBitmap()
                        .load(photo)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide go on with its own failure handling,
                                // and the game is left without data.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) runOnUiThread(() -> {
                                    imShow.setImageBitmap(resource);
                                    if (mode)
                                        viewGame.setData(resource, 3, 5);
                                    else
                                        viewGame.setData(resource, 6, 10);
                                });
                                return false;
                            }
                        })
                        .submit();
            }
        }

        // Up to five sounds can play at once. The step sound loads at priority 1 and the win sound
        // at 2, and each load returns its sound ID while decoding goes on in the background.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        idStep = soundPool.load(this, R.raw.step, 1);
        idWin = soundPool.load(this, R.raw.win, 2);

        // This close callback is what finishes the activity after showAd is called from the dialog
        // or from onBackPressed. onLoad does nothing because the ad is shown only on exit.
        adFull = new AdFull(this, new AdFull.AdClose() {
            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onLoad() {
            }
        });
        nv = findViewById(R.id.nv);
    }

    private void setupView() {
        // Touches on im_show go to onTouch, which shows rl_show only while a finger is down.
        findViewById(R.id.im_show).setOnTouchListener(this);
        viewGame = findViewById(R.id.vg);
        viewGame.setGameResult(this);
        rlShow = findViewById(R.id.rl_show);
        tvBest = findViewById(R.id.tv_best);
        tvScore = findViewById(R.id.tv_score);
        setScore();
        setBest();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            rlShow.setVisibility(View.VISIBLE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            rlShow.setVisibility(View.GONE);
        }
        // Returning true claims the gesture, so the UP or CANCEL event that hides rlShow is
        // delivered here as well.
        return true;
    }

    @Override
    public void onStep() {
        score += 1;
        setScore();
        if (soundPool != null) {
            soundPool.play(idStep, 1, 1, 0, 0, 1);
        }
    }

    @Override
    public void onDone() {
        if (soundPool != null) {
            soundPool.play(idWin, 1, 1, 0, 0, 1);
        }
        // -1 means no best score has been stored for this mode yet.
        int best = preferences.getInt("" + mode, -1);
        String dialText;
        // A lower score beats the stored best. With a stored best of 12, a score of 9 replaces it
        // and shows "Best score!!!", while 15 or 12 keeps 12 and shows "Score!!!".
        if (best == -1 || best > score) {
            preferences.edit().putInt("" + mode, score).apply();
            setBest();
            dialText = "Best score!!!";
        } else {
            dialText = "Score!!!";
        }


        new BestDialog(this, dialText, "" + score, new BestDialog.DoneResult() {
            @Override
            public void done() {
                // Same exit path as onBackPressed: the ad if loaded, whose close then finishes, or
                // finish directly.
                if (adFull.isLoaded()) {
                    adFull.showAd();
                } else {
                    finish();
                }
            }
        }).show();
    }

    private void setScore() {
        tvScore.setText("Score: " + score);
    }

    private void setBest() {
        int best = preferences.getInt("" + mode, -1);
        if (best == -1) {
            // INVISIBLE keeps the label's space in the layout while no best score exists.
            tvBest.setVisibility(View.INVISIBLE);
        } else {
            tvBest.setVisibility(View.VISIBLE);
            tvBest.setText("Best : " + best);
        }
    }

    @Override
    protected void onDestroy() {
        // The ad views owned by this activity are destroyed before the framework teardown in
        // super.onDestroy.
        if (nv != null) {
            nv.destroy();
        }
        if (adFull != null) {
            adFull.destroy();
        }
        super.onDestroy();
        // Nulling after release makes the null checks in onStep and onDone skip playback.
        soundPool.release();
        soundPool = null;
    }

    @Override
    public void onBackPressed() {
        if (adFull.isLoaded()) {
            adFull.showAd();
        } else {
            finish();
        }
    }
}
