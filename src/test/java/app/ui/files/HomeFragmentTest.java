/*
 * Exercises the home page's WebView by calling the WebViewClient the fragment installed directly
 * with links, clicking the Download and Play views of the dialog a video link opens, and reading
 * the results back from Robolectric's shadows of WebView, DownloadManager, the package manager and
 * the activity. Completed downloads are simulated by broadcasting ACTION_DOWNLOAD_COMPLETE. A
 * DownloadManager shadow supplies the status and reason the fragment reads to choose between
 * retrying a download and dropping it. Each test gets a freshly started MainActivity from the
 * @Before step.
 */
package app.ui.files;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import app.video.files.VideoUtils;

import com.ralroza.fbdl.R;
import com.ralroza.fbdl.TestApp;
import com.ralroza.fbdl.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static com.ralroza.fbdl.TestApp.app;
import static com.ralroza.fbdl.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static final String START = "https://m.facebook.com/";
    static final String VIDEO = "https://video.example/v/clip.mp4?tag=1";
    MainActivity activity;
    HomeFragment home;
    WebViewClient client;

    /**
     * The client is taken from the WebView's shadow because the tests drive its callbacks
     * themselves instead of loading real pages.
     */
    @Before
    public void start() {
        activity = TestApp.startMain().get();
        home = TestApp.fragment(activity, HomeFragment.class);
        client = shadowOf(home.webView).getWebViewClient();
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Reads the OnKeyListener the fragment set on the WebView out of View's private listener info
     * and hands it a back key-up, as a hardware back press would.
     */
    void back() {
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(home.webView, "mListenerInfo"), "mOnKeyListener");
        listener.onKey(home.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Opens the dialog for a link that names the video in its src parameter, and downloads it. */
    long download() {
        client.shouldOverrideUrlLoading(home.webView, "https://m.facebook.com/video_redirect/?src="
                + Uri.encode(VIDEO) + "&source=media_collage");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        // The new download's id is taken as the last key of the fragment's id-to-URL map, which
        // the later tests use to find the request.
        return home.downloadUrls.keyAt(home.downloadUrls.size() - 1);
    }

    @Test
    public void browsesStartPageRefreshesWalksBackAndShowsOffline() {
        ShadowWebView web = shadowOf(home.webView);
        assertEquals(START, web.getLastLoadedUrl());
        assertEquals(View.GONE, home.noConnectionGroup.getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(home.webView, START + "groups"));
        assertEquals(START + "groups", web.getLastLoadedUrl());
        // Clearing the shadow's last URL makes the next assertion prove that the refresh really
        // loaded the page again.
        ReflectionHelpers.setField(web, "lastUrl", null);
        TestApp.pullToRefresh(home.swipeRefresh);
        assertEquals(START + "groups", web.getLastLoadedUrl());

        // With history available, a back press calls goBack on the WebView once.
        web.setCanGoBack(true);
        back();
        assertEquals(1, web.getGoBackInvocations());
        // After the start page is loaded, a back press finishes the activity.
        home.webView.loadUrl(START);
        back();
        assertTrue(activity.isFinishing());

        // With no active network, the next refresh shows the offline group and hides the WebView.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApp.pullToRefresh(home.swipeRefresh);
        assertEquals(View.VISIBLE, home.noConnectionGroup.getVisibility());
        assertEquals(View.GONE, home.webView.getVisibility());
    }

    @Test
    public void videoLinkDownloadsIntoTheDownloadFolderOrPlays() {
        long id = download();
        DownloadManager.Request request = downloads().getRequest(id);
        String name = shadowOf(request).getTitle().toString();
        // The title is a generated name, "Video-" plus digits plus ".mp4", and the same name ends
        // the destination file URI inside the download folder.
        assertTrue(name, name.matches("Video-\\d+\\.mp4"));
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        assertEquals(Uri.withAppendedPath(Uri.parse("file://" + VideoUtils.getDownloadDir(app())), name),
                shadowOf(request).getDestination());
        // Starting the download dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // no viewer resolves, so Play is hidden
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_play).getVisibility());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.Play";
        Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(VIDEO), "video/*");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(play, viewer);
        // A link with another path but the same src and source parameters opens the dialog again.
        client.shouldOverrideUrlLoading(home.webView, "https://m.facebook.com/v?src=" + Uri.encode(VIDEO) + "&source=1");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_play).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(VIDEO, started.getDataString());
    }

    @Test
    public void handleUrlCutsAnEncodedSrcOrLoadsTheLink() {
        // src only inside the fragment: cut between "src=" and "&source", then decoded
        client.shouldOverrideUrlLoading(home.webView, "https://m.facebook.com/story#src=" + Uri.encode(VIDEO) + "&source=2");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        assertEquals(VIDEO, home.downloadUrls.valueAt(0));
        // Reset so the dialog from the first link cannot satisfy the null check below.
        ShadowDialog.reset();
        // no src and no "&source": loaded as a page
        client.shouldOverrideUrlLoading(home.webView, "https://cdn.example/clip.mp4");
        assertEquals("https://cdn.example/clip.mp4", shadowOf(home.webView).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * One download goes through three outcomes in turn, with FailedDownloads answering each status
     * query with whatever row was set just before that completion broadcast.
     */
    @Test
    @Config(shadows = FailedDownloads.class)
    public void failedDownloadIsRetriedUnderANewNameOthersAreForgotten() {
        long first = download();
        settle();
        FailedDownloads.status = DownloadManager.STATUS_FAILED;
        FailedDownloads.reason = DownloadManager.ERROR_CANNOT_RESUME;
        // With ERROR_CANNOT_RESUME the same URL is enqueued again under a new title, and the map
        // then holds only the retry's id, so keyAt(0) finds it.
        complete(first);
        assertEquals(2, downloads().getRequestCount());
        long retry = home.downloadUrls.keyAt(0);
        assertNotEquals(first, retry);
        assertEquals(VIDEO, home.downloadUrls.get(retry));
        assertNotEquals(shadowOf(downloads().getRequest(first)).getTitle(), shadowOf(downloads().getRequest(retry)).getTitle());

        // With ERROR_INSUFFICIENT_SPACE nothing is enqueued (the count stays 2) and the id is
        // dropped from the map.
        FailedDownloads.reason = DownloadManager.ERROR_INSUFFICIENT_SPACE;
        complete(retry);
        assertEquals(0, home.downloadUrls.size());
        assertEquals(2, downloads().getRequestCount());

        long next = download();
        FailedDownloads.status = DownloadManager.STATUS_SUCCESSFUL;
        // A successful download is removed from the map and nothing new is enqueued: 2 earlier
        // requests + this one = 3.
        complete(next);
        assertEquals(0, home.downloadUrls.size());
        assertEquals(3, downloads().getRequestCount());
    }

    /**
     * Broadcasts completion for the id, then settles the main looper so the registered receiver
     * has run before the test checks.
     */
    void complete(long id) {
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
    }

    /** DownloadManager with a status and failure reason, which Robolectric's leaves out. */
    @Implements(DownloadManager.class)
    public static class FailedDownloads extends ShadowDownloadManager {
        /**
         * Static so the test can change them between broadcasts; query ignores which download it
         * is asked about and returns this single row.
         */
        static int status, reason;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
            cursor.addRow(new Object[]{status, reason});
            return cursor;
        }
    }
}
