/*
 * Collects a listener, permission names and dialog texts, then either reports success at once or
 * passes everything to a permission activity through intent extras. Callers must set the listener
 * and a non-empty permission list before calling requestPermissions, or it throws. Below Android
 * M, or when every permission is already held, onPermissionsGranted is called synchronously and no
 * activity starts. Otherwise the activity gets the listener and the texts, and the result comes
 * back later through the listener.
 */
package app.permissions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralroza.easypermissions.RalroZaPermissionActivity;
import com.ralroza.fbdl.R;

public class PermissionBuilder {

    public Context context;
    public PermissionListener listener;
    public String[] permissions;

    public CharSequence rationaleTitle;
    public CharSequence rationaleMessage;

    public CharSequence denyTitle;
    public CharSequence denyMessage;
    public boolean settingButton = true;

    public CharSequence deniedDialogCloseText;
    public CharSequence rationaleConfirmText;
    public CharSequence settingButtonText;

    /**
     * The close, confirm and deny-message texts get default strings from resources here; the
     * rationale title and message, the deny title and the settings button text stay null unless
     * assigned.
     */
    public PermissionBuilder(Context context) {
        this.context = context;
        this.deniedDialogCloseText = context.getString(R.string.cancel);
        this.rationaleConfirmText = context.getString(R.string.confirm);
        this.denyMessage = context.getString(R.string.deny_message);
    }

    public void requestPermissions() {
        if (listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on RalroZaPermission");
        }

        // An empty array is rejected just like null, so at least one permission name is required.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("You must setPermissions() on RalroZaPermission");
        }

        // Runtime permission prompts exist only from API 23 (M); on earlier versions the listener
        // is told the request succeeded without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionsGranted();
            return;
        }

        if (Permissions.hasPermissions(context, permissions)) {
            listener.onPermissionsGranted();
        } else {
            Intent intent = new Intent(context, RalroZaPermissionActivity.class);
            intent.putExtra("permissions", permissions);
            intent.putExtra("rationale_title", rationaleTitle);
            intent.putExtra("rationale_message", rationaleMessage);
            intent.putExtra("deny_title", denyTitle);
            intent.putExtra("deny_message", denyMessage);
            intent.putExtra("package_name", context.getPackageName());
            intent.putExtra("setting_button", settingButton);
            intent.putExtra("denied_dialog_close_text", deniedDialogCloseText);
            intent.putExtra("rationale_confirm_text", rationaleConfirmText);
            intent.putExtra("setting_button_text", settingButtonText);
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from such a context requires that flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            RalroZaPermissionActivity.start(context, intent, listener);
            Permissions.onRequested(context, permissions);
        }
    }

    public PermissionBuilder setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionBuilder setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }
}
