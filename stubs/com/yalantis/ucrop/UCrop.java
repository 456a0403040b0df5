// Replacement for the uCrop library's entry point: opens UCropActivity for result with the source,
// the destination and the aspect ratio.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    private final Intent intent = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop uCrop = new UCrop();
        uCrop.intent.setData(source).putExtra(MediaStore.EXTRA_OUTPUT, destination);
        return uCrop;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("ratio", x / y);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }
}
