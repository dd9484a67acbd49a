package tr.com.telmenia.ulakbelmobil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import methodchannel.ChannelCall;
import replies.ChannelReply;

/** Plays the host: the Dart side's channel calls, and waiting for answers from the server. */
final class Host {
    static ChannelReply send(MainActivity activity, String method, Object arguments) {
        ChannelReply reply = new ChannelReply();
        activity.engineFragment.delegate.engine.executor.messenger
                .send("sms_autofill", new ChannelCall(method, arguments), reply);
        return reply;
    }

    /** Puts Play services on the device, at the version the app needs. */
    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(playservices.PlayServicesVersion.CODE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
