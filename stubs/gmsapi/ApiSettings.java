// Stand-in for Play services' client settings; only the default is used.
package gmsapi;

public final class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();
}
