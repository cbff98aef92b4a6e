/*
 * Callback set for MaterialRefreshLayout events; every method receives the layout, and onPull and
 * onRelease also a float fraction.
 */
package se.bratenia.mlearning.interaction.refresh;

public interface MaterialHeadListener {
    void onPull(MaterialRefreshLayout layout, float fraction);

    void onBegin(MaterialRefreshLayout layout);

    void onRelease(MaterialRefreshLayout layout, float fraction);

    void onComplete(MaterialRefreshLayout layout);

    void onRefreshing(MaterialRefreshLayout layout);
}
