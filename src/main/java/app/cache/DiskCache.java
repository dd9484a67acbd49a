/*
 * Abstract cache contract that is both closeable and flushable: subclasses open an entry for
 * editing by key and expected sequence number, or read it back as a Snapshot.
 */
package app.cache;

import java.io.Closeable;
import java.io.Flushable;

import kotlin.text.Regex;
import okhttp3.internal.cache.DiskLruCache;

public abstract class DiskCache implements Closeable, Flushable {

    // The key pattern is built once and not kept
    static {
        new Regex("[a-z0-9_-]{1,120}");
    }

    public static final int DEFAULT_VERSION = 0;


    public abstract DiskLruCache.Editor edit(long expectedSequenceNumber, String key);


    public abstract Snapshot get(String key);
}
