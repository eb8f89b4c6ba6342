// Stand-in for Firebase Remote Config (no server here; obfuscated a.d.c.n.f). Values live in the
// instance: a test may fill `values` to drive the app. Missing keys give 0 and "".
package a.d.c.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class f {

    private static final f INSTANCE = new f();

    /** The config values by key, as strings. */
    public Map<String, String> values = new HashMap<>();

    f() {
    }

    /** The one instance. */
    public static f e() {
        return INSTANCE;
    }

    /** Long value; a stored non-number throws NumberFormatException. */
    public long g(String key) {
        String value = values.get(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    /** String value. */
    public String h(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** Apply settings. */
    public Task<Void> o(g settings) {
        return Tasks.forResult(null);
    }

    /** Activate. Nothing is fetched, so the values are already active. */
    public boolean d() {
        return true;
    }
}
