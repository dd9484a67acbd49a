// Stand-in for the reply that carries a method call's answer back to the Dart side, which reads
// it from these fields. A call is answered once.
package replies;

import methodchannel.ChannelResult;

public class ChannelReply implements ChannelResult {
    public boolean answered;
    public boolean implemented;
    public Object value;

    public void success(Object result) {
        answer(true, result);
    }

    public void notImplemented() {
        answer(false, null);
    }

    private void answer(boolean implemented, Object result) {
        if (answered) {
            throw new IllegalStateException("Reply already submitted");
        }
        answered = true;
        this.implemented = implemented;
        value = result;
    }
}
