/*
 * Each method builds an explicit intent for the given activity and starts it at once. The keys
 * "url" and "title" match the ones WebViewActivity reads.
 */
package se.bratenia.mlearning.interaction.helpers;

import android.app.Activity;
import android.content.Intent;

import se.bratenia.mlearning.welcome.activities.WebViewActivity;
import se.bratenia.mlearning.welcome.activities.YoutubePlayerActivity;

/**
 * Opens the screens for links and videos tapped in a content list.
 */
public class ActionForInteractionHelper {

    public static void onLinkClick(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * The id is passed on unchanged under "video_id".
     */
    public static void onVideoClick(Activity activity, String video_id) {
        Intent intent = new Intent(activity, YoutubePlayerActivity.class);
        intent.putExtra("video_id", video_id);
        activity.startActivity(intent);
    }
}
