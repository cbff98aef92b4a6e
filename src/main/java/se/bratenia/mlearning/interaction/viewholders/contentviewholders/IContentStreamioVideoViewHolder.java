/*
 * Binds a module that carries a video id to a card that shows a thumbnail and, when tapped, opens
 * StreamioVideoActivity with a playable URL. A bind with the id already resolved redraws the
 * thumbnail from the held video. A bind with any other id sizes the card to a 4:3 box, shows a
 * spinner, forgets the previous result and starts a LoadVideoUrl task. That task queries the
 * authenticated endpoint when the private key resource is non-empty and the public one otherwise,
 * and keeps the transcoding with the smallest width. Its result is applied on the main thread only
 * if the holder still shows the same id; finishLoad then loads the thumbnail with Picasso and
 * tells the content listener.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.activities.StreamioVideoActivity;

public class IContentStreamioVideoViewHolder extends IContentBaseViewHolder implements View.OnClickListener {
    private static final String TAG = IContentStreamioVideoViewHolder.class.getSimpleName();

    private LinearLayout container;
    private ImageView thumbnail;
    private ProgressBar progressBar;
    private View playButton;

    /**
     * Told through onUpdateItem once a thumbnail has loaded; may stay null.
     */
    private IContentListener contentListener;
    private Activity activity;
    /**
     * Parsed result of the last lookup that gave a URL for the bound id; finishLoad draws its
     * image. It is cleared whenever a different id is bound.
     */
    private StreamioVideo video;
    /**
     * videoId holds the id whose lookup gave a video with a URL. videoUrl is the chosen transcoding
     * URL of the bound id's lookup, even when the rest of its response failed to parse. Both are
     * set on the main thread, and are null until a lookup for the bound id has come back.
     */
    private String videoUrl, videoId;

    public IContentStreamioVideoViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_view);
        container = (LinearLayout) itemView.findViewById(R.id.ll_content_container);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_i_content_video);
        playButton = itemView.findViewById(R.id.img_play_button);
    }

    /**
     * A module without data or without a video id leaves every field and view as the previous bind
     * set them.
     */
    @Override
    public void setModule(Module module, Activity activity) {
        super.setModule(module);
        Log.e("JW", "setModule");
        this.activity = activity;

        if (module.getData() != null && module.getData().getVideoId() != null) {
            // An id equal to videoId was already resolved, so no request is made and the held
            // video is drawn again.
            if (module.getData().getVideoId().equals(videoId)) {
                Log.d(TAG, "Already downloaded");

                container.setOnClickListener(this);
                finishLoad();
            } else {
                //start loading
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // The box is 20 px narrower than the screen and 3/4 as tall, e.g. 1080 px wide
                // gives w = 1060 and h = 795.
                int w = displaymetrics.widthPixels - 20;
                int h = w * 3 / 4;
                params.height = h;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                // Only the height h is fixed; the width fills the parent.
                container.setLayoutParams(lp);
                container.setOnClickListener(this);
                progressBar.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                // The tap listener is already set, but onClick ignores taps while videoUrl is
                // still null. The previous id's video is forgotten, so a tap cannot open it.
                videoId = videoUrl = null;
                video = null;
                // The id is passed as the task's only argument; the result arrives in
                // onPostExecute on the main thread.
                new LoadVideoUrl().execute(module.getData().getVideoId());
            }
        }
    }

    /**
     * Finds the hosting Activity by unwrapping base contexts; every non-Activity context on the
     * chain must be a ContextWrapper, or the cast throws.
     */
    @Override
    public void setModule(Module module) {
        Context context = itemView.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        setModule(module, (Activity) context);
    }

    /**
     * Taps before a URL has arrived do nothing.
     */
    @Override
    public void onClick(View v) {
        if (videoUrl != null) {
            Intent i = new Intent(activity, StreamioVideoActivity.class);
            i.putExtra(StreamioVideoActivity.VIDEO_URL, videoUrl);
            activity.startActivity(i);
        }
    }

    /**
     * Does nothing while video is null. On success the spinner gives way to the thumbnail and play
     * button; on failure all three are hidden.
     */
    private void finishLoad() {
        if (itemView != null && video != null) {
            Picasso.with(itemView.getContext()).load(video.image).into(thumbnail, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    thumbnail.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    if (contentListener != null) {
                        Log.d(TAG, "Updates item");
                        contentListener.onUpdateItem(0);
                    }
                }
                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    thumbnail.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    Log.e(TAG, "Downloading fails");
                }
            });
        }
    }

    public void setContentListener(IContentListener contentListener) {
        this.contentListener = contentListener;
    }


    /**
     * id and url are written on the worker thread and read in onPostExecute; AsyncTask makes those
     * writes visible on the main thread.
     */
    private class LoadVideoUrl extends AsyncTask<String, Void, StreamioVideo> {
        private String id, url;

        @Override
        protected StreamioVideo doInBackground(String... strings) {
            // Only the first argument is used.
            id = strings[0];
            StreamioVideo video = null;
            // An empty private key resource selects the public lookup; any other value selects the
            // authenticated one.
            if (TextUtils.isEmpty(activity.getResources().getString(R.string.streamio_private_api_key))) {
                //Without restriction
                Log.d(TAG, "Loading " + strings[0] + " for getting public json");
                video = getStreamioVideoWORestriction(strings[0]);
            } else {
                //With restrictions
                Log.d(TAG, "Loading " + strings[0] + " for getting private json");
                video = getStreamioVideoWithRestriction(strings[0]);
            }
            return video;
        }

        @Override
        protected void onPostExecute(StreamioVideo video) {
            super.onPostExecute(video);
            // A result for an id the holder no longer shows is dropped.
            if (module.getData() == null || !id.equals(module.getData().getVideoId())) {
                return;
            }
            // A url found before the rest of the response failed to parse still plays on a tap.
            videoUrl = url;
            // A result with no URL hides the spinner, as a failed thumbnail does, and leaves
            // videoId unset so that a rebind looks the id up again.
            if (video != null && !TextUtils.isEmpty(video.url)) {
                Log.d(TAG, "Url: " + video.url);
                IContentStreamioVideoViewHolder.this.video = video;
                videoId = id;
                finishLoad();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Sends a GET to the public show URL, formatted with the id, with 20 s connect and read
         * timeouts; only a 200 response is parsed, and any other code or any thrown error gives
         * null.
         */
        private StreamioVideo getStreamioVideoWORestriction(String id) {
            String fileURL = App.getInstance().getString(R.string.streamio_public_show, id);
            StreamioVideo video = null;

            try {
                URL url = new URL(fileURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                connection.setSSLSocketFactory(sslSocketFactory);

                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setDoInput(true);

                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                connection.connect();

                // Stays empty when reading the body fails. An empty body then makes the JSON parse
                // throw, and the lookup returns null like any other failure.
                String responseString = "";
                InputStream in = null;
                // For error status codes getInputStream throws, which the inner catch absorbs, so
                // the status code is still read below.
                try {
                    in = connection.getInputStream();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) != -1;) {
                        stream.write(b, 0, n);
                    }
                    responseString = stream.toString("UTF-8");
                } catch (Throwable e) {
                    // a failed read leaves the body empty, which fails to parse below
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                int code = connection.getResponseCode();
                Log.d(TAG, "Code: " + code + ", Response: " + responseString);
                connection.disconnect();
                if (code == 200) {
                    video = parseResponse(responseString);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                video = null;
            }
            return video;
        }

        /**
         * Sends a GET to the private show URL with Basic authentication built from the public and
         * private key resources joined by a colon. Codes above 400 retry the public lookup; 200 is
         * parsed; anything else gives null.
         */
        private StreamioVideo getStreamioVideoWithRestriction(String id) {
            String fileURL = App.getInstance().getString(R.string.streamio_private_show, id);
            StreamioVideo video = null;

            Log.d(TAG, "Url: " + fileURL);

            try {
                URL url = new URL(fileURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                String base = activity.getResources().getString(R.string.streamio_public_api_key) + ":" + activity.getResources().getString(R.string.streamio_private_api_key);
                // NO_WRAP keeps the encoded credentials free of line breaks, which a header value
                // cannot carry.
                String basicAuth = "Basic " + new String(Base64.encode(base.getBytes(), Base64.NO_WRAP));

                connection.setRequestProperty("Authorization", basicAuth);

                connection.setInstanceFollowRedirects(true);

                connection.setUseCaches(false);

                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                connection.setSSLSocketFactory(sslSocketFactory);

                connection.setRequestMethod("GET");

                connection.setDoOutput(false);
                connection.setDoInput(true);

                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                connection.setChunkedStreamingMode(0);

                connection.connect();

                String responseString = "";
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) != -1;) {
                        stream.write(b, 0, n);
                    }
                    responseString = stream.toString("UTF-8");
                } catch (Throwable e) {
                    // a failed read leaves the body empty, which fails to parse below
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                int code = connection.getResponseCode();
                Log.d(TAG, "Code: " + code + ", Response: " + responseString);
                connection.disconnect();
                // e.g. 401 or 403 falls back to the public lookup, while 400 or 304 returns null.
                if (code > 400) {
                    Log.w(TAG, "Code: " + code + ", Trying to get json over public way");
                    connection.disconnect();
                    video = getStreamioVideoWORestriction(id);
                } else if (code == 200) {
                    video = parsePrivateResponse(responseString);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                video = null;
            }
            return video;
        }

        /**
         * Picks the transcoding with the strictly smallest width, so the first of equal widths
         * wins and an entry without "width" counts as 0. For widths 1280, 640, 640 the entry at
         * index 1 is chosen; an empty array leaves the url null. The image comes from the "image"
         * object. A missing "transcodings" array makes length() throw a NullPointerException,
         * which this catch does not take; the caller's Throwable catch then returns null.
         */
        private StreamioVideo parseResponse(String response) {
            StreamioVideo video = new StreamioVideo();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray transcodings = json.optJSONArray("transcodings");
                //get the transcoding with the smallest width
                int minimalWidth = Integer.MAX_VALUE;
                for (int index = 0; index < transcodings.length(); index++) {
                    int currentWidth =  transcodings.getJSONObject(index).optInt("width");
                    Log.d(TAG, "Check on width: " + currentWidth);
                    if (currentWidth < minimalWidth) {
                        video.url = "http://" + transcodings.getJSONObject(index).optString("http_uri");
                        Log.e(TAG, "Set video url to " + video.url);
                        minimalWidth = currentWidth;
                    }
                }
                // Kept before the image is read, so the url stays even if the "image" lookup then
                // throws.
                url = video.url;

                // A missing "image" object throws here, so the method returns null while the url
                // field keeps the chosen transcoding.
                JSONObject screen = json.getJSONObject("image");
                video.image = "http://" + screen.optString("normal");

                video.title = json.optString("title");
            } catch (JSONException e) {
                e.printStackTrace();
                video = null;
            }
            return video;
        }

        /**
         * Same selection as parseResponse, but every link gets an https scheme and the image comes
         * from the "screenshot" object.
         */
        private StreamioVideo parsePrivateResponse(String response) {
            StreamioVideo video = new StreamioVideo();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray transcodings = json.optJSONArray("transcodings");
                //get the transcoding with the smallest width
                int minimalWidth = Integer.MAX_VALUE;
                for (int index = 0; index < transcodings.length(); index++) {
                    int currentWidth =  transcodings.getJSONObject(index).optInt("width");
                    Log.d(TAG, "Check on width: " + currentWidth);

                    if (currentWidth < minimalWidth) {
                        video.url = "https://" + transcodings.getJSONObject(index).optString("http_uri");
                        Log.e(TAG, "Set video url to " + video.url);
                        minimalWidth = currentWidth;
                    }
                }
                // Kept before the screenshot is read, so the url stays even if that lookup throws.
                url = video.url;

                JSONObject screen = json.getJSONObject("screenshot");
                video.image = "https://" + screen.optString("normal");

                video.title = json.optString("title");
            } catch (JSONException e) {
                e.printStackTrace();
                video = null;
            }
            return video;
        }
    }

    /**
     * Filled by the parse methods; url and image have their scheme prefixed there.
     */
    class StreamioVideo {
        String url;
        String image;
        String title;
    }
}
