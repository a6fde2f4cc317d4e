package download;

import java.io.File;

/** The end of a file download. */
public interface DownloadCallback {
    void onFailure(Exception e);

    void onSuccess(File file);
}
