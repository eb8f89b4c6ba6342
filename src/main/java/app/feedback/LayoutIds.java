package app.feedback;

import com.ralroza.fbdl.R;

/**
 * Layouts of the feedback screen.
 */
public final class LayoutIds {
    public static final int activity_feedback = R.layout.activity_feedback;
}
