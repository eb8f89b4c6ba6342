// Stand-in for the AdMob SDK (no ad server here): a native ad (obfuscated a.d.b.b.a.t.g).
// Always the same plain test ad: fixed short texts and a solid-colour icon.
package a.d.b.b.a.t;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class g {

    private final b_2 icon = new b_2();

    public g() {
    }

    /** Destroy. */
    public void a() {
    }

    /** Advertiser. */
    public String b() {
        return "Test advertiser";
    }

    /** Body. */
    public String c() {
        return "Test ad body";
    }

    /** Call to action. */
    public String d() {
        return "Open";
    }

    /** Headline. */
    public String e() {
        return "Test ad";
    }

    /** Icon. */
    public b_2 f() {
        return icon;
    }

    /** Price. */
    public String h() {
        return "Free";
    }

    /** Star rating. */
    public Double i() {
        return 4.5;
    }

    /** Store. */
    public String j() {
        return "Test store";
    }

    /** The loaded-listener for native ads. */
    public interface a_2 {
        void c(g ad);
    }

    /** The ad's icon. */
    public static class b_2 {

        /** The icon's drawable. */
        public Drawable a() {
            return new ColorDrawable(Color.rgb(66, 133, 244));
        }
    }
}
