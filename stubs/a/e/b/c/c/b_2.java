// Stand-in for the ad SDK's object wrapper (obfuscated name): keeps the wrapped object.
package a.e.b.c.c;

public class b_2 {
    public final Object a;

    public b_2(Object a) {
        this.a = a;
    }
}
