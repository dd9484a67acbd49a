/*
 * Closeable base type for what DiskCache.get returns; it declares no members.
 */
package app.cache;

import java.io.Closeable;

public abstract class Snapshot implements Closeable {
}
