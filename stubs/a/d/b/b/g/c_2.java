// Stand-in for the Play services task's completion listener (obfuscated a.d.b.b.g.c_2).
package a.d.b.b.g;

public interface c_2<T> {
    void a(g<T> task);
}
