/*
 * Checks the downloaded-videos page: real files are written into the download folder with chosen
 * modification times, MainActivity is started and moved to the files page, and the list with its
 * date headers, ad rows, row menus, selection mode and deletes is driven through the
 * RecyclerView's view holders and the fragment's action mode. Started intents come from the
 * activity's shadow, and MediaStore deletes from the content resolver's shadow via TestApp.
 * ScansReportBack makes MediaScannerConnection report every scan, for the one test that needs it.
 */
package app.ui.files;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsUtils;
import app.ui.browse.VideoListAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralroza.fbdl.R;
import com.ralroza.fbdl.TestApp;
import com.ralroza.fbdl.activity.MainActivity;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralroza.fbdl.TestApp.app;
import static com.ralroza.fbdl.TestApp.settle;
import static com.ralroza.fbdl.TestApp.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFilesFragmentTest {
    /**
     * Fixed past time, so files stamped with it fall under a header with a year, apart from files
     * stamped now.
     */
    static final long JAN_2020 = 1578650400000L; // 10 January 2020, 10:00 UTC
    MainActivity activity;
    MyFilesFragment files;

    /**
     * Tests write their files before calling this so the first load already sees them; page 1 of
     * the view pager is the files page.
     */
    void start() {
        activity = TestApp.startMain().get();
        files = TestApp.fragment(activity, MyFilesFragment.class);
        activity.getViewPager().setCurrentItem(1);
        settle();
    }

    /**
     * Settles first so the RecyclerView has laid out and bound its rows; the position comes from
     * the adapter, whose list also holds headers and ad rows.
     */
    RecyclerView.ViewHolder holder(String path) {
        settle();
        return files.recyclerView.findViewHolderForAdapterPosition(files.adapter.indexOf(path));
    }

    /**
     * Opening and sharing both go through a chooser, and the intent it wraps is what the tests
     * check.
     */
    Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Expected file-provider content URI for a file in the download folder, with the space in the
     * folder name encoded as %20.
     */
    static Uri uriOf(File file) {
        return Uri.parse("content://com.ralroza.fbdl.provider/movies/com.ralroza.fbdl/FB%20Video%20Downloader/" + file.getName());
    }

    @Test
    public void listsNewestFirstUnderDateHeadersWithDurationAndRefreshes() throws Exception {
        File a = video("a.mp4", JAN_2020);
        File b = video("b.mp4", JAN_2020 + 3_600_000);
        File c = video("c.MP4", System.currentTimeMillis());
        video("notes.txt", JAN_2020);
        ShadowMediaMetadataRetriever.addMetadata(c.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        start();

        // Expected rows: 0 the header for c, whose text has no year, 1 an ad row, 2 c, 3 the
        // header for the older files, 4 b (an hour newer), 5 a; notes.txt is left out while c.MP4
        // counts despite its upper-case extension, so 6 rows.
        List<String> rows = files.adapter.paths;
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()),
                Arrays.asList(rows.get(2), rows.get(4), rows.get(5)));
        assertFalse(rows.get(0).contains("20"));
        assertTrue(rows.get(3), rows.get(3).contains("2020"));
        assertEquals(6, rows.size());
        GridLayoutManager grid = (GridLayoutManager) files.recyclerView.getLayoutManager();
        // Header rows span all three grid columns; a video row takes one.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
        VideoListAdapter.VideoHolder row = (VideoListAdapter.VideoHolder) holder(c.getPath());
        // The 65000 ms duration given to the metadata retriever shows as minutes and seconds.
        assertEquals("01:05", row.durationText.getText().toString());
        assertTrue(row.thumbnail.getDrawable() != null);
        assertEquals(View.VISIBLE, files.recyclerView.getVisibility());

        File d = video("d.mp4", JAN_2020);
        // A pull reloads the folder, so d, written after the start, appears.
        TestApp.pullToRefresh(files.swipeRefresh);
        assertTrue(files.adapter.paths.contains(d.getPath()));

        // a completed download reloads the list and switches to the files page
        activity.getViewPager().setCurrentItem(0);
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://video.example/e.mp4")));
        // The request is marked successful so the status query on completion sees a finished
        // download.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File e = video("e.mp4", JAN_2020);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        assertEquals(1, activity.getViewPager().getCurrentItem());
        assertTrue(files.adapter.paths.contains(e.getPath()));
    }

    @Test
    public void emptyFolderShowsTheEmptyGroup() {
        // With the pro version there is no ad row, so an empty folder shows the empty group; in
        // the last test an ad takes its place.
        AdsUtils.setProVersionPurchased(app(), true);
        start();
        assertEquals(View.VISIBLE, files.emptyGroup.getVisibility());
        assertEquals(View.GONE, files.recyclerView.getVisibility());
    }

    @Test
    public void tapOpensTheVideoAfterTheInterstitial() throws Exception {
        File a = video("a.mp4", JAN_2020);
        start();
        holder(a.getPath()).itemView.performClick();
        settle();
        // The video is opened only after the interstitial manager has recorded a showing.
        assertTrue(activity.interstitialAdManager.lastShownTime > 0);
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uriOf(a), view.getData());
        assertEquals("video/*", view.getType());
        // The viewer gets read permission on the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Opens the row's more button popup and clicks an item by position; the popup content is
     * either the ListView itself or a group holding it first. Positions used here: 0 delete, 1
     * details, 2 share.
     */
    void menu(String path, int item) {
        ((VideoListAdapter.VideoHolder) holder(path)).moreButton.performClick();
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.performItemClick(null, item, item);
    }

    @Test
    public void fileMenuShowsDetailsSharesAndDeletes() throws Exception {
        File a = video("clip.a.mp4", JAN_2020);
        start();
        menu(a.getPath(), 1);
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Only the last extension is dropped from the name: clip.a.mp4 shows as clip.a.
        assertTrue(details, details.startsWith("Name: clip.a\n\nPath: " + a.getPath() + "\n\nSize: "));
        assertTrue(details, details.contains("Date: "));

        menu(a.getPath(), 2);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uriOf(a), send.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(a.getPath(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(a.exists());
        assertEquals(Arrays.asList(a.getPath()), TestApp.mediaStoreDeletes());
        assertFalse(files.adapter.paths.contains(a.getPath()));
    }

    /** MediaScannerConnection that reports each scan back, which Robolectric's never does. */
    @Implements(MediaScannerConnection.class)
    public static class ScansReportBack {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : paths) listener.onScanCompleted(path, null);
        }
    }

    @Test
    @Config(shadows = ScansReportBack.class)
    public void selectionTogglesSelectsAllSharesAndDeletes() throws Exception {
        File a = video("a.mp4", JAN_2020);
        File b = video("b.mp4", JAN_2020 + 1000);
        start();
        // A long click starts the action mode with this row selected, and its title is the
        // selection count.
        holder(a.getPath()).itemView.performLongClick();
        assertEquals("1", files.actionMode.getTitle());
        holder(b.getPath()).itemView.performClick();
        assertEquals("2", files.actionMode.getTitle());
        // With both videos selected, the select-all item offers deselect all.
        assertEquals(activity.getString(R.string.deselect_all), files.selectAllItem.getTitle());
        holder(b.getPath()).itemView.performClick();
        assertEquals("1", files.actionMode.getTitle());
        files.onActionItemClicked(files.actionMode, new RoboMenuItem(R.id.action_select_all));
        assertEquals("2", files.actionMode.getTitle());

        files.onActionItemClicked(files.actionMode, new RoboMenuItem(R.id.action_share));
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Shared URIs follow list order, newest first: b is a second newer than a.
        assertEquals(new ArrayList<>(Arrays.asList(uriOf(b), uriOf(a))), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing ends the action mode.
        assertNull(files.actionMode);

        holder(a.getPath()).itemView.performLongClick();
        files.onActionItemClicked(files.actionMode, new RoboMenuItem(R.id.action_select_all));
        files.onActionItemClicked(files.actionMode, new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming shows a progress dialog while the deletes run; after the looper settles it
        // has been closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        settle();
        assertFalse(a.exists() || b.exists());
        // The MediaStore deletes also follow list order, b before a.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), TestApp.mediaStoreDeletes());
        assertFalse(progress.isShowing());
        assertNull(files.actionMode);
        assertTrue(files.adapter.isEmpty());
        assertEquals(View.GONE, files.recyclerView.getVisibility());
    }

    @Test
    public void nativeAdsFillTheirRowsAndEditModeTogglesThem() throws Exception {
        List<String> paths = new ArrayList<>();
        // Nine files a millisecond apart share one date header: 1 header + 9 videos = 10 rows,
        // plus ad rows at positions 1 and 9 = 12.
        for (int i = 0; i < 9; i++) paths.add(video("v" + i + ".mp4", JAN_2020 + i).getPath());
        start();
        List<String> rows = files.adapter.paths;
        assertEquals(12, rows.size());
        assertTrue(files.adapter.isAdItem(1) && files.adapter.isAdItem(9));
        ViewGroup ad = ((VideoListAdapter.AdHolder) files.recyclerView.findViewHolderForAdapterPosition(1)).adContainer;
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.ad_header_line)).getText().toString());

        // Turning edit mode off strips both ad rows, and turning it on again puts them back.
        files.setEditMode(false);
        assertEquals(10, rows.size());
        files.setEditMode(true);
        assertEquals(12, rows.size());
    }

    @Test
    public void anAdLoadedAfterItsHolderMovedOnShowsInItsRowsNewHolder() {
        // The adapter is built here without starting the activity, so the shared ad state is reset
        // by hand.
        TestApp.reset();
        VideoListAdapter adapter = new VideoListAdapter(app());
        adapter.setPaths(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        FrameLayout parent = new FrameLayout(app());
        // View type 3 is the ad row type; both holders exist before any ad has loaded.
        VideoListAdapter.AdHolder first = (VideoListAdapter.AdHolder) adapter.onCreateViewHolder(parent, 3);
        VideoListAdapter.AdHolder second = (VideoListAdapter.AdHolder) adapter.onCreateViewHolder(parent, 3);
        // before the ads load, the list recycles the first ad row's holder for the second ad row,
        // and the first ad row comes back in another holder
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(first, 9);
        adapter.onBindViewHolder(second, 1);
        // Each ad row has to show in the holder bound to it last, row 9 in first and row 1 in
        // second, although first was bound to row 1 before that.
        settle();
        assertEquals(View.VISIBLE, first.adContainer.getVisibility());
        assertEquals(View.VISIBLE, second.adContainer.getVisibility());
    }

    @Test
    public void startAppFillsWhenAdMobFailsAndAFailedRowGoes() throws Exception {
        video("a.mp4", JAN_2020);
        start();
        // With this flag set, the test expects the first ad row to be filled by a view that is not
        // a UnifiedNativeAdView but still has a header line.
        a.d.b.b.a.k.failLoads = true;
        // Leaving and re-entering edit mode rebuilds the ad rows, so they load again under the new
        // flag.
        files.setEditMode(false);
        files.setEditMode(true);
        settle();
        ViewGroup ad = ((VideoListAdapter.AdHolder) files.recyclerView.findViewHolderForAdapterPosition(1)).adContainer;
        assertFalse(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        assertTrue(((TextView) ad.findViewById(R.id.ad_header_line)).getText().length() > 0);

        // When StartAppSDK fails to load as well, the ad row that could not be filled is removed
        // from the list.
        StartAppSDK.failLoads = true;
        files.setEditMode(false);
        files.setEditMode(true);
        settle();
        assertFalse(files.adapter.paths.contains("app.example.AD_ITEM_1"));
    }

    @Test
    public void emptyPageShowsTheNativeAdInsteadOfTheEmptyGroup() {
        // Without the pro flag and with no files, the page shows the native ad view and keeps the
        // empty group hidden.
        start();
        assertEquals(View.GONE, files.emptyGroup.getVisibility());
        assertEquals(View.VISIBLE, files.admobAdView.nativeAdView.getVisibility());
        assertTrue(files.admobAdView.nativeAdView.isShown());
    }
}
