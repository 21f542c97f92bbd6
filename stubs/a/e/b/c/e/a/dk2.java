// Stand-in for the ad SDK's initialization holder (obfuscated name): keeps the manager and context.
package a.e.b.c.e.a;

import android.content.Context;

public class dk2 {
    public final bk2 a;
    public final Context b;

    public dk2(bk2 a, Context b) {
        this.a = a;
        this.b = b;
    }
}
