// Stand-in for Play services' "no options" marker of an API.
package gmsapi;

public final class NoApiOptions {
    public static final NoApiOptions INSTANCE = new NoApiOptions();
}
