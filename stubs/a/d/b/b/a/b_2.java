// Stand-in for the AdMob SDK (no ad server here): the ad listener (obfuscated a.d.b.b.a.b_2).
// Every method does nothing until overridden.
package a.d.b.b.a;

public class b_2 {

    /** Closed. */
    public void g() {
    }

    /** Failed to load. */
    public void i(i error) {
    }

    /** Loaded. */
    public void l() {
    }

    /** Impression. */
    public void t() {
    }
}
