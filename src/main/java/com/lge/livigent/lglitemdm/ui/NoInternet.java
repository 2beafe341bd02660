package com.lge.livigent.lglitemdm.ui;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.Preferences;
import com.lge.livigent.lglitemdm.workers.Helper;

/**
 * Shown by InitialSetup when the device is offline; Retry goes back to the initial setup.
 */
public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        Button retry = findViewById(R.id.btn_retry);
        retry.setOnClickListener(v -> {
            new Helper().goNext(Preferences.Views.InitialSetup);
            finish();
        });
    }
}
