/*
 * Checks the picture picker, built once per test in hard mode. Its grid lists eight bundled
 * assets, and a tapped one starts GameActivity with the asset URL and the mode passed on. The
 * gallery path asks for both storage permissions under request code 1 and opens a picker under
 * code 1. It then sends the picked file to UCrop under REQUEST_CROP and starts the game with the
 * cropped file's path. An empty pick only shows an "Error" toast. Native graphics mode makes
 * Bitmap encoding, decoding and sizes real.
 */
package com.dravorio.blackping.kpop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.GridView;

import com.kha.crop.ActivityAds;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    /**
     * assertArrayEquals also checks order, so the request must list write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    // PhotoActivity gets false, the hard mode, so a lost mode would show as the default true.
    private final ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("data", false)).setup();
    /**
     * Not final, because the gallery test swaps in the recreated instance.
     */
    private PhotoActivity photo = controller.get();

    @Test
    public void gridShowsTheBundledPicturesAndStartsTheGame() throws Exception {
        GridView gv = photo.findViewById(R.id.gv);
        // The expected adapter order puts s5 last, so position 7 is s5.
        String[] names = {"s1", "s2", "s3", "s4", "s6", "s7", "s8", "s5"};
        assertEquals(names.length, gv.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals("file:///android_asset/photo/" + names[i] + ".jpg", gv.getAdapter().getItem(i));
            // Opening each asset throws if that file is not bundled.
            photo.getAssets().open("photo/" + names[i] + ".jpg").close();
        }

        gv.performItemClick(gv.getAdapter().getView(7, null, gv), 7, 7);
        Intent game = shadowOf(photo).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("file:///android_asset/photo/s5.jpg", game.getStringExtra("photo"));
        assertFalse(game.getBooleanExtra("data", true));

        photo.findViewById(R.id.tv_more).performClick();
        assertEquals(ActivityAds.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPictureIsCroppedToThreeByFiveForTheGame() throws Exception {
        // Granting first lets the click open the picker directly instead of a permission request.
        shadowOf(photo.getApplication()).grantPermissions(STORAGE);
        photo.findViewById(R.id.im_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // The screen may be made anew, as on rotation, while the picker is open.
        photo = controller.recreate().get();

        File picked = new File(photo.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 200 × 200 PNG written to the cache is what the picker returns, as a file URI.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        // Running the crop activity from its intent does the crop during creation and leaves its
        // result code and intent on its shadow.
        ShadowActivity cropper = shadowOf(SplashActivityTest.start(crop.intent));
        // Drops the picker and crop intents still queued, so the next started activity read is the
        // game.
        shadowOf(photo).clearNextStartedActivities();
        shadowOf(photo).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());

        Intent game = shadowOf(photo).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("data", true));
        // Here the photo extra is a file path, unlike the asset URL from the grid.
        Bitmap cropped = BitmapFactory.decodeFile(game.getStringExtra("photo"));
        // With a 3:5 ratio, 0.6, the crop keeps the full 200 px height and takes 200 × 0.6 = 120
        // px of width. The other bound, 200 / 0.6 ≈ 333, is capped at 200.
        assertEquals(120, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void galleryAsksForPermissionsAndRejectsAnEmptyPick() {
        // Without permissions, the first click requests both under code 1.
        photo.findViewById(R.id.im_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(photo).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The permission request is the only thing started: the picker waits.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());

        shadowOf(photo.getApplication()).grantPermissions(STORAGE);
        photo.findViewById(R.id.im_gallery).performClick();
        // An OK result with no data must give the "Error" toast and start no crop.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedActivityForResult());
    }
}
