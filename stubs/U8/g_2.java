// Stand-in for okio's Buffer: bytes in order, y of them. As a source it gives up its first bytes.
package U8;

import java.util.Arrays;

public final class g_2 implements i_2 {
    public byte[] data = new byte[0];
    public long y;

    public void write(byte[] bytes, int offset, int count) {
        data = Arrays.copyOf(data, (int) y + count);
        System.arraycopy(bytes, offset, data, (int) y, count);
        y += count;
    }

    /** Copies byteCount bytes from offset on into out, leaving this buffer as it is. */
    public void l(g_2 out, long offset, long byteCount) {
        out.write(data, (int) offset, (int) byteCount);
    }

    @Override
    public long j(g_2 sink, long byteCount) {
        if (y == 0) return -1;
        int count = (int) Math.min(y, byteCount);
        sink.write(data, 0, count);
        data = Arrays.copyOfRange(data, count, (int) y);
        y -= count;
        return count;
    }

    @Override
    public A_2 c() {
        return A_2.NONE;
    }

    @Override
    public void close() {
    }
}
