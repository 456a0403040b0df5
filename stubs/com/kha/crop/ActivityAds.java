// Stand-in for the ads library's "more apps" screen: a title and nothing to list.
package com.kha.crop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAds extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More apps");
    }
}
