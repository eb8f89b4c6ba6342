/*
 * Helpers for video files: formatting millisecond durations as clock strings, choosing an unused
 * .mp4 file name, building the download directory path and reading a video's duration.
 * newVideoFileName and VideoListLoader both rely on getDownloadDir, so the directory layout is
 * defined in one place.
 */
package app.video.files;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoUtils {

    public static String formatDuration(long durationMillis) {
        // Uses type 1, so the hours field appears only for durations of an hour or more.
        return formatDuration(durationMillis, 1);
    }

    /**
     * Format duration in milliseconds to a human readable format.
     *
     * @param durationMillis Duration to format to, in milliseconds
     * @param durationType   Duration type to convert to, {@literal 1} for {@literal hh:mm:ss} (or {@literal mm:ss} under an hour), {@literal 2} for {@literal hh:mm:ss}, otherwise {@literal mm:ss}
     */
    public static String formatDuration(long durationMillis, int durationType) {
        return formatDuration(Locale.getDefault(), durationMillis, durationType);
    }

    public static String formatDuration(Locale locale, long durationMillis, int durationType) {
        // Negative input is clamped to zero, which gives "00:00" for type 1.
        if (durationMillis < 0)
            durationMillis = 0;
        long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        // Each field is the remainder after the larger units: 3,725,000 ms gives 1 hour, 62 - 60 =
        // 2 minutes and 3725 - 3600 - 120 = 5 seconds, so type 1 or 2 yields "01:02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.HOURS.toSeconds(hours)
                - TimeUnit.MINUTES.toSeconds(minutes);
        String formatted;
        if (durationType == 1) {
            formatted = hours > 0 ? String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hours, minutes, seconds)
                    : String.format(Locale.getDefault(), "%1$02d:%2$02d", minutes, seconds);
        } else if (durationType == 2) {
            formatted = String.format(locale, "%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
        } else {
            formatted = String.format(locale, "%1$02d:%2$02d", minutes, seconds);
        }
        return formatted;
    }

    public static String newVideoFileName(Context context) {
        String destinationDir = getDownloadDir(context);
        // The base name carries the current time in milliseconds. On a clash, count digits are
        // appended to the same builder, so they accumulate: "Video-T", then "Video-T0",
        // "Video-T01", "Video-T012".
        StringBuilder fileName = new StringBuilder("Video-" + System.currentTimeMillis());
        int count = 0;
        while (new File(destinationDir, fileName + ".mp4").exists()) {
            fileName.append(count++);
        }
        return fileName + ".mp4";
    }

    public static String getDownloadDir(Context context) {
        // The path is the public Movies directory, then the package name, then a fixed folder
        // name; nothing here creates the directory.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + context.getPackageName() + "/FB Video Downloader";
    }

    public static int getDurationMs(Context context, String videoPath) {
        int duration = 0;
        MediaMetadataRetriever metadataRetriever = null;

        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(videoPath);
            // extractMetadata returns a string; a null or non-numeric value makes parseInt throw,
            // which sends control to the MediaPlayer fallback.
            duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            metadataRetriever.release();
        } catch (Exception ignored) {
            try {
                // The retriever is released here too when it threw before its release above.
                if (metadataRetriever != null) {
                    metadataRetriever.release();
                }
                // The fallback opens the file through MediaPlayer using a file URI; if the player
                // cannot be created, duration stays 0.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse("file://" + videoPath));
                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns 0 when neither the retriever nor the player yields a duration.
        return duration;
    }
}
