/*
 * Tests FeedbackActivity's form against a MockWebServer: checking of empty fields, the body of the
 * sent form, the thank-you dialog, failure toasts and the collapsing toolbar. Before each test a
 * fresh server is started and FeedbackApi.retrofit is pointed at it, with callbacks posted to the
 * main looper, and only then is the activity built. After each test the Retrofit is cleared and
 * the server shut down. Replies arrive on a network thread and reach the main looper later, so
 * awaitReply polls for them.
 */
package com.ralroza.feedback;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.feedback.FeedbackApi;
import app.feedback.ViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.ralroza.fbdl.TestApp;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import static com.ralroza.fbdl.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own server and request count.
     */
    MockWebServer server = new MockWebServer();
    FeedbackActivity activity;

    @Before
    public void start() throws Exception {
        // The server must be started before server.url can give the base URL used below.
        server.start();
        // Retrofit answers on the main thread on a device; on this JVM it has to be told so.
        FeedbackApi.retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // The activity is built only after the Retrofit is swapped, so its sends reach the mock
        // server.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        settle();
    }

    @After
    public void stop() throws Exception {
        // The static Retrofit is cleared so that no later test sees one bound to a server that has
        // been shut down.
        FeedbackApi.retrofit = null;
        server.shutdown();
    }

    void send() {
        // Sending through the floating button; the other way in is onOptionsItemSelected with
        // sendMenuItem.
        activity.findViewById(ViewIds.fab).performClick();
    }

    void fill() {
        // The surrounding spaces show that the sent feedback is trimmed while the field keeps what
        // was typed.
        activity.feedbackField.setText(" Great app ");
        activity.nameField.setText("Ann");
        activity.emailField.setText("ann@example.com");
    }

    /** Waits until the server's answer has shown a dialog or the given number of toasts. */
    void awaitReply(int toasts) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds; each round sleeps so the network thread
        // can answer and then runs what it posted to the main looper, stopping early once a dialog
        // or enough toasts have appeared.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null && ShadowToast.shownToastCount() < toasts; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheFormThenThanksAndCloses() throws Exception {
        // A bare MockResponse answers 200 with an empty body, which counts as a successful send.
        server.enqueue(new MockResponse());
        fill();
        send();
        // takeRequest gives up after 10 seconds and returns null, which would fail the next line.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/YOUR_FORM_ID/formResponse", request.getPath());
        Map<String, String> form = new HashMap<>();
        // The body is form-encoded: pairs are split on the first '=', and only the values are
        // URL-decoded, because the keys contain no escaped characters.
        for (String field : request.getBody().readUtf8().split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("entry.490487531", "Ann");
        expected.put("entry.2038304398", "ann@example.com");
        // The device field is the maker and model joined by one space.
        expected.put("entry.517043849", Build.MANUFACTURER + " " + Build.MODEL);
        expected.put("entry.1743568336", "FB Video Downloader");
        expected.put("entry.1734910345", "com.ralroza.fbdl");
        expected.put("entry.1714725428", "Great app");
        assertEquals(expected, form);

        // One toast or the dialog ends the wait; here the dialog is what is expected.
        awaitReply(1);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your feedback!", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // The activity stays open until the dialog's positive button is tapped.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSendSaysSoAndKeepsTheForm() throws Exception {
        // A 500 status is a failure answer: a toast and no dialog.
        server.enqueue(new MockResponse().setResponseCode(500));
        fill();
        send();
        awaitReply(1);
        assertEquals("Your feedback could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
        // offline: the request itself fails
        server.shutdown();
        send();
        awaitReply(2);
        // Both failures showed toasts and neither showed the thank-you dialog, and the untrimmed
        // text is still in the form.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertEquals(" Great app ", activity.feedbackField.getText().toString());
    }

    @Test
    public void asksForFeedbackThenNameThenEmail() {
        send();
        // With every field empty, only the feedback field gets an error, so checking stops at the
        // first empty field.
        assertEquals("This field cannot be empty", activity.feedbackLayout.getError().toString());
        assertTrue(activity.feedbackField.isFocused());
        assertNull(activity.nameLayout.getError());
        // The error is cleared once 1.5 seconds pass on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(activity.feedbackLayout.getError());

        activity.feedbackField.setText("Nice");
        // The menu item goes through the same checks as the button, moving on to the name field.
        activity.onOptionsItemSelected(activity.sendMenuItem);
        assertTrue(activity.nameField.isFocused());
        assertTrue(activity.nameLayout.getError() != null);
        activity.nameField.setText("Ann");
        send();
        assertTrue(activity.emailField.isFocused());
        assertTrue(activity.emailLayout.getError() != null);
        // No check that failed sent anything to the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sendIconShowsWhenTheBarCollapses() {
        // The send icon is hidden while the bar is expanded; collapsing it without animation and
        // settling makes it show.
        assertFalse(activity.sendMenuItem.isVisible());
        ((AppBarLayout) activity.findViewById(ViewIds.app_bar)).setExpanded(false, false);
        settle();
        assertTrue(activity.sendMenuItem.isVisible());
    }
}
