package app.file.loader;

import fetcher.AbstractDataFetcher;

import java.io.File;

/**
 * Fetcher for File models; the base class receives the file unchanged.
 */
public class FileFetcher extends AbstractDataFetcher<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
