package com.dravorio.blackping.kpop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;


import com.dravorio.blackping.kpop.cus.ViewGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void probe() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("data", true).putExtra("photo", "file:///android_asset/photo/s1.jpg");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        ViewGame vg = game.findViewById(R.id.vg);
        for (int i = 0; i < 100 && vg.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("DRAWABLE " + vg.getDrawable() + " " + ((TextView) game.findViewById(R.id.tv_score)).getText());
        System.out.println("W " + vg.getDrawable().getIntrinsicWidth() + "x" + vg.getDrawable().getIntrinsicHeight());
    }
}
