// Stand-in for the ad SDK's flag registry (obfuscated name): every flag reads as its default.
package a.e.b.c.e.a;

public class sh2 {
    public static sh2 j = new sh2();

    public final Reader f = new Reader();

    /** Reads flag values. */
    public static class Reader {
        public Object a(Object flag) {
            return flag instanceof v.Flag ? ((v.Flag) flag).defaultValue : Boolean.FALSE;
        }
    }
}
