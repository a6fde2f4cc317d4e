/*
 * Serves a request path as a local file, dropping a leading "file:" before building the File. One
 * input stream is opened on first use and reused until close releases it. Status, size and
 * modification time are read from the file on each call, and getData either returns the File
 * itself or hands this fetcher to the inherited strategy.
 */
package app.file.fetch;

import transfer.FetchRequest;
import strategy.FetchStrategy;
import strategy.FileFetchStrategy;
import util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class FileDataFetcher extends FetcherBase {
    private InputStream stream;

    public FileDataFetcher(FetchRequest request, Type type) throws Throwable {
        super(request, type);
    }

    private File getFile() {
        String filePath = this.path;
        // Only a leading "file:" is removed, so "file:/data/a.txt" becomes "/data/a.txt"; a path
        // without it is used as is.
        if (filePath.startsWith("file:")) {
            filePath = filePath.substring(5);
        }
        return new File(filePath);
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public InputStream openStream() throws IOException {
        // The stream is cached, so repeated calls return the same, possibly partly read stream
        // rather than a fresh one.
        if (this.stream == null) {
            this.stream = new FileInputStream(getFile());
        }
        return this.stream;
    }

    @Override
    public void close() throws IOException {
        IoUtils.closeQuietly(this.stream);
        // Clearing the field lets a later openStream reopen the file after close.
        this.stream = null;
    }

    @Override
    public int getStatusCode() throws IOException {
        // A missing file gives 404; any existing path, a directory included, gives 200.
        return getFile().exists() ? 200 : 404;
    }

    @Override
    public long getContentLength() {
        return getFile().length();
    }

    @Override
    public long getLastModified() {
        return getFile().lastModified();
    }

    @Override
    public long getExpectedSize() {
        return -1L;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public void prepare() throws Throwable {
    }

    @Override
    public Object getResponse() throws Throwable {
        return null;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public Object getData() throws Throwable {
        FetchStrategy fetchStrategy = this.strategy;
        // For a FileFetchStrategy the File is returned unread; any other strategy reads through
        // this fetcher.
        if (fetchStrategy instanceof FileFetchStrategy) {
            return getFile();
        }
        return fetchStrategy.fetch(this);
    }

    @Override
    public void cancel() {
    }
}
