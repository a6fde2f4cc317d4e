package listener;

import model.SuggestionResult;

/** Place names suggested for a search, or why there are none. */
public interface SuggestionSearchListener {
    void onSuggestionResult(SuggestionResult result);

    void onSuggestionError(String errorCode, String errorMessage);
}
