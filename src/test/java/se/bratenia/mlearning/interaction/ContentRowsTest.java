/*
 * Opens content interactions and checks each kind of row: title, paragraph, image, video
 * thumbnails, link, and an image slider with page dots. It clicks rows and reads the started
 * intents through Lesson.started. Images and video information load asynchronously, so each test
 * waits with Backend.until before clicking. Two tests rebind a row's view holder to a Module
 * parsed from JSON by the module helper, to check that a reused holder drops the earlier module's
 * work.
 */
package se.bratenia.mlearning.interaction;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSliderViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentStreamioVideoViewHolder;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.welcome.activities.StreamioVideoActivity;
import se.bratenia.mlearning.welcome.activities.WebViewActivity;
import se.bratenia.mlearning.welcome.activities.YoutubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The content rows of a lesson (jobs J18-J21 inside an interaction). */
@RunWith(RobolectricTestRunner.class)
public class ContentRowsTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        Backend.stop();
    }

    @Test
    public void titleParagraphImageYoutubeAndLinkRows() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s1", "i1");
        assertEquals("First impressions", ((TextView) lesson.row(1).findViewById(R.id.i_content_title)).getText().toString());
        assertEquals("A customer decides within seconds whether to trust you.",
                ((TextView) lesson.row(2).findViewById(R.id.i_content_paragraph)).getText().toString());
        final ImageView image = lesson.row(3).findViewById(R.id.i_content_image);
        // Picasso sets the drawable only after the image loads, so the click waits for it.
        Backend.until(() -> image.getDrawable() != null);
        lesson.row(3).performClick();
        // The image viewer receives a one-element list holding that image's URL.
        assertEquals(Arrays.asList("http://127.0.0.1:18080/images/content/handshake.png"),
                lesson.started(ScaleImageActivity.class).getStringArrayListExtra("image_urls"));

        lesson.row(4).findViewById(R.id.i_content_youtube_thumbnail_view).performClick();
        assertEquals("aBcDeFgHiJk", lesson.started(YoutubePlayerActivity.class).getStringExtra(YoutubePlayerActivity.key_video_id));

        lesson.row(5).findViewById(R.id.i_content_link).performClick();
        Intent link = lesson.started(WebViewActivity.class);
        // The link row opens a web view with its URL and with the tab name as the title.
        assertEquals("http://127.0.0.1:18080/images/content/handshake.png", link.getStringExtra("url"));
        assertEquals("Meeting customers", link.getStringExtra("title"));
    }

    @Test
    public void sliderSwipesAndOpensTheViewerAndStreamioPlaysTheSmallestTranscoding() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i6");
        final View slider = lesson.row(1).findViewById(R.id.i_content_slider);
        Backend.until(() -> slider.getVisibility() == View.VISIBLE);
        LinearLayout dots = lesson.row(1).findViewById(R.id.dots);
        // There is one dot per slider image, two here.
        assertEquals(2, dots.getChildCount());
        // A swipe from x 300 to 100 moves to the second page, so dot 1 gets the selected drawable.
        swipe(slider, 300, 100);
        assertEquals(R.drawable.pager_dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        slider.performClick();
        Intent viewer = lesson.started(ScaleImageActivity.class);
        assertEquals(Arrays.asList("http://127.0.0.1:18080/images/slider/one.png", "http://127.0.0.1:18080/images/slider/two.png"),
                viewer.getStringArrayListExtra("image_urls"));
        // Built with the same intent, the viewer opens at index 1, the page that was swiped to,
        // with both images.
        ViewPager pages = Robolectric.buildActivity(ScaleImageActivity.class, viewer).setup().get().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(2, pages.getAdapter().getCount());

        final View thumbnail = lesson.row(2).findViewById(R.id.thumbnail_view);
        Backend.until(() -> thumbnail.getVisibility() == View.VISIBLE);
        lesson.row(2).findViewById(R.id.ll_content_container).performClick();
        // The expected file is the 640-wide transcoding.
        assertEquals("http://127.0.0.1:18080/videos/v1-640.mp4",
                lesson.started(StreamioVideoActivity.class).getStringExtra(StreamioVideoActivity.VIDEO_URL));
    }

    @Test
    public void aStreamioRowReboundToAnUnknownVideoOpensNothingAndStopsSpinning() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i6");
        View row = lesson.row(2);
        final View thumbnail = row.findViewById(R.id.thumbnail_view);
        Backend.until(() -> thumbnail.getVisibility() == View.VISIBLE);
        // the recycled holder is bound to a video that the Streamio stand-in does not know
        ((IContentStreamioVideoViewHolder) lesson.rows().getChildViewHolder(row))
                .setModule(module("{\"_id\":\"i9-1\",\"type\":22,\"data\":{\"videoId\":\"v9\"}}"), lesson.activity);
        // Clears earlier intents so that only what the clicks after rebinding start is seen.
        shadowOf(lesson.activity).clearNextStartedActivities();
        row.findViewById(R.id.ll_content_container).performClick();
        assertNull(shadowOf(lesson.activity).getNextStartedActivity());
        final View spinner = row.findViewById(R.id.pb_i_content_video);
        // The spinner shown during the lookup hides once it fails, and a second click still starts
        // nothing.
        Backend.until(() -> spinner.getVisibility() == View.GONE);
        row.findViewById(R.id.ll_content_container).performClick();
        assertNull(shadowOf(lesson.activity).getNextStartedActivity());
    }

    @Test
    public void aSliderReboundToAnotherModuleTakesNoImageOfTheFirst() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i6");
        final View thumbnail = lesson.row(2).findViewById(R.id.thumbnail_view);
        View row = lesson.row(1);
        final RecyclerView slider = row.findViewById(R.id.i_content_slider);
        Backend.until(() -> slider.getVisibility() == View.VISIBLE && thumbnail.getVisibility() == View.VISIBLE);
        IContentSliderViewHolder holder = (IContentSliderViewHolder) lesson.rows().getChildViewHolder(row);
        Picasso picasso = Picasso.with(row.getContext());
        // The cache size is read before rebinding; growth shows that the new module's image has
        // arrived.
        int cached = picasso.getSnapshot().size;
        holder.setModule(module("{\"_id\":\"i9-1\",\"type\":20,\"data\":{\"keys\":[{\"name\":\"content/helmet.png\",\"width\":64,\"height\":48}]}}"));
        // that module's image has loaded; its callback waits on the main looper while the holder
        // is bound again, to a module whose one image the server does not have
        long end = System.currentTimeMillis() + 40000;
        // Polls in real time, up to 40 seconds, until the first image is cached and its callback
        // waits on the main looper, not yet run.
        while (picasso.getSnapshot().size == cached && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Rebinds before that callback runs, to a module whose only image is missing from the
        // server.
        holder.setModule(module("{\"_id\":\"i9-2\",\"type\":20,\"data\":{\"keys\":[{\"name\":\"content/none.png\",\"width\":64,\"height\":48}]}}"));
        Backend.until(() -> slider.getVisibility() == View.VISIBLE);
        // No items means the late callback for the first module's image did not add it to the new
        // module's slider.
        assertEquals(0, slider.getAdapter().getItemCount());
    }

    private static Module module(String json) throws Exception {
        // Jackson maps the JSON onto Module, so a test can build modules that the lesson never
        // loaded.
        return new ObjectMapper().readValue(json, Module.class);
    }

    private static void swipe(View view, float fromX, float toX) {
        // DOWN at fromX, then UP at toX 50 ms later at height 10, with no MOVE events between
        // them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
