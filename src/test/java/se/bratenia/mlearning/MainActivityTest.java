/*
 * Runs MainActivity and the screens around it under Robolectric against Backend, which is started
 * before and stopped after each test. The tests check routing after login, deep links and push
 * notifications with and without a session, the sliding menu's contents, program switching, locked
 * tabs and logout. Helpers find views through the window's decor view and click menu children by
 * their flat list position. They poll with Backend.until until an expected text appears. Tests
 * that begin without a session follow the intent chain from MainActivity through the splash and
 * the registration service to login by hand, reading each next started intent from the shadows.
 */
package se.bratenia.mlearning;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import se.bratenia.mlearning.authorization.LoginActivity;
import se.bratenia.mlearning.gcm.GCMRegistrationIntentService;
import se.bratenia.mlearning.gcm.GcmMessageListenerService;
import se.bratenia.mlearning.menu.CModuleObject;
import se.bratenia.mlearning.menu.CustomMenuAdapter;
import se.bratenia.mlearning.menu.MENU_TYPE;
import se.bratenia.mlearning.settings.SelectTrainingActivity;
import se.bratenia.mlearning.splashscreen.SplashScreenActivity;
import se.bratenia.mlearning.testutil.Backend;
import se.bratenia.mlearning.testutil.Screens;
import se.bratenia.mlearning.welcome.WelcomeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs against the stand-in backend: routing, deep link, push, the sliding menu and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs the @After method even when a test fails, so the backend is always stopped
        // before the next test starts it again.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static MainActivity open(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is fully shown when returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The splash as started by the intent: registration, then the login screen it hands the extras to. */
    private static Intent throughSplash(Intent splashIntent) {
        // The splash is not advanced by itself here: the registration service it queued is built
        // and run by hand from the next started service intent.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        Robolectric.buildIntentService(GCMRegistrationIntentService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // Advancing the main looper by 1.5 seconds lets the splash's pending work run, after which
        // it has started the login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    private static ExpandableListView menuList(MainActivity main) {
        // The menu list sits inside the sliding menu, a direct child of the decor view, so the
        // search starts at the decor view.
        return (ExpandableListView) main.getWindow().getDecorView().findViewById(R.id.elv_menu_list);
    }

    private static CustomMenuAdapter menu(MainActivity main) {
        return (CustomMenuAdapter) menuList(main).getExpandableListAdapter();
    }

    private static SlidingMenu slidingMenu(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Only direct children of the decor view are checked; if none is a SlidingMenu, the test
        // fails with an AssertionError.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SlidingMenu) {
                return (SlidingMenu) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no sliding menu");
    }

    private static String headerText(MainActivity main) {
        return ((TextView) main.getWindow().getDecorView().findViewById(R.id.tv_menu_header_text)).getText().toString();
    }

    private static int group(MainActivity main, String name) {
        // Returns the first group whose module name matches exactly, fetching the adapter again on
        // each pass.
        for (int g = 0; g < menu(main).getGroupCount(); g++) {
            if (((CModuleObject) menu(main).getGroup(g)).getModuleName().equals(name)) {
                return g;
            }
        }
        throw new AssertionError("no menu group " + name);
    }

    private static void clickChild(MainActivity main, int group, int child) {
        ExpandableListView list = menuList(main);
        // The group is expanded first so the child has a flat position. For example, with group 0
        // collapsed, child 0 of group 1 sits at flat position 2, after the two group rows.
        list.expandGroup(group);
        // A null view is passed, and the child index is used as the item id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    private static void home(MainActivity main) {
        // A fake menu item with android.R.id.home stands for the action bar's home button. The
        // tests below show that it toggles the sliding menu.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    /** True once a view under the window shows the text: the open interaction, or the tab's interaction list (statistics). */
    private static boolean shows(View view, String text) {
        // A depth-first search that stops at the first TextView whose text equals the argument
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void awaitShown(MainActivity main, String text) throws Exception {
        // The decor view is fetched again on every poll, so views added after the call are also
        // found.
        Backend.until(() -> shows(main.getWindow().getDecorView(), text));
    }

    @Test
    public void routesToWelcomeThenTrainingSelectionThenTheFirstUnfinishedTab() throws Exception {
        // The learner has not yet viewed the welcome, so MainActivity is expected to start
        // WelcomeActivity for result for program p1.
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        ShadowActivity.IntentForResult welcome = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertEquals(MainActivity.WELCOME_REQUEST_CODE, welcome.requestCode);
        assertEquals("p1", welcome.intent.getStringExtra("current_program_id"));

        // Once p1's welcome is marked viewed, the next main screen starts training selection
        // instead.
        Backend.listen().awaitSuccess(App.getInstance().requestSetWelcomeViewed("p1"));
        main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        ShadowActivity.IntentForResult training = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectTrainingActivity.class.getName(), training.intent.getComponent().getClassName());
        assertEquals(MainActivity.SELECT_TRAINING_REQUEST_CODE, training.requestCode);

        // For a user with both steps done, nothing is started. Tab t1 is selected and its
        // interaction text is shown.
        main = Screens.main(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("t1", menu(main).getSelectedSubModuleId());
        awaitShown(main, "Welcome to the module");
    }

    @Test
    public void aDeepLinkWithoutASessionGoesThroughTheSplashToALoginWithItsCredentials() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mlearning://login?u=anna@example.com&p=anna123"));
        // Checks that the manifest resolves the custom-scheme VIEW intent to MainActivity.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Only create() is run. That is enough to see MainActivity finish and hand off to the
        // splash when no one is logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).create().get();
        assertTrue(main.isFinishing());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());

        Intent loginIntent = throughSplash(splash);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // The link's u parameter reaches the login form's email field. awaitStarted then returns
        // the intent started after signing in, which carries p1.
        assertEquals(Backend.LEARNER, ((EditText) login.findViewById(R.id.email)).getText().toString());
        assertEquals("p1", Backend.awaitStarted(login).getStringExtra("current_program_id"));
    }

    private static Intent postPush(String json) {
        // The intent has the form of a push delivery, with the payload under "message".
        // startCommand hands it to the listener service, which is expected to post a notification.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", json);
        Robolectric.buildService(GcmMessageListenerService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification, and the saved intent of its PendingIntent is
        // what tapping it would start.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * A push for program p2 naming module f2-int, item i10 and parent s4, shared by two tests.
     */
    private static final String PUSH_P2 =
            "{\"message\":\"Helmets\",\"programId\":\"p2\",\"moduleId\":\"f2-int\",\"moduleItemId\":\"i10\",\"moduleItemParentId\":\"s4\"}";

    @Test
    public void aPushOpenedWithASessionSwitchesToItsProgramAndOpensItsTabAndInteraction() throws Exception {
        // Signing in first gives a session on p1, while the push is for p2.
        Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD); // on p1

        Intent opened = postPush(PUSH_P2);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s4", opened.getStringExtra("moduleItemParentId"));

        MainActivity main = open(opened);
        // Opening the push's intent switches to p2, selects tab t3 and shows item i10's text.
        awaitShown(main, "Always wear a helmet");
        assertEquals("p2", main.getCurrentProgramId());
        assertEquals("t3", menu(main).getSelectedSubModuleId());
    }

    @Test
    public void aPushForTheCurrentProgramOpensTheTabOfItsSectionAndStopsAtItsInteraction() throws Exception {
        Screens.main(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD); // on p1, whose first unfinished tab is t1
        MainActivity main = open(postPush(
                "{\"message\":\"Shop window\",\"programId\":\"p1\",\"moduleId\":\"f1-int\",\"moduleItemId\":\"i7\",\"moduleItemParentId\":\"s3\"}"));
        // t2 is selected instead of t1, the default first unfinished tab, so the push's section
        // decides the tab.
        assertEquals("t2", menu(main).getSelectedSubModuleId());
        awaitShown(main, main.getString(R.string.upload_open_gallery)); // i7's upload question, not the last open one, i9
    }

    @Test
    public void aPushOpenedWithoutASessionGoesThroughTheSplashAndLoginToItsProgram() throws Exception {
        // No one has signed in during this test, so MainActivity finishes at once and starts the
        // splash.
        MainActivity first = open(postPush(PUSH_P2));
        assertTrue(first.isFinishing());
        Intent splash = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());

        // c2 is not in the push payload, so it is derived from p2 somewhere between the splash and
        // the main intent. The item and its parent are carried through as extras.
        Intent main = Screens.signIn(throughSplash(splash), Backend.LEARNER, Backend.LEARNER_PASSWORD);
        assertEquals("c2", main.getStringExtra("current_company_id"));
        assertEquals("p2", main.getStringExtra("current_program_id"));
        assertEquals("i10", main.getStringExtra("current_module_item_id"));
        assertEquals("s4", main.getStringExtra("current_module_item_parent_id"));
        awaitShown(open(main), "Always wear a helmet");
    }

    @Test
    public void theMenuShowsTheProgramsFeaturesWithPerTabProgressAndHomeTogglesIt() throws Exception {
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        CustomMenuAdapter menu = menu(main);
        assertEquals("Acme", headerText(main));
        // Five groups: three of the program's features, then the fixed My status and Settings
        // entries.
        assertEquals(5, menu.getGroupCount());
        String[] names = new String[5];
        for (int g = 0; g < 5; g++) {
            names[g] = ((CModuleObject) menu.getGroup(g)).getModuleName();
        }
        assertEquals(Arrays.asList("Lessons", "Tips", "About", main.getString(R.string.left_menu_item_my_status),
                main.getString(R.string.left_menu_item_settings)), Arrays.asList(names));

        // per tab: score, answered questions, new items, and the time until its next interaction opens
        View meeting = menu.getChildView(0, 0, false, null, menuList(main));
        // Child views are built directly from the adapter with no view to reuse, for the first and
        // second tabs of the first group.
        assertEquals("0 / 7", ((TextView) meeting.findViewById(R.id.tv_item_menu_sub_module_score)).getText().toString());
        assertEquals("5", ((TextView) meeting.findViewById(R.id.tv_item_menu_sub_module_new_interactions_count)).getText().toString());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.pb_item_menu_sub_module_stats).getVisibility());
        View sharing = menu.getChildView(0, 1, false, null, menuList(main));
        assertEquals("Sharing", ((TextView) sharing.findViewById(R.id.tv_item_menu_sub_module_name)).getText().toString());
        // The days-left text is formatted from the string resource with the value 5, so it must
        // match that format exactly.
        assertEquals(main.getString(R.string.left_menu_days_left, 5), // i9 opens a week after the start, two days ago
                ((TextView) sharing.findViewById(R.id.tv_item_menu_sub_module_is_compeled)).getText().toString());

        // Each home call toggles the menu: it is open after one call and closed after the second.
        assertFalse(slidingMenu(main).isMenuShowing());
        home(main);
        assertTrue(slidingMenu(main).isMenuShowing());
        home(main);
        assertFalse(slidingMenu(main).isMenuShowing());
    }

    @Test
    public void theHeaderTogglesToTheProgramListWherePickingAProgramLoadsIt() throws Exception {
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        home(main);
        // Clicking the header switches the menu from the program's features to a list grouped by
        // company.
        main.getWindow().getDecorView().findViewById(R.id.ll_menu_header).performClick();
        assertEquals(main.getString(R.string.left_menu_header_programs), headerText(main));
        assertEquals(MENU_TYPE.COMPANY, ((CModuleObject) menu(main).getGroup(group(main, "Bratt & Co"))).getType());

        // Child 0 of the company group is its first program. Picking it closes the menu, loads p2
        // and restores the feature menu for that program.
        clickChild(main, group(main, "Bratt & Co"), 0);
        assertFalse(slidingMenu(main).isMenuShowing());
        awaitShown(main, "Always wear a helmet");
        assertEquals("p2", main.getCurrentProgramId());
        assertEquals("Bratt & Co", headerText(main));
        assertEquals("Lessons", ((CModuleObject) menu(main).getGroup(0)).getModuleName());
    }

    @Test
    public void aStartedTabOpensFromTheMenuAndBackLeaves() throws Exception {
        MainActivity main = Screens.main(Backend.ADMIN_LEARNER, Backend.ADMIN_LEARNER_PASSWORD);
        awaitShown(main, "Welcome to the module");
        home(main);
        // The earlier home call opened the menu. Clicking child 1 of Lessons selects t2 and closes
        // the menu.
        clickChild(main, group(main, "Lessons"), 1);
        assertFalse(slidingMenu(main).isMenuShowing());
        assertEquals("t2", menu(main).getSelectedSubModuleId());
        awaitShown(main, "Our products");

        // Back on the main screen finishes the activity rather than returning to the previous tab.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTabNotStartedStaysLocked() throws Exception {
        // Anna's training: tab t1 without any of its sections, so nothing in it has started; t2 with its section.
        Backend backend = Backend.listen();
        // Marking the welcome viewed and choosing the training directly lets Screens.main land on
        // the main screen instead of the welcome or selection screens.
        backend.login(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        backend.awaitSuccess(App.getInstance().requestSetWelcomeViewed("p1"));
        backend.awaitSuccess(App.getInstance().requestSetSelectedTraining("p1", Arrays.asList("t1", "t2", "s3")));

        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        home(main);
        int lessons = group(main, "Lessons");
        View meeting = menu(main).getChildView(lessons, 0, false, null, menuList(main));
        assertEquals(main.getString(R.string.left_menu_item_not_started),
                ((TextView) meeting.findViewById(R.id.tv_item_menu_sub_module_is_compeled)).getText().toString());
        // Clicking the locked tab leaves the menu open and changes no selection. Clicking t2
        // afterwards closes the menu and selects it.
        clickChild(main, lessons, 0);
        assertTrue(slidingMenu(main).isMenuShowing());

        clickChild(main, lessons, 1);
        assertFalse(slidingMenu(main).isMenuShowing());
        assertEquals("t2", menu(main).getSelectedSubModuleId());
    }

    @Test
    public void logOutForgetsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        MainActivity main = Screens.main(Backend.LEARNER, Backend.LEARNER_PASSWORD);
        shadowOf(main).clearNextStartedActivities(); // the welcome screen
        // Logging out through the menu item finishes the activity, starts LoginActivity and clears
        // the stored login.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(App.getInstance().getMlDataObject().getLogin());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The email field is empty and no activity starts, so the login screen does not sign in by
        // itself after logout.
        assertEquals("", ((EditText) login.findViewById(R.id.email)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
