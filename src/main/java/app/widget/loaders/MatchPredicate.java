/*
 * Filter for streams with two modes. Mode 0 matches a Department against a JSON object by
 * comparing the department's id with the object's department_id. Any other mode tests two strings
 * for equality.
 */
package app.widget.loaders;

import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Department;

public final class MatchPredicate implements Predicate {
    public final int mode;
    public final Object value;

    public MatchPredicate(Object value, int mode){
        this.mode = mode;
        this.value = value;
    }
    @Override
    public final boolean test(final Object item)  {
        switch (mode) {
            case 0: {
                final JSONObject _department = (JSONObject) value;
                final Department department = (Department) item;

                try {
                    // A missing department_id throws JSONException, which gives false. The cast to
                    // Integer means any other value type throws ClassCastException instead, and ==
                    // compares the unboxed ints.
                    return department.id == (Integer) _department.get("department_id");

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;

                }
            }
            default: {
                return ((String) value).equals((String) item);
            }
        }
    }
}
