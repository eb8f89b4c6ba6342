/*
 * Steps through TutorialActivity's three pages in order, checking each page's text, image and
 * button label before tapping its button. The test takes the resumed fragment in the fragment
 * manager as the page on screen. After the third tap the activity must be finishing, and it must
 * not be finishing before then.
 */
package com.ralroza.fbdl.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralroza.fbdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralroza.fbdl.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void buttonWalksTheStepsAndTheLastOneCloses() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Each row holds a page's text and its button label; only the last page says "Got it"
        // instead of "Next".
        String[][] steps = {{"Open a video on the Home page", "Next"}, {"Tap the video and choose Download", "Next"},
                {"Find your videos under My files", "Got it"}};
        for (int step = 0; step < steps.length; step++) {
            // Settling first lets the page change from the previous tap finish, so the current
            // item equals the step index.
            settle();
            assertEquals(step, activity.viewPager.getCurrentItem());
            assertFalse(activity.isFinishing());
            Fragment shown = null;
            // If more than one fragment were resumed the last one in the list would be taken, so
            // the check relies on only the current page being resumed.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed()) shown = fragment;
            }
            assertEquals(steps[step][0], ((TextView) shown.requireView().findViewById(R.id.tv_tutorial)).getText().toString());
            assertTrue(((ImageView) shown.requireView().findViewById(R.id.iv_tutorial)).getDrawable() != null);
            Button next = shown.requireView().findViewById(R.id.btn_footer);
            assertEquals(steps[step][1], next.getText().toString());
            // The button moves the pager forward by one page, and on the last page it closes the
            // activity.
            next.performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
