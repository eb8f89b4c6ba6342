// Stand-in for the AdMob SDK (no ad server here): a load error (obfuscated a.d.b.b.a.i).
package a.d.b.b.a;

public class i {

    private final int code;
    private final String message;

    public i(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Load error " + code + ": " + message;
    }
}
