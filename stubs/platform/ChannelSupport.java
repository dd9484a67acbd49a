// Stand-in for AndroidX's check that notification channels exist on this platform (API 26 on);
// the callers test the version themselves, so nothing is left to prepare.
package platform;

public final class ChannelSupport {
    public static void prepare() {
    }
}
