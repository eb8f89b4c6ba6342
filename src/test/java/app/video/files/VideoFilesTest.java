/*
 * Unit checks of helpers behind the video pages: duration formatting, clash-free file names,
 * recursive deletes, the range checks of the progress dialog and where VideoListAdapter puts
 * headers, ad rows and selections. TestApp.reset runs before each test to clear ad and config
 * state.
 */
package app.video.files;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsUtils;
import app.ui.browse.LoadingProgressDialog;
import app.ui.browse.VideoListAdapter;

import com.ralroza.fbdl.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ralroza.fbdl.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoFilesTest {

    @Before
    public void reset() {
        TestApp.reset();
    }

    @Test
    public void formatDurationByType() {
        // 3,725,000 ms is 1 h 2 min 5 s, so the hours appear; 65,000 ms has no hours and shows as
        // mm:ss; a negative value shows as zero.
        assertEquals("01:02:05", VideoUtils.formatDuration(3_725_000));
        assertEquals("01:05", VideoUtils.formatDuration(65_000));
        // The last argument picks the layout: 2 forces the hours even when zero, and 3 leaves the
        // hour part out, so 3,725,000 ms gives 02:05.
        assertEquals("00:01:05", VideoUtils.formatDuration(Locale.US, 65_000, 2));
        assertEquals("02:05", VideoUtils.formatDuration(Locale.US, 3_725_000, 3));
        assertEquals("00:00", VideoUtils.formatDuration(-5));
    }

    @Test
    public void newVideoFileNameAppendsTheCounterOnClashes() throws Exception {
        // Both "Video-<ms>.mp4" and "Video-<ms>0.mp4" are taken for the coming five seconds.
        File dir = new File(VideoUtils.getDownloadDir(app()));
        dir.mkdirs();
        long now = System.currentTimeMillis();
        for (long ms = now; ms < now + 5000; ms++) {
            new File(dir, "Video-" + ms + ".mp4").createNewFile();
            new File(dir, "Video-" + ms + "0.mp4").createNewFile();
        }
        // With both names taken for every millisecond of the window, the free name has 01 after
        // the millis, and the time check shows those millis fall inside the occupied window.
        Matcher name = Pattern.compile("Video-(\\d+)01\\.mp4").matcher(VideoUtils.newVideoFileName(app()));
        assertTrue(name.matches());
        assertTrue(Long.parseLong(name.group(1)) < now + 5000);
    }

    @Test
    public void deleteRecursivelyEmptiesAFolderAndMissingCountsAsDeleted() throws Exception {
        File dir = new File(app().getFilesDir(), "videos");
        new File(dir, "sub").mkdirs();
        new File(dir, "sub/a.mp4").createNewFile();
        new File(dir, "b.mp4").createNewFile();
        assertTrue(FileUtils.deleteRecursively(app(), dir));
        assertFalse(dir.exists());
        // A path that no longer exists counts as deleted.
        assertTrue(FileUtils.deletePath(app(), dir.getPath()));
    }

    @Test
    public void progressDialogTakesOnlyValuesInRange() {
        LoadingProgressDialog dialog = new LoadingProgressDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        assertEquals(0xFFF57C00, dialog.progressBar.progressPaint.getColor());
        assertEquals(0x1A000000, dialog.progressBar.backgroundPaint.getColor());
        dialog.setMax(3);
        dialog.setProgress(2);
        // 2 of 3 is 66.7%, shown as 66%, and the count as 2/3.
        assertEquals("66%", dialog.percentText.getText().toString());
        assertEquals("2/3", dialog.currentText.getText().toString());
        // 4 is above the max and -1 below zero; both are ignored, so the bar and text keep 2.
        dialog.setProgress(4);
        dialog.setProgress(-1);
        assertEquals(2, dialog.progressBar.getProgress());
        assertEquals("2/3", dialog.currentText.getText().toString());
    }

    @Test
    public void adapterPlacesAdsAfterTheFirstRowAndEveryEighthAndSelectsOnlyVideos() throws Exception {
        List<String> paths = new ArrayList<>(Arrays.asList("1 January"));
        for (int i = 0; i < 16; i++) paths.add(TestApp.video(i + ".mp4", 0).getPath());
        VideoListAdapter adapter = new VideoListAdapter(app());
        adapter.setPaths(paths);
        // 1 header + 16 videos = 17 paths; ad rows after row 0 and then every eighth row, at
        // positions 1, 9 and 17, make 20 items.
        assertEquals(20, adapter.getItemCount());
        for (int i = 0; i < 20; i++) {
            // Types: 2 for the header, 3 for ad rows, 1 for video rows.
            assertEquals("row " + i, i == 0 ? 2 : i == 1 || i == 9 || i == 17 ? 3 : 1, adapter.getItemViewType(i));
        }
        adapter.selectAll(true);
        // Select all takes only the 16 videos, leaving out the header and ad rows.
        assertEquals(16, adapter.getSelectedPaths().size());
        assertTrue(adapter.isAllSelected());
        adapter.removeAds();
        assertEquals(paths, adapter.paths);

        adapter.setPaths(Arrays.asList(paths.get(1)));
        // A single-row list still gets one ad row, placed after it.
        assertEquals(Arrays.asList(paths.get(1), "app.example.AD_ITEM_1"), adapter.paths);
        AdsUtils.setProVersionPurchased(app(), true);
        adapter.setPaths(paths);
        // Once the pro version is purchased, no ad rows are inserted.
        assertEquals(paths, adapter.paths);
    }
}
