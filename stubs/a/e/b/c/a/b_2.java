// Stand-in for the ad SDK's ad listener (obfuscated name): no-op callbacks for callers to override.
package a.e.b.c.a;

public abstract class b_2 {
    /** The ad was closed. */
    public void b() {
    }

    /** The ad failed to load. */
    public void c(int errorCode) {
    }

    /** The ad was loaded. */
    public void f() {
    }
}
