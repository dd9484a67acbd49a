package app.cache;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Cache entries are read and edited by string key; the cache can be flushed and closed.
 */
public abstract class DiskCache implements Closeable, Flushable {

    // The key pattern is built once and not kept
    static {
        new k8.e_2("[a-z0-9_-]{1,120}");
    }

    public static final int DEFAULT_VERSION = 0;


    public abstract a.a_2 edit(long value, String key);


    public abstract Snapshot get(String key);
}
