package strategy;

import app.file.fetch.FetcherBase;

/** Turns what a fetcher fetches into the result its caller asked for. */
public interface FetchStrategy {
    Object fetch(FetcherBase fetcher) throws Throwable;
}
