/*
 * Tests CacheWritingSource against a fake CacheRequest that counts aborts and cache-body closes
 * and collects cached bytes in an in-memory file. The tests cover copying only the newly read
 * bytes, a single cache close at the end, a single abort when reads keep failing, and aborts when
 * the source is closed early.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public class CacheWritingSourceTest {
    private int aborts;
    private int cacheCloses;
    private final Buffer file = new Buffer();
    /**
     * body() forwards writes to file, but its close only counts, so file stays readable after the
     * cache body closes.
     */
    private final CacheRequest request = new CacheRequest() {
        @Override
        public Sink body() {
            return new ForwardingSink(file) {
                @Override
                public void close() {
                    cacheCloses++;
                }
            };
        }

        @Override
        public void abort() {
            aborts++;
        }
    };

    /** Endless, one byte a read until its deadline, or failing on every read; counts its closes. */
    private static final class TestSource extends ForwardingSource {
        final boolean failing;
        /**
         * This timeout is what the wrapper's timeout() hands to the discard, so the deadline set
         * there reaches throwIfReached below.
         */
        final Timeout timeout = new Timeout();
        int closes;

        TestSource(boolean failing) {
            super(new Buffer());
            this.failing = failing;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // The failure check comes before the deadline check, so a failing source always throws
            // the same IOException.
            if (failing) throw new IOException("reset");
            timeout.throwIfReached();
            sink.writeByte(1);
            return 1;
        }

        @Override
        public Timeout timeout() {
            return timeout;
        }

        @Override
        public void close() {
            closes++;
        }
    }

    private CacheWritingSource source(okio.Source source) throws IOException {
        // A Buffer is already a BufferedSource and is used as is; any other source is wrapped.
        BufferedSource buffered = source instanceof BufferedSource ? (BufferedSource) source : Okio.buffer(source);
        return new CacheWritingSource(buffered, request, Okio.buffer(request.body()));
    }

    @Test
    public void readsCopyTheNewBytesIntoTheCacheAndTheEndClosesItOnce() throws IOException {
        CacheWritingSource source = source(new Buffer().writeUtf8("hello"));
        // The sink starts with "ab", so the first copy must begin at offset 5 - 3 = 2 to take only
        // "hel".
        Buffer sink = new Buffer().writeUtf8("ab");
        assertEquals(3, source.read(sink, 3));
        assertEquals(2, source.read(sink, 3));
        assertEquals(-1, source.read(sink, 3));
        // A second end-of-stream read finds the closed flag set and does not close the cache body
        // again.
        assertEquals(-1, source.read(sink, 3));
        // The bytes reach file because the end-of-stream close flushed the buffered cache body;
        // emitCompleteSegments alone moves no partial segment.
        assertEquals("hello", file.readUtf8());
        // The closed flag is already set, so this close skips the discard and the abort and only
        // closes the upstream.
        source.close();
        assertEquals(1, cacheCloses);
        assertEquals(0, aborts);
    }

    @Test
    public void aFailingReadAbortsOnceAndRethrows() throws IOException {
        CacheWritingSource source = source(new TestSource(true));
        for (int i = 0; i < 2; i++) {
            try {
                source.read(new Buffer(), 1);
                fail();
            } catch (IOException expected) {
            }
        }
        // The second failure rethrows without aborting, because the first one set the closed flag.
        assertEquals(1, aborts);
    }

    @Test
    public void closeBeforeTheEndAbortsAndClosesTheSource() throws Exception {
        TestSource endless = new TestSource(false);
        source(endless).close();
        // The discard's deadline fails a read, which aborts; the failed discard aborts again.
        assertEquals(2, aborts);
        assertEquals(1, endless.closes);
        // A finite source is read to its end by the discard, which counts as success, so the abort
        // count does not change.
        source(new Buffer().writeUtf8("rest")).close();
        assertEquals(2, aborts);
        Class.forName("app.cache.DiskCache");
    }
}
