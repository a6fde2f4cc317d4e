package model;

/** What to search for: a place name or address, and at most how many results. */
public class SearchConfig {
    private final String keyword;
    private final int maxResults;

    public SearchConfig(String keyword, int maxResults) {
        this.keyword = keyword;
        this.maxResults = maxResults;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getMaxResults() {
        return maxResults;
    }
}
