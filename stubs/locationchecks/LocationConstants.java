// Stand-in for Play services' location constants.
package locationchecks;

public final class LocationConstants {
    public static final int DEFAULT_CODE = 102;
}
