// Stand-in for the ads library's full-screen ad, which is not rebuilt here. With a network and no
// recorded purchase it "loads" at once; showAd() shows a plain placeholder that closes on a tap.
package com.kha.crop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kha.crop.until.RateUntil;
import com.kha.crop.until.ShareSave;

public class AdFull {
    private final Activity activity;
    private final AdClose adClose;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private Dialog dialog;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            adClose.onLoad();
        }
    };

    public AdFull(Activity activity, AdClose adClose) {
        this.activity = activity;
        this.adClose = adClose;
        if (RateUntil.isNetworkAvailable(activity) && !new ShareSave(activity).getPay()) {
            handler.post(load);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextSize(48);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                adClose.onAdClose();
            }
        });
        layout.addView(text);
        layout.addView(close);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void destroy() {
        handler.removeCallbacks(load);
        if (dialog != null) dialog.dismiss();
    }

    public interface AdClose {
        void onAdClose();

        void onLoad();
    }
}
