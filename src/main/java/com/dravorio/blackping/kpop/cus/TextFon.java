/*
 * A text view that replaces its typeface with one loaded from a bundled font asset, whichever
 * constructor builds it.
 */
package com.dravorio.blackping.kpop.cus;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFon extends TextView {
    public TextFon(Context context) {
        super(context);
        initFonts();
    }

    public TextFon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFonts();
    }

    public TextFon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFonts();
    }

    /**
     * This runs after the superclass constructor, so the asset font overrides any typeface set by
     * XML attributes.
     */
    private void initFonts() {
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OCRAStd.otf"));
    }
}
