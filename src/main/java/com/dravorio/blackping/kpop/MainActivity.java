/*
 * Home screen. The easy and hard buttons open PhotoActivity with the mode in the "data" extra, the
 * remove button starts the BillingKha flow, and back goes through a RateDialog. billingKha is
 * created in onCreate and then receives onResume and onDestroy from this activity's lifecycle.
 */
package com.dravorio.blackping.kpop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kha.crop.ActivityAds;
import com.kha.crop.NativeView;
import com.kha.crop.PhotoKha;
import com.kha.crop.billing.BillingKha;
import com.kha.crop.dialog.RateDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private BillingKha billingKha;
    private NativeView nv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // A PhotoKha is built with this activity, and the instance is not kept.
        new PhotoKha(this);

        billingKha = new BillingKha(this);

        findViewById(R.id.tv_easy).setOnClickListener(this);
        findViewById(R.id.tv_hard).setOnClickListener(this);
        findViewById(R.id.tv_remove).setOnClickListener(this);
        nv = findViewById(R.id.nv);
    }

    @Override
    public void onBackPressed() {
        RateDialog dialog = new RateDialog(this, new RateDialog.RateResult() {
            @Override
            public void onRateClick() {
               finish();
            }
        });
        // If isRate returns true, the normal back path closes the activity. Otherwise the dialog
        // is shown, and its rate callback finishes the activity.
        if (dialog.isRate()){
            super.onBackPressed();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_remove) {
            billingKha.onStart();
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            // true for tv_easy and false for any other view that reaches here, which is tv_hard.
            intent.putExtra("data", view.getId() == R.id.tv_easy);
            startActivity(intent);
        }
    }

    public void onMore(View view) {
        startActivity(new Intent(this, ActivityAds.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        billingKha.onResume();
    }

    @Override
    protected void onDestroy() {
        if (nv != null){
            nv.destroy();
        }
        billingKha.onDestroy();
        super.onDestroy();
    }
}
