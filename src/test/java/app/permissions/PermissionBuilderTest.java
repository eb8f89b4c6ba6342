/*
 * Robolectric tests of the permission flow from PermissionBuilder through
 * RalroZaPermissionActivity. The first test covers the builder's argument checks and the shortcut
 * taken when the permission is already held. The second drives the screen by hand: it builds the
 * activity from the launched intent, clicks the rationale and deny dialogs, feeds in a refused
 * result and returns from the settings page. heard records each listener call in order, either the
 * string "granted" or the refused list.
 */
package app.permissions;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralroza.easypermissions.RalroZaPermissionActivity;
import com.ralroza.fbdl.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralroza.fbdl.TestApp.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionBuilderTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    List<Object> heard = new ArrayList<>();
    PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionsGranted() {
            heard.add("granted");
        }

        @Override
        public void onPermissionsDenied(@NonNull ArrayList<String> permissions) {
            heard.add(permissions);
        }
    };

    @Test
    public void throwsWithoutListenerOrPermissionsAndGrantsAtOnceWhenHeld() {
        PermissionBuilder builder = new PermissionBuilder(app()).setPermissions(STORAGE);
        // With no listener set yet, requestPermissions throws before any request is made.
        assertThrows(IllegalArgumentException.class, builder::requestPermissions);
        // Calling setPermissions with no arguments empties the list, which is rejected in the same
        // way.
        builder.setPermissionListener(listener).setPermissions();
        assertThrows(IllegalArgumentException.class, builder::requestPermissions);
        assertEquals(Arrays.asList(), heard);

        shadowOf(app()).grantPermissions(STORAGE);
        builder.setPermissions(STORAGE).requestPermissions();
        assertEquals(Arrays.asList("granted"), heard);
        // When the permission is already held, the builder reports at once without launching the
        // screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void screenGivesRationaleAsksAndReportsTheRefusalWithSettings() {
        PermissionBuilder builder = new PermissionBuilder(app()).setPermissionListener(listener).setPermissions(STORAGE);
        // The screen shows its rationale dialog only when a rationale message is set, so one is
        // supplied here.
        builder.rationaleMessage = "Videos are saved to your storage.";
        builder.requestPermissions();
        // The launched intent is captured so the screen can be built from it below, and by now the
        // request is already marked in preferences.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(app().getSharedPreferences("permissions", 0).getBoolean(STORAGE, false));

        // Makes Android report that a rationale is wanted, which is the second condition for the
        // dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        RalroZaPermissionActivity screen = Robolectric.buildActivity(RalroZaPermissionActivity.class, intent).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(builder.rationaleMessage, ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No request has been made yet; it waits for the confirm button.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertArrayEquals(new String[]{STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // -1 is PERMISSION_DENIED, so STORAGE lands in the refused list and the deny dialog opens.
        screen.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        AlertDialog deny = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(com.ralroza.fbdl.R.string.deny_message),
                ((TextView) deny.findViewById(android.R.id.message)).getText().toString());
        // The close button's text arrives through the intent and here reads Cancel.
        assertEquals("Cancel", deny.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        deny.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralroza.fbdl", settings.getDataString());
        // Opening settings reports nothing yet and keeps the screen open.
        assertEquals(Arrays.asList(), heard);
        assertFalse(screen.isFinishing());
        // back from the settings page with nothing allowed there
        shadowOf(screen).receiveResult(settings, 0, null);
        // onActivityResult re-checks the live grant, which is still missing, so the listener hears
        // the refused list once and the screen finishes.
        assertEquals(Arrays.asList(new ArrayList<>(Arrays.asList(STORAGE))), heard);
        assertTrue(screen.isFinishing());
    }
}
