package a3;

/**
 * Takes a server answer: a JSONObject, a JSONArray, or null for an empty body.
 */
public interface k {
    void e(Object response);
}
