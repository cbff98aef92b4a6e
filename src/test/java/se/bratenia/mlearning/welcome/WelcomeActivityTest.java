/*
 * Robolectric tests of WelcomeActivity: being routed to from MainActivity, the button on the last
 * row either starting SelectTrainingActivity for result or just finishing, showing its list after
 * recreation, and showing content that arrived while stopped. Each test runs between Backend.start
 * and Backend.stop. In the first test the intent MainActivity started both builds WelcomeActivity
 * and is handed back to MainActivity as the result, so its routing can go on.
 */
package se.bratenia.mlearning.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.settings.SelectTrainingActivity;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void welcomeLoadsItsContentAndConfirmingOpensTheTrainingSelection() throws Exception {
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        // The first activity MainActivity started for result must carry WELCOME_REQUEST_CODE;
        // routed.intent is reused to build the welcome screen and to return the result.
        ShadowActivity.IntentForResult routed = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.WELCOME_REQUEST_CODE, routed.requestCode);
        // The welcome modules are still null here, so the rows awaited below come from
        // WelcomeActivity's own load.
        assertNull(Util.getWelcomeFeatureByCompanyIdAndProgramId("c1", "p1").getModules());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, routed.intent).setup().get();
        RecyclerView list = (RecyclerView) welcome.findViewById(R.id.rv_welcome);
        Screens.awaitRows(list);
        assertEquals("Welcome to Sales Basics", ((TextView) Screens.row(list, 0).findViewById(R.id.i_content_title)).getText().toString());
        // The button sits in the last row, whatever the number of content rows before it.
        int button = list.getAdapter().getItemCount() - 1;
        Screens.row(list, button).findViewById(R.id.i_content_button).performClick();

        ShadowActivity.IntentForResult started = Screens.awaitStartedForResult(welcome);
        // The selection must be started for result with request code 101 and program p1, and
        // pressing the button must already have marked the welcome screen viewed for c1/p1.
        assertEquals(101, started.requestCode);
        Intent select = started.intent;
        assertEquals(SelectTrainingActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("p1", select.getStringExtra("current_program_id"));
        assertTrue(Util.isWelcomeScreenViewed("c1", "p1"));

        // the selection finishing with result 5 closes the welcome screen
        shadowOf(welcome).receiveResult(select, WelcomeActivity.SELECT_TRAINING_RESULT_CODE_FINISH, null);
        assertTrue(welcome.isFinishing());

        // back in MainActivity the routing goes on to the first module
        shadowOf(main).receiveResult(routed.intent, Activity.RESULT_OK, null);
        // Idling the main looper runs work MainActivity posted while handling the result, so the
        // interaction fragment exists before the lookup.
        shadowOf(getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_INTERACTION"));
    }

    @Test
    public void confirmingWithATrainingAlreadySelectedJustFinishes() throws Exception {
        // The admin learner is the case where a training is already selected; Screens.signIn gives
        // the intent the activity is built with.
        Intent intent = Screens.signIn(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) welcome.findViewById(R.id.rv_welcome);
        Screens.awaitRows(list);
        Screens.row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.i_content_button).performClick();
        Screens.awaitFinishing(welcome);
        // No activity was started, so the button only finished the welcome screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aRecreatedWelcomeScreenKeepsItsIds() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class,
                Screens.signIn(Backend.LEARNER, Backend.LEARNER_PASSWORD)).setup();
        Screens.awaitRows((RecyclerView) controller.get().findViewById(R.id.rv_welcome));

        // recreate replaces the activity, so controller.get() must be called after it to reach the
        // new instance, and idling runs the new instance's posted work first.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        WelcomeActivity welcome = controller.get();
        // rv_welcome visible and pb_welcome gone mean the recreated screen shows its content.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rv_welcome).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.pb_welcome).getVisibility());
    }

    @Test
    public void contentThatCameWhileTheAppWasAwayShowsOnReturn() throws Exception {
        // Created and started but never resumed, then stopped, so the screen is in the background
        // while the answer arrives.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class,
                Screens.signIn(Backend.LEARNER, Backend.LEARNER_PASSWORD)).create().start();
        // the app goes to the background before the answer is handled
        controller.stop();
        final Feature feature = Util.getWelcomeFeatureByCompanyIdAndProgramId("c1", "p1");
        // The test goes on only once the welcome feature's modules are non-null, the sign that the
        // answer was stored during the stop.
        Backend.until(() -> feature.getModules() != null);

        controller.start().resume().visible();
        // Passes only if the content stored during the stop is shown after start, resume and
        // visible.
        Screens.awaitRows((RecyclerView) controller.get().findViewById(R.id.rv_welcome));
    }
}
