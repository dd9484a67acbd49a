// Stand-in for Flutter's MethodChannel: a named channel on the engine's messenger.
package methodchannel;

import messaging.BinaryChannelMessenger;

public class Channel {
    private final BinaryChannelMessenger messenger;
    private final String name;

    public Channel(BinaryChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(ChannelCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
