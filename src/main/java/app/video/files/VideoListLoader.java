/*
 * Lists the .mp4 files in the app's download directory on a background thread and returns them
 * newest first as a flat list. Before the first file of each date, it inserts a heading string for
 * that date. Headings come from formatDate and file entries are full paths, so consumers have to
 * tell them apart by content. onPostExecute passes the list, or an empty one, to the ListCallback
 * on the main thread.
 */
package app.video.files;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class VideoListLoader extends AsyncTask<Void, Void, List<String>> {

    public final WeakReference<Context> contextRef;
    public final File dir;
    public final ListCallback callback;

    public VideoListLoader(@NonNull Context context, ListCallback callback) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        // The directory is resolved once, at construction, from VideoUtils.getDownloadDir.
        dir = new File(VideoUtils.getDownloadDir(context));
        this.callback = callback;
    }

    @Override
    public List<String> doInBackground(Void... params) {
        List<String> paths = new ArrayList<>();

        // listFiles returns null if the directory is missing or unreadable, and that yields an
        // empty list.
        final File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (!file.isFile()) return false;
                // The extension match ignores case, so ".MP4" also passes.
                return file.getPath().toLowerCase().endsWith(".mp4");
            }
        });
        // Each cancellation check returns the list built so far; AsyncTask then skips
        // onPostExecute.
        if (isCancelled()) return paths;

        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long ms1 = o1.lastModified();
                    long ms2 = o2.lastModified();
                    // The comparison is reversed so later modification times sort first; for times
                    // 200 and 100, the file at 200 comes first.
                    return ms1 < ms2 ? 1 : ms1 > ms2 ? -1 : 0;
                }
            });
            if (isCancelled()) return paths;
            for (File file : files) {
                if (isCancelled()) return paths;
                String title = formatDate(file);
                // A heading is added only the first time its text appears. Because files are
                // sorted newest first, files sharing a date are adjacent, giving for example
                // [heading A, path1, path2, heading B, path3].
                if (!paths.contains(title)) {
                    paths.add(title);
                }
                paths.add(file.getPath());
            }
        }

        return paths;
    }

    public final String formatDate(File file) {
        long timestamp = file.lastModified();
        // determine whether this date is in the current year
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Compares the file's year with the current year to decide whether the heading shows the
        // year.
        boolean isCurrentYear = cal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        Context context = contextRef.get();
        if (context != null) {
            // FORMAT_SHOW_DATE is always set; FORMAT_NO_YEAR is added only for dates in the
            // current year.
            int dateFlags = isCurrentYear ? DateUtils.FORMAT_NO_YEAR : 0;  // use no year in current year
            dateFlags |= DateUtils.FORMAT_SHOW_DATE;
            return DateUtils.formatDateTime(context, timestamp, dateFlags);
        }

        // fallback when the context is no longer available
        String dateFormat = isCurrentYear ? "dd MMMM" : "dd MMMM yyyy";  // omit year, if current year
        // Without a context, the same choice is made with a fixed pattern in the default locale:
        // day and full month name, plus the year only outside the current year.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(timestamp);
    }

    @Override
    public void onPostExecute(List<String> paths) {
        if (callback == null) return;
        // A null result is replaced by an empty list, so the callback never receives null.
        callback.onLoaded(paths == null ? Collections.<String>emptyList() : paths);
    }

    public interface ListCallback {
        void onLoaded(@NonNull List<String> videoList);
    }
}
