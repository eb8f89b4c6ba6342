/*
 * Runs a permission request as a short-lived screen driven by intent extras. onCreate reads the
 * permission list and dialog texts and shows the rationale dialog only when a rationale text was
 * given and Android wants a rationale for at least one permission; otherwise it requests at once
 * with code 1. onRequestPermissionsResult then either reports success or builds the deny dialog,
 * whose optional button opens the app details page with code 2. onActivityResult then re-checks
 * each permission through Permissions.hasPermissions. The listener lives in a static field set by
 * start.
 */
package com.ralroza.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.permissions.PermissionListener;
import app.permissions.Permissions;

import com.ralroza.fbdl.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

/**
 * The permission screen that PermissionBuilder starts: shows the rationale when Android asks for
 * one, requests the permissions, offers the deny dialog on a refusal (its Settings button checks
 * again on the way back), reports to the listener and finishes.
 */
public class RalroZaPermissionActivity extends AppCompatActivity {
    /**
     * An intent cannot carry the listener, so the one of the latest request waits here.
     */
    public static PermissionListener listener;
    /**
     * Read from the "permissions" extra in onCreate and reused by onActivityResult, which receives
     * no permission list of its own.
     */
    public String[] permissions;

    /**
     * The listener is stored before launching so that the screen's later callbacks find it, and a
     * second call before the first screen ends replaces it.
     */
    public static void start(Context context, Intent intent, PermissionListener listener) {
        RalroZaPermissionActivity.listener = listener;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        CharSequence rationaleMessage = getIntent().getCharSequenceExtra("rationale_message");
        boolean showRationale = false;
        // Because the results are OR-ed, one permission needing a rationale is enough to show the
        // dialog for the whole set.
        for (String permission : permissions) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        // Without a rationale text the request goes out directly, even when Android would want an
        // explanation.
        if (rationaleMessage != null && showRationale) {
            // The dialog is not cancelable, so its confirm button is the only way on, and that
            // button sends the request.
            new MaterialAlertDialogBuilder(this)
                    .setCancelable(false)
                    .setTitle(getIntent().getCharSequenceExtra("rationale_title"))
                    .setMessage(rationaleMessage)
                    .setPositiveButton(getIntent().getCharSequenceExtra("rationale_confirm_text"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RalroZaPermissionActivity.this, permissions, 1);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Declared final so that the negative button's listener can later report this same list.
        final ArrayList<String> refused = new ArrayList<>();
        // grantResults lines up with permissions by index: for example, {STORAGE} with {-1}
        // (PERMISSION_DENIED) puts STORAGE into refused.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        // When everything is granted, the screen reports and closes without showing any dialog.
        if (refused.isEmpty()) {
            listener.onPermissionsGranted();
            finish();
            return;
        }
        // The deny dialog is not cancelable either, so the user must pick one of its buttons.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(getIntent().getCharSequenceExtra("deny_title"))
                .setMessage(getIntent().getCharSequenceExtra("deny_message"))
                .setNegativeButton(getIntent().getCharSequenceExtra("denied_dialog_close_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onPermissionsDenied(refused);
                        finish();
                    }
                });
        // The settings button is on unless the intent sets "setting_button" to false, and its
        // label falls back to the settings string resource.
        if (getIntent().getBooleanExtra("setting_button", true)) {
            CharSequence settingText = getIntent().getCharSequenceExtra("setting_button_text");
            dialog.setPositiveButton(settingText != null ? settingText : getString(R.string.settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // onActivityResult reacts to any return from this page, whatever the request
                    // or result code.
                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getIntent().getStringExtra("package_name"))), 2);
                }
            });
        }
        // The screen stays open behind the dialog and finishes only from the negative button or
        // after the user returns from settings.
        dialog.show();
    }

    /**
     * Back from the app's settings page: checks the asked permissions again, reports and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> refused = new ArrayList<>();
        // The result code is ignored; what counts is the live grant state, which the user may have
        // changed on the settings page.
        for (String permission : permissions) {
            if (!Permissions.hasPermissions(this, permission)) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            listener.onPermissionsGranted();
        } else {
            listener.onPermissionsDenied(refused);
        }
        finish();
    }
}
