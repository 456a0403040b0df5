// Stand-in for the ads library's ask-to-rate dialog. Rating is kept in preferences and opens the
// app's store page.
package com.kha.crop.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog extends AlertDialog {
    private final SharedPreferences preferences;

    public RateDialog(final Context context, final RateResult rateResult) {
        super(context);
        preferences = context.getSharedPreferences("kha", Context.MODE_PRIVATE);
        setMessage("Enjoying the puzzle? Please rate it.");
        setButton(BUTTON_POSITIVE, "Rate", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putBoolean("rate", true).apply();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                rateResult.onRateClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "Later", (OnClickListener) null);
    }

    public boolean isRate() {
        return preferences.getBoolean("rate", false);
    }

    public interface RateResult {
        void onRateClick();
    }
}
