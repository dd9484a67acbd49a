// Stand-in for okio's Timeout; NONE never times out.
package U8;

public class A_2 {
    public static final A_2 NONE = new A_2();
}
