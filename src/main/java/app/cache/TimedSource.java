package app.cache;

import U8.A_2;
import U8.g_2;
import U8.i_2;
import U8.r_2;
import U8.y_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a source so that a read failure or an unread close runs onTimeout at most once. Each chunk
 * read is also handed to the resource.
 */
public final class TimedSource implements y_2 {
    public final i_2 source;
    public final B0.c_2 onTimeout;
    public final r_2 resource;
    public boolean closed;

    public TimedSource(i_2 source, B0.c_2 onTimeout, r_2 resource) {
        this.source = source;
        this.onTimeout = onTimeout;
        this.resource = resource;
    }
    @Override
    public final long j(g_2 sink, long byteCount) {
        long n;
        try {
            n = this.source.j(sink, byteCount);
        } catch (Exception e) {
            // The read does not declare IOException, so it is caught as Exception and rethrown unchanged
            if (e instanceof IOException && !this.closed) {
                // The flag is set before the callback, so a second failure does not run it again.
                this.closed = true;
                onTimeout.c();
            }
            throw e;
        }
        r_2 inflaterSource = this.resource;
        if (n == -1L) {
            if (!this.closed) {
                this.closed = true;
                inflaterSource.close();
            }
            return -1L;
        }
        // The bytes just read are the last n of sink. With y 10000 and n 8192, the copy starts at
        // offset 1808.
        sink.l(inflaterSource.y, sink.y - n, n);
        inflaterSource.a();
        return n;
    }

    @Override
    public final A_2 c() {
        return this.source.c();
    }

    @Override
    public final void close() throws IOException {
        if (!closed) {
            byte[] bytes = I8.b_2.a_3;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            boolean discarded = false;
            try {
                // An IOException here leaves discarded false, so it counts the same as a false
                // return.
                discarded = I8.b_2.t(this, 100);
            } catch (Exception e) {
                // Only an IOException is ignored here
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            if (!discarded) {
                this.closed = true;
                onTimeout.c();
            }
        }
        // Runs on every call, even when already marked closed.
        this.source.close();
    }



}
