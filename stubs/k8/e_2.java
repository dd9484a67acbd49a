// Stand-in for Kotlin's Regex: a compiled java.util.regex pattern.
package k8;

import java.util.regex.Pattern;

public final class e_2 {
    public final Pattern pattern;

    public e_2(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }
}
