package app.widget;

import com.ralroza.fbdl.R;

/**
 * Attribute sets of the app's own views.
 */
public final class Styleables {
    public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
}
