// Stand-in for the disk cache's editor type, which DiskCache.edit returns.
package a;

public interface a_2 {
}
