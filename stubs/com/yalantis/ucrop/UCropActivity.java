// Replacement for the uCrop library's crop screen, with no screen of its own: it cuts the largest
// centred area of the given aspect ratio from the source and writes it to the destination as PNG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        float ratio = getIntent().getFloatExtra("ratio", 1);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
             OutputStream out = getContentResolver().openOutputStream(output)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            int w = Math.min(b.getWidth(), Math.round(b.getHeight() * ratio));
            int h = Math.min(b.getHeight(), Math.round(b.getWidth() / ratio));
            Bitmap crop = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
            if (!crop.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IllegalStateException();
            setResult(RESULT_OK, getIntent());
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
