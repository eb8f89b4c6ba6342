/*
 * Callback contract reporting whether a permission request ended granted or denied.
 */
package app.permissions;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionsGranted();

    void onPermissionsDenied(@NonNull ArrayList<String> permissions);
}
