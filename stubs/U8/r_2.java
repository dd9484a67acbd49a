// Stand-in for okio's BufferedSink over a cache file: y is its buffer, a() writes what the buffer
// holds to the stream.
package U8;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class r_2 {
    public final g_2 y = new g_2();
    private final OutputStream out;

    public r_2(OutputStream out) {
        this.out = out;
    }

    public void a() {
        try {
            out.write(y.data, 0, (int) y.y);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        y.j(new g_2(), y.y);
    }

    public void close() {
        a();
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
