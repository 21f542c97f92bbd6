// Stand-in for a notification helper (obfuscated name): bounds a text's length, as the notification
// builder of androidx.core does in a protected method.
package c.i.d;

public final class f_2 {
    private static final int MAX_LENGTH = 5 * 1024;

    public static CharSequence a(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }
}
