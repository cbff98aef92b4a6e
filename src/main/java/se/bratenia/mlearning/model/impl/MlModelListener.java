/*
 * Reports whether a request, identified by its id, succeeded or failed with a tag.
 */
package se.bratenia.mlearning.model.impl;

public interface MlModelListener {
    void onResponseSuccessful(int requestId);
    void onResponseError(String tag, int requestId);
}
