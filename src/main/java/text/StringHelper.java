/*
 * True only for a non-null value that is not empty once trimmed.
 */
package text;

/** Text checks. */
public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
