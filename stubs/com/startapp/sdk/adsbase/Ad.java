// Stand-in for the StartApp SDK (no ad server here): the base class of its ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class Ad {

    protected final Context context;
    protected boolean ready;

    protected Ad(Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return ready;
    }
}
