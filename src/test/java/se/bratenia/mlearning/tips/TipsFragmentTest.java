/*
 * Robolectric tests of TipsFragment: one walks the tips tree down by tapping rows and back up with
 * the home button, the other checks that tips answered while the activity was stopped appear once
 * it resumes. Each test runs between Backend.start and Backend.stop. The helpers read the shared
 * fields main and list, so a test must set the ones a helper uses before calling it.
 */
package se.bratenia.mlearning.tips;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsFragmentTest {

    private MainActivity main;
    /**
     * Set by each test once its RecyclerView exists; names and tap read it, while home and
     * menuShowing read main.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The names on the page and section rows, in order. */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            TextView name = (TextView) Screens.row(list, row).findViewById(R.id.tv_i_content_page_name);
            // Rows without the name view are skipped, so the string can hold fewer names than the
            // adapter has rows; each name ends with ';', as in "Sales tips;Quick tip;".
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        return names.toString();
    }

    private void tap(int row) {
        Screens.row(list, row).performClick();
    }

    private void home() {
        // Clicks android.R.id.home through the activity's shadow, the item the action bar's home
        // or up arrow sends.
        shadowOf(main).clickMenuItem(android.R.id.home);
    }

    private boolean menuShowing() {
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        return main.getWindow().getDecorView().findViewById(R.id.elv_menu_list).isShown();
    }

    @Test
    public void tipsBrowseTheTreeDownAndHomeGoesUpALevel() throws Exception {
        main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        Screens.openFromMenu(main, MENU_TYPE.TIPS);
        list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TIPS").getView().findViewById(R.id.rv_tips);
        Screens.awaitRows(list);
        assertEquals("Tips", main.getSupportActionBar().getTitle());
        assertEquals("Sales tips;Quick tip;", names());

        // Row indices count every adapter row, named or not: with "Sales tips;Quick tip;" listed,
        // tap(1) opens Sales tips, so row 0 has no name view.
        tap(1);
        assertEquals("Sales tips", main.getSupportActionBar().getTitle());
        assertEquals("Opening;Closing;", names());
        tap(2);
        assertEquals("Closing", main.getSupportActionBar().getTitle());
        // content rows open as in the lessons: the image opens the image viewer
        tap(1);
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), image.getComponent().getClassName());
        // The first entry of image_urls must be url_logo_base formatted with the content path.
        assertEquals(main.getString(R.string.url_logo_base, "content/star.png"), ((ArrayList<?>) image.getSerializableExtra("image_urls")).get(0));

        // with the back arrow, home goes up a level instead of opening the menu
        home();
        assertEquals("Opening;Closing;", names());
        assertFalse(menuShowing());
        home();
        assertEquals("Sales tips;Quick tip;", names());
        // The third press, at the top level, has no level left to go up to, so the menu opens.
        home();
        assertTrue(menuShowing());
    }

    @Test
    public void tipsThatCameWhileTheAppWasAwayShowOnReturn() throws Exception {
        TipsFragment tips = TipsFragment.newInstance();
        // The company and program ids are set before the fragment is shown; the feature lookup
        // below uses the same c1/p1 pair.
        tips.setInitData("c1", "p1");
        // the app goes to the background before the answer is handled
        ActivityController<MainActivity> controller = Screens.showAndStop(tips);
        final Feature feature = Util.getTipsFeatureByCompanyIdAndProgramId("c1", "p1");
        // The test goes on only once this feature's modules are non-null, which marks that the
        // answer was stored while the activity was stopped.
        Backend.until(() -> feature.getModules() != null);

        controller.start().resume();
        list = (RecyclerView) tips.getView().findViewById(R.id.rv_tips);
        Screens.awaitRows(list);
        assertEquals("Sales tips;Quick tip;", names());
    }
}
