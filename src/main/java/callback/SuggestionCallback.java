package callback;

import model.SuggestionResult;

/** Place names suggested by AppManager's search, or why there are none. */
public interface SuggestionCallback {
    void onSuggestionResult(SuggestionResult result);

    void onSuggestionError(String errorCode, String errorMessage);
}
