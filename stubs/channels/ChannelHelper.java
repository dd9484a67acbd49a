// Stand-in for AndroidX's NotificationChannelCompat: the channels made here, by id, without sound.
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.HashMap;

/**
 * Makes default-importance channels named after their id, keeps each by id for lookup;
 * applyDefaults clears their sound.
 */
public final class ChannelHelper {
    private static final HashMap<String, NotificationChannel> channels = new HashMap<>();

    public static NotificationChannel newChannel(String id) {
        NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
        channels.put(id, channel);
        return channel;
    }

    public static void applyDefaults(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static NotificationChannel channelFor(String id) {
        return channels.get(id);
    }
}
