/*
 * Deletes a list of file paths on a background thread, removes the media store row of each file it
 * deletes and reports progress as it goes. When the deletions finish, it asks the media scanner to
 * rescan the deleted paths and then reports them to a DeleteListener. The removal itself is done
 * by FileUtils.deletePath. onProgressUpdate relays the loop index to the listener. onPostExecute
 * either reports an empty list at once or hands the deleted paths to a ScanCompletedListener,
 * which posts onDeleted to the main thread after the last scan callback.
 */
package app.video.files;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeleteVideosTask extends AsyncTask<Void, Integer, List<String>> {

    /**
     * Holds the application context weakly so the task does not keep it alive; if the reference
     * has been cleared, doInBackground returns null.
     */
    public final WeakReference<Context> contextRef;
    public final List<String> paths;
    public final DeleteListener listener;

    public DeleteVideosTask(@NonNull Context context, @NonNull List<String> paths, DeleteListener listener) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public List<String> doInBackground(Void... params) {
        Context context = contextRef.get();
        if (context == null) return null;

        // Only paths that FileUtils.deletePath reports as removed are collected, so this list can
        // be shorter than paths.
        List<String> deletedPaths = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        for (int i = 0; i < paths.size(); i++) {
            // On cancellation the paths deleted so far are returned; AsyncTask then calls
            // onCancelled instead of onPostExecute.
            if (isCancelled()) return deletedPaths;
            String path = paths.get(i);
            if (FileUtils.deletePath(context, path)) {
                // The media store row is matched on its _data column, with the path used as a LIKE
                // pattern, and is removed only for files that were actually deleted.
                cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data like ?", new String[]{path});
                deletedPaths.add(path);
            }
            // Publishes the zero-based index, so for three paths the listener sees progress 0, 1
            // and 2 against a max of 3.
            publishProgress(i);
        }

        return deletedPaths;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (listener != null && values != null && values.length > 0) {
            // max is the size of the full input list, not the number of files deleted.
            listener.onProgress(paths.size(), values[0]);
        }
    }

    @Override
    public void onPostExecute(List<String> deletedPaths) {
        // A null result (context gone) and an empty one both report an empty list and skip the
        // scan.
        if (deletedPaths == null || deletedPaths.isEmpty()) {
            if (listener != null) {
                listener.onDeleted(Collections.<String>emptyList());
            }
            return;
        }

        Context context = contextRef.get();
        // If the context has been collected by now, the listener is never called.
        if (context == null) return;

        MediaScannerConnection.scanFile(context, deletedPaths.toArray(new String[0]), null,
                new ScanCompletedListener(deletedPaths));
    }

    public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

        /**
         * Counts scan callbacks; the listener fires only when the count reaches the size of paths,
         * so for two deleted paths it fires on the second callback.
         */
        public int scannedCount;
        public List<String> paths;

        public ScanCompletedListener(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scannedCount++;
            if (scannedCount == paths.size() && listener != null) {
                // this Handler ensures that the Listener runs on the UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleted(paths);
                    }
                });
            }
        }
    }

    public interface DeleteListener {
        void onDeleted(@NonNull List<String> paths);

        void onProgress(int max, int progress);
    }
}
