// Stand-in for the Flutter engine: holds the Dart executor whose messenger carries channel calls.
package engines;

import messaging.BinaryChannelMessenger;

public class Engine {
    public final Executor executor = new Executor();

    public static final class Executor {
        public final BinaryChannelMessenger messenger = new BinaryChannelMessenger();
    }
}
