/*
 * Exposes the feedback menu resource id as a constant.
 */
package app.feedback;

import com.ralroza.fbdl.R;

public final class FeedbackIds {
    public static final int feedback = R.menu.feedback;
}
