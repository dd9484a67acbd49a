package apicall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replies.ChannelReply;

/**
 * Takes the SMS retriever's broadcast and answers the channel call with the part of the message
 * that matches the pattern.
 */
public final class SmsReceiver extends BroadcastReceiver {
    public static final String SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public final String pattern;
    public final ChannelReply reply;

    public SmsReceiver(String pattern, ChannelReply reply) {
        this.pattern = pattern;
        this.reply = reply;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SMS_RETRIEVED.equals(intent.getAction()) || extras == null) {
            return;
        }
        // Status 0 is success; any other (15 is the five-minute timeout) brings no message.
        if (extras.getInt(EXTRA_STATUS, -1) != 0) {
            Log.d("BB", "SMS Retriever status " + extras.getInt(EXTRA_STATUS, -1));
            return;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(extras.getString(EXTRA_SMS_MESSAGE, ""));
        if (matcher.find()) {
            reply.success(matcher.group());
        }
    }
}
