// Stand-in for the Play services task (obfuscated a.d.b.b.g.g). Always complete; a completion
// listener added to it runs later on the main looper.
package a.d.b.b.g;

import android.os.Handler;
import android.os.Looper;

public class g<T> {

    private final boolean successful;

    public g(boolean successful) {
        this.successful = successful;
    }

    /** Is successful. */
    public boolean l() {
        return successful;
    }

    /** Add a completion listener. */
    public g<T> b(final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this);
            }
        });
        return this;
    }
}
