/*
 * Collects feedback text, a name and an email on a form screen, then posts them along with the
 * device maker and model, the app label and the package name through an asynchronous Retrofit
 * call. The floating button and the toolbar send item both run onClick. The send item is visible
 * only while the collapsing app bar reports state 1. Each field must be non-empty after trimming;
 * the first empty one gets an inline error that a shared Handler clears 1.5 seconds later. Success
 * shows a thank-you dialog that closes the screen; a failure shows a toast.
 */
package com.ralroza.feedback;

import app.feedback.CollapseStateListener;
import app.feedback.FeedbackApi;
import app.feedback.LayoutIds;
import app.feedback.FeedbackIds;
import app.feedback.StringIds;
import app.feedback.ViewIds;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText feedbackField, nameField, emailField;
    public MenuItem sendMenuItem;
    /**
     * One Handler serves every field, so a new validation error cancels the pending clear of an
     * earlier one.
     */
    public Handler handler = new Handler();
    public TextInputLayout feedbackLayout, nameLayout, emailLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_feedback);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        findViewById(ViewIds.fab).setOnClickListener(this);

        feedbackField = findViewById(ViewIds.et_feedback);
        nameField = findViewById(ViewIds.et_name);
        emailField = findViewById(ViewIds.et_email);

        feedbackLayout = findViewById(ViewIds.til_feedback);
        nameLayout = findViewById(ViewIds.til_name);
        emailLayout = findViewById(ViewIds.til_email);

        AppBarLayout appBarLayout = findViewById(ViewIds.app_bar);
        appBarLayout.addOnOffsetChangedListener(new CollapseStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // The offset listener can fire before onCreateOptionsMenu has stored the item, so
                // a null item is skipped.
                if (sendMenuItem != null) {
                    sendMenuItem.setVisible(state == 1);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(FeedbackIds.feedback, menu);
        // Kept so the app bar listener can show or hide the send item later.
        sendMenuItem = menu.findItem(ViewIds.action_send_feedback);
        return true;
    }

    public final String getAppName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of zero means the label was given as literal text in nonLocalizedLabel.
        // Otherwise the string resource is resolved for the current locale.
        if (stringId == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        } else {
            return getString(stringId);
        }
    }

    /**
     * Returns the trimmed text, or null when it is empty. For example, "  hi " gives "hi", while "
     * " trims to "" and gives null. On empty input it sets the error, restarts the 1500 ms clear
     * timer and moves focus to the field.
     */
    public final String validateField(final EditText field, final TextInputLayout layout) {
        String data = field.getText().toString().trim();
        if (TextUtils.isEmpty(data)) {
            layout.setError(getString(StringIds.not_be_empty));
            // Passing null removes every pending callback on this handler, so only the newest
            // clear runs.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setError(null);
                }
            }, 1500);
            field.requestFocus();
            return null;
        } else {
            return data;
        }
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in the order feedback, name, email. The first empty one ends the
        // submission, so only that field gets focus.
        String feedback = validateField(feedbackField, feedbackLayout);
        if (TextUtils.isEmpty(feedback)) {
            return;
        }

        String name = validateField(nameField, nameLayout);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String email = validateField(emailField, emailLayout);
        if (TextUtils.isEmpty(email)) {
            return;
        }

        // The maker and model are joined with a single space.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        // The request runs asynchronously. The thank-you dialog shows once the server has taken
        // the form; a failure or an error reply says so and leaves the form as typed.
        FeedbackApi.getService().sendFeedback(name, email, deviceName, getAppName(), getPackageName(), feedback)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (!response.isSuccessful()) {
                            // Any non-2xx reply goes through onFailure, so the user sees the same
                            // toast as for a network error.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // A screen closed meanwhile can no longer show a dialog.
                        if (isDestroyed()) {
                            return;
                        }
                        // Not cancelable, so the dialog closes only through its button. The
                        // dismiss listener then finishes the activity.
                        new MaterialAlertDialogBuilder(FeedbackActivity.this)
                                .setCancelable(false)
                                .setMessage(StringIds.thank_you_for_your_feedback)
                                .setPositiveButton(StringIds.ok, null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        Toast.makeText(FeedbackActivity.this, StringIds.feedback_not_sent, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_send_feedback) {
            // A null view is passed because onClick never reads its argument.
            onClick(null);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
