package com.lge.livigent.lglitemdm.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;

/**
 * Dashboard: the device ID, whether the filter is an active device admin, the request for admin
 * rights while it is not, and the way to the removal screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupUI();
    }

    private void setupUI() {
        TextView deviceId = findViewById(R.id.tv_device_id);
        TextView adminStatus = findViewById(R.id.tv_admin_status);
        Button activate = findViewById(R.id.btn_activate);
        Button remove = findViewById(R.id.btn_remove);

        deviceId.setText(String.format("Device ID: %s", PreferencesManager.getDeviceID()));
        // DevAdmin.getManager is null while the filter is not an active device admin
        boolean active = DevAdmin.getManager() != null;
        adminStatus.setText(active ? "Filter active" : "Filter not active: activate it as device admin");
        activate.setVisibility(active ? View.GONE : View.VISIBLE);
        activate.setOnClickListener(v -> {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DevAdmin.getComponent());
            startActivity(intent);
        });
        remove.setOnClickListener(v -> startActivity(new Intent(this, ProtectorActivity.class)));
    }
}
