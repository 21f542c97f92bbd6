// Stand-in for the ad SDK's adapter-status listener (obfuscated name): an empty holder.
package a.e.b.c.e.a;

public class ra {
    public ra() {
    }
}
