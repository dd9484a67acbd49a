package app.cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.http.ExchangeCodec;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Wraps a source so that a read failure aborts the cache request once, and a close before the end
 * aborts it too. Each chunk read is also written to the cache body.
 */
public final class CacheWritingSource implements Source {
    public final BufferedSource source;
    public final CacheRequest cacheRequest;
    public final BufferedSink cacheBody;
    public boolean closed;

    public CacheWritingSource(BufferedSource source, CacheRequest cacheRequest, BufferedSink cacheBody) {
        this.source = source;
        this.cacheRequest = cacheRequest;
        this.cacheBody = cacheBody;
    }
    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long n;
        try {
            n = this.source.read(sink, byteCount);
        } catch (Exception e) {
            if (e instanceof IOException && !this.closed) {
                // The flag is set before the callback, so a second failure does not run it again.
                this.closed = true;
                cacheRequest.abort();
            }
            throw e;
        }
        if (n == -1L) {
            if (!this.closed) {
                this.closed = true;
                cacheBody.close();
            }
            return -1L;
        }
        // The bytes just read are the last n of sink. With size 10000 and n 8192, the copy starts at
        // offset 1808.
        sink.copyTo(cacheBody.getBuffer(), sink.size() - n, n);
        cacheBody.emitCompleteSegments();
        return n;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final void close() throws IOException {
        if (!closed) {
            boolean discarded = false;
            try {
                // An IOException here leaves discarded false, so it counts the same as a false
                // return.
                discarded = Util.discard(this, ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Only an IOException is ignored here
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            if (!discarded) {
                this.closed = true;
                cacheRequest.abort();
            }
        }
        // Runs on every call, even when already marked closed.
        this.source.close();
    }



}
