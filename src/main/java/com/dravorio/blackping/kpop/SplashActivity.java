/*
 * Shows a splash with a full-screen ad when the device is online and ShareSave reports no
 * purchase; otherwise it goes straight to MainActivity. The ad is shown as soon as it loads, and
 * closing it calls start. If neither happens, the posted runnable calls start after 20000 ms,
 * which is 20 seconds.
 */
package com.dravorio.blackping.kpop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.kha.crop.AdFull;
import com.kha.crop.until.RateUntil;
import com.kha.crop.until.ShareSave;

public class SplashActivity extends AppCompatActivity {

    private Handler handler;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    private AdFull adFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RateUntil.isNetworkAvailable(this) && !new ShareSave(this).getPay()){
            setContentView(R.layout.activity_splash);

            adFull = new AdFull(this, new AdFull.AdClose() {
                @Override
                public void onAdClose() {
                    start();
                }

                @Override
                public void onLoad() {
                    adFull.showAd();
                }
            });

            handler = new Handler();
            handler.postDelayed(runnable, 20000);
        } else {
            start();
        }
    }

    private void start(){
        if (handler != null) {
            // Cancels the pending timeout, so a start triggered by the ad closing is not followed
            // by a second launch.
            handler.removeCallbacks(runnable);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here stops the runnable from firing after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (adFull != null){
            adFull.destroy();
        }
        super.onDestroy();
    }
}
