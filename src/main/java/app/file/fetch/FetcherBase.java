/*
 * Base for fetchers of one request. The constructor records the request's URL and picks how the
 * fetched data becomes the result. Subclasses supply the transport and its lifecycle through the
 * abstract methods.
 */
package app.file.fetch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import strategy.FetchStrategy;
import strategy.FileFetchStrategy;
import transfer.FetchRequest;

/**
 * A request for the data at one address; its strategy turns what is fetched into the type asked
 * for (a File, or the stream itself).
 */
public abstract class FetcherBase {
    protected final String path;
    protected final FetchStrategy strategy;

    /**
     * A null request fails here with a NullPointerException, before the strategy is chosen.
     */
    public FetcherBase(FetchRequest request, Type type) throws Throwable {
        this.path = request.getUrl();
        // Only a requested type of exactly File gets the file strategy. Any other type, including
        // a File subclass or a generic type, gets a strategy that calls openStream on the fetcher
        // it is given, so the raw stream is the data.
        this.strategy = type == File.class ? new FileFetchStrategy() : FetcherBase::openStream;
    }

    public abstract String getPath();

    public abstract boolean isLocal();

    public abstract InputStream openStream() throws IOException;

    public abstract void close() throws IOException;

    public abstract int getStatusCode() throws IOException;

    public abstract long getContentLength();

    public abstract long getLastModified();

    public abstract long getExpectedSize();

    public abstract String getContentType();

    public abstract String getHeader(String name);

    public abstract void prepare() throws Throwable;

    public abstract Object getResponse() throws Throwable;

    public abstract void cleanup();

    public abstract Object getData() throws Throwable;

    public abstract void cancel();
}
