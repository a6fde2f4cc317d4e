package app.file.loader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Fetcher for File models; the base class receives the file unchanged.
 */
public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
