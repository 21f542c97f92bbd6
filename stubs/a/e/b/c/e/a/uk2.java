// Stand-in for the ad SDK's request configuration parcel (obfuscated name): keeps the configuration.
package a.e.b.c.e.a;

import a.e.b.c.a.m;

public class uk2 {
    public final m a;

    public uk2(m a) {
        this.a = a;
    }
}
