// Stand-in for the ad SDK's request configuration (obfuscated name): a plain value holder.
package a.e.b.c.a;

import java.util.List;

public class m {
    public final int a;
    public final int b;
    public final String c;
    public final List<String> d;
    public final Object e;

    public m(int a, int b, String c, List<String> d, Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
