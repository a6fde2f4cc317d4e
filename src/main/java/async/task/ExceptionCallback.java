/*
 * Callback that receives a failure whose exception may be null.
 */
package async.task;

import androidx.annotation.Nullable;

public interface ExceptionCallback {

    void onFailure(@Nullable final Exception exception);

}
