// Stand-in for a notification helper (obfuscated name) that androidx.core keeps package-private:
// actions as bundles for the old platform versions that keep them in the notification's extras.
package c.i.d;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;
import androidx.core.app.NotificationCompat;
import java.util.List;

public final class g_2 {
    // The non-null extras by action index, or null when there are none.
    public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
        SparseArray<Bundle> result = null;
        for (int index = 0; index < actionExtras.size(); index++) {
            Bundle extras = actionExtras.get(index);
            if (extras != null) {
                if (result == null) {
                    result = new SparseArray<>();
                }
                result.put(index, extras);
            }
        }
        return result;
    }

    public static Bundle b(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.getIconCompat() != null ? action.getIconCompat().getResId() : 0);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        return bundle;
    }

    // Adds the action to the builder and returns its extras.
    public static Bundle d(Notification.Builder builder, NotificationCompat.Action action) {
        // Returns the icon, title and intent bundle. androidx.core's version returns the action's
        // own extras with its remote inputs.
        Bundle bundle = b(action);
        builder.addAction(bundle.getInt("icon"), action.title, action.actionIntent);
        return bundle;
    }
}
