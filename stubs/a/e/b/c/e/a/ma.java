// Stand-in for the ad SDK's adapter initializer (obfuscated name): no adapters here, so it only keeps the values.
package a.e.b.c.e.a;

import android.content.Context;

public class ma {
    public static ma b;

    public Context context;
    public String appId;

    public void b(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
