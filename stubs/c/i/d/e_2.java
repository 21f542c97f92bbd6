// Stand-in for a notification action (obfuscated name): its icon, title and intent.
package c.i.d;

import android.app.PendingIntent;
import androidx.core.graphics.drawable.IconCompat;

public class e_2 {
    public IconCompat a;
    public CharSequence b;
    public PendingIntent c;
}
