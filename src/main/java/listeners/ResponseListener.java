package listeners;

/**
 * Takes a server answer: a JSONObject, a JSONArray, or null for an empty body.
 */
public interface ResponseListener {
    void onResponse(Object response);
}
