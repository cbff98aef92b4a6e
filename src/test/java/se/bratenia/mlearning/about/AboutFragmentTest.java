/*
 * Checks the About screen in two ways. First, it is opened from the main menu, and its list rows
 * are read and tapped to start the image, web and video activities with the expected extras.
 * Second, the fragment is shown and the activity stopped before the fragment's data arrives; once
 * resumed, it must still show rows. Backend is started before and stopped after each test.
 */
package se.bratenia.mlearning.about;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.imagescale.ScaleImageActivity;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;
import se.bratenia.mlearning.welcome.activities.WebViewActivity;
import se.bratenia.mlearning.welcome.activities.YoutubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aboutShowsItsContentAndOpensLinksVideosAndImages() throws Exception {
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        Screens.openFromMenu(main, MENU_TYPE.ABOUT);
        // The fragment is found by its tag and the list by id inside its view. awaitRows then
        // waits until the list has rows.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ABOUT").getView().findViewById(R.id.rv_about);
        Screens.awaitRows(list);
        assertEquals("About", main.getSupportActionBar().getTitle());
        assertEquals("About Sales Basics", ((TextView) Screens.row(list, 0).findViewById(R.id.i_content_title)).getText().toString());

        // Row 2 is an image. Tapping the row itself starts ScaleImageActivity with the logo URL
        // built from the url_logo_base resource.
        Screens.row(list, 2).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(main.getString(R.string.url_logo_base, "logos/acme.png"), ((ArrayList<?>) image.getSerializableExtra("image_urls")).get(0));

        // In row 3 only the link view is clicked. It starts WebViewActivity with the full URL and
        // the screen title as "title".
        Screens.row(list, 3).findViewById(R.id.i_content_link).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/images/logos/acme.png", link.getStringExtra("url"));
        assertEquals("About", link.getStringExtra("title"));

        // Row 4's thumbnail starts YoutubePlayerActivity with the content's video id.
        Screens.row(list, 4).findViewById(R.id.i_content_youtube_thumbnail_view).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("aBcDeFgHiJk", video.getStringExtra("video_id"));
    }

    @Test
    public void contentThatCameWhileTheAppWasAwayShowsOnReturn() throws Exception {
        AboutFragment about = AboutFragment.newInstance();
        // Company and program ids are set before the fragment is shown, so it loads that program's
        // About feature.
        about.setInitData("c1", "p1");
        // the app goes to the background before the answer is handled
        ActivityController<MainActivity> controller = Screens.showAndStop(about);
        // The feature is read from the model, and the test polls until its modules arrive while
        // the activity is stopped.
        final Feature feature = Util.getAboutFeatureByCompanyIdAndProgramId("c1", "p1");
        Backend.until(() -> feature.getModules() != null);

        // Restarting and resuming the activity must bring up the rows from the data that arrived
        // while it was stopped; awaitRows fails otherwise.
        controller.start().resume();
        Screens.awaitRows((RecyclerView) about.getView().findViewById(R.id.rv_about));
    }
}
