package app.feedback;

public final class FeedbackIds {
    /**
     * Compile-time constant, so each user has the value inlined when compiled.
     */
    public static final int feedback = 2131492866;
}
