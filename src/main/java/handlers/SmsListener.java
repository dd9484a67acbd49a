package handlers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.function.Consumer;

import apicall.SmsReceiver;
import replies.ChannelReply;
import tr.com.telmenia.ulakbelmobil.MainActivity;

/**
 * Once the SMS retriever runs, registers the receiver that answers the pending channel call, and
 * keeps it in the activity so that it can be unregistered.
 */
public final class SmsListener implements Consumer {
    public final MainActivity activity;
    public final String pattern;
    public final ChannelReply reply;

    public SmsListener(MainActivity activity, String pattern, ChannelReply reply, int mode) {
        this.activity = activity;
        this.pattern = pattern;
        this.reply = reply;
    }

    @Override
    public void accept(Object unused) {
        SmsReceiver receiver = new SmsReceiver(pattern, reply);
        IntentFilter filter = new IntentFilter(SmsReceiver.SMS_RETRIEVED);
        Context context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        activity.smsReceiver = receiver;
    }
}
