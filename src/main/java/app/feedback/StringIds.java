/*
 * Maps the feedback screen's string resources to short constants: the empty-field error, the sent
 * and not-sent messages and the OK label.
 */
package app.feedback;

import com.ralroza.fbdl.R;

/**
 * Strings of the feedback screen.
 */
public final class StringIds {
    public static final int feedback_not_sent = R.string.feedback_not_sent;
    public static final int not_be_empty = R.string.not_be_empty;
    public static final int ok = R.string.ok;
    public static final int thank_you_for_your_feedback = R.string.thank_you_for_your_feedback;
}
