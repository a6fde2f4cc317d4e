/*
 * An immutable pair of a search keyword and the place names suggested for it, handed to a
 * suggestion listener.
 */
package model;

import java.util.List;

/** Place names suggested for a keyword. */
public class SuggestionResult {
    private final String keyword;
    private final List<String> suggestions;

    public SuggestionResult(String keyword, List<String> suggestions) {
        this.keyword = keyword;
        this.suggestions = suggestions;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }
}
