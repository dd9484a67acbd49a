// Stand-in for Flutter's MethodCallHandler.
package methodchannel;

public interface ChannelCallHandler {
    void onMethodCall(ChannelCall call, ChannelResult result);
}
