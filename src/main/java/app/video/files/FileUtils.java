/*
 * Deletes files and directories on internal storage or a removable SD card. It tries plain File
 * deletion first and then falls back to routes that depend on the platform version. On Lollipop
 * and later, the fallback walks a document tree whose root URI is read from the "micro_sd_uri"
 * default shared preference. On KitKat, it goes through the media store content provider.
 * getSdCardRoot finds the volume that holds a path, isOnSdCard builds on it, and getDocumentFile
 * maps a file path onto a DocumentFile under that tree.
 */
package app.video.files;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Wraps the path in a File and defers to deleteFile, so a null path throws
     * NullPointerException from the File constructor.
     */
    public static boolean deletePath(@NonNull Context context, String path) {
        File file = new File(path);
        return deleteFile(context, file);
    }

    public static boolean deleteFile(@NonNull Context context, File file) {
        // deleteRecursively runs first so a directory's children are gone before the directory
        // itself is deleted; the plain file.delete() beside it is a second attempt.
        boolean fileDelete = deleteRecursively(context, file);
        if (file.delete() || fileDelete) {
            return true;
        }

        // When plain deletion fails on Lollipop or later, a file under an SD card root is deleted
        // through its DocumentFile; that attempt decides the result and the existence check at the
        // end is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isOnSdCard(context, file)) {
                DocumentFile document = getDocumentFile(context, file, false);
                if (document == null || !document.delete()) {
                    return false;
                }
                return true;
            }
        }
        // must follow Kitkat way of deleting
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // The media store URI for the path is looked up, or created by getMediaUri if missing,
            // and then deleted through the content resolver; any exception here counts as failure.
            ContentResolver contentResolver = context.getContentResolver();
            try {
                Uri uri = getMediaUri(context, file.getAbsolutePath());
                if (uri != null) {
                    contentResolver.delete(uri, null, null);
                }
            } catch (Exception e) {
                return false;
            }
        }

        // When no earlier step returned, the result is simply whether the file is now absent.
        return !file.exists();
    }

    public static DocumentFile getDocumentFile(@NonNull Context context, File file, boolean isDirectory) {
        // On KitKat and earlier, the file is wrapped directly without using the tree URI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }

        String baseFolder = getSdCardRoot(context, file);
        String relativePath = null;
        boolean originalDirectory = false;

        // A null or empty root means the file is not under a detected SD card volume.
        if (TextUtils.isEmpty(baseFolder)) {
            return null;
        }

        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                // For root "/storage/sdcard1" and file "/storage/sdcard1/Movies/a.mp4", the
                // relative path is "Movies/a.mp4"; the +1 skips the separator.
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            // Any exception other than IOException is handled as if the file were the root, so the
            // tree root document is returned.
            originalDirectory = true;
            // continue
        }

        // The tree URI must already be stored in preferences; without it, no document can be
        // resolved.
        String sdCardUri = PreferenceManager.getDefaultSharedPreferences(context).getString("micro_sd_uri", null);
        if (TextUtils.isEmpty(sdCardUri)) {
            return null;
        }

        Uri treeUri = Uri.parse(sdCardUri);
        if (treeUri == null) {
            return null;
        }

        // start with root of SD card and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // For the root itself, the tree root document is returned without walking the tree.
        if (originalDirectory) {
            return document;
        }

        String[] parts = relativePath.split("/");
        // The MIME type is used only if the last path segment has to be created as a file.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        for (int i = 0; i < parts.length; i++) {
            if (document != null) {
                DocumentFile nextDocument = document.findFile(parts[i]);
                if (nextDocument == null) {
                    if ((i < parts.length - 1) || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        nextDocument = document.createFile(type == null ? "image/*" : type, parts[i]);
                    }
                }
                document = nextDocument;
            }
        }

        return document;
    }

    public static String getSdCardRoot(@NonNull Context context, File file) {
        try {
            String canonicalPathFull = file.getCanonicalPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // getExternalFilesDirs returns one app directory per volume; the entry equal to
                // getExternalFilesDir (the primary volume) is skipped, leaving only secondary
                // volumes.
                File[] fileList = context.getExternalFilesDirs("external");
                for (File f : fileList) {
                    // entries may be null for unavailable storage
                    if (f == null) continue;

                    if (!f.equals(context.getExternalFilesDir("external"))) {
                        // The volume root is the part before "/Android/data", so
                        // "/storage/sdcard1/Android/data/pkg/files/external" yields
                        // "/storage/sdcard1"; directories without that segment are skipped.
                        int index = f.getAbsolutePath().lastIndexOf("/Android/data");

                        if (index < 0) {
                            continue;
                        }

                        String canonicalPathRoot = f.getAbsolutePath().substring(0, index);
                        try {
                            // If canonicalizing the root fails, the path as cut is used for the
                            // comparison.
                            canonicalPathRoot = new File(canonicalPathRoot).getCanonicalPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (canonicalPathFull.startsWith(canonicalPathRoot)) {
                            return canonicalPathRoot;
                        }
                    }
                }
            }
            // fall back to a fixed secondary storage path
            if (canonicalPathFull.startsWith("/storage/sdcard1")) {
                return "/storage/sdcard1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when no SD card volume contains the file, including when canonicalizing the
        // file itself throws.
        return null;
    }

    /**
     * Looks up the media store Files row whose DATA column equals the path, newest first by
     * DATE_ADDED, and builds its content URI from the _ID; if no row exists, one is inserted for
     * the path and the insert's URI is returned. Returns null if the query gives no cursor or the
     * insert yields null.
     */
    public static Uri getMediaUri(@NonNull Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri("external");

        String[] projection = {MediaStore.MediaColumns._ID};
        String selection = MediaStore.MediaColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " desc";

        Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            // no media store entry so have to create it
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return resolver.insert(MediaStore.Files.getContentUri("external"), values);
        }

        int columnIndex = cursor.getColumnIndex(projection[0]);
        int id = cursor.getInt(columnIndex);
        Uri uri = MediaStore.Files.getContentUri("external")
                .buildUpon()
                .appendPath(Integer.toString(id)).build();

        cursor.close();

        return uri;
    }

    public static boolean isOnSdCard(@NonNull Context context, File file) {
        // A non-directory, including a path that does not exist, is judged by its parent
        // directory; a null parent makes getSdCardRoot return null through its exception handler.
        return (getSdCardRoot(context, file.isDirectory() ? file : file.getParentFile()) != null);
    }

    public static boolean deleteRecursively(@NonNull Context context, File file) {
        // A file that does not exist counts as deleted.
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // Child results are ignored; a child left behind simply makes the directory's own
                // delete below fail.
                for (File internal : files) {
                    deleteRecursively(context, internal);
                }
            }
        }

        if (file.delete()) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing isDirectory true means any missing segments met during the lookup are
            // created as directories rather than as a file.
            DocumentFile document = getDocumentFile(context, file, true);
            if (document != null && document.delete()) {
                return true;
            }
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // On KitKat, a media store row is inserted for the path, and then every Files row with
            // that DATA value is deleted through the provider.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            contentResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
        }

        return !file.exists();
    }
}
