/*
 * Wraps a dialog the user cannot cancel, which shows a progress bar with percent and "current/max"
 * text. Call setMax before setProgress, because each progress update divides by the bar's max.
 * Since back and outside taps don't close it, callers must call dismiss themselves.
 */
package app.ui.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralroza.fbdl.R;
import com.ralroza.fbdl.widget.CustomProgressBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class LoadingProgressDialog {
    public CustomProgressBar progressBar;
    public TextView percentText;
    public TextView currentText;
    public AlertDialog dialog;

    public LoadingProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null, false);
        progressBar = view.findViewById(R.id.custom_progress_bar);
        percentText = view.findViewById(R.id.tv_percent);
        currentText = view.findViewById(R.id.tv_current);
        dialog = new MaterialAlertDialogBuilder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setMax(long max) {
        progressBar.setMax(max);
    }

    public void setProgress(long progress) {
        // Values below zero or above the max are ignored, so the last shown value stays on screen.
        if (progress < 0 || progress > progressBar.getMax()) {
            return;
        }
        progressBar.setProgress(progress);
        // Long division rounds the percentage down: progress 30 of max 120 gives 3000 / 120 = 25%.
        percentText.setText("" + (100 * progress / progressBar.getMax()) + "%");
        currentText.setText("" + progress + "/" + progressBar.getMax());
    }

    public void setTitle(@StringRes int resId) {
        dialog.setTitle(resId);
    }

    public void show() {
        dialog.show();
    }
}
