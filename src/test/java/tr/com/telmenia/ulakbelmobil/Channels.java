package tr.com.telmenia.ulakbelmobil;

import messaging.BinaryChannelMessenger;
import methodchannel.ChannelCall;
import replies.ChannelReply;

/** Plays the Dart side: sends a call on the sms_autofill channel through the engine's messenger. */
final class Channels {
    static ChannelReply send(MainActivity activity, String method, Object arguments) {
        ChannelReply reply = new ChannelReply();
        ((BinaryChannelMessenger) activity.engineFragment.delegate.engine.executor.messenger)
                .send("sms_autofill", new ChannelCall(method, arguments), reply);
        return reply;
    }
}
