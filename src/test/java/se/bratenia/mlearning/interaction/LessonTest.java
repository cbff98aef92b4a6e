package se.bratenia.mlearning.interaction;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.testutil.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a tab's lesson and moving through it (jobs J24, J25, J33-J35). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        Backend.stop();
    }

    @Test
    public void openingATabShowsTheFirstOpenInteractionAndMarksPassedOnesViewed() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", null, null);
        assertEquals("Meeting customers", lesson.activity.getSupportActionBar().getTitle());
        assertEquals("Send", lesson.button().getText().toString());
        TextView badge = lesson.activity.findViewById(R.id.actionbar_notification_textview);
        Backend.until(() -> "4".equals(badge.getText().toString()));
        // beside Stats and its badge the bar keeps room for the tab's name and the overflow with Log out
        Toolbar bar = lesson.activity.findViewById(R.id.action_bar);
        View title = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && "Meeting customers".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                title = bar.getChildAt(i);
            }
        }
        assertTrue(title.getWidth() > 0);
        ActionMenuView actions = (ActionMenuView) badge.getParent().getParent();
        View overflow = actions.getChildAt(actions.getChildCount() - 1);
        assertTrue(((ActionMenuView.LayoutParams) overflow.getLayoutParams()).isOverflowButton);
        assertTrue(overflow.getWidth() > 0);
        overflow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(R.id.action_logout, ((MenuItem) ((ListView) items).getAdapter().getItem(0)).getItemId());
        assertTrue(lesson.fromServer().getModuleById("i1").getData().getIsViewed());
        assertFalse(lesson.fromServer().getModuleById("i2").getData().getIsViewed());
        assertFalse(reloadShown(lesson));
    }

    @Test
    public void nextOnAContentOnlyInteractionMarksItViewedAndSlidesOn() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", "s3", "i6");
        assertEquals("Next", lesson.button().getText().toString());
        lesson.button().performClick();
        Backend.until(() -> lesson.type(1) == 21);
        assertEquals("Send", lesson.button().getText().toString());
        assertTrue(lesson.fromServer().getModuleById("i6").getData().getIsViewed());
    }

    @Test
    public void statisticsListTheTabByDayAndOpenATappedInteraction() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", null, null);
        shadowOf(lesson.activity).clickMenuItem(R.id.action_stat_module);
        RecyclerView stats = lesson.fragment.interactionsStatisticRecyclerView;
        Backend.until(() -> stats.isShown() && stats.getChildCount() == 5);
        String start = App.getInstance().getMlDataObject().getLogin().getUser().getProgramById("p1").getStartDate();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String day2 = new SimpleDateFormat("yyyy-MM-dd").format(utc.parse(start).getTime() + 1500 * 60000L);
        assertEquals("Rate yourself", text(stats.getChildAt(0), R.id.interaction_name));
        assertEquals(day2, text(stats.getChildAt(0), R.id.tv_interaction_title));
        assertFalse(stats.getChildAt(1).findViewById(R.id.tv_interaction_title).isShown());

        shadowOf(lesson.activity).clickMenuItem(android.R.id.home);
        assertFalse(lesson.fragment.isOpenStatistic);
        assertEquals("Meeting customers", lesson.activity.getSupportActionBar().getTitle());

        shadowOf(lesson.activity).clickMenuItem(R.id.action_stat_module);
        Backend.until(() -> stats.isShown() && stats.getChildCount() == 5);
        View first = stats.getChildAt(4);
        assertEquals("Welcome to the module", text(first, R.id.interaction_read_name));
        tap(stats, first);
        Backend.until(() -> lesson.type(1) == 1);
        assertFalse(lesson.fragment.isOpenStatistic);
        assertEquals("Next", lesson.button().getText().toString());
    }

    @Test
    public void anAdminReloadsTheModuleFromTheMenu() throws Exception {
        Lesson lesson = Lesson.open(Backend.ADMIN, Backend.ADMIN_PASSWORD, "p1", null, null);
        assertTrue(reloadShown(lesson));
        assertEquals(1, lesson.type(1));
        lesson.button().performClick();
        Backend.until(() -> lesson.type(1) == 11);
        shadowOf(lesson.activity).clickMenuItem(R.id.action_reload_module);
        Backend.until(() -> lesson.type(1) == 1);
        assertEquals("Next", lesson.button().getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "se.bratenia.mlearning.interaction")  // its clock is the one idleFor moves
    public void aLearnersLessonReloadsOnResumeAfterFiveMinutes() throws Exception {
        Lesson lesson = Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", null, null);
        // on another device the learner views interaction i4, the one shown here
        post("setInteractionViewed", "token=" + App.getInstance().getMlDataObject().getLogin().getToken() + "&interactionId=i4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        lesson.controller.pause().resume();
        lesson.fromServer();  // a round trip: time enough for a reload that must not come yet
        assertEquals(14, lesson.type(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        lesson.controller.pause().resume();
        Backend.until(() -> lesson.type(1) == 15);
    }

    @Test
    public void aClosedLessonIsNotKeptInMemory() throws Exception {
        WeakReference<InteractionFragment> fragment = close(Lesson.open(Backend.LEARNER, Backend.LEARNER_PASSWORD, "p1", null, null));
        Backend.until(() -> {
            System.gc();
            return fragment.get() == null;
        });
    }

    /** Finishes the lesson's screen; after it only what the app itself keeps holds the fragment. */
    private static WeakReference<InteractionFragment> close(Lesson lesson) {
        lesson.controller.pause().stop().destroy();
        return new WeakReference<>(lesson.fragment);
    }

    /** Whether the options menu, as the activity and its fragment build it, shows the reload item. */
    private static boolean reloadShown(Lesson lesson) {
        Menu menu = new RoboMenu(lesson.activity);
        lesson.activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu.findItem(R.id.action_reload_module).isVisible();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void post(String call, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/" + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
