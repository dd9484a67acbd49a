// Stand-in for okhttp's internal utilities: a_3 the empty byte array; t reads a source to its end
// within the given milliseconds and says whether it got there.
package I8;

import U8.g_2;
import U8.y_2;

public final class b_2 {
    public static final byte[] a_3 = new byte[0];

    public static boolean t(y_2 source, int timeoutMillis) {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        g_2 skipped = new g_2();
        while (System.nanoTime() < deadline) {
            if (source.j(skipped, 8192) == -1) return true;
            skipped = new g_2();
        }
        return false;
    }
}
