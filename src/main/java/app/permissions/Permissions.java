/*
 * Offers two static helpers for runtime permissions. One checks the grant state of a set of
 * permissions; the other marks, in the private "permissions" preferences file, that each one was
 * requested.
 */
package app.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permissions {

    /**
     * True only when every given permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing grant, and an empty argument list skips the loop and yields
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records, per permission, that it has been asked for.
     */
    public static void onRequested(Context context, String[] permissions) {
        // Each permission becomes a true flag keyed by its name, and asking again just rewrites
        // true.
        SharedPreferences.Editor editor = context.getSharedPreferences("permissions", Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }
}
