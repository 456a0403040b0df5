// Stand-in for the ads library's start-up. There is no ad service here, so nothing starts.
package com.kha.crop;

import android.app.Activity;

public class PhotoKha {
    public PhotoKha(Activity activity) {
    }
}
