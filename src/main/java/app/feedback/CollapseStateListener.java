/*
 * Turns app bar offset callbacks into three states (expanded, collapsed or in between) and calls
 * onStateChanged only when the new state differs from the one stored in state.
 */
package app.feedback;

import com.google.android.material.appbar.AppBarLayout;

public abstract class CollapseStateListener implements AppBarLayout.OnOffsetChangedListener {
    // 0 = expanded, 1 = collapsed, 2 = in between.
    public int state = 2;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != 0) {
                onStateChanged(appBarLayout, 0);
            }
            state = 0;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != 1) {
                onStateChanged(appBarLayout, 1);
            }
            state = 1;
        } else {
            if (state != 2) {
                onStateChanged(appBarLayout, 2);
            }
            state = 2;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
