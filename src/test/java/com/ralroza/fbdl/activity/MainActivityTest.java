/*
 * Robolectric tests that drive MainActivity through the storage permission flow and then through
 * its pages, menu and file selection. MainActivity asks for storage through
 * RalroZaPermissionActivity, which Robolectric does not launch by itself, so each test takes the
 * started intent and builds that screen by hand. The refuseAndTap helper is shared by the refuse
 * and allow-in-settings tests, and it must run right after setup, while the permission intent is
 * still the next started activity. Tests that need the permission flow call TestApp.reset first;
 * the others begin through TestApp.startMain.
 */
package com.ralroza.fbdl.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.ui.files.HomeFragment;
import app.ui.files.MyFilesFragment;

import com.ralroza.easypermissions.RalroZaPermissionActivity;
import com.ralroza.fbdl.R;
import com.ralroza.fbdl.TestApp;
import com.ralroza.feedback.FeedbackActivity;
import com.google.android.gms.ads.AdView;
import com.ralroza.firebase.ads.BannerAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static com.ralroza.fbdl.TestApp.app;
import static com.ralroza.fbdl.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksPermissionThenShowsPagesBannerAndAds() {
        TestApp.reset();
        // Starting with the package's launch intent opens the activity the way the launcher would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        MainActivity activity = controller.get();
        // Until the permission result arrives the pager has no adapter, so no pages are built
        // before storage is granted.
        assertNull(activity.getViewPager().getAdapter());
        // The permission request is the first activity MainActivity starts; its intent is reused
        // below to build the real permission screen.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalroZaPermissionActivity.class.getName(), asked.getComponent().getClassName());

        RalroZaPermissionActivity screen = Robolectric.buildActivity(RalroZaPermissionActivity.class, asked).setup().get();
        // The grant is recorded on the shadow application before the result is delivered, so a
        // later permission check agrees with the grant result 0, which is PERMISSION_GRANTED.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The pages, banner and ads are only checked after settle, once the callbacks from the
        // permission result have run.
        settle();

        ViewPager pager = activity.getViewPager();
        // Two pages with Home first and selected, for example titles "Home" at 0 and "My files" at
        // 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("My files", pager.getAdapter().getPageTitle(1));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        // The banner is visible here only because the permission was granted and the ads were
        // started.
        BannerAds banner = activity.findViewById(R.id.banner_ads);
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        // initAds gave StartApp its consent
        assertTrue(app().getSharedPreferences("com.startapp.sdk", 0).getBoolean("consentApc", false));
    }

    /** MainActivity's permission screen: storage refused, then a button of the deny dialog tapped. */
    static RalroZaPermissionActivity refuseAndTap(MainActivity activity, int button) {
        // getNextStartedActivity consumes the intent, so the helper works once for each
        // MainActivity.
        RalroZaPermissionActivity screen = Robolectric.buildActivity(RalroZaPermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Result -1 is PERMISSION_DENIED and nothing was granted on the application, so the screen
        // shows its deny dialog.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
        return screen;
    }

    @Test
    public void refusedPermissionClosesTheApp() {
        TestApp.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The negative button of the deny dialog ends MainActivity as well as the permission
        // screen.
        refuseAndTap(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAllowedInSettingsShowsThePages() {
        TestApp.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RalroZaPermissionActivity screen = refuseAndTap(activity, DialogInterface.BUTTON_POSITIVE);
        // The positive button made the permission screen open the settings intent, which is read
        // from that screen rather than from MainActivity.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result code 0 is RESULT_CANCELED, so the pages only appear because the permission is now
        // granted on the application.
        shadowOf(screen).receiveResult(settings, 0, null);
        settle();
        assertFalse(activity.isFinishing());
        assertEquals("My files", activity.getViewPager().getAdapter().getPageTitle(1));
    }

    @Test
    public void menuOpensFeedbackAndTutorial() {
        MainActivity activity = TestApp.startMain().get();
        // RoboMenuItem carries only the id, which is all onOptionsItemSelected needs to choose the
        // screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_tutorial));
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheFilesPageEndsSelection() throws Exception {
        // One video is put in place before MainActivity starts, so that the files page has an
        // entry to select.
        TestApp.video("a.mp4", 1_600_000_000_000L);
        MainActivity activity = TestApp.startMain().get();
        // Moving to page 1 and settling creates MyFilesFragment, whose myFilesFragment field and
        // adapter are then filled in.
        activity.getViewPager().setCurrentItem(1);
        settle();
        MyFilesFragment files = activity.myFilesFragment;
        // A long click on an entry starts selection, which shows up as a non-null actionMode.
        files.onItemLongClick(files.adapter.paths.get(2));
        assertTrue(files.actionMode != null);
        // Going back to Home must clear the action mode, so no selection is left on a page that
        // can't be seen.
        activity.getViewPager().setCurrentItem(0);
        settle();
        assertNull(files.actionMode);
    }
}
