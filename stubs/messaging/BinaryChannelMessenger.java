// Stand-in for the engine's binary messenger: routes calls that the Dart side sends on a channel
// to the handler registered for it. Calls travel as objects, not encoded bytes.
package messaging;

import java.util.HashMap;

import methodchannel.ChannelCall;
import methodchannel.ChannelCallHandler;
import replies.ChannelReply;

public class BinaryChannelMessenger {
    private final HashMap<String, ChannelCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, ChannelCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** The Dart side's call; a channel without a handler answers notImplemented. */
    public void send(String channel, ChannelCall call, ChannelReply reply) {
        ChannelCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}
