// Stand-in for the ad SDK's initialization status holder (obfuscated name): keeps the manager.
package a.e.b.c.e.a;

public class ek2 {
    public final bk2 a;

    public ek2(bk2 a) {
        this.a = a;
    }
}
