// Stand-in for the AdMob SDK (no ad server here): an ad request (obfuscated a.d.b.b.a.d).
package a.d.b.b.a;

public class d {

    d() {
    }

    public static class a_2 {

        /** Build. */
        public d d() {
            return new d();
        }
    }
}
