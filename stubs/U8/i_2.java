// Stand-in for okio's BufferedSource.
package U8;

public interface i_2 extends y_2 {
}
