// Stand-in for the ads library's native ad, which is not rebuilt here: a plain box with the word
// "Ad", hidden once a purchase is recorded.
package com.kha.crop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kha.crop.until.ShareSave;

public class NativeView extends TextView {
    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        if (new ShareSave(context).getPay()) setVisibility(View.GONE);
    }

    public void destroy() {
        // A placeholder holds nothing to release.
    }
}
