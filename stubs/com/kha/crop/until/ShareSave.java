// Stand-in for the ads library's purchase record: the remove-ads purchase, kept in preferences.
// Nothing here records one; only a test's own call may set "pay".
package com.kha.crop.until;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareSave {
    private final SharedPreferences preferences;

    public ShareSave(Context context) {
        preferences = context.getSharedPreferences("kha", Context.MODE_PRIVATE);
    }

    public boolean getPay() {
        return preferences.getBoolean("pay", false);
    }
}
