// Stand-in for okhttp's CacheRequest: c() aborts the cache write.
package B0;

public interface c_2 {
    void c();
}
