// Stand-in for the AdMob SDK (no ad server here): the banner view. It shows the words "Test ad";
// a load completes later on the main looper, or fails while a.d.b.b.a.k.failLoads is set.
package com.google.android.gms.ads;

import a.d.b.b.a.b_2;
import a.d.b.b.a.d;
import a.d.b.b.a.e;
import a.d.b.b.a.i;
import a.d.b.b.a.k;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;

    public AdView(Context context) {
        super(context);
        setText("Test ad");
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e adSize) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void b(d request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (k.failLoads) {
                    listener.i(new i(3, "No fill"));
                } else {
                    listener.l();
                }
            }
        });
    }
}
