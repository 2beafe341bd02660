/*
 * Relays the device-admin-enabled event: onCreate shows the loading layout, starts the
 * AdminManager service with the status extra "adminEnabled", then finishes at once so the screen
 * does not stay open.
 */
package com.lge.livigent.lglitemdm.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.workers.AdminManager;

/**
 * Opened by DevAdmin.onEnabled: hands the admin-enabled event to AdminManager and finishes.
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        LLog.D(LLog.GetLogCategory(), "Admin enabled, starting AdminManager");
        Intent mIntent = new Intent(this, AdminManager.class);
        mIntent.putExtra("status", "adminEnabled");
        // startService only queues the start, so finish runs before AdminManager has handled the
        // extra.
        startService(mIntent);
        finish();
    }
}
