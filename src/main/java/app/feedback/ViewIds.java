/*
 * Collects the feedback screen's resource ids: the send menu action, app bar, toolbar and floating
 * button, plus the name, email and feedback fields, each present as both an et_ id and a til_ id.
 */
package app.feedback;

import com.ralroza.fbdl.R;

/**
 * View and menu item ids of the feedback screen.
 */
public final class ViewIds {
    public static final int action_send_feedback = R.id.action_send_feedback;
    public static final int app_bar = R.id.app_bar;
    public static final int et_email = R.id.et_email;
    public static final int et_feedback = R.id.et_feedback;
    public static final int et_name = R.id.et_name;
    public static final int fab = R.id.fab;
    public static final int til_email = R.id.til_email;
    public static final int til_feedback = R.id.til_feedback;
    public static final int til_name = R.id.til_name;
    public static final int toolbar = R.id.toolbar;
}
