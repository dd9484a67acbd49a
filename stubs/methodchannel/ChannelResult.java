// Stand-in for Flutter's MethodChannel.Result; replies.ChannelReply carries the answer.
package methodchannel;

public interface ChannelResult {
}
