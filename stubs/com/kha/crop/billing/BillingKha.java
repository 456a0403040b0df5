// Stand-in for the ads library's remove-ads purchase. There is no store here: it answers unpaid and
// records nothing.
package com.kha.crop.billing;

import android.app.Activity;
import android.widget.Toast;

public class BillingKha {
    private final Activity activity;

    public BillingKha(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        Toast.makeText(activity, "Purchases can't be made here", Toast.LENGTH_SHORT).show();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
