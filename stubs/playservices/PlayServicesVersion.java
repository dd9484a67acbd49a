// Stand-in for the Play services version the app was built against.
package playservices;

public final class PlayServicesVersion {
    public static final int CODE = 12451000;
}
