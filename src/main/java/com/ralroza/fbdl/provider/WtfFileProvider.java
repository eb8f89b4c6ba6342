/*
 * Turns file paths into content URIs under the authority "<package>.provider", then launches
 * chooser intents to view one video, share one video or share several. Every intent carries
 * FLAG_GRANT_READ_URI_PERMISSION, so the app the user picks can read the content.
 */
package com.ralroza.fbdl.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands downloaded videos to other apps through content URIs of this provider, each with a read
 * grant.
 */
public class WtfFileProvider extends FileProvider {

    public static Uri getUri(Context context, String path) {
        // The file must lie under a root configured for this authority, or getUriForFile throws
        // IllegalArgumentException.
        return getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(getUri(context, path), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with its default caption.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, getUri(context, path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFiles(Context context, List<String> paths) {
        // Every path is converted before the intent is built, so one path outside the configured
        // roots stops the whole share.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getUri(context, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("video/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
