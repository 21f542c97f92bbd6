// Stand-in for a notification helper (obfuscated name): the extras of a built notification.
package b.a.a.a;

import android.app.Notification;
import android.os.Bundle;

public final class a_2 {
    public static Bundle z(Notification notification) {
        if (notification.extras == null) {
            notification.extras = new Bundle();
        }
        return notification.extras;
    }
}
