// Stand-in for okio's Source: j reads up to byteCount bytes into sink and returns how many, or
// -1 at the end; c is its timeout.
package U8;

import java.io.Closeable;

public interface y_2 extends Closeable {
    long j(g_2 sink, long byteCount);

    A_2 c();
}
