package strategy;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.file.fetch.FetcherBase;

/** Saves what a fetcher fetches into a temporary file and answers that file. */
public class FileFetchStrategy implements FetchStrategy {
    @Override
    public Object fetch(FetcherBase fetcher) throws Throwable {
        File file = File.createTempFile("fetch", null);
        try (InputStream in = fetcher.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            fetcher.close();
        }
        return file;
    }
}
