/*
 * Shows an authorization dialog as soon as the activity is created and uses it as a gate: a code
 * accepted by ConfigurationManager.isAllowed triggers completeUninstall, while the cancel button,
 * back or a touch outside returns to MainActivity in a fresh task. The dialog is managed through
 * showDialog, which builds it once in onCreateDialog and calls onPrepareDialog to wire its views
 * before showing.
 */
package com.lge.livigent.lglitemdm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.workers.ConfigurationManager;

import java.util.Objects;

public class ProtectorActivity extends AppCompatActivity {

    private static final int DIALOG_LOGIN = 1;
    /**
     * Set in onCreateDialog and read in onResume; showDialog in onCreate builds it synchronously,
     * so it is non-null by the time onResume runs.
     */
    AlertDialog dialogDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protector);
        showDialog(DIALOG_LOGIN);
    }

    @Override
    protected Dialog onCreateDialog(int id){
        if(id == DIALOG_LOGIN){
            final View addView = LayoutInflater.from(this).inflate(R.layout.dialog_protector, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Authorization required");
            builder.setView(addView);
            dialogDetails = builder.create();
            dialogDetails.setCanceledOnTouchOutside(true);
        }
        // For any other id this returns the current dialogDetails, which is null until the login
        // dialog has been built.
        return dialogDetails;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if(id == DIALOG_LOGIN){
            final ConfigurationManager configManager = new ConfigurationManager();
            final AlertDialog onCreatedDialog = (AlertDialog) dialog;
            Button submit = onCreatedDialog.findViewById(R.id.btn_submit);
            Button cancel = onCreatedDialog.findViewById(R.id.btn_cancel);
            EditText pass = onCreatedDialog.findViewById(R.id.provider_code);
            TextView uniqID = onCreatedDialog.findViewById(R.id.tv_uniqID);

            // Each view is looked up in the inflated dialog layout and null-checked, so a missing
            // view just skips its part.
            if (uniqID != null) {
                uniqID.setText(String.format("Device ID: %s", PreferencesManager.getDeviceID()));
            }
            if (submit != null) {
                submit.setOnClickListener(v -> {
                    // Without a code field, null is passed to isAllowed; otherwise surrounding
                    // spaces are trimmed first.
                    String text = pass != null ? pass.getText().toString().trim() : null;
                    boolean allowed = configManager.isAllowed(text);
                    if (allowed) {
                        onCreatedDialog.dismiss();
                        Toast.makeText(ProtectorActivity.this, "Authorization successful!", Toast.LENGTH_SHORT).show();
                        configManager.completeUninstall();
                    } else {
                        Toast.makeText(ProtectorActivity.this, "Authorization failure!", Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (cancel != null) {
                cancel.setOnClickListener(v -> {
                    // dismiss does not fire the cancel listener set in onResume, so goHome is
                    // called here directly.
                    onCreatedDialog.dismiss();
                    goHome();
                });
            }
        }
    }

    private void goHome(){
        Context context = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(context);
        Intent homePageIntent = new Intent(context, MainActivity.class);
        // Setting Intent Flags for MainActivity
        homePageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK only works together with NEW_TASK; the pair replaces the current task with a
        // new one rooted at MainActivity.
        homePageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homePageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homePageIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back presses and touches outside cancel the dialog, which also sends the user home.
        dialogDetails.setOnCancelListener(dialog -> goHome());
    }
}
