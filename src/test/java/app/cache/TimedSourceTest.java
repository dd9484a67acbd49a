package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

import U8.A_2;
import U8.g_2;
import U8.i_2;
import U8.r_2;

public class TimedSourceTest {
    private int aborts;
    private int cacheCloses;
    private final ByteArrayOutputStream file = new ByteArrayOutputStream() {
        @Override
        public void close() {
            cacheCloses++;
        }
    };
    private final r_2 cache = new r_2(file);

    private static g_2 buffer(String text) {
        g_2 buffer = new g_2();
        buffer.write(text.getBytes(), 0, text.length());
        return buffer;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    /** Endless, one byte a read, or failing on every read; counts its closes. */
    private static final class TestSource implements i_2 {
        final boolean failing;
        int closes;

        TestSource(boolean failing) {
            this.failing = failing;
        }

        @Override
        public long j(g_2 sink, long byteCount) {
            if (failing) throw sneaky(new IOException("reset"));
            sink.write(new byte[] {1}, 0, 1);
            return 1;
        }

        @Override
        public A_2 c() {
            return A_2.NONE;
        }

        @Override
        public void close() {
            closes++;
        }
    }

    @Test
    public void readsCopyTheNewBytesIntoTheCacheAndTheEndClosesItOnce() throws IOException {
        TimedSource source = new TimedSource(buffer("hello"), () -> aborts++, cache);
        g_2 sink = buffer("ab");
        assertEquals(3, source.j(sink, 3));
        assertEquals(2, source.j(sink, 3));
        assertEquals("hello", file.toString());
        assertEquals(-1, source.j(sink, 3));
        assertEquals(-1, source.j(sink, 3));
        source.close();
        assertEquals(1, cacheCloses);
        assertEquals(0, aborts);
    }

    @Test
    public void aFailingReadAbortsOnceAndRethrows() {
        TimedSource source = new TimedSource(new TestSource(true), () -> aborts++, cache);
        for (int i = 0; i < 2; i++) {
            try {
                source.j(new g_2(), 1);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof IOException);
            }
        }
        assertEquals(1, aborts);
    }

    @Test
    public void closeBeforeTheEndAbortsAndClosesTheSource() throws Exception {
        TestSource endless = new TestSource(false);
        new TimedSource(endless, () -> aborts++, cache).close();
        assertEquals(1, aborts);
        assertEquals(1, endless.closes);
        new TimedSource(buffer("rest"), () -> aborts++, cache).close();
        assertEquals(1, aborts);
        Class.forName("app.cache.DiskCache");
    }
}
