/*
 * Lets the player choose the game photo, either one of eight bundled asset images from a grid or a
 * gallery image cropped to a 3:5 ratio. It then starts GameActivity with that path and the mode
 * received from MainActivity. The gallery path runs in order: both storage permissions are
 * checked, openGallery empties the storage folder and creates the crop target, the picker returns
 * with request code 1, UCrop crops into the target, and its REQUEST_CROP result starts the game.
 * uriPhoto is kept in the saved state so the target survives the activity being recreated while
 * the picker or cropper is open.
 */
package com.dravorio.blackping.kpop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.kha.crop.ActivityAds;
import com.dravorio.blackping.kpop.ada.PhotoAdapter;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Crop target created in openGallery before the picker opens, and kept in the saved state. If
     * createNewFile throws, it keeps its previous value, which may be null.
     */
    private Uri uriPhoto;
    private ArrayList<String> arr;
    private boolean mode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop target is restored before any picker or crop result can arrive.
        if (savedInstanceState != null) uriPhoto = savedInstanceState.getParcelable("uriPhoto");
        Intent intent = getIntent();
        if (intent != null){
            mode = intent.getBooleanExtra("data", true);
        }
        setContentView(R.layout.activity_photo);
        setupView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uriPhoto", uriPhoto);
    }

    private void setupView() {
        findViewById(R.id.im_gallery).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);

        arr = new ArrayList<>();
        // The grid shows these asset URLs in this order, and onItemClick uses the clicked position
        // as an index into arr, so the list and the adapter must stay in step.
        arr.add("file:///android_asset/photo/s1.jpg");
        arr.add("file:///android_asset/photo/s2.jpg");
        arr.add("file:///android_asset/photo/s3.jpg");
        arr.add("file:///android_asset/photo/s4.jpg");
        arr.add("file:///android_asset/photo/s6.jpg");
        arr.add("file:///android_asset/photo/s7.jpg");
        arr.add("file:///android_asset/photo/s8.jpg");
        arr.add("file:///android_asset/photo/s5.jpg");

        GridView gridView = findViewById(R.id.gv);
        gridView.setAdapter(new PhotoAdapter(this, R.layout.item_photo, arr));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_gallery) {
            // Both permissions are required. If either is missing, they are requested with code 1,
            // and the gallery opens only on a later tap once both are granted.
            if (check(Manifest.permission.WRITE_EXTERNAL_STORAGE) && check(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            startActivity(new Intent(this, ActivityAds.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: image picked from the gallery, crop it into uriPhoto
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null && data.getData() != null) {
                // 750 by 1250 reduces to 3:5, so the crop's width is three fifths of its height.
                UCrop.of(data.getData(), uriPhoto)
                        .withAspectRatio(750, 1250)
                        .start(this);
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        }

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            // getPath turns the file URI into a plain filesystem path, which GameActivity passes
            // to Glide as the photo string.
            startGame(uriPhoto.getPath());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        startGame(arr.get(i));
    }

    private void startGame(String path){
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("data", mode);
        intent.putExtra("photo", path);
        startActivity(intent);
    }

    private void openGallery() {
        String path = getStore();

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] files = folder.listFiles();
        // Emptying the folder leaves only the new target, so earlier crop files do not pile up.
        if (files != null && files.length > 0) {
            for (File file : files) {
                file.delete();
            }
        }

        // The millisecond timestamp gives each crop target a fresh file name.
        File file = new File(path, "img" + System.currentTimeMillis() + ".png");
        try {
            file.createNewFile();
            uriPhoto = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Below KitKat a GET_CONTENT chooser is used; from KitKat on, ACTION_OPEN_DOCUMENT is used
        // and limited to JPEG and PNG.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 1);
        }
    }

    private String getStore() {
        String store;

        // From Android 10 on, the app-specific external directory is used, with a fixed path under
        // /storage/emulated/0 if getExternalFilesDir returns null. Older versions build the same
        // Android/data/<package> path from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                store = externalFilesDir.getAbsolutePath();
            } else {
                store = "/storage/emulated/0/Android/data/" + getPackageName();
            }
        } else {
            store = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
        }

        return store;
    }

    private boolean check(String permission){
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
