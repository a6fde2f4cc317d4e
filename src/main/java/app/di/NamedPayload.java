/*
 * Contract for an item that always has a name and may carry extra bytes.
 */
package app.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NamedPayload {

    @NonNull
    String getName();

    @Nullable
    byte[] getExtras();

}
