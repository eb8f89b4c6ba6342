package com.ralroza.fbdl;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import app.video.files.VideoUtils;

import com.ralroza.fbdl.activity.MainActivity;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a clean ad and config state, the started app, real video files. */
public final class TestApp {

    public static void reset() {
        a.d.b.b.a.k.failLoads = false;
        StartAppSDK.failLoads = false;
        a.d.c.n.f.e().values.clear();
        // AsyncTasks run their background part at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // On a device the public Movies folder lies in the external storage; Robolectric keeps the
        // two apart, so the file provider's external-path is pointed where the Movies folder is.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // The MediaStore of a device before scoped storage, where a delete by "_data" is allowed.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // Each test has its own storage folder: drop the provider's roots kept from an earlier one.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Takes deletes by path and answers them with one row, as a pre-Android 10 MediaStore does. */
    public static class LegacyMediaStore extends ContentProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Paths named by the deletes that reached the MediaStore. */
    public static List<String> mediaStoreDeletes() {
        List<String> paths = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowContentResolver.DeleteStatement delete
                : shadowOf(app().getContentResolver()).getDeleteStatements()) {
            if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(delete.getUri())) {
                paths.addAll(java.util.Arrays.asList(delete.getSelectionArgs()));
            }
        }
        return paths;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity from the launcher intent, with the storage permission already allowed. */
    public static ActivityController<MainActivity> startMain() {
        reset();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        settle();
        return controller;
    }

    /** Runs what is due on the main looper, layouts and ad loads included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    public static <T> T fragment(MainActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What a pull on the SwipeRefreshLayout does: its refresh listener runs. */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
    }

    /** A real .mp4 file in the download folder, modified at the given time. */
    public static File video(String name, long modified) throws IOException {
        File dir = new File(VideoUtils.getDownloadDir(app()));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        file.setLastModified(modified);
        return file;
    }
}
