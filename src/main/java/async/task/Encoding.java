/*
 * Wraps a non-null name as an immutable value whose equality and hash depend on the name alone; of
 * is the only way to create one.
 */
package async.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Encoding {

    private final String name;

    private Encoding(@NonNull String name) {
        // The annotation does not stop a null at run time, so this check throws early instead of
        // failing later in equals or hashCode.
        if (name == null) {
            throw new NullPointerException("name is null");
        } else {
            this.name = name;
        }
    }

    public static Encoding of(@NonNull String name) {
        return new Encoding(name);
    }

    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Encoding)) {
            return false;
        } else {
            Encoding other = (Encoding) o;
            return this.name.equals(other.name);
        }
    }

    public int hashCode() {
        return 1000003 ^ this.name.hashCode();
    }

    public String getName() {
        return this.name;
    }

    @NonNull
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }

}
