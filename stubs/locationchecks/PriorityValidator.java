// Stand-in for Play services' priority check: high accuracy 100, balanced 102, low power 104,
// passive 105.
package locationchecks;

public final class PriorityValidator {
    public static void check(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " is not valid");
        }
    }
}
